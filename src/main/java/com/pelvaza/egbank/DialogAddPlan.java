/*
 * Collects a plan's name, its type and, for a TYPE_NORMAL plan, a time, and hands them to the
 * listener when confirm is tapped. In add mode the radio group picks the type and shows or hides
 * the time field. In edit mode the caller sets nType, sname and nTime before the first show;
 * onCreate then fills the fields and hides the type choice. Confirm checks for a non-empty name
 * and, for the normal type, a positive time; it then calls the listener and closes. Any other
 * tapped view just closes.
 */
package com.pelvaza.egbank;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

public class DialogAddPlan extends DialogBase implements RadioGroup.OnCheckedChangeListener {
    private OnSelClickListener mClickListener = null;
    public boolean bAddMode;
    private Activity parent;
    /**
     * Plan type. In edit mode the caller sets it before showing; confirm overwrites it from the
     * radio group's checked button.
     */
    public byte nType = 0;
    public String sname;
    /**
     * Time shown in edit mode only; confirm passes its own value to the listener, not this field.
     */
    public int nTime;
    EditText edName;
    EditText edTime;

    public interface OnSelClickListener {
        void onClick(String sname, byte ntype, int ntesttime);
    }
    /**
     * badd true gives add mode with a visible type choice; false gives edit mode, where the fields
     * set afterwards prefill the form.
     */
    public DialogAddPlan(Activity ac, boolean badd) {
        super(ac);
        this.parent = ac;
        this.bAddMode = badd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_addplan);
        Button cancelBtn = findViewById(R.id.addplan_cancel);
        cancelBtn.setOnClickListener(this);
        Button confirmBtn = findViewById(R.id.addplan_confirm);
        confirmBtn.setOnClickListener(this);
        edName = findViewById(R.id.addplan_name);
        edTime = findViewById(R.id.addplan_time);
        RadioGroup radioGroup = findViewById(R.id.addplan_radio);
        radioGroup.setVisibility(View.VISIBLE);
        radioGroup.setOnCheckedChangeListener(this);
        if(!this.bAddMode) {
            // The time field only matters for type 2, so it is hidden for the other types;
            // onCreate runs at first show, so the fields set by the caller are already in place.
            // The hidden radio group is checked to match, so confirm keeps the plan's type.
            if(nType != ModelPlan.TYPE_NORMAL)
                edTime.setVisibility(View.GONE);
            // Any type other than day or week checks the test button, which confirm maps back to
            // TYPE_NORMAL.
            radioGroup.check(nType == ModelPlan.TYPE_DAY ? R.id.addplan_day : nType == ModelPlan.TYPE_WEEK ? R.id.addplan_week : R.id.addplan_test);
            radioGroup.setVisibility(View.GONE);
            edName.setText(sname);
            edTime.setText(String.valueOf(nTime));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.addplan_day:
                edTime.setVisibility(View.GONE);
                break;
            case R.id.addplan_week:
                edTime.setVisibility(View.GONE);
                break;
            case R.id.addplan_test:
                edTime.setVisibility(View.VISIBLE);
                break;
        }
    }


    public DialogAddPlan setClickListener(OnSelClickListener listener) {
        mClickListener = listener;
        return this;
    }

    @Override
    protected void clicked(View v) {
        int nId = v.getId();
        // Default time handed to the listener for day and week plans, whose time field is not
        // read.
        int t = 30;
        if (nId == R.id.addplan_confirm) {
            RadioGroup radioType = findViewById(R.id.addplan_radio);
            int id = radioType.getCheckedRadioButtonId();
            // With nothing checked (-1) or the test button checked, the type falls through to
            // TYPE_NORMAL.
            if (id == R.id.addplan_day) {
                nType = ModelPlan.TYPE_DAY;
            } else if (id == R.id.addplan_week) {
                nType = ModelPlan.TYPE_WEEK;
            }else {
                nType = ModelPlan.TYPE_NORMAL;
            }

            sname = edName.getText().toString();
            // An empty name shows a message and returns, so the dialog stays open for another try.
            if (sname.equals("")) {
                MyTool.showMessage(parent, "提示 ", "请输入正确名字", false);
                return;
            }
            if (nType == ModelPlan.TYPE_NORMAL) {
                String s = edTime.getText().toString();
                int ntime = 0;
                // A parse failure leaves ntime at 0, so "", "abc", "0" and "-5" all fail the check
                // below.
                try {
                    ntime = Integer.parseInt(s);
                } catch (Exception e) {

                }
                if (ntime <= 0) {
                    MyTool.showMessage(parent, "提示 ", "请输入正确时间", false);
                    return;
                }
                t = ntime;
            }
            // Called with no null check, so setClickListener must run before confirm can be
            // tapped.
            mClickListener.onClick(sname, nType, t);
        }
        // Reached after a successful confirm and for every other registered view, such as cancel.
        dismissWithAnimation();
    }

}
