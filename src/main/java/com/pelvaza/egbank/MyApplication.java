/*
 * Counts started activities through lifecycle callbacks and keeps every created activity in a
 * static list. When the count falls to zero, a delayed task is scheduled. If no activity has
 * started again by the time it runs, it saves and clears DataCentre, drops the current database
 * and finishes every tracked activity.
 */
package com.pelvaza.egbank;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

public class MyApplication extends Application {

    /**
     * Filled on creation and emptied on destruction, so it lists the activities that are still
     * alive.
     */
    public static ArrayList<Activity> activityList = new ArrayList<Activity>();
    /**
     * Started minus stopped; zero means no activity is on screen.
     */
    private int activityCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    //回调监听
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            activityList.add(activity);
        }
        @Override
        public void onActivityStarted(Activity activity) {
            activityCount ++;
        }
        @Override
        public void onActivityResumed(Activity activity) {
        }
        @Override
        public void onActivityPaused(Activity activity) {
        }
        @Override
        public void onActivityStopped(Activity activity) {
            activityCount --;
            // Each time the count hits 0 a new delayed task is posted in place of the earlier one.
            if (activityCount == 0) enterBack();
        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }
        @Override
        public void onActivityDestroyed(Activity activity) {
            activityList.remove(activity);
        }
    };

    /**
     * Cancels the pending task before posting a new one, so at most one shutdown is queued.
     */
    public void enterBack() {
        if (extTimer != null) extTimer.removeCallbacks(extTask);
        extTimer = new Handler();
        extTask = new Runnable() {
            @Override
            public void run() {
                // Coming back to the app does not cancel the task, so this recount is what stops
                // the shutdown.
                if(activityCount <= 0 ) {
                    // Data is saved before clearAll so it is not lost.
                    DataCentre.saveData();
                    DataCentre.clearAll();
                    DataCentre.curDB = null;
                    for (int i = 0,  sz = activityList.size();i< sz; i++)
                        activityList.get(i).finish();
                    activityList.clear();
                }
            }
        };
        extTimer.postDelayed(extTask, WAITEXITTIMER);
    }

    private Handler extTimer = null;
    private Runnable extTask = null;
    /**
     * 60*15*1000 = 900000 ms, i.e. 15 minutes in the background before shutdown.
     */
    private final int WAITEXITTIMER = 60*15*1000;
}
