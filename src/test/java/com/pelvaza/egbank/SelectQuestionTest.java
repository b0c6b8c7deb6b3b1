/*
 * Drives the single-choice question screen under Robolectric. Before each test the main screen
 * starts at the middle-school stage, and openNouns taps the 名词 entry to reach a QSelActivity.
 * Moving to another question finishes the current screen and starts a new QSelActivity, so after
 * each swipe or jump the test re-fetches the screen with next(...) and works on that instance.
 * Assertions read the right/wrong counter text, the drawables set as view backgrounds, and the
 * static DataCentre fields plToday, plStore and nEyed.
 */
package com.pelvaza.egbank;

import static com.pelvaza.egbank.AppDriver.alert;
import static com.pelvaza.egbank.AppDriver.background;
import static com.pelvaza.egbank.AppDriver.idleFor;
import static com.pelvaza.egbank.AppDriver.latestDialog;
import static com.pelvaza.egbank.AppDriver.next;
import static com.pelvaza.egbank.AppDriver.startMain;
import static com.pelvaza.egbank.AppDriver.swipe;
import static com.pelvaza.egbank.AppDriver.tap;
import static com.pelvaza.egbank.AppDriver.tapItem;
import static com.pelvaza.egbank.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The single-choice screen, opened from the question tab: 名词 holds three questions, whose
 * answers are A, B and C.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectQuestionTest {
    /**
     * Started afresh before each test; openNouns and the network test take the word grid from it.
     */
    private MainActivity main;

    @Before
    public void openMainScreen() {
        // startMain returns an activity controller, and get() takes the running MainActivity from
        // it.
        main = startMain(R.id.stage_mbtn).get();
    }

    /**
     * Position 0 of the word grid is 随机 and position 1 is 名词, as StartTest's grid listing shows,
     * so this opens the noun questions.
     */
    private QSelActivity openNouns() {
        tapItem((GridView) main.findViewById(R.id.fq_gview_word), 1);
        return next(QSelActivity.class);
    }


    @Test
    public void aRightAndAWrongAnswerAreMarkedCountedAndTheWrongOneListed() {
        QSelActivity q = openNouns();
        assertEquals("There are many ____ on the farm.", text(q, R.id.qsel_question));
        tap(q, R.id.qsel_aframe);
        assertEquals("√1/×0", text(q, R.id.qsel_rightwrong));
        assertEquals(R.drawable.ok, background(q.findViewById(R.id.qsel_aim)));
        assertTrue(DataCentre.plToday.isEmpty());

        // A swipe from 600 to 100 goes to the next question, and one from 100 to 600 goes back. No
        // prompt appears here because the question was answered.
        swipe(q, 600, 100, 300);
        q = next(QSelActivity.class);
        // Question numbers are zero-padded to two digits and framed by spaces.
        assertEquals(" 02 ", text(q, R.id.qsel_no));
        tap(q, R.id.qsel_dframe);
        assertEquals("√1/×1", text(q, R.id.qsel_rightwrong));
        assertEquals(R.drawable.wrong, background(q.findViewById(R.id.qsel_dim)));
        assertEquals(1, DataCentre.plToday.size());
    }

    @Test
    public void theAnswerShowsItsLetterAndDetail() {
        // The answer alert shows the letter and then the detail. Question 3 has no detail, so its
        // alert shows the placeholder text.
        QSelActivity q = openNouns();
        tap(q, R.id.qsel_answer);
        assertEquals("A: sheep 单复数同形。", alert());
        // Questions 1 and 2 are left unanswered, so each swipe raises the leave prompt, and
        // confirming it moves on.
        swipe(q, 600, 100, 300);
        tap(latestDialog(), R.id.alert_confirm); // leave the unanswered question
        q = next(QSelActivity.class);
        swipe(q, 600, 100, 300);
        tap(latestDialog(), R.id.alert_confirm);
        q = next(QSelActivity.class);
        tap(q, R.id.qsel_answer);
        assertEquals("C: 解析：暂无", alert());
    }

    @Test
    public void favouriteAndUnfavourite() {
        // Each tap on the store button toggles the favourite. plStore holds one entry while the
        // question is stored and none after the second tap.
        QSelActivity q = openNouns();
        tap(q, R.id.qsel_store);
        assertEquals(R.drawable.btn_stored, background(q.findViewById(R.id.qsel_store)));
        assertEquals(1, DataCentre.plStore.size());
        tap(q, R.id.qsel_store);
        assertEquals(R.drawable.btn_store, background(q.findViewById(R.id.qsel_store)));
        assertTrue(DataCentre.plStore.isEmpty());
    }

    @Test
    public void leavingAnUnansweredQuestionAsksFirst() {
        QSelActivity q = openNouns();
        swipe(q, 600, 100, 300);
        assertEquals("提示: 该题尚未完成或提交批改，是否仍要离开", alert());
        // Cancel keeps the screen open. The next swipe's confirm finishes it and opens question 2.
        tap(latestDialog(), R.id.alert_cancel);
        assertFalse(q.isFinishing());

        swipe(q, 600, 100, 300);
        tap(latestDialog(), R.id.alert_confirm);
        assertTrue(q.isFinishing());
        q = next(QSelActivity.class);
        assertEquals("I'd like two ____ of milk.", text(q, R.id.qsel_question));

        // Answering question 2 with B lets the backward swipe reach question 1 without the leave
        // prompt.
        tap(q, R.id.qsel_bframe);
        swipe(q, 100, 600, 300);
        q = next(QSelActivity.class);
        assertEquals("There are many ____ on the farm.", text(q, R.id.qsel_question));
    }

    @Test
    public void aClosedScreenNoLongerChecksTheNetwork() {
        tapItem((GridView) main.findViewById(R.id.fq_gview_word), 1);
        // Opens the screen through AppDriver.open rather than next, so the test holds the
        // controller and can drive it through pause, stop and destroy.
        ActivityController<QSelActivity> q = AppDriver.open(QSelActivity.class);
        tap(q.get(), R.id.qsel_backbtn);
        tap(latestDialog(), R.id.alert_confirm);
        q.pause().stop().destroy();
        // After the screen is destroyed, every network is marked disconnected and just over a
        // minute passes. The latest dialog must still be the score dialog raised by leaving.
        for (NetworkInfo net : ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(net).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        idleFor(61 * 1000);
        assertEquals("成绩", text(latestDialog(), R.id.alert_title)); // no 网络设置提示 came after it
    }

    /**
     * Opens the search dialog. With a number, it types that number and presses the input button,
     * and button is then ignored. Without one, it presses the given button. A new screen is
     * fetched only when the jump finished the current one; a rejected number leaves q in place.
     */
    private QSelActivity jump(QSelActivity q, int button, String number) {
        tap(q, R.id.qsel_search);
        Dialog d = latestDialog();
        if (number != null) {
            ((EditText) d.findViewById(R.id.commondlg_layedit)).setText(number);
            tap(d, R.id.commondlg_laybtn);
        } else {
            tap(d, button);
        }
        return q.isFinishing() ? next(QSelActivity.class) : q;
    }

    @Test
    public void jumpToTheFirstTheLastAndATypedNumber() {
        QSelActivity q = openNouns();
        // Answering questions 1 and 2 with A moves the screen to question 3 without leave prompts.
        for (int i = 0; i < 2; i++) {
            tap(q, R.id.qsel_aframe);
            swipe(q, 600, 100, 300);
            q = next(QSelActivity.class);
        }
        // btn0 jumps to the first question and btn1 to the last. Typed numbers must lie in 1..3.
        q = jump(q, R.id.commondlg_btn0, null);
        assertEquals(" 01 ", text(q, R.id.qsel_no));
        q = jump(q, R.id.commondlg_btn1, null);
        assertEquals(" 03 ", text(q, R.id.qsel_no));
        q = jump(q, 0, "2");
        assertEquals(" 02 ", text(q, R.id.qsel_no));
        q = jump(q, 0, "3");
        assertEquals(" 03 ", text(q, R.id.qsel_no));

        // Both 0 and 4 fall outside 1..3, so each raises the alert and the screen stays on
        // question 3.
        for (String wrong : new String[]{"0", "4"}) {
            q = jump(q, 0, wrong);
            assertEquals("提示: 请输入正确题号", alert());
            assertEquals(" 03 ", text(q, R.id.qsel_no));
        }
    }

    @Test
    public void restoreClearsTheAnswer() {
        QSelActivity q = openNouns();
        // A wrong D gives √0/×1. Restoring the question brings the counter back to √0/×0, removes
        // D's background (0) and empties plToday.
        tap(q, R.id.qsel_dframe);
        assertEquals("√0/×1", text(q, R.id.qsel_rightwrong));
        tap(q, R.id.qsel_clean);
        tap(latestDialog(), R.id.commondlg_btn0); // 恢复本题
        assertEquals("√0/×0", text(q, R.id.qsel_rightwrong));
        assertEquals(0, background(q.findViewById(R.id.qsel_dim)));
        assertTrue(DataCentre.plToday.isEmpty());
    }

    @Test
    public void backgroundAndFontSizesApplyOnTheReopenedScreen() {
        QSelActivity q = openNouns();
        // In the background dialog, picking im4 sets DataCentre.nEyed to 3. Confirming reopens the
        // screen, so the new settings are checked on the screen from next.
        tap(q, R.id.qsel_eye);
        Dialog d = latestDialog();
        tap(d, R.id.bgsetdlg_im4);
        ((android.widget.SeekBar) d.findViewById(R.id.bgsetdlg_qseek)).setProgress(26);
        tap(d, R.id.bgsetdlg_confirm);
        assertEquals(3, DataCentre.nEyed);
        q = next(QSelActivity.class);
        assertEquals(R.color.lblue_background, background(q.findViewById(R.id.qsel_main)));
        // getTextSize is in pixels; dividing by scaledDensity gives sp, which must equal the seek
        // bar's 26.
        assertEquals(26f, ((TextView) q.findViewById(R.id.qsel_question)).getTextSize()
                / q.getResources().getDisplayMetrics().scaledDensity, 0.01);
    }

    @Test
    public void exitShowsTheSummary() {
        QSelActivity q = openNouns();
        // One right answer, then back: the summary counts done, right and wrong answers, each
        // padded to three digits.
        tap(q, R.id.qsel_aframe);
        tap(q, R.id.qsel_backbtn);
        assertEquals("成绩: 本次共完成 001 题\n\n本次共做对 001 题\n\n本次共做错 000 题\n", alert());
        tap(latestDialog(), R.id.alert_confirm);
        assertTrue(q.isFinishing());
        idleFor(1000);
    }
}
