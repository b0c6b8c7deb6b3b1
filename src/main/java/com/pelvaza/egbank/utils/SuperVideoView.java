/*
 * A VideoView whose register method attaches a MediaController anchored to the view and a prepared
 * listener that calls start().
 */
package com.pelvaza.egbank.utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * A VideoView with playback controls that starts playing as soon as its video is ready.
 */
public class SuperVideoView extends VideoView {

    public SuperVideoView(Context context) {
        super(context);
    }

    public SuperVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * register has to be called before the video is prepared, or its prepared listener misses the
     * event and playback does not begin on its own.
     */
    public void register(Activity activity) {
        MediaController controller = new MediaController(activity);
        controller.setAnchorView(this);
        setMediaController(controller);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                start();
            }
        });
    }
}
