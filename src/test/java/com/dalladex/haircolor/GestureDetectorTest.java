/*
 * Drives the move, rotate and shove detectors with synthetic one- and two-finger events from
 * Host.fingers. Each listener appends what it reads from the detector to the shared calls buffer,
 * and the whole string is compared, so an extra or a missing callback also fails.
 */
package com.dalladex.haircolor;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GestureDetectorTest {
    /**
     * The finger index 1 sits in the bits above ACTION_POINTER_INDEX_SHIFT, so these actions say
     * the second finger went down or up.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private final StringBuilder calls = new StringBuilder();

    @Test
    public void moveReportsTheFocusDeltaWithoutJumpsWhenFingersComeOrGo() {
        MoveGestureDetector detector = new MoveGestureDetector(Host.app(), new MoveGestureDetector.SimpleOnMoveGestureListener() {
            @Override
            public boolean onMove(MoveGestureDetector d) {
                calls.append(d.getFocusDelta().x).append(',').append(d.getFocusDelta().y).append(' ');
                return true;
            }
        });
        detector.onTouchEvent(Host.fingers(MotionEvent.ACTION_DOWN, 0, 0));
        detector.onTouchEvent(Host.fingers(MotionEvent.ACTION_MOVE, 10, 5));
        // The focus jumps from (10,5) to the midpoint (60,5) here, yet no delta is expected, so a
        // finger joining must not count as movement.
        detector.onTouchEvent(Host.fingers(SECOND_DOWN, 10, 5, 110, 5));
        // The midpoint goes from (60,5) to (70,15), which gives the expected 10,10.
        detector.onTouchEvent(Host.fingers(MotionEvent.ACTION_MOVE, 20, 5, 120, 25));
        detector.onTouchEvent(Host.fingers(SECOND_UP, 20, 5, 120, 25));
        // After the second finger lifts at (20,5), the lone finger's 3-pixel step gives 3,0 rather
        // than a jump from the old midpoint.
        detector.onTouchEvent(Host.fingers(MotionEvent.ACTION_MOVE, 23, 5));
        assertEquals("10.0,5.0 10.0,10.0 3.0,0.0 ", calls.toString());
    }

    @Test
    public void rotateReportsTheTurnCounterClockwisePositiveAcrossTheSeam() {
        RotateGestureDetector detector = new RotateGestureDetector(Host.app(), new RotateGestureDetector.SimpleOnRotateGestureListener() {
            @Override
            public boolean onRotate(RotateGestureDetector d) {
                calls.append(Math.round(d.getRotationDegreesDelta())).append(' ');
                return true;
            }
        });
        detector.onTouchEvent(Host.fingers(MotionEvent.ACTION_DOWN, 0, 0));
        // A single finger defines no angle, so nothing is expected from this move.
        detector.onTouchEvent(Host.fingers(MotionEvent.ACTION_MOVE, 5, 0));
        detector.onTouchEvent(Host.fingers(SECOND_DOWN, 0, 0, 100, 0));
        // clockwise on the screen by 90 degrees, then on across 180 degrees
        detector.onTouchEvent(Host.fingers(MotionEvent.ACTION_MOVE, 0, 0, 0, 100));
        // Screen y points down, so the finger line's angle goes from 90° to atan2(10,-100) ≈
        // 174.3°, a clockwise turn of 84.3° that is expected as -84.
        detector.onTouchEvent(Host.fingers(MotionEvent.ACTION_MOVE, 0, 0, -100, 10));
        // From about 174.3° to -174.3° is another 11.4° clockwise, so the expected -11 means the
        // wrap past 180° is not read as a 349° turn.
        detector.onTouchEvent(Host.fingers(MotionEvent.ACTION_MOVE, 0, 0, -100, -10));
        assertEquals("-90 -84 -11 ", calls.toString());
    }

    @Test
    public void shoveReportsTwoFingersMovingUpOrDownTogether() {
        ShoveGestureDetector detector = new ShoveGestureDetector(Host.app(), new ShoveGestureDetector.SimpleOnShoveGestureListener() {
            @Override
            public boolean onShove(ShoveGestureDetector d) {
                calls.append(d.getShovePixelsDelta()).append(' ');
                return true;
            }
        });
        detector.onTouchEvent(Host.fingers(MotionEvent.ACTION_DOWN, 0, 0));
        // A one-finger move is not expected to report a shove.
        detector.onTouchEvent(Host.fingers(MotionEvent.ACTION_MOVE, 0, 30));
        detector.onTouchEvent(Host.fingers(SECOND_DOWN, 0, 30, 100, 30));
        detector.onTouchEvent(Host.fingers(MotionEvent.ACTION_MOVE, 0, 60, 100, 60));
        // The first finger rises 20 while the second stays put, and the expected -10.0 equals the
        // mean change of the two.
        detector.onTouchEvent(Host.fingers(MotionEvent.ACTION_MOVE, 0, 40, 100, 60));
        assertEquals("30.0 -10.0 ", calls.toString());
    }
}
