/*
 * Edits the plan held in DataCentre.curPlan: it shows the plan's items, lets the user rename the
 * plan or change its time limit, and adds items. onCreate copies the plan reference, clears the
 * items' bSelected flags and binds AdapterPlanEdit to the plan. Items added through
 * curPlan.addPlanItem therefore appear after notifyDataSetChanged. Changes go directly into the
 * shared plan object, and the back button calls curPlan.refresh before finishing.
 */
package com.pelvaza.egbank;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvaza.egbank.ModelPlan.ModelPlanItem;

public class PlanEditActivity extends Activity {
    private AdapterPlanEdit adp = null;
    public  ModelPlan curPlan;
    public  ModelPlanItem curPlanItem;
    private TextView titleView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // DataCentre.curPlan must be set before this activity starts, because its name is read a
        // few lines below.
        curPlan = DataCentre.curPlan;
        setContentView(R.layout.activity_planedit);
        titleView =findViewById(R.id.planedit_title);
        titleView.setText(curPlan.sName);

        // bSelected lives on the shared item objects, so selection from an earlier visit is
        // cleared here.
        int sz = curPlan.plItem.size();
        for(int i =0;i<sz;i++){
            ModelPlanItem item = curPlan.plItem.get(i);
            item.bSelected = false;
        }

        View topbar = findViewById(R.id.planedit_topbar);
        Button btn =topbar.findViewById(R.id.planedit_backbutton);
        btn.setOnClickListener( new View.OnClickListener(){
            // 退出
            @Override
            public void onClick(View v) {
                // The plan is refreshed after items and settings were changed directly on it.
                curPlan.refresh();
                finish();
            }
        });

        btn =topbar.findViewById(R.id.planedit_modify);
        btn.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                modifyPlan();
            }
        });

        btn =topbar.findViewById(R.id.planedit_add);
        btn.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                addPlanItem();
            }
        });

        // The adapter receives the plan itself rather than just its item list.
        adp = new AdapterPlanEdit(PlanEditActivity.this, R.layout.item_planedit, curPlan);
        ListView vw = findViewById(R.id.planedit_list);
        vw.setAdapter(adp);
        vw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is single: every item is unmarked before the tapped one is stored in
                // curPlanItem and marked.
                ModelPlanItem l = curPlan.plItem.get(position);
                int sz = curPlan.plItem.size();
                for (int i = 0; i < sz; i++) {
                    ModelPlanItem item = curPlan.plItem.get(i);
                    item.bSelected = false;
                }

                curPlanItem = l;
                curPlanItem.bSelected = true;
                adp.notifyDataSetChanged();
            }
        });

    }

    /**
     * Reuses the add-plan dialog, filled with the current values; nTimeLimit is stored in seconds
     * and shown in minutes, so 1800 displays as 30.
     */
    private void modifyPlan()  {
        DialogAddPlan dlg = new DialogAddPlan(this,false);
        dlg.nTime =	curPlan.nTimeLimit/60;
        dlg.sname	=	curPlan.sName;
        dlg.nType	=	curPlan.nType;
        dlg.setClickListener(new DialogAddPlan.OnSelClickListener(){
            @Override
            public void onClick(String name,byte type, int ntime) {
                // The returned type is ignored, so a plan's type never changes on this screen.
                curPlan.sName = name;
                curPlan.nTimeLimit = ntime*60;
                // The title is set again here because onCreate set it only once.
                titleView.setText(curPlan.sName);
            }
        });
        dlg.show();
    }

    private void addPlanItem()  {
        DialogAddPlanItem dlg=	new DialogAddPlanItem(this);
        dlg.plantype	=	curPlan.nType;
        dlg.setClickListener(new DialogAddPlanItem.OnSelClickListener(){
            @Override
            public void onClick(byte type,byte subtype, int num,int score) {
                int sz = curPlan.plItem.size();
                for (int i = 0; i < sz; i++) {
                    ModelPlanItem item = curPlan.plItem.get(i);
                    item.bSelected = false;
                }
                // addPlanItem returns the created item, which becomes the only selected row.
                curPlanItem	=curPlan.addPlanItem(type,subtype,num,score);
                curPlanItem.bSelected	=true;
                adp.notifyDataSetChanged();
            }
        });
        dlg.show();

    }



}
