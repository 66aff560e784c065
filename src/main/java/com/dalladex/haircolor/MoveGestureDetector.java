package com.dalladex.haircolor;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/* Drag: reports how far the focus point of the fingers on the view moved since the last event. */
public class MoveGestureDetector {
    private final SimpleOnMoveGestureListener listener;
    private final PointF focusDelta = new PointF();
    private PointF lastFocus;

    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastFocus = null;
            return true;
        }
        // the focus is the mean of the fingers that stay down; a finger coming or going starts from the new focus
        int leaving = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        PointF focus = new PointF();
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != leaving) {
                focus.offset(event.getX(i), event.getY(i));
                count++;
            }
        }
        focus.set(focus.x / count, focus.y / count);
        if (action == MotionEvent.ACTION_MOVE && lastFocus != null) {
            focusDelta.set(focus.x - lastFocus.x, focus.y - lastFocus.y);
            listener.onMove(this);
        }
        lastFocus = focus;
        return true;
    }

    public PointF getFocusDelta() {
        return focusDelta;
    }

    public static class SimpleOnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }
}
