package com.pelvaza.egbank;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;

import com.pelvaza.egbank.alertdlg.OptAnimationLoader;

/**
 * Base of the app's own dialogs: opens with modal_in, closes with modal_out, and hands each click
 * to clicked().
 */
public class DialogBase extends Dialog implements View.OnClickListener {
    protected Activity parent;

    public DialogBase(Activity ac) {
        super(ac, R.style.dialog_normal_style);
        parent = ac;
    }

    @Override
    protected void onStart() {
        super.onStart();
        contentView().startAnimation(OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in));
    }

    @Override
    public void onClick(View v) {
        clicked(v);
    }

    protected void clicked(View v) {
    }

    /**
     * The real dismiss follows once modal_out has played.
     */
    public void dismissWithAnimation() {
        Animation out = OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        View view = contentView();
        view.startAnimation(out);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogBase.super.dismiss();
            }
        }, out.getDuration());
    }

    private View contentView() {
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }
}
