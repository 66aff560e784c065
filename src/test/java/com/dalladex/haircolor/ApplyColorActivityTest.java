/*
 * Drives ApplyColorActivity's painting screen through its buttons, sliders and touch strokes, then
 * reads back what the screen shows or what the done button saves. Every check turns a picture
 * point into a screen point by adding the PaintView's current mPosX and mPosY, so pans and zooms
 * between steps keep the coordinates right. Colours are judged by loose channel thresholds, not
 * exact values, because scaling and the soft brush edge blend them. Each test starts from a fresh
 * activity on the same cropped grey photo.
 */
package com.dalladex.haircolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/* The photo (200x200 grey) is shown scaled to 320x320; points below are in the picture's pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplyColorActivityTest {
    private static final int GREY = 0x88;

    private ApplyColorActivity launch() throws Exception {
        ApplyColorActivity activity = Host.openOnCroppedPhoto(ApplyColorActivity.class);
        Host.show(activity);
        return activity;
    }

    /**
     * After the click, press calls Host.later and Host.show again before returning, so the next
     * read follows the tool change.
     */
    private void press(ApplyColorActivity activity, int id) {
        activity.findViewById(id).performClick();
        Host.later(200);
        Host.show(activity);
    }

    /** A finger stroke across x 40..160 of the picture, the finger at picture row y. */
    private void paint(ApplyColorActivity activity, int y) {
        PaintView view = activity.paintView;
        // The stroke runs along a single row from picture x 40 to 160, so column 80 is always
        // inside it.
        Host.stroke(view, 40 + view.getmPosX(), 160 + view.getmPosX(), y + view.getmPosY());
    }

    /** What the screen shows at a point of the picture. */
    private int shown(ApplyColorActivity activity, int x, int y) {
        return Host.show(activity).getPixel(x + (int) activity.paintView.getmPosX(), y + (int) activity.paintView.getmPosY());
    }

    /**
     * Within 2 per channel of 0x88 counts as the untouched photo, allowing for rounding where the
     * 200 px photo is scaled to 320.
     */
    private static boolean grey(int color) {
        return Math.abs(Color.red(color) - GREY) <= 2 && Math.abs(Color.green(color) - GREY) <= 2
                && Math.abs(Color.blue(color) - GREY) <= 2;
    }

    /** Clearly coloured with the default colour, #B55239. */
    private static boolean coloured(int color) {
        // Red more than 20 above the grey level and blue more than 20 below it.
        return Color.red(color) > GREY + 20 && Color.blue(color) < GREY - 20;
    }

    /** Clearly coloured with #43A047. */
    private static boolean green(int color) {
        return Color.green(color) > Color.red(color) + 20;
    }

    @Test
    public void paintStrokeRevealsTheColourOffsetAboveTheFinger() throws Exception {
        ApplyColorActivity activity = launch();
        // The test point starts grey; a stroke with the finger on row 150 colours row 50, 100 px
        // higher, while the finger's own row and row 250 below stay grey.
        assertTrue(grey(shown(activity, 80, 50)));
        paint(activity, 150);
        assertTrue(coloured(shown(activity, 80, 50)));
        assertTrue(grey(shown(activity, 80, 150)));
        assertTrue(grey(shown(activity, 80, 250)));
    }

    @Test
    public void anotherColourPaintsOnAndEraseBringsTheOriginalBack() throws Exception {
        ApplyColorActivity activity = launch();
        paint(activity, 150);
        press(activity, R.id.color3);
        // the new tool's brush point (a red dot) stays where the finger left off
        assertEquals(Color.RED, shown(activity, 160, 150));
        // The green stroke with the finger on row 250 colours row 150, beside the earlier stroke
        // on row 50, which keeps its first colour.
        paint(activity, 250);
        assertTrue(coloured(shown(activity, 80, 50)));
        assertTrue(green(shown(activity, 80, 150)));

        press(activity, R.id.erase);
        // Erasing with the finger on row 150 acts on row 50, the same offset as painting, and
        // leaves the green on row 150.
        paint(activity, 150);
        // the soft-edged brush takes most of the colour away
        assertFalse(coloured(shown(activity, 80, 50)));
        assertTrue(green(shown(activity, 80, 150)));
    }

    @Test
    public void brushSizeAndOffsetSlidersChangeTheStroke() throws Exception {
        ApplyColorActivity activity = launch();
        press(activity, R.id.brush);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.brushLayout).getVisibility());
        ((SeekBar) activity.findViewById(R.id.offset_seekbar)).setProgress(130);
        paint(activity, 250);
        // 70 + 130 px above the finger
        assertFalse(grey(shown(activity, 80, 50)));

        ((SeekBar) activity.findViewById(R.id.brushSize_seekbar)).setProgress(95);
        // Finger row 400 is below the 320 px picture, but with the 200 px offset the stroke lands
        // on row 200.
        paint(activity, 400);
        // a 100 px wide stroke along row 200 reaches row 160
        assertFalse(grey(shown(activity, 80, 160)));
    }

    @Test
    public void zoomModeMovesThePictureInsteadOfPainting() throws Exception {
        ApplyColorActivity activity = launch();
        press(activity, R.id.zoom);
        PaintView view = activity.paintView;
        float x = view.getmPosX();
        // In zoom mode a 30 px drag to the right shifts mPosX by exactly 30, and none of the
        // sampled rows from 20 to 300 picked up colour.
        Host.touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        Host.touch(view, MotionEvent.ACTION_MOVE, 130, 100);
        Host.touch(view, MotionEvent.ACTION_UP, 130, 100);
        assertEquals(x + 30, view.getmPosX(), 0.01);
        for (int y = 20; y < 300; y += 40) {
            assertTrue(grey(shown(activity, 80, y)));
        }
    }

    @Test
    public void zoomModePinchZoomsAndSavingKeepsTheWholePictureAndTheZoom() throws Exception {
        ApplyColorActivity activity = launch();
        paint(activity, 150);
        press(activity, R.id.zoom);
        PaintView view = activity.paintView;
        view.dispatchTouchEvent(Host.fingers(MotionEvent.ACTION_DOWN, 60, 150));
        // The second finger joins with pointer index 1 packed into the action; the fingers then
        // spread from 200 px apart (60 to 260) to 300 px (10 to 310), which must zoom by more than
        // 1.2.
        view.dispatchTouchEvent(Host.fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 150, 260, 150));
        for (int spread = 10; spread <= 50; spread += 10) {
            view.dispatchTouchEvent(Host.fingers(MotionEvent.ACTION_MOVE, 60 - spread, 150, 260 + spread, 150));
        }
        float zoom = view.getmScaleFactor();
        assertTrue(zoom > 1.2f);

        activity.findViewById(R.id.done).performClick();
        Host.later(300);
        Uri saved = Uri.parse(shadowOf(activity).getNextStartedActivity().getStringExtra("imageToShare-uri"));
        Bitmap picture;
        try (InputStream in = activity.getContentResolver().openInputStream(saved)) {
            picture = BitmapFactory.decodeStream(in);
        }
        // the saved picture is the whole photo at its own size, not the zoomed view
        assertTrue(coloured(picture.getPixel(80, 50)));
        // (315, 315), near the far corner of the 320x320 photo, is still plain grey, and the
        // view's zoom factor survives the save.
        assertTrue(grey(picture.getPixel(315, 315)));
        assertEquals(zoom, activity.paintView.getmScaleFactor(), 0.001);
    }

    @Test
    public void resetAndBackAskFirst() throws Exception {
        ApplyColorActivity activity = launch();
        paint(activity, 150);
        // reset_no keeps the paint; reset and then reset_yes hide the dialog and bring row 50 back
        // to grey.
        press(activity, R.id.reset);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reset_layout).getVisibility());
        press(activity, R.id.reset_no);
        assertTrue(coloured(shown(activity, 80, 50)));
        press(activity, R.id.reset);
        press(activity, R.id.reset_yes);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.reset_layout).getVisibility());
        assertTrue(grey(shown(activity, 80, 50)));

        // Back shows exit_layout instead of leaving; no keeps the activity running and yes
        // finishes it.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exit_layout).getVisibility());
        activity.findViewById(R.id.no).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        activity.findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneSavesThePaintedPictureAndOpensTheShareScreen() throws Exception {
        ApplyColorActivity activity = launch();
        paint(activity, 150);
        activity.findViewById(R.id.done).performClick();
        Host.later(300);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), share.getComponent().getClassName());
        Uri saved = Uri.parse(share.getStringExtra("imageToShare-uri"));
        // The picture goes into the shared media store and reaches ShareImage as the
        // imageToShare-uri string extra.
        assertTrue(saved.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        Bitmap picture;
        try (InputStream in = activity.getContentResolver().openInputStream(saved)) {
            picture = BitmapFactory.decodeStream(in);
        }
        // The saved size is the shown 320x320, not the photo's own 200x200.
        assertEquals(320, picture.getWidth());
        assertEquals(320, picture.getHeight());
        assertTrue(coloured(picture.getPixel(80, 50)));
        assertTrue(grey(picture.getPixel(80, 150)));
        assertTrue(grey(picture.getPixel(250, 250)));
    }
}
