/*
 * A start-up screen that seeds the local database with defaults, starts background sync jobs and
 * then opens MainAct_. init is the entry point. It hides the action bar, spins the logo, makes
 * sure an Account row exists, seeds categories, colors, sizes and income types, and touches the
 * serial id. When a network is present, init then resolves the user id, starts service jobs for
 * error records and feedback and photo sync, and posts usage statistics. The uId field filled by
 * initUid gates uploadUserData, so initUid must run first. About a second later MainAct_ opens and
 * this screen finishes, whether or not that work is done.
 */
package com.lorvinex.fuzxd;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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
import com.lorvinex.checks.dao.HuoPDtl;
import com.lorvinex.checks.dao.HuoPDtlDao;
import com.lorvinex.checks.dao.ShouZFL;
import com.lorvinex.checks.dao.ShouZFLDao;
import com.lorvinex.checks.dao.Siz;
import com.lorvinex.checks.dao.SizDao;
import com.lorvinex.checks.dao.SizGroup;
import com.lorvinex.checks.dao.SizGroupDao;
import com.lorvinex.checks.dao.TuP;
import com.lorvinex.checks.dao.XiaoS;
import com.lorvinex.checks.dao.XiaoSDao;
import com.lorvinex.checks.dao.XiaoSDtl;
import com.lorvinex.checks.dao.XiaoSDtlDao;
import com.lorvinex.fuzxd.utils.ApiHandler;
import com.lorvinex.fuzxd.utils.ApiParams;
import com.lorvinex.fuzxd.utils.ApiSyncClient;
import com.lorvinex.fuzxd.utils.FuzxdIntentService;
import com.lorvinex.fuzxd.utils.LanguageUtils;
import com.lorvinex.fuzxd.utils.U;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONObject;

public class WelcomeAct extends AppCompatActivity {

    private static final String TAG = WelcomeAct.class.getSimpleName();
    ImageView imgLogo;
    /**
     * Holds the user id copied in by initUid; "-1" or "" means no id yet, and uploadUserData
     * returns early while it has either value. It starts as "-1" so an offline launch, which skips
     * initUid, also skips the upload.
     */
    String uId = "-1"; // userId

    /**
     * Runs once the layout is set and imgLogo is bound. Local seeding runs first and
     * unconditionally so the database has its defaults even offline. The network steps follow only
     * when U.hasNetwork reports a connection, and initUid comes before uploadUserData because the
     * latter reads the uId field it fills.
     */
    void init() {
        hideActionBar();
        rotateImgLogo();

        Context mContext = getApplicationContext();
        initAccount(mContext);
        initBasicData();
        initSerialId(mContext);
        if (U.hasNetwork(mContext)) {
            initUid(mContext);
            uploadErrorRecord(mContext);
            syncFeedback(mContext);
            uploadUserData(mContext);
        }

        // Reached whether or not the network steps ran; the actual switch is delayed, see
        // goToMainAct.
        goToMainAct();
    }

    /**
     * Does nothing while the stored user id is "-1". Otherwise it queues four jobs on
     * FuzxdIntentService: a download and an upload of feedback rows, a download of photo rows and
     * an upload of feedback images.
     */
    private void syncFeedback(Context context) {
        if (!U.getUid(context).equals("-1")) {
            String daoName = "com.lorvinex.fuzxd.dao.FeedbackDao";
            Intent i1 = new Intent(context, FuzxdIntentService.class);
            i1.setAction("sync");
            // The service receives the DAO class name with a direction suffix, e.g.
            // "com.lorvinex.fuzxd.dao.FeedbackDao_down".
            i1.putExtra("fullName", String.format("%s%s", daoName, "_down"));
            context.startService(i1);
            Intent i2 = new Intent(context, FuzxdIntentService.class);
            i2.setAction("sync");
            i2.putExtra("fullName", String.format("%s%s", daoName, "_up"));
            context.startService(i2);

            daoName = "com.lorvinex.fuzxd.dao.TuPDao";
            Intent i3 = new Intent(context, FuzxdIntentService.class);
            i3.setAction("sync");
            i3.putExtra("fullName", String.format("%s%s", daoName, "_down"));
            context.startService(i3);

            Intent uploadFeedbackImageServiceIntent = new Intent(context, FuzxdIntentService.class);
            uploadFeedbackImageServiceIntent.setAction("upload_feedback_image");
            context.startService(uploadFeedbackImageServiceIntent);
        }
    }

