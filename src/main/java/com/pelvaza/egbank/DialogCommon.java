/*
 * Shows a dialog with a title, up to fifteen option buttons taken from a string array, an optional
 * text-entry row and a cancel button, and reports the choice through OnSelClickListener.
 * setEditTxt, setEditType and setClickListener must run before the dialog is first shown, because
 * onCreate reads their fields once. onStart plays an entry animation, and cancel and
 * dismissWithAnimation play an exit animation whose end listener performs the real Dialog cancel
 * or dismiss. Option clicks report the button's index with empty text, while the entry row reports
 * 255 with the typed text.
 */
package com.pelvaza.egbank;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvaza.egbank.alertdlg.OptAnimationLoader;

import java.util.ArrayList;

public class DialogCommon extends Dialog implements View.OnClickListener
{
    private String sTitle;
    private String[] itemNames;
    private String editItemName;
    private String editItemHint;
    private boolean bHideSys=true;
    private Button editButton;
    private EditText editTxt;
    private Activity parent;


    /**
     * Must equal the length of itemID, since both loops in onCreate index itemID up to this bound.
     */
    private final int maxItemNum =15;

    private int[] itemID ={
    R.id.commondlg_btn0,
    R.id.commondlg_btn1,
    R.id.commondlg_btn2,
    R.id.commondlg_btn3,
    R.id.commondlg_btn4,
    R.id.commondlg_btn5,
    R.id.commondlg_btn6,
    R.id.commondlg_btn7,
    R.id.commondlg_btn8,
    R.id.commondlg_btn9,
    R.id.commondlg_btn10,
    R.id.commondlg_btn11,
    R.id.commondlg_btn12,
    R.id.commondlg_btn13,
    R.id.commondlg_btn14
    };
    public interface  OnSelClickListener
    {
        void onClick(int nSelPos,String text);
    }

    private ArrayList<Button> plButtons;
    private OnSelClickListener mClickListener=null;

    public void setEditTxt(String sTxt,String sHint)
    {
        editItemName =sTxt;
        editItemHint =sHint;
    }

    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;

    /**
     * Set by dismissWithAnimation and read when the exit animation ends, to choose between the
     * real cancel and dismiss.
     */
    private boolean mCloseFromCancel;

    public DialogCommon(Activity pa,String title, String[] items,boolean hidesys) {
        super(pa, R.style.dialog_normal_style);
        parent=pa;
        itemNames =items;
        sTitle =title;
        bHideSys=hidesys;
        m_nImeOp= EditorInfo.IME_ACTION_DONE;
        m_nInputType= InputType.TYPE_CLASS_TEXT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);

        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);

        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDialogView.setVisibility(View.GONE);
                // The real close is posted rather than run inside the animation callback, so it
                // happens after the callback returns.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            // Calls Dialog.cancel directly; calling the overridden cancel here
                            // would start the exit animation again instead of closing.
                            DialogCommon.super.cancel();
                        } else {
                            DialogCommon.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });



        TextView tv=findViewById(R.id.commondlg_title);
        tv.setText(sTitle);
        Button btn;

        plButtons=new ArrayList<>();
        int num= itemNames.length;
        // Extra items are dropped: with 20 names, only the first 15 get buttons.
        if (num>=maxItemNum) num=maxItemNum;

        int i;
        for (i=0;i<num;i++)
        {
            btn=findViewById(itemID[i]);
            btn.setOnClickListener(this);
            plButtons.add(btn);
            btn.setText(itemNames[i]);
        }
        // Hides the unused buttons; with 3 names, buttons 3 to 14 are set to GONE.
        for (;i<maxItemNum;i++)
        {
            btn=findViewById(itemID[i]);
            btn.setVisibility(View.GONE);
        }

        editButton=findViewById(R.id.commondlg_laybtn);

        // A null name means setEditTxt was never called, so the whole entry row is hidden and
        // editTxt stays null.
        if (editItemName ==null)
        {
            LinearLayout lay=findViewById(R.id.commondlg_layout);
            lay.setVisibility(View.GONE);
        }
        else
        {
            editTxt=findViewById(R.id.commondlg_layedit);
            editTxt.setImeOptions(m_nImeOp);
            editTxt.setHint(editItemHint);
            editTxt.setInputType(m_nInputType);
            editTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Pressing the configured IME action acts like tapping the entry button;
                    // returning false leaves the keyboard's default handling in place.
                    if (actionId == m_nImeOp) {
                        onClick(editButton);
                    }
                    return false;
                }
            });


            editButton=findViewById(R.id.commondlg_laybtn);
            editButton.setText(editItemName);
            editButton.setOnClickListener(this);
        }

        btn=findViewById(R.id.commondlg_cancel);
        btn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });



    }


    public DialogCommon setClickListener (OnSelClickListener listener)
    {
        this.mClickListener = listener;
        return this;
    }


    @Override
    protected void onStart()
    {
        if (bHideSys) MyTool.hideBottomUIMenu(this);
        mDialogView.startAnimation(mModalInAnim);
    }

    @Override
    public void cancel() {
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(boolean fromCancel) {

        // Hides the parent activity's system UI when bHideSys is set, then records which close
        // path the animation listener should take.
        if (bHideSys) MyTool.hideBottomUIMenu(parent);

        mCloseFromCancel = fromCancel;
        mDialogView.startAnimation(mModalOutAnim);
    }

    @Override
    public void onClick(View v) {
        if (v==editButton)
        {
            cancel();
            // 255 lies outside the option indices 0 to 14, so the listener can tell typed text
            // from a chosen option.
            mClickListener.onClick(255,editTxt.getText().toString());
        }
        else
        {
            // Finds the clicked option by identity; the matching index i is the position in
            // itemNames, so the third name reports 2.
            int num=plButtons.size();
            for (int i=0;i<num;i++)
            {
                Button btn= plButtons.get(i);
                if (btn==v)
                {
                    cancel();
                    mClickListener.onClick(i,"");
                    break;
                }
            }
        }
    }


    private int m_nImeOp;
    private int m_nInputType;
    /**
     * The constructor defaults are IME_ACTION_DONE and TYPE_CLASS_TEXT; the IME value also decides
     * which editor action triggers the entry button.
     */
    public void setEditType(int nImeOp,int inputType)
    {
        m_nImeOp=nImeOp;
        m_nInputType=inputType;
    }

}
