/*
 * Fills a metro-style tile list from CourseBean entries and turns a tile press into the matching
 * screen. getView binds each bean's icon, name and background to a reused item_metro view through
 * a ViewHolder, and attaches a listener that passes the bean's mySubType to openQuestion.
 * openQuestion opens the fixed screens for database choice, help and plan setup directly. For
 * other entries it records or restores the last choice in DataCentre's static fields. It then asks
 * DataCentre to set the current sub type and fetch the next question, and starts the question
 * activity that fits that question's mode.
 */
package com.pelvaza.egbank.metro;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvaza.egbank.Constants;
import com.pelvaza.egbank.DBSelActivity;
import com.pelvaza.egbank.DataCentre;
import com.pelvaza.egbank.ModelPlan;
import com.pelvaza.egbank.ModelSubType;
import com.pelvaza.egbank.ModelType;
import com.pelvaza.egbank.MyTool;
import com.pelvaza.egbank.PlanActivity;
import com.pelvaza.egbank.QFillActivity;
import com.pelvaza.egbank.QReadActivity;
import com.pelvaza.egbank.QSelActivity;
import com.pelvaza.egbank.R;
import com.pelvaza.egbank.WebViewActivity;
import com.pelvaza.egbank.alertdlg.SweetAlertDialog;

import java.util.List;

public class CourseAdapter extends BaseAdapter {
    private Activity context;
    private List<CourseBean> courseBeans;


