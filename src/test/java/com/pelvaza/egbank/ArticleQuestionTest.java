/*
 * Drives the reading and cloze question screens under Robolectric from the main screen's tabs, and
 * checks what picks, swipes and submits do to the views and to DataCentre. Each test starts a
 * fresh main screen in the @Before step. openTab then selects a tab and taps one subtype tile in
 * the lesson grid, and AppDriver.next returns the question screen that the tap opened. Cloze
 * blanks are read back through their ReplaceSpan, drawn onto a canvas that only records text.
 */
package com.pelvaza.egbank;

import static com.pelvaza.egbank.AppDriver.background;
import static com.pelvaza.egbank.AppDriver.latestDialog;
import static com.pelvaza.egbank.AppDriver.next;
import static com.pelvaza.egbank.AppDriver.selectTab;
import static com.pelvaza.egbank.AppDriver.startMain;
import static com.pelvaza.egbank.AppDriver.swipe;
import static com.pelvaza.egbank.AppDriver.tap;
import static com.pelvaza.egbank.AppDriver.tapItem;
import static com.pelvaza.egbank.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvaza.egbank.textedit.ReplaceSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reading and cloze screens, opened from their tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleQuestionTest {
    private MainActivity main;

    @Before
    public void openMainScreen() {
        main = startMain(R.id.stage_mbtn).get();
    }

    /**
     * Tab and subtype are grid positions; position 0 of the lesson grid is 随机, so subtype 1 is the
     * first named subtype.
     */
    private void openTab(int tab, int subtype) {
        selectTab(main, tab);
        tapItem((GridView) main.findViewById(R.id.lesson_list), subtype);
    }


    @Test
    public void readingPicksMovesFoldsAndScores() {
        openTab(1, 1); // 阅读 / 记叙文: Tom's day, answers B, C, C
        QReadActivity q = next(QReadActivity.class);
        assertTrue(text(q, R.id.qread_article).startsWith("Tom gets up at six"));
        assertEquals("1. When does Tom get up?", text(q, R.id.qread_question));
        tap(q, R.id.qread_bframe);
        assertEquals(R.drawable.shape_blue_button, background(q.findViewById(R.id.qread_bframe)));

        // The swipes run 20 pixels below the top of the answer frame in window coordinates, so
        // they land on it; right to left (600 to 100) moves to the next question and left to right
        // moves back.
        int[] at = new int[2];
        q.findViewById(R.id.qread_frame_answer).getLocationInWindow(at);
        swipe(q, 600, 100, at[1] + 20);
        assertEquals("2. How does Tom go to school?", text(q, R.id.qread_question));
        tap(q, R.id.qread_aframe);
        swipe(q, 100, 600, at[1] + 20);
        assertEquals("1. When does Tom get up?", text(q, R.id.qread_question));

        // The expand button cycles the layout: one tap hides the answer frame, and two more leave
        // the article hidden and the answers shown.
        tap(q, R.id.qread_expand);
        assertEquals(View.GONE, q.findViewById(R.id.qread_frame_answer).getVisibility());
        tap(q, R.id.qread_expand);
        tap(q, R.id.qread_expand);
        assertEquals(View.GONE, q.findViewById(R.id.qread_frame_article).getVisibility());
        assertEquals(View.VISIBLE, q.findViewById(R.id.qread_frame_answer).getVisibility());

        // Submitting scores all three questions: question 1 took B (right), question 2 took A
        // against C (wrong), and unanswered question 3 also counts as wrong, giving √1/×2.
        tap(q, R.id.qread_answer);
        assertEquals("√1/×2", text(q, R.id.qread_rightwrong));
        ListView answers = (ListView) latestDialog().findViewById(R.id.dialog_showa_list);
        assertEquals(3, answers.getAdapter().getCount());
        // Row 1 is question 2, whose pick was A.
        View row = answers.getAdapter().getView(1, null, answers);
        assertEquals("A", text(row, R.id.showanswer_me));
        // the unanswered third question, shown in the same row view
        assertEquals("", text(answers.getAdapter().getView(2, row, answers), R.id.showanswer_me));
        assertEquals(R.drawable.ok, background(q.findViewById(R.id.qread_bim)));
        // The submit leaves one entry for this article in DataCentre.plToday.
        assertEquals(1, DataCentre.plToday.size());
    }

    /** Records what a span draws. */
    private static class TextCanvas extends Canvas {
        /**
         * Last string drawn; null until the span draws one.
         */
        String drawn;

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            drawn = text;
        }
    }

    /**
     * Draws the span at x 0 with baseline 20 inside a line from 0 to 30, passing empty text and an
     * empty range, so whatever is recorded comes from the span itself; returns null if the span
     * draws no string.
     */
    private static String drawnText(ReplaceSpan span) {
        TextCanvas canvas = new TextCanvas();
        span.draw(canvas, "", 0, 0, 0, 0, 20, 30, new Paint());
        return canvas.drawn;
    }

    @Test
    public void clozeBlankTakesTheChoiceAndTheAnswersScoreIt() {
        openTab(2, 1); // 完形 / 故事: Mike's Sunday, four blanks, answers B, A, B, A
        QFillActivity q = next(QFillActivity.class);
        TextView article = (TextView) q.findViewById(R.id.qfill_question);
        Spanned text = (Spanned) article.getText();
        // Each blank carries both a ClickableSpan, which opens the choice dialog, and a
        // ReplaceSpan, which draws the chosen word; the test pairs them by index.
        ClickableSpan[] blanks = text.getSpans(0, text.length(), ClickableSpan.class);
        ReplaceSpan[] spans = text.getSpans(0, text.length(), ReplaceSpan.class);
        assertEquals(4, blanks.length);
        // An unfilled blank draws an empty string.
        assertEquals("", drawnText(spans[0]));

        // onClick is called directly instead of tapping the text, and idle lets the choice dialog
        // show before it is read.
        blanks[0].onClick(article);
        AppDriver.idle();
        assertEquals("go", text(latestDialog(), R.id.dialog_fillsel_A));
        tap(latestDialog(), R.id.dialog_fillsel_B);
        assertEquals("went", drawnText(spans[0]));

        blanks[1].onClick(article);
        AppDriver.idle();
        tap(latestDialog(), R.id.dialog_fillsel_C);
        assertEquals("good", drawnText(spans[1]));

        // Blank 1 took B (went, right), blank 2 took C (good, against A) and two stay empty, so
        // the score is one right and three wrong.
        tap(q, R.id.qfill_answer);
        assertEquals("√1/×3", text(q, R.id.qfill_rightwrong));
        assertEquals(4, ((ListView) latestDialog().findViewById(R.id.dialog_showa_list)).getAdapter().getCount());
        assertEquals(1, DataCentre.plToday.size());
    }
}
