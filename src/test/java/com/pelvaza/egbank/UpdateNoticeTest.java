/*
 * Tests the update and notice check against the storage stub. serve writes the update file into a
 * temporary folder that the scs.root property names, where SCSClient looks for objects.
 * restartWithTheCheckDue moves the saved check time back 49 hours, deletes the cached copy and
 * starts the main screen again. waitForDownload polls the state file until the download callback
 * records a fresh check time. Each test then reads the latest dialog to see which prompt, if any,
 * the served file caused.
 */
package com.pelvaza.egbank;

import static com.pelvaza.egbank.AppDriver.latestDialog;
import static com.pelvaza.egbank.AppDriver.startMain;
import static com.pelvaza.egbank.AppDriver.tap;
import static com.pelvaza.egbank.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

/**
 * The update file update/sys_egbank of bucket educationdata2, fetched once the last check is over
 * 48 hours old.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateNoticeTest {
    /**
     * Served unchanged as the file's first line in every test.
     */
    private static final String MODES = "false,true,true,true,false,true,true,false";

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private ActivityController<MainActivity> main;

    @Before
    public void serveStorage() {
        // Set before startMain so the first start's check reads from this folder. It is cleared
        // after each test, so a later SCSClient without it throws.
        System.setProperty("scs.root", storage.getRoot().getPath());
        // the first start records when the update file was last checked
        main = startMain(R.id.stage_mbtn);
    }

    @After
    public void stopServing() {
        System.clearProperty("scs.root");
    }

    /**
     * Each call overwrites the file, one argument per line with a final newline. An empty last
     * argument gives an empty last line.
     */
    private void serve(String... lines) throws IOException {
        File file = new File(storage.getRoot(), "educationdata2/update/sys_egbank");
        file.getParentFile().mkdirs();
        FileWriter w = new FileWriter(file);
        w.write(String.join("\n", lines) + "\n");
        w.close();
    }

    /** Closes the app, lets 49 hours pass since the last check and starts it again. */
    private void restartWithTheCheckDue() {
        // Loads the saved check state, moves its time back 49 hours (over the 48-hour limit) and
        // saves it before the restart, so the restarted screen fetches again.
        main.pause().stop();
        VersionCheck saved = new VersionCheck(main.get());
        saved.doSysLoad();
        saved.nAskFileTime = System.currentTimeMillis() - 49 * 3600 * 1000L;
        saved.doSysSave();
        // Removes the copy that an earlier fetch left in the cache directory.
        new File(main.get().getCacheDir(), "sys_egbank").delete();
        main = startMain(R.id.stage_mbtn);
    }

    /** Waits for the download's callback, which saves a new check time, to have run. */
    private void waitForDownload() throws IOException, InterruptedException {
        // The loop ends once the stored time is less than an hour old, which the backdated 49-hour
        // value never is. idle runs main-thread work so the posted callback can run, and the sleep
        // gives the download thread time. The wait gives up after 10 seconds.
        File state = new File(main.get().getCacheDir(), "egbank");
        long end = System.currentTimeMillis() + 10000;
        while (checkedAt(state) < System.currentTimeMillis() - 3600 * 1000L) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the update file did not arrive");
            AppDriver.idle();
            Thread.sleep(5);
        }
    }

    /**
     * Reads the first long of the state file, the stored check time. A missing file throws.
     */
    private static long checkedAt(File state) throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(state))) {
            return in.readLong();
        }
    }

    private static String shownAlert() {
        Dialog d = latestDialog();
        // Gives "" when the latest dialog is not showing, so comparing with "" asserts that no
        // alert is visible.
        return d.isShowing() ? text(d, R.id.alert_title) + ": " + text(d, R.id.alert_content) : "";
    }

    private static int cancelVisibility() {
        return latestDialog().findViewById(R.id.alert_cancel).getVisibility();
    }

    @Test
    public void aNewerVersionAsksToUpdate() throws Exception {
        serve(MODES, "4,6,1.1,http://example.com/egbank.apk", "0,0,", "");
        restartWithTheCheckDue();
        waitForDownload();
        assertEquals("新版本更新提示: 有新的版本发布了，您需要更新吗？1.1", shownAlert());
        assertEquals("更新", text(latestDialog(), R.id.alert_confirm));
        assertEquals("不更新", text(latestDialog(), R.id.alert_cancel));
        tap(latestDialog(), R.id.alert_cancel);
        assertEquals("新版本更新提示: 下次提醒该版本吗！", shownAlert());
        tap(latestDialog(), R.id.alert_confirm);
        assertEquals("", shownAlert());
    }

    @Test
    public void aMinimumAboveThisVersionOffersOnlyTheUpdate() throws Exception {
        serve(MODES, "6,7,2.0,http://example.com/egbank.apk", "0,0,", "");
        restartWithTheCheckDue();
        waitForDownload();
        assertEquals("新版本更新提示: 您的版本太低，无法运行，需要 立即更新！2.0", shownAlert());
        assertEquals(View.GONE, cancelVisibility());
        tap(latestDialog(), R.id.alert_confirm);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://example.com/egbank.apk", view.getDataString());
        assertTrue(main.get().isFinishing());

        // back without installing: the next start asks again
        main.pause().stop().destroy();
        main = startMain(R.id.stage_mbtn);
        assertEquals("新版本更新提示: 您的版本太低，无法运行，需要 立即更新！2.0", shownAlert());
    }

    @Test
    public void aVersionNotToBeRemindedOfIsStillForcedOnceRequired() throws Exception {
        serve(MODES, "4,6,1.1,http://example.com/egbank.apk", "0,0,", "");
        restartWithTheCheckDue();
        waitForDownload();
        tap(latestDialog(), R.id.alert_cancel);
        tap(latestDialog(), R.id.alert_cancel); // 不提醒
        serve(MODES, "6,6,1.1,http://example.com/egbank.apk", "0,0,", "");
        restartWithTheCheckDue();
        waitForDownload();
        assertEquals("新版本更新提示: 您的版本太低，无法运行，需要 立即更新！1.1", shownAlert());
    }

    @Test
    public void anUpdateFileThatCannotBeStoredIsNotTakenAsFetched() throws Exception {
        serve(MODES, "4,6,1.1,http://example.com/egbank.apk", "0,0,", "");
        File cached = new File(main.get().getCacheDir(), "sys_egbank");
        cached.delete();
        Files.createSymbolicLink(cached.toPath(), Paths.get("/dev/full")); // no room left on the disk
        VersionCheck check = new VersionCheck(main.get());
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        check.askNewVersion();
        for (Thread download : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(download) && download.getName().startsWith("Thread-")) download.join(10000);
        }
        AppDriver.idle();
        assertFalse(check.bNeedAnaFile);
    }

    @Test
    public void aNoticeIsShownOnce() throws Exception {
        serve(MODES, "1,5,1.0,http://example.com/egbank.apk", "3,2,新题库上线了", "http://example.com/news");
        restartWithTheCheckDue();
        waitForDownload();
        assertEquals("通知: 新题库上线了", shownAlert());
        assertEquals("去看看", text(latestDialog(), R.id.alert_confirm));
        tap(latestDialog(), R.id.alert_confirm);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://example.com/news", view.getDataString());

        restartWithTheCheckDue();
        waitForDownload();
        assertEquals("", shownAlert());
    }
}
