/*
 * Plays a fixed page address in the SuperVideoView from layout activity_video, registering the
 * activity with the view before setting the path.
 */
package com.pelvaza.egbank;

import android.app.Activity;
import android.os.Bundle;

import com.pelvaza.egbank.utils.SuperVideoView;

public class VideoActivity extends Activity {
    private SuperVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        videoView = findViewById(R.id.container);
        videoView.register(this);
        String spath = "http://v.youku.com/v_show/id_XMzcwNzQxMTcxMg==.html?spm=a2h3j.8428770.3416059.1";
        if(!spath.equals("")){
            videoView.setVideoPath(spath);
        }
    }
}
