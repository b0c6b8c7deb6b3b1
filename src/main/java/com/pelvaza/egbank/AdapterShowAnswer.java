/*
 * Builds answer-review rows: a 1-based number, the user's choice, the correct answer, and a right
 * or wrong icon. In QUESTION_READ mode choices show as letters; in any other mode the matching
 * text from sAnswer is shown.
 */
package com.pelvaza.egbank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AdapterShowAnswer extends ArrayAdapter<ModelQSub>
{
    private int resourceId;
    /**
     * Question mode code, compared against Constants.QUESTION_READ.
     */
    int nMode;
    public AdapterShowAnswer(Context context, int textViewResourceId, List<ModelQSub> objects,int md) {
        super(context, textViewResourceId, objects);
        resourceId=textViewResourceId;
        nMode=md;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ModelQSub question=getItem(position);
        View view;
        if(convertView==null)
        {
            view= LayoutInflater.from(getContext()).inflate(resourceId,null);
        }
        else
        {
            view=convertView;
        }
        TextView txt=view.findViewById(R.id.showanswer_No);
        txt.setText(String.valueOf(position+1));
        TextView txt1=view.findViewById(R.id.showanswer_me);
        if(nMode==Constants.QUESTION_READ)
        {
            // Only indices 0 to 3 map to letters; a choice outside that range shows an empty
            // string.
            String []sa={"A","B","C","D",null};

            if(question.nCurSel>-1&&question.nCurSel<4)
            {
                txt1.setText(sa[question.nCurSel]);
            }
            else
            {
                txt1.setText("");
            }
            TextView txt2=view.findViewById(R.id.showanswer_right);
            txt2.setText(sa[question.nAnswer]);
        }
        else
        {
            if(question.nCurSel>-1&&question.nCurSel<4)
                txt1.setText(question.sAnswer[question.nCurSel]);
            else
                txt1.setText("未做");
            // txt1 is reused here for the correct-answer field.
            txt1 =view.findViewById(R.id.showanswer_right);
            txt1.setText(question.sAnswer[question.nAnswer]);
        }
        ImageView im=view.findViewById(R.id.showanswer_im);
        // Example in read mode: nCurSel -1 and nAnswer 2 show a blank choice, "C" as the answer
        // and the wrong icon.
        if(question.nCurSel==question.nAnswer)
            im.setBackgroundResource(R.drawable.ok);
        else
            im.setBackgroundResource(R.drawable.wrong);
        return view;
    }
}
