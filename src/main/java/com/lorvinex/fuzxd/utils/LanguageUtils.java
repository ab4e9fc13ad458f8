/*
 * Resolves the app's display language. The code stored on the first Account row wins; when it is
 * empty, the device locale is matched against a fixed list of ten supported codes, with "en" as
 * the fallback, and the result is written back to Account. getLocale turns that code into a
 * Locale, and wrapper applies a Locale to a Context's resources so strings load in that language.
 * One shared instance holds the first Context it was given and a lazily filled code-to-name list.
 */
package com.lorvinex.fuzxd.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import com.lorvinex.checks.dao.Account;
import com.lorvinex.checks.dao.AccountDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class LanguageUtils {

    private static final String TAG = LanguageUtils.class.getSimpleName();

    /**
     * The Context passed to the first getInstance call; later calls with another Context still use
     * this one for database and resource access.
     */
    private Context mContext;

    /**
     * Empty until getLanguageList fills it on first use; each entry is a map with "code" and
     * "name" keys.
     */
    private List<Map<String, String>> languageList;

    private static LanguageUtils languageUtils;
    private static final String TRADITIONAL_CHINESE = "zh-TW";
    private static final String TRADITIONAL_CHINESE_NAME = "繁體中文";
    private static final String SIMPLIFIED_CHINESE = "zh-CN";
    private static final String SIMPLIFIED_CHINESE_NAME = "简体中文";
    private static final String ENGLISH = "en";
    private static final String ENGLISH_NAME = "English";
    private static final String JAPANESE = "ja";
    private static final String JAPANESE_NAME = "日本の";
    private static final String SPANISH = "es";
    private static final String SPANISH_NAME = "Español";
    private static final String KOREAN = "ko";
    private static final String KOREAN_NAME = "한국의";
    private static final String PILIPINO = "tl";
    private static final String PILIPINO_NAME = "Pilipino";
    private static final String GERMANY = "de";
    private static final String GERMANY_NAME = "Deutsche";
    private static final String INDONESIAN = "in";
    private static final String INDONESIAN_NAME = "bahasa Indonesia";
    private static final String HINDI = "hi";
    private static final String HINDI_NAME = "हिंदी";


    /**
     * Double-checked creation under the class lock, so concurrent first calls build a single
     * instance.
     */
    public static LanguageUtils getInstance(Context context) {
        if (languageUtils == null) {
            synchronized (LanguageUtils.class) {
                if (languageUtils == null) {
                    languageUtils = new LanguageUtils(context);
                }
            }
        }
        return languageUtils;
    }

    private LanguageUtils(Context context) {
        this.mContext = context;
        languageList = new ArrayList<>();
        Log.d(TAG, " >>>>> new LanguageUtils!!!");
    }

    /**
     * Returns a Context whose resources use the given locale. From API 24 the locale becomes a
     * one-item LocaleList that is also set as the process default; from API 17 a configuration
     * context is created; below that the existing Resources are updated in place and the original
     * Context is wrapped.
     */
    public ContextWrapper wrapper(Context context, Locale locale) {

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            context = context.createConfigurationContext(configuration);
            Log.d(TAG, " >>>> SDK_INT >= 24");
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
            Log.d(TAG, " >>>> SDK_INT >= 17 and < 24");
        } else {
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            Log.d(TAG, " >>>> SDK_INT < 17");
        }

        return new ContextWrapper(context);

    }

    /**
     * Codes without a matching Locale constant are built from the code itself, and German uses
     * Locale.GERMANY, which also carries country DE; any code outside the list gives English.
     */
    public Locale getLocale() {
        Locale locale;
        String language = getUserLanguage(0);
        if (language.equals(ENGLISH)) {
            locale = Locale.ENGLISH;
        } else if (language.equals(SIMPLIFIED_CHINESE)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals(TRADITIONAL_CHINESE)) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if (language.equals(JAPANESE)) {
            locale = Locale.JAPANESE;
        } else if (language.equals(SPANISH)) {
            locale = new Locale("es");
        } else if (language.equals(KOREAN)) {
            locale = Locale.KOREAN;
        } else if (language.equals(PILIPINO)) {
            locale = new Locale("tl");
        } else if (language.equals(GERMANY)) {
            locale = Locale.GERMANY;
        } else if (language.equals(INDONESIAN)) {
            locale = new Locale("in");
        } else if (language.equals(HINDI)) {
            locale = new Locale("hi");
        } else {
            locale = Locale.ENGLISH;
        }
        return locale;
    }

    /**
     * Always reads, and may create, the Account language; type 1 returns the display name, such as
     * "简体中文" for "zh-CN", and any other type returns the code.
     */
    public String getUserLanguage(int type) {
        String code = getAccountLanguage();
        String language;
        language = getLanguageName(code);
        return type == 1 ? language : code;
    }

    /**
     * Scans the whole list, so a later duplicate code would win; an unknown code leaves "English".
     */
    private String getLanguageName(String code) {
        String name = ENGLISH_NAME;
        try {
            List<Map<String, String>> languageList = getLanguageList();
            for (Map<String, String> item : languageList) {
                if (item.get("code").equals(code)) {
                    name = item.get("name");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Reads every Account but uses only the first; a null language on that row throws inside the
     * try, is recorded, and "en" is returned without saving.
     */
    private String getAccountLanguage() {
        String result = ENGLISH;
        try {
            AccountDao accountDao = U.getDaoSession(mContext).getAccountDao();
            List<Account> accounts = accountDao.queryBuilder().list();
            if (accounts.size() > 0 && !accounts.get(0).getLanguage().equals("")) {
                result = accounts.get(0).getLanguage();
            } else {
                result = getSystemLanguage();
                // Reuses the first row when one exists so its other fields are kept; otherwise a
                // new row is filled below.
                Account account = accounts.size() > 0 ? accounts.get(0) : new Account();
                account.setLanguage(result);
                account.setUpdDay(U.now());
                account.setPrgName(this.getClass().getName());
                if (accounts.size() > 0) {
                    accountDao.update(account);
                    Log.d(TAG, " >>>> update language to Account : " + result);
                } else {
                    // A new row gets a random UUID key, UId "-1" and empty strings for the other
                    // text fields, with both creation and update days set to now.
                    account.set_no(UUID.randomUUID().toString());
                    account.setUId("-1");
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
                    account.setCrtDay(U.now());
                    account.setUploadDay("");
                    account.setCheckDay("");
                    accountDao.insert(account);
                    Log.d(TAG, " >>>> insert language to Account : " + result);
                }
            }

        } catch (Exception e) {
            // Errors are recorded, not thrown; result then holds "en" or the system language,
            // depending on how far the code got.
            U.recordError(mContext, e, TAG);
        }

        return result;
    }

    /**
     * Only Chinese gets its country appended, e.g. zh with TW becomes "zh-TW", while zh with HK
     * gives "zh-HK", which is not listed, so "en" is returned; other languages match on the
     * language alone, so de with AT gives "de".
     */
    private String getSystemLanguage() {
        String defaultLanguage = ENGLISH;
        try {
            Locale locale = getSysLocale();
            String systemLanguage = locale.getLanguage();
            if (systemLanguage.equals("zh")) {
                systemLanguage = String.format("%s-%s", systemLanguage, locale.getCountry());
            }
            Log.d(TAG, " >>>> systemLanguage : " + systemLanguage);
            List<Map<String, String>> languageList = getLanguageList();
            for (Map<String, String> item : languageList) {
                if (item.get("code").equals(systemLanguage)) {
                    defaultLanguage = systemLanguage;
                }
            }
        } catch (Exception e) {
            U.recordError(mContext, e, TAG);
        }
        Log.d(TAG, " >>> defaultLanguage : " + defaultLanguage);
        return defaultLanguage;
    }

    /**
     * From API 24 the first entry of the configuration's locale list is used; older versions read
     * the single locale field.
     */
    private Locale getSysLocale() {
        Locale locale;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = mContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = mContext.getResources().getConfiguration().locale;
        }
        return locale;
    }

    /**
     * The order added here is the order callers see; the list is filled only once because later
     * calls find it non-empty.
     */
    public List<Map<String, String>> getLanguageList() {
        if (languageList.size() == 0) {
            languageList.add(putIntoMap(TRADITIONAL_CHINESE, TRADITIONAL_CHINESE_NAME));
            languageList.add(putIntoMap(SIMPLIFIED_CHINESE, SIMPLIFIED_CHINESE_NAME));
            languageList.add(putIntoMap(ENGLISH, ENGLISH_NAME));
            languageList.add(putIntoMap(JAPANESE, JAPANESE_NAME));
            languageList.add(putIntoMap(SPANISH, SPANISH_NAME));
            languageList.add(putIntoMap(KOREAN, KOREAN_NAME));
            languageList.add(putIntoMap(PILIPINO, PILIPINO_NAME));
            languageList.add(putIntoMap(GERMANY, GERMANY_NAME));
            languageList.add(putIntoMap(INDONESIAN, INDONESIAN_NAME));
            languageList.add(putIntoMap(HINDI, HINDI_NAME));
        }
        return languageList;
    }

    private Map<String, String> putIntoMap(String code, String name) {
        Map<String, String> item = new HashMap<>();
        item.put("code", code);
        item.put("name", name);
        return item;
    }

    /**
     * Gives callers the fallback code "en" to compare against.
     */
    public String getENGLISH() {
        return ENGLISH;
    };

}
