/*
 * Shows the items of one ModelPlan and lets the user reorder or delete the selected item. The
 * adapter is built directly on plan.plItem, so movePlanItem and delPlanItem edit that list in
 * place and notifyDataSetChanged redraws from it. Each row's label comes from looking up the
 * item's type and subtype in DataCentre.plType.
 */
package com.pelvaza.egbank;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelvaza.egbank.alertdlg.SweetAlertDialog;

public class AdapterPlanEdit extends ArrayAdapter<ModelPlan.ModelPlanItem>
{
    private int resourceId;
    private Activity cn;
    /**
     * Plan being edited; its plItem list backs the adapter and its nType decides whether scores
     * are shown.
     */
    public ModelPlan curPlan;
    /**
     * Item awaiting delete confirmation, read by the dialog's confirm handler.
     */
    private ModelPlan.ModelPlanItem curPlanItem;
    public AdapterPlanEdit(Activity context, int textViewResourceId, ModelPlan plan) {
        super(context, textViewResourceId, plan.plItem);
        resourceId=textViewResourceId;
        cn=context;
        curPlan=plan;
        curPlanItem=null;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ModelPlan.ModelPlanItem item=getItem(position);
        View view;
        if(convertView==null)
        {
            view= LayoutInflater.from(getContext()).inflate(resourceId,null);
        }
        else
        {
            view=convertView;
        }
        TextView txt=view.findViewById(R.id.planeitem_name);
        // nType indexes DataCentre.plType and nSubType indexes that type's plSubType, so both must
        // be in range or get throws.
        ModelType t=DataCentre.plType.get(item.nType);
        ModelSubType st=t.plSubType.get(item.nSubType);
        // Example: type desc "T", subtype desc "S" and nNum 10 give "T-S-10题"; for a TYPE_NORMAL
        // plan with nScore 2 the next line appends "-2分".
        String s=t.sDesc+"-"+st.sDesc+"-"+String.valueOf(item.nNum)+"题";
        if(curPlan.nType==ModelPlan.TYPE_NORMAL)
            s+="-"+String.valueOf(item.nScore)+"分";
        txt.setText(s);

        Button btnUp=view.findViewById(R.id.planeitem_up);
        Button btnDown=view.findViewById(R.id.planeitem_down);
        Button btnDel=view.findViewById(R.id.planeitem_del);
        if(item.bSelected==true)
        {
            view.setBackgroundColor(Color.parseColor("#96BFD2"));

            btnUp.setVisibility(View.VISIBLE);
            btnDown.setVisibility(View.VISIBLE);
            btnDel.setVisibility(View.VISIBLE);

            btnUp.setTag(item);
            btnDown.setTag(item);
            btnDel.setTag(item);

            btnUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModelPlan.ModelPlanItem md=(ModelPlan.ModelPlanItem)v.getTag();
                    movePlanItem(md,true);
                }
            });
            btnDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModelPlan.ModelPlanItem md=(ModelPlan.ModelPlanItem)v.getTag();
                    movePlanItem(md,false);
                }
            });
            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModelPlan.ModelPlanItem md=(ModelPlan.ModelPlanItem)v.getTag();
                    delPlanItem(md);
                }
            });
        }
        else
        {
            view.setBackgroundColor(Color.WHITE);
            btnUp.setVisibility(View.GONE);
            btnDown.setVisibility(View.GONE);
            btnDel.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Moves md one place up or down by removing it and reinserting it at the neighbouring index.
     * md must be in curPlan.plItem, since indexOf otherwise returns -1. Example: size 3, md at
     * index 1, moving up gives nNewPos 0; remove(1) then add(0, md) swaps it with the first item.
     */
    public void movePlanItem(ModelPlan.ModelPlanItem md,boolean bUp) {
        int nOldPos=curPlan.plItem.indexOf(md);
        int sz=curPlan.plItem.size();
        // Moving the first item up or the last item down leaves the list unchanged.
        if(nOldPos==0&&bUp==true)
            return;
        if(nOldPos==sz-1&&bUp==false)
            return;

        int nNewPos;
        if(bUp==true)
            nNewPos=nOldPos-1;
        else
            nNewPos=nOldPos+1;
        // Removing first shifts later items left, so for a down move add(nOldPos+1) lands md one
        // slot further on: [a,b,c] with b moved down becomes [a,c,b].
        curPlan.plItem.remove(nOldPos);
        curPlan.plItem.add(nNewPos,md);
        notifyDataSetChanged();
    }

    private void delPlanItem(ModelPlan.ModelPlanItem md) {
        curPlanItem=md;
        SweetAlertDialog dlg=new SweetAlertDialog(cn,SweetAlertDialog.ERROR_TYPE,false);
        dlg.setTitleText("确认删除？");
        dlg.setConfirmText("确定");
        dlg.setCancelText("取消");
        dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                curPlan.plItem.remove(curPlanItem);
                notifyDataSetChanged();
            }
        });
        dlg.show();
    }
}
