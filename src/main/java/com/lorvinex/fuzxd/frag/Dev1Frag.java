package com.lorvinex.fuzxd.frag;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lorvinex.fuzxd.common.SelectDateFrag_;
import com.lorvinex.fuzxd.common.SelectSupplierFrag_;
import com.lorvinex.checks.dao.Account;
import com.lorvinex.checks.dao.AccountDao;
import com.lorvinex.checks.dao.ColorCode;
import com.lorvinex.checks.dao.ColorCodeDao;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.DingH;
import com.lorvinex.checks.dao.DingHDao;
import com.lorvinex.checks.dao.ErrorRecord;
import com.lorvinex.checks.dao.ErrorRecordDao;
import com.lorvinex.checks.dao.FenL;
import com.lorvinex.checks.dao.FenLDao;
import com.lorvinex.checks.dao.GongYS;
import com.lorvinex.checks.dao.GongYSDao;
import com.lorvinex.checks.dao.HuoP;
import com.lorvinex.checks.dao.HuoPDao;
import com.lorvinex.checks.dao.HuoPDtl;
import com.lorvinex.checks.dao.HuoPDtlDao;
import com.lorvinex.checks.dao.KeH;
import com.lorvinex.checks.dao.KeHDao;
import com.lorvinex.checks.dao.KeHTH;
import com.lorvinex.checks.dao.KeHTHDao;
import com.lorvinex.checks.dao.KeHTHDtl;
import com.lorvinex.checks.dao.KeHTHDtlDao;
import com.lorvinex.checks.dao.ShouZ;
import com.lorvinex.checks.dao.ShouZDao;
import com.lorvinex.checks.dao.ShouZFL;
import com.lorvinex.checks.dao.ShouZFLDao;
import com.lorvinex.checks.dao.Siz;
import com.lorvinex.checks.dao.SizDao;
import com.lorvinex.checks.dao.SizGroup;
import com.lorvinex.checks.dao.SizGroupDao;
import com.lorvinex.checks.dao.TuP;
import com.lorvinex.checks.dao.TuPColor;
import com.lorvinex.checks.dao.TuPColorDao;
import com.lorvinex.checks.dao.TuPDao;
import com.lorvinex.checks.dao.TuPSiz;
import com.lorvinex.checks.dao.TuPSizDao;
import com.lorvinex.checks.dao.XiaoS;
import com.lorvinex.checks.dao.XiaoSD;
import com.lorvinex.checks.dao.XiaoSDDao;
import com.lorvinex.checks.dao.XiaoSDao;
import com.lorvinex.checks.dao.XiaoSDtl;
import com.lorvinex.checks.dao.XiaoSDtlDao;
import com.lorvinex.fuzxd.utils.FuzxdService;
import com.lorvinex.fuzxd.utils.Row;
import com.lorvinex.fuzxd.utils.U;
import com.lorvinex.fuzxd.utils.Where;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class Dev1Frag extends BaseFragment {
    private static final String TAG = Dev1Frag.class.getSimpleName();
    /**
     * Refers to this fragment; onClickEtDate declares a local variable with the same name, which
     * hides this field inside that method.
     */
    Fragment frag = this;

    /**
     * None of the view fields is assigned in this class, so all of them must be bound before any
     * handler runs; the first getText() on an unbound field throws NullPointerException.
     */
    LinearLayout layout;
    Button btnTestDb;
    Button btnTestServiceRunning;
    Button btnTestStopService;
    Button btnExportDB;
    Button btnInsertHuoP;
    EditText etHuoP;
    Button btnGenHuoP;
    Button btnInsertKeHTH;
    EditText etKeHTH;
    Button btnInsertKeHDingH;
    EditText etKeHDingH;
    Button btnClearTuP;
    Button btnInsertSales;
    EditText etSale;
    EditText etDate;
    Button btnInsertCustomer;
    /**
     * The digit count that genRandomNum uses for purchase prices in insertHuoP and amounts in
     * insertShouZ. Both parse it with Integer.parseInt on every row, so it must hold a plain
     * integer while a generator runs.
     */
    EditText etDigits;
    Button btnLogout;
    EditText etGongYS;
    Button btnInsertGongYS;
    Button btnChangeDB;
    Button btnInsertColor;
    Button btnInsertSiz;
    Button btnShouZFL;
    Button btnHuoPFL;
    Button btnInsertShouZ;
    EditText etShouZ;

    /**
     * A SQL template that sums unit price times pieces over enabled sales lines with LI_DYY = 1.
     * Its columns hold the ShiJXSJ and XiaoSJS values written by insertXiaoS. The trailing %s is
     * the slot for an extra condition, and onClickBtnInsertSales builds one that limits the sum to
     * a single slip.
     */
    private String sql = "" +
            "     select\n" +
            "        sum(SHI_JXSJ * XIAO_SJS) as sum\n" +
            "     from XIAO_S\n" +
            "     where LI_DYY = 1 and SHI_FQY = 1\n" +
            "     %s\n";

    /** 地址 list */
    List<String> addressList = new ArrayList<>();
    /** 店名 list */
    List<String> storeNameList = new ArrayList<>();
    /** 人名 list */
    List<String> peopleNameList = new ArrayList<>();
    /** 很棒的備註 list */
    List<String> noteList = new ArrayList<>();
    /** 衣服種類 list */
    List<String> clothingTypeList = new ArrayList<>();
    /** 日期 list */
    List<String> dateList = new ArrayList<>();

    /**
     * Holds the chosen supplier key. "-1", which is also the fallback onResult72 passes, means no
     * supplier is chosen, so getRandomHuoPNo, onClickBtnInsertSales and insertHuoP skip the
     * supplier filter.
     */
    TextView tvGongYSNo;
    /**
     * tvDayBegin and tvDayEnd keep the full date strings from the picker. getRandomDate treats an
     * empty tvDayBegin as "no range chosen".
     */
    TextView tvDayBegin;
    TextView tvDayEnd;

    /**
     * Fills the fixed lists that the supplier, customer and category generators iterate over. If
     * it has not run, those loops see empty lists and insert nothing. dateList is not touched
     * here; only setDateList fills it.
     */
    void init() {
        addressList = genAddressList();
        storeNameList = genStoreNameList();
        peopleNameList = genPeopleNameList();
        noteList = genNoteList();
        clothingTypeList = genClothingTypeList();
    }

    /** 測試用的 btn */
    void onClickBtnTestDb() {
        Log.d(TAG, " >>>>>>>>>>> btnTest");
    }

    /** 選擇時間 */
    void onClickEtDate() {
        // Passes the current range and pick mode "2" to the date picker and makes this fragment
        // its target under request code 35. onResult35 reads back the same "date1" and "date2"
        // keys.
        DialogFragment frag = new SelectDateFrag_();
        Bundle param = new Bundle();
        String dayBegin = tvDayBegin.getText().toString();
        String dayEnd = tvDayEnd.getText().toString();
        param.putString("date1", dayBegin);
        param.putString("date2", dayEnd);
        param.putString("pickMode", String.valueOf(2)); // 日期 range
        frag.setArguments(param);
        frag.setTargetFragment(this, 35);
        U.showDialogFragment(getFragmentManager(), frag);
    }

    /**
     * Shows a short "MM/dd - MM/dd" label in etDate and keeps the full values in tvDayBegin and
     * tvDayEnd for later draws. When the result carries no extras, all three views are cleared but
     * dateList keeps its old entries. getRandomDate then ignores the list, because it checks
     * tvDayBegin first.
     */
    void onResult35(Intent data) {
        Bundle param = data.getExtras();
        if (param != null) {
            String dayBegin = param.getString("date1");
            String dayEnd = param.getString("date2");
            // For a value in yyyy/MM/dd form, characters 5 through 9 are the MM/dd part. The
            // length check keeps substring from throwing on shorter strings, and null or short
            // values are shown unchanged.
            if (dayBegin != null && dayBegin.length() >= 10) {
                dayBegin = dayBegin.substring(5, 10);
            }
            if (dayEnd != null && dayEnd.length() >= 10) {
                dayEnd = dayEnd.substring(5, 10);
            }
            String showDate = String.format("%s - %s", dayBegin, dayEnd);
            etDate.setText(showDate);
            tvDayBegin.setText(param.getString("date1"));
            tvDayEnd.setText(param.getString("date2"));

            setDateList(param.getString("date1"), param.getString("date2"));
        } else {
            etDate.setText("");
            tvDayBegin.setText("");
            tvDayEnd.setText("");
        }
    }

    /**
     * Expands the chosen range into one yyyy/MM/dd string per day, ends included. The list is
     * cleared first so an old range never mixes with the new one. If either date fails to parse,
     * including when it is null, the exception is printed and the list stays empty.
     */
    private void setDateList(String date1, String date2) {
        dateList.clear();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            Date d1 = sdf.parse(date1);
            Date d2 = sdf.parse(date2);
            // The millisecond difference is divided by 86,400,000, which fits in an int, and 1 is
            // added so both ends count. For example, a begin and end three days apart give 3 + 1 =
            // 4 entries. When the end comes before the begin, the count is zero or negative and
            // the loop adds nothing.
            long dayCount = (d2.getTime() - d1.getTime()) / (24 * 60 * 60 * 1000) + 1; // 天

            for (int i = 0; i < dayCount; i++) {
                // Each entry comes from U.getTargetDate with offset i from the begin date and the
                // same yyyy/MM/dd pattern that was used for parsing.
                String nextDate = U.getTargetDate(d1, "yyyy/MM/dd", i);
                dateList.add(nextDate);
            }
            Log.d(TAG, " ======> dateList : " + dateList.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** insert 顧客叮貨 */
    void onClickBtnInsertKeHDingH() {
        // The count is parsed on the UI thread, so non-numeric text throws there before the dialog
        // appears. On the worker thread, the first failing insert cancels the dialog and stops the
        // loop. Rows inserted before the failure stay in the database.
        int count = Integer.parseInt(etKeHDingH.getText().toString());

        final ProgressDialog prgDialog = new ProgressDialog(getActivity());
        prgDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        prgDialog.setTitle("Please Wait....");
        prgDialog.setMax(count); // Progress Dialog Max Value
        prgDialog.show(); // Display Progress Dialog

        // Create a new Thread
        Thread thread = new Thread(() -> {
            try {
                for (int i = 0; i < count; i++) {
                    try {
                        insertKeHDingH();
                        // The zero-based index is reported after each successful insert, so the
                        // bar reaches count - 1 on the last pass.
                        prgDialog.setProgress(i); // Set Progress Dialog Progress
                    } catch (Exception e) {
                        e.printStackTrace();
                        prgDialog.cancel();
                        break;
                    }
                }
            } finally {
                prgDialog.dismiss();
            }
        });
        thread.start();
    }

    /** insert 顧客叮貨 */
    private void insertKeHDingH() {
        // Builds one customer order. The product comes from getRandomHuoPNo, which follows the
        // supplier filter. The customer is either a random enabled customer or "-1", the same
        // placeholder this class uses elsewhere for "no linked row". The request note is taken
        // from getRandomDingHNote and DingHBZ is left empty.
        DaoSession session = U.getDaoSession(getContext());
        DingHDao dhDao = session.getDingHDao();

        DingH dh = new DingH();
        dh.set_no(UUID.randomUUID().toString());
        dh.setHuoPNo(getRandomHuoPNo());     // DING_H - 商品 NO
        dh.setKeHNo(U.random(0, 6) == 0 ? "-1" : getRandomKeHNo());     // DING_H - 客戶 NO
        dh.setShiFQY(1);
        dh.setRiQ(U.now());
        dh.setXuQBZ(getRandomDingHNote());
        dh.setDingHBZ("");
        dh.setPrgName(getClass().getName());
        dh.setCrtDay(U.now());
        dh.setUpdDay(U.now());
        dh.setUploadDay("");
        dh.setCheckDay("");

        dhDao.insert(dh);
    }

    /** 亂數取得需求備註 */
    private String getRandomDingHNote() {
        // The list is rebuilt on every call, and one entry is taken by the index that U.random(0,
        // list.size()) returns. The entries are free text that mixes sizes, colors and piece
        // counts.
        List<String> list = new ArrayList<>();
        list.add("XL * 2");
        list.add("S * 1, M*2");
        list.add("S,M,L 各一");
        list.add("白色L1件, 灰色M 2件, L 1件");
        list.add("100*2, 200*3, 300*1");
        list.add("L,XL");
        list.add("M, L, XL 各2");
        list.add("白色*1, 灰色*2");
        list.add("橘色XL *1, 白色L *2, 白色XL *1, 灰色M * 2");
        list.add("S, M, L, XL 都要");
        list.add("White XL *2, Orange M *1, Green XL *3");
        list.add("Black *2, Gray *1");
        list.add("白色M1");
        list.add("黑白點 L 2, 菊點點 M1 L2, 白條紋 X1, M2, L3");
        list.add("S1, M2, L3, XL4");
        list.add("咖啡條文 M 1件, L 2件");
        list.add("White and Black 1");
        list.add("36 *2 , 38 * 5, 40 * 5, 42 * 5");
        list.add("每個尺碼各一件");
        list.add("每個顏色各一件");
        list.add("yellow M *2, black XL *1, green M *2");
        list.add("灰黑條 L *2, M*1, XL*3, 白條紋 XL*1, L*2, M*3, 綠條紋 M*1");
        list.add("1m *2, 2m *3, 3m *5");
        list.add("短款100 * 2, 長款200 *1, 100*2");
        list.add("墨綠色XL1, L2, M3, 淺灰色S1, M2, XL3, 深灰色 s2, L1, XL3, 彩色 L1, XL2, MM3");
        list.add("deep green xl *1, light green m *2, L*3");
        list.add("B *2, C*3");
        list.add("白色 XL");
        list.add("黑條紋 M");
        list.add("1XL 6件, 2XL 3件, 3XL 2件");
        list.add("白色 3/6 *2, 綠色 6/12 *3, 12/18 *4, 灰色 18/24 *3, 3/6 * 5");
        list.add("隨便進2件");
        String note = list.get(U.random(0, list.size()));
        return note;
    }

    /**
     * Only customers with ShiFQY = 1 are candidates. With no such customer the list is empty, and
     * list.get throws IndexOutOfBoundsException whatever index is drawn.
     */
    private String getRandomKeHNo() {
        DaoSession session = U.getDaoSession(getContext());
        KeHDao khDao = session.getKeHDao();
        QueryBuilder<KeH> qb = khDao.queryBuilder();
        List<KeH> list = qb.where(KeHDao.Properties.ShiFQY.eq(1)).list();
        int ran =  U.random(0, list.size());
        return list.get(ran).get_no();
    }

    /**
     * The two where calls on the same QueryBuilder are combined with AND, so a chosen supplier
     * narrows the enabled products to its own. An empty result makes list.get throw, and in
     * onClickBtnInsertKeHDingH that ends the loop.
     */
    private String getRandomHuoPNo() {
        DaoSession session = U.getDaoSession(getContext());
        HuoPDao hpDao = session.getHuoPDao();
        QueryBuilder<HuoP> qb = hpDao.queryBuilder();
        qb.where(HuoPDao.Properties.ShiFQY.eq(1));

        String gongYSNo = tvGongYSNo.getText().toString();
        if (!gongYSNo.equals("-1")) {
            qb.where(HuoPDao.Properties.GongYSNo.eq(gongYSNo));
        }

        List<HuoP> list = qb.list();
        return list.get(U.random(0, list.size())).get_no();
    }

    /**
     * Opens the supplier picker with the current key and this fragment as target under request
     * code 72. onResult72 reads the "gongYSNo" extra back.
     */
    void onClickEtGongYS() {
        DialogFragment frag = new SelectSupplierFrag_();
        Bundle param = new Bundle();
        param.putString("gongYSNo", tvGongYSNo.getText().toString());
        frag.setArguments(param);
        frag.setTargetFragment(this, 72);
        U.showDialogFragment(getFragmentManager(), frag);
    }

    /**
     * Stores the key first, because the next line reads it back from tvGongYSNo to look up the
     * name shown in etGongYS. "-1" is given as the fallback argument for a missing extra.
     */
    void onResult72(Intent data) {
        tvGongYSNo.setText(U.getStringExtra(data, "gongYSNo", "-1"));
        etGongYS.setText(U.getSupplierName(getContext(), tvGongYSNo.getText().toString()));
        Log.d(TAG, "=====> gongYSNo : " + tvGongYSNo.getText().toString());
    }

    /** insert 顧客退貨 */
    void onClickBtnInsertKeHTH() {
        // The sales that may be refunded are loaded once on the UI thread, before the worker
        // starts. Each pass picks one of them, inserts a refund header with a provisional piece
        // count, and then refunds random lines of that sale. When the sale has at least one line,
        // the header's TuiHJS is overwritten with the pieces actually recorded. If the candidate
        // list is empty, the first get throws and the loop ends.
        int count = Integer.parseInt(etKeHTH.getText().toString());

        DaoSession session = U.getDaoSession(getContext());
        List<XiaoS> xiaoSList = genXiaoSListForRefund(session);
        KeHTHDao keHTHDao = session.getKeHTHDao();
        KeHTHDtlDao keHTHDtlDao = session.getKeHTHDtlDao();

        final ProgressDialog prgDialog = new ProgressDialog(getActivity());
        prgDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        prgDialog.setTitle("Please Wait....");
        prgDialog.setMax(count); // Progress Dialog Max Value
        prgDialog.show(); // Display Progress Dialog

        // Create a new Thread
        Thread thread = new Thread(() -> {
            try {
                for (int i = 0; i < count; i++) {
                    try {
                        XiaoS xs = xiaoSList.get(U.random(0, xiaoSList.size()));
                        String tuiHNo = insertKeHTH(xs, keHTHDao);

                        List<XiaoSDtl> xsDtlList = genXiaoSDtlList(session, xs.get_no());
                        if (xsDtlList.size() > 0) {
                            // dtlCount is how many draws are made, not how many distinct lines get
                            // refunded. The same line can be drawn twice, and insertKeHTHDtl then
                            // rejects the repeat. For example, drawing line A for 2 pieces, line B
                            // for 1, and A again gives two rows and a total of 3.
                            int dtlCount = U.random(1, xsDtlList.size() + 1);
                            int pcs;
                            int totalTuiHPcs = 0;

                            for (int j = 0; j < dtlCount; j++) {
                                XiaoSDtl xsDtl = xsDtlList.get(U.random(0, xsDtlList.size()));
                                pcs = U.random(1, xsDtl.getPcs() + 1);
                                // Pieces are added only when the row was actually inserted, so
                                // lines rejected as already refunded do not inflate the header
                                // total.
                                if (insertKeHTHDtl(keHTHDtlDao, tuiHNo, xsDtl.get_no(), pcs)) {
                                    totalTuiHPcs += pcs;
                                }
                            }

                            // Reloads the header by the key that insertKeHTH returned and replaces
                            // its provisional TuiHJS. When the sale has no qualifying lines this
                            // block is skipped, and the random count from insertKeHTH remains.
                            KeHTH keHTH = keHTHDao.load(tuiHNo);
                            keHTH.setTuiHJS(totalTuiHPcs);
                            keHTHDao.update(keHTH);
                        }
                        prgDialog.setProgress(i); // Set Progress Dialog Progress
                    } catch (Exception e) {
                        e.printStackTrace();
                        prgDialog.cancel();
                        break;
                    }
                }
            } finally {
                prgDialog.dismiss();
            }
        });
        thread.start();
    }

    /** insertKeHTH dtl */
    private boolean insertKeHTHDtl(KeHTHDtlDao keHTHDtlDao, String tuiHNo, String xsDtlNo, int pcs) {
        QueryBuilder<KeHTHDtl> qb = keHTHDtlDao.queryBuilder();
        qb.where(KeHTHDtlDao.Properties.KeHTHNo.eq(tuiHNo),
                KeHTHDtlDao.Properties.XiaoSDtlNo.eq(xsDtlNo),
                KeHTHDtlDao.Properties.Enab.eq(1));
        List<KeHTHDtl> list = qb.list();
        if (list.size() > 0) {
            return false; // 同一筆銷售細項已經退過
        }

        KeHTHDtl keHTHDtl = new KeHTHDtl();
        keHTHDtl.set_no(UUID.randomUUID().toString());
        keHTHDtl.setKeHTHNo(tuiHNo);
        keHTHDtl.setXiaoSDtlNo(xsDtlNo);
        keHTHDtl.setPcs(pcs);
        keHTHDtl.setEnab(1);
        keHTHDtl.setPrgName(getClass().getName());
        keHTHDtl.setCrtDay(U.now());
        keHTHDtl.setUpdDay(U.now());
        keHTHDtl.setUploadDay("");
        keHTHDtl.setCheckDay("");

        keHTHDtlDao.insert(keHTHDtl);
        Log.d(TAG, " =========> insertKeHTHDtl, pcs : " + pcs);
        return true;
    }

    /** XiaoSDtl */
    private List<XiaoSDtl> genXiaoSDtlList(DaoSession session, String xsNo) {
        QueryBuilder<XiaoSDtl> qb = session.getXiaoSDtlDao().queryBuilder();
        qb.where(XiaoSDtlDao.Properties.XiaoSNo.eq(xsNo),
                XiaoSDtlDao.Properties.Enab.eq(1),
                XiaoSDtlDao.Properties.Pcs.notEq(0));
        return qb.list();
    }

    /** insert keHTH */
    private String insertKeHTH(XiaoS xs, KeHTHDao keHTHDao) {
        KeHTH keHTH = new KeHTH();
        String tuiHNo = UUID.randomUUID().toString();
        keHTH.set_no(tuiHNo);
        keHTH.setXiaoSNo(xs.get_no());
        keHTH.setTuiHR(U.getTargetDate(U.str2Date(xs.getXiaoSR()), "yyyy/MM/dd", U.random(0, 10)) + " 00:00:00");
        keHTH.setTuiHJS(U.random(1, xs.getXiaoSJS() + 1));
        keHTH.setTuiHJE(xs.getShiJXSJ());
        keHTH.setTuiHYY("note==" + U.subString(tuiHNo, U.random(0, tuiHNo.length())));
        keHTH.setShiFQY(1);
        keHTH.setPrgName(getClass().getName());
        keHTH.setCrtDay(U.now());
        keHTH.setUpdDay(U.now());
        keHTH.setUploadDay("");
        keHTH.setCheckDay("");
        keHTHDao.insert(keHTH);
        Log.d(TAG, " =======> insertKeHTH : " + tuiHNo);
        return tuiHNo;
    }

    /** 抓出指定狀態的 XiaoS */
    private List<XiaoS> genXiaoSListForRefund(DaoSession session) {
        XiaoSDao xiaoSDao = session.getXiaoSDao();
        QueryBuilder<XiaoS> qb = xiaoSDao.queryBuilder();
        qb.where(XiaoSDao.Properties.XiaoSJS.notEq(0), XiaoSDao.Properties.ShiFQY.eq(1), XiaoSDao.Properties.LiDYY.eq(1));
        return qb.list();
    }

    /** insert 貨品 """ */
    void onClickBtnInsertHuoP() {
        // For each product the loop: stores a random "clothes" image, inserts the product with
        // JianS 0, adds color rows, adds size rows, adds one stock row per color and size pair,
        // and finally writes the summed pieces back to JianS. Unlike the order and refund loops,
        // one exception ends the whole run through the outer catch. The gallery cursor is closed
        // in finally.
        int count = Integer.parseInt(etHuoP.getText().toString());

        final ProgressDialog prgDialog = new ProgressDialog(getActivity());
        prgDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        prgDialog.setTitle("Please Wait....");
        prgDialog.setMax(count); // Progress Dialog Max Value
        prgDialog.show(); // Display Progress Dialog

        // Create a new Thread
        Thread thread = new Thread(() -> {
            Cursor cursor = null;
            try {
                cursor = getGalleryCursor("clothes");
                for (int i = 0; i < count; i++) {
                    // This one image key links the product, its color rows and its size rows.
                    String tuPNo = insertTuP(getBitMapFromCursor(cursor));      // 圖片 NO #1
                    String huoPNo = insertHuoP(tuPNo, 0);                       // 貨品 NO
                    DaoSession session = U.getDaoSession(getActivity());

                    // Colors are drawn as indexes into a HashSet, so repeated draws collapse. For
                    // example, draws 2, 5, 2 give two colors. An empty color table makes
                    // colorCodeList.get throw, so onClickBtnInsertColor has to run first.
                    int colorCount = U.random(1, 4);
                    HashSet<Integer> colorIndexSet = new HashSet<>();
                    ColorCodeDao colorCodeDao = session.getColorCodeDao();
                    List<ColorCode> colorCodeList = colorCodeDao.loadAll();
                    for (int j = 0; j < colorCount; j++) {
                        colorIndexSet.add(U.random(0, colorCodeList.size()));
                    }
                    List<String> tuPColorNoList = new ArrayList<>();
                    for (Integer colorIndex : colorIndexSet) {
                        ColorCode cc = colorCodeList.get(colorIndex);
                        String tuPColorNo = insertTuPColor(tuPNo, cc.getColorCode(), cc.getColorName());   // 圖片顏色 #2
                        tuPColorNoList.add(tuPColorNo);
                    }

                    SizGroupDao sizGroupDao = session.getSizGroupDao();
                    QueryBuilder<SizGroup> qbSizGroup = sizGroupDao.queryBuilder();
                    qbSizGroup.where(SizGroupDao.Properties.Enab.eq(1));
                    List<SizGroup> sizGroupList = qbSizGroup.list();
                    // One size group is chosen among the enabled ones. An empty group table makes
                    // get throw here, so onClickBtnInsertSiz has to run first.
                    SizGroup sizGroup = sizGroupList.get(U.random(0, sizGroupList.size()));
                    String sizGroupNo = sizGroup.get_no();
                    SizDao sizDao = session.getSizDao();
                    QueryBuilder<Siz> qbSiz = sizDao.queryBuilder();
                    // Sizes with an empty name are excluded. insertSizAndGroup stores "" entries
                    // to fill six slots, so for example group 6 yields its four named sizes.
                    List<Siz> sizList = qbSiz
                            .where(SizDao.Properties.Enab.eq(1), SizDao.Properties.SizGroupNo.eq(sizGroupNo), SizDao.Properties.Siz.notEq(""))
                            .list();
                    List<String> tuPSizNoList = new ArrayList<>();
                    for (Siz siz : sizList) {
                        String tuPSizNo = insertTuPSiz(tuPNo, siz.getSiz(), siz.getSrt());             // 圖片尺碼 #3
                        tuPSizNoList.add(tuPSizNo);
                    }

                    // HuoPDtl 商品 dtl insert
                    int totalPcs = 0;
                    // One stock row is made per color and size pair. For example, 2 colors and 4
                    // sizes give 8 HuoPDtl rows, and their Pcs values add up to totalPcs.
                    for (String tuPColorNo : tuPColorNoList) {
                        for (String tuPSizNo : tuPSizNoList) {
                            int pcs = insertHuoPDtl(huoPNo, tuPColorNo, tuPSizNo);     // 商品 細項 insert #4
                            totalPcs += pcs;
                        }
                    }

                    // 貨品的健數 蓋進去
                    HuoPDao huoPDao = session.getHuoPDao();
                    // The product is reloaded and updated here because its total is only known
                    // after all stock rows have been inserted.
                    HuoP huoP = huoPDao.load(huoPNo);
                    huoP.setJianS(totalPcs);
                    huoPDao.update(huoP);

                    prgDialog.setProgress(i); // Set Progress Dialog Progress
                }
            } catch (Exception e) {
                e.printStackTrace();
                prgDialog.cancel();
            } finally {
                if (cursor != null) cursor.close();
                prgDialog.dismiss();
            }
        });
        thread.start();
    }

    /**
     * Inserts one stock row and returns the piece count it stored, so the caller can sum it. Rows
     * with zero pieces are still inserted, and onClickBtnInsertSales later skips them when drawing
     * sold pieces.
     */
    private int insertHuoPDtl(String huoPNo, String tuPColorNo, String tuPSizNo) {
        int pcs = U.random(0, 4); // 0 ~ 3 件
        HuoPDtl huoPDtl = new HuoPDtl();
        HuoPDtlDao huoPDtlDao = U.getDaoSession(getActivity()).getHuoPDtlDao();

        huoPDtl.set_no(UUID.randomUUID().toString());
        huoPDtl.setHuoPNo(huoPNo);
        huoPDtl.setTuPColorNo(tuPColorNo);
        huoPDtl.setTuPSizNo(tuPSizNo);
        huoPDtl.setPcs(pcs);
        huoPDtl.setEnab(1);
        huoPDtl.setPrgName(this.getClass().getName());
        huoPDtl.setCrtDay(U.now());
        huoPDtl.setUpdDay(U.now());
        huoPDtl.setUploadDay("");
        huoPDtl.setCheckDay("");
        huoPDtlDao.insert(huoPDtl);
        return pcs;
    }

    /**
     * Copies a size name and its sort number into a size row owned by one image, and returns the
     * new row key for use in the stock rows.
     */
    private String insertTuPSiz(String tuPNo, String siz, int srt) {
        String tuPSizNo = UUID.randomUUID().toString();
        TuPSizDao tuPSizDao = U.getDaoSession(getActivity()).getTuPSizDao();
        TuPSiz tuPSiz = new TuPSiz();

        tuPSiz.set_no(tuPSizNo);
        tuPSiz.setTuPNo(tuPNo);
        tuPSiz.setSiz(siz);
        tuPSiz.setSrt(srt);
        tuPSiz.setEnab(1);
        tuPSiz.setPrgName(this.getClass().getName());
        tuPSiz.setCrtDay(U.now());
        tuPSiz.setUpdDay(U.now());
        tuPSiz.setUploadDay("");
        tuPSiz.setCheckDay("");
        tuPSizDao.insert(tuPSiz);
        return tuPSizNo;
    }

    /**
     * Copies a color code and name into a color row owned by one image, and returns the new row
     * key for use in the stock rows.
     */
    private String insertTuPColor(String tuPNo, String colorCode, String colorName) {
        String tuPColorNo = UUID.randomUUID().toString();
        TuPColorDao tuPColorDao = U.getDaoSession(getActivity()).getTuPColorDao();
        TuPColor tuPColor = new TuPColor();

        tuPColor.set_no(tuPColorNo);
        tuPColor.setTuPNo(tuPNo);
        tuPColor.setColorCode(colorCode);
        tuPColor.setColorName(colorName);
        tuPColor.setEnab(1);
        tuPColor.setPrgName(this.getClass().getName());
        tuPColor.setCrtDay(U.now());
        tuPColor.setUpdDay(U.now());
        tuPColor.setUploadDay("");
        tuPColor.setCheckDay("");
        tuPColorDao.insert(tuPColor);
        return tuPColorNo;
    }

    /** insert 銷售 """ */
    void onClickBtnInsertSales() {
        // Each pass creates one sales slip with zero amounts and draws up to huoPCount products.
        // For each product it inserts a sales line at a discounted price, draws sold pieces from
        // the product's stock rows, and sets the line's piece count. Finally it sums the slip with
        // the SQL template and writes the amount as cash, card or a split. Any exception ends the
        // whole run.
        int count = Integer.parseInt(etSale.getText().toString());

        final ProgressDialog prgDialog = new ProgressDialog(getActivity());
        prgDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        prgDialog.setTitle("Please Wait....");
        prgDialog.setMax(count); // Progress Dialog Max Value
        prgDialog.show(); // Display Progress Dialog

        // Create a new Thread
        Thread thread = new Thread(() -> {
            try {
                DaoSession session = U.getDaoSession(getActivity());
                for (int i = 0; i < count; i++) {   // 假設賣出 count張單
                    // 建立銷售 單號
                    String xiaoSDNo = insertXiaoSD();

                    // 找出可以賣的 貨品
                    int huoPCount = U.random(1, 4);
                    HuoPDao huoPDao = session.getHuoPDao();
                    QueryBuilder<HuoP> huoPQb = huoPDao.queryBuilder();
                    huoPQb.where(HuoPDao.Properties.ShiFQY.eq(1));
                    String gongYSNo = tvGongYSNo.getText().toString();
                    if (!gongYSNo.equals("-1")) {
                        huoPQb.where(HuoPDao.Properties.GongYSNo.eq(gongYSNo));
                    }
                    List<HuoP> huoPList = huoPQb.list();
                    // Drawing the same list element twice yields the same object, so the set keeps
                    // it once, and a slip can end up with fewer products than huoPCount.
                    HashSet<HuoP> huoPSet = new HashSet<>();    // 可以賣的貨品
                    for (int j = 0; j < huoPCount; j++) { // 假設賣出的商品種類是 huoPCount種
                        huoPSet.add(huoPList.get(U.random(0, huoPList.size())));
                    }

                    XiaoSDDao xiaoSDDao = session.getXiaoSDDao();
                    // The slip is loaded back so that every line uses its XiaoHR date. The same
                    // object is updated with the payment amounts at the end of the pass.
                    XiaoSD xiaoSD = xiaoSDDao.load(xiaoSDNo);
                    String xiaoSR = xiaoSD.getXiaoHR();
                    HuoP huoP;
                    String huoPNo;
                    double xiaoSJ;
                    for (Iterator<HuoP> it = huoPSet.iterator(); it.hasNext(); ) {
                        huoP = it.next();
                        huoPNo = huoP.get_no();
                        double biaoZSJ = huoP.getBiaoZSJ();
                        // Math.random() / 2 lies in [0, 0.5), so the price factor lies in [0.5,
                        // 1.0). For example, a standard price of 200 and a random value of 0.3
                        // give 200 × 0.65 = 130 before formatting.
                        xiaoSJ = Double.parseDouble(U.formatNumber(getActivity(), 2, String.valueOf(biaoZSJ * (0.5 + Math.random() / 2))));  // 標準價 * 0.5~1
                        String xiaoSNo = insertXiaoS(xiaoSDNo, huoPNo, xiaoSJ, xiaoSR);   // 銷售細項

                        HuoPDtlDao dtlDao = session.getHuoPDtlDao();
                        QueryBuilder<HuoPDtl> dtlQb = dtlDao.queryBuilder();
                        List<HuoPDtl> dtlList = dtlQb.where(HuoPDtlDao.Properties.HuoPNo.eq(huoPNo), HuoPDtlDao.Properties.Enab.eq(1)).list();
                        if (dtlList.size() > 0) {
                            int totalPcs = 0;
                            int pick;
                            String tuPNo;
                            String tuPColorNo;
                            String tuPSizNo;
                            for (HuoPDtl dtl : dtlList) {
                                tuPNo = huoP.getTuPNo();
                                tuPColorNo = dtl.getTuPColorNo();
                                tuPSizNo = dtl.getTuPSizNo();
                                pick = 0;
                                // Stock rows with zero or fewer pieces skip the draw, so pick
                                // stays 0 for them.
                                if (dtl.getPcs() > 0) {
                                    pick = U.random(0, dtl.getPcs());
                                }
                                totalPcs += pick;
                                // Only positive picks create sales detail rows, and zero picks add
                                // nothing to the total. The total then replaces the provisional
                                // piece count that insertXiaoS wrote. If the product has no
                                // enabled stock rows, the provisional count stays.
                                if (pick > 0) {
                                    insertXiaoSDtl(xiaoSNo, tuPNo, tuPColorNo, tuPSizNo, pick);
                                }
                            }

                            XiaoSDao xiaoSDao = session.getXiaoSDao();
                            XiaoS xiaoS = xiaoSDao.load(xiaoSNo);
                            xiaoS.setXiaoSJS(totalPcs);
                            xiaoSDao.update(xiaoS);
                        }
                    }

                    // 銷售單 補上總金額
                    Where where = new Where(sql);
                    where = where.append(String.format(" and %s = '%s'",
                            XiaoSDao.Properties.XiaoSDNo.columnName,
                            xiaoSDNo));
                    // The appended condition limits the sum to this slip's lines, and the "sum"
                    // column of the first result row is parsed as a double. For example, lines of
                    // 130 × 2 and 80 × 1 give 340.
                    Row row = new Row(getActivity(), where.toString());
                    double sumAll = Double.parseDouble(row.get(0).getString("sum"));
                    // set XianJ, ShuaK, ShouXF
                    int type = U.random(0, 3); // 0, 1, 2
                    // Type 0 puts the whole amount in cash (XianJ) and type 1 puts it on card
                    // (ShuaK). Any other value splits it in half, for example 340 becomes 170 and
                    // 170, and also sets ShouXF to 1.
                    if (type == 0) {
                        xiaoSD.setXianJ(Double.parseDouble(U.formatNumber(getActivity(), 2, String.valueOf(sumAll))));
                    } else if (type == 1) {
                        xiaoSD.setShuaK(Double.parseDouble(U.formatNumber(getActivity(), 2, String.valueOf(sumAll))));
                    } else {
                        xiaoSD.setXianJ(Double.parseDouble(U.formatNumber(getActivity(), 2, String.valueOf(sumAll / 2))));
                        xiaoSD.setShuaK(Double.parseDouble(U.formatNumber(getActivity(), 2, String.valueOf(sumAll / 2))));
                        xiaoSD.setShouXF(1d);
                    }
                    xiaoSDDao.update(xiaoSD);
                    prgDialog.setProgress(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
                prgDialog.cancel();
            } finally {
                prgDialog.dismiss();
            }
        });
        thread.start();
    }

    /**
     * Inserts one sales detail row. Exceptions are printed and swallowed, so one failed row does
     * not stop the slip, but the caller has already counted its pieces.
     */
    private void insertXiaoSDtl(String xiaoSNo, String tuPNo, String tuPColorNo, String tuPSizNo, int pick) {
        try {
            DaoSession session = U.getDaoSession(getActivity());
            XiaoSDtlDao dtlDao = session.getXiaoSDtlDao();
            XiaoSDtl dtl = new XiaoSDtl();
            dtl.set_no(UUID.randomUUID().toString());
            dtl.setXiaoSNo(xiaoSNo);
            dtl.setTuPNo(tuPNo);
            dtl.setTuPColorNo(tuPColorNo);
            dtl.setTuPSizNo(tuPSizNo);
            dtl.setPcs(pick);
            dtl.setEnab(1);
            dtl.setPrgName(getClass().getName());
            dtl.setCrtDay(U.now());
            dtl.setUpdDay(U.now());
            dtl.setUploadDay("");
            dtl.setCheckDay("");
            dtlDao.insert(dtl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The key is generated before the try, so it is returned even when the insert fails. The
     * random piece count jS is provisional until onClickBtnInsertSales writes the real total.
     * LiDYY and ShiFQY are set to 1, which is what the sum query and genXiaoSListForRefund filter
     * on. PanDDNo uses the "-1" placeholder.
     */
    private String insertXiaoS(String xiaoSDNo, String huoPNo, double xiaoSJ, String xiaoHR) {
        String xiaoSNo = UUID.randomUUID().toString();
        try {
            DaoSession session = U.getDaoSession(getActivity());

            int jS = U.random(1, 4);
            XiaoSDao xiaoSDao = session.getXiaoSDao();
            XiaoS xiaoS = new XiaoS();
            xiaoS.set_no(xiaoSNo);
            xiaoS.setXiaoSDNo(xiaoSDNo);
            xiaoS.setHuoPNo(huoPNo);
            xiaoS.setShiJXSJ(xiaoSJ);
            xiaoS.setXiaoSR(xiaoHR);
            xiaoS.setXiaoSJS(jS);
            xiaoS.setLiDYY(1);
            xiaoS.setShiFQR(0);
            xiaoS.setShiFQY(1);
            xiaoS.setPanDDNo("-1");
            xiaoS.setPrgName(getClass().getName());
            xiaoS.setCrtDay(U.now());
            xiaoS.setUpdDay(U.now());
            xiaoS.setUploadDay("");
            xiaoS.setCheckDay("");
            xiaoSDao.insert(xiaoS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xiaoSNo;
    }

    /**
     * Creates a slip header dated by getRandomDate. Its number comes from getXiaoSDNum on a new
     * KeyInSaleFrag_ instance, created only for that call. The customer is either a random enabled
     * customer or "-1". Amounts start at 0. Failures are printed, and the pre-generated key is
     * still returned and logged.
     */
    private String insertXiaoSD() {
        String xiaoSDNo = UUID.randomUUID().toString();
        try {
            DaoSession session = U.getDaoSession(getActivity());
            XiaoSDDao xiaoSDDao = session.getXiaoSDDao();
            XiaoSD xiaoSD = new XiaoSD();
            String xiaoHR = getRandomDate();

            KeyInSaleFrag keyInSaleFrag = new KeyInSaleFrag_();
            String num = keyInSaleFrag.getXiaoSDNum();   // 單號

            xiaoSD.set_no(xiaoSDNo);
            xiaoSD.setXiaoSDBH(num);
            xiaoSD.setXiaoHR(xiaoHR);
            xiaoSD.setXiaoSDBZ(U.random(0, 2) > 0 ? "" : "note = " + xiaoSDNo.substring(0, U.random(0, xiaoSDNo.length())));
            xiaoSD.setKeHNo(U.random(0, 2) > 0 ? getRandomKeHNo() : "-1");
            xiaoSD.setShiFQY(1);
            // 還沒決定金額，先 0
            xiaoSD.setXianJ(0D);
            xiaoSD.setShuaK(0D);
            // 最後商品清單做完之後再設 最終金額
            xiaoSD.setPrgName(getClass().getName());
            xiaoSD.setCrtDay(U.now());
            xiaoSD.setUpdDay(U.now());
            xiaoSD.setUploadDay("");
            xiaoSD.setCheckDay("");
            xiaoSDDao.insert(xiaoSD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "=========> insertXiaoSD : " + xiaoSDNo);
        return xiaoSDNo;
    }

    /** insert 客戶 """ */
    void onClickBtnInsertCustomer() {
        // Makes one pass over peopleNameList, which init fills, using a spinner with no maximum.
        // For each name, the phone, the name itself and the note may each be blanked by a draw.
        // The image cursor searches for "people" pictures and is closed in finally.
        final ProgressDialog prgDialog = new ProgressDialog(getActivity());
        prgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        prgDialog.show(); // Display Progress Dialog

        // Create a new Thread
        Thread thread = new Thread(() -> {
            Cursor cursor = null;
            try {
                cursor = getGalleryCursor("people");
                for (String xingM : peopleNameList) {
                    int nullPhone = U.random(0, 7);
                    String shouJH = nullPhone == 0 ? "" : generatePhone();
                    int nullName = U.random(0, 15);
                    // A blanked name becomes "". Because insertCustomer skips names that already
                    // exist, only the first blank-name customer is stored and later ones are
                    // dropped.
                    xingM = nullName == 0 ? "" : xingM;
                    int nullBeiZ = U.random(0, 7);
                    String beiZ = nullBeiZ == 0 ? "" : noteList.get(U.random(0, noteList.size()));
                    insertCustomer(shouJH, xingM, beiZ, cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
                prgDialog.cancel();
            } finally {
                if (cursor != null) cursor.close();
                prgDialog.dismiss();
            }
        });
        thread.start();
    }

    /** insert 顧客 subMethod """ */
    private void insertCustomer(String shouJH, String xingM, String beiZ, Cursor cursor) {
        try {
            QueryBuilder<KeH> qb = U.getDaoSession(getContext()).getKeHDao().queryBuilder();
            qb.where(KeHDao.Properties.XingM.eq(xingM));
            List<KeH> list = qb.list();
            if (list.size() > 0) {
                return;
            }

            // 圖片 insert
            String tuPNo = "-1";
            int i = U.random(0, 4);
            if (i > 0) {
                tuPNo = insertTuP(getBitMapFromCursor(cursor));
            }

            DaoSession session = U.getDaoSession(getActivity());

            KeHDao keHDao = session.getKeHDao();
            KeH keH = new KeH();
            keH.set_no(UUID.randomUUID().toString());
            keH.setShouJH(shouJH);
            keH.setXingM(xingM);
            keH.setBeiZ(beiZ);
            keH.setTuPNo(tuPNo);
            keH.setShiFQY(1);
            keH.setPrgName(getClass().getName());
            keH.setCrtDay(U.now());
            keH.setUpdDay(U.now());
            keH.setUploadDay("");
            keH.setCheckDay("");
            keHDao.insert(keH);
            Log.d(TAG, " =============> insertCustomer : " + xingM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 隨機取得電話號碼 */
    private String generatePhone() {
        DecimalFormat decimalFormat = new DecimalFormat("00000000000");
        double random = Math.random() * Math.pow(10, 11);
        String tel = decimalFormat.format(random);
        int format = U.random(0, 4);
        if (format == 0) {
            tel = "+86" + tel;
        } else if (format == 1) {
            tel = "+886 " + tel;
        } else if (format == 2) {
            tel = "0086 " + tel;
        }
        return tel;
    }

    /** 產生隨機數字 String: 位數 <= 0 或 >= 15 時回傳 "" */
    private String genRandomNum(int decimals) {
        final int min = 0;
        final int max = 10;
        String randomVal = "";
        if (decimals <= 0 || decimals >= 15) return randomVal;
        try {
            for (int i = 0; i < decimals; i++) {
                int random = U.random(min, max);
                randomVal = String.format("%s%s", randomVal, String.valueOf(random));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return randomVal;
    }

    /** 登出: 清除 account 的資料 */
    void setBtnLogout() {
        DaoSession session = U.getDaoSession(getActivity());
        AccountDao accountDao = session.getAccountDao();
        List<Account> accountList = accountDao.loadAll();
        if (accountList.size() == 0) return;
        try {
            Account account = accountList.get(0);
            account.setUId("");
            account.set_id("");
            account.setMail("");
            account.setMailStatus("");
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
            account.setPrgName(this.getClass().getName());
            account.setUpdDay(U.now());
            account.setUploadDay("");
            accountDao.update(account);
            U.alert(getActivity(), "Log out success!!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** insert 供應商 """ */
    void onClickBtnGongYS() {
        final ProgressDialog prgDialog = new ProgressDialog(getActivity());
        prgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        prgDialog.show(); // Display Progress Dialog

        // Create a new Thread
        Thread thread = new Thread(() -> {
            Cursor cursor = null;
            try {
                cursor = getGalleryCursor("people");
                for (String gongYSMC : storeNameList) {
                    int nullAddress = U.random(0, 5);
                    String gongYSDZ = nullAddress == 0 ? "" : addressList.get(U.random(0, addressList.size()));
                    int nullRName = U.random(0, 5);
                    String lianLRXM = nullRName == 0 ? "" : peopleNameList.get(U.random(0, peopleNameList.size()));
                    int nullRPhone = U.random(0, 3);
                    String lianLRDH = nullRPhone == 0 ? generatePhone() : "";
                    nullRPhone = U.random(0, 3);
                    String lianLRDH2 = nullRPhone == 0 ? generatePhone() : "";
                    nullRPhone = U.random(0, 5);
                    String lianLRDH3 = nullRPhone == 0 ? generatePhone() : "";
                    int nullBeiZ = U.random(0, 3);
                    String beiZ = nullBeiZ > 0 ? noteList.get(U.random(0, noteList.size())) : "";
                    int shiFQY = U.random(0, 10) == 0 ? 0 : 1;
                    insertGongYS(gongYSMC, gongYSDZ, lianLRXM, lianLRDH, lianLRDH2, lianLRDH3, beiZ, shiFQY, cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
                prgDialog.cancel();
            } finally {
                if (cursor != null) cursor.close();
                prgDialog.dismiss();
            }
        });
        thread.start();
    }

    /** insert 供應商 subMethod """ */
    private void insertGongYS(String gongYSMC, String gongYSDZ, String lianLRXM, String lianLRDH, String lianLRDH2, String lianLRDH3, String beiZ, int shiFQY, Cursor cursor) {
        GongYSDao gongYSDao = U.getDaoSession(getActivity()).getGongYSDao();
        QueryBuilder<GongYS> qb = gongYSDao.queryBuilder();
        qb.where(GongYSDao.Properties.GongYSMC.eq(gongYSMC));
        List<GongYS> list = qb.list();
        if (list.size() > 0) {
            return;
        }
        try {
            String tuPNo = "-1";
            int ran = U.random(0, 4);
            if (ran > 0) {   // 有 tuP
                tuPNo = insertTuP(getBitMapFromCursor(cursor));
            }

            GongYS gongYS = new GongYS();
            gongYS.set_no(UUID.randomUUID().toString());
            gongYS.setGongYSMC(gongYSMC);
            gongYS.setGongYSDZ(gongYSDZ);
            gongYS.setLianLRXM(lianLRXM);
            gongYS.setLianLRDH(lianLRDH);
            gongYS.setLianLRDH2(lianLRDH2);
            gongYS.setLianLRDH3(lianLRDH3);
            gongYS.setBeiZ(beiZ);
            gongYS.setShiFQY(shiFQY);
            gongYS.setTuPNo(tuPNo);
            gongYS.setCrtDay(U.now());
            gongYS.setUpdDay(U.now());
            gongYS.setPrgName(getClass().getName());
            gongYS.setUploadDay("");
            gongYS.setCheckDay("");
            gongYSDao.insert(gongYS);
            Log.d(TAG, "=======> insertSupplier : " + gongYSMC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** insert 顏色 """ */
    void onClickBtnInsertColor() {
        insertColor("#ff6347", "tomato reeeeeed!!!!!!");
        insertColor("#c71585", "mediumvioletred-mediumvioletred");
        insertColor("#ff1493", "deeeeeeep piiiiiiiiiink");
        insertColor("#f4a460", "棕色的樣子阿阿阿阿阿阿阿");
        insertColor("#daa520", "goldenrod yellllllloooooow!!");
        insertColor("#d2691e", "巧克力的黃色 喔耶");
        insertColor("#8b4513", "saddlebrown saddlebrown saddlebrown");
        insertColor("#808000", "olive-olive olive olive");
    }

    /** insert 顏色 subMethod, 已有相同顏色就不新增 """ */
    private void insertColor(String colorCode, String colorName) {
        DaoSession session = U.getDaoSession(getContext());
        QueryBuilder<ColorCode> qb = session.getColorCodeDao().queryBuilder();
        qb.where(ColorCodeDao.Properties.ColorCode.eq(colorCode),
                ColorCodeDao.Properties.ColorName.eq(colorName),
                ColorCodeDao.Properties.Enab.eq(1));
        if (qb.list().size() > 0) {
            return;
        }

        ColorCodeDao colorCodeDao = session.getColorCodeDao();
        ColorCode cc = new ColorCode();
        String colorNo = UUID.randomUUID().toString();
        cc.set_no(colorNo);
        cc.setColorCode(colorCode);
        cc.setColorName(colorName);
        cc.setEnab(1);
        cc.setClickDay(U.now());
        cc.setPrgName(getClass().getName());
        cc.setCrtDay(U.now());
        cc.setUpdDay(U.now());
        cc.setUploadDay("");
        cc.setCheckDay("");
        colorCodeDao.insert(cc);
        Log.d(TAG, "=====> insertColor : " + colorNo);
    }

    /** insert 尺碼群組及尺碼, 啟用中的群組少於 6 個時才做 """ */
    void onClickBtnInsertSiz() {
        QueryBuilder<SizGroup> qb = U.getDaoSession(getActivity()).getSizGroupDao().queryBuilder();
        if (qb.where(SizGroupDao.Properties.Enab.eq(1)).list().size() < 6) {
            final ProgressDialog prgDialog = new ProgressDialog(getActivity());
            prgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            prgDialog.show(); // Display Progress Dialog

            // Create a new Thread
            Thread thread = new Thread(() -> {
                try {
                    // Empty strings keep each size at a fixed slot index. They are stored as Siz
                    // rows, and onClickBtnInsertHuoP filters them out.
                    insertSizAndGroup(6, new String[]{"1m", "3m", "5m", "7m", "", ""});
                    insertSizAndGroup(7, new String[]{"", "5", "7", "9", "11", "13"});
                    insertSizAndGroup(8, new String[]{"3/6", "6/12", "12/18", "18/24", "", ""});
                    insertSizAndGroup(9, new String[]{"100", "110", "120", "130", "140", "150"});
                    insertSizAndGroup(10, new String[]{"90-100", "95-105", "105-115", "115-125", "125-135", "145-155"});
                    insertSizAndGroup(11, new String[]{"47~53", "49~55", "53~59", "57~62", "61~67", "65~72"});
                    insertSizAndGroup(12, new String[]{"B", "C", "D", "E", "F", "G"});
                    insertSizAndGroup(13, new String[]{"1XL", "2XL", "3XL", "4XL", "5XL", ""});
                    insertSizAndGroup(14,
                            new String[]{"6400000/M", "7000000/L", "7600000/XL", "8200000/XXL", "9000000/XXXL", ""});
                } catch (Exception e) {
                    e.printStackTrace();
                    prgDialog.cancel();
                } finally {
                    prgDialog.dismiss();
                }
            });
            thread.start();
        } else {
            U.alert(getActivity(), "let sizGroup < 6 !!");
        }
    }

    /**
     * Inserts one group and then one Siz per array entry, including empty ones, passing each
     * entry's position as its index.
     */
    private void insertSizAndGroup(int group, String[] sizes) {
        String sizGroupNo = insertSizGroup(group);
        for (int i = 0; i < sizes.length; i++) {
            insertSiz(sizGroupNo, group, i, sizes[i]);
        }
    }

    private String insertSizGroup(int group) {
        String sizGroupNo = UUID.randomUUID().toString();
        SizGroupDao sizGroupDao = U.getDaoSession(getActivity()).getSizGroupDao();
        SizGroup sizGroup = new SizGroup();
        sizGroup.set_no(sizGroupNo);
        sizGroup.setGroup(group);
        sizGroup.setEnab(1);
        sizGroup.setPrgName(getClass().getName());
        sizGroup.setCrtDay(U.now());
        sizGroup.setUpdDay(U.now());
        sizGroup.setUploadDay("");
        sizGroup.setCheckDay("");
        sizGroupDao.insert(sizGroup);
        return sizGroupNo;
    }

    /**
     * Inserts one size row under a group. Its sort number is the group and index written side by
     * side as text: group 9 with index 2 gives "92", and group 12 with index 5 gives "125". Groups
     * 6 to 9 produce two-digit numbers (60 to 95) and groups 10 to 14 produce three-digit ones, so
     * sort numbers from different groups do not interleave.
     */
    private void insertSiz(String sizGroupNo, int group, int index, String sizName) {
        SizDao sizDao = U.getDaoSession(getActivity()).getSizDao();
        Siz siz = new Siz();
        siz.set_no(UUID.randomUUID().toString());
        siz.setSizGroupNo(sizGroupNo);
        siz.setSiz(sizName);
        siz.setSrt(Integer.parseInt(String.valueOf(group) + String.valueOf(index)));   // 群組 + 順序
        siz.setEnab(1);
        siz.setPrgName(getClass().getName());
        siz.setCrtDay(U.now());
        siz.setUpdDay(U.now());
        siz.setUploadDay("");
        siz.setCheckDay("");
        sizDao.insert(siz);
    }

    /** insert 收支分類 """ */
    void onClickBtnShouZFL() {
        final ProgressDialog prgDialog = new ProgressDialog(getActivity());
        prgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        prgDialog.show(); // Display Progress Dialog

        // Create a new Thread
        Thread thread = new Thread(() -> {
            try {
                insertShouZFL("裝修", 2, 0, 9);
                insertShouZFL("股東投資", 1, 0, 9);
                insertShouZFL("意外撿到錢", 1, 0, 9);
                insertShouZFL("客人獎賞, 爽歪歪", 1, 0, 9);
                insertShouZFL("日常用品", 2, 0, 9);
                insertShouZFL("電器類", 2, 0, 9);
                insertShouZFL("日常維修", 2, 0, 9);
                insertShouZFL("交通費", 2, 0, 9);
                insertShouZFL("三餐", 2, 0, 9);
                insertShouZFL("水電網路", 2, 0, 9);
                insertShouZFL("清掃清潔", 2, 0, 9);
                insertShouZFL("員工薪資", 2, 0, 9);
                insertShouZFL("廣告", 2, 0, 9);
                insertShouZFL("付給政府的灰色地帶紅包", 2, 0, 9);
                insertShouZFL("衣服汙損清潔", 2, 0, 9);
                insertShouZFL("文具", 2, 0, 9);
                insertShouZFL("掛衣勾", 2, 0, 9);
                insertShouZFL("掃地用具", 2, 0, 9);
                insertShouZFL("停車費", 2, 0, 9);
                insertShouZFL("雜七雜八", 2, 0, 9);
                insertShouZFL("有的沒有的", 2, 0, 9);
                insertShouZFL("垃圾清運", 2, 0, 9);
                insertShouZFL("請客戶吃飯", 2, 0, 9);
                insertShouZFL("店面租金", 2, 0, 9);
                insertShouZFL("電器維修", 2, 0, 9);
                insertShouZFL("客人的破壞", 2, 0, 9);
                insertShouZFL("Cost and management costs", 2, 0, 9);
                insertShouZFL("Non-operating income and expenses", 2, 0, 9);
                insertShouZFL("Menu, leaflets printing, installation of water and electricity costs", 2, 0, 9);
                insertShouZFL("Learn technology tuition", 2, 0, 9);
                insertShouZFL("Large-scale shop equipment procurement costs, such as air conditioners, refrigerators",
                        2, 0, 9);
                insertShouZFL("Shop furniture purchasing costs", 2, 0, 9);
                insertShouZFL("Signs, billboards and other production costs", 2, 0, 9);
                insertShouZFL("Decoration, layout, hardware purchase", 2, 0, 9);
                insertShouZFL("Personnel, materials, sales", 2, 0, 9);
                insertShouZFL("daily supplies", 2, 0, 9);
                insertShouZFL("Electrical category", 2, 0, 9);
                insertShouZFL("Transportation costs", 2, 0, 9);
                insertShouZFL("Hydropower network", 2, 0, 9);
                insertShouZFL("Employee Salary", 2, 0, 9);
                insertShouZFL("Clothes dirty cleaning", 2, 0, 9);
                insertShouZFL("stationery", 2, 0, 9);
                insertShouZFL("Hanging hook", 2, 0, 9);
                insertShouZFL("parking fee", 2, 0, 9);
                insertShouZFL("Electrical maintenance", 2, 0, 9);
                insertShouZFL("Store rent", 2, 0, 9);
                insertShouZFL("advertising", 2, 0, 9);
                insertShouZFL("Three meals a day", 2, 0, 9);
                insertShouZFL("Arrange goods on the shelf", 2, 0, 9);
            } catch (Exception e) {
                e.printStackTrace();
                prgDialog.cancel();
            } finally {
                prgDialog.dismiss();
            }
        });
        thread.start();
    }

    /** insert 收支分類 subMethod, 名稱重複就不新增 """ */
    private void insertShouZFL(String shouZFLMC, int fenL, int shanC, int paiX) {
        if (shouZFLMC.length() == 0) {
            return;
        }
        DaoSession session = U.getDaoSession(getActivity());
        ShouZFLDao shouZFLDao = session.getShouZFLDao();
        for (ShouZFL shouZFL : shouZFLDao.queryBuilder().list()) {
            if (shouZFL.getShouZFLMC().equals(shouZFLMC)) {
                return;
            }
        }

        session.getDatabase().beginTransaction();
        ShouZFL shouZFL = new ShouZFL();
        shouZFL.set_no(UUID.randomUUID().toString());
        shouZFL.setShouZFLMC(shouZFLMC);
        shouZFL.setFenL(fenL);
        shouZFL.setShanC(shanC);
        shouZFL.setShiFQY(1);
        shouZFL.setPaiX(paiX);
        shouZFL.setCrtDay(U.now());
        shouZFL.setUpdDay(U.now());
        shouZFL.setPrgName(getClass().getName());
        shouZFL.setUploadDay("");
        shouZFL.setCheckDay("");
        shouZFLDao.insert(shouZFL);
        session.getDatabase().setTransactionSuccessful();
        session.getDatabase().endTransaction();
    }

    /** insert 貨品分類 """ */
    void onClickBtnHuoPFL() {
        final ProgressDialog prgDialog = new ProgressDialog(getActivity());
        prgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        prgDialog.show(); // Display Progress Dialog

        // Create a new Thread
        Thread thread = new Thread(() -> {
            try {
                for (String fenLMC : clothingTypeList) {
                    insertHuoPFL(fenLMC, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                prgDialog.cancel();
            } finally {
                prgDialog.dismiss();
            }
        });
        thread.start();
    }

    /** insert 貨品分類 subMethod, 名稱重複就不新增 """ */
    private void insertHuoPFL(String fenLMC, int shiFQY) {
        if (fenLMC.length() == 0) {
            return;
        }
        FenLDao fenLDao = U.getDaoSession(getActivity()).getFenLDao();
        QueryBuilder<FenL> qb = fenLDao.queryBuilder();
        if (qb.where(FenLDao.Properties.FenLMC.eq(fenLMC)).list().size() > 0) {
            return;
        }

        FenL fenL = new FenL();
        fenL.set_no(UUID.randomUUID().toString());
        fenL.setFenLMC(fenLMC);
        fenL.setShiFQY(shiFQY);
        fenL.setCrtDay(U.now());
        fenL.setUpdDay(U.now());
        fenL.setPrgName(getClass().getName());
        fenL.setUploadDay("");
        fenL.setCheckDay("");
        fenLDao.insert(fenL);
        Log.d(TAG, "=====> insertFenL : " + fenLMC);
    }

    /** insert 收支 """ */
    void onClickBtnInsertShouZ() {
        if (etShouZ.getText().length() == 0) {
            return;
        }
        int count = Integer.parseInt(etShouZ.getText().toString());

        final ProgressDialog prgDialog = new ProgressDialog(getActivity());
        prgDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        prgDialog.setTitle("Please Wait....");
        prgDialog.setMax(count); // Progress Dialog Max Value
        prgDialog.show(); // Display Progress Dialog

        // Create a new Thread
        Thread thread = new Thread(() -> {
            try {
                for (int i = 0; i < count; i++) {
                    try {
                        insertShouZ();
                        prgDialog.setProgress(i); // Set Progress Dialog Progress
                    } catch (Exception e) {
                        e.printStackTrace();
                        prgDialog.cancel();
                        break;
                    }
                }
            } finally {
                prgDialog.dismiss();
            }
        });
        thread.start();
    }

    /** insert 收支 subMethod """ */
    private void insertShouZ() {
        ShouZDao shouZDao = U.getDaoSession(getActivity()).getShouZDao();
        ShouZ shouZ = new ShouZ();
        String shouZNo = UUID.randomUUID().toString();
        shouZ.set_no(shouZNo);
        shouZ.setShouZFLNo(getRandomIncomeFenLNo());
        // With etDigits set to "4", genRandomNum returns four digits, for example "0305", which
        // becomes 305.0. A digit count outside 1 to 14 returns "", and parseDouble throws
        // NumberFormatException, which stops the loop.
        shouZ.setJinE(Double.parseDouble(genRandomNum(Integer.parseInt(etDigits.getText().toString()))));
        shouZ.setBeiZ(getRandomShouZNote(shouZNo));
        shouZ.setRiQ(getRandomDate());
        shouZ.setShiFQY(1);
        shouZ.setCrtDay(U.now());
        shouZ.setUpdDay(U.now());
        shouZ.setPrgName(getClass().getName());
        shouZ.setUploadDay("");
        shouZ.setCheckDay("");
        shouZDao.insert(shouZ);
    }

    /** 隨機取得收支備註 """ */
    private String getRandomShouZNote(String shouZNo) {
        String shouZNote = U.random(0, 3) > 0 ? "NOTE == " + shouZNo.substring(0, U.random(0, shouZNo.length())) : "";
        Log.d(TAG, "=========> shouZNote : " + shouZNote);
        return shouZNote;
    }

    /** 隨機取得未刪除的收支分類 _id, 失敗時回傳 "-1" """ */
    private String getRandomIncomeFenLNo() {
        String incomeFenLNo;
        try {
            QueryBuilder<ShouZFL> qb = U.getDaoSession(getActivity()).getShouZFLDao().queryBuilder();
            List<ShouZFL> list = qb.where(ShouZFLDao.Properties.ShanC.eq(0)).list();
            incomeFenLNo = list.get(U.random(0, list.size())).get_no();
        } catch (Exception e) {
            e.printStackTrace();
            incomeFenLNo = "-1";
        }
        return incomeFenLNo;
    }

    /** 隨機取得日期: 有選日期區間就從區間內挑, 否則從去年到今年隨機產生 """ */
    private String getRandomDate() {
        String randomDate;
        if (tvDayBegin.getText().toString().length() > 0) {
            randomDate = dateList.get(U.random(0, dateList.size())) + " 00:00:00";
        } else {
            int year = Integer.parseInt(U.now("yyyy"));
            randomDate = String.valueOf(U.random(year - 1, year + 1)) + "/" + get2Num(U.random(1, 13)) + "/"
                    + get2Num(U.random(1, 29)) + " 00:00:00";
        }
        Log.d(TAG, " ======> getRandomDate : " + randomDate);
        return randomDate;
    }

    /** 補成兩位數 */
    private String get2Num(int num) {
        String numStr = String.valueOf(num);
        return numStr.length() == 1 ? "0" + numStr : numStr;
    }

    /** 抓出地址 list 資料 */
    private List<String> genAddressList() {
        List<String> addressList = new ArrayList<>();
        addressList.add("Yuen Long, New Territories Address: 512,516, Castle Peak Road (Hung Shui Kiu)");
        addressList.add("元朗區洪水橋段 洪水橋段512,516號");
        addressList.add("Address: 512,516,Castle Peak Road (Hung Shui Kiu),Yuen Long, New Territories");
        addressList.add("九龍城區衙前塱道 衙前塱道62號");
        addressList.add("Address: 62,Nga Tsin Long Rd,Kowloon City, Kowloon");
        addressList.add("臺北市中正區忠孝西路1段120號1樓");
        addressList.add("臺北市中正區信義路2段163號");
        addressList.add("臺北市萬華區長沙街2段156、158、160、162號");
        addressList.add("臺北市萬華區廣州街67號");
        addressList.add("Chiang Kai-shek, Chungking-gu, Taipei 43, Sec 2");
        addressList.add("臺北市中正區忠孝東路1段2號(監察院東側，面向鎮江街)");
        addressList.add("Zhongzheng District, Taipei Zhongxiao East Road, No. 1 (on the eastern side of the hospital, facing Zhenjiang Street)");
        addressList.add("臺北市松山區民權東路3段124之1、2號");
        addressList.add("Songshan District, Taipei Citizen East Road 3, Section 124, 1,2");
        addressList.add("臺北市中山區北安路630巷10號");
        addressList.add("臺北市信義區松廉路76號(信義投遞中心)");
        addressList.add("No. 76 Songlian Road, Xinyi District, Taipei (Xinyi Delivery Center)");
        addressList.add("臺北市北投區知行路293巷9弄11號");
        addressList.add("Beitou District of Taipei Zhixing Road 293, Lane 9, Lane 11");
        addressList.add("臺北市北投區致遠一路1段121號");
        addressList.add("Beitou District, Taipei City Zhiyuan all the way to No. 121, Section 1");
        addressList.add("Distrito de Beitou, ciudad de Taipei Zhiyuan hasta llegar al número 121, sección 1");
        addressList.add("香港中環干諾道中 8 號遮打大廈地鋪 G3 店");
        addressList.add("Shop G3, Ground Floor, Chater House, 8 Connaught Road Central, Hong Kong");
        addressList.add("Compre G3, planta baja, Chater House, 8 Connaught Road Central, Hong Kong");
        addressList.add("香港中環金融街 8 號國際金融中心商場二樓 2041 店");
        addressList.add("Compre 2041, Nivel 2, IFC Mall, 8 Finance Street, Central, Hong Kong");
        addressList.add("Shop 2041, Level 2, IFC Mall, 8 Finance Street, Central, Hong Kong");
        addressList.add("香港金鐘金鐘道 88 號太古廣場三樓 325 店");
        addressList.add("Shop 325, 3rd Floor, Pacific Place, 88 Queensway, Admiralty, Hong Kong");
        addressList.add("Compre 325, 3er piso, Pacific Place, 88 Queensway, Almirantazgo, Hong Kong");
        addressList.add("香港銅鑼灣希慎道 33 號利園商場地铺 G09 店");
        addressList.add("Compre G09, planta baja, Lee Garden, 33 Hysan Avenue, Causeway Bay, Hong Kong");
        addressList.add("Shop G09, Ground Floor, Lee Garden, 33 Hysan Avenue, Causeway Bay, Hong Kong");
        addressList.add("九龍尖沙咀梳士巴利道半島酒店地铺 W16 & W18 店");
        addressList.add("W16 & W18, Ground Floor, Salisbury Road, Tsim Sha Tsui, Kowloon");
        addressList.add("W16 y W18, planta baja, Salisbury Road, Tsim Sha Tsui, Kowloon");
        addressList.add("澳門外港填海區仙德麗街永利名店街 3 號商鋪");
        addressList.add("Reclamación externa de Macao Xian Deli Street, Wynn Street, tiendas n. ° 3");
        addressList.add("Macau Outer Reclamation Xian Deli Street, Wynn Street, No. 3 shops");
        addressList.add("澳門氹仔望德聖母灣大馬路威尼斯人度假村酒店大運河購物中心三樓 2006 鋪");
        addressList.add("Shop 2006, 3rd Floor, Grand Canal Shopping Center, The Venetian Macao Resort, Causeway Bay, Cadet, Macau");
        addressList.add("Tienda 2006, 3er piso, Grand Canal Shopping Center, The Venetian Macao Resort, Causeway Bay, Cadet, Macau");
        addressList.add("澳門外港新填海區沙格斯大馬路及孫逸仙大樓 B 區 B2 街區 B 地段 壹號廣場地下 G9 - G10 號鋪");
        addressList.add("Compre G9 - G10, G / F, Un bloque, Bloque B2, Área B2, Bloque B, Edificio Sun Yat-Sun, Área de recuperación, Puerto exterior, Macao");
        addressList.add("Shop G9 - G10, G / F, One Block, Block B2, Area B2, Block B, Sun Yat-Sun Building, Reclamation Area, Outer Harbor, Macau");
        addressList.add("中國上海市闸北区七浦路179号");
        addressList.add("China, Zhabei District, Shanghai Qipu Road 179");
        addressList.add("China, distrito de Zhabei, Shanghai Qipu Road 179");
        addressList.add("阿鲁姆干路12号 狮山工业大厦B座 #01-01 新加坡409958邮区");
        addressList.add("Arum Road No. 12 Shishan Industrial Building, Bloque B # 01-01 Singapur 409958 área postal");
        addressList.add("Arum Road No. 12 Shishan Industrial Building, Block B # 01-01 Singapore 409958 postal area");
        return addressList;
    }

    /** 抓出店名 list 資料 """ */
    private List<String> genStoreNameList() {
        List<String> storeNameList = new ArrayList<>();
        storeNameList.add("藍色韻律");
        storeNameList.add("同城回憶");
        storeNameList.add("橙色回憶精品屋");
        storeNameList.add("搜羅天下精品屋");
        storeNameList.add("莫失莫忘精品店");
        storeNameList.add("兩個女生");
        storeNameList.add("柏拉圖的永恆");
        storeNameList.add("心想事成精品屋");
        storeNameList.add("飾飾順心");
        storeNameList.add("豬豬精品屋");
        storeNameList.add("衣紗美爾");
        storeNameList.add("尚東尚西");
        storeNameList.add("海豚的心衣鋪");
        storeNameList.add("小資服飾");
        storeNameList.add("麗曼服裝店");
        storeNameList.add("伊人製造服裝店");
        storeNameList.add("《荷芳》");
        storeNameList.add("OL衣櫥");
        storeNameList.add("城市部落");
        storeNameList.add("6998044");
        storeNameList.add("shopkeeper01");
        storeNameList.add("小鳥依依");
        storeNameList.add("藍色香水");
        storeNameList.add("wqasysos");
        storeNameList.add("芙蓉衣巷");
        storeNameList.add("用衣服來品味人生！");
        storeNameList.add("衣品堂");
        storeNameList.add("白領麗人");
        storeNameList.add("秀依風采");
        storeNameList.add("曼曼部落");
        storeNameList.add("衣心衣意");
        storeNameList.add("香水百合軒曼妙屋麗人行（li ren hang）");
        storeNameList.add("曼莎 MANSA");
        storeNameList.add("JOCK323");
        storeNameList.add("墮落的永恆");
        storeNameList.add("碧雅服飾");
        storeNameList.add("H&M");
        storeNameList.add("千衣百汇");
        storeNameList.add("纯色心情");
        storeNameList.add("Solid color mood");
        storeNameList.add("小资派");
        storeNameList.add("Petty bourgeoisie");
        storeNameList.add("美丽经典");
        storeNameList.add("Beautiful classic");
        storeNameList.add("衣帘幽梦");
        storeNameList.add("Yumei Yumeng");
        storeNameList.add("有间精品店");
        storeNameList.add("There are boutiques");
        storeNameList.add("石头记");
        storeNameList.add("Stone mind");
        storeNameList.add("江南布衣");
        storeNameList.add("Jiangnan commoner");
        storeNameList.add("藏经阁");
        storeNameList.add("Buddhist scriptures");
        storeNameList.add("潘朵拉");
        storeNameList.add("Pandora");
        storeNameList.add("興興服飾");
        storeNameList.add("Hing Hing apparel");
        storeNameList.add("樂樂精品");
        storeNameList.add("Lele boutique");
        storeNameList.add("18E");
        return storeNameList;
    }

    /** 抓出 人名 list 資料 ＠＠""  */
    private List<String> genPeopleNameList() {
        List<String> peopleNameList = new ArrayList<>();
        peopleNameList.add("方子晴");
        peopleNameList.add("Fang Zi Qing");
        peopleNameList.add("石雨辰");
        peopleNameList.add("Shi Yu Chen");
        peopleNameList.add("何嘉豪");
        peopleNameList.add("He Jia Hao");
        peopleNameList.add("宋思穎");
        peopleNameList.add("Song Si Ying");
        peopleNameList.add("鄭雅惠");
        peopleNameList.add("Zheng Ya Hui");
        peopleNameList.add("高美玲");
        peopleNameList.add("Gao Mei Ling");
        peopleNameList.add("謝福星");
        peopleNameList.add("Xie Fu Xing");
        peopleNameList.add("羅文浩");
        peopleNameList.add("Luo Wen Hao");
        peopleNameList.add("鍾家興");
        peopleNameList.add("Zhong Jia Xing");
        peopleNameList.add("韓明哲");
        peopleNameList.add("Han Mingzhe");
        peopleNameList.add("唐秀蘭");
        peopleNameList.add("Tang Xiulan");
        peopleNameList.add("袁志強");
        peopleNameList.add("Yuan Zhiqiang");
        peopleNameList.add("葉佩君");
        peopleNameList.add("Ye Peijun");
        peopleNameList.add("孔德宏");
        peopleNameList.add("Kong De Hong");
        peopleNameList.add("潘若水");
        peopleNameList.add("龔小山");
        peopleNameList.add("魏千里");
        peopleNameList.add("維多利亞");
        peopleNameList.add("Victoria");
        peopleNameList.add("觀音大士");
        peopleNameList.add("Goddess of Mercy");
        peopleNameList.add("Anastasia");
        peopleNameList.add("Genevieve");
        peopleNameList.add("Abraham亞伯拉罕");
        peopleNameList.add("Alex亞歷克斯");
        peopleNameList.add("Alexander亞歷山大");
        peopleNameList.add("Alfred阿爾弗雷德");
        peopleNameList.add("Andrew安德魯");
        peopleNameList.add("Anthony安東尼");
        peopleNameList.add("Apollo阿波羅");
        peopleNameList.add("Cameron卡梅倫");
        peopleNameList.add("Christian克里斯蒂安");
        peopleNameList.add("Christopher克里斯多夫");
        peopleNameList.add("Edison愛迪生");
        peopleNameList.add("Ignativs伊格納緹伍茲");
        peopleNameList.add("Beatrice比阿特麗斯");
        peopleNameList.add("Blanche布蘭奇");
        peopleNameList.add("Alyssa艾莉莎/愛麗絲婭");
        peopleNameList.add("Anastasia阿納斯塔西婭");
        peopleNameList.add("Angelina安吉莉娜");
        peopleNameList.add("Anita安尼塔");
        peopleNameList.add("Carina卡瑞娜");
        peopleNameList.add("Caroline卡羅琳");
        peopleNameList.add("Cassandra卡桑德拉");
        peopleNameList.add("Chelsea");
        peopleNameList.add("Charlene");
        peopleNameList.add("Christine");
        peopleNameList.add("Claudia");
        peopleNameList.add("Cloris克勞瑞絲");
        peopleNameList.add("Eudora尤杜拉");
        peopleNameList.add("Crystal");
        peopleNameList.add("科瑞斯特爾");
        peopleNameList.add("弗雷德里卡");
        peopleNameList.add("格瑞塔");
        peopleNameList.add("詹米");
        peopleNameList.add("小玉");
        peopleNameList.add("珍娜");
        peopleNameList.add("Josephine約瑟芬");
        return peopleNameList;
    }

    /** 抓出 很棒的備註 list 資料 ＠＠"" */
    private List<String> genNoteList() {
        List<String> noteList = new ArrayList<>();
        noteList.add("明修棧道，暗渡陳倉，以毒攻毒，讓小人知道");
        noteList.add("Ming path along the cliff plan, secretly crossing the warehouse to poison attack the villain, let the villain know");
        noteList.add("害人之心不可有，防人之心不可無");
        noteList.add("Injustice must not have, anti-human heart can not be without");
        noteList.add("心態常不太端正，有小人之風，再配上三白眼、四白眼或三角眼");
        noteList.add("Attitude often not too straightforward, there are villain of the wind, matched with three white eyes, four white eyes or triangular eyes");
        noteList.add("辦事更是損公肥私，心狠手辣");
        noteList.add("Service is to lose fat private, ruthless");
        noteList.add("心胸狹窄，不夠寬厚大氣，有點姦猾");
        noteList.add("Narrow-minded, not generous atmosphere, a bit crafty");
        noteList.add("心理陰暗，性格陰險，不夠光明磊落");
        noteList.add("Psychological dark, sinister character, not bright enough");
        noteList.add("喜歡算計他人，內心刻薄，比較工於心計");
        noteList.add("Like calculating other people, harsh heart, more artificial in mind");
        noteList.add("鼻歪或人中歪的人，心術不端，辦事喜走偏門");
        noteList.add("Nose crooked or crooked people, unscrupulous surgery, things hi devia door");
        noteList.add("心胸狹窄，辦事偏激，而且剛愎自用，不夠謙虛誠懇");
        noteList.add("Small-minded, extreme work, but just for personal use, not modest and sincere");
        noteList.add("喜歡斤斤計較");
        noteList.add("Like preoccupied");
        noteList.add("見不得別人好");
        noteList.add("See others good");
        noteList.add("工作很賣力");
        noteList.add("Hard work");
        noteList.add("自我優越感很強的人，在他們眼裡");
        noteList.add("Self-superior sense of strong people, in their eyes");
        noteList.add("見不得別人好，而且會有很強的報復心態");
        noteList.add("See good others, and there will be a strong retaliation mentality");
        noteList.add("很會記狠，這時候你就要多多稱讚他");
        noteList.add("Very hard to remember, this time you have a lot to praise him");
        noteList.add("喜歡論人是非、到處說人閒話");
        noteList.add("Like to talk about people right and wrong, everywhere gossiping");
        noteList.add("常疑神疑鬼");
        noteList.add("Often suspicious");
        noteList.add("說起話來不停東瞄西瞄");
        noteList.add("Speak non-stop east west sight");
        noteList.add("容易背棄自己的諾言");
        noteList.add("Easy to abandon his promise");
        noteList.add("思慮必遠，但脾氣倔犟，翻臉無情");
        noteList.add("Thinking far away, but temper stubborn, turned ruthless");
        noteList.add("做事不光明，又不甘心被領導，會在暗地裡使用陰險狡詐的方法");
        noteList.add("Do not work bright, but not willing to be led, will secretly use sinister cunning approach");
        noteList.add("脾氣暴躁，行不言於色，你永遠琢磨不透他的想法，而且做事陰險狡詐");
        noteList.add("Do not work bright, but not willing to be led, will secretly use sinister cunning approach...");
        noteList.add("為人處事斤斤計較，妒忌心強");
        noteList.add("Careful about doing things, jealousy");
        noteList.add("見不得別人好，說話尖酸刻薄，而且喜歡暗箭傷人");
        noteList.add("See others good, ugly words, and like stab wounds");
        noteList.add("好强而不服输");
        noteList.add("Strong and convincing");
        noteList.add("肯上进，喜欢挑战新事物");
        noteList.add("Ken forward, like to challenge new things");
        noteList.add("轻易做超出自已能力范围的承诺");
        noteList.add("Easy to do beyond their own ability to promise");
        noteList.add("做任何事都要求完美");
        noteList.add("Doing anything requires perfection");
        noteList.add("高度的工作狂，经常埋头苦干，达到废寝忘食的境界");
        noteList.add("A high degree of workaholic, often hard-working, to the end of sleepless nights");
        noteList.add("做任何事都会坚持到底");
        noteList.add("Do anything in the end");
        noteList.add("负责尽职，重承诺，守信用");
        noteList.add("Responsible for due diligence, heavy commitment, keeping promises");
        noteList.add("懂得以最少的努力达到最大的成果");
        noteList.add("Understand that with the least effort to achieve maximum results");
        noteList.add("优点是领悟力及创新能力强");
        noteList.add("The advantage is the ability to perceive and innovation");
        noteList.add("擅长搜集信息、分析和研判事物");
        noteList.add("Good at collecting information, analyzing and judging things");
        noteList.add("做任何事都非常专注和认真");
        noteList.add("Do anything very focused and serious");
        noteList.add("喜欢学习和吸收知识");
        noteList.add("Like to learn and absorb knowledge");
        noteList.add("内心充满了爱、牺牲和奉献");
        noteList.add("Heart filled with love, sacrifice and dedication");
        noteList.add("富有同情心，非常忠实、可靠");
        noteList.add("Compassionate, very loyal and reliable");
        noteList.add("对于目标能够坚持到底");
        noteList.add("For the goal can persist in the end");
        return noteList;
    }

    /** 抓出 衣服種類 list 資料 ＠＠"" */
    private List<String> genClothingTypeList() {
        List<String> clothingTypeList = new ArrayList<>();
        clothingTypeList.add("bathing trunks");
        clothingTypeList.add("bathing suit");
        clothingTypeList.add("ballerina skirt");
        clothingTypeList.add("ball gown");
        clothingTypeList.add("晚禮服");
        clothingTypeList.add("領巾狀領帶");
        clothingTypeList.add("內衣");
        clothingTypeList.add("圍裙");
        clothingTypeList.add("領帶");
        clothingTypeList.add("overshirt");
        clothingTypeList.add("工作服");
        clothingTypeList.add("工人褲");
        clothingTypeList.add("鴨嘴帽");
        clothingTypeList.add("連身裙");
        clothingTypeList.add("半褶裙");
        clothingTypeList.add("Chinese dress");
        clothingTypeList.add("one-piece dress");
        clothingTypeList.add("overalls");
        clothingTypeList.add("bib pants");
        clothingTypeList.add("trousers");
        clothingTypeList.add("miniskirt");
        clothingTypeList.add("Jumper skirt");
        clothingTypeList.add("coat");
        clothingTypeList.add("shirt");
        clothingTypeList.add("jacket");
        clothingTypeList.add("vest");
        clothingTypeList.add("小飾品");
        clothingTypeList.add("打底衣褲");
        clothingTypeList.add("外套開杉類");
        clothingTypeList.add("鞋");
        clothingTypeList.add("牛仔褲");
        clothingTypeList.add("半段裙");
        clothingTypeList.add("皮草&皮衣");
        clothingTypeList.add("T-shirt");
        clothingTypeList.add("包包");
        clothingTypeList.add("長褲");
        clothingTypeList.add("連衣裙");
        clothingTypeList.add("背心/弔帶");
        clothingTypeList.add("Vest / suspenders");
        clothingTypeList.add("短袖雪紡");
        clothingTypeList.add("Short-sleeved chiffon");
        clothingTypeList.add("針織衫/毛衣");
        clothingTypeList.add("Knit sweaters");
        clothingTypeList.add("運動衫");
        clothingTypeList.add("Sweatshirt");
        clothingTypeList.add("short jacket");
        clothingTypeList.add("Seven / five sleeves long sleeve dress");
        clothingTypeList.add("Sling skirt / vest skirt");
        clothingTypeList.add("Pants / pants trousers");
        clothingTypeList.add("Bikini slim series of seamless series");
        clothingTypeList.add("Short Sleeve / Sleeveless Night Skirt");
        clothingTypeList.add("Cotton pajamas suit");
        clothingTypeList.add("Panty briefs T pants / thongs");
        clothingTypeList.add("Long sleeves pajamas suit");
        clothingTypeList.add("Wedding dress / dress Tang / Chinese clothing");
        return clothingTypeList;
    }

    /**
     * Returns a cursor over JPEG and PNG gallery images whose display name contains fileName. The
     * caller owns the cursor and must close it. The %% pairs in the format become literal %
     * wildcards, so "clothes" produces " _display_name like '%clothes%' and ( mime_type =
     * 'image/jpeg' or mime_type = 'image/png')".
     */
    private Cursor getGalleryCursor(String fileName) {
        ContentResolver contentResolver = getActivity().getContentResolver();
        String[] columns = {
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.SIZE };
        String displayName = MediaStore.Images.ImageColumns.DISPLAY_NAME;
        String mimeType = MediaStore.Images.ImageColumns.MIME_TYPE;
        String filterConditions = String.format(" %s like '%%%s%%' and ( %s = '%s' or %s = '%s')",
                displayName, fileName,  mimeType, "image/jpeg", mimeType, "image/png");
        // Newest images first. ContentResolver.query can return null, and that null reaches
        // getColumnIndex.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, filterConditions,
                null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc");
        return cursor;
    }

    /** 圖片 insert """ */
    private String insertTuP(Bitmap bitmap) {
        int side = bitmap.getHeight() <= bitmap.getWidth() ? bitmap.getHeight() : bitmap.getWidth();
        bitmap = topSquareScaleBitmap(bitmap, side);
        TuPDao tuPDao = U.getDaoSession(getActivity()).getTuPDao();
        TuP tuP = new TuP();
        String tuPNo = UUID.randomUUID().toString();
        tuP.set_no(tuPNo);
        tuP.setHuoPTP(U.bitmapToBytes(bitmap));
        tuP.setShiFQY(1);
        tuP.setCrtDay(U.now());
        tuP.setUpdDay(U.now());
        tuP.setPrgName(getClass().getName());
        tuP.setUploadDay("");
        tuP.setCheckDay("");
        tuP.setIsUpload("no");
        tuPDao.insert(tuP);
        Log.d(TAG, "========> tuPNo : " + tuPNo);
        return tuPNo;
    }

    /** 圖片 縮放 削足適履 """ */
    public static Bitmap topSquareScaleBitmap(Bitmap bitmap, int size) {
        if (bitmap == null || size <= 0) {
            return null;
        }

        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        if (bmpWidth < size || bmpHeight < size) {
            return bitmap;
        }

        Bitmap rst;
        int size1 = Math.max(bmpWidth, bmpHeight);
        int size2 = Math.min(bmpWidth, bmpHeight);
        // The multiplication comes first so integer division keeps precision. For example, 400 ×
        // 300 with size 150 gives 400 × 150 / 300 = 200, so the scaled image is 200 × 150 and the
        // crop starts at x = (200 - 150) / 2 = 25. When insertTuP passes the shorter edge as size,
        // scaleSize equals the longer edge and only the crop changes the image.
        int scaleSize = size1 * size / size2;
        int scaleWidth = bmpWidth > bmpHeight ? scaleSize : size;
        int scaleHeight = bmpWidth > bmpHeight ? size : scaleSize;
        try {
            Bitmap bmp = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
            int startX = 0;
            int startY = 0;
            if (scaleWidth > scaleHeight) {
                startX = (scaleWidth - size) / 2;
            }
            rst = Bitmap.createBitmap(bmp, startX, startY, size, size);
        } catch (Exception e) {
            return null;
        }
        return rst;
    }

    /** 抓出隨機一張圖片的 bitmap """ */
    private Bitmap getBitMapFromCursor(Cursor cursor) {
        Bitmap bitmap;
        int column_index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        cursor.moveToPosition(U.random(0, cursor.getCount()));
        String image = cursor.getString(column_index);

        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image, op);
        int be = U.computeSampleSize(op, -1, 40000);
        op.inSampleSize = be;
        op.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(image, op);
        return bitmap;
    }

    /** 隨機取得備註 for - 貨品 """ */
    private String getRandomNote(String tuPNo) {
        int len = U.random(0, 2) == 0 ? 0 : U.random(0, tuPNo.length());
        String randomNote = len == 0 ? "" : "NOTE== " + tuPNo.substring(0, len);
        Log.d(TAG, " ====> autoNote : " + randomNote);
        return randomNote;
    }

    /** 隨機取得供應商貨號 for - 貨品 xh """ */
    private String getRandomGongYSXH(String tuPNo) {
        String randomGongYSXH = U.random(0, 2) > 0 ? "no. " + tuPNo.substring(0, U.random(0, tuPNo.length())) : "";
        Log.d(TAG, " ====> autoGongYSXH : " + randomGongYSXH);
        return randomGongYSXH;
    }

    /** 隨機取得所屬分類 for - 貨品 _id """ */
    private String getRandomClothingFenLNo() {
        String randomClothingFenLNo;
        QueryBuilder<FenL> qb = U.getDaoSession(getContext()).getFenLDao().queryBuilder();
        List<FenL> list = qb.where(FenLDao.Properties.ShiFQY.eq(1)).list();
        randomClothingFenLNo = U.random(0, 2) > 0 ? list.get(U.random(0, list.size())).get_no() : "-1";
        Log.d(TAG, " ===========> randomClothingFenLNo : " + randomClothingFenLNo);
        return randomClothingFenLNo;
    }

    /** 產生貨品 (含圖片) """ */
    void btnGenHuoPClicked() {
        int count = Integer.parseInt(etHuoP.getText().toString());

        final ProgressDialog prgDialog = new ProgressDialog(getActivity());
        prgDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        prgDialog.setTitle("Please Wait....");
        prgDialog.setMax(count); // Progress Dialog Max Value
        prgDialog.show(); // Display Progress Dialog

        // Create a new Thread
        Thread thread = new Thread(() -> {
            Cursor cursor = null;
            try {
                cursor = getGalleryCursor("clothes");
                for (int i = 0; i < count; i++) {
                    insertHuoP(insertTuP(getBitMapFromCursor(cursor)), U.random(1, 10));
                    prgDialog.setProgress(i); // Set Progress Dialog Progress
                }
            } catch (Exception e) {
                e.printStackTrace();
                prgDialog.cancel();
            } finally {
                if (cursor != null) cursor.close();
                prgDialog.dismiss();
            }
        });
        thread.start();
    }

    /** insert 貨品, 回傳 huoPNo """ */
    private String insertHuoP(String tuPNo, int jianS) {
        String huoPNo = UUID.randomUUID().toString();
        HuoPDao huoPDao = U.getDaoSession(getActivity()).getHuoPDao();
        HuoP huoP = new HuoP();
        huoP.set_no(huoPNo);
        huoP.setTuPNo(tuPNo);
        String gongYSNo = tvGongYSNo.getText().toString();
        huoP.setGongYSNo(gongYSNo.equals("-1") ? getRandomGongYSNo() : gongYSNo);   // 供應商 _id
        huoP.setFenLNo(getRandomClothingFenLNo());  // 所屬分类
        huoP.setGongYSXH(getRandomGongYSXH(tuPNo));
        int jinHJ = Integer.parseInt(genRandomNum(Integer.parseInt(etDigits.getText().toString())));
        float plus = Float.parseFloat(U.formatNumber(getActivity(), 2, String.valueOf(1 + Math.random() * 2))); // 1.00 ~ 3.00 進貨價 * plus = 售價
        double biaoZSJ = Double.parseDouble(U.formatNumber(getActivity(), 2, String.valueOf(jinHJ * plus)));
        huoP.setJinHJ(jinHJ);
        huoP.setBiaoZSJ(biaoZSJ);
        huoP.setJianS(jianS);
        huoP.setHuoPBZ(getRandomNote(tuPNo));
        huoP.setShiFQY(1);
        huoP.setJinHR(getRandomDate());
        huoP.setPrgName(this.getClass().getName());
        huoP.setCrtDay(U.now());
        huoP.setUpdDay(U.now());
        huoP.setUploadDay("");
        huoP.setCheckDay("");
        huoPDao.insert(huoP);
        return huoPNo;
    }

    /** 取得 供應商 _id """ */
    private String getRandomGongYSNo() {
        DaoSession session = U.getDaoSession(getActivity());
        GongYSDao gongYSDao = session.getGongYSDao();
        List<GongYS> gongYSList = gongYSDao.loadAll();
        GongYS gongYS = gongYSList.get(U.random(0, gongYSList.size()));
        return gongYS.get_no();
    }

    void setLayout() {
        U.hideSoftInput(getContext(), layout);
    }

    void onFocusChangeEtDigits(boolean hasFocus) {
    }

    void onClickBtnChangeDB() {
    }

    /** 匯出 SD card """ */
    void btnExportDBClicked(View v) {
        testChannel();
    }

    /**
     * Copies the database file from under the data directory into the Download folder of external
     * storage, naming the copy "fzxd " plus a timestamp with ".db". Nothing is copied unless the
     * external directory reports that it can be written, and U.closeDatabase runs first. Any
     * failure, such as a missing Download folder, is caught and only logged.
     */
    void testChannel() {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();
            String sourcePath = "/data/com.lorvinex.fuzxd/databases/fzxd.db";

            if (sd.canWrite()) {
                U.closeDatabase();

                // 建立新的 db 名稱
                String curTime = U.now("yyyy-MM-dd HHmmss");
                String nowDb = String.format("%s %s.db", "/Download/fzxd", curTime);
                // The File named target is the one that is read, and the one named source is the
                // one written.
                File target = new File(data, sourcePath);
                File source = new File(sd, nowDb);
                FileChannel src = new FileInputStream(target).getChannel();
                FileChannel dst = null;
                // The nested finally closes the input channel even when the output stream cannot
                // be opened, and it closes the output channel even when closing the input throws.
                // transferFrom copies src.size() bytes starting at position 0.
                try {
                    dst = new FileOutputStream(source).getChannel();
                    dst.transferFrom(src, 0, src.size());
                } finally {
                    try {
                        src.close();
                    } finally {
                        if (dst != null) dst.close();
                    }
                }

                U.toast(getActivity(), "導出到 " + nowDb + " 完成", Toast.LENGTH_SHORT);
            } else {
                Log.d(TAG, " >>>>> sd card can not write!");
            }
        } catch (Exception e) {
            Log.d(TAG, ">>>>>> error");
            e.printStackTrace();
        }
    }

    /**
     * Asks the system to stop FuzxdService. When the service is not running, stopService has no
     * effect.
     */
    void btnTestStopServiceClicked() {
        Intent intent = new Intent(getActivity(), FuzxdService.class);
        getActivity().stopService(intent);
    }


    /**
     * Inserts three ErrorRecord rows for the current uid with fixed placeholder version and model
     * text, on the UI thread, so there is data for the error upload path.
     */
    void onClickBtnTest() {
        String uId = U.getUid(getContext());
        ErrorRecordDao errorRecordDao = U.getDaoSession(getContext()).getErrorRecordDao();
        for (int i = 0; i < 3; i++) {
            ErrorRecord errorRecord = new ErrorRecord();
            errorRecord.set_no(UUID.randomUUID().toString());
            errorRecord.setUId(uId);
            errorRecord.setErrorLog("error log - " + i);
            errorRecord.setAppVersion("appversion");
            errorRecord.setAndroidVersion("androidVersion");
            errorRecord.setPhoneModel("phone model");
            errorRecord.setUploadDay("");
            errorRecord.setCrtDay(U.now());
            errorRecord.setUpdDay(U.now());
            errorRecord.setPrgName(this.getClass().getName());
            errorRecordDao.insert(errorRecord);
            Log.d(TAG, " >>>>>>>>>> insert error record ok");
        }
    }

    /** 隨機刪除或清空圖片 """ */
    void onClickBtnClearTuP() {
        DaoSession session = U.getDaoSession(getContext());
        TuPDao tuPDao = session.getTuPDao();
        List<TuP> tuPList = tuPDao.loadAll();

        int action = 0;
        for (TuP tuP : tuPList) {
            action = U.random(1,12);
            if (action == 1) {
                tuP.delete();
                Log.d(TAG, " >>> del TuP");
            } else if (action == 2) {
                tuP.setHuoPTP(U.NULL_BYTE);
                tuPDao.update(tuP);
                Log.d(TAG, " >>> update TuP");

            }
        }
        U.alert(getActivity(), "delete tup ok");
    }
}
