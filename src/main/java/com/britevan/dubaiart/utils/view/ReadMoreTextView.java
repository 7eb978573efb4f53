package com.britevan.dubaiart.utils.view;

import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Folds a TextView's text to a number of lines, ending it with a link that shows the whole text;
 * the whole text ends with a link that folds it again. The links take the given colour and text
 * size.
 */
public class ReadMoreTextView {

    private final float textSize;
    private TextView textView;
    private int maximumLine;
    private String collapseText = "";
    private String expandText = "";
    private int color = Color.BLACK;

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
     * Folds the text the view holds now. The lines are known only once the view is laid out, so
     * the fold runs after layout, and only if the view still shows that text then.
     */
    public void setReadMore() {
        final CharSequence fullText = textView.getText();
        textView.post(() -> {
            if (textView.getText().toString().equals(fullText.toString())) {
                collapse(fullText);
            }
        });
    }

    private void collapse(CharSequence fullText) {
        Layout layout = textView.getLayout();
        if (layout == null || layout.getLineCount() <= maximumLine) {
            return;
        }
        // room for the dots and the link at the end of the last line kept
        int end = Math.max(0, layout.getLineEnd(maximumLine - 1) - expandText.length() - 4);
        SpannableStringBuilder text = new SpannableStringBuilder(fullText.subSequence(0, end)).append("... ");
        appendLink(text, expandText, () -> expand(fullText));
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void expand(CharSequence fullText) {
        SpannableStringBuilder text = new SpannableStringBuilder(fullText).append(" ");
        appendLink(text, collapseText, () -> collapse(fullText));
        textView.setText(text);
    }

    private void appendLink(SpannableStringBuilder text, String label, Runnable onClick) {
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setTextSize(textSize);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
