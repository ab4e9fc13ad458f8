package com.lorvinex.fuzxd.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.lorvinex.checks.dao.Account;
import com.lorvinex.checks.dao.DaoMaster;
import com.lorvinex.checks.dao.DaoSession;
import com.lorvinex.checks.dao.ErrorRecord;
import com.lorvinex.checks.dao.FenL;
import com.lorvinex.checks.dao.GongYS;
import com.lorvinex.checks.dao.ShouZFL;
import com.lorvinex.checks.dao.SysTable;
import com.lorvinex.checks.dao.SysTableDao;
import com.lorvinex.checks.dao.TuP;
import com.lorvinex.checks.dao.TuPSiz;
import com.lorvinex.checks.dao.TuPSizDao;
import com.lorvinex.fuzxd.FuzxdApplication;
import com.lorvinex.fuzxd.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import de.greenrobot.dao.query.QueryBuilder;
import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Static helpers shared by every screen: the one database session, settings (SysTable), error
 * records, dates, number formats, views, dialogs, pictures and the FancyButton presets.
 */
public class U {
    private static final String TAG = U.class.getSimpleName();

    public static final String DB_NAME = "fzxd.db";
    public static final String DATE_TIME = "yyyy/MM/dd HH:mm:ss";
    public static final String DATE = "yyyy/MM/dd";
    /** Picture bytes of a TuP row whose picture is not (yet) held locally. */
    public static final byte[] NULL_BYTE = new byte[0];
    /** Rows shown per page by addPullList when the caller names no page size. */
    private static final int PAGE_SIZE = 30;
    /** Pictures taken from the gallery are shrunk to about this many pixels. */
    private static final int MAX_PICTURE_PIXELS = 640 * 480;
    private static final int PERMISSION_REQUEST = 99;

    // ---------------------------------------------------------------- database

    private static Context dbContext;
    private static MyOpenHelper openHelper;
    private static SQLiteDatabase database;
    private static DaoSession daoSession;

    /**
     * The one database of the app, fzxd.db, opened through MyOpenHelper on first use (or again
     * after closeDatabase). A null context returns the database already open.
     */
    public static synchronized SQLiteDatabase getWritableDatabase(Context context) {
        Context app = context == null ? dbContext : context.getApplicationContext();
        if (database == null || !database.isOpen() || app != dbContext) {
            openHelper = new MyOpenHelper(app, DB_NAME, null);
            database = openHelper.getWritableDatabase();
            daoSession = new DaoMaster(database).newSession();
            dbContext = app;
        }
        return database;
    }

    /** One session shared by every caller, over the database of getWritableDatabase. */
    public static synchronized DaoSession getDaoSession(Context context) {
        getWritableDatabase(context);
        return daoSession;
    }

    /** Closes the database (before its file is copied); the next call opens it again. */
    public static synchronized void closeDatabase() {
        if (openHelper != null) openHelper.close();
        openHelper = null;
        database = null;
        daoSession = null;
    }

    /** Runs each statement of a script whose statements end with ";". */
    public static void execBatchSql(SQLiteDatabase db, String sql) {
        for (String statement : sql.split(";")) {
            if (statement.trim().length() > 0) db.execSQL(statement);
        }
    }

    // ---------------------------------------------------------------- settings (SysTable)

    /** The stored value of key, or "" when there is none. */
    public static String getSys(Context context, String key) {
        SysTable row = findSys(context, key);
        return row == null ? "" : row.getSysValue();
    }

    /** The stored value of key; when there is none, defaultValue is stored and returned. */
    public static String getSys(Context context, String key, String defaultValue) {
        SysTable row = findSys(context, key);
        if (row != null) return row.getSysValue();
        setSys(context, key, defaultValue);
        return defaultValue;
    }

