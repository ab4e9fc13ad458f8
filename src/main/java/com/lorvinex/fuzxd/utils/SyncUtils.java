/*
 * Keeps the app's local greenDAO tables in step with a sync API, and keeps TuP image rows in step
 * with an S3 bucket. The table sync methods take a sync name of the form
 * com.lorvinex.fuzxd.dao.XDao. They set that table's status to 0, query the server with the
 * table's newest local CheckDay, and write the reply into the database by reflection. They then
 * store the next run time through U.setSys under "<name>_down" or "<name>_up": a short offset when
 * more work remains, a middle one after a failure or deferral, and a long one when the table is
 * done. Uploads wait until related tables have nothing left to send, and downloads pause when the
 * server answers status 9998. Images move in stages: rows flagged IsUpload "no" go to S3, are
 * flagged "yes", and then uploadTuPToServer sends their metadata, while downloads first store
 * metadata with an emptied image and later fill it from S3.
 */
package com.lorvinex.fuzxd.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.lorvinex.fuzxd.FuzxdApplication;
import com.lorvinex.checks.dao.Account;
import com.lorvinex.checks.dao.AccountDao;
import com.lorvinex.checks.dao.ColorCode;
import com.lorvinex.checks.dao.ColorCodeDao;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.ErrorRecord;
import com.lorvinex.checks.dao.ErrorRecordDao;
import com.lorvinex.checks.dao.FenL;
import com.lorvinex.checks.dao.FenLDao;
import com.lorvinex.checks.dao.HuoP;
import com.lorvinex.checks.dao.HuoPDao;
import com.lorvinex.checks.dao.ShaoJFA;
import com.lorvinex.checks.dao.ShaoJFADao;
import com.lorvinex.checks.dao.ShouZ;
import com.lorvinex.checks.dao.ShouZDao;
import com.lorvinex.checks.dao.ShouZFL;
import com.lorvinex.checks.dao.ShouZFLDao;
import com.lorvinex.checks.dao.SysTable;
import com.lorvinex.checks.dao.SysTableDao;
import com.lorvinex.checks.dao.TuP;
import com.lorvinex.checks.dao.TuPDao;

import dalvik.system.DexFile;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created single instance. It holds the account uid and database id used as "accountuid"
 * and "databaseid" in every API request it sends.
 */
public class SyncUtils {

    private static final String TAG = SyncUtils.class.getSimpleName();

    /**
     * Result codes that hasDataInServer appends to the caller's list and that checkInitSuccess
     * reads back.
     */
    private static final int SUCCESS = 1;
    private static final int FAIL = 0;

    private static SyncUtils syncUtils = null;
    /**
     * Raw SQL condition, combined through whereOr with an empty UploadDay. It selects rows changed
     * since their last upload, and also rows whose UpdDay equals their UploadDay, because the
     * comparison is >=.
     */
    private static String UPDDAT_GT_UPLOADDAY = "UPD_DAY >= UPLOAD_DAY";

    //亚马逊 服务器
    private static String SERVER_BUCKET = "example-bucket";
    private static String IDENTITY_POOL_ID = "ap-northeast-1:YOUR_IDENTITY_POOL_ID";


    /**
     * Read once at construction. Only initData re-reads it, and only while it is still "-1", so a
     * uid saved later by updateAccount does not reach this field until then.
     */
    private String uId;
    private Context context;
    private FuzxdApplication app;
    private String databaseId;

    /**
     * The first call creates the instance from the given Application. Later calls ignore their
     * argument and return that same instance.
     */
    public static SyncUtils getInstance(Application app) {
        if (syncUtils == null) {
            syncUtils = new SyncUtils(app);
        }
        return syncUtils;
    }

    /**
     * The application must be a FuzxdApplication or the cast fails. A freshly generated UUID is
     * passed to U.getSys as the default for "databaseid".
     */
    private SyncUtils(Application application) {
        this.context = application.getApplicationContext();
        this.app = (FuzxdApplication)application;
        this.uId = U.getUid(context);
        this.databaseId = U.getSys(context, "databaseid", UUID.randomUUID().toString());
    }


    //check 是否需要进行 server sync 初始化
    public void checkInitSuccess(List<Integer> list) {
        // The list holds SUCCESS or FAIL entries appended by hasDataInServer callbacks, so it
        // reflects only the responses that have arrived when this runs. A single FAIL anywhere is
        // enough to schedule init again.
        for (int i = 0; i < list.size(); i++) {
            //如果 Init 没有成功,则再次执行,以免本地有不正确的数据
            if (Integer.parseInt(list.get(i).toString()) == FAIL) {
                // Starts the one-shot init work again and returns at once, so "isInit" is not set
                // and FuzxdService is not started on this pass.
                Intent intent = new Intent(context, FuzxdIntentService.class);
                intent.setAction("init"); //一次性执行 => IntentService
                context.startService(intent);
                return;
            }
        }
        //如果都执行OK,则只要标记一下
        U.setSys(context, "isInit", "yes");
        //运行常驻服务
        context.startService(new Intent(context, FuzxdService.class));
        Log.d(TAG, " init ok!!");
    }


    /**
     * 删除不需要的本地数据,因为服务器上无此数据,所以本地数据必须删除
     * 原则上,尽量用服务器数据来覆盖本地数据,但查询不到的本地数据则必须也删除,因为服务器上没有,有些问题需要处理
     *
     * @param list
     */
    public void initData(List<Integer> list) {

        // The uid may not have been known when the singleton was built, so it is fetched again
        // before being sent to the server.
        if (uId.equals("-1")) {
            uId = U.getUid(context);
        }

        DaoSession daoSession = U.getDaoSession(context);

        //删除本地一直无用的数据,否则一直会去向服务器应答查看是不是需要下载数据到本地.
        ShaoJFADao shaoJFADao = daoSession.getShaoJFADao();
        // ShaoJFA rows with ShiFQY 0 are deleted outright, so they are never checked against the
        // server.
        List<ShaoJFA> ds = shaoJFADao.queryBuilder().where(ShaoJFADao.Properties.ShiFQY.eq(0)).list();
        for (ShaoJFA d : ds) {
            Log.d(TAG, " >>> del disable shaoJFA!");
            shaoJFADao.delete(d);
        }

        // Each of the four checks below runs its handler only when the server reports success and
        // a non-empty "result" for that table. The local cleanup therefore happens only when the
        // server already holds data to replace it.
        hasDataInServer("com.lorvinex.fuzxd.dao.FenLDao", list, uId, databaseId, new ExecHandler() {
            @Override
            public void exec() {
                DaoSession ds = U.getDaoSession(context);
                FenLDao fenLDao = ds.getFenLDao();
                HuoPDao huoPDao = ds.getHuoPDao();
                // Only FenL rows whose PrgName is the welcome activity's class name are
                // candidates. Of those, a row is removed only when no HuoP row refers to it
                // through FenLNo.
                List<FenL> fenLList = fenLDao.queryBuilder().where(FenLDao.Properties.PrgName.eq("com.lorvinex.fuzxd.WelcomeAct_")).list();
                Log.d(TAG, "FenL.listSize : " + fenLList.size());
                for (FenL fenL : fenLList) {
                    List<HuoP> huoPList = huoPDao.queryBuilder().where(HuoPDao.Properties.FenLNo.eq(fenL.get_no())).list();
                    if (huoPList.size() == 0) {
                        Log.d(TAG, " >>> del repeated FenL : " + fenL.getFenLMC());
                        fenLDao.delete(fenL); //删除本地重复的数据
                    }
                }
            }
        });

        //服务器初始化完毕,本地应该无数据才对,否则需要删除
        //清除本地存在的重复数据
        hasDataInServer("com.lorvinex.fuzxd.dao.ShouZFLDao", list, uId, databaseId, new ExecHandler() {
            @Override
            public void exec() {
                DaoSession ds = U.getDaoSession(context);
                ShouZFLDao shouZFLDao = ds.getShouZFLDao();
                ShouZDao shouZDao = ds.getShouZDao();
                // Same rule as for FenL, applied to ShouZFL rows that are not marked deleted
                // (ShanC 0) and have no ShouZ row pointing at them through ShouZFLNo.
                List<ShouZFL> shouZFLList = shouZFLDao.queryBuilder()
                        .where(ShouZFLDao.Properties.PrgName.eq("com.lorvinex.fuzxd.WelcomeAct_"), ShouZFLDao.Properties.ShanC.eq(0)) //已删除数据,不需要去服务器确认
                        .list();
                Log.d(TAG, " ShouZFL.listSize : " + shouZFLList.size());
                for (ShouZFL fl : shouZFLList) {
                    List<ShouZ> shouZList = shouZDao.queryBuilder().where(ShouZDao.Properties.ShouZFLNo.eq(fl.get_no())).list();
                    if (shouZList.size() == 0) {
                        Log.d(TAG, " >>> del repeated incomeType : " + fl.getShouZFLMC());
                        shouZFLDao.delete(fl); //删除本地重复的数据
                    }
                }
            }
        });

        hasDataInServer("com.lorvinex.fuzxd.dao.ColorCodeDao", list, uId, databaseId, new ExecHandler() {
            @Override
            public void exec() {
                // Unlike the FenL and ShouZFL handlers, every ColorCode row with the welcome
                // activity's PrgName is deleted, whether or not anything refers to it.
                ColorCodeDao colorCodeDao = U.getDaoSession(context).getColorCodeDao();
                List<ColorCode> list = colorCodeDao.queryBuilder()
                        .where(ColorCodeDao.Properties.PrgName.eq("com.lorvinex.fuzxd.WelcomeAct_"))
                        .list();
                for (ColorCode colorCode : list) {
                    Log.d(TAG, " >>> del repeated color !!");
                    colorCodeDao.delete(colorCode);
                }
            }
        });


        hasDataInServer("com.lorvinex.fuzxd.dao.SizDao", list, uId, databaseId, new ExecHandler() {
            @Override
            public void exec() {
                DaoSession ds = U.getDaoSession(context);
                // Clears both the Siz and SizGroup tables completely, since the server copy will
                // replace them.
                ds.getSizDao().deleteAll();
                ds.getSizGroupDao().deleteAll();
                Log.d(TAG, " >>> del repeated siz and group !");
            }
        });


    }

