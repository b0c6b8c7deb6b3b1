/*
 * Shows a single-choice question taken from DataCentre.curQuestion with four tappable option
 * frames. onCreate sets the layout, binds controls through doGetControl, writes the question and
 * option texts once, and then draws the selection state. A tap records the choice and, outside
 * test mode, scores the question at once while bChecked is false. Right/wrong icons appear outside
 * test mode or after the test is submitted. On the first window-focus change, two spacer views are
 * sized to centre the options above the toolbar.
 */
package com.pelvaza.egbank;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvaza.egbank.alertdlg.SweetAlertDialog;

import java.util.ArrayList;

public class QSelActivity extends QBaseActivity {
	public ModelQSel curQuestion;			//子类
	private ArrayList<ImageView>  plImageSel;			//各选项的对错图标
	private ArrayList<RelativeLayout> plFrame;
    /**
     * Makes the spacer sizing in onWindowFocusChanged run only once per activity instance.
     */
    private boolean bAdjusted = false;
	@Override
	protected void doGetControl(){
		this.tvNo		= findViewById( R.id.qsel_no );
		this.tvCal		= findViewById( R.id.qsel_rightwrong );
		this.tvTitle	= findViewById( R.id.qsel_title );
		this.tvTime		= findViewById( R.id.qsel_time );
		this.btnExit	= findViewById( R.id.qsel_backbtn );
		this.btnAnswer	= findViewById( R.id.qsel_answer );
		this.btnStore	= findViewById( R.id.qsel_store );
		this.btnClean	= findViewById( R.id.qsel_clean );
		this.btnSearch	= findViewById( R.id.qsel_search );
		this.btnEye	    = findViewById( R.id.qsel_eye);
		this.btnFilter	= findViewById( R.id.qsel_filter );
		this.btnBuyAD   = findViewById( R.id.qsel_buy );
		this.mainView	= findViewById( R.id.qsel_main);

		//操作系统字段
		this.topBar		= findViewById(R.id.qsel_topbar);
		this.toolBar	= findViewById(R.id.qsel_toolbar);
		this.bannerContainer1 = findViewById(R.id.qsel_adbar1);
		this.bannerContainer2 = findViewById(R.id.qsel_adbar2);
        this.showView1	= findViewById(R.id.qsel_showquestion);
		this.showBtn	= findViewById(R.id.qsel_showbtn);
		super.doGetControl();

		// Returning false leaves each long press on the main view unconsumed.
		mainView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return false;
			}
		});
	}

	@Override
	protected void showAnswer() {
		SweetAlertDialog dlg = new SweetAlertDialog( this,
				SweetAlertDialog.NORMAL_TYPE, true);
		// nAnswer indexes this array, so it must be 0 to 3; an empty sDetail shows a placeholder
		// text instead.
		String[] s = { "A", "B", "C", "D" };
		dlg.setTitleText( s[curQuestion.nAnswer] );
		if(curQuestion.sDetail.equals(""))
			dlg.setContentText( "解析：暂无" );
		else
			dlg.setContentText( curQuestion.sDetail );
		dlg.setConfirmText( "退出" );
		dlg.hideCancelBtn();
		dlg.show();
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		curData		  = DataCentre.curQuestion;		//基类公用变量
		curQuestion   = (ModelQSel)DataCentre.curQuestion;

		this.setContentView( R.layout.activity_select_question );
		doGetControl();		//控件初始化

		//界面下面的选择列表处理
		plImageSel	= new ArrayList<>( );
		plFrame		= new ArrayList<>( );

		TextView tv = findViewById( R.id.qsel_question );
        tv.setTextSize(DataCentre.nQFntSz);
		tv.setText( curQuestion.sQuestion );
		for( int i = 0; i < 4; i++ ) {									//遍历4个框的处理
			int idb,idim,idframe;
			if(i == 0) {
				idb 	= R.id.qsel_abtn;
				idim	= R.id.qsel_aim;
				idframe = R.id.qsel_aframe;
			} else if( i == 1 ) {
				idb 	= R.id.qsel_bbtn;
				idim	= R.id.qsel_bim;
				idframe = R.id.qsel_bframe;
			} else if( i == 2 ) {
				idb 	= R.id.qsel_cbtn;
				idim	= R.id.qsel_cim;
				idframe = R.id.qsel_cframe;
			} else {
				idb 	= R.id.qsel_dbtn;
				idim	= R.id.qsel_dim;
				idframe = R.id.qsel_dframe;
			}

			TextView  btn		 = findViewById( idb );
            btn.setTextSize(DataCentre.nSFntSz);
			ImageView im 	 = findViewById( idim );
			RelativeLayout frame = findViewById(idframe);
			plImageSel.add( im );
            plFrame.add( frame );
			// Option texts are set only here, since the question does not change on this screen.
			btn.setText( curQuestion.sAnswer[i] );
			frame.setTag( i );		//用tag区分点击的是哪个选项
			frame.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					// The Integer tag is unboxed and then narrowed to byte, so the frame tagged 2
					// calls selAnswer(2).
					selAnswer( (byte)(int)v.getTag() );
				}
			});
		}

		showCurAnswer();
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The body runs once, on the first focus change, when views are laid out and their screen
        // positions and heights are real.
        if(!bAdjusted) {
            bAdjusted = true;
            int[] location = new int[2];
            RelativeLayout endFrame = plFrame.get(3);     //D块
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            final int mScreenHeight = metric.heightPixels;

            endFrame.getLocationOnScreen(location);
            int y = location[1] + endFrame.getHeight();
            int mh = mScreenHeight;
            RelativeLayout rl = findViewById(R.id.qsel_toolbar);
            rl.getLocationOnScreen(location);
            // mh becomes the toolbar's vertical centre when that lies above the screen bottom;
            // otherwise it stays the screen height.
            int ry = location[1] + rl.getHeight()/2;            //工具栏中心位置
            if(ry < mScreenHeight) mh = ry;
            // Example: option D ending at 1400 with the toolbar centre at 1800 gives dif 400 and
            // two spacers of 200 pixels each; with no gap the spacers keep their layout.
            if(y < mh) {                //有剩余空间时，添加两个过渡块，使题目居中
                int dif = mh - y;
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        dif / 2
                );     //块高为剩余空间的一半
                TextView tv = findViewById(R.id.qsel_felxt);
                tv.setLayoutParams(ll);
                TextView tv1 = findViewById(R.id.qsel_felx);
                tv1.setLayoutParams(ll);
            }
        }
    }

	@Override
	protected void showSel() {
		showCurAnswer();
	}

	@Override
	protected void refresh() {
		showCurAnswer();
		super.refresh();
	}

    @Override
    protected void doEye(){
        super.doEye();
        showCurAnswer();
    }


	private void showCurAnswer(){											//根据curQuestion.nCurSel，设置选择框
		// The chosen option is framed in blue, and its ok or wrong icon shows unless test mode is
		// on and the test has not been submitted. Example: in test mode before submitting,
		// choosing B only turns B blue. Each other option loses its icon (resource 0) and gets
		// btnBackId.
		for(int i = 0; i < 4; i++) {
			ImageView im 			= plImageSel.get(i);
            RelativeLayout frame            = plFrame.get(i);
			if( i == curQuestion.nCurSel ) {		//用户选择的
				frame.setBackgroundResource( R.drawable.shape_blue_button );
				if( !DataCentre.isTestMode() || DataCentre.bTestHaveSubmited) {
					if( curQuestion.nAnswer == curQuestion.nCurSel )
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

	/**
	 * Records the choice and redraws at once. Outside test mode, and while bChecked is false, the
	 * question is scored as one item: a right pick gives setCheck(true, 1, 1) and stat (0, 1), and
	 * a wrong one gives setCheck(true, 0, 1) and stat (1, 0). In test mode nothing is scored here.
	 */
	private void selAnswer( byte index ) {
		curQuestion.setVal( index );			// 选择值记录下来
		showCurAnswer();
		if( !DataCentre.isTestMode() && !curQuestion.bChecked ) {		//已判分的不再进入这里
			if( index == curQuestion.nAnswer ) {
				curQuestion.setCheck( true, 1,1 );
				DataCentre.refreshStat( 0,1, this, R.id.qsel_rightwrong );
			}
			else {	//错的：记录错题
				curQuestion.setCheck( true, 0,1 );
				DataCentre.refreshStat( 1,0, this,R.id.qsel_rightwrong );

				if(!DataCentre.curSubType.isWrong()) DataCentre.plToday.add(curQuestion);		//不是错题集训练才保存错题
			}
		}
	}
}
