/*
 * Android calls updateDrawState before drawing the span, so this colour replaces the link style.
 * The text argument is not stored.
 */
package com.baidu.zuowen.ui.material;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span drawn in its colour with no underline. onClick is left to the subclass.
 */
public abstract class NoLineClickSpan extends ClickableSpan {

    private int mColor;

    public NoLineClickSpan(String text, int color) {
        mColor = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }
}
