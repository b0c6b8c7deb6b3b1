/*
 * Lists the plans in DataCentre.plPlan, lets the user select one and add new plans, and writes the
 * list back when leaving. onCreate clears every plan's bSelected flag, wires the back and add
 * buttons, and binds AdapterPlan to that same shared list. Because the list is shared, edits made
 * through the adapter or through addPlan show after notifyDataSetChanged. Selection is single:
 * each tap or add clears all flags before marking one plan and storing it in curPlan.
 */
package com.pelvaza.egbank;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

public class PlanActivity  extends Activity {
    /**
     * Assigned in onCreate, which runs before onResume dereferences it.
     */
    private AdapterPlan adp = null;
    public  ModelPlan	curPlan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_plan);
        // Clears selection left on the shared plan objects from an earlier visit.
        int sz = DataCentre.plPlan.size();
        for(int i =0;i<sz;i++){
            ModelPlan plan = DataCentre.plPlan.get(i);
            plan.bSelected = false;
        }

        View topbar = findViewById(R.id.plan_topbar);
        Button btn =topbar.findViewById(R.id.plan_backbutton);
        btn.setOnClickListener( new View.OnClickListener(){
            // 退出
            @Override
            public void onClick(View v) {
                // Plans are saved only from the back button. Leaving the screen any other way
                // skips DataCentre.savePlan(). The plan entries of type 0 are rebuilt from the
                // list, so added and deleted plans open from the main screen.
                DataCentre.savePlan();
                DataCentre.refreshPlan();
                finish();
            }
        });

        btn =topbar.findViewById(R.id.plan_add);
        btn.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                addPlan();
            }
        });

        adp = new AdapterPlan(PlanActivity.this, R.layout.item_plan, DataCentre.plPlan);
        ListView vw = findViewById(R.id.plan_list);
        vw.setAdapter(adp);
        vw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ModelPlan l = DataCentre.plPlan.get(position);
                int sz = DataCentre.plPlan.size();
                for (int i = 0; i < sz; i++) {
                    ModelPlan plan = DataCentre.plPlan.get(i);
                    plan.bSelected = false;
                }

                curPlan = l;
                curPlan.bSelected = true;
                adp.notifyDataSetChanged();
            }
        });

        // The hint toast appears only while DataCentre.bFirstUsePlan is true, and the flag is
        // cleared right after it is shown.
        if(DataCentre.bFirstUsePlan){
            Toast.makeText(PlanActivity.this, "选中具体任务可进行编辑。", Toast.LENGTH_LONG).show();
            DataCentre.bFirstUsePlan =	false;
        }

    }

    @Override
    protected void onResume() {
        // Redraws the rows on return to this screen, so changes made elsewhere to the shared plans
        // show.
        adp.notifyDataSetChanged();
        super.onResume();
    }

    private void addPlan()  {
        DialogAddPlan dlg = new DialogAddPlan(this,true);
        dlg.setClickListener(new DialogAddPlan.OnSelClickListener(){
            @Override
            public void onClick(String name,byte type, int ntime) {
                // Only one plan may exist per non-normal type: if an existing plan already has the
                // chosen type, the new plan is switched to TYPE_NORMAL and a message says so.
                int sz = DataCentre.plPlan.size();
                for(int i=0;i<sz;i++){
                    ModelPlan p = DataCentre.plPlan.get(i);
                    p.bSelected = false;
                    if(type!=ModelPlan.TYPE_NORMAL && p.nType==type){
                        type	=ModelPlan.TYPE_NORMAL;
                        MyTool.showMessage(PlanActivity.this,"提示","该类型任务只能一个，自动改为测试任务！",false);
                    }
                }
                ModelPlan p = new ModelPlan(name,type);
                // The dialog returns minutes and plans store seconds; for example, 30 becomes
                // 1800.
                p.nTimeLimit = ntime*60;
                DataCentre.plPlan.add(p);
                curPlan = p ;
                curPlan.bSelected = true;
                adp.notifyDataSetChanged();
                // The new plan is already selected and shown before it is handed to the adapter's
                // editPlan.
                adp.editPlan(p);
            }
        });
        dlg.show();
    }
}
