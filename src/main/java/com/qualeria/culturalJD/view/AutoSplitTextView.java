/*
 * Text view that hard-wraps its own text character by character to the width inside its padding,
 * so lines can break at any character, not just between words. On each draw, when the width or the
 * text has changed, onDraw rebuilds the text with splitText and sets it before the base class
 * draws.
 */
package com.qualeria.culturalJD.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class AutoSplitTextView extends AppCompatTextView {

    private String mText;
    /**
     * Starts at -1, so the first draw always splits and the still-null mText is never compared.
     */
    int mLastWidth = -1;
    private Paint mPaint;
    private float mAvailableHeight;
    private float mAvailableWidth;

    public AutoSplitTextView(Context context) {
        this(context, null);
    }

    public AutoSplitTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSplitTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private String splitText(AutoSplitTextView textView) {
        String source = textView.getText().toString();
        mPaint = textView.getPaint();
        mAvailableWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();//available width
        mAvailableHeight = textView.getHeight();

        source = source.replaceAll("\n", "");//去除原有的换行符

        StringBuilder sb = new StringBuilder();
        float previousCharWidth = 0;
        if (mPaint.measureText(source) > mAvailableWidth) {
            for (int j = 0; j < source.length(); j++) {
                char currentChar = source.charAt(j);//current character

                float w = mPaint.measureText(String.valueOf(currentChar));
                previousCharWidth += w;
                // The == w case keeps a character that alone is wider than the line on a line of
                // its own, so the loop always advances.
                if (previousCharWidth <= mAvailableWidth || previousCharWidth == w) {
                    sb.append(currentChar);
                } else {
                    sb.append("\n");
                    // Reads the same character again as the first on the new line; e.g. with width
                    // 100 and 30-wide characters, three fit per line and the fourth (total 120)
                    // starts the next line.
                    j--;
                    previousCharWidth = 0;
                }
            }
        } else {
            sb.append(source);
        }

        return sb.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean changed = false;

        if (mLastWidth != getWidth() || !mText.equals(getText().toString())) {
            changed = true;
        }
        if (changed) {
            mText = splitText(this);
            setText(mText);
            mLastWidth = getWidth();
        }
        super.onDraw(canvas);
    }
}
