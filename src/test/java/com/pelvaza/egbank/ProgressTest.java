/*
 * Checks which learner state is saved and read back when the main screen starts again: the last
 * question opened, its marks, today's wrong list, favourites, and how an older wrong list moves to
 * the last-time list. Each test opens screens through ActivityController so that it can run their
 * lifecycle by hand, pausing, stopping and destroying them or sending them home with goHome,
 * before a fresh startMain loads the bank again. backdate ages a saved file so that it reads as
 * written on an earlier day.
 */
package com.pelvaza.egbank;

import static com.pelvaza.egbank.AppDriver.alert;
import static com.pelvaza.egbank.AppDriver.background;
import static com.pelvaza.egbank.AppDriver.goHome;
import static com.pelvaza.egbank.AppDriver.next;
import static com.pelvaza.egbank.AppDriver.open;
import static com.pelvaza.egbank.AppDriver.selectTab;
import static com.pelvaza.egbank.AppDriver.startMain;
import static com.pelvaza.egbank.AppDriver.tap;
import static com.pelvaza.egbank.AppDriver.tapItem;
import static com.pelvaza.egbank.AppDriver.text;
import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * What is saved, and read back by a new load of the bank.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
    @Test
    public void answersWrongListFavouritesAndContinueSurviveANewStart() {
        ActivityController<MainActivity> start = startMain(R.id.stage_mbtn);
        MainActivity main = start.get();
        // A word question is answered with d and stored, then a reading question is answered with
        // B, stored and submitted.
        tapItem((GridView) main.findViewById(R.id.fq_gview_word), 1);
        ActivityController<QSelActivity> select = open(QSelActivity.class);
        QSelActivity sel = select.get();
        tap(sel, R.id.qsel_dframe);
        tap(sel, R.id.qsel_store);
        selectTab(main, 1);
        tapItem((GridView) main.findViewById(R.id.lesson_list), 1);
        ActivityController<QReadActivity> reading = open(QReadActivity.class);
        QReadActivity read = reading.get();
        tap(read, R.id.qread_bframe);
        tap(read, R.id.qread_store);
        tap(read, R.id.qread_answer);
        // back to the main screen, and from there to the home screen
        reading.pause().stop().destroy();
        select.pause().stop().destroy();
        goHome(start);

        // Continue reopens the reading article at its first question, with the pick marked right
        // and the favourite kept.
        main = startMain(R.id.stage_mbtn).get();
        tap(main, R.id.questiont_continue);
        read = next(QReadActivity.class);
        assertEquals("1. When does Tom get up?", text(read, R.id.qread_question));
        assertEquals(R.drawable.ok, background(read.findViewById(R.id.qread_bim)));
        assertEquals(R.drawable.btn_stored, background(read.findViewById(R.id.qread_store)));

        selectTab(main, 3);
        tap(main, R.id.person_today);
        sel = next(QSelActivity.class);
        assertEquals("There are many ____ on the farm.", text(sel, R.id.qsel_question));
        assertEquals(R.drawable.wrong, background(sel.findViewById(R.id.qsel_dim)));
        // The today list and the favourites each hold two entries, one from each screen.
        assertEquals(2, DataCentre.plToday.size());

        tap(main, R.id.person_question);
        sel = next(QSelActivity.class);
        assertEquals(R.drawable.btn_stored, background(sel.findViewById(R.id.qsel_store)));
        assertEquals(2, DataCentre.plStore.size());
    }

    @Test
    public void aWrongListFromAnEarlierDayBecomesLastTimes() throws Exception {
        ActivityController<MainActivity> start = startMain(R.id.stage_mbtn);
        tapItem((GridView) start.get().findViewById(R.id.fq_gview_word), 1);
        ActivityController<QSelActivity> select = open(QSelActivity.class);
        // the question screen covers the main screen
        start.pause().stop();
        tap(select.get(), R.id.qsel_dframe);
        goHome(select);

        // the same list, written two days ago
        AppDriver.backdate(new File(Constants.fileDir, "middle_en.db_today.dat"), 0, 2 * 24 * 3600 * 1000L);

        // After the two-day backdate the today list is empty, so person_today only alerts that all
        // are done, while person_lastday opens the question that was moved there.
        MainActivity main = startMain(R.id.stage_mbtn).get();
        selectTab(main, 3);
        tap(main, R.id.person_today);
        assertEquals("提示: 该类型的题目都已做完！", alert());
        tap(main, R.id.person_lastday);
        QSelActivity sel = next(QSelActivity.class);
        assertEquals("There are many ____ on the farm.", text(sel, R.id.qsel_question));
    }
}
