/*
 * Shows a reading-comprehension question taken from DataCentre.curQuestion: an article plus
 * sub-questions viewed one at a time, each with four tappable option frames. onCreate must set the
 * layout and call doGetControl before any view is read, then shows sub-question 0. After that,
 * m_nSubPos and curSubQ change together only through showQuestion(boolean). Tapping an option only
 * records the choice, while showAnswer scores all sub-questions at once while bChecked is false.
 * The expand button steps curState through a cycle that hides the article or the question frame,
 * and the swipe overrides use curState to choose between changing sub-question and the base
 * class's swipe action.
 */
package com.pelvaza.egbank;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class QReadActivity extends QBaseActivity {
	/**
	 * The same object as the base class's curData, cast to the reading type so its article and
	 * sub-question list can be read.
	 */
	public ModelQRead curQuestion;			//子类

	/**
	 * Always the sub-question at m_nSubPos; each change of m_nSubPos re-reads it before
	 * showQuestion() draws.
	 */
	private ModelQSub	curSubQ;
	public FrameLayout 	frameArticle;
	/**
	 * The same view as answerFrame (both are qread_frame_answer); updownFrame hides and shows it
	 * and judgIsDownFrame measures its top.
	 */
	public FrameLayout 	frameQuestion;

	/**
	 * By the code in updownFrame, STATE_TOP has frameArticle hidden, STATE_BOTTOM has
	 * frameQuestion hidden, and STATE_MIDDLE shows both.
	 */
	private final int STATE_TOP		= 0;		//显示文章
	private final int STATE_MIDDLE	= 1;		//全部显示
	private final int STATE_BOTTOM	= 2;		//显示题目

	/**
	 * Decides which way the next expand press leaves STATE_MIDDLE: OP_DOWN hides the question
	 * frame, OP_UP hides the article.
	 */
	private final int OP_DOWN	= 0;
	private final int OP_UP		= 1;

	private ArrayList<ImageView>  plImageSel;			//各选项的对错图标
	private ArrayList<TextView>   plButtonSel;
	private ArrayList<RelativeLayout> plFrame;
	private TextView tvQuestion;
	private Button	btn_expand;					//扩展按钮
	private FrameLayout answerFrame;

	/**
	 * Index of the shown sub-question in plSubQuestion, starting at 0 and wrapping at both ends.
	 */
	private int		m_nSubPos 	= 0;
	private int     nxtOp       = OP_DOWN;
	private int		curState	= STATE_MIDDLE;


	@Override
	protected void doGetControl(){
		// The base fields get this layout's ids first, and super.doGetControl runs only after all
		// of them are assigned.
		this.tvNo		= findViewById( R.id.qread_no );
		this.tvCal		= findViewById( R.id.qread_rightwrong );
		this.tvTitle	= findViewById( R.id.qread_title );
		this.tvTime		= findViewById( R.id.qread_time );
		this.btnExit	= findViewById( R.id.qread_backbtn );
		this.btnAnswer	= findViewById( R.id.qread_answer );
		this.btnStore	= findViewById( R.id.qread_store );
		this.btnClean	= findViewById( R.id.qread_clean );
		this.btnSearch	= findViewById( R.id.qread_search );
		this.btnEye	    = findViewById( R.id.qread_eye);
		this.btnFilter	= findViewById( R.id.qread_filter );
		this.btnBuyAD   = findViewById( R.id.qread_buy );
		this.mainView	= findViewById( R.id.qread_main);
		this.topBar		= findViewById(R.id.qread_topbar);
		this.toolBar	= findViewById(R.id.qread_toolbar);
        answerFrame     = findViewById(R.id.qread_frame_answer);

        // nEyed picks the answer frame background: 3, 2 and 1 each have their own resource, and
        // any other value falls back to the white frame; doEye repeats this same chain, so both
        // must change together.
        if (DataCentre.nEyed == 3) {
            answerFrame.setBackgroundResource(R.color.lblue_background);
        } else if (DataCentre.nEyed == 2) {
            answerFrame.setBackgroundResource(R.drawable.shape_yellow1_frame_top);
        } else if (DataCentre.nEyed == 1) {
            answerFrame.setBackgroundResource(R.color.gray_background);
        } else {
            answerFrame.setBackgroundResource(R.drawable.shape_white_frame_top);
        }


		//操作系统字段
		this.bannerContainer1 = findViewById(R.id.qread_adbar1);
		this.bannerContainer2 = findViewById(R.id.qread_adbar2);
		this.showView1	= findViewById(R.id.qread_showarticle);
		this.showView2 	= findViewById(R.id.qread_showquestion);
		this.showBtn	= findViewById(R.id.qread_showbtn);
		super.doGetControl();

	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// curData and curQuestion hold the same object; the reading question needs at least one
		// sub-question, since sub-question 0 is fetched right after the layout is bound.
		curData		  = DataCentre.curQuestion;		//基类公用变量
		curQuestion   = (ModelQRead)DataCentre.curQuestion;

		// The layout must be set before doGetControl, because findViewById only finds views in the
		// current content view.
		this.setContentView( R.layout.activity_read_question );
		doGetControl();		//控件初始化

		//阅读理解题处理
		curSubQ			= curQuestion.plSubQuestion.get( m_nSubPos);

        frameArticle    = findViewById(R.id.qread_frame_article);
        frameQuestion   = findViewById(R.id.qread_frame_answer);

		TextView tvArticle = findViewById( R.id.qread_article );	//文章
		tvArticle.setText( curQuestion.sArticle );
        tvArticle.setTextSize(DataCentre.nAFntSz);

		btn_expand = findViewById(R.id.qread_expand);
		// Each press advances the show/hide cycle in updownFrame.
		btn_expand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updownFrame();
			}
		});

		//界面下面的选择列表处理
		plButtonSel	= new ArrayList<>( );
		// These three lists run in parallel, index 0 to 3 being option A to D; showCurAnswer
		// relies on each holding four entries in that order.
		plImageSel	= new ArrayList<>( );
		plFrame		= new ArrayList<>( );

		tvQuestion		= findViewById( R.id.qread_question );
        tvQuestion.setTextSize(DataCentre.nQFntSz);

		for( int i = 0; i < 4; i++ ) {									//遍历4个框的处理
			int idb,idim,idframe;
			if(i == 0) {
				idb 	= R.id.qread_abtn;
				idim	= R.id.qread_aim;
				idframe = R.id.qread_aframe;
			} else if( i == 1 ) {
				idb 	= R.id.qread_bbtn;
				idim	= R.id.qread_bim;
				idframe = R.id.qread_bframe;
			} else if( i == 2 ) {
				idb 	= R.id.qread_cbtn;
				idim	= R.id.qread_cim;
				idframe = R.id.qread_cframe;
			} else {
				idb 	= R.id.qread_dbtn;
				idim	= R.id.qread_dim;
				idframe = R.id.qread_dframe;
			}

			final TextView  btn		 = findViewById( idb );
            btn.setTextSize(DataCentre.nSFntSz);
			ImageView im 	 = findViewById( idim );
			RelativeLayout frame = findViewById(idframe);
			plImageSel.add( im );
			plFrame.add( frame );
			plButtonSel.add( btn );
			frame.setTag( i );		//用tag区分点击的是哪个选项
			frame.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					// The Integer tag is unboxed and narrowed to byte, so a tap anywhere in the
					// frame tagged 2 calls selAnswer(2).
					selAnswer( (byte)(int)v.getTag() );
				}
			});
		}

        //显示界面
		showQuestion( );

        if(DataCentre.bFirstUseRead) {
            DataCentre.bFirstUseRead = false;
            Toast.makeText(this,"点击工具栏上伸缩按钮可以全屏显示文章",Toast.LENGTH_LONG).show();
        }

	}

	/**
	 * Moves to the next (true) or previous (false) sub-question with wrap-around and redraws. With
	 * 3 sub-questions, forward from 2 goes to 0 and back from 0 goes to 2. Going back with a
	 * single sub-question returns false without redrawing, and the swipe handlers return that as
	 * their result; going forward with one stays at 0 and returns true.
	 */
	private boolean showQuestion( boolean bNxt ) {
		if( bNxt ) {
			if( (m_nSubPos >=curQuestion.plSubQuestion.size()-1) )
				m_nSubPos = 0;
			else
				m_nSubPos++;
		} else {
			if( (m_nSubPos <=0) ) {
				m_nSubPos = curQuestion.plSubQuestion.size()-1;
				if( m_nSubPos<=0 )
					return false;

			}else
				m_nSubPos--;
		}
		curSubQ	= curQuestion.plSubQuestion.get( m_nSubPos );
		showQuestion();
		return true;
	}

	/**
	 * A sub-question counts as answered when nCurSel is 0 or more; any negative nCurSel gives
	 * false, and an empty list gives true.
	 */
	@Override
	protected boolean judgQuestionIsOver() {
		boolean bOver = true;					//判断是否所有都做完了
		int sz = curQuestion.plSubQuestion.size();
		for( int i=0; i < sz; i++ ) {
			if( curQuestion.plSubQuestion.get( i ).nCurSel < 0 ) {
				bOver = false;
				break;
			}
		}
		return bOver;
	}

	/**
	 * In STATE_TOP a left swipe moves to the next sub-question, and in STATE_BOTTOM it goes to the
	 * base class. In STATE_MIDDLE, a swipe starting below the question frame's top changes
	 * sub-question, and any other swipe falls to the base class.
	 */
	@Override
	protected boolean doSwipeLeft( float bY, float eY ) {
		if(curState == STATE_TOP) {//只显示文章
			return showQuestion( true );
		}else if(curState == STATE_BOTTOM){
			return super.doSwipeLeft( bY, eY );
		}else {//全显示状态
			if (judgIsDownFrame(bY))
				return showQuestion(true);
		}
		return super.doSwipeLeft( bY, eY );		//其余情况执行基类的动作，更换题目
	}

	/**
	 * Same routing as doSwipeLeft, moving to the previous sub-question instead.
	 */
	@Override
	protected boolean doSwipeRight( float bY, float eY ) {
		if(curState == STATE_TOP) {//只显示文章
			return showQuestion( false );
		}else if(curState == STATE_BOTTOM){
			return super.doSwipeRight( bY, eY );
		}else{ //全显示
			if (judgIsDownFrame(bY))
				return showQuestion( false );
		}
		return super.doSwipeRight( bY, eY );
	}

	@Override
	protected void showSel() {
		showCurAnswer();
	}

	/**
	 * Shows the answer dialog, then, only while bChecked is false, scores every sub-question by
	 * comparing nCurSel with nAnswer. Example: 5 sub-questions with 3 matching give nRight 3,
	 * nWrong 2 and setCheck(true, 3, 5).
	 */
	@Override
	protected void showAnswer( ) {
		DialogShowAnswer dlg = new DialogShowAnswer( this, curQuestion);
		dlg.show();
		if( !curQuestion.bChecked ) {			//未判分时统计对错
			int sz = curQuestion.plSubQuestion.size();
			int nWrong = 0, nRight = 0;
			for (int i = 0; i < sz; i++) {
				ModelQSub q = curQuestion.plSubQuestion.get(i);
				if(q.nCurSel != q.nAnswer) nWrong++;
				else nRight++;
			}
			curQuestion.setCheck(true, nRight, sz);
			DataCentre.refreshStat(nWrong, nRight, this, R.id.qread_rightwrong);

			//记录错题
			if( nRight!=sz ) {
				if(!DataCentre.curSubType.isWrong()) DataCentre.plToday.add(curQuestion);		//有错题且不是错题集训练，放到今天题目列表
			}
		}
		// Redraws the current sub-question so its icons follow the new check state.
		showQuestion(  );
	}

	@Override
	protected void refresh() {
		// The options are redrawn before the base refresh runs.
		showCurAnswer();
		super.refresh();
	}

    /**
     * After the base eye-mode switch, the options and the answer frame background are redrawn for
     * the new nEyed value.
     */
    @Override
    protected void doEye(){
        super.doEye();
        showCurAnswer();

        if (DataCentre.nEyed == 3) {
            answerFrame.setBackgroundResource(R.color.lblue_background);
        } else if (DataCentre.nEyed == 2) {
            answerFrame.setBackgroundResource(R.drawable.shape_yellow1_frame_top);
        } else if (DataCentre.nEyed == 1) {
            answerFrame.setBackgroundResource(R.color.gray_background);
        } else {
            answerFrame.setBackgroundResource(R.drawable.shape_white_frame_top);
        }
    }


	/**
	 * Only records the choice on the current sub-question; scoring waits for showAnswer.
	 */
	private void selAnswer( byte index ) {
		curSubQ.setVal( index );			// 选择值记录下来
		showCurAnswer();
	}

	private void showCurAnswer( ) {
		// Option texts come from curSubQ.sAnswer[0..3] on every redraw, because the sub-question
		// can change. The chosen option gets the blue frame and, once curQuestion is checked, an
		// ok or wrong icon; each other option has its icon cleared with resource 0 and the base
		// btnBackId background. Example: nCurSel 1 and nAnswer 3 on a checked question marks B
		// blue with the wrong icon.
		for( int i = 0; i < 4; i++ ) {
			ImageView im 	 		= plImageSel.get( i );
			RelativeLayout frame 	= plFrame.get( i );
			TextView btn			= plButtonSel.get( i );
			btn.setText( curSubQ.sAnswer[i] );
			if( i == curSubQ.nCurSel ) {		//用户选择的
				frame.setBackgroundResource( R.drawable.shape_blue_button );
				if( curQuestion.bChecked ) {
					if( curSubQ.nAnswer == curSubQ.nCurSel )
						im.setBackgroundResource( R.drawable.ok );
					else
						im.setBackgroundResource( R.drawable.wrong );
				}
			} else {
				im.setBackgroundResource( 0 );
				frame.setBackgroundResource( btnBackId );
			}
		}
	}

	private void showQuestion( ){
		// Sub-questions are numbered from 1, so m_nSubPos 0 shows as "1. " before the text.
		String s = String.valueOf( m_nSubPos+1 ) + ". " + curSubQ.sQuestion;
		tvQuestion.setText( s );
		showCurAnswer();
	}

	//判断触点是否在题目框内
	private boolean judgIsDownFrame(float fY){
		// True when fY lies below the top of frameQuestion in window coordinates, so fY must be in
		// that same coordinate space; the frame's bottom is not checked.
		int[]position=new int[2];
		frameQuestion.getLocationInWindow(position);
		if (fY > position[1])
			return true;
		return false;
	}

    //更新上下伸缩
	private void updownFrame(){
	    // Four presses form a cycle starting at STATE_MIDDLE with OP_DOWN: hide the question frame
	    // (BOTTOM, next UP), show it again (MIDDLE, next UP), hide the article (TOP, next DOWN),
	    // show it again (MIDDLE, next DOWN). The button image switches to btn_up or btn_down to
	    // match nxtOp.
	    if(nxtOp == OP_DOWN){
	        if(curState == STATE_MIDDLE){
	            frameQuestion.setVisibility(View.GONE);
                curState = STATE_BOTTOM;
                nxtOp = OP_UP;
                btn_expand.setBackgroundResource(R.drawable.btn_up);
            }else if(curState == STATE_TOP){
                frameArticle.setVisibility(View.VISIBLE);
                curState = STATE_MIDDLE;
                nxtOp = OP_DOWN;
                btn_expand.setBackgroundResource(R.drawable.btn_down);
            }
        }else{
            if(curState == STATE_MIDDLE){//全显示状态
                frameArticle.setVisibility(View.GONE);
                curState = STATE_TOP;
                nxtOp = OP_DOWN;
                btn_expand.setBackgroundResource(R.drawable.btn_down);
            }else if(curState == STATE_BOTTOM){
                frameQuestion.setVisibility(View.VISIBLE);
                curState = STATE_MIDDLE;
                nxtOp = OP_UP;
                btn_expand.setBackgroundResource(R.drawable.btn_up);
            }
        }
    }


}