    /**
     * 重置所有同步表的同步时间
     */
    public void resetSyncTime() {
        // Each enabled sync row gets the current time as both SysValue and UpdDay, and is stamped
        // with this class as PrgName.
        List<SysTable> listS = genSyncTableList(context);
        DaoSession daoSession = U.getDaoSession(context);
        SysTableDao sysTableDao = daoSession.getSysTableDao();
        String clName = this.getClass().getName();
        // Each row is updated separately. If one update throws, the rows before it stay reset, the
        // rest keep their old values, and the error goes to U.recordError.
        try {
            for (SysTable sys : listS) {
                sys.setSysValue(U.now());
                sys.setUpdDay(U.now());
                sys.setPrgName(clName);
                sysTableDao.update(sys);
            }
            Log.d(TAG, " init ==> reset all table SYNCTime!!");
        } catch (Exception e) {
            U.recordError(context, e, TAG);
        }
    }

    /**
     * 生成同步表的数据
     */
    public List<SysTable> genSyncTableList(Context context) {
        // The LIKE pattern matches any SysKey containing "com.lorvinex.fuzxd.dao", and the result is
        // ordered by SysValue ascending.
        DaoSession daoSession = U.getDaoSession(context);
        SysTableDao sysTableDao = daoSession.getSysTableDao();
        // Only rows with Enab 1 are returned.
        List<SysTable> list = sysTableDao.queryBuilder()
                .where(SysTableDao.Properties.SysKey.like("%" + "com.lorvinex.fuzxd.dao" + "%"), SysTableDao.Properties.Enab.eq(1))
                .orderAsc(SysTableDao.Properties.SysValue)
                .list();
        return list;
    }