    /**
     * Loads every ErrorRecord only to count them. The upload job is started only when at least one
     * exists and a user id is stored; the service does the upload itself.
     */
    private void uploadErrorRecord(Context context) {
        ErrorRecordDao errorRecordDao = U.getDaoSession(context).getErrorRecordDao();
        List<ErrorRecord> errorRecordList = errorRecordDao.loadAll();
        Log.d(TAG, " >>>>> errorRecord.list : " + errorRecordList.size());

        if (errorRecordList.size() > 0) {
            if (!U.getUid(context).equals("-1")) {
                try {
                    Intent errorServiceIntent = new Intent(context, FuzxdIntentService.class);
                    errorServiceIntent.setAction("upload_error_record");
                    context.startService(errorServiceIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Makes sure the Account table has a row. On an empty table it inserts one with a random _no,
     * uId "-1", status "invalid" and empty strings elsewhere, so later reads find defined values.
     * Any failure is printed and start-up continues.
     */
    private void initAccount(Context mContext) {
        try {
            AccountDao accountDao = U.getDaoSession(mContext).getAccountDao();
            int accountCount = accountDao.loadAll().size();
            if (accountCount == 0) {
                Account account = new Account();
                account.set_no(UUID.randomUUID().toString());
                account.setUId("-1");
                account.set_id("");
                account.setMail("");
                account.setMailStatus("invalid");
                account.setName("");
                account.setGoogle_id("");
                account.setFacebook_id("");
                account.setWeixin_id("");
                account.setQQ_id("");
                account.setRenren_id("");
                account.setWeibo_id("");
                account.setBaidu_id("");
                account.setEffectDay("");
                account.setLockScreen("");
                account.setLanguage("");
                // getClass() gives the runtime class, so when the screen is launched through
                // WelcomeAct_ the stored name is that subclass's name; the same holds for every
                // PrgName set below.
                account.setPrgName(getClass().getName());
                account.setCrtDay(U.now());
                account.setUpdDay(U.now());
                account.setUploadDay("");
                account.setCheckDay("");
                accountDao.insert(account);
                Log.d(TAG, " >>>>> Account insert ok!");
            } else {
                Log.d(TAG, " >>>>> Account has exist!");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation on the back key. Returning true consumes the event so the default back
     * handling never runs, and only the positive button calls finish. Other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.msg_check_finish_app)
                    .setPositiveButton(R.string.btn_confirm, (dialog, id) -> finish())
                    .setNegativeButton(R.string.abbr_cancel, (dialog, id) -> { });
            builder.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Copies the stored id into uId. When it is missing, a get_uid job is started; this method
     * does not wait for it, so uId stays "-1" or "" for the rest of this launch and uploadUserData
     * skips its post.
     */
    private void initUid(Context mContext) {
        uId = U.getUid(mContext);
        if (uId.equals("-1") || uId.equals("")) {
            try {
                Intent uploadServiceIntent = new Intent(mContext, FuzxdIntentService.class);
                uploadServiceIntent.setAction("get_uid");
                mContext.startService(uploadServiceIntent);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Log.d(TAG, " >>>>>> uId existed : " + uId);
        }
    }

    /**
     * The Handler is bound to the calling thread's looper, the main thread here, so the splash
     * stays about 1000 ms before MainAct_ opens. finish removes this screen so back from the main
     * screen does not return to it.
     */
    private void goToMainAct() {
        new Handler().postDelayed(() -> {
            startActivity(new Intent(getApplicationContext(), MainAct_.class));
            finish();
        }, 1000L);
    }

    /**
     * A new random UUID is built on every call and passed to U.getSys with the "serialId" key; the
     * return value is ignored.
     */
    private void initSerialId(Context mContext) {
        U.getSys(mContext, "serialId", UUID.randomUUID().toString());
    }

    /**
     * Gathers table counts, photo bytes, locale, device and database size into one "stats" post,
     * and returns at once while uId is "-1" or "". Each helper catches its own errors and falls
     * back to 0 or "", so one failed value does not stop the post.
     */
    public void uploadUserData(Context mContext) {
        if (uId.equals("-1") || uId.equals("")) { return; }

        DaoSession daoSession = U.getDaoSession(mContext);
        String date = U.now();
        long productCount = getProductCount(daoSession);
        long productDtlCount = getProductDtlCount(daoSession);
        long saleCount = getSaleCount(daoSession);
        long saleDtlCount = getSaleDtlCount(daoSession);
        long picCount = getPicCount(daoSession);
        long picSize = getPicSize(daoSession);

        String language = getLanguage(mContext);
        // Uses the sysLocale held on the application object, not this screen's resources.
        String country = getCountry(U.getFuzxdApp(this).sysLocale);
        String phoneModel = getPhoneModel();
        String androidVersion = getAndroidVersion();

        String firstDate = getFirstDate(daoSession);
        long dbSize = getDbSize(mContext);

        ApiParams apiParams = new ApiParams();
        apiParams.put("uId", uId);
        apiParams.put("date", date);
        apiParams.put("productCount", productCount);
        apiParams.put("productDtlCount", productDtlCount);
        apiParams.put("saleCount", saleCount);
        apiParams.put("saleDtlCount", saleDtlCount);
        apiParams.put("picCount", picCount);
        apiParams.put("picSize", picSize);
        apiParams.put("language", language);
        apiParams.put("country", country);
        apiParams.put("phoneModel", phoneModel);
        apiParams.put("androidVersion", androidVersion);
        apiParams.put("firstDate", firstDate);
        apiParams.put("dbSize", dbSize);
        // Only onSuccess is overridden, and it just logs the response; other outcomes are left to
        // ApiHandler.
        ApiSyncClient.post("stats", apiParams, new ApiHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d(TAG, " uploadUserData, onSuccess : " + response.toString());
            }
        });

    }

    /**
     * Returns the database file length in bytes. File.length gives 0 for a missing file, and a
     * null from getCurrentDB throws inside the try, also leaving 0.
     */
    private long getDbSize(Context mContext) {
        long dbSize = 0;
        try {
            File f = getCurrentDB(mContext);
            dbSize = f.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dbSize;
    }

    /**
     * Falls back to a path built under the data directory, e.g. "/data" plus
     * "/data/com.lorvinex.fuzxd/databases/fzxd.db". The package and file name there must match the app
     * and the database. Returns null if both attempts fail.
     */
    private File getCurrentDB(Context mContext) {
        File sd = null;
        File dbFile = null;
        try {
            // getDatabasePath returns a path whether or not the file exists; the fallback below
            // runs only if this call throws.
            dbFile = mContext.getDatabasePath("fzxd.db");

        } catch (Exception e) {
            try {
                sd = Environment.getDataDirectory();
                String packageName = "com.lorvinex.fuzxd";
                String databaseName = "fzxd.db";
                String currentDBPath = String.format("/data/%s/databases/%s", packageName, databaseName);
                dbFile = new File(sd, currentDBPath);

            } catch (Exception e2) {
                U.recordError(mContext, e2, TAG);
            }
        }
        return dbFile;
    }

    /**
     * Takes the CrtDay of the first row the query returns, in the query's default order; an empty
     * table gives "".
     */
    private String getFirstDate(DaoSession daoSession) {
        String firstDate = "";
        try {
            List<HuoP> list = daoSession.getHuoPDao().queryBuilder().list();
            if (list.size() > 0) {
                firstDate = list.get(0).getCrtDay();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return firstDate;
    }

    private String getAndroidVersion() {
        String androidVersion = "";
        try {
            androidVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidVersion;
    }

    private String getPhoneModel() {
        String phoneModel = "";
        try {
            phoneModel = String.format("%s %s", Build.BRAND, Build.MODEL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneModel;
    }

    /**
     * Joins language, country and display name; for example, a US English locale gives "en-US
     * English (United States)" when the default locale is English. A null locale throws inside the
     * try and yields "".
     */
    private String getCountry(Locale locale) {
        String country = "";
        try {
            String language = locale.getLanguage();
            String country2 = locale.getCountry();
            String displayName = locale.getDisplayName();
            country = String.format("%s-%s %s", language, country2, displayName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return country;
    }

    private String getLanguage(Context mContext) {
        String language = "";
        try {
            language = LanguageUtils.getInstance(mContext).getUserLanguage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return language;
    }

    /**
     * Adds up the byte length of each photo's HuoPTP array. If any element throws, for example on
     * a null array, the loop stops and the sum so far is returned.
     */
    private long getPicSize(DaoSession daoSession) {
        long picSize = 0;

        try {
            List<TuP> photoList = daoSession.getTuPDao().queryBuilder().list();
            for (TuP photo : photoList) {
                picSize += photo.getHuoPTP().length;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return picSize;
    }

    /**
     * Counts photo rows, while getPicSize sums their bytes.
     */
    private long getPicCount(DaoSession daoSession) {
        long picCount = 0;
        try {
            List<TuP> photoList = daoSession.getTuPDao().loadAll();
            picCount = photoList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return picCount;
    }

    /**
     * This count helper and those below load every row and return the list size, or 0 if the load
     * throws.
     */
    private long getSaleDtlCount(DaoSession daoSession) {
        long saleCount = 0;

        try {
            XiaoSDtlDao xiaoSDtlDao = daoSession.getXiaoSDtlDao();
            List<XiaoSDtl> list = xiaoSDtlDao.loadAll();
            saleCount = list.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return saleCount;
    }

    private long getSaleCount(DaoSession daoSession) {
        long saleCount = 0;

        try {
            XiaoSDao xiaoSDao = daoSession.getXiaoSDao();
            List<XiaoS> list = xiaoSDao.loadAll();
            saleCount = list.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return saleCount;
    }

    private long getProductDtlCount(DaoSession daoSession) {
        long productDtlCount = 0;

        try {
            HuoPDtlDao huoPDtlDao = daoSession.getHuoPDtlDao();
            List<HuoPDtl> list = huoPDtlDao.loadAll();
            productDtlCount = list.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return productDtlCount;
    }

    private long getProductCount(DaoSession daoSession) {
        long productCount = 0;
        try {
            HuoPDao huoPDao = daoSession.getHuoPDao();
            List<HuoP> list = huoPDao.loadAll();
            productCount = list.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return productCount;
    }

    /**
     * Categories, colors and sizes are seeded only while the stored "isInit" value is not "yes".
     * Each seed also checks that its own table is empty, so a repeat run inserts nothing. Income
     * types are checked on every launch.
     */
    private void initBasicData() {
        if (!U.getSys(getApplicationContext(), "isInit").equals("yes")) {
            initFenL();
            initColorCode();
            initSiz();
        }
        initIncomeType(this);
    }

    /**
     * Inserts three localized default categories, only into an empty table. One shared timestamp
     * gives all three the same CrtDay and UpdDay.
     */
    private void initFenL() {
        try {
            FenLDao fenLDao = U.getDaoSession(this).getFenLDao();
            if (fenLDao.loadAll().size() == 0) {
                Log.d(TAG, " >>>>> insert initFenL!");

                String curDatetime = U.now();
                insertFenL(fenLDao, getString(R.string.fenl_pants), curDatetime);
                insertFenL(fenLDao, getString(R.string.fenl_tshirt), curDatetime);
                insertFenL(fenLDao, getString(R.string.fenl_coat), curDatetime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideActionBar() {
        try {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Spins the logo counterclockwise about its centre at constant speed, one turn per 2000 ms,
     * without end. A null imgLogo throws inside the try and just leaves the logo still.
     */
    void rotateImgLogo() {
        try {
            RotateAnimation animation = new RotateAnimation(0, -360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(2000);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new LinearInterpolator());
            imgLogo.startAnimation(animation);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeds fifteen colors, each a hex code with a localized name, only into an empty table.
     */
    private void initColorCode() {
        try {
            ColorCodeDao colorDao = U.getDaoSession(this).getColorCodeDao();
            List<ColorCode> list = colorDao.loadAll();
            if (list.size() == 0) {
                Log.d(TAG, " >>>>> insert initColorCode!");

                String curDatetime = U.now();
                insertColor("#ffffff", getString(R.string.color_white), curDatetime);
                insertColor("#a9a9a9", getString(R.string.color_gray), curDatetime);
                insertColor("#000000", getString(R.string.color_black), curDatetime);
                insertColor("#ffc0cb", getString(R.string.color_pink), curDatetime);
                insertColor("#ff6347", getString(R.string.color_orange), curDatetime);
                insertColor("#ff0000", getString(R.string.color_red), curDatetime);
                insertColor("#fffaf0", getString(R.string.color_floralwhite), curDatetime);
                insertColor("#ffff00", getString(R.string.color_yellow), curDatetime);
                insertColor("#f5deb3", getString(R.string.color_wheatyellow), curDatetime);
                insertColor("#90ee90", getString(R.string.color_lightgreen), curDatetime);
                insertColor("#008000", getString(R.string.color_green), curDatetime);
                insertColor("#ff00ff", getString(R.string.color_purple), curDatetime);
                insertColor("#87cefa", getString(R.string.color_lightblue), curDatetime);
                insertColor("#4169e1", getString(R.string.color_blue), curDatetime);
                insertColor("#000080", getString(R.string.color_navyblue), curDatetime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeds five size groups numbered 1 to 5 with six slots each. Groups with fewer real sizes pad
     * with "", and those empty entries are still inserted as rows.
     */
    private void initSiz() {
        try {
            SizDao sizDao = U.getDaoSession(this).getSizDao();
            List<Siz> list = sizDao.loadAll();
            if (list.size() == 0) {
                Log.d(TAG, " ====> insert initSiz!");

                String curDatetime = U.now();
                String[] letterSizs = {"XS", "S", "M", "L", "XL", "XXL"};
                insertSiz(1, letterSizs, curDatetime);

                String[] freeSizs = {"MM", "", "", "", "", ""};
                insertSiz(2, freeSizs, curDatetime);

                String[] jeansUsSizs = {"36", "38", "40", "42", "", ""};
                insertSiz(3, jeansUsSizs, curDatetime);

                String[] jeansCnSizs = {"2", "4", "6", "8", "10", "12"};
                insertSiz(4, jeansCnSizs, curDatetime);

                String[] jeansJpSizs = {"25", "26", "27", "28", "29", "30"};
                insertSiz(5, jeansJpSizs, curDatetime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one enabled category row (ShiFQY 1) with a fresh UUID and empty upload and check
     * days, then inserts it.
     */
    private void insertFenL(FenLDao fenLDao, String name, String curDatetime) {
        FenL fenL = new FenL();
        fenL.set_no(UUID.randomUUID().toString());
        fenL.setFenLMC(name);
        fenL.setShiFQY(1);
        fenL.setPrgName(getClass().getName());
        fenL.setCrtDay(curDatetime);
        fenL.setUpdDay(curDatetime);
        fenL.setUploadDay("");
        fenL.setCheckDay("");
        fenLDao.insert(fenL);
    }

    /**
     * Inserts a size group and its sizes; each size's sort order is the group number
     * followed by the size's index.
     */
    private void insertSiz(int group, String[] sizs, String curDatetime) {
        // The group and its sizes are written in one transaction so they commit together;
        // setTransactionSuccessful must come before endTransaction or the inserts are rolled back.
        DaoSession daoSession = U.getDaoSession(this);
        daoSession.getDatabase().beginTransaction();
        SizGroupDao sizGroupDao = daoSession.getSizGroupDao();

        SizGroup sizGroup = new SizGroup();
        String sizGroupNo = UUID.randomUUID().toString();
        sizGroup.set_no(sizGroupNo);
        sizGroup.setGroup(group);
        sizGroup.setEnab(1);
        sizGroup.setPrgName(getClass().getName());
        sizGroup.setCrtDay(curDatetime);
        sizGroup.setUpdDay(curDatetime);
        sizGroup.setUploadDay("");
        sizGroup.setCheckDay("");
        sizGroupDao.insert(sizGroup);

        SizDao sizDao = daoSession.getSizDao();

        for (int i = 0; i < sizs.length; i++) {
            // The sort value is the group digits followed by the index digits; for example, group
            // 3 with index 2 gives "32", parsed to 32. With six entries per group the values run
            // from 30 to 35.
            String srtStr = String.format("%s%s", String.valueOf(group), String.valueOf(i));
            Siz siz = new Siz();
            siz.set_no(UUID.randomUUID().toString());
            siz.setSiz(sizs[i]);
            // Each size points to its group through the group's _no.
            siz.setSizGroupNo(sizGroupNo);
            siz.setEnab(1);
            siz.setSrt(Integer.parseInt(srtStr));
            siz.setPrgName(getClass().getName());
            siz.setCrtDay(curDatetime);
            siz.setUpdDay(curDatetime);
            siz.setUploadDay("");
            siz.setCheckDay("");
            sizDao.insert(siz);
        }

        daoSession.getDatabase().setTransactionSuccessful();
        daoSession.getDatabase().endTransaction();
    }

    /**
     * Looks up the DAO on each call. ClickDay takes a fresh U.now(), while CrtDay and UpdDay use
     * the shared timestamp.
     */
    private void insertColor(String code, String name, String curDatetime) {
        ColorCodeDao colorCodeDao = U.getDaoSession(this).getColorCodeDao();
        ColorCode colorCode = new ColorCode();
        colorCode.set_no(UUID.randomUUID().toString());
        colorCode.setColorCode(code);
        colorCode.setColorName(name);
        colorCode.setEnab(1);
        colorCode.setClickDay(U.now());
        colorCode.setPrgName(getClass().getName());
        colorCode.setCrtDay(curDatetime);
        colorCode.setUpdDay(curDatetime);
        colorCode.setUploadDay("");
        colorCode.setCheckDay("");
        colorCodeDao.insert(colorCode);
    }


    /**
     * The shiFQY argument is stored as ShanC, and ShiFQY itself is always set to 1. A failure is
     * printed and the caller's next insert still runs.
     */
    private void insertIncomeType(ShouZFLDao shouZFLDao, String shouZFLMC, int fenL,
                                  int paiX, int shiFQY, String curDatetime) {
        try {
            ShouZFL shouZFL = new ShouZFL();
            shouZFL.set_no(UUID.randomUUID().toString());
            shouZFL.setShouZFLMC(shouZFLMC);
            shouZFL.setFenL(fenL);
            shouZFL.setShanC(shiFQY);
            shouZFL.setShiFQY(1);
            shouZFL.setPaiX(paiX);
            shouZFL.setPrgName(getClass().getName());
            shouZFL.setCrtDay(curDatetime);
            shouZFL.setUpdDay(curDatetime);
            shouZFL.setUploadDay("");
            shouZFL.setCheckDay("");
            shouZFLDao.insert(shouZFL);
            Log.d(TAG, " insertIncomeType : " + shouZFLMC);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the rows whose ShanC is 1, sorted by PaiX in ascending order.
     */
    private List<ShouZFL> genShouZFLList(ShouZFLDao dao) {
        return dao.queryBuilder()
                .where(ShouZFLDao.Properties.ShanC.eq(1))
                .orderAsc(ShouZFLDao.Properties.PaiX)
                .list();
    }

    /**
     * Seeds nine income types only when no row has ShanC 1. The first six pass 1 and so match
     * genShouZFLList; the last three pass 0 and stay out of that list.
     */
    private void initIncomeType(Context mContext) {
        ShouZFLDao shouZFLDao = U.getDaoSession(mContext).getShouZFLDao();
        List<ShouZFL> list = genShouZFLList(shouZFLDao);
        if (list.size() == 0) {
            Log.d(TAG, " >>>>> insert initIncomeType!");
            String curDatetime = U.now();

            insertIncomeType(shouZFLDao, getString(R.string.income_sales_revenue),
                    1, 1, 1, curDatetime);

            insertIncomeType(shouZFLDao, getString(R.string.income_purchase_cost),
                    2, 2,1, curDatetime);

            insertIncomeType(shouZFLDao, getString(R.string.income_return_to_supplier),
                    1, 3,1, curDatetime);

            insertIncomeType(shouZFLDao, getString(R.string.income_customer_refund),
                    2, 4,1, curDatetime);

            insertIncomeType(shouZFLDao, getString(R.string.income_cc_fee),
                    2, 5,1, curDatetime);

            insertIncomeType(shouZFLDao, getString(R.string.income_in_stock_not_view),
                    1, 6,1, curDatetime);

            insertIncomeType(shouZFLDao, getString(R.string.income_lunch),
                    2, 10,0, curDatetime);

            insertIncomeType(shouZFLDao, getString(R.string.income_elec_appliance),
                    2, 11,0, curDatetime);

            insertIncomeType(shouZFLDao, getString(R.string.income_stationery),
                    2, 12,0, curDatetime);
        }
    }
}
