package com.pelvaza.egbank.alertdlg;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelvaza.egbank.R;

public class OptAnimationLoader {

    /**
     * The animation of an anim resource; a &lt;set&gt; resource gives an AnimationSet.
     */
    public static Animation loadAnimation(Context context, int id) {
        // Throws Resources.NotFoundException if id is not an anim resource.
        return AnimationUtils.loadAnimation(context, id);
    }

    /** Plays modal_in on a dialog's content. */
    public static void modalIn(Dialog dialog) {
        content(dialog).startAnimation(loadAnimation(dialog.getContext(), R.anim.modal_in));
    }

    /** Plays modal_out on a dialog's content, then dismisses the dialog. */
    public static void modalOut(final Dialog dialog) {
        Animation out = loadAnimation(dialog.getContext(), R.anim.modal_out);
        View view = content(dialog);
        view.startAnimation(out);
        // The dismiss is posted on the content view and runs on the main thread once the
        // animation's duration has passed. A zero duration dismisses on the next loop.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, out.getDuration());
    }

    private static View content(Dialog dialog) {
        // Needs the dialog's window, so it is used only once the dialog is shown.
        return dialog.getWindow().getDecorView().findViewById(android.R.id.content);
    }
}
