/*
 * Shows the sub-question answers of a reading or fill-in question in a list, and closes on its
 * cancel button. The adapter and the row-click handler both take plSubQuestion from the concrete
 * type chosen by nMode, so a row position is a direct index into that list. Tapping a row shows
 * that sub-question's sDetail in a long toast.
 */
package com.pelvaza.egbank;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

public class DialogShowAnswer extends DialogBase
{
    Activity curCnt;
    ModelQBase question;


    /**
     * One toast is kept and reused, so repeated taps replace its text instead of queuing new
     * toasts.
     */
    Toast curToast=null;
    public DialogShowAnswer(Activity ac,ModelQBase q)
    {
        super(ac);
        curCnt=ac;
        question=q;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_showanswer);

        Button btn=findViewById(R.id.dialog_showa_cancel);
        btn.setOnClickListener(this);

        // mode 1: reading, mode 2: fill-in
        AdapterShowAnswer adp;
        if (question.nMode==Constants.QUESTION_READ)
        {
            adp=new AdapterShowAnswer(curCnt,R.layout.item_showanswer,((ModelQRead)question).plSubQuestion,question.nMode);
        }
        else if (question.nMode==Constants.QUESTION_FILL)
        {
            adp=new AdapterShowAnswer(curCnt,R.layout.item_showanswer,((ModelQFill)question).plSubQuestion,question.nMode);
        }
        else
        {
            // Any other mode leaves the list without an adapter, and skips the click handler and
            // the hint toast.
            return;
        }

        ListView vw=findViewById(R.id.dialog_showa_list);
        vw.setAdapter(adp);

        vw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ModelQSub sub;
                    if (question.nMode==Constants.QUESTION_READ)
                    {
                        sub= ((ModelQRead)question).plSubQuestion.get(position);
                    }
                    else if (question.nMode==Constants.QUESTION_FILL)
                    {
                        sub= ((ModelQFill)question).plSubQuestion.get(position);
                    }
                    else
                    {
                        return;
                    }

                    if (curToast==null) curToast= Toast.makeText(curCnt,sub.sDetail,Toast.LENGTH_LONG);
                    else
                    {
                        curToast.setText(sub.sDetail);
                        curToast.setDuration(Toast.LENGTH_LONG);
                    }
                    curToast.show();
                }
            }
        );
        // A fixed hint toast is shown each time the dialog is created with a supported mode.
        Toast.makeText(curCnt,"点击每项答案可以显示每题的详细解析",Toast.LENGTH_LONG).show();
    }


    @Override
    protected void clicked(View v)
    {
        // Only the cancel button is registered here, so every click closes the dialog.
        dismissWithAnimation();
    }
}
