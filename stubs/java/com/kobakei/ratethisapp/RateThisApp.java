// Small replacement for the rating-dialog library: counts launches and asks once for a store rating.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Keeps the install time, launch count and an opt-out flag in its own preferences file.
 * showRateDialogIfNeeded weighs them against the Config numbers, and each dialog button either
 * sets the opt-out flag or restarts both counts.
 */
public class RateThisApp {
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_OPT_OUT = "opt_out";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static Config config = new Config(7, 10);
    private static Callback callback;

    public static class Config {
        final int criteriaInstallDays;
        final int criteriaLaunchTimes;

        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
            this.criteriaInstallDays = criteriaInstallDays;
            this.criteriaLaunchTimes = criteriaLaunchTimes;
        }
    }

    public interface Callback {
        void onYesClicked();

        void onNoClicked();

        void onCancelClicked();
    }

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    public static void setCallback(Callback callback) {
        RateThisApp.callback = callback;
    }

    // Records the install date on the first call and counts one launch on each.
    public static void onCreate(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    // Shows the dialog when both criteria hold and the user has not answered yes or no before.
    public static boolean showRateDialogIfNeeded(final Context context) {
        SharedPreferences prefs = prefs(context);
        long now = System.currentTimeMillis();
        long days = (now - prefs.getLong(KEY_INSTALL_DATE, now)) / DAY_MILLIS;
        if (prefs.getBoolean(KEY_OPT_OUT, false) || days < config.criteriaInstallDays
                || prefs.getInt(KEY_LAUNCH_TIMES, 0) < config.criteriaLaunchTimes) {
            return false;
        }
        // The title, message and button texts here are fixed English, where the library takes them
        // from its string resources.
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it. Thank you!")
                .setPositiveButton("Rate now", (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_OPT_OUT, true).apply();
                    if (callback != null) {
                        callback.onYesClicked();
                    }
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton("No, thanks", (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_OPT_OUT, true).apply();
                    if (callback != null) {
                        callback.onNoClicked();
                    }
                })
                .setNeutralButton("Later", (dialog, which) -> {
                    prefs.edit().putLong(KEY_INSTALL_DATE, System.currentTimeMillis())
                            .putInt(KEY_LAUNCH_TIMES, 0).apply();
                    if (callback != null) {
                        callback.onCancelClicked();
                    }
                })
                .show();
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.kobakei.ratethisapp", Context.MODE_PRIVATE);
    }
}
