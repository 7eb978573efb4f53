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
 * Collapses a TextView's text to a number of lines, ending in a tappable "expand" word; the
 * expanded text ends in a tappable "collapse" word that shortens it again.
 */
public class ReadMoreTextView {
    private final float textSizePx;
    private TextView textView;
    private int maximumLine;
    private String collapseText = "";
    private String expandText = "";
    private int color = Color.BLACK;
    private CharSequence fullText;

    /**
     * The toggle words are drawn at this size, in pixels.
     */
    public ReadMoreTextView(float textSizePx) {
        this.textSizePx = textSizePx;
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

    /**
     * "#RRGGBB" or "#AARRGGBB", the colour of the toggle words.
     */
    public void setColorCode(String colorCode) {
        this.color = Color.parseColor(colorCode);
    }

    /**
     * Takes the text the view holds now. The line count is known once the view is laid out, so
     * the text is collapsed then; text that fits stays as it is.
     */
    public void setReadMore() {
        fullText = textView.getText();
        textView.post(this::collapse);
    }

    private void collapse() {
        Layout layout = textView.getLayout();
        if (layout == null || layout.getLineCount() <= maximumLine) {
            textView.setText(fullText);
            return;
        }
        // Room is left on the last line for the dots and the expand word.
        int end = Math.max(0, layout.getLineEnd(maximumLine - 1) - expandText.length() - 4);
        show(new SpannableStringBuilder(fullText.subSequence(0, end)).append("... "), expandText, this::expand);
    }

    private void expand() {
        show(new SpannableStringBuilder(fullText).append(" "), collapseText, this::collapse);
    }

    private void show(SpannableStringBuilder text, String toggle, Runnable onTap) {
        int start = text.length();
        text.append(toggle);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onTap.run();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan((int) textSizePx), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