    /**
     * The list is kept by reference, so getCount and getItem read whatever the caller's list holds
     * at the time they are called.
     */
    public CourseAdapter(List<CourseBean> courseBeans, Activity context) {
        super();
        this.courseBeans = courseBeans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return courseBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return courseBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only stays tied to a bean while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Held final so the listener made below opens this position's sub type, even when the view
        // is later reused for another position.
        final CourseBean courseBean = courseBeans.get(position);
        LayoutInflater mInflater = context.getLayoutInflater();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_metro, null);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.image);
            holder.textView = convertView.findViewById(R.id.text);
            holder.rl= convertView.findViewById(R.id.rl);

            Log.i("getView","+++++:list"
                    +position+",width"+holder.rl.getLayoutParams().width);

            // Storing the holder on the view lets a reused convertView skip the findViewById
            // lookups in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A zero image resource means no icon and no name, as on a new view, so a recycled view's
        // are cleared.
        if (courseBean.getImageView() != 0) {
            holder.imageView.setBackgroundResource(courseBean.getImageView());
            holder.textView.setText(courseBean.getFunctionName());

        } else {
            holder.imageView.setBackgroundResource(0);
            holder.textView.setText("");
        }

        // Set on every bind, new or reused, so no tile keeps an earlier bean's background.
        holder.rl.setBackgroundResource(courseBean.getBackgroundColor());

        convertView.setPadding(2,2,2,2);

        // A new listener replaces the one a reused view carried, so a press follows the bean bound
        // last.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            openQuestion(courseBean.mySubType);
            }
        });


        return convertView;
    }

    /**
     * Caches the three child views of one inflated item_metro view; one holder is made per
     * inflated view and reused with it.
     */
    public class ViewHolder {
        // 背景图
        public LinearLayout rl;
        // 功能名称
        public TextView textView;
        // 功能图标
        public ImageView imageView;
    }

    /**
     * The TYPE0 entries DBSEL, HELP and PLANSET only start their own activity and return, leaving
     * the remembered choice untouched. Every other entry except CONTINUE stores its model type and
     * id in DataCentre. CONTINUE reads those stored values back to find the entry to resume. After
     * that, setCurSubType decides whether there is anything to answer.
     */
    public void openQuestion(ModelSubType subType){
        Intent in = null;
        // the entry that was clicked, kept while subType may be replaced below
        ModelSubType clickedType = subType;

        if (subType.nModelType == Constants.TYPE0) {
            if (subType.id == Constants.TYPE0_DBSEL) {
                in = new Intent();
                in.setClass(context, DBSelActivity.class);
                context.startActivity(in);
                return;
            }
            if (subType.id == Constants.TYPE0_HELP) {
                String uriStr = "file:///android_asset/readme.html";
                in = new Intent();
                in.setClass(context, WebViewActivity.class);
                in.putExtra("uri", uriStr);
                in.putExtra("from", "MainActivity");
                context.startActivity(in);
                return;
            }
            if (subType.id == Constants.TYPE0_PLANSET) {
                in = new Intent();
                in.setClass(context, PlanActivity.class);
                context.startActivity(in);
                return;
            }

            // CONTINUE later reads these back as list indices: nOldChoiceType into
            // DataCentre.plType and nOldChoiceSubType into that type's plSubType.
            if (subType.id != Constants.TYPE0_CONTINUE) {
                DataCentre.nOldChoiceType = subType.nModelType;
                DataCentre.nOldChoiceSubType = subType.id;
            } else {//上次做的题
                subType = null;
                int sz = DataCentre.plType.size();
                // A negative or out-of-range stored choice leaves subType null. For example, with
                // three types in plType, a stored type of 3 fails the sz check and ends at the
                // message below.
                if (DataCentre.nOldChoiceType < 0
                        || DataCentre.nOldChoiceSubType < 0
                        || DataCentre.nOldChoiceType >= sz
                ) {
                } else {
                    ModelType dt = DataCentre.plType.get(DataCentre.nOldChoiceType);
                    // The sub type index is checked against the chosen type's own list size, since
                    // each type can hold a different number of sub types.
                    if (DataCentre.nOldChoiceSubType < dt.plSubType.size()) {
                        subType = dt.plSubType.get(DataCentre.nOldChoiceSubType);
                    }
                }

                // A remembered TYPE0 entry that only opens a screen has no questions to resume, so
                // it is treated as missing too.
                if (subType != null && subType.nModelType == Constants.TYPE0) {
                    if ((subType.id == Constants.TYPE0_DBSEL) || (subType.id == Constants.TYPE0_HELP) || (subType.id == Constants.TYPE0_PLANSET)) {
                        subType = null;
                    }
                }

                if (subType == null) {
                    MyTool.showMessage(context, "提示", "无法继续上次操作！", false);
                    return;
                }
            }
        } else {
            // Non-TYPE0 entries are always remembered, so CONTINUE can reopen them.
            DataCentre.nOldChoiceType = subType.nModelType;
            DataCentre.nOldChoiceSubType = subType.id;
        }

        // If setCurSubType returns false, the sub type had nothing to serve, and the branch below
        // explains why.
        if (!DataCentre.setCurSubType(subType)) {
            // For ordinary types the user may reset. Confirming clears the sub type's checked
            // state and calls openQuestion again with it, which records it afresh and retries
            // setCurSubType.
            if (subType.nModelType != Constants.TYPE0) {
                SweetAlertDialog dlg = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE, false);
                dlg.setTitleText("提示");
                dlg.setContentText("该类型的题目都已做完！\n是否清除记录，重新开始？");
                dlg.setConfirmText("确定");
                dlg.setCancelText("取消");
                // The sub type rides on the dialog's object field, so the confirm listener reads
                // it back from the dialog it receives.
                dlg.object = subType;
                dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        ModelSubType s = (ModelSubType) sweetAlertDialog.object;
                        if (s != null) {
                            s.clearChecked();
                            openQuestion(s);
                        }
                    }
                });

                dlg.show();
            } else {
                // Ids from TYPE0_DEF_NUM upward name plans, and the plan index is the id minus
                // TYPE0_DEF_NUM. The first plan therefore has id TYPE0_DEF_NUM and index 0.
                if (subType.id >= Constants.TYPE0_DEF_NUM) {
                    ModelPlan p = DataCentre.plPlan.get(subType.id - Constants.TYPE0_DEF_NUM);
                    // Three cases are told apart in order: a plan with no items, a plan for which
                    // checkHaveLeft is true, and otherwise a finished plan named by des[nType].
                    if (p.plItem.size() == 0) {
                        MyTool.showMessage(context, "提示", "该任务尚未制定内容！\n请点击左上角修订按钮进入任务制定。", false);
                    } else if (p.checkHaveLeft()) {
                        MyTool.showMessage(context, "提示", "某些类型题目已不够组成该任务！\n请复位题目或更换题库", false);
                    } else
                        MyTool.showMessage(context, "提示", p.des[p.nType] + "已完成！", false);
                } else if (subType.id == Constants.TYPE0_TODAY) {//error
                    MyTool.showMessage(context, "提示", "今日尚无错题！", false);
                } else if (subType.id == Constants.TYPE0_LASTTIME) {//上次
                    MyTool.showMessage(context, "提示", "上次无错题！", false);
                } else if (subType.id == Constants.TYPE0_FAVORITE) {//favor
                    MyTool.showMessage(context, "提示", "您尚未收藏题目！", false);
                } else {
                    MyTool.showMessage(context, "提示", "恭喜！题目均已做完！\n请选择其他题库或进入具体模块清除！", false);
                }

            }
        } else {
            // clickedType is tested, not subType, since for CONTINUE subType was swapped for the
            // restored entry.
            if ((clickedType.nModelType == Constants.TYPE0) && (clickedType.id == Constants.TYPE0_CONTINUE) && (!DataCentre.isTestMode()))
            {//把上次的题放到前面
                DataCentre.addLastQuestion();
            }

            // getNxtQuestion must succeed before curQuestion is read. Its nMode then picks which
            // of the three question activities starts.
            if (!DataCentre.getNxtQuestion()) {
                MyTool.showMessage(context, "提示", "该类型的题目都已做完！", false);
            } else {
                if (DataCentre.curQuestion != null) {
                    if (DataCentre.curQuestion.nMode == Constants.QUESTION_SEL) {
                        in = new Intent(context, QSelActivity.class);
                    } else if (DataCentre.curQuestion.nMode == Constants.QUESTION_READ) {
                        in = new Intent(context, QReadActivity.class);
                    } else   if (DataCentre.curQuestion.nMode == Constants.QUESTION_FILL) {
                        in = new Intent(context, QFillActivity.class);
                    }

                    // A mode other than SEL, READ or FILL leaves in null, so nothing starts and no
                    // message is shown.
                    if (in != null)
                        context.startActivity(in);
                }
            }

        }
    }
}
