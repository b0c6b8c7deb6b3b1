/*
 * Shows a product name, a price prefixed with ¥, an info text and an image, with buttons that call
 * optional zfb, wx and cancel listeners. It extends Dialog directly and animates itself: onStart
 * plays the modal-in animation and the icon animation. Every close goes through
 * dismissWithAnimation, which disables the buttons and plays the modal-out animation. Only when
 * that animation ends are the content hidden and Dialog's own cancel or dismiss run on a posted
 * runnable. The wx button is hidden at creation, so only zfb and cancel can be tapped.
 */
package com.pelvaza.egbank;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvaza.egbank.alertdlg.OptAnimationLoader;

public class DialogBuy extends Dialog implements View.OnClickListener {
    private TextView mPNameText;
    private TextView mPPriceText;
    private Button mBuy_cancel;
    private Button mBuy_wx;
    private Button mBuy_zfb;
    private OnBuyClickListener mCancelClickListener = null;
    private OnBuyClickListener mBuyZFBClickListener = null;
    private OnBuyClickListener mBuyWXClickListener = null;

    private ImageView mBuyIcon;
    private AnimationSet mBuyXInAnim;

    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private View mDialogView;

    /**
     * Set by each close request; after the out animation it selects super.cancel, which also
     * reaches any cancel listener, or plain super.dismiss.
     */
    private boolean mCloseFromCancel;
    public Object obj = null;
    public boolean bHideSys = false;
    public Activity acParent;
    private String sBook;
    private String sPrice;
    private String sInf;
    /**
     * A drawable resource id, passed to setImageResource.
     */
    private int imageurl;
    public interface OnBuyClickListener {
        void onClick(DialogBuy alertDialog);
    }
    public DialogBuy(Activity context, String BookName, String Inf, String price, int ImageUrl, boolean hidesys) {
        super(context, R.style.dialog_normal_style);
        acParent = context;
        sBook = BookName;
        sInf = Inf;
        sPrice = price;
        imageurl = ImageUrl;
        bHideSys = hidesys;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_buy);
        // The content view is the target of both modal animations and is the view hidden when the
        // out animation ends.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mPNameText = findViewById(R.id.buydialog_pname);
        mPNameText.setText(sBook);
        mPPriceText = findViewById(R.id.buydialog_pprice);
        mPPriceText.setText("¥ "+sPrice);
        TextView mPMarkText = findViewById(R.id.buydialog_pmark);
        mPMarkText.setText(sInf);
        mBuy_zfb = findViewById(R.id.buydialog_buy_zfb);
        mBuy_wx = findViewById(R.id.buydialog_buy_wx);
        mBuy_cancel = findViewById(R.id.buydialog_cancel);
        mBuy_zfb.setOnClickListener(this);
        mBuy_wx.setOnClickListener(this);
        mBuy_cancel.setOnClickListener(this);
        mBuy_wx.setVisibility(View.GONE);

        mBuyIcon = findViewById(R.id.buydialog_image);
        mBuyIcon.setImageResource(imageurl);

        mBuyXInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.error_x_in);
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden first so the content stays out of sight until the real close runs.
                mDialogView.setVisibility(View.GONE);
                // Posted so the real close runs on a later pass of the view's queue, after this
                // animation callback has returned.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            DialogBuy.super.cancel();
                        } else {
                            DialogBuy.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public DialogBuy setCancelClickListener(OnBuyClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public DialogBuy setBuyZFBClickListener(OnBuyClickListener listener) {
        mBuyZFBClickListener = listener;
        return this;
    }

    public DialogBuy setBuyWXClickListener(OnBuyClickListener listener) {
        mBuyWXClickListener = listener;
        return this;
    }

    /**
     * super.onStart is not called; this hides the system bars when asked, then plays the open
     * animation and the icon animation together.
     */
    @Override
    protected void onStart() {
        if (bHideSys) MyTool.hideBottomUIMenu(this);
        mDialogView.startAnimation(mModalInAnim);
        playAnimation();
    }

    /**
     * The real Dialog.cancel() will be invoked async-ly after the animation finishes.
     */
    @Override
    public void cancel() {
        // Dialog routes back-key and outside-touch cancels through cancel(), so they also play the
        // out animation.
        dismissWithAnimation(true);
    }

    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(boolean fromCancel) {
        // No button answers while the dialog closes, so a second tap starts no second payment.
        mBuy_zfb.setEnabled(false);
        mBuy_wx.setEnabled(false);
        mBuy_cancel.setEnabled(false);
        mCloseFromCancel = fromCancel;
        mDialogView.startAnimation(mModalOutAnim);
    }

    private void playAnimation() {
        mBuyIcon.startAnimation(mBuyXInAnim);
    }

    @Override
    public void onClick(View v) {

        // Each listener runs before the out animation starts, while the dialog is still showing; a
        // missing listener just skips to the close.
        if (v.getId() == R.id.buydialog_cancel) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(this);
            }
            dismissWithAnimation();
        } else if (v.getId() == R.id.buydialog_buy_zfb) {
            if (mBuyZFBClickListener != null) {
                mBuyZFBClickListener.onClick(this);
            }
            dismissWithAnimation();
        } else if (v.getId() == R.id.buydialog_buy_wx) {
            if (mBuyWXClickListener != null) {
                mBuyWXClickListener.onClick(this);
            }
            dismissWithAnimation();
        }

    }
}
