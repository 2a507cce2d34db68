/*
 * Draws the 26 letters stacked in equal-height cells that fill the view. It maps each touch's y
 * position to a cell index and calls the listener only when that index differs from the last one
 * reported in the same gesture. Lifting or cancelling resets the remembered index, so touching the
 * same letter in a new gesture reports it again.
 */
package com.dorrario.os11.theme.others;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z index beside a contact list. Touching or dragging over it reports the letter under the
 * finger each time that letter changes.
 */
public class SideBar extends View {

    public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    public interface OnLetterTouchListener {
        void onLetterChanged(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterTouchListener listener;
    /**
     * -1 means no letter is held. Every real index (0..25) differs from it, so the first touch of
     * a gesture always reports.
     */
    private int touchedIndex = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0, 122, 255));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setOnTouchingLetterChangedListener(OnLetterTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float division keeps the cells exact. For example, a height of 520 gives 20 px per
        // letter, so "C" (i = 2) spans 40..60.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Each letter's baseline sits so that the letter is centred in its cell.
            canvas.drawText(LETTERS[i], getWidth() / 2f,
                    cell * i + (cell - paint.ascent() - paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchedIndex = -1;
            return true;
        }
        // Scales y onto 0..26 and truncates. For example, y = 130 on a 520 px view gives 130 / 520
        // × 26 = 6.5, so index 6, "G".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Drags above the view (negative y) clamp to A, and drags at or below its height clamp to
        // Z, so the index never goes out of range.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (index != touchedIndex) {
            touchedIndex = index;
            if (listener != null) {
                listener.onLetterChanged(LETTERS[index]);
            }
        }
        return true;
    }
}
