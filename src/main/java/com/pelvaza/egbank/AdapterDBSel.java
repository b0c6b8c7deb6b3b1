/*
 * Renders each ModelDB row in the bank-selection list and wires its buy button back to the owning
 * DBSelActivity. Row colour follows three checks in order: the row's own selected flag, then
 * whether it is the same object as DataCentre.curDB, then plain white.
 */
package com.pelvaza.egbank;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class AdapterDBSel extends ArrayAdapter<ModelDB>
{
    private int resourceId;
    /**
     * Held as the concrete activity type so the buy button can call its buyDB method.
     */
    private DBSelActivity parAc;
    public AdapterDBSel(DBSelActivity context,int textViewResourceId, List<ModelDB> objects) {
        super(context, textViewResourceId, objects);
        parAc=context;
        resourceId=textViewResourceId;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ModelDB db=getItem(position);
        View view;
        if(convertView==null)
        {
            // Inflated only when no recycled row is offered; otherwise the existing view is
            // refilled.
            view= LayoutInflater.from(getContext()).inflate(resourceId,null);
        }
        else
        {
            view=convertView;
        }
        TextView txt=view.findViewById(R.id.dbselitem_name);
        txt.setText(db.sDesc);
        TextView txt1=view.findViewById(R.id.dbselitem_inf);
        txt1.setText(db.sInf);
        if(db.bSelected==true)
            view.setBackgroundColor(Color.parseColor("#96BFD2"));
        else
        {
            // Reference comparison, so only the exact ModelDB instance stored in DataCentre.curDB
            // gets this highlight, not an equal copy.
            if(DataCentre.curDB==db)
                view.setBackgroundColor(Color.parseColor("#fff3e2"));
            else
                view.setBackgroundColor(Color.WHITE);
        }
        String s;
        Button btn=view.findViewById(R.id.dbselitem_buy);
        if(db.bOwn)
        {
            s="已购";
            btn.setTextColor(Color.parseColor("#00005f"));
        }
        else
        {
            s="购买";
            // The row's model rides on the button tag, so the click handler reads the item the
            // button was last bound to.
            btn.setTag(db);

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModelDB db=(ModelDB)v.getTag();
                    parAc.buyDB(db);
                }
            });
        }

        btn.setText(s);

        return view;
    }
}
