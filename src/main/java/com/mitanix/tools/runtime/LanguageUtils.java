/*
 * Turns Java Locale values into short language codes, falling back to "en" when a locale or its
 * language is missing. The current formatter keeps the script only for Chinese, so zh with script
 * Hant gives "zh-Hant" while fr-FR gives "fr". The deprecated variants append the script for any
 * language. The list methods run the same formatting over every locale the runtime reports, so
 * their results can hold many duplicates such as repeated "en" entries.
 */
package com.mitanix.tools.runtime;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageUtils {
    public static String getFirstSystemLanguageCode() {
        return getFormatLanguageCode(getLocaleDefault());
    }

    /**
     * The region is always dropped. zh-Hant-TW gives "zh-Hant", while zh-CN, whose script is
     * empty, gives plain "zh".
     */
    public static String getFormatLanguageCode(Locale locale) {
        if (locale == null) {
            return "en";
        }
        String language = locale.getLanguage();
        if ( TextUtils.isEmpty(language) ) {
            return "en";
        }
        if ( "zh".equals(language) ) {
            String script = getLocaleScript(locale);
            if ( !TextUtils.isEmpty(script) ) {
                language += "-" + script;
            }
        }
        return language;
    }

    /**
     * Entries keep the order getAvailableLocales returns and are not de-duplicated. The empty
     * check never rejects anything, because getFormatLanguageCode returns "en" rather than an
     * empty code.
     */
    public static String[] getFormatLanguageCodes() {
        ArrayList<String> arrayList = new ArrayList<>();
        // 获取所有语言
        Locale[] locales = Locale.getAvailableLocales();

        for (Locale locale : locales) {
            String languageCode = getFormatLanguageCode(locale);
            if ( !TextUtils.isEmpty(languageCode) ) {
                arrayList.add(languageCode);
            }
        }
        return arrayList.toArray(new String[0]);
    }

    private static Locale getLocaleDefault() {
        return Locale.getDefault();
    }

    /**
     * Unlike the formatters, this keeps the region with Locale.toString's underscore form, e.g.
     * zh_CN becomes "zh_cn". The lower-casing follows the default locale's rules.
     */
    public static String getLocaleDefaultToLowerCase() {
        return getLocaleDefault().toString().toLowerCase();
    }

    /**
     * Both callers test for null first, so they only ever see the script, which is empty for a
     * locale without one.
     */
    private static String getLocaleScript(Locale locale) {
        if (locale == null) {
            return "en";
        }
        return locale.getScript();
    }

    /**
     * Any language that has a script gets it appended, e.g. sr with script Latn gives "sr-Latn",
     * not only Chinese.
     */
    @Deprecated
    public static String getSystemLanguageCode(Locale locale) {
        if (locale == null) {
            return "en";
        }
        String language = locale.getLanguage();
        if ( TextUtils.isEmpty(language) ) {
            return "en";
        }
        String script = getLocaleScript(locale);
        if ( !TextUtils.isEmpty(script) ) {
            language += "-" + script;
        }

        return language;
    }

    /**
     * Behaves like getFormatLanguageCodes but uses the deprecated formatter, so every scripted
     * locale keeps its script in the list.
     */
    @Deprecated
    public static String[] getSystemLanguageCodes() {
        ArrayList<String> arrayList = new ArrayList<>();
        // 获取所有语言
        Locale[] locales = Locale.getAvailableLocales();

        for (Locale locale : locales) {
            String languageCode = getSystemLanguageCode(locale);
            if ( !TextUtils.isEmpty(languageCode) ) {
                arrayList.add(languageCode);
            }
        }
        return arrayList.toArray(new String[0]);
    }
}
