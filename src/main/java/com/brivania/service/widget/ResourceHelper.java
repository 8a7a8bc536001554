/*
 * Static helpers that look up resource ids by name and turn the current locale into a numeric
 * language-code string.
 */
package com.brivania.service.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import app.util.Logger;

import com.brivania.core.base.AppHolder;

import java.util.Locale;

public class ResourceHelper {



    /**
     * Returns 0 for a null context or a name with no matching id.
     */
    public static int getResourceId(Context context, String name) {
        // Looks only in the context's own package and only among resources of type id.
        if (context != null) {
            return context.getResources().getIdentifier(name, "id", context.getPackageName());
        }
        return 0;
    }

    /**
     * Maps the locale's country and the default language to the code "1", "2", "3" or "4". The
     * code is "4" when no rule below applies.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static String getLanguageCode() {
        // 获取Android当前语言
        Locale locale;
        // Requires AppHolder.init to have run, since getApplication is null before that. From N
        // onward the first entry of the locale list is used; earlier versions use the single
        // locale field.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = AppHolder.getInstance().getApplication().getResources().getConfiguration().getLocales().get(0);
            Logger.debug(locale.getDisplayName());
        } else {
            locale = AppHolder.getInstance().getApplication().getResources().getConfiguration().locale;
        }
        // This is the country, not the language.
        String country = locale.getCountry();
        String languageCode = "4";
        Logger.debug(country);
        // Country comes from the app configuration and language from the JVM default locale, so
        // the two can disagree. For country CN: language fr gives "3", zh with the
        // traditional-Chinese display-name literal gives "2", and any other zh display name gives
        // "1".
        if ("CN".equals(country)) {
            String currentLanguage = Locale.getDefault().getLanguage();
            Logger.debug(currentLanguage);
            if (!"zh".equals(currentLanguage)) {
                languageCode = "3";
            } else if ("中文 (繁體中文,中國)".equals(locale.getDisplayName())) {
                languageCode = "2";
            } else {
                languageCode = "1";
            }
        } else if ("HK".equals(country) || "TW".equals(country) || "MO".equals(country)) {
            String currentLanguage = Locale.getDefault().getLanguage();
            // Here a language other than zh or en keeps "4", unlike the CN branch. Within zh, any
            // display name other than the two literals gives "2".
            if (!"zh".equals(currentLanguage)) {
                if ("en".equals(currentLanguage)) {
                    languageCode = "3";
                }
            } else {   //中文
                if ("中文 (繁體中文,中國)".equals(locale.getDisplayName())) {
                    languageCode = "2";
                } else if ("中文 (简体中文,中国)".equals(locale.getDisplayName())) {
                    languageCode = "1";
                } else {
                    languageCode = "2";
                }
            }

        } else {
            //其他语言
            String currentLanguage = Locale.getDefault().getLanguage();
            // Outside CN, HK, TW and MO, only "en" changes the code from "4".
            if ("en".equals(currentLanguage)) {
                languageCode = "3";
            }
        }

        Logger.debug(languageCode);
        return languageCode;
    }
}
