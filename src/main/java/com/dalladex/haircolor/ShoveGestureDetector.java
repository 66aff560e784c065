/*
 * Tracks the mean y of exactly two fingers and, on each move after the first, stores its change
 * since the last event for the listener to read through getShovePixelsDelta. Other finger counts
 * or a lifting finger clear the baseline, so the next event only records a start.
 */
package com.dalladex.haircolor;

import android.content.Context;
import android.view.MotionEvent;

/* Shove: reports how far two fingers moved up or down together since the last event. */
public class ShoveGestureDetector {
    private final SimpleOnShoveGestureListener listener;
    private float lastMeanY = Float.NaN;
    private float shovePixelsDelta;

    public ShoveGestureDetector(Context context, SimpleOnShoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() != 2 || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            lastMeanY = Float.NaN;
            return true;
        }
        float meanY = (event.getY(0) + event.getY(1)) / 2;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !Float.isNaN(lastMeanY)) {
            // Positive means downward, as screen y grows down: means of 300 then 320 give +20.
            shovePixelsDelta = meanY - lastMeanY;
            listener.onShove(this);
        }
        lastMeanY = meanY;
        return true;
    }

    public float getShovePixelsDelta() {
        return shovePixelsDelta;
    }

    public static class SimpleOnShoveGestureListener {
        public boolean onShove(ShoveGestureDetector detector) {
            return false;
        }
    }
}
