/*
 * One state machine, swipe, serves both onInterceptTouchEvent and onTouchEvent. On a down it finds
 * the touched row's front view and closes any other open row. A mostly horizontal move past the
 * touch slop takes the gesture over and slides that view left. The up then snaps the row open or
 * shut. A long press opens a row through a delayed runnable, which any movement or lift cancels.
 * opened remembers the single open row across gestures.
 */
package com.dorrario.os11.theme.others;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.dorrario.os11.theme.R;

/**
 * The favourites list. Dragging a row left slides its front view (item_left) over to show the
 * Delete button behind it; the row stays open if dragged past half way. One row is open at a
 * time: touching another row closes it.
 */
public class SwipeListView extends ListView {

    private final int touchSlop;
    /**
     * Zero by default, so until setOffsetLeft is called an open row slides its whole width out of
     * sight.
     */
    private int offsetLeft;
    private boolean openOnLongPress = true;
    private View front, opened;
    /**
     * startX is the front view's translation at the down, so dragging an already open row
     * continues from where it sits.
     */
    private float downX, downY, startX;
    private boolean swiping;

    private final Runnable longPressOpen = new Runnable() {
        @Override
        public void run() {
            if (front != null) {
                open(front);
            }
        }
    };

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The width of the front view that stays in sight when a row is open.
     */
    public void setOffsetLeft(int offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
        this.openOnLongPress = openOnLongPress;
    }

    public void closeOpenedItems() {
        if (opened != null) {
            opened.setTranslationX(0);
            opened = null;
        }
    }

    private void open(View view) {
        // Negative translation moves left. For example, a 400 px row with offsetLeft 60 moves to
        // -340 and leaves 60 px showing.
        view.setTranslationX(-(view.getWidth() - offsetLeft));
        opened = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Once swipe returns true here, the list takes the rest of the gesture into its own
        // onTouchEvent.
        return swipe(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipe(event) || super.onTouchEvent(event);
    }

    /**
     * Returns true while a horizontal drag owns the gesture; other touches go on to the list and
     * its rows, so taps reach the rows' click listeners. A down event may come here twice.
     */
    private boolean swipe(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(longPressOpen);
                // Subtracting the first visible position turns the adapter position into a child
                // index. A miss gives an out-of-range index, and getChildAt then returns null.
                View row = getChildAt(pointToPosition((int) event.getX(), (int) event.getY()) - getFirstVisiblePosition());
                // A null front disables both swiping and the long-press open for this gesture.
                front = row == null ? null : row.findViewById(R.id.rll_item_ltv_favorite__item_left);
                // Touching the open row itself keeps it open so it can be dragged back. Any other
                // touch, even on empty space, shuts it.
                if (opened != null && opened != front) {
                    closeOpenedItems();
                }
                downX = event.getX();
                downY = event.getY();
                startX = front == null ? 0 : front.getTranslationX();
                swiping = false;
                if (front != null && openOnLongPress) {
                    postDelayed(longPressOpen, ViewConfiguration.getLongPressTimeout());
                }
                // Returning false lets the down reach the list and the row, so taps and long
                // clicks still work.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // The takeover happens only once per gesture, and only for a move wider than the
                // slop and more horizontal than vertical. Vertical drags stay list scrolls.
                if (!swiping && front != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    // The list drops its own tap or scroll tracking.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // Calls ListView's own onTouchEvent, not this override, so swipe never sees
                    // the cancel.
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    removeCallbacks(longPressOpen);
                }
                if (swiping) {
                    float maxSlide = front.getWidth() - offsetLeft;
                    // Clamped between fully open and closed. For example, with startX -340 and
                    // maxSlide 340, dx +100 gives -240, while dx -50 stays at -340.
                    front.setTranslationX(Math.max(-maxSlide, Math.min(0, startX + dx)));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressOpen);
                if (swiping) {
                    swiping = false;
                    // Opens past half the slide. With maxSlide 340 the threshold is -170, so -171
                    // opens and -170 closes.
                    if (front.getTranslationX() < -(front.getWidth() - offsetLeft) / 2f) {
                        open(front);
                    } else {
                        front.setTranslationX(0);
                        if (opened == front) {
                            opened = null;
                        }
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
