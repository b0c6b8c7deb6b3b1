/*
 * Works through the plan screens reached from the my-page tab's menu item, then practises plans
 * from the my-page list. The @Before step opens tab 3, the only tab where 修订任务 shows, so openPlans
 * can click it. fillPlan fills and confirms the add or modify plan dialog, and pickItem opens the
 * item dialog and chooses a type and a subtype through picker dialogs. addItem goes on to fill the
 * count and score and confirm. Tests read DataCentre.plPlan back, also after a fresh startMain
 * that rereads the saved plans, and AppDriver.backdate ages a saved file to test a change of day.
 */
package com.pelvaza.egbank;

import static com.pelvaza.egbank.AppDriver.alert;
import static com.pelvaza.egbank.AppDriver.background;
import static com.pelvaza.egbank.AppDriver.idleFor;
import static com.pelvaza.egbank.AppDriver.latestDialog;
import static com.pelvaza.egbank.AppDriver.next;
import static com.pelvaza.egbank.AppDriver.selectTab;
import static com.pelvaza.egbank.AppDriver.shown;
import static com.pelvaza.egbank.AppDriver.startMain;
import static com.pelvaza.egbank.AppDriver.swipe;
import static com.pelvaza.egbank.AppDriver.tap;
import static com.pelvaza.egbank.AppDriver.tapItem;
import static com.pelvaza.egbank.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The plan screens, opened from the my-page tab's 修订任务, and practising plans.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {
    private MainActivity main;

    @Before
    public void openMainScreen() {
        main = startMain(R.id.stage_mbtn).get();
        selectTab(main, 3);
    }

    private PlanActivity openPlans() {
        shown(main.getWindow().getDecorView(), "修订任务").performClick();
        return next(PlanActivity.class);
    }

    /** The text of view id in each row of the list. */
    private static String names(ListView list, int id) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            s.append(text(list.getAdapter().getView(i, null, list), id)).append(" | ");
        }
        return s.toString();
    }

    /**
     * The same dialog serves adding and modifying; a rejected value raises an alert and the same
     * dialog is filled again, so a test can retry on d.
     */
    private static void fillPlan(Dialog d, String name, String minutes) {
        ((EditText) d.findViewById(R.id.addplan_name)).setText(name);
        ((EditText) d.findViewById(R.id.addplan_time)).setText(minutes);
        tap(d, R.id.addplan_confirm);
    }

    /** Opens the item dialog and picks a type and subtype; the pickers' rows are 0-based. */
    private static Dialog pickItem(PlanEditActivity edit, int typeRow, int subtypeRow) {
        // d stays the item dialog; each picker opens as a separate dialog on top of it, so
        // latestDialog is read again after each field tap.
        tap(edit, R.id.planedit_add);
        Dialog d = latestDialog();
        tap(d, R.id.addplanitem_type);
        tap(latestDialog(), pickerButton(typeRow));
        tap(d, R.id.addplanitem_subtype);
        tap(latestDialog(), pickerButton(subtypeRow));
        return d;
    }

    /** Adds an item through the type and subtype pickers. */
    private static void addItem(PlanEditActivity edit, int typeRow, int subtypeRow, String count, String score) {
        Dialog d = pickItem(edit, typeRow, subtypeRow);
        ((EditText) d.findViewById(R.id.addplanitem_num)).setText(count);
        ((EditText) d.findViewById(R.id.addplanitem_score)).setText(score);
        tap(d, R.id.addplanitem_confirm);
    }

    /**
     * Rows 0 to 3 map to the picker's four buttons; any other row throws
     * ArrayIndexOutOfBoundsException.
     */
    private static int pickerButton(int row) {
        return new int[]{R.id.commondlg_btn0, R.id.commondlg_btn1, R.id.commondlg_btn2, R.id.commondlg_btn3}[row];
    }

    @Test
    public void addAPlanWithItemsEditItAndReadItBackAfterANewStart() {
        PlanActivity plans = openPlans();
        ListView list = (ListView) plans.findViewById(R.id.plan_list);
        // Four plans are built in, in this order.
        assertEquals("每日任务 | 每周任务 | 期中测试 | 词汇小测 | ", names(list, R.id.planitem_name));

        tap(plans, R.id.plan_add);
        Dialog add = latestDialog();
        // The add dialog offers the plan-type radio buttons.
        assertEquals(View.VISIBLE, add.findViewById(R.id.addplan_radio).getVisibility());
        // The dialog rejects an empty name, then a time of 0 minutes; only the third fill passes
        // and opens the plan's edit screen.
        fillPlan(add, "", "10");
        assertEquals("提示 : 请输入正确名字", alert());
        fillPlan(add, "周末测试", "0");
        assertEquals("提示 : 请输入正确时间", alert());
        fillPlan(add, "周末测试", "10");
        PlanEditActivity edit = next(PlanEditActivity.class);
        assertEquals("周末测试", text(edit, R.id.planedit_title));

        // Modify reuses the plan dialog and updates the title at once.
        tap(edit, R.id.planedit_modify);
        fillPlan(latestDialog(), "周末小测", "15");
        assertEquals("周末小测", text(edit, R.id.planedit_title));

        // A count of 0 is refused with an alert, and no item is added.
        addItem(edit, 0, 1, "0", "5");
        assertEquals("提示: 请输入正确数字", alert());
        addItem(edit, 0, 1, "2", "5");   // 词汇, 名词
        addItem(edit, 1, 0, "1", "10");  // 语法, 随机
        ListView items = (ListView) edit.findViewById(R.id.planedit_list);
        assertEquals("词汇-名词-2题-5分 | 语法-随机-1题-10分 | ", names(items, R.id.planeitem_name));
        // Row 1 is selected first; its up button then swaps it with row 0, and the down button of
        // the new row 0 swaps them back.
        tapItem(items, 1);
        items.getAdapter().getView(1, null, items).findViewById(R.id.planeitem_up).performClick();
        assertEquals("语法-随机-1题-10分 | 词汇-名词-2题-5分 | ", names(items, R.id.planeitem_name));
        items.getAdapter().getView(0, null, items).findViewById(R.id.planeitem_down).performClick();
        assertEquals("词汇-名词-2题-5分 | 语法-随机-1题-10分 | ", names(items, R.id.planeitem_name));
        // Deleting asks for confirmation; afterwards only the noun item is left.
        items.getAdapter().getView(1, null, items).findViewById(R.id.planeitem_del).performClick();
        tap(latestDialog(), R.id.alert_confirm);
        assertEquals("词汇-名词-2题-5分 | ", names(items, R.id.planeitem_name));
        tap(edit, R.id.planedit_backbutton);

        // a second daily plan becomes a test plan
        tap(plans, R.id.plan_add);
        ((RadioGroup) latestDialog().findViewById(R.id.addplan_radio)).check(R.id.addplan_day);
        // The new plan is accepted but stored with nType 2, at index 5, after the four built-in
        // plans and 周末小测.
        fillPlan(latestDialog(), "又一个", "5");
        assertEquals("提示: 该类型任务只能一个，自动改为测试任务！", alert());
        assertEquals(2, DataCentre.plPlan.get(5).nType);
        next(PlanEditActivity.class);

        // delete the test plan just added
        tapItem(list, 5);
        // The row is selected first, then its delete button is taken from a fresh row view and the
        // deletion confirmed.
        list.getAdapter().getView(5, null, list).findViewById(R.id.planitem_del).performClick();
        tap(latestDialog(), R.id.alert_confirm);
        tap(plans, R.id.plan_backbutton);

        // A fresh start reads the saved plans back: five remain, so the deleted plan does not
        // return; the limit entered as 15 minutes is kept as 15 × 60 = 900 seconds, and the single
        // item keeps its score of 5.
        main = startMain(R.id.stage_mbtn).get();
        assertEquals(5, DataCentre.plPlan.size());
        ModelPlan p = DataCentre.plPlan.get(4);
        assertEquals("周末小测", p.sName);
        assertEquals(15 * 60, p.nTimeLimit);
        assertEquals(1, p.plItem.size());
        assertEquals(5, p.plItem.get(0).nScore);
    }

    @Test
    public void aPlanAddedOnThePlanScreenOpensFromTheMyPageTab() {
        PlanActivity plans = openPlans();
        tap(plans, R.id.plan_add);
        fillPlan(latestDialog(), "新测试", "10");
        PlanEditActivity edit = next(PlanEditActivity.class);
        addItem(edit, 0, 2, "1", "5"); // 词汇, 动词
        tap(edit, R.id.planedit_backbutton);
        tap(plans, R.id.plan_backbutton);

        // Row 4 is the new plan after the four built-in ones; its single verb item opens a 动词
        // question.
        tapMyPlan(4);
        assertEquals("动词", text(next(QSelActivity.class), R.id.qsel_title));
    }

    /** Taps a plan's row in the my-page tab's list. */
    private void tapMyPlan(int row) {
        ListView list = (ListView) main.findViewById(R.id.person_list);
        // The row view is built fresh and clicked directly; idle lets the alert or question screen
        // appear.
        list.getAdapter().getView(row, null, list).performClick();
        AppDriver.idle();
    }

    @Test
    public void aRowShownAgainForAnotherPlanShowsItsOwnButtons() {
        PlanActivity plans = openPlans();
        ListView list = (ListView) plans.findViewById(R.id.plan_list);
        tapItem(list, 2); // 期中测试, a test plan, can be deleted
        // A fresh row for 期中测试, once selected, shows the delete button.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.planitem_del).getVisibility());
        tapItem(list, 0); // 每日任务 can't
        // Passing the old row back as convertView makes the adapter rebind it for 每日任务, whose
        // delete button must then be hidden.
        row = list.getAdapter().getView(0, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.planitem_del).getVisibility());
    }

    /**
     * Selects row 0 so that its edit button applies, then opens the daily plan's edit screen.
     */
    private PlanEditActivity editTheDailyPlan(PlanActivity plans) {
        ListView list = (ListView) plans.findViewById(R.id.plan_list);
        tapItem(list, 0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.planitem_edit).performClick();
        return next(PlanEditActivity.class);
    }

    @Test
    public void theKeyboardsDoneAddsADailyItemOnceItHasACount() {
        PlanEditActivity edit = editTheDailyPlan(openPlans());
        Dialog d = pickItem(edit, 0, 1); // 词汇, 名词; the score row is hidden
        EditText count = (EditText) d.findViewById(R.id.addplanitem_num);
        // Done on an empty count adds nothing and keeps the dialog open; with a count of 2 it
        // confirms like the button, and the daily item's name has no score part.
        count.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.idle();
        assertTrue(d.isShowing());
        count.setText("2");
        count.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.idle();
        assertEquals("词汇-名词-2题 | ", names((ListView) edit.findViewById(R.id.planedit_list), R.id.planeitem_name));
    }

    /** Gives 每日任务 an item of two nouns through the plan screens. */
    private void giveTheDailyPlanTwoNouns() {
        PlanActivity plans = openPlans();
        PlanEditActivity edit = editTheDailyPlan(plans);
        addItem(edit, 0, 1, "2", "");  // the score row is hidden for daily plans
        tap(edit, R.id.planedit_backbutton);
        tap(plans, R.id.plan_backbutton);
    }

    @Test
    public void practisingTheDailyPlanCountsItsItemsDown() {
        giveTheDailyPlanTwoNouns();
        tapMyPlan(0);
        QSelActivity q = next(QSelActivity.class);
        // Each answered question of the item lowers nLeft from 2 to 1, and then to 0 after a left
        // swipe to the next question.
        tap(q, R.id.qsel_aframe);
        assertEquals(1, DataCentre.plPlan.get(0).plItem.get(0).nLeft);
        swipe(q, 600, 100, 300);
        q = next(QSelActivity.class);
        tap(q, R.id.qsel_aframe);
        assertEquals(0, DataCentre.plPlan.get(0).plItem.get(0).nLeft);

        // With the count at 0 the plan does not start again and only alerts.
        tapMyPlan(0);
        assertEquals("提示: 每日已完成！", alert());
    }

    @Test
    public void aDailyPlansCountCarriesOverOnTheSameDayOnly() throws Exception {
        giveTheDailyPlanTwoNouns();
        tapMyPlan(0);
        QSelActivity q = next(QSelActivity.class);
        tap(q, R.id.qsel_aframe);
        tap(q, R.id.qsel_backbtn);
        tap(latestDialog(), R.id.alert_confirm); // 确定退出 saves the plans

        // A restart on the same day reads the saved count, 1; aging the saved plan file by 8 × 24
        // × 3600 × 1000 = 691,200,000 ms, eight days, makes the next restart reset it to the
        // item's full 2.
        startMain(R.id.stage_mbtn);
        assertEquals(1, DataCentre.plPlan.get(0).plItem.get(0).nLeft);
        AppDriver.backdate(new File(Constants.fileDir, "middle_en.db_plan_ex.dat"), 1, 8 * 24 * 3600 * 1000L);
        startMain(R.id.stage_mbtn);
        assertEquals(2, DataCentre.plPlan.get(0).plItem.get(0).nLeft);
    }

    private QSelActivity openNounQuiz() {
        tapMyPlan(3); // 词汇小测: three nouns, 5 points each
        return next(QSelActivity.class);
    }

    @Test
    public void aTestRunsTheClockAndIsScoredWhenSubmitted() {
        QSelActivity q = openNounQuiz();
        // The clock starts at the plan's 40-minute limit and counts down once a second while the
        // looper idles.
        assertEquals("0:40:00", text(q, R.id.qsel_time));
        idleFor(1000);
        assertEquals("0:39:59", text(q, R.id.qsel_time));
        tap(q, R.id.qsel_aframe);
        // In test mode a pick shows no right or wrong mark (background 0) until the test is
        // submitted.
        assertEquals(0, background(q.findViewById(R.id.qsel_aim)));
        tap(q, R.id.qsel_answer);
        // Submitting asks for confirmation and then shows the score in a new alert; once that is
        // dismissed, the pick's mark appears.
        assertEquals("提示: 请确认是否提交本次测试?", alert());
        tap(latestDialog(), R.id.alert_confirm);
        assertEquals("成绩：33分", text(latestDialog(), R.id.alert_title));
        tap(latestDialog(), R.id.alert_confirm);
        assertEquals(R.drawable.ok, background(q.findViewById(R.id.qsel_aim)));
    }

    @Test
    public void whenTheTimeRunsOutTheSubmitIsForced() {
        QSelActivity q = openNounQuiz();
        // the clock counts ticks, which the test host delays a little each
        for (int i = 0; i < 45 && !"0:00:00".equals(text(q, R.id.qsel_time)); i++) idleFor(60 * 1000);
        // At most 45 one-minute idles, more than the 40-minute limit, stopping as soon as the
        // clock reads 0:00:00; the final second lets the expiry alert show.
        idleFor(1000);
        assertEquals("0:00:00", text(q, R.id.qsel_time));
        assertEquals("提示: 测试时间已到！必须提交试卷！", alert());
        // The time-up alert hides its cancel button, so the submit can't be refused; with nothing
        // answered the score is 0.
        assertEquals(View.GONE, latestDialog().findViewById(R.id.alert_cancel).getVisibility());
        tap(latestDialog(), R.id.alert_confirm);
        assertTrue(DataCentre.bTestHaveSubmited);
        assertEquals("成绩：0分", text(latestDialog(), R.id.alert_title));
    }
}
