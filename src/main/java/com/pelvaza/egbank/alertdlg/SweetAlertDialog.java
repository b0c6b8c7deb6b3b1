/*
 * Shows an alert with a title, a text and a confirm button, plus an optional cancel button.
 * Setters store their values in fields and call refreshViews, which reaches the views only after
 * onCreate has bound them. onCreate then calls refreshViews itself, so values set before show()
 * still appear. onCreate picks the icon from the type, and onStart optionally hides the navigation
 * bar and plays modal_in. A click goes to the matching listener, or dismisses the alert with
 * modal_out when that listener is not set.
 */
package com.pelvaza.egbank.alertdlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvaza.egbank.MyTool;
import com.pelvaza.egbank.R;

/**
 * The app's alert: a title, a text and up to two buttons, with an icon that tells its type apart.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * No constant has the value 4; any type other than ERROR_TYPE, SUCCESS_TYPE or WARNING_TYPE
     * hides the icon.
     */
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    /**
     * Left for callers to attach their own data; nothing in this class reads it.
     */
    public Object object;

    private int mType;
    private boolean mHideSys;
    private String mTitleText;
    private String mContentText;
    /**
     * The confirm label used unless setConfirmText changes it.
     */
    private String mConfirmText = "确定";
    private String mCancelText;
    /**
     * The cancel button stays hidden until setCancelText or setCancelClickListener is called;
     * hideCancelBtn hides it again.
     */
    private boolean mShowCancel = false;
    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;

    private TextView mTitleView;
    private TextView mContentView;
    private Button mConfirmButton;
    private Button mCancelButton;

    public SweetAlertDialog(Context context, int type, boolean hideSys) {
        super(context, R.style.dialog_normal_style);
        mType = type;
        mHideSys = hideSys;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        mTitleView = findViewById(R.id.alert_title);
        mContentView = findViewById(R.id.alert_content);
        mConfirmButton = findViewById(R.id.alert_confirm);
        mCancelButton = findViewById(R.id.alert_cancel);
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);

        ImageView icon = findViewById(R.id.alert_icon);
        if (mType == ERROR_TYPE) {
            icon.setImageResource(R.drawable.wrong);
        } else if (mType == SUCCESS_TYPE) {
            icon.setImageResource(R.drawable.ok);
        } else if (mType == WARNING_TYPE) {
            icon.setImageResource(R.drawable.btn_submit);
        } else {
            icon.setVisibility(View.GONE);
        }
        // A progress alert hides its icon in the branch above and loses its confirm button here;
        // refreshViews never sets the confirm button's visibility, so it stays hidden.
        if (mType == PROGRESS_TYPE) {
            findViewById(R.id.alert_progress).setVisibility(View.VISIBLE);
            mConfirmButton.setVisibility(View.GONE);
        }
        refreshViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mHideSys) MyTool.hideBottomUIMenu(this);
        OptAnimationLoader.modalIn(this);
    }

    /**
     * Fills the views; before onCreate there are none yet, and onCreate fills them.
     */
    private void refreshViews() {
        // mTitleView is null until onCreate has run, so any setter called before show() only
        // stores its value.
        if (mTitleView == null) return;
        mTitleView.setText(mTitleText);
        mContentView.setText(mContentText);
        // A null content text hides the text view, while an empty string keeps it shown.
        mContentView.setVisibility(mContentText == null ? View.GONE : View.VISIBLE);
        mConfirmButton.setText(mConfirmText);
        mCancelButton.setText(mCancelText);
        mCancelButton.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        refreshViews();
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        refreshViews();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        refreshViews();
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        mShowCancel = true;
        refreshViews();
        return this;
    }

    /**
     * Unlike setCancelClickListener, this does not change which buttons are visible.
     */
    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        mShowCancel = true;
        refreshViews();
        return this;
    }

    public SweetAlertDialog hideCancelBtn() {
        mShowCancel = false;
        refreshViews();
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the confirm button is treated as cancel.
        OnSweetClickListener listener = v == mConfirmButton ? mConfirmClickListener : mCancelClickListener;
        // A listener that is set replaces the default dismiss, so it must close the dialog itself
        // if that is wanted.
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismissWithAnimation();
        }
    }

    /**
     * The real dismiss follows once modal_out has played.
     */
    public void dismissWithAnimation() {
        OptAnimationLoader.modalOut(this);
    }
}
