/*
 * Maps language codes to numeric language ids and keeps the chosen language in UserSession. The
 * shared instance reads the device locale once, when it is created. defaultLanguage passes that
 * code to setLanguageInfo, which prefers the saved user language, normalizes the code through
 * getlangStr and saves both the code and its id. getLanguageLangId looks the id up first in the
 * list stored by LanguageData, matching on locale, and otherwise falls back to the fixed constants
 * through getlangId. saveLanguageInfo does the same for a language the user picks.
 */
package com.view.loading;

import com.http.requstData.ajaxModel.LoadDataModel;

import app.util.LogUtil;
import app.user.UserSession;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 判断系统语言文件
 */
public class LanguageUtils {
    /**
     * Created lazily by getInstance. The locale fields are captured at that moment, so a later
     * change of the system locale is not reflected.
     */
    public static LanguageUtils languageUtils;

    private String langStr = "";      //zh

    private String langName = "";     //"中文"

    private String langCountry = "";  //"中国"

    public LanguageUtils() {
        Locale locale = Locale.getDefault();

        langStr = locale.getLanguage();
        langName = locale.getDisplayLanguage();
        langCountry = locale.getDisplayCountry();
        LogUtil.log("-----系统语言------" + langStr, "---" + langName);
    }

    public static LanguageUtils getInstance() {
        if (languageUtils == null) {
            languageUtils = new LanguageUtils();
        }
        return languageUtils;
    }

    public final static int LOADSTARTOTHER = -1;  //其他语言

    public final static int LANG_ZH_CN = 130;     //中文

    public final static int LANG_CHT = 612;      //繁体

    public final static int LANG_EN = 3482;      //英文

    public final static int LANG_JA = 2476;      //日本

    public final static int LANG_KO = 1605;      //韩国

    public int defaultLanguage() {
        return setLanguageInfo(langStr);
    }

    /**
     * 根据语言来获取语言id，用于保存
     */
    public int getLanguageLangId(String langLocale) {
        ArrayList<LoadDataModel> list = LanguageData.getLanguageListData();
        if (list == null) {
            list = new ArrayList<>();
        }

        // With no stored list, the built-in ids are used. A stored list that has no entry with a
        // matching locale falls back the same way.
        if (list.size() == 0) {
            return getlangId(langLocale);
        }

        for (LoadDataModel loadDataModel : list) {
            // The comparison is exact, so the stored locales must use the same codes the
            // normalizers produce, such as 'jp' and 'kor'.
            if (loadDataModel.locale.equals(langLocale)) {
                return loadDataModel.langId;
            }
        }

        return getlangId(langLocale);
    }

    /**
     * Accepts both standard codes and the app's own codes ('cht', 'jp', 'kor'). Any unknown code
     * maps to LANG_EN; for example, 'fr' gives LANG_EN.
     */
    public int getlangId(String lang) {
        if (lang.equals("zh")) {
            return LANG_ZH_CN;
        } else if (lang.equals("cht")) {
            return LANG_CHT;
        } else if (lang.equals("en")) {
            return LANG_EN;
        } else if (lang.equals("ja") || lang.equals("jp")) {
            return LANG_JA;
        } else if (lang.equals("ko") || lang.equals("kor")) {
            return LANG_KO;
        } else {
            return LANG_EN;
        }
    }

    /**
     * 根据保存的语言来获取是否使用了系统语言，用于界面显示
     */
    public String getlangStr(String lang) {
        if (lang.equals("zh")) {
            return "zh";
        } else if (lang.equals("cht")) {
            return "cht";
        } else if (lang.equals("en")) {
            return "en";
        } else if (lang.equals("ja") || lang.equals("jp")) {
            return "jp";
        } else if (lang.equals("ko") || lang.equals("kor")) {
            return "kor";
        } else {
            return "other";
        }

    }

    /**
     * Same normalization as getlangStr, except that unknown codes become 'en', so saveLanguageInfo
     * always stores a supported code.
     */
    public String getApplangStr(String lang) {
        if (lang.equals("zh")) {
            return "zh";
        } else if (lang.equals("cht")) {
            return "cht";
        } else if (lang.equals("en")) {
            return "en";
        } else if (lang.equals("ja") || lang.equals("jp")) {
            return "jp";
        } else if (lang.equals("ko") || lang.equals("kor")) {
            return "kor";
        } else {
            return "en";
        }
    }

    /**
     * 选择不用系统语言时，保存时保存下选择的语言
     */
    public int saveLanguageInfo(String seLang) {
        int savelangid = UserSession.getInstance().getLangId();
        String userlang = UserSession.getInstance().getUserLang();

        String newLang = getApplangStr(seLang);

        // Nothing is written when an id is already saved and the normalized choice equals the
        // saved code. For example, with 'jp' saved and seLang 'ja', 'ja' normalizes to 'jp' and
        // the saved id is returned.
        if (savelangid != 0 && userlang.equals(newLang)) {
            LogUtil.log("----我保存之前的语言是----------" + newLang, "-----" + savelangid);
            return savelangid;
        }
        int langId = getLanguageLangId(newLang);
        UserSession.getInstance().setLangId(langId);
        LogUtil.log("-----我要保存的语言是------" + newLang, "---" + langId);
        UserSession.getInstance().setUserLang(newLang);
        return langId;
    }

    /**
     * 语言初始化
     *
     * @param langStr 系统语言
     */
    public int setLanguageInfo(String langStr) {
        int savelangid = UserSession.getInstance().getLangId();
        String userlang = UserSession.getInstance().getUserLang();

        // 已保存的语言不为 "0" 时优先使用已保存的语言
        langStr = getlangStr(!userlang.equals("0") ? userlang : langStr);
        // The saved id is reused only if one exists and the stored code already equals the
        // normalized code. A stored 'ja' fails this test because it normalizes to 'jp', so the id
        // is recomputed and 'jp' is saved.
        if (savelangid != 0 && userlang.equals(langStr)) {
            LogUtil.log("----我现在的语言是----------" + langStr, "-----" + savelangid);
            return savelangid;
        }
        // An unsupported language is saved as English with English's id, but the method returns
        // LOADSTARTOTHER (-1) instead of that id.
        if (langStr.equals("other")) {
            //保存为默认
            int loadSytemlang = getLanguageLangId("en");
            UserSession.getInstance().setLangId(loadSytemlang);
            LogUtil.log("-----我初始化的语言是---不在系统语言中---" + "en", "-1--" + loadSytemlang);
            UserSession.getInstance().setUserLang("en");
            return LOADSTARTOTHER;
        } else {
            //初始化保存系统语言
            int loadSytemlang = getLanguageLangId(langStr);
            UserSession.getInstance().setLangId(loadSytemlang);
            LogUtil.log("-----我初始化的语言是----在系统语言中--" + langStr, "-2--" + loadSytemlang);
            UserSession.getInstance().setUserLang(langStr);
            return loadSytemlang;
        }
    }
}
