package com.pelvaza.egbank;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

/**
 * Drives the app as a user does, from its start screen.
 */
public final class AppDriver {
    private AppDriver() {
    }

    /** Taps a stage button of StageActivity and opens the main screen it starts. */
    public static MainActivity startMain(int stageButtonId) {
        StageActivity stage = Robolectric.buildActivity(StageActivity.class).setup().get();
        stage.findViewById(stageButtonId).performClick();
        Intent next = shadowOf(stage).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitForBank();
        return main;
    }

    /** Runs the main looper until DataCentre's bank loading has ended. */
    public static void waitForBank() {
        long end = System.currentTimeMillis() + 30000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (!DataCentre.bLoadingDB) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("the bank did not load");
    }
}