    /** Updates the row of key, or inserts one; either way the row is enabled. */
    public static void setSys(Context context, String key, String value) {
        SysTableDao dao = getDaoSession(context).getSysTableDao();
        SysTable row = findSys(context, key);
        String now = now();
        if (row == null) {
            dao.insert(new SysTable(UUID.randomUUID().toString(), key, value, 1, U.class.getName(), now, now));
        } else {
            row.setSysValue(value);
            row.setEnab(1);
            row.setPrgName(U.class.getName());
            row.setUpdDay(now);
            dao.update(row);
        }
    }

    private static SysTable findSys(Context context, String key) {
        List<SysTable> list = getDaoSession(context).getSysTableDao().queryBuilder()
                .where(SysTableDao.Properties.SysKey.eq(key)).limit(1).list();
        return list.size() > 0 ? list.get(0) : null;
    }

    // ---------------------------------------------------------------- account, errors, network

    /** The uid of the first account; "-1" when there is no account yet. */
    public static String getUid(Context context) {
        try {
            List<Account> list = getDaoSession(context).getAccountDao().loadAll();
            if (list.size() > 0 && list.get(0).getUId() != null) return list.get(0).getUId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "-1";
    }

    /** Signed in (or registered) while the first account holds a mail address. */
    public static boolean hasSignIn(Context context) {
        try {
            List<Account> list = getDaoSession(context).getAccountDao().loadAll();
            return list.size() > 0 && !TextUtils.isEmpty(list.get(0).getMail());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Logs e and stores it as an ErrorRecord for the error upload. Never throws. */
    public static void recordError(Context context, Exception e, String tag) {
        try {
            Log.e(tag, "recordError", e);
            String now = now();
            String appVersion = "";
            if (context != null) {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }
            ErrorRecord record = new ErrorRecord(UUID.randomUUID().toString(), getUid(context),
                    String.format("%s: %s", tag, Log.getStackTraceString(e)),
                    appVersion == null ? "" : appVersion, Build.VERSION.RELEASE,
                    String.format("%s %s", Build.BRAND, Build.MODEL), "", now, now, tag);
            getDaoSession(context).getErrorRecordDao().insert(record);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The server answers {"status":"-1","result":...} on success. */
    public static boolean isSyncSuccess(org.json.JSONObject obj) {
        return obj != null && obj.optString("status").equals("-1");
    }

    /** One-way digest (SHA-256, hex) of a password; the same text always gives the same result. */
    public static String encryptString(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether ApiClient and ApiSyncClient use their development base URL. */
    public static boolean isDev() {
        return false;
    }

    public static FuzxdApplication getFuzxdApp(Context context) {
        return (FuzxdApplication) context.getApplicationContext();
    }

    public static boolean isVaildEmailFormat(String mail) {
        return mail != null && Patterns.EMAIL_ADDRESS.matcher(mail).matches();
    }

    // ---------------------------------------------------------------- dates (text yyyy/MM/dd HH:mm:ss)

    public static String now() {
        return now(DATE_TIME);
    }

    public static String now(String pattern) {
        return date2Str(new Date(), pattern);
    }

    /** The time of day now, HH:mm:ss, to complete a picked date. */
    public static String time2Now() {
        return now("HH:mm:ss");
    }

    /** The date days from today, yyyy/MM/dd (dateToNow(-30): thirty days ago). */
    public static String dateToNow(int days) {
        return getTargetDate(new Date(), DATE, days);
    }

    /** The date days from date, in pattern. */
    public static String getTargetDate(Date date, String pattern, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return date2Str(calendar.getTime(), pattern);
    }

    /** dateTime (yyyy/MM/dd HH:mm:ss) plus seconds, in the same form. */
    public static String addDate(String dateTime, int seconds) {
        Date date = str2Date(dateTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date == null ? new Date() : date);
        calendar.add(Calendar.SECOND, seconds);
        return date2Str(calendar.getTime(), DATE_TIME);
    }

    public static String date2Str(Date date) {
        return date2Str(date, DATE);
    }

    public static String date2Str(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** Reads yyyy/MM/dd or yyyy/MM/dd HH:mm:ss; null when the text is neither. */
    public static Date str2Date(String text) {
        try {
            return new SimpleDateFormat(text.length() > 10 ? DATE_TIME : DATE, Locale.US).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- text and numbers

    /** A random int from min (inclusive) to max (exclusive). */
    public static int random(int min, int max) {
        return max > min ? min + new Random().nextInt(max - min) : min;
    }

    public static String join(List<String> list, String separator) {
        return TextUtils.join(separator, list);
    }

    /** text cut to at most length characters; "" for null. */
    public static String subString(String text, int length) {
        if (text == null) return "";
        return text.length() > length ? text.substring(0, length) : text;
    }

    /** The value of key as text; "" when the map has none. */
    public static String getMapString(Map<String, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : value.toString();
    }

    public static String getStringExtra(Intent intent, String key, String defaultValue) {
        String value = intent == null ? null : intent.getStringExtra(key);
        return value == null ? defaultValue : value;
    }

    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static int parseInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** A number shown by the format family (currency symbol, grouping, sign) read back; 0 if none. */
    public static double parseDouble(Context context, String text) {
        try {
            return toDouble(text);
        } catch (Exception e) {
            return 0;
        }
    }

    private static double toDouble(String text) {
        return Double.parseDouble(text.replaceAll("[^0-9.\\-]", ""));
    }

    /** text as a whole number; defaultValue when it is none, or negative and not signed. */
    public static String formatInt(String text, boolean signed, String defaultValue) {
        try {
            int value = Integer.parseInt(text.trim());
            return !signed && value < 0 ? defaultValue : String.valueOf(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String formatNumber(Context context, int dec, String text) {
        return formatNumber(context, dec, text, true, "0", 0);
    }

    public static String formatNumber(Context context, int dec, String text, boolean signed, String defaultValue) {
        return formatNumber(context, dec, text, signed, defaultValue, 0);
    }

    /**
     * text rounded to dec decimals. style 0: plain number, at least one decimal ("1234.5", "0.0"),
     * fit for SQL and parsing; 1: grouped with the currency symbol ("$1,234.5"); 2: grouped ("1,234.5").
     * defaultValue is returned when text is no number, or is negative and not signed.
     */
    public static String formatNumber(Context context, int dec, String text, boolean signed, String defaultValue, int style) {
        double value;
        try {
            value = toDouble(text);
        } catch (Exception e) {
            return defaultValue;
        }
        if (!signed && value < 0) return defaultValue;
        BigDecimal rounded = BigDecimal.valueOf(value).setScale(dec, RoundingMode.HALF_UP);
        if (style == 0) {
            String plain = rounded.stripTrailingZeros().toPlainString();
            return plain.contains(".") ? plain : plain + ".0";
        }
        StringBuilder pattern = new StringBuilder("#,##0");
        if (dec > 0) pattern.append('.');
        for (int i = 0; i < dec; i++) pattern.append('#');
        DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        if (style == 1) {
            format.setPositivePrefix(getCurrencySymb(context));
            format.setNegativePrefix("-" + getCurrencySymb(context));
        }
        return format.format(rounded);
    }

    /** An amount of money: formatNumber with negative amounts kept. */
    public static String formatCurrency(Context context, int dec, String text, String defaultValue, int style) {
        return formatNumber(context, dec, text, true, defaultValue, style);
    }

    /** The currency symbol of the phone's own locale (the app language may have no country). */
    public static String getCurrencySymb(Context context) {
        Locale locale = null;
        if (context != null && context.getApplicationContext() instanceof FuzxdApplication) {
            locale = getFuzxdApp(context).sysLocale;
        }
        if (locale == null) locale = Locale.getDefault();
        try {
            return Currency.getInstance(locale).getSymbol(locale);
        } catch (Exception e) {
            return DecimalFormatSymbols.getInstance(locale).getCurrencySymbol();
        }
    }

    // ---------------------------------------------------------------- look-ups

    /** The next page of fullList appended to pullList (null: the first page). */
    public static <T> List<T> addPullList(List<T> fullList, List<T> pullList) {
        return addPullList(fullList, pullList, PAGE_SIZE);
    }

    public static <T> List<T> addPullList(List<T> fullList, List<T> pullList, int pageSize) {
        List<T> list = new java.util.ArrayList<>();
        if (pullList != null) list.addAll(pullList);
        int end = Math.min(fullList.size(), list.size() + pageSize);
        list.addAll(fullList.subList(list.size(), end));
        return list;
    }

    public static String getSupplierName(Context context, String gongYSNo) {
        GongYS gongYS = getDaoSession(context).getGongYSDao().load(gongYSNo);
        return gongYS == null ? "" : gongYS.getGongYSMC();
    }

    public static String getClothingTypeName(Context context, String fenLNo) {
        FenL fenL = getDaoSession(context).getFenLDao().load(fenLNo);
        return fenL == null ? "" : fenL.getFenLMC();
    }

    public static String getIncomeTypeName(Context context, String shouZFLNo) {
        ShouZFL shouZFL = getDaoSession(context).getShouZFLDao().load(shouZFLNo);
        return shouZFL == null ? "" : shouZFL.getShouZFLMC();
    }

    /** The sizes of a product picture in their order; onlyEnabled leaves out removed ones. */
    public static List<TuPSiz> genTuPSizList(Context context, String tuPNo, boolean onlyEnabled) {
        QueryBuilder<TuPSiz> qb = getDaoSession(context).getTuPSizDao().queryBuilder()
                .where(TuPSizDao.Properties.TuPNo.eq(tuPNo));
        if (onlyEnabled) qb.where(TuPSizDao.Properties.Enab.eq(1));
        return qb.orderAsc(TuPSizDao.Properties.Srt).list();
    }

    /**
     * A picture may be changed unless its row is still waiting for its bytes from the cloud
     * (synced down with NULL_BYTE): saving then would replace the real picture with nothing.
     */
    public static boolean isTuPDaoEditable(Context context, String tuPNo) {
        TuP tuP = getDaoSession(context).getTuPDao().load(tuPNo);
        return tuP == null || (tuP.getHuoPTP() != null && tuP.getHuoPTP().length > 0);
    }

    // ---------------------------------------------------------------- views and dialogs

    /** Shows the value of key (or defaultValue) in tv. */
    public static void setArgmentItem(android.os.Bundle bundle, String key, TextView tv, String defaultValue) {
        String value = bundle == null ? null : bundle.getString(key);
        tv.setText(value == null ? defaultValue : value);
    }

    /** Checks cb when the filter value of key is set (not ""). */
    public static void setArgmentItem(android.os.Bundle bundle, String key, CheckBox cb) {
        if (bundle != null && bundle.containsKey(key)) {
            cb.setChecked(!TextUtils.isEmpty(bundle.getString(key)));
        }
    }

    /** Shows text cut to length, or hides tv (View.GONE / View.INVISIBLE) when there is none. */
    public static void setTextAndVisible(TextView tv, String text, int length, int hidden) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(hidden);
        } else {
            tv.setText(subString(text, length));
            tv.setVisibility(View.VISIBLE);
        }
    }

    public static void showDialogFragment(FragmentManager fm, DialogFragment fragment) {
        fragment.show(fm, fragment.getClass().getSimpleName());
    }

    public static void setDialogAlpha(Dialog dialog) {
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static void setCanceledOnTouchOutside(Dialog dialog, boolean cancel) {
        if (dialog != null) dialog.setCanceledOnTouchOutside(cancel);
    }

    /** Shows the layout of a dialog fragment, growing from its centre. */
    public static void visibleFragment(Context context, View layout) {
        visibleByScale(context, layout);
    }

    /** Closes a dialog fragment (its keyboard first). */
    public static void goneFragment(Context context, DialogFragment fragment, View layout) {
        hideSoftInput(context, layout);
        fragment.dismissAllowingStateLoss();
    }

    public static void visibleByScale(Context context, View view) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(scale(context, 0f, 1f));
    }

    /** Hides view at once; it shrinks away while the rest of the layout moves up. */
    public static void goneByScale(Context context, View view) {
        view.startAnimation(scale(context, 1f, 0f));
        view.setVisibility(View.GONE);
    }

    private static Animation scale(Context context, float from, float to) {
        Animation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        return animation;
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void alert(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.btn_confirm, null).show();
    }

    public static void toast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /** A shown, not cancelable "please wait" dialog; the caller dismisses it. */
    public static ProgressDialog progressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.msg_please_wait));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static int getAppWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getAppHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void intentActionDial(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void activeUri(Context context, String uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    // ---------------------------------------------------------------- pictures

    /** A square image of the app width divided by parts (3.5: a bit under a third). */
    public static void setImgLayoutParams(Context context, ImageView img, double parts) {
        int side = (int) (getAppWidth(context) / parts);
        ViewGroup.LayoutParams params = img.getLayoutParams();
        if (params == null) params = new ViewGroup.LayoutParams(side, side);
        params.width = side;
        params.height = side;
        img.setLayoutParams(params);
    }

    public static void setImgLayoutParamsAndRounded(Context context, RoundedImageView img, double parts) {
        setImgLayoutParams(context, img, parts);
        img.setCornerRadius(img.getLayoutParams().width / 8f);
    }

    /** The picture of TuP row tuPNo in img, else defaultRes (0: no picture at all). */
    public static void redrawImage(Context context, ImageView img, String tuPNo, int defaultRes) {
        TuP tuP = tuPNo == null ? null : getDaoSession(context).getTuPDao().load(tuPNo);
        Bitmap bitmap = tuP == null ? null : bytesToBitmap(tuP.getHuoPTP());
        if (bitmap != null) {
            redrawImage(bitmap, img);
        } else if (defaultRes == 0) {
            img.setImageDrawable(null);
        } else {
            redrawImage(img, defaultRes, false);
        }
    }

    public static void redrawImage(Bitmap bitmap, ImageView img) {
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setImageBitmap(bitmap);
    }

    /** A drawable in img; crop fills the view, otherwise the drawable is shown whole. */
    public static void redrawImage(ImageView img, int res, boolean crop) {
        img.setScaleType(crop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.CENTER_INSIDE);
        img.setImageResource(res);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** null for a missing or empty picture. */
    public static Bitmap bytesToBitmap(byte[] bytes) {
        return bytes == null || bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The power of two to sample a picture of options' bounds by, so that it keeps at most
     * maxNumOfPixels pixels without its short side going under minSideLength (-1: no limit).
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        long pixels = (long) options.outWidth * options.outHeight;
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int size = 1;
        while (maxNumOfPixels > 0 && pixels / ((long) size * size) > maxNumOfPixels
                && (minSideLength <= 0 || shortSide / (size * 2) >= minSideLength)) {
            size *= 2;
        }
        return size;
    }

    /** The photo a camera app returned (its thumbnail, or the picture at the Uri it gave). */
    public static Bitmap getPhotoByCamera(Intent data, Activity activity) {
        Object thumbnail = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        if (thumbnail instanceof Bitmap) return (Bitmap) thumbnail;
        return data != null && data.getData() != null ? getPhotoFromGallery(data, activity, true) : null;
    }

    /** The picture picked in the gallery; shrink keeps it to about MAX_PICTURE_PIXELS. */
    public static Bitmap getPhotoFromGallery(Intent data, Activity activity, boolean shrink) {
        try {
            Uri uri = data.getData();
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (shrink) {
                options.inJustDecodeBounds = true;
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                options.inSampleSize = computeSampleSize(options, -1, MAX_PICTURE_PIXELS);
                options.inJustDecodeBounds = false;
            }
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            recordError(activity, e, TAG);
            return null;
        }
    }

    public static boolean hasCamera(Activity activity) {
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean hasCameraPermission(Activity activity) {
        return hasPermission(activity, Manifest.permission.CAMERA);
    }

    public static boolean hasExternalStoragePermission(Activity activity) {
        return hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasContactsPermission(Activity activity) {
        return hasPermission(activity, Manifest.permission.READ_CONTACTS);
    }

    /** Whether permission is granted; if not, the user is asked for it and false is returned. */
    private static boolean hasPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, PERMISSION_REQUEST);
        return false;
    }

    // ---------------------------------------------------------------- FancyButton presets

    /** preset, icon glyph, background colour, text. */
    private static final Object[][] FANCY_BUTTONS = {
            {"add", "\uf067", R.color.btn_add, R.string.preset_add},
            {"add_circle", "\uf055", R.color.btn_add, R.string.preset_add},
            {"new", "\uf016", R.color.btn_add, R.string.preset_new},
            {"edit", "\uf044", R.color.btn_edit, R.string.preset_edit},
            {"copy", "\uf0c5", R.color.btn_import, R.string.preset_copy},
            {"camera", "\uf030", R.color.btn_edit, R.string.preset_camera},
            {"gallery", "\uf03e", R.color.btn_edit, R.string.preset_gallery},
            {"delete_circle", "\uf057", R.color.btn_delete, R.string.preset_delete},
            {"cancel_circle", "\uf05d", R.color.ForestGreen, R.string.preset_enable},
            {"confirm", "\uf00c", R.color.RoyalBlue, R.string.btn_confirm},
            {"close", "\uf00d", R.color.Gray, R.string.preset_close},
            {"cancel", "\uf05e", R.color.Gray, R.string.abbr_cancel},
            {"no", "\uf05e", R.color.ColdGray, R.string.preset_no},
            {"filter", "\uf0b0", R.color.PeacockBlue, R.string.preset_filter},
            {"search", "\uf002", R.color.RoyalBlue, R.string.preset_search},
            {"list", "\uf03a", R.color.PeacockBlue, R.string.preset_list},
            {"grid", "\uf00a", R.color.PeacockBlue, R.string.preset_grid},
            {"income", "\uf067", R.color.ForestGreen, R.string.preset_income},
            {"exp", "\uf068", R.color.IndiaRed, R.string.preset_exp},
            {"view_all", "\uf06e", R.color.RoyalBlue, R.string.preset_view_all},
            {"view_some", "\uf070", R.color.ColdGray, R.string.preset_view_some},
    };

    /** Gives btn the look of a preset ("add", "close", "confirm", ...); other names change nothing. */
    public static void redrawFancyButton(Context context, FancyButton btn, String preset) {
        for (Object[] row : FANCY_BUTTONS) {
            if (row[0].equals(preset)) {
                redrawBtnIconColorText(context, btn, (String) row[1], (Integer) row[2], context.getString((Integer) row[3]));
                return;
            }
        }
    }

    /** White icon and text on a background of colorRes. */
    public static void redrawBtnIconColorText(Context context, FancyButton btn, String icon, int colorRes, String text) {
        btn.setText(text);
        btn.setIconResource(icon);
        btn.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        btn.setTextColor(Color.WHITE);
        btn.setIconColor(Color.WHITE);
    }

    /** Just the icon, in colorRes, on no background. */
    public static void redrawBtnIconOnly(Context context, FancyButton btn, String icon, int colorRes) {
        btn.setText("");
        btn.setIconResource(icon);
        btn.setIconColor(ContextCompat.getColor(context, colorRes));
        btn.setBackgroundColor(Color.TRANSPARENT);
    }

    /** The icon in iconColorRes inside a border of borderColorRes. */
    public static void redrawBtnIconAndBorder(Context context, FancyButton btn, String icon, int iconColorRes, int borderColorRes) {
        redrawBtnIconOnly(context, btn, icon, iconColorRes);
        btn.setBorderColor(ContextCompat.getColor(context, borderColorRes));
        btn.setBorderWidth(2);
    }
}
