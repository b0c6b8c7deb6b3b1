/*
 * Shows a dialog with four answer buttons for one fill-in sub-question, labelled with its sAnswer
 * entries at the shared font size. A button press stores the chosen index through
 * ModelQSub.setVal, passes the sub-question and its ReplaceSpan to the listener, then closes with
 * animation.
 */
package com.pelvaza.egbank;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelvaza.egbank.textedit.ReplaceSpan;

public class DialogFillSel extends DialogBase
{
    public ModelQSub question;
    public ReplaceSpan span;

    public interface  OnSelClickListener
    {
        void onClick(ModelQSub question,ReplaceSpan span);
    }

    private OnSelClickListener mClickListener=null;

    public DialogFillSel(Activity ac,ModelQSub subq,ReplaceSpan sp)
    {
        super(ac);
        question=subq;
        span=sp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fillsel);
        Button btn;
        // The id order maps buttons A to D onto answer indices 0 to 3, matching the cases in
        // clicked.
        int[] id={R.id.dialog_fillsel_A,R.id.dialog_fillsel_B,R.id.dialog_fillsel_C,R.id.dialog_fillsel_D};
        for (int i=0;i<4;i++)
        {
            btn=findViewById(id[i]);
            btn.setOnClickListener(this);
            btn.setText(question.sAnswer[i]);
            btn.setTextSize(DataCentre.nSFntSz);
        }
    }
    public DialogFillSel setClickListener (OnSelClickListener listener)
    {
        this.mClickListener = listener;
        return this;
    }

    @Override
    protected void clicked(View v)
    {
        int nId=v.getId();
        switch (nId)
        {
            case R.id.dialog_fillsel_A: question.setVal((byte)0);break;
            case R.id.dialog_fillsel_B: question.setVal((byte)1);break;
            case R.id.dialog_fillsel_C: question.setVal((byte)2);break;
            case R.id.dialog_fillsel_D: question.setVal((byte)3);break;
            // Any other view closes the dialog without recording a choice or calling the listener.
            default:dismissWithAnimation();return;
        }
        mClickListener.onClick(question,span);
        dismissWithAnimation();
    }
}
