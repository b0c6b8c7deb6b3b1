/*
 * Checks what picking a school stage at start does: which stage is stored in the preferences,
 * which bank DataCentre.curDB holds and which labels the question grids show. It also checks that
 * the main screen closes only after more than fifteen minutes in the background. Each test starts
 * the main screen through startMain with the stage button to tap.
 */
package com.pelvaza.egbank;

import static com.pelvaza.egbank.AppDriver.idleFor;
import static com.pelvaza.egbank.AppDriver.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Joins the "text" value of each grid item with spaces; trim drops the last space, and an
     * empty grid gives "".
     */
    private static String names(GridView grid) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            s.append(((Map<?, ?>) grid.getAdapter().getItem(i)).get("text")).append(' ');
        }
        return s.toString().trim();
    }

    /**
     * Returns -1 when nothing is stored, so the asserted 0 and 1 show that starting wrote the
     * stage.
     */
    private static int storedStage() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(Constants.PREFERENCE_NAME, Context.MODE_PRIVATE).getInt("curStage", -1);
    }

    @Test
    public void middleSchoolLoadsTheMiddleBankIntoTheQuestionTab() {
        MainActivity main = startMain(R.id.stage_mbtn).get();
        assertEquals(0, storedStage());
        assertEquals("middle_en.db", DataCentre.curDB.sName);
        assertEquals("随机 名词 动词 形容词", names((GridView) main.findViewById(R.id.fq_gview_word)));
        assertEquals("随机 时态 介词", names((GridView) main.findViewById(R.id.fq_gview_line)));
    }

    @Test
    public void highSchoolLoadsTheHighBank() {
        MainActivity main = startMain(R.id.stage_hbtn).get();
        assertEquals(1, storedStage());
        assertEquals("high_en.db", DataCentre.curDB.sName);
        assertEquals("随机 词义辨析 短语动词", names((GridView) main.findViewById(R.id.fq_gview_word)));
    }

    @Test
    public void fifteenMinutesInTheBackgroundSavesAndClosesTheScreens() {
        ActivityController<MainActivity> main = startMain(R.id.stage_mbtn);
        main.pause().stop();
        idleFor(14 * 60 * 1000);
        assertFalse(main.get().isFinishing());
        idleFor(60 * 1000 + 1);
        assertTrue(main.get().isFinishing());
        assertNull(DataCentre.curDB);
        assertTrue(new File(Constants.fileDir, "middle_en.db_today.dat").exists());
    }

    /**
     * Coming back after 10 minutes resets the count. Another 10 minutes, 20 in all, leaves the
     * screen open with the bank still loaded.
     */
    @Test
    public void comingBackWithinFifteenMinutesKeepsTheScreens() {
        ActivityController<MainActivity> main = startMain(R.id.stage_mbtn);
        main.pause().stop();
        idleFor(10 * 60 * 1000);
        main.start().resume();
        idleFor(10 * 60 * 1000);
        assertFalse(main.get().isFinishing());
        assertEquals("middle_en.db", DataCentre.curDB.sName);
    }
}
