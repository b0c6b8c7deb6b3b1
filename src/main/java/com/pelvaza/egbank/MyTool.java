/*
 * Static helpers for the screens: a one-button alert, checks for today and this week, a foreground
 * check on the app's process, hiding the navigation bar and sizing a full-width banner.
 */
package com.pelvaza.egbank;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pelvaza.egbank.alertdlg.SweetAlertDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyTool {

    /**
     * Only a confirm button is shown because no cancel text or listener is set; with no confirm
     * listener, a tap dismisses the alert with its closing animation. hideSys is passed on so the
     * alert can hide the navigation bar when it starts.
     */
    public static void showMessage(Activity ac, String title, String text, boolean hideSys) {
        SweetAlertDialog dlg = new SweetAlertDialog(ac, SweetAlertDialog.NORMAL_TYPE, hideSys);
        dlg.setTitleText(title);
        dlg.setContentText(text);
        dlg.setConfirmText("确定");
        dlg.show();
    }

    /**
     * Question text is stored plain in the banks, so it is shown as it is.
     */
    public static String decodeData(String s) {
        return s;
    }

    /**
     * Compares year and day of year in the default time zone, so the same date a year earlier is
     * not today.
     */
    public static boolean IsToday(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * A week runs from Monday 0:00 to the next Monday.
     */
    public static boolean IsThisweek(Date date) {
        Calendar monday = Calendar.getInstance();
        monday.set(Calendar.HOUR_OF_DAY, 0);
        monday.set(Calendar.MINUTE, 0);
        monday.set(Calendar.SECOND, 0);
        monday.set(Calendar.MILLISECOND, 0);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; (d + 5) % 7 gives Monday (2) → 0,
        // Saturday (7) → 5 and Sunday (1) → 6. On a Sunday the week therefore started six days
        // earlier.
        int daysFromMonday = (monday.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        monday.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
        Calendar nextMonday = (Calendar) monday.clone();
        nextMonday.add(Calendar.DAY_OF_MONTH, 7);
        long t = date.getTime();
        // The range is half-open: a date exactly at next Monday 0:00 belongs to the following
        // week.
        return t >= monday.getTimeInMillis() && t < nextMonday.getTimeInMillis();
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list is treated as not in the foreground.
        if (processes == null) return false;
        String name = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // Only a process named after the package counts, and only at foreground importance.
            if (p.processName.equals(name)
                    && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                return true;
        }
        return false;
    }

    public static void hideBottomUIMenu(Activity ac) {
        hideBottomUIMenu(ac.getWindow());
    }

    public static void hideBottomUIMenu(Dialog dlg) {
        hideBottomUIMenu(dlg.getWindow());
    }

    private static void hideBottomUIMenu(Window window) {
        // Returns quietly when there is no window to change.
        if (window == null) return;
        // With IMMERSIVE_STICKY a swipe shows the bar only for a while, and it hides again on its
        // own.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /**
     * As wide as the screen, at the usual 640 x 100 banner proportion.
     */
    public static ViewGroup.LayoutParams getUnifiedBannerLayoutParams(Activity ac) {
        DisplayMetrics dm = new DisplayMetrics();
        ac.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For a 1080 px wide screen the height is 1080 / 6.4 = 168.75, rounded to 169.
        return new ViewGroup.LayoutParams(dm.widthPixels, Math.round(dm.widthPixels / 6.4f));
    }
}
