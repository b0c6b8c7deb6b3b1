/*
 * Shows a cloze question: the article of a ModelQFill is rendered with clickable blank spans, and
 * each blank maps to one ModelQSub. onCreate takes the question from DataCentre, binds the
 * controls and builds the blanks through SpansManager.doFillBlank. refresh then writes each
 * sub-question's chosen answer into its blank, and tapping a blank opens DialogFillSel, whose
 * choice replaces the blank's text. showAnswer scores the sub-questions once, and
 * judgQuestionIsOver reports whether every blank has a choice.
 */
package com.pelvaza.egbank;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvaza.egbank.textedit.ReplaceSpan;
import com.pelvaza.egbank.textedit.SpansManager;

//完形填空
public class QFillActivity extends QBaseActivity implements ReplaceSpan.OnClickListener {
    public ModelQFill curQuestion;
    private TextView mTvContent;
    private SpansManager mSpansManager;
    @Override
    protected void doGetControl(){
        tvNo =	findViewById(R.id.qfill_no);
        tvCal	=	findViewById(R.id.qfill_rightwrong);
        tvTitle	= findViewById(R.id.qfill_title);
        tvTime	=	findViewById(R.id.qfill_time);

        btnExit = findViewById(R.id.qfill_backbtn);
        btnAnswer = findViewById(R.id.qfill_answer);
        btnStore = findViewById(R.id.qfill_store);
        btnClean = findViewById(R.id.qfill_clean);
        btnSearch = findViewById(R.id.qfill_search);
        btnEye = findViewById(R.id.qfill_eye);
        btnFilter = findViewById(R.id.qfill_filter);
        btnBuyAD = findViewById(R.id.qfill_buy);
        mainView = findViewById(R.id.qfill_main);
        topBar = findViewById(R.id.qfill_topbar);
        toolBar = findViewById(R.id.qfill_toolbar);
        bannerContainer1 = findViewById(R.id.qfill_adbar1);
        bannerContainer2 = findViewById(R.id.qfill_adbar2);
        showView1 =findViewById(R.id.qfill_showquestion);
        showBtn =findViewById(R.id.qfill_showbtn);
        super.doGetControl();
    }

    @Override
    protected void onPause() {
        // Removes lTask1 from the span manager's timer so it does not run while the screen is
        // paused.
        if (mSpansManager.lTimer1 != null) {
            mSpansManager.lTimer1.removeCallbacks(lTask1);
        }
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // curData and curQuestion refer to the same object; the cast requires the current question
        // to be a ModelQFill.
        curData = DataCentre.curQuestion;
        curQuestion = (ModelQFill)DataCentre.curQuestion;
        setContentView(R.layout.activity_fill_question);
        doGetControl();
        mTvContent =findViewById(R.id.qfill_question);
        mTvContent.setTextSize(DataCentre.nAFntSz);
        mSpansManager = new SpansManager(this, mTvContent);
        // The blanks must exist before refresh fills them through setData.
        mSpansManager.doFillBlank(curQuestion.sArticle);
        refresh();
    }

    @Override
    public void OnClick(TextView v, int id, ReplaceSpan span) {
        // Spans that carry no ModelQSub are ignored.
        ModelQSub sb = (ModelQSub) span.mObject;
        if (sb != null) {
            mSpansManager.setSpanChecked(id);
            DialogFillSel	selDlg= new DialogFillSel(this, sb, span);
            selDlg.setClickListener(new DialogFillSel.OnSelClickListener() {
                @Override
                public void onClick(ModelQSub object, ReplaceSpan span) {
                    // Only indexes 0 to 3 are valid choices; any other nCurSel leaves the blank's
                    // text unchanged.
                    if (object.nCurSel >= 0 && object.nCurSel <= 3) {
                        String	s	=	object.sAnswer[object.nCurSel];
                        mSpansManager.setText(s, span);
                    }
                }
            });
            selDlg.show();
        }
    }

    @Override
    protected void showAnswer() {
        DialogShowAnswer dlg	= new DialogShowAnswer(this,curQuestion);
        dlg.show();
        // Scoring happens only the first time: setCheck(true, ...) marks the question, so opening
        // the answer again does not count it twice. Example: with 5 blanks and 3 matching nAnswer,
        // r is 3 and w is 2.
        if(curQuestion.bChecked==false){	//刚看到答案，把本题状态改为已检查
            int sz = curQuestion.plSubQuestion.size();
            int w	=	0, r=0;
            for(int i =0;i<sz;i++){
                ModelQSub q = curQuestion.plSubQuestion.get(i);
                if(q.nCurSel!=q.nAnswer) w++;
                else r++;
            }
            curQuestion.setCheck(true,r,sz);
            DataCentre.refreshStat(	w,	r,	this,R.id.qfill_rightwrong);
            // A question with any wrong blank is added to DataCentre.plToday, unless
            // DataCentre.curSubType.isWrong() returns true.
            if(r!= sz && DataCentre.curSubType.isWrong()==false)
                DataCentre.plToday.add(curQuestion);
        }
    }

    @Override
    protected void refresh() {
        int sz = curQuestion.plSubQuestion.size();
        for(int i=0;i<sz;i++){
            ModelQSub	sb = curQuestion.plSubQuestion.get(i);
            // Blanks without a valid choice get empty text, so stale text from an earlier state is
            // cleared.
            if(sb.nCurSel>=0 && sb.nCurSel<4)
                mSpansManager.setData(sb.sAnswer[sb.nCurSel],sb,i);
            else
                mSpansManager.setData("",sb,i);
        }
        super.refresh();
    }

    @Override
    protected boolean judgQuestionIsOver() {
        int sz = curQuestion.plSubQuestion.size();
        for(int i=0;i<sz;i++){
            ModelQSub sq	= curQuestion.plSubQuestion.get(i);
            // Any blank with a negative nCurSel means the question is unfinished; an empty
            // sub-question list counts as finished.
            if(sq.nCurSel<0 )
                return	false;
        }
        return	true;
    }
}
