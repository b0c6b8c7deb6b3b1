/*
 * Lets the user pick a stage: each of the two buttons writes its stage number, 0 or 1, under
 * "curStage" in the app's private preferences. It then opens MainActivity and finishes this
 * screen.
 */
package com.pelvaza.egbank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class StageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        this.setContentView( R.layout.activity_stage );

        Button btn = findViewById( R.id.stage_mbtn );
        btn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                //本地保存当前选择的阶段
                SharedPreferences preferences = getSharedPreferences( Constants.PREFERENCE_NAME, Context.MODE_PRIVATE );
                SharedPreferences.Editor editor = preferences.edit();
                // commit writes synchronously, so the stage is stored before MainActivity starts.
                editor.putInt( "curStage", 0 );
                editor.commit();
                Intent intent = new Intent(StageActivity.this, MainActivity.class);
                startActivity(intent);
                // finish removes this screen, so pressing back from MainActivity does not return
                // to it.
                finish();
            }
        } );

        Button btn1 = findViewById( R.id.stage_hbtn );
        btn1.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                //本地保存当前选择的阶段
                SharedPreferences preferences = getSharedPreferences( Constants.PREFERENCE_NAME, Context.MODE_PRIVATE );
                SharedPreferences.Editor editor = preferences.edit();
                // Same steps as the first button, storing stage 1.
                editor.putInt( "curStage", 1 );
                editor.commit();
                Intent intent = new Intent(StageActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        } );
    }
}
