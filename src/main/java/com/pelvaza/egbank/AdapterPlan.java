/*
 * Lists ModelPlan entries and lets the user edit or delete the selected one. Only a row whose
 * bSelected flag is set shows action buttons: edit appears for every selected plan, delete only
 * for TYPE_NORMAL plans. Editing hands the plan to PlanEditActivity through DataCentre.curPlan.
 * Deleting asks for confirmation, then removes the plan from DataCentre.plPlan and redraws.
 */
package com.pelvaza.egbank;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelvaza.egbank.alertdlg.SweetAlertDialog;

import java.util.List;

public class AdapterPlan extends ArrayAdapter<ModelPlan>
{
    private int resourceId;
    private Activity cn;
    /**
     * Plan awaiting delete confirmation; set by delPlan and read by the dialog's confirm handler.
     */
    private ModelPlan curPlan;
    public AdapterPlan(Activity context, int textViewResourceId, List<ModelPlan> objects) {
        super(context, textViewResourceId, objects);
        resourceId=textViewResourceId;
        cn=context;
        curPlan=null;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ModelPlan plan=getItem(position);
        View view;
        if(convertView==null)
        {
            view= LayoutInflater.from(getContext()).inflate(resourceId,null);
        }
        else
        {
            view=convertView;
        }
        TextView txt=view.findViewById(R.id.planitem_name);
        txt.setText(plan.sName);
        TextView txt1=view.findViewById(R.id.planitem_inf);
        txt1.setText(plan.sInf);
        Button btnEdit=view.findViewById(R.id.planitem_edit);
        Button btnDel=view.findViewById(R.id.planitem_del);
        if(plan.bSelected==true)
        {
            view.setBackgroundColor(Color.parseColor("#96BFD2"));
            btnEdit.setVisibility(View.VISIBLE);
            btnEdit.setTag(plan);
            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModelPlan md=(ModelPlan)v.getTag();
                    editPlan(md);
                }
            });
            if(plan.nType==ModelPlan.TYPE_NORMAL)
            {
                btnDel.setVisibility(View.VISIBLE);
                btnDel.setTag(plan);
                btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ModelPlan md=(ModelPlan)v.getTag();
                        delPlan(md);
                    }
                });
            }
            else
            {
                // Plans of any other type keep the edit button but never show delete.
                btnDel.setVisibility(View.GONE);
            }
        }
        else
        {
            view.setBackgroundColor(Color.WHITE);
            // Both buttons are hidden on unselected rows so a recycled view from a selected row
            // does not carry visible buttons over.
            btnEdit.setVisibility(View.GONE);
            btnDel.setVisibility(View.GONE);
        }
        return view;
    }

    public void editPlan(ModelPlan md) {
        // Set before the activity starts so the edit screen can pick up the plan from the shared
        // DataCentre field.
        DataCentre.curPlan=md;
        Intent in=new Intent();
        in.setClass(cn,PlanEditActivity.class);
        cn.startActivity(in);
    }

    private void delPlan(ModelPlan md) {
        curPlan=md;
        SweetAlertDialog dlg=new SweetAlertDialog(cn,SweetAlertDialog.ERROR_TYPE,false);
        dlg.setTitleText("确认删除？");
        dlg.setConfirmText("确定");
        dlg.setCancelText("取消");
        dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                // Removes the plan from the shared DataCentre.plPlan list, then asks the adapter
                // to redraw its rows.
                DataCentre.plPlan.remove(curPlan);
                notifyDataSetChanged();
            }
        });
        dlg.show();
    }
}
