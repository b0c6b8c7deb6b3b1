/*
 * Lets the user pick a question type and subtype from DataCentre.plType through nested
 * DialogCommon lists, enter a count and, for TYPE_NORMAL plans, a score, and passes them to the
 * listener. nType and nSubType hold -1 for not chosen and 0 for random; refreshBtn turns that
 * state into button labels and the unit text. Input can be submitted two ways: the keyboard Done
 * action on the count field, and the confirm button. Each checks the input, then calls the
 * listener and closes. plantype must be set before the first show, because onCreate reads it to
 * decide whether the score row appears.
 */
package com.pelvaza.egbank;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class DialogAddPlanItem extends DialogBase {
    private OnSelClickListener mClickListener = null;
    /**
     * Index into DataCentre.plType; -1 means none and refreshBtn shows 0 as random. The type
     * picker only yields 1 or more.
     */
    public byte nType;
    /**
     * -1 means none, 0 means random (first entry of the subtype list), and any other value is an
     * index into the chosen type's plSubType.
     */
    public byte nSubType;
    public byte plantype;
    private Button btnType;
    private Button btnSubType;
    private TextView txtUnit;
    private EditText editTxt;
    private EditText editScore;

    public interface OnSelClickListener {
        void onClick(byte nType, byte nSubType, int nNum, int nScore);
    }

    public DialogAddPlanItem(Activity ac) {
        super(ac);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_addplanitem);
        txtUnit = findViewById(R.id.addplanitem_numdes);
        editTxt = findViewById(R.id.addplanitem_num);
        editTxt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editTxt.setInputType(InputType.TYPE_CLASS_NUMBER);
        editScore = findViewById(R.id.addplanitem_score);
        // The score row and its numeric keyboard are set up only for normal plans; for other plans
        // it keeps its layout visibility and stays empty.
        if(plantype == ModelPlan.TYPE_NORMAL){
            LinearLayout scoreLayout = findViewById(R.id.addplanitem_scorelay);
            scoreLayout.setVisibility(View.VISIBLE);
            editScore.setImeOptions(EditorInfo.IME_ACTION_DONE);
            editScore.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        editTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    int num, score;
                    // Until both type and subtype are chosen, Done only hides the keyboard and
                    // returns false, so nothing is submitted.
                    if(nType == -1 || nSubType == -1){
                        InputMethodManager inputMethodManager = (InputMethodManager) parent.getSystemService(parent.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                        return false;
                    }
                    // Integer.valueOf throws on empty or non-numeric text; an empty count counts as
                    // 0, and so does an empty score, as in the hidden row of daily and weekly plans,
                    // which need no score.
                    num = editTxt.getText().length() == 0 ? 0 : Integer.valueOf(editTxt.getText().toString());
                    score = editScore.getText().length() == 0 ? 0 : Integer.valueOf(editScore.getText().toString());
                    // A count of 0 or less, or in a test plan a score of 0 or less, keeps the
                    // dialog open with the keyboard hidden.
                    if(num <= 0 || (plantype == ModelPlan.TYPE_NORMAL && score <= 0)){
                        InputMethodManager inputMethodManager = (InputMethodManager) parent.getSystemService(parent.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                        return false;
                    }
                    mClickListener.onClick(nType, nSubType, num, score);
                    dismissWithAnimation();
                    return true;
                }
                return false;
            }
        });
        Button cancelBtn = findViewById(R.id.addplanitem_cancel);
        cancelBtn.setOnClickListener(this);
        Button confirmBtn = findViewById(R.id.addplanitem_confirm);
        confirmBtn.setOnClickListener(this);
        btnType = findViewById(R.id.addplanitem_type);
        btnType.setOnClickListener(this);
        btnSubType = findViewById(R.id.addplanitem_subtype);
        btnSubType.setOnClickListener(this);
        // Reset whenever onCreate runs, so the labels start at the "not chosen" text.
        nType = -1;
        nSubType = -1;
        refreshBtn();
    }

    public DialogAddPlanItem setClickListener(OnSelClickListener listener) {
        mClickListener = listener;
        return this;
    }

    @Override
    protected void clicked(View v) {
        int nId = v.getId();
        if (nId == R.id.addplanitem_confirm) {
            int num = 0;
            String sCur = editTxt.getText().toString();
            // An empty count stays 0 and is rejected by the check below.
            if(!sCur.equals(""))
                num = Integer.valueOf(sCur);
            // An empty score, as in the hidden row of daily and weekly plans, counts as 0.
            int score = editScore.getText().length() == 0 ? 0 : Integer.valueOf(editScore.getText().toString());
            // A score of 0 is accepted here, while the keyboard Done path needs it above 0 in a
            // test plan.
            if(num <= 0 || nType < 0 || nSubType < 0 || score < 0){
                MyTool.showMessage(parent, "提示", "请输入正确数字", false);
                return;
            }
            mClickListener.onClick(nType, nSubType, num, score);
            dismissWithAnimation();
        } else if(v.getId() == R.id.addplanitem_type) {
            // Types are listed from plType index 1, so list position 0 gives nType 1 and position
            // 2 gives nType 3.
            ArrayList<String> plString = new ArrayList<>();
            int sz = DataCentre.plType.size();
            for(int i=1; i<sz; ++i) {
                plString.add(DataCentre.plType.get(i).sDesc);
            }
            String[] item = plString.toArray(new String[plString.size()]);
            DialogCommon dlg = new DialogCommon(parent, "请选择题型模块", item, true);
            dlg.setClickListener(new DialogCommon.OnSelClickListener() {
                @Override
                public void onClick(int nIndex, String sSel) {
                    nType = (byte)(nIndex + 1);
                    // The subtype is cleared because its index belongs to the previous type's
                    // list.
                    nSubType = -1;
                    refreshBtn();
                }
            });
            dlg.show();

        } else if(v.getId() == R.id.addplanitem_subtype) {
            // With no type chosen, tapping the subtype button opens no list and the subtype stays
            // -1.
            if(nType < 0)
            {
                nSubType = -1;
            }else {
                ArrayList<String> plString = new ArrayList<>();
                // "随机" takes list position 0, so the picked position is the subtype directly:
                // position 0 means random, and position 2 means plSubType index 2.
                plString.add("随机");
                ModelType t = DataCentre.plType.get(nType);
                int sz = t.plSubType.size();
                for (int i = 1; i < sz; ++i) {
                    plString.add(t.plSubType.get(i).sDesc);
                }
                String[] item = plString.toArray(new String[plString.size()]);
                DialogCommon dlg = new DialogCommon(parent, "请选择题型类型", item, true);
                dlg.setClickListener(new DialogCommon.OnSelClickListener() {
                    @Override
                    public void onClick(int nIndex, String sSel) {
                        nSubType = (byte)nIndex;
                        refreshBtn();
                    }
                });
                dlg.show();
            }
            // Runs as soon as the list is shown, before any choice; the picker's own listener
            // refreshes again after a pick.
            refreshBtn();
        }
        else {
            // Any other registered view, here cancel, closes without calling the listener.
            dismissWithAnimation();
        }
    }

    /**
     * For nType -1 the unit text is left unchanged, and only the type and subtype labels are
     * reset.
     */
    private void refreshBtn() {
        if(nType == -1){
            btnType.setText("点击选择");
            btnSubType.setText("点击选择");
        }else if(nType == 0){
            btnType.setText("随机");
            btnSubType.setText("随机");
            txtUnit.setText("题/篇");
        }else {
            ModelType t = DataCentre.plType.get(nType);
            btnType.setText(t.sDesc);
            txtUnit.setText(t.sUnit);
            if(nSubType == 0){
                btnSubType.setText("随机");
            }else if(nSubType == -1) {
                btnSubType.setText("点击选择");
            }else {
                // nSubType is used as a plSubType index directly, matching the position mapping in
                // the subtype picker.
                ModelSubType st = t.plSubType.get(nSubType);
                btnSubType.setText(st.sDesc);
            }
        }
    }

}
