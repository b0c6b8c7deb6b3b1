package com.pelvaza.egbank;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.pelvaza.egbank.fragment.MainFragment;

import java.io.File;

/**
 * The main screen: loads the chosen bank and shows its tabs through MainFragment.
 */
public class MainActivity extends TaskNotifyActivity {
    private MainFragment mainFragment;
    private Menu mMenu = null;
    private VersionCheck versionCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Banks, progress and plans are kept in the app's own folder.
        Constants.fileDir = getFilesDir().getAbsolutePath() + Constants.MyDataPath;
        File dir = new File(Constants.fileDir);
        if (!dir.exists()) dir.mkdirs();

        DataCentre.curActivity = this;
        DataCentre.loadData();
        Sysconfig.firstCheckCanShowAD(this);

        setContentView(R.layout.activity_main);
        // Assigned before loadDB, so taskOver always has a fragment to refresh.
        mainFragment = MainFragment.newInstance(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, mainFragment).commit();

        DataCentre.loadDB(true);

        // Created here because onResume, onPause and onStop all use it.
        versionCheck = new VersionCheck(this);
        versionCheck.doSysLoad();
    }

    /**
     * Called by DataCentre once a bank has loaded.
     */
    @Override
    public void taskOver() {
        mainFragment.refreshFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainFragment.Resume();
        // isFront is true only between onResume and onPause.
        versionCheck.isFront = true;
        versionCheck.AnaRefreshFile();
    }

    @Override
    protected void onPause() {
        versionCheck.isFront = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Saved only when the whole app leaves the foreground, as on the question screens.
        if (!MyTool.isAppOnForeground(this)) {
            DataCentre.saveData();
        }
        // keeps the notice shown and the version not to be asked again
        versionCheck.doSysSave();
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        mMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_plan) {
            startActivity(new Intent(this, PlanActivity.class));
            return true;
        }
        // the type-0 entries 操作说明 and 选择题库
        if (item.getItemId() == R.id.menu_help || item.getItemId() == R.id.menu_banks) {
            int sub = item.getItemId() == R.id.menu_help ? Constants.TYPE0_HELP : Constants.TYPE0_DBSEL;
            // Type 0 must hold subtypes at the TYPE0_HELP and TYPE0_DBSEL indexes.
            DataCentre.openQuestion(DataCentre.plType.get(0).plSubType.get(sub), this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * index is a position in menu_main, not an item id. Calls made before the menu exists are
     * ignored.
     */
    public void showMenuItem(int index, boolean show) {
        if (mMenu != null) mMenu.getItem(index).setVisible(show);
    }
}