    /**
     * 判断服务器该表是否有数据
     *
     * @param list
     */
    private void hasDataInServer(String daoClass, List<Integer> list, String uid, String databaseId, final ExecHandler handler) {
        // lastCheckDay is the newest non-empty CheckDay stored locally for the table, or "" when
        // there is none. The table name is the lowercased DAO name, so
        // "com.lorvinex.fuzxd.dao.FenLDao" queries "fenl".
        String lastCheckDay = getLastCheckDay(context, daoClass);
        final String tableName = getSimpleName(daoClass);
        ApiParams params = new ApiParams();
        params.put("accountuid", uid);
        params.put("databaseid", databaseId);
        params.put("lastCheckDay", lastCheckDay);
        //for download related table confirm!
        JSONArray relatedTables = new JSONArray();
        // Sends an empty related-table list, so the server is asked about this table alone.
        params.put("tables", relatedTables);
        ApiSyncClient.get(tableName, params, new ApiHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                try {
                    Log.d(TAG, tableName + obj.toString());
                    // SUCCESS is appended before "result" is read. A reply that passes
                    // U.isSyncSuccess but has no "result" array therefore adds SUCCESS and then
                    // FAIL from the JSONException branch, and checkInitSuccess will rerun init.
                    if (!U.isSyncSuccess(obj)) {
                        list.add(FAIL);
                        return;
                    } else {
                        list.add(SUCCESS);
                    }
                    if (obj.getJSONArray("result").length() > 0) {//if has data in server, del local =>已经被ExecHandler处理
                        Log.d(TAG, tableName + " has data in server, need to del self ");
                        handler.exec();
                    }
                } catch (JSONException e) {
                    list.add(FAIL);
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Builds one JSON object per ErrorRecord, keyed by the entity's field names. A record whose
     * put throws is left out, and the remaining records are still added.
     */
    private JSONArray genErrorRecord(List<ErrorRecord> list) {
        JSONArray array = new JSONArray();
        for (ErrorRecord record : list) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("_no", record.get_no());
                obj.put("uId", record.getUId());
                obj.put("errorLog", record.getErrorLog());
                obj.put("appVersion", record.getAppVersion());
                obj.put("androidVersion", record.getAndroidVersion());
                obj.put("phoneModel", record.getPhoneModel());
                obj.put("crtDay", record.getCrtDay());
                obj.put("updDay", record.getUpdDay());
                obj.put("prgName", record.getPrgName());
                array.put(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * Deletes each local ErrorRecord whose _no the server echoed back in its result. An entry
     * without a readable "_no" is skipped, and the loop goes on with the next one.
     */
    private void delErrorRecord(JSONArray array) {
        DaoSession daoSession = U.getDaoSession(context);
        ErrorRecordDao dao = daoSession.getErrorRecordDao();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject obj = array.getJSONObject(i);
                dao.deleteByKey(obj.getString("_no"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Selects the image blob and key of TuP rows not yet uploaded that a FEEDBACK row points at. A
     * TuP referenced by two feedback rows comes back twice, and the map in
     * uploadFeedbackTuPToAwsS3 keeps one entry per key.
     */
    private String sql_feekback_tup = "     select\n" +
            "        a.HUO_PTP as tuP,\n" +
            "        a._NO as tuPNo\n" +
            "     from TU_P a\n" +
            "     join FEEDBACK b on b.TU_PNO = a._NO\n" +
            "     where a.IS_UPLOAD = 'no'\n";

    public void getUidFromServer() {
        // The request is made only when a non-empty serialId is stored. The server is expected to
        // create or return the uid for that serial.
        String serialId = U.getSys(context, "serialId");
        if (!serialId.equals("")) {
            ApiParams params = new ApiParams();
            params.put("serialId", serialId);
            ApiSyncClient.post("create_or_get_uid", params, new ApiHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                    try {
                        // In this API, status "-1" marks success, as in uploadTuPToServer. Any
                        // other status leaves the account untouched.
                        if (obj.getString("status").equals("-1")) {
                            Log.d(TAG, " >>>>>>>>>>>>> getUidFromServer.success : " + obj.toString());
                            JSONObject jObj = obj.getJSONObject("result");
                            String uid = jObj.getString("uid");
                            updateAccount(uid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Only the first Account row is considered. It is changed only when the server uid is usable
     * (not "" or "-1") and the stored uid is "" or "-1", so a valid local uid is never
     * overwritten.
     */
    private void updateAccount(String uid) {
        try {
            DaoSession daoSession = U.getDaoSession(context);
            AccountDao accountDao = daoSession.getAccountDao();
            List<Account> list = accountDao.loadAll();
            if (list.size() > 0 && !uid.equals("") && !uid.equals("-1")) {
                Account account = list.get(0);
                String uId = account.getUId();
                //if local uid error ,then update the new uid
                if (uId.equals("") || uId.equals("-1")) {
                    account.setUId(uid);
                    account.setUpdDay(U.now());
                    account.setPrgName(this.getClass().getName());
                    accountDao.update(account);
                    Log.d(TAG, " >>>>> update uId ok!! " + uid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上传报错记录
     */
    public void uploadErrorRecord() {
        // Error records are only sent once the account has a real uid.
        if (uId.equals("-1") || uId.equals("")) {
            return;
        }
        DaoSession daoSession = U.getDaoSession(context);
        ErrorRecordDao dao = daoSession.getErrorRecordDao();

        QueryBuilder qb = dao.queryBuilder();
        // The 200 oldest records by UpdDay are sent per call, so a larger backlog drains over
        // several calls.
        List<ErrorRecord> list = qb
                .orderAsc(ErrorRecordDao.Properties.UpdDay)
                .limit(200)
                .list();
        JSONArray array = genErrorRecord(list);

        if (array.length() > 0) {
            ApiParams params = new ApiParams();
            params.put("accountuid", uId);
            params.put("databaseid", databaseId);
            // This endpoint receives a fixed lastCheckDay instead of one read from a table,
            // because ErrorRecord is upload-only.
            params.put("lastCheckDay", "2100-01-01");
            params.put("data", array.toString());
            ApiSyncClient.post("errorrecord", params, new ApiHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                    try {
                        Log.d(TAG, " >>>>> upload errorRecord, onSuccess : " + obj.toString());
                        // Only the records the server lists in "result" are deleted locally, so
                        // rows the server did not confirm are resent on the next call.
                        if (U.isSyncSuccess(obj)) {
                            Log.d(TAG, " >>>>> upload errorRecord success and delete local data");
                            delErrorRecord(obj.getJSONArray("result"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * 从服务器下载 TuP 记录,图片数据先清空,之后再从 AWS S3 下载
     */
    public void downloadTuPFromServer() {
        final String daoClass = "com.lorvinex.fuzxd.dao.TuPDao";
        final String tableName = this.getSimpleName(daoClass);
        // Sync name used as the U.setSys key for the next download run and for the app's table
        // status.
        final String downName = String.format("%s%s", daoClass, "_down");

        app.setTableStatus(downName, 0);

        String lastCheckDay = getLastCheckDay(context, daoClass);
        ApiParams params = new ApiParams();
        params.put("accountuid", uId);
        params.put("databaseid", databaseId);
        params.put("lastCheckDay", lastCheckDay);
        JSONArray relatedTables = new JSONArray();
        params.put("tables", relatedTables);
        ApiSyncClient.get(tableName, params, new ApiHandler(context, tableName, downName, "downloadTuPFromServer") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                try {
                    if (U.isSyncSuccess(obj)) {
                        JSONArray jArr = obj.getJSONArray("result");
                        if (jArr.length() > 0) {
                            Log.d(TAG, " 1 ==> TuP need download from Api!! clear TuP first");
                            // initData true makes updateTuP store U.NULL_BYTE as the image.
                            // downloadTuPFromAwsS3 later looks for rows with an empty blob and
                            // fills them from S3.
                            updateTuP(jArr, true);
                            // More rows may follow in later pages, so the next run is scheduled at
                            // the short offset. An empty result schedules the long offset instead.
                            U.setSys(context, downName, U.addDate(U.now(), 10));
                        }
                        else {
                            Log.d(TAG, " TuP_download from api => complete!");
                            U.setSys(context, downName, U.addDate(U.now(), 1000));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply schedules a retry at the middle offset. A reply that fails
                    // U.isSyncSuccess changes no schedule here.
                    U.setSys(context, downName, U.addDate(U.now(), 100));
                }
            }
        });
    }


    /**
     * 从亚马逊 S3 云端下载图片
     */
    public void downloadTuPFromAwsS3() {
        final String daoClass = "com.lorvinex.fuzxd.dao.TuPDao";
        final String downName = String.format("%s%s", daoClass, "_down");

        app.setTableStatus(downName, 0);

        Map<String, File> huoMS = new HashMap<>();
        DaoSession daoSession = U.getDaoSession(context);
        TuPDao sDao = daoSession.getTuPDao();
        // Raw SQL matches rows whose image column holds an empty blob, which are the rows left by
        // downloadTuPFromServer still waiting for their picture.
        List<TuP> list = sDao.queryBuilder().where(new WhereCondition.StringCondition(" HUO_PTP = x''")).list();
        if (list.size() > 0) {
            Log.d(TAG, " 2 ==> need downloadTuPFromAwsS3! ");
            File huoMXF = null;
            for (TuP tuP : list) {
                // Each download target is "<_no>.jpg" in the app cache directory.
                // downloadTuPToPhoneFromAwsS3 turns the file name back into the row key, so this
                // naming must match on both sides.
                huoMXF = new File(context.getCacheDir(), tuP.get_no() + ".jpg");
                huoMS.put(tuP.get_no(), huoMXF);
            }
            downloadTuPToPhoneFromAwsS3(huoMS, context);
            // Transfers finish asynchronously, so the table status stays 0 here. A later run finds
            // no empty rows left and takes the else branch, which sets status 1.
            U.setSys(context, downName, U.addDate(U.now(), 10));
        }
        else {
            Log.d(TAG, " TuP_download from AwsS3 ==> complete!");
            U.setSys(context, downName, U.addDate(U.now(), 1000));
            app.setTableStatus(downName, 1);
        }
    }


    /**
     * With the system property set, Cognito calls go through an identity client built with
     * anonymous credentials, region AP_NORTHEAST_1 and the given endpoint. Otherwise the provider
     * uses the pool id and region directly.
     */
    private CognitoCachingCredentialsProvider getCCCPovider() {
        // The system property fuzxd.cognito.url points Cognito at a stand-in on this machine.
        String cognitoUrl = System.getProperty("fuzxd.cognito.url");
        if (cognitoUrl != null) {
            AmazonCognitoIdentityClient cib = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials(), new ClientConfiguration());
            cib.setRegion(Region.getRegion(Regions.AP_NORTHEAST_1));
            cib.setEndpoint(cognitoUrl);
            return new CognitoCachingCredentialsProvider(context.getApplicationContext(), null, IDENTITY_POOL_ID, null, null, cib, null);
        }
        return new CognitoCachingCredentialsProvider(
                context.getApplicationContext(),
                IDENTITY_POOL_ID, // 身份ID
                Regions.AP_NORTHEAST_1 // 指定AWS 区域
        );
    }


    /**
     * The system property fuzxd.s3.url points S3 at a stand-in on this machine (s3rver: the bucket
     * in the path, and signature version 2, as s3rver cannot read version 4's aws-chunked bodies).
     */
    private static AmazonS3Client getS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
        // Without the property, the client keeps the SDK's default endpoint and request signing.
        String s3Url = System.getProperty("fuzxd.s3.url");
        if (s3Url == null) return new AmazonS3Client(credentialsProvider);
        AmazonS3Client s3 = new AmazonS3Client(credentialsProvider, new ClientConfiguration().withSignerOverride("S3SignerType"));
        s3.setEndpoint(s3Url);
        s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        return s3;
    }


    private void downloadTuPToPhoneFromAwsS3(Map<String, File> huoMS, Context context) {
        // Initialize the Amazon Cognito credentials provider
        CognitoCachingCredentialsProvider credentialsProvider = getCCCPovider();
        AmazonS3Client s3 = getS3Client(credentialsProvider);
        // The transfer utility runs the downloads in the background, so this method returns before
        // any file has arrived.
        TransferUtility transferUtility = new TransferUtility(s3, context);

        try {
            //本地无有货品图片的时候
            for (Map.Entry<String, File> entry : huoMS.entrySet()) {
                // The S3 object key is the row key plus ".jpg", the same key uploadTuPToAwsS3
                // writes under.
                TransferObserver observer = transferUtility.download(
                        SERVER_BUCKET,
                        entry.getKey() + ".jpg",
                        entry.getValue()
                );
                // A new map per entry ties this transfer's id to its target file, so the listener
                // finds the file through the id it is called with.
                final Map cacheMap = new HashMap<>();
                cacheMap.put(observer.getId(), entry.getValue());
                observer.setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        // Only completion is handled. A failed transfer leaves the row's blob
                        // empty, so the next downloadTuPFromAwsS3 run picks it up again.
                        if (state == TransferState.COMPLETED) {
                            try {
                                File appFile = (File) cacheMap.get(id);
                                // Strips ".jpg" to get back the row key, e.g. "A12.jpg" gives
                                // "A12".
                                String noVal = appFile.getName().replace(".jpg", "");
                                Log.d(TAG, " ==> downloadTuPFromAwsS3 ok : " + noVal);
                                //文件数据加载
                                FileInputStream fis = new FileInputStream(appFile);
                                // The buffer is sized from the file length, so the whole
                                // downloaded image is meant to be held in memory at once.
                                byte[] suoLTP = new byte[(int)appFile.length()];
                                fis.read(suoLTP);
                                //文件数据保存
                                updateTuP(noVal, suoLTP, null, null, null, null, null, null, "yes");
                                fis.close();
                                // The cache file is deleted once its bytes are stored, so the
                                // cache directory does not keep downloaded copies.
                                appFile.delete();
                                observer.cleanTransferListener();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long current, long total) {
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }






    /**
     * First image stage: rows flagged IsUpload "no" have their stored bytes pushed to S3. When a
     * transfer completes, the row is flagged "yes", which makes it eligible for uploadTuPToServer.
     */
    public void uploadTuPToAwsS3() {
        String daoClass = "com.lorvinex.fuzxd.dao.TuPDao";
        String upName = String.format("%s%s", daoClass, "_up");

        app.setTableStatus(upName, 0);

        Map<String, byte[]> huoMS = new HashMap<>();
        DaoSession daoSession = U.getDaoSession(context);
        TuPDao sDao = daoSession.getTuPDao();
        List<TuP> list = sDao
                .queryBuilder()
                .where(TuPDao.Properties.IsUpload.eq("no"))
                .list();
        if (list.size() > 0) {
            Log.d(TAG, " 3 ==> need uploadTuPToAwsS3!!");
            for (TuP tuP : list) {
                huoMS.put(tuP.get_no(), tuP.getHuoPTP());
            }
            uploadTuPToAwsS3(huoMS, context);
            // Transfers are asynchronous, so the short offset brings this method back to check for
            // rows still flagged "no".
            U.setSys(context, upName, U.addDate(U.now(), 10));
        }
        else {
            Log.d(TAG, " TuP_upload to AwsS3 ==> complete!!");
            U.setSys(context, upName, U.addDate(U.now(), 1000));
        }
    }


    /**
     * feedback 的 TuP 上传
     */
    public void uploadFeedbackTuPToAwsS3() {
        // Feedback images are taken from the TuP table through the feedback join and uploaded
        // under their TuP key. No next-run time is recorded for them.
        Row rowS = new Row(context, sql_feekback_tup);
        if (rowS.size() > 0) {
            Map<String, byte[]> huoMS = new HashMap<>();
            for (int i = 0; i < rowS.size(); i++) {
                Row hR = rowS.get(i);
                huoMS.put(hR.getString("tuPNo"), hR.getBlob("tuP"));
            }
            uploadTuPToAwsS3(huoMS, context);
        }
        else {
            Log.d(TAG, " >>>>> feedback no tup to upload");
        }
    }


    private void uploadTuPToAwsS3(Map<String, byte[]> huoMS, Context context) {
        // Initialize the Amazon Cognito credentials provider

        CognitoCachingCredentialsProvider credentialsProvider = getCCCPovider();
        AmazonS3Client s3 = getS3Client(credentialsProvider);
        TransferUtility transferUtility = new TransferUtility(s3, context);

        // Each image is first written to "<_no>.jpg" in the cache directory, because the transfer
        // utility uploads from a file.
        for (Map.Entry<String, byte[]> entry : huoMS.entrySet()) {
            //此处必须设置,不然会被存在同一容器
            final Map cacheMap = new HashMap<>();
            try {
                File appFile = new File(context.getCacheDir(), entry.getKey() + ".jpg");
                FileUtils.writeByteArrayToFile(appFile, entry.getValue());
                TransferObserver obs = transferUtility.upload(
                        SERVER_BUCKET,
                        appFile.getName(),
                        appFile
                );
                // Ties the transfer id to its file so the listener can find the file, and from its
                // name the row key.
                cacheMap.put(obs.getId(), appFile);
                obs.setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        if (state == TransferState.COMPLETED) {
                            File appFile = (File) cacheMap.get(id);
                            String noVal = appFile.getName().replace(".jpg", "");
                            Log.d(TAG, " 3.1 ==> uploadTuPToAwsS3 ok! " + noVal);
                            // All other columns are left as they are. updateTuP inserts a new TuP
                            // row if none has this key, which can happen for feedback images.
                            updateTuP(noVal, null, null, null, null, null, null, null, "yes");
                            appFile.delete();
                            obs.cleanTransferListener();
                        }
                    }
                    @Override
                    public void onProgressChanged(int id, long current, long total) { }

                    @Override
                    public void onError(int id, Exception ex) { }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Generic download for any table with a DAO in the sync naming scheme. The reply rows are
     * written into the local table by updateToPhone.
     */
    public void downloadData(final String daoClass) {
        final String tableName = this.getSimpleName(daoClass);
        final String downName = String.format("%s%s", daoClass, "_down");

        //设置download=0
        app.setTableStatus(downName, 0);

        String lastCheckDay = getLastCheckDay(context, daoClass);
        ApiParams params = new ApiParams();
        params.put("accountuid", uId);
        params.put("databaseid", databaseId);
        params.put("lastCheckDay", lastCheckDay);
        // Sends each related table's name and its own last CheckDay, so the server can tell
        // whether those tables are current on the device. For example, HuoPDao sends entries for
        // "gongys" and "fenl".
        JSONArray relatedTables = getRelatedTables(daoClass, false); //表与表需要有逻辑关系
        params.put("tables", relatedTables);

        ApiSyncClient.get(tableName, params, new ApiHandler(context, tableName, downName, "downloadData") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                try {
                    // Status 9998 means a related table must be downloaded first. This table is
                    // pushed back to the middle offset, and each related table is moved to the
                    // short offset so it runs sooner.
                    if (obj.getString("status").equals("9998")) {
                        U.setSys(context, downName, U.addDate(U.now(), 100));  //download暂停,有关联表需要先进行down
                        JSONArray relatedTables = getRelatedTables(daoClass, true);
                        for (int i = 0; i < relatedTables.length(); i++) {
                            U.setSys(context, relatedTables.getString(i) + "_down", U.addDate(U.now(), 10));
                        }
                        Log.d(TAG, tableName + "_download => skip : has related table need to download first!");
                        return;
                    }

                    if (!U.isSyncSuccess(obj)) {
                        U.setSys(context, downName, U.addDate(U.now(), 100));
                        return;
                    }

                    // A non-empty page is merged and the next run is scheduled soon for further
                    // pages. Only an empty page marks the download complete and sets status 1.
                    JSONArray jArr = obj.getJSONArray("result");
                    if (jArr.length() > 0) {
                        Log.d(TAG, tableName + " ==> need download : " + obj.getJSONArray("result").length());
                        updateToPhone(obj.getJSONArray("result"), daoClass);
                        U.setSys(context, downName, U.addDate(U.now(), 10));
                    }
                    else {
                        Log.d(TAG, tableName + "_download ===> complete! ");
                        U.setSys(context, downName, U.addDate(U.now(), 1000));
                        app.setTableStatus(downName, 1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    U.setSys(context, downName, U.addDate(U.now(), 100));
                }
            }
        });
    }



    /**
     * Second image stage: sends metadata only, never image bytes, for rows already in S3 (IsUpload
     * "yes") that have never been uploaded or have changed since.
     */
    public void uploadTuPToServer() {
        String daoClass = "com.lorvinex.fuzxd.dao.TuPDao";
        String tableName = this.getSimpleName(daoClass);
        String lastCheckDay = getLastCheckDay(context, daoClass);
        String upName = String.format("%s%s", daoClass, "_up");

        app.setTableStatus(upName, 0);

        DaoSession daoSession = U.getDaoSession(context);
        TuPDao tuPDao = daoSession.getTuPDao();
        // greenDAO ANDs the where clause with the whereOr group, giving IsUpload = 'yes' AND
        // (UploadDay = '' OR UPD_DAY >= UPLOAD_DAY). Rows go oldest UpdDay first, at most 200 per
        // call.
        List<TuP> list = tuPDao
                .queryBuilder()
                .where(TuPDao.Properties.IsUpload.eq("yes"))
                .whereOr(TuPDao.Properties.UploadDay.eq(""), new WhereCondition.StringCondition(UPDDAT_GT_UPLOADDAY))
                .orderAsc(TuPDao.Properties.UpdDay)
                .limit(200)
                .list();
        try {
            if (list.size() > 0) {
                JSONArray array = new JSONArray();
                for (TuP tuP : list) {
                    JSONObject o = new JSONObject();
                    o.put("_no", tuP.get_no());
                    o.put("shiFQY", tuP.getShiFQY());
                    o.put("prgName", tuP.getPrgName());
                    o.put("crtDay", tuP.getCrtDay());
                    o.put("updDay", tuP.getUpdDay());
                    array.put(o);
                }
                ApiParams params = new ApiParams();
                params.put("accountuid", uId);
                params.put("databaseid", databaseId);
                params.put("lastCheckDay", lastCheckDay);
                params.put("data", array.toString());
                ApiSyncClient.post(tableName, params, new ApiHandler(context, tableName, upName, "uploadTuPToServer") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                        try {
                            String status = obj.getString("status");
                            if (status.equals("-1")) {
                                Log.d(TAG, " 4 ==> uploadTuPToServer ok!! ==> updateTuPToPhone ");
                                // The server's copies overwrite the local fields, and UploadDay is
                                // set to now. A row drops out of the next query once its stored
                                // UpdDay sorts before that time.
                                updateTuP(obj.getJSONArray("result"), false); //服务器返回数据 updateTo 客户端
                                U.setSys(context, upName, U.addDate(U.now(), 10));
                            }
                            else if (status.equals("10001")) {
                                Log.d(TAG, " TuP_upload >>>>>>> skip : need downloadTuP first !!");
                                U.setSys(context, "com.lorvinex.fuzxd.dao.TuPDao" + "_down", U.addDate(U.now(), 10));
                                U.setSys(context, upName, U.addDate(U.now(), 100));
                            }
                            else {
                                Log.v(TAG, " ====> uploadTuPToServer wrong: ?? " + obj.toString());
                                U.setSys(context, upName, U.addDate(U.now(), 100));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            U.setSys(context, upName, U.addDate(U.now(), 100));
                        }
                    }
                });
            }
            else {
                Log.d(TAG, " TuP_upload to api ==> complete!");
                U.setSys(context, upName, U.addDate(U.now(), 1000));
                app.setTableStatus(upName, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            U.setSys(context, upName, U.addDate(U.now(), 100));
        }
    }


    /**
     * Applies server rows to the local TuP table. With initData true, each row's image is replaced
     * with U.NULL_BYTE so the S3 download stage refetches it. With false, the stored image is
     * kept. A missing key in any row throws, is caught outside the loop, and stops the remaining
     * rows.
     */
    private void updateTuP(JSONArray array, boolean initData) {
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                updateTuP(
                        json.getString("_no"),
                        initData ? U.NULL_BYTE : null,  //初始化状态时为空
                        json.getString("shiFQY"),
                        json.getString("prgName"),
                        json.getString("crtDay"),
                        json.getString("updDay"),
                        json.getString("checkDay"),
                        U.now(), //uploadDay 更新时间记录
                        "yes"
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Upsert by _no in which a null argument means "keep the current value" on an existing row, or
     * "leave unset" on a new one. shiFQY arrives as text and is parsed to int, so a non-numeric
     * value aborts this row through the catch.
     */
    private void updateTuP(
            String _no,
            byte[] huoPTP,
            String shiFQY,
            String prgName,
            String crtDay,
            String updDay,
            String checkDay,
            String uploadDay,
            String TuPIsUpload) {
        try {

            DaoSession daoSession = U.getDaoSession(context);
            TuPDao dao = daoSession.getTuPDao();
            List<TuP> list = dao.queryBuilder().where(TuPDao.Properties._no.eq(_no)).list();
            TuP pRecord;

            // Only the first match is used, and its presence decides between update and insert.
            if (list.size() > 0) {
                pRecord = list.get(0);
            }
            else {
                pRecord = new TuP();
            }
            if (huoPTP != null) {
                pRecord.setHuoPTP(huoPTP);
            }

            if (shiFQY != null) {
                pRecord.setShiFQY(Integer.parseInt(shiFQY));
            }

            if (prgName != null) {
                pRecord.setPrgName(prgName);
            }
            if (crtDay != null) {
                pRecord.setCrtDay(crtDay);
            }
            if (updDay != null) {
                pRecord.setUpdDay(updDay);
            }
            if (uploadDay != null) {
                pRecord.setUploadDay(uploadDay);
            }
            if (checkDay != null) {
                pRecord.setCheckDay(checkDay);
            }
            if (TuPIsUpload != null) {
                pRecord.setIsUpload(TuPIsUpload);
            }
            if (list.size() > 0) {
                dao.update(pRecord);
            }
            else {
                // The key is set only on new rows. Existing rows keep theirs.
                pRecord.set_no(_no);
                dao.insert(pRecord);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Sync names of tables that take part in related-table ordering. They are resolved to real
     * classes by daoClass.
     */
    private static final String DAO_COLOR_CODE = "com.lorvinex.fuzxd.dao.ColorCodeDao";
    private static final String DAO_FEN_L = "com.lorvinex.fuzxd.dao.FenLDao";
    private static final String DAO_HUO_P = "com.lorvinex.fuzxd.dao.HuoPDao";
    private static final String DAO_HUO_P_DTL = "com.lorvinex.fuzxd.dao.HuoPDtlDao";
    private static final String DAO_TU_P_COLOR = "com.lorvinex.fuzxd.dao.TuPColorDao";
    private static final String DAO_TU_P_SIZ = "com.lorvinex.fuzxd.dao.TuPSizDao";
    private static final String DAO_SIZ = "com.lorvinex.fuzxd.dao.SizDao";
    private static final String DAO_SIZ_GROUP = "com.lorvinex.fuzxd.dao.SizGroupDao";
    private static final String DAO_DING_H = "com.lorvinex.fuzxd.dao.DingHDao";
    private static final String DAO_KE_H = "com.lorvinex.fuzxd.dao.KeHDao";
    private static final String DAO_PAN_D = "com.lorvinex.fuzxd.dao.PanDDao";
    private static final String DAO_PAN_DD = "com.lorvinex.fuzxd.dao.PanDDDao";
    private static final String DAO_KE_H_TH = "com.lorvinex.fuzxd.dao.KeHTHDao";
    private static final String DAO_KE_HTH_DTL = "com.lorvinex.fuzxd.dao.KeHTHDtlDao";
    private static final String DAO_XIAO_S = "com.lorvinex.fuzxd.dao.XiaoSDao";
    private static final String DAO_XIAO_S_DTL = "com.lorvinex.fuzxd.dao.XiaoSDtlDao";
    private static final String DAO_XIAO_SD = "com.lorvinex.fuzxd.dao.XiaoSDDao";
    private static final String DAO_GONG_YS = "com.lorvinex.fuzxd.dao.GongYSDao";
    private static final String DAO_SHAO_JFA = "com.lorvinex.fuzxd.dao.ShaoJFADao";
    private static final String DAO_SHOU_Z = "com.lorvinex.fuzxd.dao.ShouZDao";
    private static final String DAO_SHOU_Z_FL = "com.lorvinex.fuzxd.dao.ShouZFLDao";

    /**
     * Lists the tables that must be synced before the given one. For DingHDao, isNames true gives
     * the two sync names for HuoPDao and KeHDao. false gives objects such as
     * {"tableName":"huop","lastCheckDay":...} built by genTableJSONObject. Tables not listed get
     * an empty array, so they never wait on others.
     */
    private JSONArray getRelatedTables(String daoClassName, boolean isNames) {
        JSONArray tables = new JSONArray();
        try {
            if (daoClassName.equals(DAO_HUO_P)) {
                tables = genTableJSONArray(new String[] {
                        DAO_GONG_YS, DAO_FEN_L
                }, isNames);
            }
            else if (daoClassName.equals(DAO_SIZ)) {
                tables = genTableJSONArray(new String[] {
                        DAO_SIZ_GROUP
                }, isNames);
            }
            else if (daoClassName.equals(DAO_XIAO_SD)) {
                tables = genTableJSONArray(new String[] {
                        DAO_KE_H
                }, isNames);
            }
            else if (daoClassName.equals(DAO_DING_H)) {
                tables = genTableJSONArray(new String[] {
                        DAO_HUO_P, DAO_KE_H
                }, isNames);
            }
            else if (daoClassName.equals(DAO_PAN_D)) {
                tables = genTableJSONArray(new String[] {
                        DAO_PAN_DD, DAO_HUO_P
                }, isNames);
            }
            else if (daoClassName.equals("com.lorvinex.fuzxd.dao.ShouZDao")) {
                tables = genTableJSONArray(new String[] {
                        "com.lorvinex.fuzxd.dao.ShouZFLDao"
                }, isNames);
            }
            else if (daoClassName.equals(DAO_XIAO_S)) {
                tables = genTableJSONArray(new String[] {
                        DAO_XIAO_SD,
                        DAO_HUO_P,
                        DAO_PAN_DD,
                }, isNames);
            }
            else if (daoClassName.equals(DAO_KE_H_TH)) {
                tables = genTableJSONArray(new String[] {
                        DAO_XIAO_S
                }, isNames);
            }
            else if (daoClassName.equals(DAO_XIAO_S_DTL)) {
                tables = genTableJSONArray(new String[] {
                        DAO_XIAO_S,
                        DAO_TU_P_COLOR,
                        DAO_TU_P_SIZ,
                }, isNames);
            }
            else if (daoClassName.equals(DAO_HUO_P_DTL)) {
                tables = genTableJSONArray(new String[] {
                        DAO_HUO_P,
                        DAO_TU_P_COLOR,
                        DAO_TU_P_SIZ,
                }, isNames);
            }
            else if (daoClassName.equals(DAO_KE_HTH_DTL)) {
                tables = genTableJSONArray(new String[] {
                        DAO_KE_H_TH,
                        DAO_XIAO_S_DTL,
                }, isNames);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tables;
    }

    /**
     * Reads the table's last CheckDay from the local database at call time, so the value sent
     * reflects the current local state.
     */
    private JSONObject genTableJSONObject(String daoClassName) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("tableName", getSimpleName(daoClassName));
            obj.put("lastCheckDay", getLastCheckDay(context, daoClassName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    private JSONArray genTableJSONArray(String[] daoClassNames, boolean isNames) {
        JSONArray arr = new JSONArray();
        for (String daoClassName : daoClassNames) {
            arr.put(isNames ? daoClassName : genTableJSONObject(daoClassName));
        }
        return arr;
    }

    /**
     * 上传数据
     *
     * @param daoClassName
     */
    public void uploadData(String daoClassName) {
        // Generic upload for any table in the sync naming scheme. Rows changed since their last
        // upload are sent, and the server's reply is merged back locally.
        String upName = String.format("%s%s", daoClassName, "_up");

        app.setTableStatus(upName, 0);

        String tableName = getSimpleName(daoClassName);

        //判断是否有关联表未上传在先,如果有则退出
        JSONArray relatedTables = getRelatedTables(daoClassName, true);
        boolean OK = true;
        for (int i = 0; i < relatedTables.length(); i++) {
            try {
                // A failure reading a related table is only logged and does not block this upload.
                JSONArray jAry = getUploadData(relatedTables.getString(i)); //关联表全部取出
                if (jAry.length() > 0) {
                    OK = false;
                    U.setSys(context, relatedTables.getString(i) + "_up", U.addDate(U.now(), 10));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!OK) {
            Log.d(TAG, tableName + "_upload => skip : has relatedData to upload!!");
            U.setSys(context, upName, U.addDate(U.now(), 100));
            return;
        }

        JSONArray array = getUploadData(daoClassName);
        if (array.length() > 0) {
            String lastCheckDay = getLastCheckDay(context, daoClassName);
            ApiParams params = new ApiParams();
            params.put("accountuid", uId);
            params.put("databaseid", databaseId);
            params.put("lastCheckDay", lastCheckDay);
            params.put("data", array.toString());
            ApiSyncClient.post(tableName, params, new ApiHandler(context, tableName, upName, "uploadData") {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                    try {
                        // Status 10001 means the server holds newer data for this table. Its
                        // download is brought forward and this upload is pushed back.
                        if (obj.getString("status").equals("10001")) {
                            Log.d(TAG, tableName + " => need download first! ");
                            U.setSys(context, daoClassName + "_down", U.addDate(U.now(), 10));
                            U.setSys(context, upName, U.addDate(U.now(), 100));
                        }
                        else if (U.isSyncSuccess(obj)) {
                            Log.d(TAG, tableName + " need upload : " + obj.getJSONArray("result").length());
                            // Merging the server's rows sets each row's UploadDay to now, which
                            // removes them from the next upload batch unless they change again.
                            updateToPhone(obj.getJSONArray("result"), daoClassName);
                            U.setSys(context, upName, U.addDate(U.now(), 10));
                        }
                        else {
                            U.setSys(context, upName, U.addDate(U.now(), 100));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        U.setSys(context, upName, U.addDate(U.now(), 100));
                    }
                }
            });
        }
        else {
            Log.d(TAG, tableName + "_upload ==> complete!!");
            U.setSys(context, upName, U.addDate(U.now(), 1000));
            app.setTableStatus(upName, 1);
        }
    }

    /**
     * Collects up to 200 changed rows of a table as JSON, by reflection. It calls
     * DaoSession.get<DaoName>(), then the DAO's queryBuilder(), and reads the static UploadDay and
     * UpdDay properties from the DAO's Properties class. Any failure returns the rows built so
     * far, possibly none.
     */
    private JSONArray getUploadData(String daoClassName) {
        JSONArray arry = new JSONArray();
        try {
            DaoSession daoSession = U.getDaoSession(context);
            //获取 dao
            Method method = daoSession.getClass().getMethod("get" + getClassName(daoClassName));
            Object dao = method.invoke(daoSession);
            //获取 dao.queryBuilder()
            method = dao.getClass().getMethod("queryBuilder");
            QueryBuilder queBld = (QueryBuilder)method.invoke(dao);
            //获取 properties
            Class clazz = daoClass(daoClassName + "$Properties");
            Field field = clazz.getField("UploadDay");
            // Properties fields are static, so the object passed to get is not used.
            Property upLd = (Property)field.get(clazz);

            field = clazz.getField("UpdDay");
            Property updDay = (Property)field.get(clazz);

            //ShouZFLDao 特殊处理
            if (daoClassName.equals("com.lorvinex.fuzxd.dao.ShouZFLDao")) {
                field = clazz.getField("ShanC");
                Property sc = (Property)field.get(clazz);
                queBld = queBld.where(sc.notEq(1)); //1 : 已经删除的数据
            }

            // Same selection rule as uploadTuPToServer: never uploaded, or UpdDay not earlier than
            // UploadDay.
            queBld = queBld.whereOr(upLd.eq(""), new WhereCondition.StringCondition(UPDDAT_GT_UPLOADDAY));

            List list = queBld.orderAsc(updDay).limit(200).list();

            // Caches the exported getters for each entity class name, so reflection over the class
            // runs once per batch, not once per row.
            Map groups = new HashMap<String, Map<String, Method>>();

            for (Object o : list) {

                JSONObject json = new JSONObject();

                //对dao 中的类进行缓存

                Map<String, Method> groupMethods = (HashMap<String, Method>)groups.get(o.getClass().getName());

                if (groupMethods == null) {
                    groupMethods = new HashMap<>();
                    for (Method getM : o.getClass().getMethods()) {
                        //getClass(); 不是 bean 方法中的 get, 去掉
                        String mName = getM.getName();
                        // Every public getter becomes a JSON field except getClass, relation lists
                        // ending in "List", and the local-only CheckDay and UploadDay.
                        if (mName.startsWith("get") &&
                                !mName.equals("getClass") &&
                                !mName.endsWith("List") &&
                                !mName.equals("getCheckDay") &&
                                !mName.equals("getUploadDay")) {
                            groupMethods.put(mName, getM);
                        }
                    }
                    groups.put(o.getClass().getName(), groupMethods);
                }

                //执行所有getM
                for (String str : groupMethods.keySet()) {
                    // The field name is the getter name without "get" and with its first letter
                    // lowercased, e.g. getShouZFLNo gives "shouZFLNo" and get_no gives "_no".
                    json.put(getColumnName(str), groupMethods.get(str).invoke(o));
                }

                arry.put(json);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return arry;
    }

    /**
     * Parameter signatures tried in turn when looking up a setter for a downloaded JSON value.
     */
    private Class[] paramString = new Class[] { String.class };
    private Class[] paramInt = new Class[] { int.class };
    private Class[] paramFloat = new Class[] { float.class };
    private Class[] paramDouble = new Class[] { double.class };


    /**
     * Returns null, instead of throwing, when the object has no public method with exactly this
     * name and parameter type, so callers can try the next signature.
     */
    private Method getMethod(Object dao, String methodName, Class[] paramType) {
        Method method = null;
        try {
            method = dao.getClass().getMethod(methodName, paramType);
        } catch (NoSuchMethodException ne) {
        } catch (SecurityException se) {
        }
        return method;
    }

    /**
     * 结果保存到本地数据库,包括新增和更新
     *
     * @param array
     * @param daoClassName
     */
    private void updateToPhone(JSONArray array, String daoClassName) {
        // Merges server rows into the local table by _no. Each row updates the existing entity or
        // creates a new one, and all rows in the batch share one transaction.
        if (array.length() == 0) {
            return;
        }
        DaoSession daoSession = U.getDaoSession(context);
        String className = getClassName(daoClassName);
        try {
            //获取 dao
            Method method = daoSession.getClass().getMethod("get" + className);
            Object dao = method.invoke(daoSession);
            // Any exception in the loop skips setTransactionSuccessful, so endTransaction rolls
            // back the whole batch and no row of the array is kept.
            daoSession.getDatabase().beginTransaction();
            try {

            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                String _no = json.getString("_no");

                //获取 dao.queryBuilder()
                method = dao.getClass().getMethod("queryBuilder");
                QueryBuilder queBld = (QueryBuilder)method.invoke(dao);
                //获取 properties
                Class clazz = daoClass(daoClassName + "$Properties");
                Field field = clazz.getField("_no");
                Property prop = (Property)field.get(clazz);

                //ShouZFLDao 特殊处理
                if (daoClassName.equals("com.lorvinex.fuzxd.dao.ShouZFLDao")) {
                    field = clazz.getField("ShanC");
                    Property sc = (Property)field.get(clazz);
                    queBld = queBld.where(sc.notEq(1)); //1 : 已经删除的数据
                }

                List list = queBld.where(prop.eq(_no)).list();

                boolean isInsert = list.size() > 0 ? false : true;

                // A new entity's class name is the DAO name without its last three characters, so
                // "com.lorvinex.fuzxd.dao.TuPDao" becomes "com.lorvinex.fuzxd.dao.TuP". The entity must sit
                // in the same package and have a public no-argument constructor.
                Object obj = isInsert
                        ? daoClass(daoClassName.substring(0, daoClassName.length() - 3)).newInstance()
                        : list.get(0);

                Iterator<String> it = json.keys();

                while (it.hasNext()) {
                    String key = it.next();
                    // Server bookkeeping fields and the key are not copied. The key is set
                    // separately, and only on insert.
                    if (key.equals("accountuid") ||
                            key.equals("createdAt") ||
                            key.equals("updatedAt") ||
                            key.equals("uid") ||
                            key.equals("_no")) {
                        continue;
                    }
                    // JSON key "shiFQY" maps to setter "setShiFQY". The first matching signature
                    // wins in the order String, int, float, double, so a field with a String
                    // setter always receives the raw text.
                    String setName = upperCaseFirstWord(key);
                    Method setMethod = getMethod(obj, "set" + setName, paramString);
                    if (setMethod != null) {
                        setMethod.invoke(obj, json.getString(key));
                        continue;
                    }
                    setMethod = getMethod(obj, "set" + setName, paramInt);
                    if (setMethod != null) {
                        setMethod.invoke(obj, json.getInt(key));
                        continue;
                    }

                    setMethod = getMethod(obj, "set" + setName, paramFloat);
                    if (setMethod != null) {
                        setMethod.invoke(obj, Float.parseFloat(json.getString(key)));
                        continue;
                    }

                    setMethod = getMethod(obj, "set" + setName, paramDouble);
                    if (setMethod != null) {
                        setMethod.invoke(obj, Double.parseDouble(json.getString(key)));
                        continue;
                    }

                    // A key with no setter of these four types is logged and dropped, and the rest
                    // of the row is still applied.
                    Log.d(TAG, setName + "    others!!!! need to modify");
                }

                // Stamping UploadDay with the current time keeps the downloaded row out of the
                // next upload batch until its UpdDay reaches that time.
                method = obj.getClass().getMethod("setUploadDay", new Class[] { String.class });
                method.invoke(obj, U.now());

                if (isInsert) {
                    method = obj.getClass().getMethod("set_no", new Class[] { String.class });
                    method.invoke(obj, _no);
                    //执行insert
                    method = dao.getClass().getMethod("insert", new Class[] { Object.class });
                    method.invoke(dao, obj);
                }
                else {
                    //执行 update
                    method = dao.getClass().getMethod("update", new Class[] { Object.class });
                    method.invoke(dao, obj);
                }
            }
            daoSession.getDatabase().setTransactionSuccessful();
            } finally {
                daoSession.getDatabase().endTransaction();
            }
            Log.d(TAG, className + " updateToPhone ok ==> " + array.length());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The sync names each DAO com.lorvinex.fuzxd.dao.XDao (also in the SysTable keys); the classes
     * live in com.lorvinex.checks.dao.
     */
    private static final String SYNC_DAO_PACKAGE = "com.lorvinex.fuzxd.dao";
    private static final String DAO_PACKAGE = "com.lorvinex.checks.dao";

    /**
     * Maps a sync name to a loadable class in the entity package. For example,
     * "com.lorvinex.fuzxd.dao.TuPDao$Properties" loads
     * "com.lorvinex.checks.dao.TuPDao$Properties".
     */
    private static Class daoClass(String syncName) throws ClassNotFoundException {
        return Class.forName(syncName.replace(SYNC_DAO_PACKAGE, DAO_PACKAGE));
    }

    //类名不变(class.getName())
    private String getClassName(String daoClassName) {
        // Example: "com.lorvinex.fuzxd.dao.TuPDao" gives "TuPDao", which callers prefix with "get" to
        // find the DaoSession accessor.
        String className = "";
        try {
            className = daoClassName.substring(daoClassName.lastIndexOf(".") + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return className;
    }

    /**
     * "getHuoPTP" gives "huoPTP". A name of exactly "get" leaves an empty rest, and
     * lowerCaseFirstWord then returns "".
     */
    private String getColumnName(String methodName) {
        String columnName = "";
        try {
            columnName = lowerCaseFirstWord(methodName.substring(3));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return columnName;
    }

    /**
     * Uppercases only the first character, e.g. "shiFQY" gives "ShiFQY". An empty string throws
     * inside and comes back as "".
     */
    private String upperCaseFirstWord(String val) {
        String returnVal = "";
        try {
            returnVal = val.substring(0, 1).toUpperCase() + val.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnVal;
    }

    /**
     * Lowercases only the first character, e.g. "HuoPTP" gives "huoPTP". An empty string comes
     * back as "".
     */
    private String lowerCaseFirstWord(String val) {
        String returnVal = "";
        try {
            returnVal = val.substring(0, 1).toLowerCase() + val.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnVal;
    }

    /**
     * 从DAO名中取得小写表名
     *
     * @param name
     * @return
     */
    public String getSimpleName(String name) {
        // Example: "com.lorvinex.fuzxd.dao.ShouZFLDao" gives "shouzfl". Every "Dao" in the last segment
        // is removed, not only the suffix. A name without a dot is used whole, since lastIndexOf
        // returns -1.
        String simpleName = "";
        try {
            simpleName = name.substring(name.lastIndexOf(".") + 1).replace("Dao", "").toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simpleName;
    }


    /**
     * 利用反射取出 项目所有 table names
     *
     * @param context
     * @return
     */
    public List<String> getTableList(Context context) {
        // Lists the sync names of all DAO classes that are to be synced, found by scanning the
        // app's dex for classes in the entity package.
        long startTime = System.currentTimeMillis();
        List<String> tableList = new ArrayList<>();
        try {
            List<String> classList = new ArrayList<>();
            for (String className : getClassesOfPackage(context, DAO_PACKAGE)) {
                // Names are converted to the sync naming before filtering, because filterDaos'
                // exclusion list and the other sync methods use the com.lorvinex.fuzxd.dao form.
                classList.add(className.replace(DAO_PACKAGE, SYNC_DAO_PACKAGE));
            }
            tableList = filterDaos(classList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        Log.d(TAG, " =====> SyncUtils.getTableList.times : " + String.valueOf(endTime - startTime) + " ms");
        return tableList;
    }


    /**
     * 判断本地服务是否在启动
     *
     * @param context
     * @param cls
     * @return
     */
    public boolean isMyServiceRunning(Context context, Class<?> cls) {
        boolean isRunning = false;
        // Matches on the service's fully qualified class name among the services the
        // ActivityManager reports as running.
        ActivityManager aManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (aManager != null) {
            for (ActivityManager.RunningServiceInfo info : aManager.getRunningServices(Integer.MAX_VALUE)) {
                if (cls.getName().equals(info.service.getClassName())) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }


    /**
     * 获取table 最后检查日期,用来与服务器对比判断数据是否需要更新
     *
     * @param context
     * @param classNameDao
     * @return
     */
    public String getLastCheckDay(Context context, String classNameDao) {
        // Returns the greatest non-empty CheckDay of the table, found by reflection in the same
        // way as getUploadData. It returns "" when the table has no such row or when any lookup
        // fails, and callers send that value as lastCheckDay.
        String lastCheckDay = "";
        try {
            String className = classNameDao.substring(classNameDao.lastIndexOf(".") + 1);  //dao class 名
            DaoSession daoSession = U.getDaoSession(context);
            //获取 dao
            Method method = daoSession.getClass().getMethod("get" + className);
            Object dao = method.invoke(daoSession);
            //获取 dao.queryBuilder()
            method = dao.getClass().getMethod("queryBuilder");
            QueryBuilder qb = (QueryBuilder)method.invoke(dao);

            Class clazz = daoClass(classNameDao + "$Properties");
            Field field = clazz.getField("CheckDay");
            Property prop = (Property)field.get(clazz);

            List list = qb.list();

            // The order is on the stored text, so the newest CheckDay comes first only while the
            // values share one sortable format.
            qb = qb.where(prop.notEq(""))
                    .orderDesc(prop)
                    .limit(1);
            list = qb.list();
            if (list.size() > 0) {
                Object entity = list.get(0);
                //获取 entity.getCheckDay()
                method = entity.getClass().getMethod("getCheckDay");
                lastCheckDay = (String) method.invoke(entity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastCheckDay;
    }

    /**
     * 过滤<包> 下所有 以 Dao 结尾的表,<表> 只取 有业务含义的表
     *
     * @param packageNames
     * @return
     */
    public List<String> filterDaos(List<String> packageNames) {
        // Keeps only names ending in "Dao", which drops entity classes and inner classes such as
        // "TuPDao$Properties". It also drops the tables in the exclusion list, which are never
        // synced as tables here.
        List<String> tableList = new ArrayList<>();

        List<String> excludes = new ArrayList<>();
        excludes.add("com.lorvinex.fuzxd.dao.AccountDao");
        excludes.add("com.lorvinex.fuzxd.dao.ErrorRecordDao");
        excludes.add("com.lorvinex.fuzxd.dao.FeedbackDao");
        excludes.add("com.lorvinex.fuzxd.dao.SysTableDao");
        excludes.add("com.lorvinex.fuzxd.dao.TestDao");
        excludes.add("com.lorvinex.fuzxd.dao.TempDateDao");

        for (String className : packageNames) {
            if (className.endsWith("Dao") && !(inList(excludes, className))) {
                tableList.add(className);
            }
        }
        return tableList;
    }

    /**
     * Exact, case-sensitive match by linear scan.
     */
    private boolean inList(List<String> list, String name) {
        boolean inList = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(name)) {
                inList = true;
                break;
            }
        }
        return inList;
    }

    /**
     * Entry point for class listing. It uses the scan of the package code path only, while the
     * multi-dex scan in getClassesOfPackageDev is not reached from here.
     */
    public List<String> getClassesOfPackage(Context context, String packageName) {
        return getClassesOfPackageProd(context, packageName);
    }

    //获取包下所有 class => 数据来源 classes.dex

    /**
     * @param context
     * @param packageName
     * @return
     */
    private List<String> getClassesOfPackageProd(Context context, String packageName) {
        // Scans only the dex at the package code path. Classes are matched by name prefix, so
        // "com.lorvinex.fuzxd.dao" also matches any package that starts with that text.
        ArrayList<String> classNameList = new ArrayList<>();
        try {
            String packageCodePath = context.getPackageCodePath();
            // The DexFile is closed in the finally block even when iterating its entries throws.
            // An IOException opening it returns the empty list.
            DexFile df = new DexFile(packageCodePath);
            try {
                for (Enumeration<String> iter = df.entries(); iter.hasMoreElements(); ) {
                    String className = iter.nextElement();
                    if (className.startsWith(packageName)) {
                        classNameList.add(className);
                    }
                }
            } finally {
                df.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return classNameList;
    }

    /**
     * Lists classes with the given name prefix from every dex and APK source that getSourcePaths
     * finds.
     */
    private List<String> getClassesOfPackageDev(Context context, String packageName) {
        ArrayList<String> classNameList = new ArrayList<>();
        List<String> classes = getAllClasses(context);
        for (String className : classes) {
            if (className.startsWith(packageName)) {
                classNameList.add(className);
            }
        }
        return classNameList;
    }

    // 获取所有 dex 文件中的 class 名
    private static List<String> getAllClasses(Context context) {
        List<String> classList = new ArrayList();
        List<String> dexFileList = getSourcePaths(context);
        for (String dexFilePath : dexFileList) {
            try {
                // Extracted secondary dex archives (.zip) are opened with DexFile.loadDex, which
                // writes an optimized copy next to them with a ".tmp" suffix. Other paths are
                // opened directly. A source that fails to open is reported and skipped.
                DexFile dexFile = dexFilePath.endsWith(".zip")
                        ? DexFile.loadDex(dexFilePath, dexFilePath + ".tmp", 0)
                        : new DexFile(dexFilePath);
                for (Enumeration<String> iter = dexFile.entries(); iter.hasMoreElements(); ) {
                    String className = iter.nextElement();
                    classList.add(className);
                }
            } catch (IOException e) {
                System.out.println("Error at loading dex file '" + dexFilePath + "'");
            }
        }
        return classList;
    }

    /**
     * get source path  => 包所在的地址,其中可能有好几个 classes??.dex 文件
     *
     * @param context
     * @return
     */
    private static List<String> getSourcePaths(Context context) {
        List<String> sourcePathList = new ArrayList<>();
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();

            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);

            File sourceApkFile = new File(applicationInfo.sourceDir);
            File dexCacheFile = new File(applicationInfo.dataDir, "code_cache" + File.separator + "secondary-dexes");

            //原生dex 位置放入 sourcePathList 第一个位置
            sourcePathList.add(applicationInfo.sourceDir);

            String sourceApkName = sourceApkFile.getName();
            // The count of dex files is read from the shared preferences "multidex.version", key
            // "dex.number", with a default of 1. A value of 3 gives "3.zip", then 3, so the loop
            // looks for "<apk>.classes2.zip" and "<apk>.classes3.zip". A value of 1 skips the
            // loop.
            String mdStr = context.getSharedPreferences("multidex.version", Build.VERSION.SDK_INT < 11 ? Context.MODE_PRIVATE : Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS)
                    .getInt("dex.number", 1) + ".zip";
            String dexName = sourceApkName + ".classes";  //超过 classes.dex 容量时,会增加 classes2.dex ...
            for (int i = 2; i <= Integer.parseInt(mdStr.substring(0, mdStr.indexOf("."))); i++) {
                File sourceFile = new File(dexCacheFile, dexName + i + ".zip");
                if (sourceFile.isFile()) {
                    sourcePathList.add(sourceFile.getAbsolutePath());
                }
                else {
                    // A missing secondary dex ends the whole method through the catch below. The
                    // list then holds only the paths added so far, and the instant-run and
                    // sibling-APK scans are skipped.
                    throw new IOException("Missing extracted secondary dex file '" + sourceFile.getPath() + "'");
                }
            }

            //google instant run
            File dexFolder = new File(applicationInfo.dataDir, "files" + File.separator + "instant-run" + File.separator + "dex");
            // Adds loose .dex files from the instant-run folder in the app data directory, if that
            // folder exists.
            if (dexFolder.exists() && dexFolder.isDirectory()) {
                for (File sourceFile : dexFolder.listFiles()) {
                    if ((sourceFile != null) && sourceFile.exists() && sourceFile.isFile() && sourceFile.getName().endsWith(".dex")) {
                        sourcePathList.add(sourceFile.getAbsolutePath());
                    }
                }
            }

            //apk 所在目录下的其他 apk
            File apkFolder = new File(applicationInfo.sourceDir).getParentFile();
            // Adds every .apk file in the folder that holds the installed APK.
            if (apkFolder.exists() && apkFolder.isDirectory()) {
                for (File sourceFile : apkFolder.listFiles()) {
                    if ((sourceFile != null) && sourceFile.exists() && sourceFile.isFile() && sourceFile.getName().endsWith(".apk")) {
                        sourcePathList.add(sourceFile.getAbsolutePath());
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sourcePathList;
    }

}
