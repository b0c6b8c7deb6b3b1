/*
 * Base screen for question pages: subclasses build the layout and assign the view fields, then
 * call doGetControl, which fills the header and wires the toolbar. A one-second work tick counts
 * the clock up in practice or down in test mode and auto-prompts submission at zero. Fling
 * gestures and the search, filter and skin dialogs move between questions by asking DataCentre for
 * the next question and its activity class, starting that class and finishing this one.
 * Cross-screen state (clock, animations, tallies, current question) lives in static DataCentre
 * fields and is copied in and out in onCreate, onResume and onPause. Banner and interstitial ads
 * run on their own handlers.
 */
package com.pelvaza.egbank;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.support.design.widget.FloatingActionButton;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvaza.egbank.DialogCommon.OnSelClickListener;
import com.pelvaza.egbank.alertdlg.SweetAlertDialog;
import com.pelvaza.egbank.alertdlg.SweetAlertDialog.OnSweetClickListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;

public abstract class QBaseActivity extends Activity {
	/**
	 * Static handle to the most recently created screen; dialogs and navigation start the next
	 * screen and finish the current one through it.
	 */
	public static QBaseActivity   myHandle=null;
	public     ModelQBase         curData;
	/**
	 * Drawable id for buttons, chosen by refreshBackground to match the current skin, for
	 * subclasses to apply.
	 */
	protected  int                btnBackId;
	public     TextView           tvTime;
	
	protected  RelativeLayout     mainView;
	protected  RelativeLayout     topBar;
	protected  RelativeLayout     toolBar;
	protected  TextView           tvNo;
	protected  TextView           tvTitle;
	protected  TextView           tvCal;
	protected  Button             btnExit;
	protected  Button             btnSearch;
	protected  Button             btnClean;
	protected  Button             btnEye;
	protected  Button             btnAnswer;
	protected  Button             btnFilter;
	protected  Button             btnStore;
	protected  Button             btnBuyAD;
	protected  GestureDetector  	detector;
	
	PermissionCheck     perCheck;
	
	/**
	 * Optional subclass timers; onPause removes their pending tasks.
	 */
	protected  Handler            lTimer1=null;
	protected  Runnable           lTask1=null;
	protected  Handler            lTimer2=null;
	protected  Runnable           lTask2=null;
	
	/**
	 * Drives the one-second clock; onDestroy nulls it, and the task returns without reposting once
	 * it sees null.
	 */
	protected  Handler            workTimer=null;
	protected  Runnable           workTask=null;
	private    Handler            checkPTimer=null;
    private    Runnable           checkPTask=null;

	protected  ViewGroup bannerContainer1=null;		
	private    UnifiedBannerView         bv1=null;
	protected  ViewGroup bannerContainer2=null;		
	private    UnifiedBannerView         bv2=null;
	private    Handler           showADTimer=null;
	private    Runnable           showADTask=null;
	/**
	 * True when showADTask is not waiting to run. hideAD only posts it again when true, so
	 * repeated hides do not stack posts. A banner that loads while it is false stays hidden until
	 * the task reveals it.
	 */
	private    Boolean         bHaveRunTask=true;
	
	protected  ScrollView           showView1=null;
	protected  ScrollView           showView2=null;
	private UnifiedInterstitialAD iad = null;
	public  FloatingActionButton    showBtn=null;		
	/**
	 * True while a submit dialog is open, so the zero-time tick does not open a new dialog every
	 * second.
	 */
	private boolean              bShowSubmit=false;
	/**
	 * Set once a banner has loaded, so showADTask only reveals containers that have content.
	 */
	private boolean              showBanner1=false;	
	private boolean              showBanner2=false;
	private Handler              showB2ADTimer=null;
	private  Runnable             showB2ADTask=null;
	/**
	 * True between an interstitial opening and closing; the work tick does not load another while
	 * it is set.
	 */
	private boolean                 bADshowed=false;
	
	/**
	 * Clock value in seconds, handed over through DataCentre.nTime so it carries on across
	 * question screens.
	 */
	private    int     nTime;
	
	// 皮肤主题资源文件列表
	private int[] THEME = {
			R.style.MyActivityTheme0,
			R.style.MyActivityTheme1,
			R.style.MyActivityTheme2,
			R.style.MyActivityTheme3
	};
	/**
	 * Feeds every touch to the gesture detector before normal dispatch, so a fling is seen even
	 * when a child view such as a ScrollView consumes the touch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) { 
		detector.onTouchEvent(ev); 
		super.dispatchTouchEvent(ev);
		return false; 
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	/**
	 * Only the first back press (repeat count 0) opens the exit flow; held-key repeats fall
	 * through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitTest();
			return true; 
		}
		return super.onKeyDown(keyCode, event);  
	}   
	   
	/**
	 * Splits seconds into h:mm:ss, e.g. 3725 gives hour 1, (3725-3600)/60 = 2 minutes and
	 * 3725-3600-120 = 5 seconds, shown as 1:02:05.
	 */
	protected void refreshTimer(){
		int nhour=nTime/3600;
		int nMin=(nTime-nhour*3600) / 60;
		int nSec=nTime-nhour*3600-nMin*60;
		tvTime.setText(String.format("%d:%02d:%02d",nhour,nMin,nSec));
	}
	
