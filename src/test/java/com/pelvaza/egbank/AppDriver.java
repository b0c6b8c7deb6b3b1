package com.pelvaza.egbank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * Drives the app as a user does, from its start screen.
 */
public final class AppDriver {
    /**
     * Only static helpers, so there are no instances.
     */
    private AppDriver() {
    }

    /** Taps a stage button of StageActivity and opens the main screen it starts, bank loaded. */
    public static ActivityController<MainActivity> startMain(int stageButtonId) {
        // a new process in the foreground: no screens are tracked yet
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        MyApplication.activityList.clear();
        ActivityController<StageActivity> stage = Robolectric.buildActivity(StageActivity.class).setup();
        stage.get().findViewById(stageButtonId).performClick();
        // Paused before the main screen is set up, and stopped and destroyed after it, as in a
        // real switch of screens.
        stage.pause();
        // nextIntent first asserts that the stage button started MainActivity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, nextIntent(MainActivity.class)).setup();
        stage.stop().destroy();
        waitForBank();
        return main;
    }

    /** Runs the main looper until DataCentre's bank loading has ended. */
    public static void waitForBank() {
        // Gives up after 30 s of wall time with an AssertionError.
        long end = System.currentTimeMillis() + 30000;
        do {
            // The looper runs first, so results posted by the load are handled before the flag is
            // read.
            idle();
            // Returns at once if no load is in progress.
            if (!DataCentre.bLoadingDB) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("the bank did not load");
    }

    public static void idle() {
        // Runs only the tasks that are due now. Delayed ones need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets this much time pass on the main looper's clock (animations, timers). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The intent of the next screen started, which must be of this class. */
    public static Intent nextIntent(Class<? extends Activity> cls) {
        Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A screen that was not started fails here, with null as the actual class.
        assertEquals(cls.getName(), in == null ? null : in.getComponent().getClassName());
        return in;
    }

    /** Opens the next screen started, which must be of this class. */
    public static <T extends Activity> T next(Class<T> cls) {
        return open(cls).get();
    }

    /** Opens the next screen started, which must be of this class, keeping its lifecycle. */
    public static <T extends Activity> ActivityController<T> open(Class<T> cls) {
        return Robolectric.buildActivity(cls, nextIntent(cls)).setup();
    }

    /**
     * The user goes to the home screen: the host puts the app's process in the background,
     * then pauses and stops its screens.
     */
    public static void goHome(ActivityController<?>... screens) {
        // The process becomes background before the screens stop, so MainActivity.onStop sees the
        // app as gone and saves its data.
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        for (ActivityController<?> screen : screens) screen.pause().stop();
        idle();
    }

    private static void setImportance(int importance) {
        // The package's process is the only one listed, so isAppOnForeground decides by this
        // importance alone.
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        app.importance = importance;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(app));
    }

    /** The drawable resource a view's background was made from, 0 for none. */
    public static int background(View v) {
        return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
    }

    public static void selectTab(MainActivity main, int tab) {
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(tab);
        idle();
    }

    /** The visible view in this tree that shows this text, or null. */
    public static View shown(View view, String text) {
        // An invisible or gone view hides its whole subtree, even children that are themselves
        // visible.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters, so styled text matches as well.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void tapItem(AdapterView<?> list, int position) {
        // The row view passed is null, so the click listener must not use it.
        list.performItemClick(null, position, position);
        idle();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Title and text of the latest alert, as "title: text". */
    public static String alert() {
        Dialog d = latestDialog();
        // The content text is read even when its view is hidden.
        return text(d, R.id.alert_title) + ": " + text(d, R.id.alert_content);
    }

    public static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Moves the time saved in one of the app's data files back by this much; the file holds
     * intsBefore ints before it.
     */
    public static void backdate(File file, int intsBefore, long millis) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        // The stream is read only to learn the stored long. The change itself is made on the raw
        // bytes.
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
        for (int i = 0; i < intsBefore; i++) in.readInt();
        long time = in.readLong();
        byte[] was = ByteBuffer.allocate(8).putLong(time).array();
        // Rewrites the first place where the long's eight big-endian bytes appear, as
        // ObjectOutputStream writes them. If the same eight bytes occur earlier in the file, that
        // earlier place is changed instead. For example, millis 86400000 moves the time one day
        // back.
        for (int at = 0; at + 8 <= data.length; at++) {
            if (Arrays.equals(was, Arrays.copyOfRange(data, at, at + 8))) {
                System.arraycopy(ByteBuffer.allocate(8).putLong(time - millis).array(), 0, data, at, 8);
                Files.write(file.toPath(), data);
                return;
            }
        }
        throw new AssertionError("no time in " + file);
    }

    /** A quick horizontal fling across the screen at height y. */
    public static void swipe(Activity activity, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        // Down, move and up come 10 ms apart, so the whole distance is covered in 20 ms and reads
        // as a fling.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
        idle();
    }
}
