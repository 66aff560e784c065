package com.dalladex.haircolor;

import android.content.Context;
import android.view.MotionEvent;

/* Twist: reports how many degrees the line through two fingers turned since the last event,
 * counter-clockwise on the screen positive. */
public class RotateGestureDetector {
    private final SimpleOnRotateGestureListener listener;
    private float lastAngle = Float.NaN;
    private float rotationDegreesDelta;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL) {
            lastAngle = Float.NaN;
            return true;
        }
        // the screen's y axis points down, so this angle grows clockwise
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        if (action == MotionEvent.ACTION_MOVE && !Float.isNaN(lastAngle)) {
            float delta = lastAngle - angle;
            // the shorter way round, across the +-180 degree seam
            rotationDegreesDelta = delta > 180 ? delta - 360 : delta < -180 ? delta + 360 : delta;
            listener.onRotate(this);
        }
        lastAngle = angle;
        return true;
    }

    public float getRotationDegreesDelta() {
        return rotationDegreesDelta;
    }

    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }
}
