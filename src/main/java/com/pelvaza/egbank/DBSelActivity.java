/*
 * Lists the banks in DataCentre.plDB and lets the user switch to an owned one or buy one that is
 * not owned. A tap on an unowned row opens a DialogBuy. Its Alipay button runs PayTask on a worker
 * thread and posts the result map to mHandler, which runs on the main thread. On success the
 * handler marks buyingDB owned, saves it and redraws the list. buyingDB is the only state the
 * dialog and the handler share.
 */
package com.pelvaza.egbank;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Lists the banks in DataCentre.plDB: an owned bank is switched to, another one is bought.
 */
public class DBSelActivity extends Activity {
    /**
     * Kept as a field so the payment handler can redraw the rows once a bank becomes owned.
     */
    private AdapterDBSel adp = null;
    /**
     * The bank the latest buy dialog was opened for; the handler marks whichever bank was set here
     * last.
     */
    private ModelDB buyingDB = null;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what != Constants.ZFB_SDK_PAY_FLAG) return;
            @SuppressWarnings("unchecked")
            Map<String, String> result = (Map<String, String>) msg.obj;
            // Only a resultStatus of "9000" counts as paid; any other status, or a missing one,
            // leaves the bank unbought and shows the not-completed message.
            if ("9000".equals(result.get("resultStatus"))) {
                // bOwn is set before saving so the saved buy info already holds it, and the
                // adapter is notified afterwards so the row redraws as owned.
                buyingDB.bOwn = true;
                DataCentre.saveBuyInfo(buyingDB);
                adp.notifyDataSetChanged();
                MyTool.showMessage(DBSelActivity.this, "提示", "购买成功！", false);
            } else {
                MyTool.showMessage(DBSelActivity.this, "提示", "支付未完成，题库未购买。", false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dbsel);

        Button btn = findViewById(R.id.dbsel_backbutton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter wraps the same plDB list, so a row position indexes plDB directly in
        // onItemClick.
        adp = new AdapterDBSel(this, R.layout.item_dbsel, DataCentre.plDB);
        ListView vw = findViewById(R.id.dbsel_list);
        vw.setAdapter(adp);
        vw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ModelDB db = DataCentre.plDB.get(position);
                // A tap on the bank already in use falls through both branches and does nothing.
                if (!db.bOwn) {
                    buyDB(db);
                } else if (db != DataCentre.curDB) {
                    // The main screen reloads its tabs once the new bank has loaded.
                    DataCentre.switchDB(db);
                    finish();
                }
            }
        });
    }

    public void buyDB(ModelDB db) {
        buyingDB = db;
        DialogBuy dlg = new DialogBuy(this, db.sDesc, db.sInf, String.valueOf(Constants.DB_PRICE),
                R.drawable.main0, false);
        dlg.setBuyZFBClickListener(new DialogBuy.OnBuyClickListener() {
            @Override
            public void onClick(DialogBuy alertDialog) {
                // Built at tap time from buyingDB, so it names the bank whose dialog is showing.
                final String orderInfo = "app_id=" + Constants.ZFB_APPID
                        + "&subject=" + buyingDB.sName
                        + "&total_amount=" + Constants.DB_PRICE
                        + "&timeout_express=" + Constants.ZFB_OVERTIME;
                // payV2 blocks until the payment flow ends, so it runs off the main thread;
                // mHandler was created on the main thread and handles the result there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> result = new PayTask(DBSelActivity.this).payV2(orderInfo, true);
                        Message msg = new Message();
                        msg.what = Constants.ZFB_SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                }).start();
            }
        });
        dlg.show();
    }
}
