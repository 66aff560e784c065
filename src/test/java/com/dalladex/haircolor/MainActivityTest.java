/*
 * Launches MainActivity in Robolectric against the promo feed server that Host starts, and checks
 * the home screen. The checks cover its window, the permission request and the snackbar after a
 * refusal, and where each button sends the user. They also cover the promo slots and grid filled
 * from the feeds, or left empty when the feeds fail. Started activities are read back one by one
 * from the activity's shadow, so each check must follow the click it belongs to.
 */
package com.dalladex.haircolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Reading Host.SERVER runs Host's static initializer, which starts the feed server and sets
     * the haircolor.server property that the failing-feed test later swaps and restores.
     */
    private static final String SERVER = Host.SERVER;

    /**
     * Uses the package manager's launch intent, so the activity gets the same intent a launcher
     * would send, and setup() takes it through create, start and resume.
     */
    private MainActivity launch() {
        Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * Each call takes the next queued started activity, so a click that started nothing makes this
     * throw on the null intent.
     */
    private String nextUri(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void startShowsTheHomeScreenFullScreenAndAsksForStorage() {
        MainActivity activity = launch();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNotNull(((TextView) activity.findViewById(R.id.appname)).getTypeface());
        assertNotNull(activity.findViewById(R.id.designOwn).getAnimation());
        assertTrue(((ViewFlipper) activity.findViewById(R.id.view_flipper)).isFlipping());
        // 470/300 ≈ 1.567 is smaller than 320/200 = 1.6, so height bounds the fit, and the width
        // becomes 200 × 1.567 ≈ 313.
        Bitmap front = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.front_screen)).getDrawable()).getBitmap();
        // the 200x300 front picture scaled to fit the 320x470 screen
        assertEquals(313, front.getWidth());
        assertEquals(470, front.getHeight());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void refusedStorageShowsSnackbarWhoseEnableOpensTheAppSettings() {
        MainActivity activity = launch();
        Host.answerPermissionRequest(activity, PackageManager.PERMISSION_DENIED);
        // Moves the main looper's clock 100 ms forward so the snackbar exists before its text is
        // read.
        Host.later(100);
        TextView text = activity.findViewById(R.id.snackbar_text);
        assertEquals("App Requires Storage Permissions Please Enable it", text.getText().toString());
        activity.findViewById(R.id.snackbar_action).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.dalladex.haircolor", settings.getDataString());
    }

    @Test
    public void designOwnAndPredesignedOpenThePhotoSourceInTheirMode() {
        MainActivity activity = launch();
        activity.findViewById(R.id.designOwn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseOption.class.getName(), intent.getComponent().getClassName());
        assertEquals("design_own", intent.getStringExtra("catname"));
        activity.findViewById(R.id.predesigned).performClick();
        assertEquals("predesigned", shadowOf(activity).getNextStartedActivity().getStringExtra("catname"));
    }

    @Test
    public void otherAppsOpenTheirStorePageOrTheWebPageWithoutAStore() {
        // With checkActivities(true), Robolectric throws when no installed activity resolves an
        // intent, so the browser-only setup shows the https store page being used when no market
        // app is present.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(Host.app()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        web.addDataScheme("http");
        Host.install("com.example.browser", web);
        MainActivity activity = launch();
        activity.findViewById(R.id.cutout).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.dalladex.CutOut", nextUri(activity));

        IntentFilter store = new IntentFilter(Intent.ACTION_VIEW);
        store.addCategory(Intent.CATEGORY_DEFAULT);
        store.addDataScheme("market");
        Host.install("com.example.store", store);
        // The button and package arrays pair up by index, and each click must produce a market URI
        // for its package once a store is installed.
        int[] buttons = {R.id.cutout, R.id.man_hair_style_pro, R.id.man_formal_photo, R.id.police_photo_suit,
                R.id.movie_effects_3d, R.id.boys_photo_editor};
        String[] packages = {"CutOut", "manhairstylepro", "manformalphotosuit", "policephotosuit", "movieeffects",
                "boysphotoeditor"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals("market://details?id=com.dalladex." + packages[i], nextUri(activity));
        }
        activity.findViewById(R.id.more_apps).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio&hl=en", nextUri(activity));
        activity.findViewById(R.id.privacy_policy).performClick();
        // Only the privacy policy path is fixed here, not the host.
        assertTrue(nextUri(activity).endsWith("/privacypolicynew.php"));
    }

    @Test
    public void promoFeedsFillTheAppSlotsAndTheGrid() throws Exception {
        MainActivity activity = launch();
        GridView grid = activity.findViewById(R.id.gridView1);
        ImageButton slot3 = activity.findViewById(R.id.app_id3);
        // waitFor idles the main looper and sleeps 50 ms, up to 100 times, until the grid holds
        // two items and the third slot has an icon from the feed.
        Host.waitFor(() -> grid.getChildCount() == 2 && slot3.getDrawable() != null);
        assertEquals("Police Suit", ((TextView) activity.findViewById(R.id.app_name1)).getText().toString());
        assertEquals("Boys Editor", ((TextView) activity.findViewById(R.id.app_name3)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.app_name4)).getText().toString());
        // The gif view's height is expected to be 0 once the feeds have arrived.
        assertEquals(0, activity.findViewById(R.id.gif).getLayoutParams().height);
        activity.findViewById(R.id.app_id2).performClick();
        assertEquals("market://details?id=com.dalladex.movieeffects", nextUri(activity));

        assertEquals("Man Hair Style", ((TextView) grid.getChildAt(1).findViewById(R.id.textView1)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.logo).getVisibility());
        // Clicks position 1 with id 1, the item whose title was read just above.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("market://details?id=com.dalladex.manhairstylepro", nextUri(activity));
    }

    @Test
    public void feedsThatFailToComeLeaveSlotsEmptyAndTheSlotsSearchTheStore() throws Exception {
        // The property is process-wide, so it is restored in finally even if launch throws, and
        // later tests again see the working server.
        System.setProperty("haircolor.server", SERVER + "/missing");
        MainActivity activity;
        try {
            activity = launch();
        } finally {
            System.setProperty("haircolor.server", SERVER);
        }
        // Waits until the app's private HairColor directory lists two entries, then runs 500 ms of
        // looper time before checking that nothing was filled in.
        Host.waitFor(() -> activity.getDir("HairColor", 0).list().length == 2);
        Host.later(500);
        assertNull(((GridView) activity.findViewById(R.id.gridView1)).getAdapter());
        assertEquals("", ((TextView) activity.findViewById(R.id.app_name1)).getText().toString());
        activity.findViewById(R.id.app_id1).performClick();
        // With no feed data, the slot click falls back to a store search by publisher.
        assertEquals("market://search?q=pub:Example Studio", nextUri(activity));
    }

    @Test
    public void resizeFitsInsideAndKeepsTheRatio() {
        // width, height -> width, height fitting 200x200
        int[][] cases = {{400, 200, 200, 100}, {100, 400, 50, 200}};
        // Worked cases: 400x200 scales by min(200/400, 200/200) = 0.5 to 200x100, and 100x400
        // scales by min(2, 0.5) = 0.5 to 50x200.
        for (int[] size : cases) {
            Bitmap source = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
            // Each of the four activities has its own resizeImageToNewSize, and all must give the
            // same size for the same input.
            Bitmap[] results = {
                    new MainActivity().resizeImageToNewSize(source, 200, 200),
                    new ChooseOption().resizeImageToNewSize(source, 200, 200),
                    new ApplyColorActivity().resizeImageToNewSize(source, 200, 200),
                    new EditActivity().resizeImageToNewSize(source, 200, 200)};
            for (Bitmap result : results) {
                assertEquals(size[2], result.getWidth());
                assertEquals(size[3], result.getHeight());
            }
        }
    }
}
