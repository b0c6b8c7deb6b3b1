/*
 * Exercises the bank chooser reached from the action-bar menu, buying a bank through the payment
 * stub, and the help and video screens. tapMenu finds a menu item by its shown title and clicks
 * it. openBanks uses tapMenu to reach DBSelActivity, where tapping an owned row switches the
 * loaded bank and tapping an unowned row or its buy button opens a buy dialog. pay presses the
 * buydialog_buy_zfb button and waits for the reply, whose outcome PayTask.answerPaidForTest sets
 * beforehand; the @After step sets it back to unpaid so no test inherits a paid answer.
 */
package com.pelvaza.egbank;

import static com.pelvaza.egbank.AppDriver.alert;
import static com.pelvaza.egbank.AppDriver.latestDialog;
import static com.pelvaza.egbank.AppDriver.next;
import static com.pelvaza.egbank.AppDriver.selectTab;
import static com.pelvaza.egbank.AppDriver.shown;
import static com.pelvaza.egbank.AppDriver.startMain;
import static com.pelvaza.egbank.AppDriver.tap;
import static com.pelvaza.egbank.AppDriver.tapItem;
import static com.pelvaza.egbank.AppDriver.text;
import static com.pelvaza.egbank.AppDriver.waitForBank;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.pelvaza.egbank.utils.SuperVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Map;

/**
 * Choosing and buying banks, help and video.
 */
@RunWith(RobolectricTestRunner.class)
public class BankTest {
    private MainActivity main;

    @Before
    public void openMainScreen() {
        main = startMain(R.id.stage_mbtn).get();
    }

    @After
    public void unpaid() {
        PayTask.answerPaidForTest(false);
    }

    /** Taps the main screen's action-bar menu item that shows this title. */
    private void tapMenu(String title) {
        View item = shown(main.getWindow().getDecorView(), title);
        assertNotNull(title + " is not in the menu", item);
        item.performClick();
        // Idling after the click lets the started screen or dialog be created before the caller
        // looks for it.
        AppDriver.idle();
    }

    private DBSelActivity openBanks() {
        tapMenu("选择题库");
        return next(DBSelActivity.class);
    }

    /**
     * Reads item 1 of a grid, skipping item 0 (随机 in the lesson grid); lesson-grid items keep
     * their label under "name" and word-grid items under "text".
     */
    private String firstNames(int gridId) {
        GridView grid = (GridView) main.findViewById(gridId);
        return ((Map<?, ?>) grid.getAdapter().getItem(1)).get(gridId == R.id.lesson_list ? "name" : "text").toString();
    }

    /**
     * Builds a fresh row view for the position, so the label comes from the bank's owned state at
     * call time.
     */
    private static String buyButton(DBSelActivity banks, int row) {
        ListView list = (ListView) banks.findViewById(R.id.dbsel_list);
        return text(list.getAdapter().getView(row, null, list), R.id.dbselitem_buy);
    }

    @Test
    public void switchingBanksReloadsTheTabsAndKeepsEachBanksProgress() {
        // Answering with the d choice puts an entry in this bank's today list, which must still be
        // there after switching away and back.
        tapItem((GridView) main.findViewById(R.id.fq_gview_word), 1);
        tap(next(QSelActivity.class), R.id.qsel_dframe);

        DBSelActivity banks = openBanks();
        tapItem((ListView) banks.findViewById(R.id.dbsel_list), 1);
        // Choosing a bank closes the chooser at once; waitForBank waits for the new bank to load
        // before its data is read.
        assertTrue(banks.isFinishing());
        waitForBank();
        // Row 1 is high_en.db, whose today list starts empty and whose tabs show its own subtypes.
        assertEquals("high_en.db", DataCentre.curDB.sName);
        assertEquals("词义辨析", firstNames(R.id.fq_gview_word));
        assertTrue(DataCentre.plToday.isEmpty());
        selectTab(main, 1);
        assertEquals("议论文", firstNames(R.id.lesson_list));

        // Switching back to row 0 reloads the first bank with its earlier entry still in plToday.
        banks = openBanks();
        tapItem((ListView) banks.findViewById(R.id.dbsel_list), 0);
        waitForBank();
        assertEquals("记叙文", firstNames(R.id.lesson_list));
        assertEquals(1, DataCentre.plToday.size());
    }

    private static void pay(DBSelActivity banks) {
        Dialog buy = latestDialog();
        assertEquals("初中英语提高篇", text(buy, R.id.buydialog_pname));
        assertEquals("¥ 5.0", text(buy, R.id.buydialog_pprice));
        tap(buy, R.id.buydialog_buy_zfb);
        // Idles the main looper against the wall clock, for up to ten seconds, until another
        // dialog replaces the buy dialog, because the payment reply arrives after the tap.
        long end = System.currentTimeMillis() + 10000;
        while (latestDialog() == buy && System.currentTimeMillis() < end) AppDriver.idle();
    }

    @Test
    public void buyingThatIsNotPaidLeavesTheBankUnowned() {
        DBSelActivity banks = openBanks();
        // Row 0 is the bank loaded at start and is already owned; row 2 is not.
        assertEquals("已购", buyButton(banks, 0));
        tapItem((ListView) banks.findViewById(R.id.dbsel_list), 2);
        pay(banks);
        assertEquals("提示: 支付未完成，题库未购买。", alert());
        assertEquals("购买", buyButton(banks, 2));
        assertFalse(DataCentre.plDB.get(2).bOwn);
    }

    @Test
    public void aPaidBankStaysBoughtAfterANewStart() {
        PayTask.answerPaidForTest(true);
        DBSelActivity banks = openBanks();
        ListView list = (ListView) banks.findViewById(R.id.dbsel_list);
        // Clicks row 2's own buy button instead of the row, which opens the same buy dialog.
        list.getAdapter().getView(2, null, list).findViewById(R.id.dbselitem_buy).performClick();
        pay(banks);
        assertEquals("已购", buyButton(banks, 2));

        // A fresh main screen reads ownership again, so 已购 here shows that the purchase was kept,
        // and row 2 then loads like any owned bank.
        main = startMain(R.id.stage_mbtn).get();
        banks = openBanks();
        assertEquals("已购", buyButton(banks, 2));
        tapItem((ListView) banks.findViewById(R.id.dbsel_list), 2);
        waitForBank();
        assertEquals("易错词汇", firstNames(R.id.fq_gview_word));
    }

    @Test
    public void helpLoadsTheHelpPage() throws Exception {
        tapMenu("操作说明");
        WebViewActivity web = next(WebViewActivity.class);
        assertEquals("file:///android_asset/readme.html",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // The \A delimiter matches only at the start of input, so next() returns the whole asset
        // as one token.
        assertTrue(new java.util.Scanner(web.getAssets().open("readme.html"), "UTF-8").useDelimiter("\\A").next().contains("操作说明"));
    }

    @Test
    public void theVideoScreenHandsItsPathToThePlayerWhichPlaysWhenReady() {
        // setup() takes the activity through create, start and resume, so the player already holds
        // its path.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        SuperVideoView view = (SuperVideoView) video.findViewById(R.id.container);
        ShadowVideoView shadow = shadowOf(view);
        assertTrue(shadow.getVideoPath().startsWith("http://v.youku.com/"));
        // Calling the prepared listener by hand stands in for the player becoming ready; the START
        // state shows that the screen starts playback then.
        shadow.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }
}
