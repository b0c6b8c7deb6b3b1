/*
 * Static hub that holds the loaded question bank and the current practice session for the whole
 * app. loadData reads the list of banks and the saved preferences, then calls init. loadDB then
 * opens the bank's SQLite file on a background task, fills plType with types and subtypes, and
 * builds question objects from the grammer and article tables; it also restores per-question flags
 * from byte store files, the history lists and the plans. openQuestion and setCurSubType fill
 * plQuestion, and getNxtQuestion, getLastQuestion and gotoQuestion walk it through the
 * plOldQuestion history. saveData and switchDB write the state back, and init must run before any
 * list is used.
 */
package com.pelvaza.egbank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.widget.TextView;

import com.pelvaza.egbank.alertdlg.SweetAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class DataCentre {
	/**
	 * Marks "no option chosen" in nCurSel and in the low nibble of store bytes; read_grammer and
	 * read_article mask with 0x0f, so the marker fits that nibble.
	 */
	public final static byte QUESTION_SEL_NO = (byte) 0x0f;
	/**
	 * Batch size that loadNewQuestion asks an ordinary subtype for each time the queue runs dry.
	 */
	public final static int LOADNUM_EVERY = 30;
	/**
	 * Persisted under its own preference key; loadData defaults it to 2.
	 */
	public static int nEyed = 0;
	/**
	 * Last category opened through openQuestion, kept as a type value and a subtype id and reused
	 * as list positions by TYPE0_CONTINUE; -1 means nothing recorded, and both are saved per bank
	 * name.
	 */
	public static int nOldChoiceType = -1;
	public static int nOldChoiceSubType = -1;
	/**
	 * One byte per table row, indexed by row order. Bit 0x10 means checked, bit 0x20 means stored
	 * as favourite, and for choice questions the low nibble holds the chosen option.
	 */
	public static byte[] lesson_store;
	public static byte[] grammer_store;
	public static byte[] article_store;
	public static byte[] subarticle_store;
	public static boolean bFirstUseRead;
	public static boolean bFirstInMain;
	public static boolean bFirstUseQuestion;
	public static boolean bFirstUseLesson;
	public static boolean bFirstUsePlan;
	public static int nShowAdHint = 0;
	/**
	 * Font sizes for the separate text areas; loadData reloads them with the same defaults, and
	 * minFnt/maxFnt below give their range.
	 */
	public static int nAFntSz = 18;
	public static int nQFntSz = 20;
	public static int nSFntSz = 20;

	/**
	 * Last question shown, used by addLastQuestion to resume. Values of zero or below for the type
	 * or subtype, or a negative number, mean nothing to resume.
	 */
	public static int nLastType = 0;
	public static int nLastSubType = 0;
	public static int nLastQNo = -1;

	public static final int minFnt = 10;
	public static final int maxFnt = 30;

	public static int nLessonViewSize = 100;
	public static List<ModelLesson> plTmpLeson = null;

	public static int curStage = 0;

	public static ModelPlan curPlan = null;

	public static ModelLesson curlesson = null;
	public static ModelDB curDB;

	/**
	 * Lesson groups filled by read_lesson; each group's nSection equals its position here, which
	 * pageLesson relies on.
	 */
	public static ArrayList<ModelGroup> units = null;

	public static ArrayList<ModelPlan> plPlan;
	public static ArrayList<ModelDB> plDB;
	/**
	 * Position 0 is the combined TYPE0 type built by init; read_type appends the bank's types in
	 * table order, and later code indexes this list by a type's value.
	 */
	public static ArrayList<ModelType> plType = null;
	public static ModelSubType curSubType = null;
	public static ModelQBase curQuestion = null;
	/**
	 * Favourite questions, gathered from the 0x20 store bit while the question tables load.
	 */
	public static ArrayList<ModelQBase> plStore = null;
	/**
	 * Working queue for the session; nCurPos is the next position not yet served.
	 */
	private static ArrayList<ModelQBase> plQuestion = null;
	private static int nCurPos = 0;
	/**
	 * Every question served, in order; nOldPos is the current one's position, so back and forward
	 * moves replay this list instead of the queue.
	 */
	private static ArrayList<ModelQBase> plOldQuestion = null;
	private static int nOldPos = 0;
	/**
	 * 1-based number of the question on screen; clear sets it to 0 before the first one is served.
	 */
	public static int nQuestionNo = 0;
	public static int nWrong = 0;
	public static int nRight = 0;
	public static int nTime = 0;
	public static int nOutAnim = R.anim.out_from_left;
	public static int nInAnim = R.anim.in_from_right;

	/**
	 * Questions answered wrongly today, and the previous day's list; readHistory and saveHistory
	 * persist both lists.
	 */
	public static ArrayList<ModelQBase> plToday;
	private static ArrayList<ModelQBase> plLastTime;

	/**
	 * Activity used for assets, preferences and dialogs; loadDB calls its taskOver when loading
	 * ends.
	 */
	public static TaskNotifyActivity curActivity = null;

	public static int nLastLesson;
	public static int nLastLessonUnit;

	public static boolean bFromStart = true;
	public static boolean bFirstIntQ = true;
	public static boolean bLoadingDB = true;
	public static boolean bTestHaveSubmited = false;
	public static boolean bNoAD = false;

	/**
	 * Icon tables indexed by a subtype's nIcon in read_lesson: word icons when the subtype's type
	 * value is 1, line icons otherwise.
	 */
	public static int[] iconline = { R.drawable.main0, R.drawable.main2_1,
			R.drawable.main2_2, R.drawable.main2_3, R.drawable.main2_4,
			R.drawable.main2_5, R.drawable.main2_6, R.drawable.main2_7,
			R.drawable.main2_8, R.drawable.main2_9, R.drawable.main2_10,
			R.drawable.main2_11, R.drawable.main2_12, R.drawable.main2_13,
			R.drawable.main2_14 };
	public static int[] iconword = { R.drawable.main0, R.drawable.main1_1,
			R.drawable.main1_2, R.drawable.main1_3, R.drawable.main1_4,
			R.drawable.main1_5, R.drawable.main1_6, R.drawable.main1_7,
			R.drawable.main1_8, R.drawable.main1_9, R.drawable.main1_10,
			R.drawable.main1_11, R.drawable.main1_12, R.drawable.main1_13,
			R.drawable.main1_14 };
	public static int[] iconmiddle = { R.drawable.middle0, R.drawable.middle1,
			R.drawable.middle2, R.drawable.middle3, R.drawable.middle4,
			R.drawable.middle5, R.drawable.middle6 };
	public static int[] iconhigh = { R.drawable.high0, R.drawable.high1,
			R.drawable.high2, R.drawable.high3, R.drawable.high4,
			R.drawable.high5, R.drawable.high6 };

	/**
	 * Appends more questions to plQuestion for curSubType and returns true if any arrived. The
	 * combined "all" entry pulls a mix of 20, 5, 2 and 1 from types 1 to 4, using only the types
	 * that exist: with plType.size() of 3, it takes 20 from type 1 and 5 from type 2. Other TYPE0
	 * entries add nothing here, because setCurSubType fills them whole.
	 */
	private static boolean loadNewQuestion() {
		boolean bAdd = false;
		if (DataCentre.curSubType.nModelType == Constants.TYPE0) {
			if (DataCentre.curSubType.id == Constants.TYPE0_ALL) {
				int sz = plType.size();
				if (sz > 1) {
					int n = 0;
					if (sz >= 2)
						n += plType.get(1).loadNewQuestion(20, plQuestion);
					if (sz >= 3)
						n += plType.get(2).loadNewQuestion(5, plQuestion);
					if (sz >= 4)
						n += plType.get(3).loadNewQuestion(2, plQuestion);
					if (sz >= 5)
						n += plType.get(4).loadNewQuestion(1, plQuestion);
					if (n != 0)
						bAdd = true;
				}
			} else if (DataCentre.curSubType.id == Constants.TYPE0_FAVORITE) {
			} else if (DataCentre.curSubType.id == Constants.TYPE0_TODAY) {
			} else if (DataCentre.curSubType.id == Constants.TYPE0_LASTTIME) {
			}
		} else {
			int n = DataCentre.curSubType.loadNewQuestion(LOADNUM_EVERY,
					plQuestion);
			if (n != 0) {
				bAdd = true;

			}
		}

		return bAdd;
	}

	/**
	 * Moves the saved last question to the front of the queue so "continue" resumes on it. It must
	 * run after setCurSubType fills the queue and before getNxtQuestion, while nCurPos is still 0.
	 * A copy already in the queue is removed first, so the question is not served twice.
	 */
	public static void addLastQuestion() {
		if (nLastType <= 0 || nLastSubType <= 0 || nLastQNo < 0)
			return;
		ModelQBase qb = null;
		int sz = plQuestion.size();
		for (int i = 0; i < sz; i++) {
			ModelQBase qf = plQuestion.get(i);
			if (qf.nIndex == nLastQNo && qf.parent.id == nLastSubType
					&& qf.parent.nModelType == nLastType) {
				plQuestion.remove(qf);
				qb = qf;
				break;
			}
		}
		// When the question is not in the queue, the saved values are looked up directly as
		// positions.
		if (qb == null)
			qb = getQuestion((byte)nLastType, (byte)nLastSubType, nLastQNo);

		if (qb != null)
			plQuestion.add(0, qb);

	}

	/**
	 * Fills the queue for plan p. A test plan (TYPE_NORMAL) resets each item's nLeft to nNum,
	 * clears earlier selections and precomputes nScoreTotal. Day and week plans keep their
	 * remaining nLeft, and checkPlan adds their total as answers come in. Example: choice items of
	 * 10 at score 2, plus 2 readings of 4 sub-questions at score 5, give 20 + 40 = 60.
	 */
	private static boolean loadNewQuestion(ModelPlan p) {
		p.nScoreGet = 0;
		p.nScoreTotal = 0;
		int szItem = p.plItem.size();
		int nNeed = 0;
		for (int i = 0; i < szItem; i++) {
			ModelPlan.ModelPlanItem item = p.plItem.get(i);
			if (p.nType == ModelPlan.TYPE_NORMAL) {
				item.nLeft = item.nNum;
			}
			nNeed += item.nNum;
			// Items with nType 0 or an out-of-range subtype load nothing here, but their nNum is
			// already counted in nNeed.
			if (item.nLeft <= 0 || item.nType == 0)
				continue;
			ModelType t = plType.get(item.nType);
			if (item.nSubType >= t.plSubType.size() || item.nSubType < 0)
				continue;
			int oldsz = plQuestion.size();
			ModelSubType st = t.plSubType.get(item.nSubType);
			st.loadNewQuestion(item.nLeft, plQuestion);
			// Only the questions appended by this item, from oldsz up to the new size, are reset
			// and scored.
			if (p.nType == ModelPlan.TYPE_NORMAL) {
				int newsz = plQuestion.size();
				for (int j = oldsz; j < newsz; j++) {
					ModelQBase qb = plQuestion.get(j);
					if (qb.nMode == Constants.QUESTION_SEL) {
						p.nScoreTotal += item.nScore;
						ModelQSel qs = (ModelQSel) qb;
						qs.nCurSel = QUESTION_SEL_NO;
					} else if (qb.nMode == Constants.QUESTION_READ) {
						ModelQRead qr = (ModelQRead) qb;
						p.nScoreTotal += item.nScore * qr.plSubQuestion.size();
						int ss = qr.plSubQuestion.size();
						for (int n = 0; n < ss; n++) {
							ModelQSub sb = qr.plSubQuestion.get(n);
							sb.nCurSel = QUESTION_SEL_NO;
						}
					} else if (qb.nMode == Constants.QUESTION_FILL) {
						ModelQFill qr = (ModelQFill) qb;
						p.nScoreTotal += item.nScore * qr.plSubQuestion.size();
						int ss = qr.plSubQuestion.size();
						for (int n = 0; n < ss; n++) {
							ModelQSub sb = qr.plSubQuestion.get(n);
							sb.nCurSel = QUESTION_SEL_NO;
						}
					}
				}
			}
		}
		// A test plan succeeds only when exactly nNeed questions loaded, so a partial set reports
		// failure; other plans succeed with any question at all.
		if (nNeed == 0)
			return false;
		if (p.nType == ModelPlan.TYPE_NORMAL) {
			if (plQuestion.size() == nNeed)
				return true;
		} else {
			if (plQuestion.size() != 0)
				return true;
		}
		return false;

	}

	/**
	 * Starts a new session for subType; the argument must not be null. clear runs first, so the
	 * previous queue's unchecked questions are flagged as new again. The today and last-time lists
	 * are copied whole and report true even when empty, leaving getNxtQuestion to find nothing; an
	 * empty favourite list reports false.
	 */
	public static boolean setCurSubType(ModelSubType subType) {
		clear();
		curSubType = subType;
		curPlan = null;
		if (DataCentre.curSubType.nModelType == Constants.TYPE0) {
			if (DataCentre.curSubType.id == Constants.TYPE0_TODAY) {
				plQuestion.addAll(plToday);
				return true;
			} else if (DataCentre.curSubType.id == Constants.TYPE0_LASTTIME) {
				plQuestion.addAll(plLastTime);
				return true;
			} else if (DataCentre.curSubType.id == Constants.TYPE0_FAVORITE) {
				if (plStore.size() <= 0)
					return false;
				plQuestion.addAll(plStore);
				return true;
			} else if (DataCentre.curSubType.id >= Constants.TYPE0_DEF_NUM) {
				ModelPlan p = plPlan.get(subType.id - Constants.TYPE0_DEF_NUM);
				curPlan = p;
				if (isTestMode()) {
					bTestHaveSubmited = false;
					nTime = curPlan.nTimeLimit;

				}
				return loadNewQuestion(p);
			}
		}
		return loadNewQuestion();
	}

	/**
	 * Menu entry point. Utility entries start their own activity and are not recorded; "continue"
	 * rebuilds the last recorded choice, and every other choice is recorded first. If
	 * setCurSubType fails, a message matching the category is shown. Otherwise the first question
	 * opens in the activity that fits its nMode.
	 */
	public static void openQuestion(ModelSubType subType, final Activity context) {
		ModelSubType stype = subType;
		if (subType.nModelType == Constants.TYPE0) {

			if (subType.id == Constants.TYPE0_DBSEL) {
				Intent in = new Intent();
				in.setClass(context, DBSelActivity.class);
				context.startActivity(in);
				return;
			} else if (subType.id == Constants.TYPE0_HELP) {
				String uriStr = "file:///android_asset/readme.html";
				Intent in = new Intent();
				in.setClass(context, WebViewActivity.class);
				in.putExtra("uri", uriStr);
				in.putExtra("from", "MainActivity");
				context.startActivity(in);
				return;
			} else if (subType.id == Constants.TYPE0_PLANSET) {
				Intent in = new Intent();
				in.setClass(context, PlanActivity.class);
				context.startActivity(in);
				return;
			} else if (subType.id == Constants.TYPE0_CONTINUE) {
				stype = null;
				int sz = plType.size();
				// The saved values are used as positions into plType and its subtype list;
				// anything out of range leaves stype null and shows a message.
				if (nOldChoiceType >= 0 && nOldChoiceSubType >= 0
						&& nOldChoiceType < sz) {
					ModelType dt = plType.get(nOldChoiceType);
					if (nOldChoiceSubType < dt.plSubType.size())
						stype = dt.plSubType.get(nOldChoiceSubType);
				}
				// A recorded utility entry cannot be resumed, because it loads no questions.
				if (stype != null && stype.nModelType == Constants.TYPE0
						&& (stype.id == Constants.TYPE0_DBSEL || stype.id == Constants.TYPE0_HELP || stype.id == Constants.TYPE0_PLANSET))
					stype = null;
				if (stype == null) {
					MyTool.showMessage(context, "提示", "无法继续上次操作！", false);
					return;
				}
			} else {
				nOldChoiceType = subType.nModelType;
				nOldChoiceSubType = subType.id;
			}
		} else {
			nOldChoiceType = subType.nModelType;
			nOldChoiceSubType = subType.id;
		}
		Intent in = null;
		if (!setCurSubType(stype)) {
			// For bank subtypes the dialog offers to reset their checked state; the confirm
			// handler calls clearChecked and reopens through this method.
			if (stype.nModelType != Constants.TYPE0) {
				SweetAlertDialog dlg = new SweetAlertDialog(context,
						SweetAlertDialog.NORMAL_TYPE, false);
				dlg.setTitleText("提示");
				dlg.setContentText("该类型的题目都已做完！\n是否清除记录，重新开始？");
				dlg.setConfirmText("确定");
				dlg.setCancelText("取消");
				// The subtype travels on the dialog object, so the listener reads it back instead
				// of capturing a variable.
				dlg.object = stype;
				dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
						ModelSubType s = (ModelSubType) sDialog.object;
						if (s != null) {
							s.clearChecked();
							DataCentre.openQuestion(s, context);
						}
					}
				});
				dlg.show();
			} else if (stype.id >= Constants.TYPE0_DEF_NUM) {
				ModelPlan p = plPlan.get(stype.id - Constants.TYPE0_DEF_NUM);
				if (p.plItem.size() == 0) {
					MyTool.showMessage(context, "提示",
							"该任务尚未制定内容！\n请点击左上角修订按钮进入任务制定。", false);
				} else if (p.checkHaveLeft()) {
					MyTool.showMessage(context, "提示",
							"某些类型题目已不够组成该任务！\n请复位题目或更换题库", false);
				} else {
					MyTool.showMessage(context, "提示", p.des[p.nType] + "已完成！",
							false);
				}
			} else if (stype.id == Constants.TYPE0_TODAY) {
				MyTool.showMessage(context, "提示", "今日尚无错题！", false);
			} else if (stype.id == Constants.TYPE0_LASTTIME) {
				MyTool.showMessage(context, "提示", "上次无错题！", false);
			} else if (stype.id == Constants.TYPE0_FAVORITE) {
				MyTool.showMessage(context, "提示", "您尚未收藏题目！", false);
			} else
				MyTool.showMessage(context, "提示", "恭喜！题目均已做完！\n请选择其他题库或进入具体模块清除！",
						false);
		} else {
			// In test mode the resume step is skipped, so a test always starts from its own first
			// question.
			if (subType.nModelType == Constants.TYPE0 && subType.id == Constants.TYPE0_CONTINUE
					&& !isTestMode()) { // 继续上次操作时，把上次的题目放到最前面
				DataCentre.addLastQuestion();
			}
			if (!getNxtQuestion()) {
				MyTool.showMessage(context, "提示", "该类型的题目都已做完！",
						false);
			} else {
				if (curQuestion != null) {
					if (curQuestion.nMode == Constants.QUESTION_SEL)
						in = new Intent(context, QSelActivity.class);
					else if (curQuestion.nMode == Constants.QUESTION_READ)
						in = new Intent(context, QReadActivity.class);
					else if (curQuestion.nMode == Constants.QUESTION_FILL)
						in = new Intent(context, QFillActivity.class);
					if (in != null) {
						context.startActivity(in);
					}

				}
			}
		}
	}

	/**
	 * Only TYPE_NORMAL plans are tests: their scores are precomputed, they are timed, and the
	 * whole list can be jumped to.
	 */
	public static boolean isTestMode() {
		if (curPlan != null && curPlan.nType == ModelPlan.TYPE_NORMAL)
			return true;
		return false;
	}

	/**
	 * Scores, on submission, every question in the session not yet checked. Read and fill
	 * questions count right and wrong among answered sub-questions and are marked checked only if
	 * at least one was answered. Example: 4 subs, 3 answered, 2 right gives setCheck(true, 2, 4),
	 * w=1, r=2. Unanswered choice questions are skipped. Wrong ones join plToday unless
	 * curSubType.isWrong().
	 */
	public static void testOver() {
		bTestHaveSubmited = true;
		int gz = plQuestion.size();
		for (int j = 0; j < gz; j++) {
			ModelQBase q = plQuestion.get(j);

			if (q.bChecked == false) {
				if (q.nMode == Constants.QUESTION_READ) {
					ModelQRead qf = (ModelQRead) q;
					int sz = qf.plSubQuestion.size();
					int w = 0;
					int r = 0;
					boolean bAdd = false;
					int nhaveDone = 0;
					for (int i = 0; i < sz; i++) {
						ModelQSub qsub = qf.plSubQuestion.get(i);
						if (qsub.nCurSel != QUESTION_SEL_NO) {
							nhaveDone++;
							if (qsub.nCurSel != qsub.nAnswer) {
								w++;
								if (qsub.nCurSel != QUESTION_SEL_NO)
									bAdd = true;
							} else
								r++;
						}
					}
					if (nhaveDone != 0)
						qf.setCheck(true, r, sz);
					if (bAdd && !curSubType.isWrong()) {
						plToday.add(qf);
					}
					nWrong += w;
					nRight += r;
				}
				if (q.nMode == Constants.QUESTION_FILL) {
					ModelQFill qf = (ModelQFill) q;
					int sz = qf.plSubQuestion.size();
					int w = 0;
					int r = 0;
					boolean bAdd = false;
					int nhaveDone = 0;
					for (int i = 0; i < sz; i++) {
						ModelQSub qsub = qf.plSubQuestion.get(i);
						if (qsub.nCurSel != QUESTION_SEL_NO) {
							nhaveDone++;
							if (qsub.nCurSel != qsub.nAnswer) {
								w++;
								if (qsub.nCurSel != QUESTION_SEL_NO)
									bAdd = true;
							} else
								r++;
						}
					}
					if (nhaveDone != 0)
						qf.setCheck(true, r, sz);
					if (bAdd && !curSubType.isWrong())
						plToday.add(qf);
					nWrong += w;
					nRight += r;

				} else if (q.nMode == Constants.QUESTION_SEL) {
					ModelQSel qs = (ModelQSel) q;
					if (qs.nCurSel != QUESTION_SEL_NO) {
						if (qs.nCurSel == qs.nAnswer) {
							qs.setCheck(true, 1, 1);
							nRight++;
						} else {
							qs.setCheck(true, 0, 1);

							if (!curSubType.isWrong()
									&& qs.nCurSel != QUESTION_SEL_NO) {
								plToday.add(qs);
							}

							nWrong++;
						}
					}

				}
			}
		}
	}

	/**
	 * Replaces the queue with favourites filtered by type value (0 for all) and subtype id (0 for
	 * the whole type). When nothing matches it returns false before clear, so the current session
	 * is left untouched. curSubType is not changed.
	 */
	public static boolean loadFavorate(int nType, int subType) {
		ArrayList<ModelQBase> plTmp = new ArrayList<ModelQBase>();
		if (nType == 0)
			plTmp.addAll(plStore);
		else {
			int sz = plStore.size();
			for (int i = 0; i < sz; i++) {
				ModelQBase q = plStore.get(i);
				if (q.parent.nModelType == nType
						&& (subType == 0 || subType == q.parent.id))
					plTmp.add(q);
			}
		}
		if (plTmp.size() <= 0)
			return false;
		clear();
		plQuestion.addAll(plTmp);

		return true;
	}

	/**
	 * Serves the next question. After back moves it first replays forward through plOldQuestion;
	 * only at the newest entry does it take the next one from plQuestion, calling loadNewQuestion
	 * to top up when the queue is used up. Every shown question gets decodeQuestion, and each one
	 * taken from the queue is appended to the history.
	 */
	public static boolean getNxtQuestion() {
		if (curSubType == null) {
			curQuestion = null;
			return false;
		}
		ModelQBase q = getOldNxtQuestion();
		if (q != null) {
			curQuestion = q;
			nQuestionNo++;
			curQuestion.decodeQuestion();
			return true;
		} else {
			int sz = plQuestion.size();
			if (nCurPos >= sz)
				if (loadNewQuestion()) {
					sz = plQuestion.size();
				}
			if (nCurPos < sz) {
				curQuestion = plQuestion.get(nCurPos);
				nCurPos++;
				plOldQuestion.add(curQuestion);
				nOldPos = plOldQuestion.size() - 1;
				nQuestionNo++;
				curQuestion.decodeQuestion();
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null at the newest history entry; with an empty history, sz - 1 is -1, so nOldPos 0
	 * also returns null.
	 */
	private static ModelQBase getOldNxtQuestion() {
		int sz = plOldQuestion.size();
		if (nOldPos >= sz - 1)
			return null;
		nOldPos++;
		return plOldQuestion.get(nOldPos);
	}

	/**
	 * True only when at least two questions were served and the current one is not the first.
	 */
	public static boolean haveLast() {
		int sz = plOldQuestion.size();
		return sz > 1 && nOldPos > 0;
	}

	public static void getLastQuestion() {
		if (plOldQuestion.size() <= 1 || nOldPos <= 0)
			return;
		nOldPos--;
		nQuestionNo--;
		curQuestion = plOldQuestion.get(nOldPos);
		curQuestion.decodeQuestion();
	}

	/**
	 * Jumps within the history: -1 is the first question, -2 the last, any other n is the 1-based
	 * number. It returns false when the target is already shown or out of range. Example: with 3
	 * served and n = 2, nOldPos becomes 1 and nQuestionNo 2.
	 */
	public static boolean gotoQuestion(int n) {
		if (n == -1) {
			if (nQuestionNo != 1 && plOldQuestion.size() != 0) {
				nQuestionNo = 1;
				nOldPos = 0;
				curQuestion = plOldQuestion.get(nOldPos);
				curQuestion.decodeQuestion();
				return true;
			}
			return false;
		}
		if (n == -2) { // last
			// Fixed sets (tests, today, last time, favourites) are first drained from the queue
			// into the history, so "last" reaches the set's final question; other sets jump only
			// to the newest question already served.
			if (isTestMode() // test
					|| (curSubType.nModelType == Constants.TYPE0 && (curSubType.id == Constants.TYPE0_TODAY // today wrong
							|| curSubType.id == Constants.TYPE0_LASTTIME // last wrong
							|| curSubType.id == Constants.TYPE0_FAVORITE // favorite
					))) {

				int sz = plQuestion.size();
				int i = nCurPos;
				for (; i < sz; i++) {
					ModelQBase qb = plQuestion.get(i);
					qb.decodeQuestion();
					plOldQuestion.add(qb);
					nQuestionNo++;
				}
				nCurPos = i;
			}
			int sz = plOldQuestion.size();
			if (sz <= 1)
				return false;
			nOldPos = sz - 1;
			ModelQBase q = plOldQuestion.get(nOldPos);
			if (q != curQuestion) {
				curQuestion = q;
				nQuestionNo = sz;
				curQuestion.decodeQuestion();
				return true;
			}
			return false;
		} else {
			int sz = plOldQuestion.size();
			if (n > sz)
				return false;

			if (n < 1)
				return false;
			nOldPos = n - 1;
			ModelQBase q = plOldQuestion.get(nOldPos);
			if (q != curQuestion) {
				curQuestion = q;
				nQuestionNo = n;
				curQuestion.decodeQuestion();
				return true;
			}
			return false;
		}
	}

	// 0, current question; 1, this time; 2, this subtype; 3, this type; 4, all
	public static boolean cleanQuestion(int type) {
		if (type == 0) {
			// Only a checked question has counted towards the tallies, so only then are the counts
			// reversed, comparing each selection with its answer as when it was scored.
			if (curQuestion.bChecked == true) {
				if (curQuestion.nMode == Constants.QUESTION_SEL) {
					ModelQSel q = (ModelQSel) curQuestion;
					if (q.nCurSel == q.nAnswer)
						nRight--;
					else {
						nWrong--;
						plToday.remove(q);
					}
				} else if (curQuestion.nMode == Constants.QUESTION_READ) {
					ModelQRead q = (ModelQRead) curQuestion;
					int sz = q.plSubQuestion.size();
					for (int i = 0; i < sz; i++) {
						ModelQSub s = q.plSubQuestion.get(i);
						if (s.nCurSel == s.nAnswer)
							nRight--;
						else
							nWrong--;
					}
					plToday.remove(q);
				} else if (curQuestion.nMode == Constants.QUESTION_FILL) {
					ModelQFill q = (ModelQFill) curQuestion;
					int sz = q.plSubQuestion.size();
					for (int i = 0; i < sz; i++) {
						ModelQSub s = q.plSubQuestion.get(i);
						if (s.nCurSel == s.nAnswer)
							nRight--;
						else
							nWrong--;
					}
					plToday.remove(q);
				}
				curQuestion.setCheck(false, 0, 0);
				curQuestion.clearVal();
			}
			return true;
		} else if (type == 1) {
			int sz = plOldQuestion.size();
			for (int i = 0; i < sz; i++) {
				ModelQBase q = plOldQuestion.get(i);
				q.setCheck(false, 0, 0);
				q.clearVal();
				plToday.remove(q);
			}
			nRight = 0;
			nWrong = 0;
			return true;
		} else if (type == 2) {
			if (curSubType.id == 0 || curSubType.nModelType == Constants.TYPE0) {
				return false;
			}
			int sz = curSubType.plQuestion.size();
			for (int i = 0; i < sz; i++) {
				ModelQBase q = curSubType.plQuestion.get(i);
				q.setCheck(false, 0, 0);
				q.clearVal();
				plToday.remove(q);
			}
			nRight = 0;
			nWrong = 0;
			return true;
		} else if (type == 3) {
			if (curSubType.id == 0 || curSubType.nModelType == Constants.TYPE0) {
				return false;
			}
			ModelType t = plType.get(curSubType.nModelType);
			if (t.id == Constants.TYPE0) {
				return false;
			}
			int sz = t.plSubType.size();
			// Starts at 1 to skip the "random" subtype that read_type puts at position 0 of each
			// bank type.
			for (int i = 1; i < sz; i++) {
				ModelSubType st = t.plSubType.get(i);
				int ssz = st.plQuestion.size();
				for (int j = 0; j < ssz; j++) {
					ModelQBase q = st.plQuestion.get(j);
					q.setCheck(false, 0, 0);
					q.clearVal();
					plToday.remove(q);
				}
			}
			nRight = 0;
			nWrong = 0;

			return true;
		} else if (type == 4) {
			int tsz = plType.size();
			for (int n = 1; n < tsz; n++) {
				ModelType t = plType.get(n);
				int sz = t.plSubType.size();
				for (int i = 1; i < sz; i++) {
					ModelSubType st = t.plSubType.get(i);
					int ssz = st.plQuestion.size();
					for (int j = 0; j < ssz; j++) {
						ModelQBase q = st.plQuestion.get(j);
						q.setCheck(false, 0, 0);
						q.clearVal();
					}
				}
			}
			nRight = 0;
			nWrong = 0;
			plToday.clear();
			return true;
		}
		return true;
	}

	/**
	 * Adds the deltas to the session tallies and shows them in the TextView with the given id,
	 * formatted as tick count over cross count.
	 */
	public static void refreshStat(int w, int r, Activity ac, int id) {
		nRight += r;
		nWrong += w;
		TextView tvCal = ac.findViewById(id);
		String s = String.format("√%d/×%d", nRight, nWrong);
		tvCal.setText(s);
	}

	/**
	 * Maps the current question's nMode to its activity class; returns null when there is no
	 * question or the mode has no activity.
	 */
	public static Class<?> getQActivity() {
		Class c = null;
		if (curQuestion != null) {
			if (curQuestion.nMode == Constants.QUESTION_SEL)
				c = QSelActivity.class;
			else if (curQuestion.nMode == Constants.QUESTION_READ)
				c = QReadActivity.class;
			else if (curQuestion.nMode == Constants.QUESTION_FILL)
				c = QFillActivity.class;
		}
		return c;
	}

	/**
	 * Fills data from the bank's store file, named fileDir + bank name + suffix. It returns true
	 * only when size bytes were read. A missing or short file or an IO error returns false, and
	 * data keeps what it held, which for a freshly allocated array is zeros. The file is read
	 * through an ObjectInputStream to match the stream header that saveDBExtra writes.
	 */
	private static boolean readDBExtra(byte[] data, int size, String filename) {
		String sPath = Constants.fileDir + curDB.sName + filename;
		File file1 = new File(sPath);
		if (file1.exists() == false) {
			return false;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(
					sPath));
			int readCount = 0;
			// read may return fewer bytes than asked, so the loop goes on until size is reached or
			// the stream ends.
			while (readCount < size) {
				int get = in.read(data, readCount, size - readCount);
				if (get <= 0)
					break;
				readCount += get;
			}
			in.close();
			if (readCount >= size)
				return true;
		} catch (FileNotFoundException e1) {
		} catch (IOException e) {
		}
		return false;
	}

	/**
	 * Writes the whole array under the same name readDBExtra reads; write errors are swallowed, so
	 * a failed save leaves the old file or none.
	 */
	private static void saveDBExtra(byte[] data, String filename) {
		if (curDB == null)
			return;

		String sPath = Constants.fileDir + curDB.sName + filename;
		try {
			ObjectOutputStream out = new ObjectOutputStream(
					new FileOutputStream(sPath));
			out.write(data);
			out.close();
		} catch (FileNotFoundException e1) {
		} catch (IOException e) {
		}
	}

	/**
	 * Allocates a store sized to the row count before reading, so the array exists even when the
	 * read fails and the caller can seed defaults. A size of 0 or below returns false and keeps
	 * the previous array.
	 */
	public static boolean readLesson(int size) {
		if (size <= 0)
			return false;
		lesson_store = new byte[size];
		return readDBExtra(lesson_store, size, "_lesson.dat");
	}

	public static boolean readGrammer(int size) {
		if (size <= 0)
			return false;
		grammer_store = new byte[size];
		return readDBExtra(grammer_store, size, "_grammer.dat");
	}

	public static boolean readArticle(int size) {
		if (size <= 0)
			return false;
		article_store = new byte[size];
		return readDBExtra(article_store, size, "_article.dat");
	}

	public static boolean readSubArticle(int size) {
		if (size <= 0)
			return false;
		subarticle_store = new byte[size];
		return readDBExtra(subarticle_store, size, "_subarticle.dat");
	}

	public static void saveLesson() {
		saveDBExtra(lesson_store, "_lesson.dat");
	}

	public static void saveGrammer() {
		saveDBExtra(grammer_store, "_grammer.dat");
	}

	public static void saveArticle() {
		saveDBExtra(article_store, "_article.dat");
	}

	public static void saveSubArticle() {
		saveDBExtra(subarticle_store, "_subarticle.dat");
	}

	/**
	 * Uses all three values directly as list positions, with no range check, so callers must pass
	 * positions that exist.
	 */
	public static ModelQBase getQuestion(byte type, byte stype, int index) {
		ModelType t = plType.get(type);
		ModelSubType st = t.plSubType.get(stype);
		return st.plQuestion.get(index);
	}

	/**
	 * Reads _today.dat: a timestamp, a count, then (type byte, subtype byte, index int) entries.
	 * If it was saved today, the entries go to plToday and _last.dat fills plLastTime. If it was
	 * saved on an earlier day, that list becomes plLastTime and _last.dat is ignored. Example: 5
	 * entries saved yesterday give plLastTime 5 and plToday empty. It must run after the question
	 * tables load, since entries are looked up with getQuestion.
	 */
	public static void readHistory() {
		String sPath = Constants.fileDir + curDB.sName + "_today.dat";
		File file = new File(sPath);
		boolean bToday = false;
		if (file.exists()) {
			try {
				ObjectInputStream in = new ObjectInputStream(
						new FileInputStream(sPath));
				Date curTime = new Date(in.readLong());
				ArrayList<ModelQBase> l = plToday;
				if (MyTool.IsToday(curTime)) {
					bToday = true;
				} else {
					l = plLastTime;
				}
				int num = in.readInt();
				for (int i = 0; i < num; i++) {
					byte t = in.readByte();
					byte st = in.readByte();
					int index = in.readInt();
					l.add(getQuestion(t, st, index));
				}
				in.close();
			} catch (FileNotFoundException e1) {
			} catch (IOException e) {
			}
			if (bToday) {
				sPath = Constants.fileDir + curDB.sName + "_last.dat";
				File file1 = new File(sPath);
				if (file1.exists() == false) {
					return;
				}
				try {
					ObjectInputStream in = new ObjectInputStream(
							new FileInputStream(sPath));
					int num = in.readInt();
					for (int i = 0; i < num; i++) {
						byte t = in.readByte();
						byte st = in.readByte();
						int index = in.readInt();
						plLastTime.add(getQuestion(t, st, index));
					}
					in.close();
				} catch (FileNotFoundException e1) {
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Writes both history files in the layout readHistory expects. Each entry keeps the question's
	 * type value, subtype id and nIndex, the first two cut to one byte each.
	 */
	public static void saveHistory() {
		if (curDB == null)
			return;
		String sPath = Constants.fileDir + curDB.sName + "_today.dat";
		try {
			ObjectOutputStream out = new ObjectOutputStream(
					new FileOutputStream(sPath));
			out.writeLong(new Date().getTime());
			int num = plToday.size();
			out.writeInt(num);
			for (int i = 0; i < num; i++) {
				ModelQBase q = plToday.get(i);
				out.writeByte(q.parent.nModelType);
				out.writeByte(q.parent.id);
				out.writeInt(q.nIndex);
			}
			out.close();
		} catch (FileNotFoundException e1) {
		} catch (IOException e) {
		}

		sPath = Constants.fileDir + curDB.sName + "_last.dat";
		try {
			ObjectOutputStream out = new ObjectOutputStream(
					new FileOutputStream(sPath));

			int num = plLastTime.size();
			out.writeInt(num);
			for (int i = 0; i < num; i++) {
				ModelQBase q = plLastTime.get(i);
				out.writeByte(q.parent.nModelType);
				out.writeByte(q.parent.id);
				out.writeInt(q.nIndex);
			}
			out.close();
		} catch (FileNotFoundException e1) {
		} catch (IOException e) {
		}
	}

	/**
	 * Loads saved plans, then makes sure a weekly and a daily plan exist. Inserting the weekly one
	 * at 0 and then the daily one at 0 puts the daily first. If only those two exist, the bank's
	 * default plan asset is added. refreshPlan then rebuilds the plan entries under type 0, so
	 * every caller must run this after the types are loaded.
	 */
	public static void readPlan() {
		String sPath = Constants.fileDir + curDB.sName + "_plan_ex.dat";
		File file = new File(sPath);
		if (file.exists()) {
			readPlan(sPath);
		}
		boolean bToday = false;
		boolean bLastday = false;
		int sz = plPlan.size();
		for (int i = 0; i < sz; i++) {
			ModelPlan p = plPlan.get(i);
			if (p.nType == ModelPlan.TYPE_DAY)
				bToday = true;
			else if (p.nType == ModelPlan.TYPE_WEEK)
				bLastday = true;
		}
		if (bLastday == false) {
			ModelPlan p = new ModelPlan("每周任务", ModelPlan.TYPE_WEEK);
			plPlan.add(0, p);
		}
		if (bToday == false) {
			ModelPlan p = new ModelPlan("每日任务", ModelPlan.TYPE_DAY);
			plPlan.add(0, p);
		}
		if (plPlan.size() <= 2) {
			readDefaultPlan();
		}
		refreshPlan();
	}

	/**
	 * Reads the savePlan layout: version, timestamp, plan count, then for each plan its name, type
	 * byte, time limit and items of type, subtype, count, score and remaining. The version is read
	 * but not acted on. A type byte above 2 stops the read, and plans already added stay in
	 * plPlan.
	 */
	private static void readPlan(String sPath) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(
					sPath));
			int version = in.readInt();
			Date curTime = new Date(in.readLong());
			boolean bThisday = false;
			boolean bThisweek = false;

			if (MyTool.IsToday(curTime)) {
				bThisday = true;
			} else {
				bThisday = false;
			}
			if (MyTool.IsThisweek(curTime)) {
				bThisweek = true;
			} else {
				bThisweek = false;
			}
			int nPsz = in.readInt();
			for (int i = 0; i < nPsz; i++) {
				String name = in.readUTF();
				byte t = in.readByte();
				if (t > 2)
					return;
				ModelPlan p = new ModelPlan(name, t);
				plPlan.add(p);
				p.nTimeLimit = in.readInt();
				int num = in.readInt();
				for (int j = 0; j < num; j++) {
					byte type = in.readByte();
					byte subtype = in.readByte();
					int nm = in.readInt();
					int sc = in.readInt();

					ModelPlan.ModelPlanItem item = p.addPlanItem(type, subtype, nm, sc);
					int lft = in.readInt();

					// Progress is kept only for a daily plan saved today or a weekly plan saved
					// this week; otherwise the stored remaining count is read and discarded, so
					// the plan starts fresh.
					if (p.nType == ModelPlan.TYPE_DAY && bThisday) {
						item.nLeft = lft;
					} else if (p.nType == ModelPlan.TYPE_WEEK
							&& bThisweek) {
						item.nLeft = lft;
					}
				}
				p.refresh();
			}
		} catch (FileNotFoundException e1) {
		} catch (IOException e) {
		}
	}

	/**
	 * Reads the asset named by sDftPlan line by line. A line containing "plan_" starts a plan,
	 * split on "_", with the name at index 1 and the type at index 2. Other lines are
	 * comma-separated type, subtype, count and score items for the current plan. Example:
	 * "plan_Review_0" then "1,2,10,1" adds 10 questions of type 1, subtype 2, worth 1 each. Lines
	 * before any header, or under a header whose type is above 2, are ignored.
	 */
	private static boolean readDefaultPlan() {
		if (curDB.sDftPlan == null || curDB.sDftPlan == "")
			return false;
		InputStream is = null;
		try {
			is = curActivity.getAssets().open(curDB.sDftPlan);
			InputStreamReader inputReader = new InputStreamReader(is);
			BufferedReader buffReader = new BufferedReader(inputReader);
			String line = "";
			ModelPlan p = null;
			while ((line = buffReader.readLine()) != null) {
				if (line.contains("plan_")) {
					String[] gt = line.split("_");
					byte type = Byte.parseByte(gt[2]);
					if (type > 2) {
						p = null;
						continue;
					} else {
						p = new ModelPlan(gt[1], type);
						plPlan.add(p);
					}
				} else if (p != null) {
					String[] gt = line.split(",");
					byte t = Byte.parseByte(gt[0]);
					byte st = Byte.parseByte(gt[1]);
					int num = Integer.parseInt(gt[2]);
					int score = Integer.parseInt(gt[3]);
					p.addPlanItem(t, st, num, score);
				}
			}
			// Every plan in the list is refreshed, including those added earlier by readPlan.
			int sz = plPlan.size();
			for (int i = 0; i < sz; i++) {
				ModelPlan pg = plPlan.get(i);
				pg.refresh();
			}

			return true;

		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (is != null) is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Writes every plan in the layout readPlan expects, including each item's remaining count so
	 * daily and weekly progress survives a restart.
	 */
	public static void savePlan() {
		if (curDB == null)
			return;
		String sPath = Constants.fileDir + curDB.sName + "_plan_ex.dat";
		try {
			ObjectOutputStream out = new ObjectOutputStream(
					new FileOutputStream(sPath));
			int version = 5;
			out.writeInt(version);
			out.writeLong(new Date().getTime());
			int nPsz = plPlan.size();
			out.writeInt(nPsz);
			for (int i = 0; i < nPsz; i++) {
				ModelPlan p = plPlan.get(i);
				out.writeUTF(p.sName);
				out.writeByte(p.nType);
				out.writeInt(p.nTimeLimit);
				int num = p.plItem.size();
				out.writeInt(num);
				for (int j = 0; j < num; j++) {
					ModelPlan.ModelPlanItem item = p.plItem.get(j);
					out.writeByte(item.nType);
					out.writeByte(item.nSubType);
					out.writeInt(item.nNum);
					out.writeInt(item.nScore);
					out.writeInt(item.nLeft);
				}
			}
			out.close();
		} catch (FileNotFoundException e1) {
		} catch (IOException e) {
		}
	}

	/**
	 * Type 0 keeps its TYPE0_DEF_NUM fixed subtypes; everything after them is one subtype per
	 * plan. Those are removed and recreated with id TYPE0_DEF_NUM + plan position, so the plan at
	 * position 2 gets TYPE0_DEF_NUM + 2, which setCurSubType and openQuestion subtract again. It
	 * must run whenever plPlan changes.
	 */
	public static void refreshPlan() {
		ModelType t = plType.get(0);
		int sz = t.plSubType.size();
		while (sz > Constants.TYPE0_DEF_NUM) {
			t.RemoveSubType(sz - 1);
			sz = t.plSubType.size();
		}
		sz = plPlan.size();
		for (int i = 0; i < sz; i++) {
			ModelPlan p = plPlan.get(i);
			ModelSubType sType = new ModelSubType(i + Constants.TYPE0_DEF_NUM, Constants.TYPE0, Constants.PLAN_COLOR, Constants.PLAN_IMAGE, p.sName);
			t.AddSubType(sType);
		}
	}

	/**
	 * Credits an answer to the first item of the current plan that still has questions left and
	 * matches. An item of type 0 matches anything; otherwise the type value must be equal and the
	 * item's subtype must be 0 or equal. Example: score 2, num 3, nt 4 adds 6 to nScoreGet and,
	 * for non-test plans, 8 to nScoreTotal.
	 */
	public static void checkPlan(ModelQBase q, int num, int nt) {
		if (curPlan == null)
			return;
		int sz = curPlan.plItem.size();
		for (int i = 0; i < sz; i++) {
			ModelPlan.ModelPlanItem item = curPlan.plItem.get(i);
			if (item.nLeft != 0
					&& (item.nType == 0 || (item.nSubType == 0 || item.nSubType == q.parent.id)
							&& item.nType == q.parent.nModelType)) {
				item.nLeft--;
				curPlan.nScoreGet += item.nScore * num;
				if (curPlan.nType != ModelPlan.TYPE_NORMAL)
					curPlan.nScoreTotal += item.nScore * nt;
				break;
			}
		}

	}

	/**
	 * Returns the first plan whose nType matches, or null when none does or the list is empty.
	 */
	public static ModelPlan getPlan(byte nType) {
		int sz = plPlan.size();
		if (sz > 0) {
			for (int i = 0; i < sz; i++) {
				ModelPlan plan = plPlan.get(i);
				if (plan.nType == nType)
					return plan;
			}
			return null;
		}
		return null;
	}

	/**
	 * Returns the type-0 subtype that refreshPlan created for p, found by the plan's position; a
	 * plan not in the list falls back to the first plan subtype.
	 */
	public static ModelSubType getPlanModel(ModelPlan p) {
		int sz = plPlan.size();
		ModelType t = plType.get(0);
		if (sz > 0) {
			for (int i = 0; i < sz; i++) {
				ModelPlan pi = plPlan.get(i);
				if (pi == p)
					return t.plSubType.get(i + Constants.TYPE0_DEF_NUM);
			}
			return t.plSubType.get(Constants.TYPE0_DEF_NUM);
		}
		return t.plSubType.get(Constants.TYPE0_DEF_NUM);
	}

	/**
	 * Creates fresh lists and the combined type 0 with TYPE0_DEF_NUM fixed subtypes named from
	 * plType0Des. Ids below COLOR_NUM or IMAGE_NUM use themselves as color or image index, and
	 * higher ids share one fixed fallback index. loadData calls this last, so every list exists
	 * before loadDB runs.
	 */
	public static void init() {
		plPlan = new ArrayList<ModelPlan>();
		plType = new ArrayList<ModelType>();

		ModelType dType = new ModelType(Constants.TYPE0, "综合", "", "");
		plType.add(dType);
		for (int i = 0; i < Constants.TYPE0_DEF_NUM; i++) {
			int im;
			if (i < Constants.COLOR_NUM)
				im = i;
			else
				im = 23;
			int i1;
			if (i < Constants.IMAGE_NUM)
				i1 = i;
			else
				i1 = 23;

			ModelSubType sType = new ModelSubType(i, Constants.TYPE0, im, i1,
					Constants.plType0Des[i]);
			dType.AddSubType(sType);
		}
		plToday = new ArrayList<ModelQBase>();
		plLastTime = new ArrayList<ModelQBase>();
		plQuestion = new ArrayList<ModelQBase>();
		plOldQuestion = new ArrayList<ModelQBase>();
		plStore = new ArrayList<ModelQBase>();
		units = new ArrayList<ModelGroup>();

	}

	/**
	 * Ends the current session. Unchecked questions still queued mark their subtype bHaveNew so
	 * they can be served again, and every queued question loses bHaveSelected. Then queue,
	 * history, positions, tallies and both timers are reset.
	 */
	private static void clear() {
		int sz = plQuestion.size();
		for (int i = 0; i < sz; i++) {
			ModelQBase q = plQuestion.get(i);
			q.bHaveSelected = false;
			if (q.bChecked == false)
				q.parent.bHaveNew = true;
		}
		plOldQuestion.clear();
		plQuestion.clear();
		nOldPos = 0;
		nCurPos = 0;
		nQuestionNo = 0;
		nWrong = 0;
		nRight = 0;
		nTime = 0;
		Constants.INTER_TIMER = 0;
	}

	/**
	 * Drops everything tied to the current bank before another is loaded: session, bank types,
	 * plan subtypes, plans, history lists and lesson groups. Only type 0 with its fixed subtypes
	 * is kept.
	 */
	public static void clearAll() {
		curSubType = null;
		clear();
		ModelType t = plType.get(0);
		int sz = t.plSubType.size();
		while (sz > Constants.TYPE0_DEF_NUM) {
			t.RemoveSubType(sz - 1);
			sz = t.plSubType.size();
		}
		plType.clear();
		plType.add(t);
		plPlan.clear();
		plToday.clear();
		plLastTime.clear();
		units.clear();
	}

	/**
	 * Returns the bank's file in fileDir, copying it out of the assets in 1024-byte chunks when it
	 * is missing or empty. Returns null when the copy cannot be made.
	 */
	public static File dbfileIsExit(ModelDB db) {
		File file = new File(Constants.fileDir, db.sName);
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			if (!file.exists() || file.length() <= 0) {
				is = curActivity.getAssets().open(db.sName);
				if (is != null) {
					fos = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);

					}
					fos.close();
					is.close();
				} else {
					file = null;
				}
			}
		} catch (IOException e) {
			// A copy that failed partway is closed and removed, so the next open copies again.
			try {
				if (fos != null) fos.close();
				if (is != null) is.close();
			} catch (IOException e1) {
			}
			if (fos != null) file.delete();
			file = null;
		}
		return file;
	}

	/**
	 * Returns null when no bank is selected or its file cannot be provided; in the second case it
	 * also shows a message on curActivity.
	 */
	public static SQLiteDatabase openDatabase() {
		SQLiteDatabase database = null;
		if (curDB != null) {
			File file = dbfileIsExit(curDB);
			if (file != null)
				database = SQLiteDatabase.openOrCreateDatabase(file, null);
			else {
				MyTool.showMessage(curActivity, "题库打开失败",
						"该题库不存在或内存存储空间不足，！\n请选择其他库或释放10M存储空间后再尝试。", false);
			}
		}
		return database;
	}

	/**
	 * Runs doLoadDB off the UI thread behind a progress dialog that cannot be cancelled.
	 * bLoadingDB stays true from the start until after curActivity.taskOver has been called.
	 */
	public static void loadDB(final boolean bFirst) {
		new AsyncTask<Void, Object, Void>() {
			SweetAlertDialog dialog = new SweetAlertDialog(curActivity,
					SweetAlertDialog.PROGRESS_TYPE, false);

			protected void onPreExecute() {
				dialog.setTitleText("题库装载中...,请稍侯！");
				dialog.hideCancelBtn();
				dialog.show();
				bLoadingDB = true;
				super.onPreExecute();
			};

			protected void onPostExecute(Void result) {
				dialog.dismiss();
				super.onPostExecute(result);
				curActivity.taskOver();
				bLoadingDB = false;
			}

			@Override
			protected Void doInBackground(Void... params) {
				doLoadDB();
				return null;
			}

		}.execute();
	}

	/**
	 * The order is required: types before subtypes, because subtypes find their type by position;
	 * both before the question tables, which index subtypes; questions before history and plans,
	 * which look questions and subtypes up. readtable lists which question tables the bank has, by
	 * the name in column 1. Last, the saved resume state is read under keys prefixed with the bank
	 * name, and every bank subtype from position 1 restores its position.
	 */
	private static void doLoadDB() {
		SQLiteDatabase db = openDatabase();
		if (db != null) {
			read_type(db);
			read_subtype(db);
			Cursor result = db.rawQuery("select * from readtable", null);
			result.moveToFirst();
			ArrayList<String> plRead = new ArrayList<String>();
			while (!result.isAfterLast()) {
				plRead.add(new String(result.getString(1)));
				result.moveToNext();
			}
			result.close();

			int num = plRead.size();
			for (int i = 0; i < num; i++) {
				String table = plRead.get(i);
				if (table.equals("grammer"))
					read_grammer(db);
				else if (table.equals("article"))
					read_article(db);
			}

			db.close();
			readHistory();
			readPlan();

			if (curDB != null) {
				SharedPreferences ed = curActivity.getSharedPreferences(
						Constants.PREFERENCE_NAME, 0);
				nOldChoiceType = ed.getInt(curDB.sName + "nOldChoiceType", -1);
				nOldChoiceSubType = ed.getInt(curDB.sName
						+ "nOldChoiceSubType", -1);
				nLastType = ed.getInt(curDB.sName + "nLastType", 0);
				nLastSubType = ed.getInt(curDB.sName + "nLastSubType", 0);

				nLastQNo = ed.getInt(curDB.sName + "nLastQNo", -1);

			}
			int sz = plType.size();

			for (int i = 1; i < sz; i++) {
				ModelType dt = plType.get(i);
				int sz2 = dt.plSubType.size();
				for (int j = 1; j < sz2; j++) {
					ModelSubType st = dt.plSubType.get(j);
					st.getLastPos();
				}
			}
		}
	}

	/**
	 * Builds lesson groups from lessonunit: the name is in column 1, and columns 2 and 3 are the
	 * type and subtype positions that link the group to a subtype and its icon. Lessons rows give
	 * the unit in column 0, the title in column 1 and the file name in column 2. A row naming a
	 * missing unit is skipped without using up a store index. The icon type is the low two bits of
	 * the lesson's store byte, or 0 if the store did not load.
	 */
	private static void read_lesson(SQLiteDatabase db) {
		Cursor result = db.rawQuery("select * from lessonunit", null);
		result.moveToFirst();
		while (!result.isAfterLast()) {
			ModelGroup group = new ModelGroup(result.getString(1));
			group.nSection = units.size();
			units.add(group);
			int nt = result.getInt(2);
			int nst = result.getInt(3);
			if (nt < plType.size() && nt >= 0) {
				ModelType t = plType.get(nt);
				if (nst < t.plSubType.size() && nst >= 0) {
					group.subType = t.plSubType.get(nst);
				}
			}

			if (group.subType != null) {
				if (group.subType.nModelType == 1) {
					group.nIcon = iconword[group.subType.nIcon];
				} else {
					group.nIcon = iconline[group.subType.nIcon];
				}
			} else {
				group.nIcon = R.drawable.notype;
			}
			result.moveToNext();
		}
		result.close();
		result = db.rawQuery("select * from lesson", null);
		int sz = result.getCount();
		boolean ret = readLesson(sz);

		result.moveToFirst();
		int index = 0;
		while (!result.isAfterLast()) {
			int uid = result.getInt(0);
			if (uid < units.size()) {
				ModelGroup g = units.get(uid);
				ModelLesson l = new ModelLesson(result.getString(1), g);
				l.sFileName = result.getString(2);
				l.nIndex = index;
				l.nSection = g.nSection;
				l.nPosition = g.lessons.size();
				if (ret) {
					l.btIconType = (byte) (lesson_store[l.nIndex] & 3);
				} else {
					l.btIconType = 0;
				}
				g.lessons.add(l);
				index++;
			}
			result.moveToNext();
		}
		result.close();
	}

	/**
	 * Builds 10 groups of 20 lessons with numbered names, so group 3, lesson 5 is prefixed "3.5.",
	 * with indexes 0 to 199. The icon type comes from the low two bits of grammer_store, which
	 * must hold at least 200 bytes.
	 */
	private static void readLesson(SQLiteDatabase db) {
		int sz = 200;
		readLesson(sz);

		int n = 0;
		for (int i = 0; i < 10; i++) {
			String sn = i + 1 + ".";
			ModelGroup g = new ModelGroup(sn + "组名" + (i + 1));
			g.nIcon = iconword[i];
			units.add(g);
			for (int j = 0; j < 20; j++) {
				String ssn = sn + (j + 1) + ".";
				ModelLesson l = new ModelLesson(ssn + "课程名" + (j + 1), g);
				l.btIconType = (byte) (j % 3);
				l.sFileName = "test";
				l.nIndex = n;
				l.nSection = i;
				l.nPosition = j;
				byte val = grammer_store[n];
				l.btIconType = (byte) (val & 3);
				g.lessons.add(l);
				n++;
			}
		}
	}

	/**
	 * Reads ttype rows as id, three text columns and the unit name in column 4. Each type first
	 * gets a "random" subtype with id 0, so real subtypes start at position 1.
	 */
	private static void read_type(SQLiteDatabase db) {
		Cursor result = db.rawQuery("select * from ttype", null);
		result.moveToFirst();
		while (!result.isAfterLast()) {
			ModelType type = new ModelType(result.getInt(0),
					result.getString(1), result.getString(2),
					result.getString(3));
			type.sUnit = result.getString(4);
			plType.add(type);
			ModelSubType subType = new ModelSubType(0, type.id, 0, 0, "随机");
			type.AddSubType(subType); // all for random
			result.moveToNext();
		}
		result.close();
	}

	/**
	 * Columns are id, type value, color index, image index and name; the row's type value is used
	 * as a position in plType, so type ids must match their list order.
	 */
	private static void read_subtype(SQLiteDatabase db) {
		Cursor result = db.rawQuery("select * from subtype", null);
		result.moveToFirst();
		while (!result.isAfterLast()) {
			ModelSubType subType = new ModelSubType(result.getInt(0),
					result.getInt(1), result.getInt(2), result.getInt(3),
					result.getString(4));
			ModelType dType = plType.get(subType.nModelType);
			dType.AddSubType(subType);
			result.moveToNext();
		}
		result.close();

	}

	/**
	 * Every row, including skipped ones, uses up one index, so the store byte stays aligned with
	 * the table row. Columns are type 1, subtype 2, model 3, text 4, options 5 to 8, answer 9,
	 * typed answer 10 and detail 11. Store example: 0x32 means checked (0x10), favourite (0x20)
	 * and option 2 chosen.
	 */
	private static void read_grammer(SQLiteDatabase db) {
		int num = plType.size();
		boolean ret;
		Cursor result = db.rawQuery("select * from grammer", null);
		result.moveToFirst();
		int index = 0;
		int sz = result.getCount();
		ret = readGrammer(sz);
		while (!result.isAfterLast()) {
			int nType = result.getInt(1);
			// Rows naming a missing type or subtype are skipped but still advance index, keeping
			// the store aligned with the table rows.
			if (nType >= num) {
				result.moveToNext();
				index++;
				continue;
			}
			int nSubType = result.getInt(2);
			ModelType dtype = plType.get(nType);
			if (nSubType >= dtype.plSubType.size()) {
				result.moveToNext();
				index++;
				continue;
			}
			int nModel = result.getInt(3);
			ModelSubType stype = dtype.plSubType.get(nSubType);

			if (nModel == Constants.QUESTION_SEL) {
				ModelQSel q = new ModelQSel(index, result.getString(4), stype);
				q.sAnswer[0] = result.getString(5);
				q.sAnswer[1] = result.getString(6);
				q.sAnswer[2] = result.getString(7);
				q.sAnswer[3] = result.getString(8);
				q.nAnswer = (byte) result.getInt(9);
				q.sDetail = result.getString(11);
				if (ret) {
					byte val = grammer_store[index];
					q.bChecked = ((val & 0x10) == 0x10) ? true : false;
					q.bStore = ((val & 0x20) == 0x20) ? true : false;
					q.nCurSel = (byte) (val & 0x0f);
					if (q.bStore)
						plStore.add(q);
				} else {
					// When the grammer store file could not be read in full, each slot is reset to
					// "unanswered", so a later saveGrammer writes a valid baseline. The low nibble
					// holds the chosen option, and QUESTION_SEL_NO (0x0f) means no choice yet.
					grammer_store[index] = QUESTION_SEL_NO;
				}
			} else if (nModel == Constants.QUESTION_INPUT) {
				ModelQInput q = new ModelQInput(index, result.getString(4),
						stype);
				if (q.bStore)
					plStore.add(q);
				q.sAnswer = result.getString(10);
				q.sDetail = result.getString(11);

			}
			index++;
			result.moveToNext();
		}
		result.close();
	}

	/**
	 * Builds reading and cloze questions from article; the store bits mean the same as for
	 * grammer, without a selection. The sub-question rows in subarticle name their article in
	 * column 0, as a position in plTmp. plTmp only holds rows that passed the type checks, and
	 * rows of any other model get an empty ModelQBase so positions still line up. Without
	 * articles, subarticle is not read.
	 */
	private static void read_article(SQLiteDatabase db) {
		boolean ret;
		int num = plType.size();
		Cursor result = db.rawQuery("select * from article", null);
		result.moveToFirst();
		ArrayList<ModelQBase> plTmp = new ArrayList<ModelQBase>();
		int index = 0;
		int sz = result.getCount();
		ret = readArticle(sz);
		while (!result.isAfterLast()) {
			int nType = result.getInt(1);
			if (nType >= num) {
				result.moveToNext();
				index++;
				continue;
			}
			int nSubType = result.getInt(2);
			ModelType dtype = plType.get(nType);
			if (nSubType >= dtype.plSubType.size()) {
				result.moveToNext();
				index++;
				continue;
			}
			int nModel = result.getInt(3);
			ModelSubType stype = dtype.plSubType.get(nSubType);

			ModelQBase q;
			if (nModel == Constants.QUESTION_READ) {
				q = new ModelQRead(index, result.getString(4), stype);
				plTmp.add(q);
			} else if (nModel == Constants.QUESTION_FILL) {
				q = new ModelQFill(index, result.getString(4), stype);
				plTmp.add(q);
			} else {
				q = new ModelQBase();
				plTmp.add(q);
			}
			if (ret) {
				byte val = article_store[index];
				q.bChecked = ((val & 0x10) == 0x10) ? true : false;
				q.bStore = ((val & 0x20) == 0x20) ? true : false;
				if (q.bStore)
					plStore.add(q);
			} else {
				article_store[index] = QUESTION_SEL_NO;
			}
			index++;
			result.moveToNext();
		}
		result.close();
		num = plTmp.size();
		if (num <= 0)
			return;
		result = db.rawQuery("select * from subarticle", null);
		result.moveToFirst();
		ret = readSubArticle(result.getCount() );
		index = 0;
		while (!result.isAfterLast()) {
			int na = result.getInt(0);
			if (na >= num) {
				result.moveToNext();
				index++;
				continue;
			}
			// Sub-questions of rows that are neither reading nor cloze are dropped, but index
			// still advances so subarticle_store stays aligned.
			ModelQBase qbase = plTmp.get(na);
			if (qbase.nMode == Constants.QUESTION_READ || qbase.nMode == Constants.QUESTION_FILL) {
				ModelQSub sub = new ModelQSub(index, result.getString(1));
				sub.sAnswer[0] = result.getString(2);
				sub.sAnswer[1] = result.getString(3);
				sub.sAnswer[2] = result.getString(4);
				sub.sAnswer[3] = result.getString(5);
				sub.nAnswer = (byte) result.getInt(6);
				sub.sDetail = result.getString(7);
				if (ret) {
					// Only the chosen option is kept from a sub-question byte; its checked state
					// lives on the parent article.
					sub.nCurSel = (byte) (subarticle_store[index] & 0x0f);
				} else {
					subarticle_store[index] = QUESTION_SEL_NO;
				}
				if (qbase.nMode == Constants.QUESTION_READ)
					((ModelQRead) qbase).plSubQuestion.add(sub);
				else if (qbase.nMode == Constants.QUESTION_FILL)
					((ModelQFill) qbase).plSubQuestion.add(sub);
			}

			index++;
			result.moveToNext();
		}
		result.close();
	}

	/**
	 * Writes the stores and history files, then the preferences. Keys for the resume state carry
	 * the bank name, so each bank remembers its own place. The other keys are global, and commit
	 * writes them synchronously.
	 */
	public static void saveData() {
		if (curDB == null)
			return;
		// The choice, reading and cloze stores are saved here. The lesson store has its own save
		// method.
		saveGrammer();
		saveArticle();
		saveSubArticle();
		saveHistory();
		SharedPreferences.Editor ed = curActivity.getSharedPreferences(
				Constants.PREFERENCE_NAME, 0).edit();
		ed.putInt("curStage", curStage);
		ed.putInt("nEyed", nEyed);
		ed.putBoolean("bFirstUsePlan", bFirstUsePlan);
		ed.putBoolean("bFirstUseQuestion", bFirstUseQuestion);
		ed.putBoolean("bFirstUseLesson", bFirstUseLesson);
		ed.putBoolean("bFirstUseRead", bFirstUseRead);
		ed.putBoolean("bFirstInMain", bFirstInMain);
		ed.putInt("nShowAdHint", nShowAdHint);
		ed.putInt("nAFntSz", nAFntSz);
		ed.putInt("nQFntSz", nQFntSz);
		ed.putInt("nSFntSz", nSFntSz);
		ed.putInt(curDB.sName + "nOldChoiceType", nOldChoiceType);
		ed.putInt(curDB.sName + "nOldChoiceSubType", nOldChoiceSubType);
		ed.putInt(curDB.sName + "nLastType", nLastType);
		ed.putInt(curDB.sName + "nLastSubType", nLastSubType);
		ed.putInt(curDB.sName + "nLastQNo", nLastQNo);
		ed.putInt("nLessonViewSize", nLessonViewSize);
		ed.putInt("nLastLessonUnit", nLastLessonUnit);
		ed.putInt("nLastLesson", nLastLesson);
		ed.commit();
	}

	/**
	 * Reads the whole stream as one JSON array and appends a ModelDB for each object, using the
	 * keys dbname, dbdes, dbinf, needdown and dftplan. Banks not yet owned load their purchase
	 * flag. A JSON error stops the loop, and banks already added stay in plDB.
	 */
	private static void loadDBInf(InputStream inStream, boolean bInner) {
		InputStreamReader inputReader = new InputStreamReader(inStream);
		BufferedReader buffReader = new BufferedReader(inputReader);
		String line = "";
		String JsonStr = "";
		try {
			while ((line = buffReader.readLine()) != null)
				JsonStr += line;
		} catch (IOException e) {
		}
		try {
			buffReader.close();
		} catch (IOException e) {
		}
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(JsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				String name = jsonObject.optString("dbname");
				String des = jsonObject.optString("dbdes");
				String inf = jsonObject.optString("dbinf");
				boolean needDown = jsonObject.optBoolean("needdown");
				ModelDB db = new ModelDB(name, des, inf, needDown);
				db.bInner = bInner;
				db.sDftPlan = jsonObject.optString("dftplan");
				if (db.bOwn == false) {
					loadBuyInfo(db);
				}
				plDB.add(db);
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Removes the banks that came from newdb.json and reads that file again, so the built-in
	 * entries keep their positions and curStage still points at the same bank.
	 */
	public static void refreshDBInf() {
		int sz = plDB.size();
		ArrayList<ModelDB> plTmp = new ArrayList<ModelDB>();
		for (int i = 0; i < sz; i++) {
			ModelDB db = plDB.get(i);
			if (!db.bInner)
				plTmp.add(db);
		}
		plDB.removeAll(plTmp);
		String sPath = Constants.fileDir + "newdb.json";
		File dbfile = new File(sPath);
		if (dbfile.exists()) {
			try {
				loadDBInf(new FileInputStream(dbfile), false);
			} catch (FileNotFoundException e) {
			}

		}
	}

	/**
	 * getUID runs first, because the purchase keys read by loadBuyInfo start with MYUNIQUEID.
	 * Built-in banks come first and downloaded ones follow, so curStage indexes the combined list;
	 * an out-of-range stage leaves curDB unchanged. An nShowAdHint of 3 or more turns
	 * bFirstUseQuestion off. init runs last.
	 */
	public static void loadData() {
		getUID();

		loadBuyInfo(null);

		plDB = new ArrayList<ModelDB>();
		InputStream inStream = curActivity.getResources().openRawResource(
				R.raw.db);
		loadDBInf(inStream, true);
		String sPath = Constants.fileDir + "newdb.json";
		File dbfile = new File(sPath);
		if (dbfile.exists()) {
			try {
				loadDBInf(new FileInputStream(dbfile), false);
			} catch (FileNotFoundException e) {
			}

		}

		SharedPreferences ed = curActivity.getSharedPreferences(
				Constants.PREFERENCE_NAME, 0);
		curStage = ed.getInt("curStage", 0);
		if (curStage < plDB.size())
			curDB = plDB.get(curStage);
		nEyed = ed.getInt("nEyed", 2);
		bFirstUsePlan = ed.getBoolean("bFirstUsePlan", true);
		bFirstUseRead = ed.getBoolean("bFirstUseRead", true);
		bFirstInMain = ed.getBoolean("bFirstInMain", true);
		bFirstUseLesson = ed.getBoolean("bFirstUseLesson", true);
		nAFntSz = ed.getInt("nAFntSz", 18);
		nQFntSz = ed.getInt("nQFntSz", 20);
		nSFntSz = ed.getInt("nSFntSz", 20);
		nLessonViewSize = ed.getInt("nLessonViewSize", 100);

		nLastLessonUnit = ed.getInt("nLastLessonUnit", -1);
		nLastLesson = ed.getInt("nLastLesson", -1);

		nShowAdHint = ed.getInt("nShowAdHint", 0);
		if (nShowAdHint >= 3) {
			bFirstUseQuestion = false;
		} else {
			bFirstUseQuestion = true;
		}

		init();

	}

	/**
	 * Exact, case-sensitive name match; returns null when no bank has that name.
	 */
	public static ModelDB findDB(String dbname) {
		int num = plDB.size();
		for (int i = 0; i < num; i++) {
			ModelDB db = plDB.get(i);
			if (db.sName.equals(dbname))
				return db;
		}
		return null;
	}

	/**
	 * Builds a device string from "35", one digit per Build field (its length mod 10), the Android
	 * ID and the Wi-Fi MAC, then hashes it with MD5. Each digest byte becomes two hex digits, with
	 * a leading zero added when it is 0xF or less, so 0x0a gives "0A" after toUpperCase. The
	 * Android ID alone goes to MYDEVICEID.
	 */
	private static void getUID() {
		String szDevIDShort = "35"
				+ (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
				+ (Build.DEVICE.length() % 10)
				+ (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
				+ (Build.ID.length() % 10)
				+ (Build.MANUFACTURER.length() % 10)
				+ (Build.MODEL.length() % 10)
				+ (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
				+ (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
		String szAndroidID = Settings.Secure.getString(
				curActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		WifiManager wm = (WifiManager) curActivity.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		String szWLANMAC = wm.getConnectionInfo().getMacAddress();
		Constants.MYDEVICEID = szAndroidID;
		String szTotal = szDevIDShort + szAndroidID + szWLANMAC;
		byte[] p_md5Data = null;
		MessageDigest m = null;
		try {
			m = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		m.update(szTotal.getBytes(), 0, szTotal.length());
		p_md5Data = m.digest();
		String szUniqueID = new String();
		for (int i = 0; i < p_md5Data.length; i++) {
			int b = (0xFF & p_md5Data[i]);
			if (b <= 0xF) {
				szUniqueID += "0";
			}
			szUniqueID += Integer.toHexString(b);
		}
		Constants.MYUNIQUEID = szUniqueID.toUpperCase();
	}

	/**
	 * A null bank reads the no-ads flag; otherwise the bank's owned flag. Both keys start with
	 * MYUNIQUEID, so the flags found depend on the current device hash.
	 */
	private static void loadBuyInfo(ModelDB db) {
		SharedPreferences ed = curActivity.getSharedPreferences(
				Constants.PREFERENCE_NAME, 0);
		if (db == null) {
			String key = Constants.MYUNIQUEID + "_bNoAD";
			bNoAD = ed.getBoolean(key, false);
		} else {
			String key = Constants.MYUNIQUEID + "_" + db.sName;
			db.bOwn = ed.getBoolean(key, false);
		}
	}

	/**
	 * Mirror of loadBuyInfo, writing the flag under the same key it reads.
	 */
	public static void saveBuyInfo(ModelDB db) {
		SharedPreferences.Editor ed = curActivity.getSharedPreferences(
				Constants.PREFERENCE_NAME, 0).edit();
		if (db == null) {
			String key = Constants.MYUNIQUEID + "_bNoAD";
			ed.putBoolean(key, bNoAD);
		} else {
			String key = Constants.MYUNIQUEID + "_" + db.sName;
			ed.putBoolean(key, db.bOwn);
		}
		ed.commit();
	}

	/**
	 * saveData must run before curDB changes, because file names and preference keys use the
	 * current bank's name; clearAll then empties the old bank before loadDB fills the new one.
	 */
	public static void switchDB(ModelDB db) {
		DataCentre.saveData();
		DataCentre.clearAll();
		DataCentre.curDB = db;
		DataCentre.loadDB(false);
		DataCentre.bFromStart = true;

	}

	/**
	 * Moves curlesson to the next or previous lesson, crossing into the neighbouring group at
	 * either end. Example: forward from a group's last lesson lands on position 0 of the next
	 * group. It returns false past the first or last group, and curlesson stays unchanged.
	 */
	public static boolean pageLesson(boolean bNxt) {
		if (curlesson == null || curlesson.nSection >= units.size())
			return false;
		int nsec = curlesson.nSection;
		int npos = curlesson.nPosition;
		ModelGroup g = units.get(nsec);
		if (bNxt) {
			npos++;
			if (npos >= g.lessons.size()) {
				nsec++;
				if (nsec >= units.size())
					return false;
				g = units.get(nsec);
				npos = 0;
			}

		} else {
			npos--;
			if (npos < 0) {
				nsec--;
				if (nsec < 0)
					return false;
				g = units.get(nsec);
				npos = g.lessons.size() - 1;
			}
		}
		curlesson = g.lessons.get(npos);
		return true;
	}

}
