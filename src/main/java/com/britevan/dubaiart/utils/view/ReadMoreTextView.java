package com.britevan.dubaiart.utils.view;

import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Collapses a TextView's text to a number of lines and appends a clickable label in the given
 * colour that expands it; the expanded text ends with a label that collapses it again. The label
 * is drawn in the text size given to the constructor.
 */
public class ReadMoreTextView {

    private final float textSize;
    private TextView textView;
    private int maximumLine = 3;
    private String collapseText = "";
    private String expandText = "";
    private int color = Color.BLACK;
    private CharSequence fullText;

    public ReadMoreTextView(float textSize) {
        this.textSize = textSize;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setMaximumLine(int maximumLine) {
        this.maximumLine = maximumLine;
    }

    public void setCollapseText(String collapseText) {
        this.collapseText = collapseText;
    }

    public void setExpandText(String expandText) {
        this.expandText = expandText;
    }

    public void setColorCode(String colorCode) {
        this.color = Color.parseColor(colorCode);
    }

    /**
     * Lines are known once the view is laid out, so the work runs after layout.
     */
    public void setReadMore() {
        fullText = textView.getText();
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.post(this::collapse);
    }

    private void collapse() {
        Layout layout = textView.getLayout();
        if (layout == null || textView.getLineCount() <= maximumLine) return;
        int end = layout.getLineEnd(maximumLine - 1);
        int cut = Math.max(0, end - expandText.length() - 5);
        SpannableStringBuilder text = new SpannableStringBuilder(fullText.subSequence(0, cut)).append("... ");
        appendLabel(text, expandText, this::expand);
        textView.setText(text);
    }

    private void expand() {
        SpannableStringBuilder text = new SpannableStringBuilder(fullText).append(" ");
        appendLabel(text, collapseText, this::collapse);
        textView.setText(text);
    }

    private void appendLabel(SpannableStringBuilder text, String label, Runnable onClick) {
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                onClick.run();
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(color);
                paint.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan((int) textSize), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
