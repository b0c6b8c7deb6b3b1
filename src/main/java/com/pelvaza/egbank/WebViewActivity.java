/*
 * Shows the page whose address arrives in the intent extra "uri" in a WebView with JavaScript
 * enabled, with a top-bar back button that closes the activity.
 */
package com.pelvaza.egbank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.io.File;

public class WebViewActivity extends Activity {
    public String sfrom = "";
    public String stmp = "";
    private Boolean bShowAD=false;

    private ViewGroup bannerContainer = null;
    private Handler showIADTimer = null;
    private Runnable showIADTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.activity_web_view);

        View topbar = this.findViewById(R.id.web_topbar);
        Button btn = topbar.findViewById(R.id.web_backbutton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });

        // 获取intent中的数据，注意类型和key
        Intent intent = getIntent();   // 获取已有的intent对象
        // The extra is read as a Serializable and cast, so the sender must put a String under this
        // key.
        String uri = (String)intent.getSerializableExtra("uri");
        WebView wView = findViewById(R.id.webview);
        WebSettings wSet = wView.getSettings();
        wSet.setJavaScriptEnabled(true);

        // Returning true after loadUrl keeps every followed link inside this WebView instead of
        // passing it to another app.
        wView.setWebViewClient(new WebViewClient() {
            @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url){
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                }
            });

        wView.loadUrl(uri);

        if(bShowAD) {
        }
    }
    /**
     * Deletes the cache file named by stmp when a name is set; an empty name means there is no
     * file to remove.
     */
    @Override
    public void onDestroy(){
        showIADTimer = null;
        if (!stmp.equals("")) {
            File ftmp = new File(this.getCacheDir().getAbsolutePath(), stmp);
            ftmp.delete();
        }
        super.onDestroy();
    }

}
