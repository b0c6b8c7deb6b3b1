/*
 * The span draws its own text in place of the characters it covers. It measures its width from
 * that text and is never narrower than three ideographic spaces. It draws a background only while
 * it is checked. SpansManager sets mText and mChecked and lays the text out again.
 */
package com.pelvaza.egbank.textedit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

/**
 * Stands for one blank of a cloze article: draws its current text underlined, on a light mark
 * while it is the blank being answered.
 */
public class ReplaceSpan extends ReplacementSpan {
    /**
     * Three ideographic spaces set the least width, so an empty blank still shows a visible gap.
     */
    private static final String BLANK = "\u3000\u3000\u3000";
    private static final int PAD = 8;
    private static final int TEXT_COLOR = Color.parseColor("#1565C0");
    private static final int CHECKED_COLOR = Color.parseColor("#BBDEFB");

    public interface OnClickListener {
        void OnClick(TextView v, int id, ReplaceSpan span);
    }

    public Object mObject;
    String mText = "";
    boolean mChecked = false;

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) paint.getFontMetricsInt(fm);
        // Width is the wider of the text and the blank plus 8 px on each side; for example, text
        // of 30 px against a blank of 42 px gives 58. fm is filled so the line keeps the font's
        // height.
        return (int) Math.max(paint.measureText(mText), paint.measureText(BLANK)) + 2 * PAD;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        // fm is null here, so measuring again leaves the font metrics untouched.
        float width = getSize(paint, text, start, end, null);
        int oldColor = paint.getColor();
        if (mChecked) {
            paint.setColor(CHECKED_COLOR);
            canvas.drawRect(x, top, x + width, bottom, paint);
        }
        paint.setColor(TEXT_COLOR);
        canvas.drawText(mText, x + PAD, y, paint);
        // The underline sits half a descent below the baseline and spans the full padded width.
        float line = y + paint.descent() / 2;
        canvas.drawLine(x, line, x + width, line, paint);
        // The paint is shared with the rest of the text, so its colour is put back.
        paint.setColor(oldColor);
    }
}
