/*
 * An ImageView that holds a set of FrameLayout params and reapplies them when an animation ends,
 * so those params fix its final place.
 */
package com.pelvaza.egbank.metro;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MovableTabView extends ImageView {

    //旧的LayoutParams
    private FrameLayout.LayoutParams mLP;


    public MovableTabView(Context context) {
        super(context);
    }

    public void setLP(FrameLayout.LayoutParams lp) {
        this.mLP = lp;
    }


    @Override
    protected void onAnimationEnd() {
        // Fix the position
        this.setLayoutParams(mLP);
        super.onAnimationEnd();
    }
}