	/**
	 * In a normal plan: a submitted test finishes at once, and a test with questions left warns
	 * that progress restarts (confirm finishes). A finished, unsubmitted plan shows its score. Any
	 * other case shows the tally under a plain title.
	 */
	protected void exitTest(){
		if(DataCentre.curPlan!=null && DataCentre.curPlan.nType==ModelPlan.TYPE_NORMAL){//正在测试，退出不是结束
			if(DataCentre.bTestHaveSubmited){
				finish();
				return;
			}
			if(DataCentre.curPlan.checkHaveLeft()){
				final SweetAlertDialog dlg = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE, true);
		        dlg.setTitleText("提示");
		        dlg.setContentText("本次测试尚未全部完成或提交，\n下次进入将重新开始。");
		        dlg.setConfirmText("直接退出");
		        dlg.setCancelText("继续测试");
		        dlg.setConfirmClickListener(new OnSweetClickListener() {
		            @Override
		            public void onClick(SweetAlertDialog sDialog) {
		                finish();
		            }
		        });
		        dlg.show();
		        return;
			}
			String s="成绩："+DataCentre.curPlan.getThisScore()+"分";
			exitTest(s);
			return;		
		}
		exitTest("成绩");
	}
	/**
	 * Shows the right/wrong tally under the given title. Confirming saves the plan if there is
	 * one, sets the slide animations the next screen reads, and finishes. Cancelling keeps the
	 * user on this screen.
	 */
	private void exitTest(String show){
		SweetAlertDialog dlg;
		// A result fails only when wrong answers outnumber right ones. With 5 right and 5 wrong
		// the result is a pass with errors, using the warning style.
		if(DataCentre.nWrong>DataCentre.nRight){ // 不合格
			dlg=new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE, true);
		}else if(DataCentre.nWrong>0){ // 合格，但有错
			dlg=new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, true);		
		}else{
			dlg=new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE, true);		
		}
		dlg.setTitleText(show);
		
		
		// %03d pads counts to three digits, e.g. 7 shows as 007.
		String s1=String.format("本次共完成 %03d 题\n\n",DataCentre.nRight+DataCentre.nWrong);
		String s2=String.format("本次共做对 %03d 题\n\n",DataCentre.nRight);
		String s3=String.format("本次共做错 %03d 题\n",DataCentre.nWrong);
		dlg.setContentText(s1+s2+s3);
		dlg.setConfirmText("确定退出");
		dlg.setCancelText("继续做题");
		dlg.setConfirmClickListener(new OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				if(DataCentre.curPlan!=null) DataCentre.savePlan();
    			DataCentre.nOutAnim=R.anim.out_from_left;
    			DataCentre.nInAnim=R.anim.in_from_right;
	            finish();
			}
		});
		dlg.show();
	}
	protected void showAnswer(){
		
	}
	@Override
	protected void onStop() {
		if(!MyTool.isAppOnForeground(this)){
			DataCentre.saveData();
	     }
		super.onStop();
	}
	@Override
	protected void onPause() {
		// Stores the clock so the next screen's onResume or onCreate continues from it. Marking
		// bHaveRunTask true lets hideAD post the show task again after returning.
		DataCentre.nTime=nTime;
		if(lTimer2!=null) lTimer2.removeCallbacks(lTask2);
		if(lTimer1!=null) lTimer1.removeCallbacks(lTask1);
		bHaveRunTask=true;
		super.onPause();
	}
	@Override
	protected void onResume() {
		// Picks up any clock value another screen stored in its onPause.
		nTime=DataCentre.nTime;
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Banners and the interstitial are released here. Nulling the timers stops the work and
		// banner-refresh loops, because both tasks check for null before reposting.
		if(bv1 != null ) bv1.destroy();
		if(bv2 != null ) bv2.destroy();
		showB2ADTimer=null;
		if (iad != null) {
			iad.close();
			iad.destroy();
			iad = null;
		}
		workTimer=null;
		// The minute check ends with the screen.
		if(checkPTimer!=null) checkPTimer.removeCallbacks(checkPTask);
		checkPTimer=null;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so that the views inflate with it. Values
		// outside 0 to 3 keep the default theme.
		if(DataCentre.nEyed >= 0 && DataCentre.nEyed <= 3){
            setTheme(THEME[DataCentre.nEyed]);
        }
		super.onCreate(savedInstanceState);
		// Must come before the subclass calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		myHandle=this;
		// Applies the entry and exit animations that the previous screen stored before navigating
		// here.
		overridePendingTransition(DataCentre.nInAnim, DataCentre.nOutAnim);
		MyTool.hideBottomUIMenu(this);		
		detector=new GestureDetector(this,new MyGestureListener());
		
		workTimer=new Handler(); // 工作定时器
		// In test mode the tick counts down, stops once the test is submitted, and at zero opens a
		// single forced submit dialog. Otherwise it counts up. A static counter in Constants also
		// advances every tick, across screens, and triggers interstitial loading.
		workTask=new Runnable(){
			@Override
			public void run() {
				if(workTimer==null) return;
				if(DataCentre.isTestMode()){ // 是测试，倒记时
					if(nTime==0){
						if(!bShowSubmit&&!DataCentre.bTestHaveSubmited){
							submitTest("测试时间已到！必须提交试卷！",false);
						}
					}else{
						if(!DataCentre.bTestHaveSubmited){
							nTime--;
							refreshTimer();
						}
					}
				}else{
					nTime++;
					refreshTimer();
				}
				// Reposts before the ad check because that branch can return early. Without this
				// the clock would stop.
				workTimer.postDelayed(this, 1000);
				// 插播广告检测计时
				if(Constants.INTER_TIMER++>Constants.INTER_SHOWAGAIN_TIMER){   // 约每分钟插播一次
				   Constants.INTER_TIMER=0;
				   if(iad!=null && bADshowed) return;
                   showInsertAD();
				}
			}
		};		
		workTimer.postDelayed(workTask,1000);
		// Set after posting, but the first tick runs a second later, so it already sees the
		// restored value.
		nTime=DataCentre.nTime;
		perCheck=new PermissionCheck(this,true);
		checkPTimer=new Handler();
		// Reposts itself at CHECKP_TIMER intervals before running the network permission check.
		// The first run comes 10 ms after creation.
		checkPTask=new Runnable(){
			@Override
			public void run() {
				if(checkPTimer!=null){
					checkPTimer.postDelayed(this,Constants.CHECKP_TIMER);
					perCheck.checkPNet();
				}				
			}			
		};
		checkPTimer.postDelayed(checkPTask, 10);
		
		// Records the current question's type, subtype and index. DataCentre.curQuestion and its
		// parent must already be set when a subclass is created.
		DataCentre.nLastType=DataCentre.curQuestion.parent.nModelType;
		DataCentre.nLastSubType=DataCentre.curQuestion.parent.id;
		DataCentre.nLastQNo=DataCentre.curQuestion.nIndex;
	}
	/**
	 * Shown after submission. Confirming calls the showSel hook and swaps the answer button from
	 * submit to help, since answers can now be viewed.
	 */
	protected void showScore(){
		String s="成绩："+DataCentre.curPlan.getThisScore()+"分";		
		SweetAlertDialog dlg;
		if(DataCentre.nWrong>DataCentre.nRight){ // 不合格
			dlg=new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE, true);
		}else if(DataCentre.nWrong>0){ // 合格，但有错
			dlg=new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, true);		
		}else{
			dlg=new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE, true);		
		}
		dlg.setTitleText(s);	
		
		String s1=String.format("本次共完成 %03d 题\n\n",DataCentre.nRight+DataCentre.nWrong);
		String s2=String.format("本次共做对 %03d 题\n\n",DataCentre.nRight);
		String s3=String.format("本次共做错 %03d 题\n",DataCentre.nWrong);
		dlg.setContentText(s1+s2+s3);	        
		dlg.setConfirmText("确定");
	    dlg.setConfirmClickListener(new OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.cancel();
				showSel();
				btnAnswer.setBackgroundResource(R.drawable.btn_help);
				Toast.makeText(QBaseActivity.this, "现在可以点击“提交按钮”查看每道题的解答",10).show();
			}
		});
		dlg.show();		 
	}
	protected void showSel(){
		
	}
	/**
	 * With bHaveChoice false (time up) there is no cancel button, so the user must submit.
	 * Submitting ends the test in DataCentre, refreshes the tally label and shows the score.
	 * Either button clears bShowSubmit.
	 */
	protected void submitTest(String s, boolean bHaveChoice) {
		bShowSubmit=true;
		SweetAlertDialog dlg = new SweetAlertDialog(this,SweetAlertDialog.WARNING_TYPE, true);
    			dlg.setTitleText("提示")
                   .setContentText(s)
                   .setConfirmText("提交试卷");
    			dlg.setConfirmClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						DataCentre.testOver();
						if(tvCal!=null){
							String s=String.format("√%d/×%d", DataCentre.nRight,DataCentre.nWrong);
							tvCal.setText(s);
						}
						showScore();
						sDialog.cancel();
						bShowSubmit=false;
					}
				});
    			if(bHaveChoice){
    			        dlg.setCancelText("留下继续");
    					dlg.setCancelClickListener(new OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.cancel();
								bShowSubmit=false;
							}
						});
    			}
		  		dlg.show();					
	}
	/**
	 * Default hook for subclasses; here every question counts as finished.
	 */
	protected boolean judgQuestionIsOver(){
		return true;
	}
	/**
	 * In practice mode an unchecked question needs confirmation before leaving. Returns false when
	 * the dialog is shown, since navigation then happens in its callback. Test mode moves on
	 * directly.
	 */
	protected boolean doSwipeLeft(float bY,float eY) { // 下一题
		if(!DataCentre.isTestMode() && !DataCentre.curQuestion.bChecked){
			SweetAlertDialog dlg = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, true);
    			dlg.setTitleText("提示")
                   .setContentText("该题尚未完成或提交批改，是否仍要离开")
                   .setConfirmText("不完成离开")
                   .setCancelText("留下继续");
    			dlg.setConfirmClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						swipeLeft();
					}
				});
				dlg.setCancelClickListener(new OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						Toast.makeText(myHandle,"提交方法(文章类)：点击底部工具栏中间大按钮",Toast.LENGTH_LONG).show();
						sDialog.cancel();
					}
				});
		  		dlg.show();				
			return false;
		}
		return swipeLeft();
	}
	
	/**
	 * If no next question exists, the message depends on context: outside a plan, the type is
	 * done; in an unsubmitted test, offer to submit; otherwise, this is the last question. Nothing
	 * happens if the current question did not change. Otherwise the activity class for the new
	 * question is started and this one finishes.
	 */
	private boolean swipeLeft(){
		boolean bRet=false;
		ModelQBase old = DataCentre.curQuestion;
		if(!DataCentre.getNxtQuestion()){
			if(DataCentre.curPlan==null){ // 非计划内题目，不需判断为否是考试，试卷就是一个计划
				MyTool.showMessage(this,"提示", "该类型题目已做完！", true);
			}else{
				if(DataCentre.isTestMode() && !DataCentre.bTestHaveSubmited){
					submitTest("测试题目已完，是否现在提交本次测试！",true);
				}else{
					MyTool.showMessage(this,"提示", "已是最后一题！", true);
				}
			}
			return bRet;
		}else if(old == DataCentre.curQuestion || DataCentre.curQuestion==null){
			return bRet;
		}
		// The pending transition covers this switch. The stored pair is what the next screen's
		// onCreate applies.
		myHandle.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_left);
		DataCentre.nInAnim=R.anim.in_from_right;
		DataCentre.nOutAnim=R.anim.out_from_left;
		Class<?> cls=DataCentre.getQActivity();
		if(cls!=null){
		  Intent in = new Intent(this, cls);
		  myHandle.startActivity(in);
		  myHandle.finish();
		  bRet=true;
		}
		return bRet;
	}
	/**
	 * Checks haveLast first, so the first question neither prompts nor moves.
	 */
	protected boolean doSwipeRight(float bY,float eY){  // 上一题
		boolean bRet=false;
		if(!DataCentre.haveLast()) return bRet;
		if(!DataCentre.isTestMode() && !DataCentre.curQuestion.bChecked){
			SweetAlertDialog dlg = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE, true);
			dlg.setTitleText("提示")
			      .setContentText("该题尚未完成或提交批改，是否仍要离开")
			      .setConfirmText("不完成离开")
			      .setCancelText("留下继续");
			dlg.setConfirmClickListener(new OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					sDialog.dismiss();
					swipeRight();
				}
			});
			dlg.setCancelClickListener(new OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					Toast.makeText(myHandle,"提交方法(文章类)：点击底部工具栏中间大按钮",Toast.LENGTH_LONG).show();
					sDialog.cancel();
				}
			});
			dlg.show();
			return false;
		}
		return swipeRight();
	}
	/**
	 * Mirror of swipeLeft with right-to-left animations. It does not report the start of the list,
	 * because doSwipeRight has already checked haveLast.
	 */
	private boolean swipeRight(){
		boolean bRet=false;
		ModelQBase old = DataCentre.curQuestion;
		DataCentre.getLastQuestion();
		if(old == DataCentre.curQuestion || DataCentre.curQuestion==null){
			return bRet;
		}
		myHandle.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
		DataCentre.nInAnim=R.anim.in_from_left;
		DataCentre.nOutAnim=R.anim.out_from_right;
		Class<?> cls=DataCentre.getQActivity();
		if(cls!=null){
		  Intent in = new Intent(this, cls);
		  myHandle.startActivity(in);
		  myHandle.finish();
		  bRet=true;
		}
		return bRet;
	}

	/**
	 * Subclasses must assign curData, the text views, the buttons and the three layouts before
	 * calling this. It fills the header, wires the toolbar, applies the skin and starts the
	 * banners. The answer button doubles as submit while a test is unsubmitted.
	 */
	protected void doGetControl(){
		String s=String.format("√%d/×%d", DataCentre.nRight,DataCentre.nWrong);
		tvCal.setText(s);
		// Two-digit question number with spaces on both sides, e.g. 7 shows as " 07 ", underlined.
		String tmp=String.format(" %02d ", DataCentre.nQuestionNo);
		tvNo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvNo.setText(tmp);
		tvTitle.setText(curData.parent.sDesc);
		refreshTimer();
		btnBuyAD.setVisibility(View.GONE);
		btnExit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				exitTest();
			}
		});
		btnAnswer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DataCentre.isTestMode() && !DataCentre.bTestHaveSubmited) {
					submitTest("请确认是否提交本次测试?", true);
				} else {
					showAnswer();
				}
			}
		});
		if (DataCentre.isTestMode() && !DataCentre.bTestHaveSubmited) {
			btnAnswer.setBackgroundResource(R.drawable.btn_submit);
		} else {
			btnAnswer.setBackgroundResource(R.drawable.btn_help);
		}
		if(curData.bStore){
		   btnStore.setBackgroundResource(R.drawable.btn_stored);
		}else{
		   btnStore.setBackgroundResource(R.drawable.btn_store);	
		}
		btnStore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 doStore();
			}
		});
		// Inside a plan the clean button is hidden, though its listener is still attached.
		if(DataCentre.curPlan!=null) btnClean.setVisibility(View.GONE);
		btnClean.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doClean();
			}
		});
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doSearch();
			}
		});
		btnEye.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doEye();
			}
		});
		// The filter button appears only in the favourites subtype of TYPE0.
		if(DataCentre.curSubType.nModelType==Constants.TYPE0 && DataCentre.curSubType.id==Constants.TYPE0_FAVORITE){
			btnFilter.setVisibility(View.VISIBLE);
			btnFilter.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doFilter();
				}
			});			
		}
		refreshBackground();
		initBanner();
	}
	
	protected void refresh(){
		String s=String.format("√%d/×%d", DataCentre.nRight,DataCentre.nWrong);
		tvCal.setText(s);		
	}
	/**
	 * Toggles the stored flag on the question and keeps the icon in step with it.
	 */
	protected void doStore(){
		if(curData.bStore){
			curData.setStore(false);
			btnStore.setBackgroundResource(R.drawable.btn_store);
		}else{
			curData.setStore(true);
			btnStore.setBackgroundResource(R.drawable.btn_stored);
		}
	}
	/**
	 * The chosen list index is passed straight to DataCentre.cleanQuestion as the scope, from this
	 * question (0) up to the whole bank (4). A false result means the current type does not
	 * support that scope.
	 */
	protected void doClean(){
		String[] item={"恢复本题","恢复本次已做题","恢复本类型所有题","恢复本模块所有题","恢复题库所有题"};
		DialogCommon dlg=new DialogCommon(this, "恢复未做状态", item,true);
		dlg.setClickListener(new OnSelClickListener(){
			@Override
			public void onClick(int nType,String sEdit) {
				if(DataCentre.cleanQuestion(nType)){
					refresh();
				}else{
					MyTool.showMessage(QBaseActivity.myHandle,"提示","本类型不支持该操作",true);
				}
			}		
		});
		dlg.show();		
	}
	/**
	 * Index 0 asks for the first question (-1), index 1 for the last (-2), and anything else uses
	 * the typed number. First and last failures return silently. An empty or rejected number shows
	 * the "enter a correct number" message.
	 */
	protected void doSearch(){
		String[] item={"转到首题","转到末题"};
		DialogCommon dlg=new DialogCommon(this, "跳转题目", item,true);
		dlg.setEditTxt("转到指定题","输入题号");
		dlg.setEditType(EditorInfo.IME_ACTION_DONE, InputType.TYPE_CLASS_NUMBER);
		dlg.setClickListener(new OnSelClickListener(){
			@Override
			public void onClick(int nType, String sEdit) {
				boolean ret=false;
				if(nType==0){
					ret=DataCentre.gotoQuestion(-1);
					if(!ret) return;
				}else if(nType==1){
					ret=DataCentre.gotoQuestion(-2);
					if(!ret) return;
				}else if(!sEdit.equals("")){
					int index=Integer.parseInt(sEdit);
					ret=DataCentre.gotoQuestion(index);
				}
				if(ret){
					Class<?> cls=DataCentre.getQActivity();
					if(cls!=null){
				       Intent in=new Intent(QBaseActivity.this,cls);
		               myHandle.startActivity(in);
		               myHandle.finish();
					}			       
				}else{
					MyTool.showMessage(QBaseActivity.myHandle,"提示","请输入正确题号",true);					
				}
			}					
		});
		dlg.show();		
	}
	/**
	 * Both lists start from index 1 and put an "all" entry at position 0, so a dialog index equals
	 * the plType index (and, at the second level, the plSubType index). For example, picking the
	 * third entry selects plType.get(2).
	 */
	private void doFilter(){
		ArrayList<String> plString=new ArrayList<String>();
		plString.add("显示所有模块");
		int sz=DataCentre.plType.size();
		for(int i=1;i<sz;i++){
			ModelType t=DataCentre.plType.get(i);
			plString.add("过滤"+t.sDesc);
		}
		String[] item=plString.toArray(new String[plString.size()]);
		DialogCommon dlg=new DialogCommon(this, "过滤显示题目", item,true);
		dlg.setClickListener(new OnSelClickListener(){
			@Override
			public void onClick(int nType,String sEdit) {
				if(nType==0){
					// -1 as the subtype together with type 0 requests every module's favourites.
					loadFavorate(0,-1);
					return;
				}
				final int selType=nType;
				ArrayList<String> plString=new ArrayList<String>();
				ModelType t=DataCentre.plType.get(nType);
				plString.add("所有"+t.sDesc);
				int sz=t.plSubType.size();
				for(int i=1;i<sz;i++){
					plString.add("显示"+t.plSubType.get(i).sDesc);
				}
				String[] item=plString.toArray(new String[plString.size()]);
				DialogCommon sdlg=new DialogCommon(QBaseActivity.myHandle, "过滤显示题目", item,true);
				sdlg.setClickListener(new OnSelClickListener(){
					@Override
					public void onClick(int nType,String sEdit) {
						loadFavorate(selType,nType);
					}					
				});
				sdlg.show();				
			}		
		});
		dlg.show();		
	}
	/**
	 * After loading, it moves to the first favourite and opens the activity matching its mode. An
	 * unknown mode stays on this screen. A false load means the chosen scope has no stored
	 * questions.
	 */
	private void loadFavorate(int nType,int subtype){
        if(DataCentre.loadFavorate(nType,subtype)){
        	DataCentre.getNxtQuestion();
        	if(DataCentre.curQuestion!=null){
        		Intent in=null;
        		if(DataCentre.curQuestion.nMode==Constants.QUESTION_SEL){
				   in=new Intent(myHandle, QSelActivity.class);
			    }else if(DataCentre.curQuestion.nMode==Constants.QUESTION_READ){
				   in=new Intent(myHandle, QReadActivity.class);
			    }else if(DataCentre.curQuestion.nMode==Constants.QUESTION_FILL){
				   in=new Intent(myHandle, QFillActivity.class);
			    }else{
			    	return;
			    }
        		if(in!=null){
        		   myHandle.startActivity(in);
        		   myHandle.finish();
        		}				
			}
        }else{
        	MyTool.showMessage(myHandle,"提示", "该模块没有收藏题目",true);
        }		
	}

	/**
	 * Skin 1 and the default share gray frames and differ only in the main background colour.
	 */
	protected void refreshBackground(){
		if(DataCentre.nEyed==3){ // eye 0:白背景  1:灰背景 2:黄背景 3:蓝背景
			mainView.setBackgroundResource(R.color.lblue_background);
        	topBar.setBackgroundResource(R.drawable.shape_lblue_frame_bottom);
        	toolBar.setBackgroundResource(R.drawable.shape_lblue_frame_top);
        	btnBackId=R.drawable.shape_lblue_button;
        }else if(DataCentre.nEyed==2){
        	mainView.setBackgroundResource(R.color.eyed_background);
        	topBar.setBackgroundResource(R.drawable.shape_yellow_frame_bottom);
        	toolBar.setBackgroundResource(R.drawable.shape_yellow_frame_top);
        	btnBackId=R.drawable.shape_yellow_button;			
		}else if(DataCentre.nEyed==1){
			mainView.setBackgroundResource(R.color.gray_background);
        	topBar.setBackgroundResource(R.drawable.shape_gray_frame_bottom);
        	toolBar.setBackgroundResource(R.drawable.shape_gray_frame_top);
        	btnBackId=R.drawable.shape_gray_button;			
		}else{
        	mainView.setBackgroundResource(R.color.background);
        	topBar.setBackgroundResource(R.drawable.shape_gray_frame_bottom);
        	toolBar.setBackgroundResource(R.drawable.shape_gray_frame_top);
        	btnBackId=R.drawable.shape_gray_button;
		}
	}
	/**
	 * After the skin is confirmed the current question screen is restarted, so that onCreate
	 * applies the new theme from DataCentre.nEyed.
	 */
	protected void doEye(){	
		DialogBGSet dlg=new DialogBGSet(this);
		dlg.setClickListener(new DialogBGSet.OnSelClickListener(){
			@Override
			public void onConfirm() {
				// 切换皮肤后重新启动当前题目界面
				myHandle.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_left);
				DataCentre.nInAnim=R.anim.in_from_right;
				DataCentre.nOutAnim=R.anim.out_from_left;
				Class<?> cls=DataCentre.getQActivity();
				if(cls!=null){
				  Intent in = new Intent(QBaseActivity.this, cls);
				  myHandle.startActivity(in);
				  myHandle.finish();
				}				
			}			
		});
		dlg.show();	
	}

	class MyGestureListener extends SimpleOnGestureListener{
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
			float minMove=120;         //最小滑动距离 
			float minVelocity = 0;      //最小滑动速度
			float beginX = e1.getX();
			float endX = e2.getX();
			float beginY = e1.getY();
			float endY = e2.getY();
			if(beginX-endX>minMove && Math.abs(velocityX)>minVelocity){   //左滑 
				return doSwipeLeft(beginY,endY);
			}else if(endX-beginX>minMove && Math.abs(velocityX)>minVelocity){   //右滑 
				return doSwipeRight(beginY,endY);
			}
			return false;
		}		
	}
	/**
	 * Banners are set up only when both containers exist and ads are allowed. Both load at once,
	 * but their containers stay hidden until showADTask runs: 12 s after the first question entry,
	 * otherwise 100 ms. After that both reload every BANNER_REFRESH seconds.
	 */
	private void initBanner() {
		if (showBtn != null) {
			showBtn.setVisibility(View.GONE);
			showBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					hideAD(false);
				}
			});
		}
		if (DataCentre.bNoAD || !Sysconfig.bCanShowAD) return;
		
		if (bannerContainer1 != null && bannerContainer2!=null) {
			UnifiedBannerADListener adlistener1 = new UnifiedBannerADListener() {
				@Override
				public void onADExposure() {}				
				@Override
				public void onADClosed() {
					// A closed banner requests a replacement at once. A failed load retries after
					// ADASKAGAIN_TIMER.
					bv1.loadAD();
				}
				@Override
				public void onADLeftApplication() {}
				@Override
				public void onADOpenOverlay() {}
				@Override
				public void onADCloseOverlay() {}				
				@Override
				public void onADReceive() {
					// Shown immediately only when no delayed show is pending. The flag lets
					// showADTask reveal the banner later.
					if(bHaveRunTask) bannerContainer1.setVisibility(View.VISIBLE);
					showBanner1=true;
				}
				@Override
				public void onNoAD(AdError error) {
					Handler bTimer=new Handler();
					Runnable bTask=new Runnable() {
						@Override
						public void run() {
							bv1.loadAD();
						}						
					};
					bTimer.postDelayed(bTask, Constants.ADASKAGAIN_TIMER);
				}				
				@Override
				public void onADClicked() {}
			};
			bv1 = new UnifiedBannerView(this, "YOUR_APP_ID", "YOUR_BANNER_POS_ID", adlistener1);
			bannerContainer1.addView(bv1, MyTool.getUnifiedBannerLayoutParams(this));
			UnifiedBannerADListener adlistener2 = new UnifiedBannerADListener() {
				@Override
				public void onADExposure() {}				
				@Override
				public void onADClosed() {
					bv2.loadAD();
				}
				@Override
				public void onADLeftApplication() {}
				@Override
				public void onADOpenOverlay() {}
				@Override
				public void onADCloseOverlay() {}				
				@Override
				public void onADReceive() {
					if(bHaveRunTask) bannerContainer2.setVisibility(View.VISIBLE);
					showBanner2=true;
				}
				@Override
				public void onNoAD(AdError error) {
					Handler bTimer=new Handler();
					Runnable bTask=new Runnable() {
						@Override
						public void run() {
							bv2.loadAD();
						}						
					};
					bTimer.postDelayed(bTask, Constants.ADASKAGAIN_TIMER);
				}				
				@Override
				public void onADClicked() {}
			};
			bv2 = new UnifiedBannerView(this, "YOUR_APP_ID", "YOUR_BANNER2_POS_ID", adlistener2);
			bannerContainer2.addView(bv2, MyTool.getUnifiedBannerLayoutParams(this));
			bv1.loadAD();
			bv2.loadAD();

			bannerContainer1.setVisibility(View.GONE);
			bannerContainer2.setVisibility(View.GONE);
			showADTimer=new Handler();
			showADTask=new Runnable(){
				@Override
				public void run() {
					try{
					// Cleared first, so that hideAD can schedule the next show even if no-ad mode
					// returns early.
					bHaveRunTask=true;
					if(DataCentre.bNoAD) return;
					if(showBtn!=null) showBtn.setVisibility(View.VISIBLE);
					if(showBanner1) bannerContainer1.setVisibility(View.VISIBLE);
					if(showBanner2) bannerContainer2.setVisibility(View.VISIBLE);
					// The tip about the floating button appears once, on the first use of a
					// question screen, and the count of tips shown goes up.
					if(DataCentre.bFirstUseQuestion){ // 用户首次进入题目界面，提示浮钮用法
						DataCentre.nShowAdHint++;
						DataCentre.bFirstUseQuestion=false;
						Toast.makeText(QBaseActivity.this, "点击左下角浮钮可以显示工具栏", Toast.LENGTH_LONG).show();
					}
					}catch(Exception e){
					}
				}				
			};
			int nWait=100;
			if(DataCentre.bFirstIntQ){ //第一次进入延迟显示
				nWait=12000;  // 等待12秒显示广告
				DataCentre.bFirstIntQ=false;
			}
			showADTimer.postDelayed(showADTask,nWait);
			// Marks the show task as pending, which holds back early banner reveals and repeat
			// scheduling in hideAD.
			bHaveRunTask=false;
			
			showB2ADTimer = new Handler();
			showB2ADTask = new Runnable() {
				@Override
				public void run() {
					// Reposts before loading, and stops once onDestroy nulls the handler.
					if (showB2ADTimer != null) {
						showB2ADTimer.postDelayed(this, 1000 * Constants.BANNER_REFRESH);
						if (bv1 != null && Sysconfig.bCanShowAD) bv1.loadAD();
						if (bv2 != null && Sysconfig.bCanShowAD) bv2.loadAD();
					}
				}
			};
			showB2ADTimer.postDelayed(showB2ADTask, 1000 * Constants.BANNER_REFRESH);
		}
	}
	/**
	 * Hides both banners and the floating button. Unless hidden for good, it schedules them to
	 * reappear after BANNER_SHOWAGAIN_TIMER, but only when no show is already pending.
	 */
	public void hideAD(boolean bHideForever) {
		if(bannerContainer1 != null) bannerContainer1.setVisibility(View.GONE);
		if(bannerContainer2 != null) bannerContainer2.setVisibility(View.GONE);
		if(showBtn != null) showBtn.setVisibility(View.GONE);
		if(DataCentre.bNoAD) return;
		if (Sysconfig.bCanShowAD && !bHideForever && bHaveRunTask) {
			showADTimer.postDelayed(showADTask,Constants.BANNER_SHOWAGAIN_TIMER); //隐藏后再过4秒再显示
			bHaveRunTask = false;
		}
	}
	/**
	 * Created lazily and reused until onDestroy. A received ad is shown as a popup at once, so
	 * loadAD alone leads to display. Closing clears bADshowed and restores the hidden system bars.
	 * A failed load sets the shared tick counter to 58 instead of leaving it at 0.
	 */
	private UnifiedInterstitialAD getIAD() {
		if (iad == null) {
			UnifiedInterstitialADListener adlistener = new UnifiedInterstitialADListener() {
				@Override
				public void onADClicked() {}
				@Override
				public void onADLeftApplication() {}
				@Override
				public void onADExposure() {}
				@Override
				public void onADClosed() {
					bADshowed=false;
					MyTool.hideBottomUIMenu(QBaseActivity.this);
				}
				@Override
				public void onNoAD(AdError adError) {
					Constants.INTER_TIMER=58;
				}
				@Override
				public void onADReceive() {
					if (iad != null) { 
						iad.showAsPopupWindow();
					}
				}
				@Override
				public void onADOpened() {
					bADshowed=true;
				}

			};
			iad = new UnifiedInterstitialAD(this, "YOUR_APP_ID", "YOUR_INTERSTITIAL_POS_ID",
					adlistener);
		}
		return iad;
	}
	/**
	 * Called from the work tick. It does nothing in no-ad mode or when ads are disabled in
	 * Sysconfig.
	 */
	private void showInsertAD() {
		if (DataCentre.bNoAD || !Sysconfig.bCanShowAD) {
			return;
		}
		getIAD().loadAD();
	}
}
