/*
 * Edits the background color choice and three font sizes stored in DataCentre. Opening marks the
 * current background from DataCentre.nEyed and sets three seek bars to the range 0..maxFnt with
 * the stored sizes. Image taps and seek drags change only the dialog's preview, meaning nSelIm and
 * the sample labels. Confirm copies the preview into DataCentre and calls the listener. Default
 * resets the preview without closing, and cancel closes with DataCentre untouched.
 */
package com.pelvaza.egbank;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class DialogBGSet extends DialogBase {
    private OnSelClickListener mClickListener = null;
    ImageView bgim1;
    ImageView bgim2;
    ImageView bgim3;
    ImageView bgim4;
    TextView afnt;
    TextView qfnt;
    TextView sfnt;
    TextView afnts;
    TextView qfnts;
    TextView sfnts;
    SeekBar aSeek;
    SeekBar qSeek;
    SeekBar sSeek;
    Activity curCnt;
    /**
     * Selected background, 0..3 for the four images; written to DataCentre.nEyed only on confirm.
     */
    int nSelIm;
    public interface OnSelClickListener {
        void onConfirm();
    }
    public DialogBGSet(Activity ac) {
        super(ac);
        curCnt = ac;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_bgset);
        bgim1 = findViewById(R.id.bgsetdlg_im1);
        bgim2 = findViewById(R.id.bgsetdlg_im2);
        bgim3 = findViewById(R.id.bgsetdlg_im3);
        bgim4 = findViewById(R.id.bgsetdlg_im4);
        //背景颜色修改
        refreshIm(DataCentre.nEyed);
        bgim1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshIm(0);
            }
        });
        bgim2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshIm(1);
            }
        });
        bgim3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshIm(2);
            }
        });
        bgim4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshIm(3);
            }
        });
        //字体大小修改
        afnt = findViewById(R.id.bgsetdlg_albl);
        qfnt = findViewById(R.id.bgsetdlg_qlbl);
        sfnt = findViewById(R.id.bgsetdlg_slbl);
        afnts = findViewById(R.id.bgsetdlg_albls);
        qfnts = findViewById(R.id.bgsetdlg_qlbls);
        sfnts = findViewById(R.id.bgsetdlg_slbls);
        aSeek = findViewById(R.id.bgsetdlg_aseek);
        qSeek = findViewById(R.id.bgsetdlg_qseek);
        sSeek = findViewById(R.id.bgsetdlg_sseek);
        aSeek.setMax(DataCentre.maxFnt);
        aSeek.setProgress(DataCentre.nAFntSz);
        qSeek.setMax(DataCentre.maxFnt);
        qSeek.setProgress(DataCentre.nQFntSz);
        sSeek.setMax(DataCentre.maxFnt);
        sSeek.setProgress(DataCentre.nSFntSz);
        // The fromUser guard keeps programmatic setProgress calls, such as the clamp in
        // refreshFntTxt or the default button, from re-entering here.
        sSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser)
                    refreshFntTxt(2, progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        qSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser)
                    refreshFntTxt(1, progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        aSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser)
                    refreshFntTxt(0, progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        // Draws the initial sample labels and raises any stored size below minFnt on its bar.
        refreshFntTxt(0, DataCentre.nAFntSz);
        refreshFntTxt(1, DataCentre.nQFntSz);
        refreshFntTxt(2, DataCentre.nSFntSz);

        Button confirmBtn = findViewById(R.id.bgsetdlg_confirm);
        confirmBtn.setOnClickListener(this);
        Button cancelBtn = findViewById(R.id.bgsetdlg_cancel);
        cancelBtn.setOnClickListener(this);
        Button defaultBtn = findViewById(R.id.bgsetdlg_default);
        defaultBtn.setOnClickListener(this);
    }

    /**
     * Every image is first reset to its unselected drawable, then only the chosen one is marked;
     * an index outside 0..3 is still stored but marks none.
     */
    public void refreshIm(int nIndex) {
        nSelIm = nIndex;
        bgim1.setImageResource(R.drawable.bgsel1);
        bgim2.setImageResource(R.drawable.bgsel2);
        bgim3.setImageResource(R.drawable.bgsel3);
        bgim4.setImageResource(R.drawable.bgsel4);
        if (nSelIm == 0) {
            bgim1.setImageResource(R.drawable.bgseled1);
        } else if (nSelIm == 1) {
            bgim2.setImageResource(R.drawable.bgseled2);
        } else if (nSelIm == 2) {
            bgim3.setImageResource(R.drawable.bgseled3);
        } else if (nSelIm == 3) {
            bgim4.setImageResource(R.drawable.bgseled4);
        }
    }

    /**
     * Index 0, 1 and 2 address the a, q and s label sets. Because the bar itself starts at 0,
     * sizes under minFnt are raised: if minFnt were 12, a drag to 6 moves the bar back to 12 and
     * the label shows 12. setTextSize takes the number in sp.
     */
    public void refreshFntTxt(int index, int size) {

        if (index == 0) {
            if(size < DataCentre.minFnt) {
                aSeek.setProgress(DataCentre.minFnt);
                size = DataCentre.minFnt;
            }
            afnts.setText(String.valueOf(size));
            afnt.setTextSize(size);
        } else if (index == 1) {
            if(size < DataCentre.minFnt) {
                qSeek.setProgress(DataCentre.minFnt);
                size = DataCentre.minFnt;
            }
            qfnts.setText(String.valueOf(size));
            qfnt.setTextSize(size);
        } else if (index == 2) {
            if(size < DataCentre.minFnt) {
                sSeek.setProgress(DataCentre.minFnt);
                size = DataCentre.minFnt;
            }
            sfnts.setText(String.valueOf(size));
            sfnt.setTextSize(size);
        }
    }
    @Override
    protected void clicked(View v) {
        if (v.getId() == R.id.bgsetdlg_confirm) {
            DataCentre.nEyed = nSelIm;
            // Progress values from user drags have already been raised to at least minFnt by
            // refreshFntTxt.
            DataCentre.nAFntSz = aSeek.getProgress();
            DataCentre.nQFntSz = qSeek.getProgress();
            DataCentre.nSFntSz = sSeek.getProgress();
            // Called with no null check, so setClickListener must run before confirm can be
            // tapped.
            mClickListener.onConfirm();
        }else if(v.getId() == R.id.bgsetdlg_default){
            // Default preview is background 2 with sizes 18, 20 and 20. The refreshFntTxt calls
            // are needed because programmatic setProgress reports fromUser false and the bar
            // listeners skip the label update; return keeps the dialog open.
            refreshIm(2);
            aSeek.setProgress(18);
            qSeek.setProgress(20);
            sSeek.setProgress(20);
            refreshFntTxt(0,18);
            refreshFntTxt(1,20);
            refreshFntTxt(2,20);
            return;
        }
        // Both confirm and cancel reach this close.
        dismissWithAnimation();
    }

    public DialogBGSet setClickListener(OnSelClickListener listener) {
        mClickListener = listener;
        return this;
    }

}
