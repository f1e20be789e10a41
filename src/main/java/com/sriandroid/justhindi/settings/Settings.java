package com.sriandroid.justhindi.settings;

import android.content.SharedPreferences;

public final class Settings {

    public static final String PREF_PREMIUM = "pref_premium";

    /** Premium users see no banner. Nothing in the app grants it. */
    public static boolean isPremium(SharedPreferences prefs) {
        return prefs.getBoolean(PREF_PREMIUM, false);
    }
}
