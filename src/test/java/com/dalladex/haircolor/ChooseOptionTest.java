/*
 * Covers ChooseOption, where a photo comes from the gallery or the camera, is cropped and then
 * opens the next screen. The catname extra picks that screen: design_own leads to
 * ApplyColorActivity, predesigned to EditActivity, and predesigned also shows sample buttons.
 * Helpers play each side of the exchange. pickFromGallery answers the chooser, shownForCrop reads
 * the bitmap in the crop view, and done presses done and decodes the saved temp_img.png from the
 * folder named in image_Uri. The last two tests check the app grid filled from the server named by
 * the haircolor.server system property, and the panel shown when that feed is missing.
 */
package com.dalladex.haircolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseOptionTest {

    /**
     * Storage permissions are granted on the application before the activity is built, so its
     * creation already sees them; with false none are granted.
     */
    private ChooseOption launch(String mode, boolean storageGranted) {
        if (storageGranted) {
            shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(ChooseOption.class,
                new Intent(Host.app(), ChooseOption.class).putExtra("catname", mode)).setup().get();
    }

    /** The gallery answers the pick with the file. */
    private void pickFromGallery(ChooseOption activity, File picture) {
        activity.findViewById(R.id.gallery).performClick();
        // The gallery button starts a chooser, and the actual pick is the GET_CONTENT intent
        // inside its EXTRA_INTENT. The result goes back to the chooser intent, carrying the file's
        // URI as data.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private Bitmap shownForCrop(ChooseOption activity) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Crop_Activity).getVisibility());
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.CropImageView)).getDrawable()).getBitmap();
    }

    /** Done: returns the screen it opens, and the saved crop's size. */
    private Intent done(ChooseOption activity, int expectedWidth, int expectedHeight) {
        activity.findViewById(R.id.done).performClick();
        Host.later(300);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // image_Uri names a directory, and the crop is expected as temp_img.png inside it.
        Bitmap saved = BitmapFactory.decodeFile(new File(next.getStringExtra("image_Uri"), "temp_img.png").getPath());
        assertEquals(expectedWidth, saved.getWidth());
        assertEquals(expectedHeight, saved.getHeight());
        return next;
    }

    @Test
    public void galleryAndCameraPhotosOpenScaledToFitInTheCropScreen() throws Exception {
        ChooseOption activity = launch("design_own", true);
        pickFromGallery(activity, Host.photo(new File(activity.getCacheDir(), "pick.png"), 640, 480));
        Bitmap shown = shownForCrop(activity);
        // A 640x480 pick is halved to fit the 320 px width, giving 320x240.
        assertEquals(320, shown.getWidth());
        assertEquals(240, shown.getHeight());

        IntentFilter camera = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.addCategory(Intent.CATEGORY_DEFAULT);
        // A package registered for ACTION_IMAGE_CAPTURE lets the camera intent resolve. The crop
        // screen is hidden first, so the later visibility check proves that the camera result
        // reopened it.
        Host.install("com.example.camera", camera);
        activity.findViewById(R.id.Crop_Activity).setVisibility(View.INVISIBLE);
        activity.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.dalladex.haircolor.fileprovider", output.getAuthority());
        // The test writes the camera's 200x840 photo to the EXTRA_OUTPUT URI itself and returns no
        // data intent, so the app must read the picture from that URI.
        Bitmap photo = Bitmap.createBitmap(200, 840, Bitmap.Config.ARGB_8888);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shown = shownForCrop(activity);
        // 470 - 50 px of crop buttons high
        assertEquals(420, shown.getHeight());
        // The 420 px height bound over 840 gives a factor of 0.5, so width 200 becomes 100.
        assertEquals(100, shown.getWidth());
    }

    @Test
    public void aPickThatIsNoPictureIsIncompatible() throws Exception {
        ChooseOption activity = launch("design_own", true);
        File text = new File(activity.getCacheDir(), "notes.txt");
        // A text file and a 10x10 picture are both refused with the same toast. ShadowToast.reset
        // between them makes sure the second toast is new, and the crop screen never appears.
        try (FileWriter out = new FileWriter(text)) {
            out.write("not a picture");
        }
        pickFromGallery(activity, text);
        assertEquals("Incompatible image", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        pickFromGallery(activity, Host.photo(new File(activity.getCacheDir(), "tiny.png"), 10, 10));
        assertEquals("Incompatible image", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Crop_Activity).getVisibility());
    }

    @Test
    public void withoutStorageTheGalleryAsksForItInstead() {
        ChooseOption activity = launch("design_own", false);
        Host.answerPermissionRequest(activity, PackageManager.PERMISSION_DENIED);
        activity.findViewById(R.id.gallery).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Draining every started intent shows that the gallery tap only asked for permission and
        // opened no picker; the request's first permission is WRITE_EXTERNAL_STORAGE.
        for (; started != null; started = shadowOf(activity).getNextStartedActivity()) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void cropFreeSquareAndRotatedThenDoneOpensTheModesScreen() throws Exception {
        ChooseOption activity = launch("design_own", true);
        File picture = Host.photo(new File(activity.getCacheDir(), "pick.png"), 640, 480);
        pickFromGallery(activity, picture);
        // The default crop keeps the whole 320x240, and square cuts it to the shorter side,
        // 240x240. Free size and then rotate turns it to 240x320, once the rotation has had 300
        // ms.
        Intent next = done(activity, 320, 240);
        assertEquals(ApplyColorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Crop_Activity).getVisibility());

        pickFromGallery(activity, picture);
        activity.findViewById(R.id.square).performClick();
        done(activity, 240, 240);

        pickFromGallery(activity, picture);
        activity.findViewById(R.id.free_size).performClick();
        activity.findViewById(R.id.rotate).performClick();
        Host.later(300);
        done(activity, 240, 320);

        // The same photo in predesigned mode saves at the same size but opens EditActivity.
        activity = launch("predesigned", true);
        pickFromGallery(activity, picture);
        next = done(activity, 320, 240);
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backWhileCroppingClosesTheCropScreenOnly() throws Exception {
        ChooseOption activity = launch("design_own", true);
        pickFromGallery(activity, Host.photo(new File(activity.getCacheDir(), "pick.png"), 64, 64));
        // The first back only hides the crop screen; the second finishes the activity.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.Crop_Activity).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sampleButtonsOpenTheColourScreenOnTheirSample() {
        ChooseOption activity = launch("predesigned", true);
        // In predesigned mode buttonLayout is GONE. Each sample button opens ApplyColorActivity
        // with its number in value and the sample's drawable id at the end of image_Uri.
        assertEquals(View.GONE, activity.findViewById(R.id.buttonLayout).getVisibility());
        activity.findViewById(R.id.image1).performClick();
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyColorActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(1, first.getIntExtra("value", 0));
        activity.findViewById(R.id.image2).performClick();
        Intent second = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, second.getIntExtra("value", 0));
        assertTrue(second.getStringExtra("image_Uri").endsWith(String.valueOf(R.drawable.sample_2)));

        ApplyColorActivity colour = Robolectric.buildActivity(ApplyColorActivity.class, first).setup().get();
        // sample_1 (200x300) scaled into the 320x340 picture area
        assertEquals(226, colour.originalBitmap.getWidth());
        assertEquals(0xFFC9A27E, colour.originalBitmap.getPixel(100, 100));
    }

    @Test
    public void startAdFeedFillsTheGridWhoseAppsOpenTheirStorePage() throws Exception {
        ChooseOption activity = launch("design_own", true);
        GridView grid = activity.findViewById(R.id.gridView1);
        Host.waitFor(() -> grid.getChildCount() == 2);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rel_noInternet).getVisibility());
        assertEquals("Photo Cut Out", ((TextView) grid.getChildAt(1).findViewById(R.id.textView1)).getText().toString());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("market://details?id=com.dalladex.manformalphotosuit", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutTheFeedTheNoInternetPanelStays() throws Exception {
        // The server property points at a missing path for this launch only and is restored in
        // finally, so later tests reach the normal feed.
        System.setProperty("haircolor.server", Host.SERVER + "/missing");
        ChooseOption activity;
        try {
            activity = launch("design_own", true);
        } finally {
            System.setProperty("haircolor.server", Host.SERVER);
        }
        // Waits for one entry in the private HairColor directory and then 500 ms more, before
        // checking that the grid never got an adapter and the no-internet panel stayed visible.
        Host.waitFor(() -> activity.getDir("HairColor", 0).list().length == 1);
        Host.later(500);
        assertNull(((GridView) activity.findViewById(R.id.gridView1)).getAdapter());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_noInternet).getVisibility());
    }
}
