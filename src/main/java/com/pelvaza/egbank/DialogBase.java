package com.pelvaza.egbank;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.pelvaza.egbank.alertdlg.OptAnimationLoader;

/**
 * Base of the app's own dialogs: opens with modal_in, closes with modal_out, and hands each click
 * to clicked().
 */
public class DialogBase extends Dialog implements View.OnClickListener {
    protected Activity parent;

    public DialogBase(Activity ac) {
        // Uses the same style as SweetAlertDialog.
        super(ac, R.style.dialog_normal_style);
        parent = ac;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so the opening animation plays each time.
        OptAnimationLoader.modalIn(this);
    }

    @Override
    public void onClick(View v) {
        clicked(v);
    }

    /**
     * Subclasses override this. By default a click does nothing.
     */
    protected void clicked(View v) {
    }

    /**
     * The real dismiss follows once modal_out has played.
     */
    public void dismissWithAnimation() {
        OptAnimationLoader.modalOut(this);
    }
}
