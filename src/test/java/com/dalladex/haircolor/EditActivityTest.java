/*
 * Exercises EditActivity, where an item picked from a category grid (hairstyle, men's hairstyle or
 * sunglasses) sits over the photo in top_img and follows touch gestures until it is confirmed or
 * cancelled. pick checks the grid and takes its first item. matrix reads top_img's image matrix,
 * from which the tests take position, rotation and scale, and send dispatches multi-finger events.
 * Saving is checked by decoding the picture handed to ShareImage, once on the running SDK and once
 * with SDK_INT forced to Android 9. The last test calls the static flip directly.
 */
package com.dalladex.haircolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/* The photo (200x200 grey) is shown as 320x320; a picked item starts at 0.4 of its size, centred on the photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    /**
     * Expected colours at the sampled point (116, 116), which lies 20 px inside the item's placed
     * top-left corner at (96, 96).
     */
    private static final int FIRST_HAIR_STYLE = 0xFFE08585;
    private static final int FIRST_SUNGLASSES = 0xFFA82424;

    private EditActivity launch() throws Exception {
        return Host.openOnCroppedPhoto(EditActivity.class);
    }

    /** Opens the category and picks its first item. */
    private ImageView pick(EditActivity activity, int category) {
        // The grid is the first child of scrollView_cat, with 15 rows of two thumbnails. Every
        // thumbnail must have a drawable before the first is clicked, and then the item panel l1
        // shows.
        activity.findViewById(category).performClick();
        ScrollView grid = activity.findViewById(R.id.scrollView_cat);
        ViewGroup rows = (ViewGroup) grid.getChildAt(0);
        assertEquals(15, rows.getChildCount());
        for (int row = 0; row < 15; row++) {
            // each of the 30 thumbnails found by its name
            assertNotNull(((ImageView) ((ViewGroup) rows.getChildAt(row)).getChildAt(0)).getDrawable());
            assertNotNull(((ImageView) ((ViewGroup) rows.getChildAt(row)).getChildAt(1)).getDrawable());
        }
        ((ViewGroup) rows.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.l1).getVisibility());
        return activity.findViewById(R.id.top_img);
    }

    private static float[] matrix(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    private static void send(View view, int action, float... points) {
        view.dispatchTouchEvent(Host.fingers(action, points));
    }

    @Test
    public void pickedHairstyleFollowsDragTwistAndPinch() throws Exception {
        EditActivity activity = launch();
        ImageView hair = pick(activity, R.id.hairStyle);
        assertTrue(hair.getDrawable() instanceof BitmapDrawable);
        // 96 is the left edge of the item once it is scaled to 0.4 and centred. The drag's two
        // moves of (15, 10) then shift it by (30, 20) in total.
        assertEquals(96, matrix(hair)[Matrix.MTRANS_X], 0.01);

        send(hair, MotionEvent.ACTION_DOWN, 100, 100);
        send(hair, MotionEvent.ACTION_MOVE, 115, 110);
        send(hair, MotionEvent.ACTION_MOVE, 130, 120);
        send(hair, MotionEvent.ACTION_UP, 130, 120);
        assertEquals(96 + 30, matrix(hair)[Matrix.MTRANS_X], 0.01);
        assertEquals(96 + 20, matrix(hair)[Matrix.MTRANS_Y], 0.01);

        // the second finger turns 30 degrees clockwise round the first
        send(hair, MotionEvent.ACTION_DOWN, 100, 100);
        // The action carries pointer index 1 in its upper bits, and the second finger starts 200
        // px to the right of the first.
        send(hair, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 300, 100);
        double turn = Math.toRadians(30);
        send(hair, MotionEvent.ACTION_MOVE, 100, 100, 100 + 200 * (float) Math.cos(turn), 100 + 200 * (float) Math.sin(turn));
        float[] turned = matrix(hair);
        // Rotation is read back as atan2(skew y, scale x). The fingers stay 200 px apart, so the
        // size stays at 0.4.
        assertEquals(30, Math.toDegrees(Math.atan2(turned[Matrix.MSKEW_Y], turned[Matrix.MSCALE_X])), 0.5);
        assertEquals(0.4, Math.hypot(turned[Matrix.MSCALE_X], turned[Matrix.MSKEW_Y]), 0.01);
        // Lifting the second finger and then the first ends the twist before the pinch begins.
        send(hair, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 273, 200);
        send(hair, MotionEvent.ACTION_UP, 100, 100);

        // two fingers spread from 200 to 300 px apart
        send(hair, MotionEvent.ACTION_DOWN, 60, 150);
        send(hair, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 150, 260, 150);
        for (int spread = 10; spread <= 50; spread += 10) {
            send(hair, MotionEvent.ACTION_MOVE, 60 - spread, 150, 260 + spread, 150);
        }
        float[] pinched = matrix(hair);
        // grown with the spread from where the pinch was recognised, at most 1.5 times
        double scale = Math.hypot(pinched[Matrix.MSCALE_X], pinched[Matrix.MSKEW_Y]);
        // The fingers spread from 200 px to 300 px apart, a 1.5 ratio, so the scale must land
        // between 0.48 and 0.61.
        assertTrue(scale > 0.4 * 1.2 && scale < 0.4 * 1.5 + 0.01);
    }

    @Test
    public void opacityColourFlipAndCancel() throws Exception {
        EditActivity activity = launch();
        ImageView hair = pick(activity, R.id.hairStyle_men);
        SeekBar opacity = activity.findViewById(R.id.seekbar_opacity);
        // Progress 100 gives image alpha 100 and progress 20 gives 60, so the bar's value is not
        // used as alpha directly.
        opacity.setProgress(100);
        assertEquals(100, hair.getImageAlpha());
        opacity.setProgress(20);
        assertEquals(60, hair.getImageAlpha());

        activity.findViewById(R.id.color).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Color_Scroll).getVisibility());
        // color2 sets a colour filter on the item and color0 removes it again.
        activity.findViewById(R.id.color2).performClick();
        assertNotNull(hair.getColorFilter());
        activity.findViewById(R.id.color0).performClick();
        assertNull(hair.getColorFilter());

        // Flipping swaps in a new bitmap object, and that same object is what the item view draws.
        Bitmap before = activity.currentBitmap;
        activity.findViewById(R.id.flipview).performClick();
        assertNotSame(before, activity.currentBitmap);
        assertSame(activity.currentBitmap, ((BitmapDrawable) hair.getDrawable()).getBitmap());

        // Cancel hides the item panel, brings back the category bar (linear) and takes the item's
        // bitmap out of top_img.
        activity.findViewById(R.id.cancel).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.l1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear).getVisibility());
        assertFalse(hair.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void sunglassesHaveNoColoursAndConfirmMergesThemIntoThePhoto() throws Exception {
        EditActivity activity = launch();
        pick(activity, R.id.sunglasses);
        // Sunglasses hide the colour row entirely (GONE). done1 draws the item into bottom_img's
        // photo, while (20, 20), outside the item, stays plain gray.
        assertEquals(View.GONE, activity.findViewById(R.id.rel_colors).getVisibility());
        activity.findViewById(R.id.done1).performClick();
        Bitmap photo = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.bottom_img)).getDrawable()).getBitmap();
        assertEquals(FIRST_SUNGLASSES, photo.getPixel(116, 116));
        assertEquals(Color.GRAY, photo.getPixel(20, 20));
    }

    @Test
    public void backAsksFirst() throws Exception {
        EditActivity activity = launch();
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exit_layout).getVisibility());
        activity.findViewById(R.id.no).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.exit_layout).getVisibility());
        // The on-screen back button brings the same dialog back, and yes finishes the activity.
        activity.findViewById(R.id.back).performClick();
        activity.findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneSavesThePictureWithTheItemAndOpensTheShareScreen() throws Exception {
        EditActivity activity = launch();
        pick(activity, R.id.hairStyle);
        // After 1100 ms the saved picture is the shown 320 px wide photo, with the hair at (116,
        // 116) and plain photo at (300, 300).
        activity.findViewById(R.id.done).performClick();
        Host.later(1100);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), share.getComponent().getClassName());
        Bitmap picture;
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(share.getStringExtra("imageToShare-uri")))) {
            picture = BitmapFactory.decodeStream(in);
        }
        assertEquals(320, picture.getWidth());
        assertEquals(FIRST_HAIR_STYLE, picture.getPixel(116, 116));
        assertEquals(Color.GRAY, picture.getPixel(300, 300));
    }

    @Test
    public void doneOnAnOlderAndroidKeepsEveryEarlierSavedPicture() throws Exception {
        // Android 9 saves into the shared HairColor folder under a random number: here every number is taken
        File folder = new File(Environment.getExternalStorageDirectory(), "HairColor");
        // Each of the 1000 files holds one byte, so a length that is still 1 afterwards proves
        // none was overwritten.
        folder.mkdirs();
        for (int i = 0; i < 1000; i++) {
            Files.write(new File(folder, "HairColor_" + i + ".png").toPath(), new byte[]{1});
        }
        EditActivity activity = launch();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to Android 9 (P) only around the save and restored in finally, so
        // later tests see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            activity.findViewById(R.id.done).performClick();
            Host.later(1100);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        for (int i = 0; i < 1000; i++) {
            assertEquals(1, new File(folder, "HairColor_" + i + ".png").length());
        }
        // The saved picture is read from the plain file path of the URI and is the full 320 px
        // wide photo.
        File saved = new File(Uri.parse(shadowOf(activity).getNextStartedActivity().getStringExtra("imageToShare-uri")).getPath());
        assertEquals(320, BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    @Test
    public void flipMirrorsHorizontallyOrVertically() {
        Bitmap source = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // Only (0, 0) is red in the 2x2 source. A horizontal flip moves it to (1, 0) and leaves
        // (0, 0) at 0, a vertical flip moves it to (0, 1), and mode 3 returns null.
        source.setPixel(0, 0, Color.RED);
        Bitmap mirrored = EditActivity.flip(source, EditActivity.FLIP_HORIZONTAL);
        assertEquals(Color.RED, mirrored.getPixel(1, 0));
        assertEquals(0, mirrored.getPixel(0, 0));
        assertEquals(Color.RED, EditActivity.flip(source, EditActivity.FLIP_VERTICAL).getPixel(0, 1));
        assertNull(EditActivity.flip(source, 3));
    }
}
