/*
 * Checks the main screen's four tabs and what their buttons, grids and lists open: the random mix,
 * continue, the reading and cloze subtype lists, the my-page favourites and plan list, the plan
 * menu item, and TestFragment and CourseAdapter views built by hand. Each test starts from a fresh
 * MainActivity, switches tabs with selectTab, and follows taps through AppDriver.next, which
 * returns the screen that a tap started. Several checks read DataCentre directly, both for the
 * plan and type lists that feed the views and for isTestMode once a plan is opened.
 */
package com.pelvaza.egbank;

import static com.pelvaza.egbank.AppDriver.alert;
import static com.pelvaza.egbank.AppDriver.idleFor;
import static com.pelvaza.egbank.AppDriver.latestDialog;
import static com.pelvaza.egbank.AppDriver.next;
import static com.pelvaza.egbank.AppDriver.nextIntent;
import static com.pelvaza.egbank.AppDriver.selectTab;
import static com.pelvaza.egbank.AppDriver.shown;
import static com.pelvaza.egbank.AppDriver.startMain;
import static com.pelvaza.egbank.AppDriver.swipe;
import static com.pelvaza.egbank.AppDriver.tap;
import static com.pelvaza.egbank.AppDriver.tapItem;
import static com.pelvaza.egbank.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelvaza.egbank.fragment.TestFragment;
import com.pelvaza.egbank.metro.CourseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private MainActivity main;

    @Before
    public void openMainScreen() {
        main = startMain(R.id.stage_mbtn).get();
    }


    /**
     * Joins the value under key of each adapter item, the items being maps, with single spaces;
     * trim drops the trailing space, and a missing key shows as "null".
     */
    private static String names(Adapter adapter, String key) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            s.append(((Map<?, ?>) adapter.getItem(i)).get(key)).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void randomMixesTheTypes() {
        // The random set moves from screen to screen: each answered question is swiped away to the
        // left, and DataCentre.getQActivity names the class of the next screen, which is a
        // QReadActivity once the mix reaches a reading question.
        tap(main, R.id.questiont_rand);
        Set<String> seen = new HashSet<>();
        Activity q = next(QSelActivity.class);
        while (q instanceof QSelActivity) {
            seen.add(text(q, R.id.qsel_title));
            tap(q, R.id.qsel_aframe);
            swipe(q, 600, 100, 300);
            Class<? extends Activity> cls = DataCentre.getQActivity().asSubclass(Activity.class);
            q = next(cls);
        }
        // The loop ends only when a screen other than QSelActivity opens, so the set must have
        // shown both 名词 and 时态 questions before its reading question.
        assertTrue(seen.contains("名词") && seen.contains("时态"));
        assertTrue(q instanceof QReadActivity);
    }

    @Test
    public void continueWithoutALastChoiceSaysSo() {
        // Without a saved last choice, continue only raises an alert.
        tap(main, R.id.questionf_continue);
        assertEquals("提示: 无法继续上次操作！", alert());
        // a button without a listener closes its alert, once modal_out has played
        tap(latestDialog(), R.id.alert_confirm);
        // 200 ms covers the closing animation; checked any earlier, the dialog would still be
        // showing.
        idleFor(200);
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void readingAndClozeTabsListTheirTypes() {
        selectTab(main, 1);
        assertEquals("随机 记叙文 说明文", names(((GridView) main.findViewById(R.id.lesson_list)).getAdapter(), "name"));
        selectTab(main, 2);
        GridView cloze = (GridView) main.findViewById(R.id.lesson_list);
        assertEquals("随机 故事 生活", names(cloze.getAdapter(), "name"));
        // Position 2 in the cloze grid is 生活, whose passage starts with "It was raining".
        tapItem(cloze, 2);
        assertTrue(text(next(QFillActivity.class), R.id.qfill_question).startsWith("It was raining"));
    }

    @Test
    public void myPageSaysWhenThereAreNoFavourites() {
        selectTab(main, 3);
        tap(main, R.id.person_question);
        assertEquals("提示: 您尚未收藏题目！", alert());
    }

    @Test
    public void theArrowFoldsThePlanListAndARowOpensItsPlan() {
        selectTab(main, 3);
        ListView plans = (ListView) main.findViewById(R.id.person_list);
        ImageView arrow = (ImageView) main.findViewById(R.id.person_listim);
        // The first tap on the lesson header folds the plan list and turns the arrow down; a
        // second tap unfolds it and turns the arrow up.
        tap(main, R.id.person_lesson);
        assertEquals(View.GONE, plans.getVisibility());
        assertEquals(R.drawable.down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        tap(main, R.id.person_lesson);
        assertEquals(View.VISIBLE, plans.getVisibility());
        assertEquals(R.drawable.up, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        // The my-page list holds the four plans: row 0 has no items yet and only alerts, while row
        // 3 opens its first question and puts DataCentre into test mode.
        assertEquals(4, plans.getAdapter().getCount());
        plans.getAdapter().getView(0, null, plans).performClick(); // 每日任务, still empty
        AppDriver.idle();
        assertEquals("提示: 该任务尚未制定内容！\n请点击左上角修订按钮进入任务制定。", alert());
        plans.getAdapter().getView(3, null, plans).performClick(); // 词汇小测: three nouns
        AppDriver.idle();
        QSelActivity q = next(QSelActivity.class);
        assertEquals("名词", text(q, R.id.qsel_title));
        assertTrue(DataCentre.isTestMode());
    }

    @Test
    public void onlyTheMyPageTabShowsThePlanMenuItem() {
        View decor = main.getWindow().getDecorView();
        // shown searches the decor view for a shown view with this title, so null means the item
        // is not on screen on the starting tab or on tab 1.
        assertNull(shown(decor, "修订任务"));
        selectTab(main, 3);
        shown(decor, "修订任务").performClick();
        // The test checks only the intent that the click started.
        nextIntent(PlanActivity.class);
        selectTab(main, 1);
        assertNull(shown(decor, "修订任务"));
    }

    @Test
    public void testFragmentListsThePlansAndOpensOne() {
        // The fragment is hosted in a fresh container that replaces the main content; the
        // container needs a generated id for the transaction, and commitNow builds the fragment's
        // views before findViewById runs.
        FrameLayout box = new FrameLayout(main);
        box.setId(View.generateViewId());
        main.setContentView(box);
        main.getSupportFragmentManager().beginTransaction().add(box.getId(), TestFragment.newInstance(main)).commitNow();
        ListView list = (ListView) main.findViewById(R.id.test_list);
        assertEquals("每日任务 每周任务 期中测试 词汇小测", names(list.getAdapter(), "text"));
        // Row 2 is 期中测试, whose first question can be any of the three types, so the title is only
        // checked against the set.
        tapItem(list, 2);
        String title = text(next(QSelActivity.class), R.id.qsel_title);
        assertTrue(title, "名词 动词 形容词".contains(title));
        assertTrue(DataCentre.isTestMode());
    }

    @Test
    public void aCourseTileOpensItsSubtype() {
        // Tiles come from one type's course beans; each tile is built in a throwaway parent and
        // clicked directly, and idle lets the started screen appear.
        CourseAdapter tiles = new CourseAdapter(DataCentre.plType.get(1).courseBeans, main);
        tiles.getView(2, null, new FrameLayout(main)).performClick();
        AppDriver.idle();
        // Tile 2 of type 1 and tile 0 of type 0 both open the 动词 subtype, while tile 5 of type 0
        // starts WebViewActivity with the help page in its uri extra.
        assertEquals("动词", text(next(QSelActivity.class), R.id.qsel_title));

        tiles = new CourseAdapter(DataCentre.plType.get(0).courseBeans, main);
        tiles.getView(0, null, new FrameLayout(main)).performClick();
        AppDriver.idle();
        assertEquals("动词", text(next(QSelActivity.class), R.id.qsel_title));
        tiles.getView(5, null, new FrameLayout(main)).performClick();
        assertEquals("file:///android_asset/readme.html", nextIntent(WebViewActivity.class).getStringExtra("uri"));
    }
}
