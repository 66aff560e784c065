/*
 * Opens ShareImage on a 40x40 grey PNG whose file Uri is passed as the imageToShare-uri extra, and
 * checks each share target and the rate dialog. Share targets are told apart by whether their
 * package is registered through Host.install, and by the toast shown when it is not. The rate
 * dialog is checked on a second launch, after ShadowDialog.reset, to show that a handled dialog
 * does not come back, and with the network marked disconnected.
 */
package com.dalladex.haircolor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {

    /**
     * Writes the picture into the cache directory as HairColor_1.png, and returns its file Uri,
     * which the tests then expect as EXTRA_STREAM.
     */
    private Uri saved() throws Exception {
        return Uri.fromFile(Host.photo(new File(Host.app().getCacheDir(), "HairColor_1.png"), 40, 40));
    }

    private ShareImage launch(Uri picture) {
        return Robolectric.buildActivity(ShareImage.class,
                new Intent(Host.app(), ShareImage.class).putExtra("imageToShare-uri", picture.toString())).setup().get();
    }

    /**
     * Both filters go on the same packageName.Main component, because Host.install adds the
     * activity only when it is not there yet. The app then counts as launchable and as able to
     * receive ACTION_SEND for the given type.
     */
    private static void installLaunchable(String packageName, String sendType) throws Exception {
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        Host.install(packageName, launcher);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType(sendType);
        Host.install(packageName, send);
    }

    @Test
    public void sharesThePictureToAppsThatAreThereAndSetsTheWallpaper() throws Exception {
        Uri picture = saved();
        ShareImage activity = launch(picture);
        activity.findViewById(R.id.multiple).performClick();
        // The multiple-share click starts a chooser, so the ACTION_SEND intent is read from its
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(picture, send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.instagram).performClick();
        assertEquals("Instagram not installed in your device.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.facebook).performClick();
        assertEquals("Facebook not installed in your device.", ShadowToast.getTextOfLatestToast());
        // Neither missing app may start anything, and the chooser was already taken from the queue
        // above, so the queue must be empty.
        assertNull(shadowOf(activity).getNextStartedActivity());

        installLaunchable("com.instagram.android", "image/*");
        installLaunchable("com.facebook.katana", "image/png");
        activity.findViewById(R.id.instagram).performClick();
        Intent instagram = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals(picture, instagram.getParcelableExtra(Intent.EXTRA_STREAM));
        activity.findViewById(R.id.facebook).performClick();
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        // The Facebook intent is checked through its explicit component, while the Instagram one
        // is checked only through its package.
        assertEquals("com.facebook.katana", facebook.getComponent().getPackageName());
        assertEquals(picture, facebook.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.wallpaper).performClick();
        assertEquals("Image set into WallPaper", ShadowToast.getTextOfLatestToast());
        // A width of 40 shows that the saved 40x40 picture itself became the system wallpaper.
        assertEquals(40, shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }

    @Test
    public void rateDialogOpensTheStoreAndIsNotShownAgain() throws Exception {
        ShareImage activity = launch(saved());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rate_now).performClick();
        assertEquals("market://details?id=com.example.haircolor", shadowOf(activity).getNextStartedActivity().getDataString());
        // Starting the store page must also dismiss the dialog.
        assertFalse(dialog.isShowing());

        ShadowDialog.reset();
        launch(saved());
        // The new activity instance shows no dialog, so the state that suppresses it outlives the
        // first instance.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateDialogSuggestionsWriteAnEmailAndCloseDismisses() throws Exception {
        ShareImage activity = launch(saved());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.suggestions).performClick();
        // Suggestions also go through a chooser, with an ACTION_SEND that carries the feedback
        // address in EXTRA_EMAIL.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertFalse(dialog.isShowing());

        ShadowDialog.reset();
        launch(saved());
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close_view).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void offlineNoRateDialog() throws Exception {
        // Every known network is marked disconnected before launch, and with no network the rate
        // dialog is not shown.
        Host.offline();
        launch(saved());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
