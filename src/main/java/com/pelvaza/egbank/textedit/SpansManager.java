/*
 * Turns each run of underscores in the article into a ReplaceSpan paired with a ClickableSpan over
 * the same range. mSpans keeps the ReplaceSpans in reading order, so a blank's id is its index.
 * Taps report that id through the listener. setData, setText and setSpanChecked change span fields
 * and then set the article on the TextView again. doFillBlank must run before any of those methods
 * are called.
 */
package com.pelvaza.egbank.textedit;

import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a cloze article in a TextView with each run of underscores as a tappable ReplaceSpan,
 * numbered from 0 in reading order.
 */
public class SpansManager {
    /**
     * Not used anywhere in this class.
     */
    public Handler lTimer1 = null;

    private ReplaceSpan.OnClickListener mListener;
    private TextView mTextView;
    private SpannableStringBuilder mArticle;
    private ArrayList<ReplaceSpan> mSpans = new ArrayList<>();

    public SpansManager(ReplaceSpan.OnClickListener listener, TextView tv) {
        mListener = listener;
        mTextView = tv;
    }

    public void doFillBlank(String article) {
        mSpans.clear();
        mArticle = new SpannableStringBuilder(article);
        // Each maximal run counts as one blank: "a__b___c" gives blanks 0 and 1.
        Matcher m = Pattern.compile("_+").matcher(article);
        while (m.find()) {
            // The id is captured per blank and equals its index in mSpans, the index that setData
            // and setSpanChecked take.
            final int id = mSpans.size();
            final ReplaceSpan span = new ReplaceSpan();
            mSpans.add(span);
            mArticle.setSpan(span, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A ClickableSpan over the same range delivers taps; its empty updateDrawState keeps
            // the link colour and underline off the text.
            mArticle.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    mListener.OnClick(mTextView, id, span);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        refresh();
    }

    public void setData(String text, Object obj, int i) {
        // i must be below the number of blanks, or get throws IndexOutOfBoundsException.
        ReplaceSpan span = mSpans.get(i);
        span.mText = text;
        span.mObject = obj;
        refresh();
    }

    public void setText(String text, ReplaceSpan span) {
        span.mText = text;
        refresh();
    }

    public void setSpanChecked(int i) {
        for (int n = 0; n < mSpans.size(); n++) {
            // At most one blank is checked; an index that matches none, such as -1, clears them
            // all.
            mSpans.get(n).mChecked = (n == i);
        }
        refresh();
    }

    /**
     * A span's width follows its text, so the article is laid out again.
     */
    private void refresh() {
        mTextView.setText(mArticle);
    }
}
