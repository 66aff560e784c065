package com.dalladex.haircolor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import promofeed.PromoFeedServer;

/* What the host does for the tests: the promo-feed replacement, the display, fingers, other apps, time. */
final class Host {
    /**
     * Set once per JVM by the static initializer, before any test that touches Host can launch an
     * activity.
     */
    static final String SERVER;

    static {
        try {
            SERVER = PromoFeedServer.start();
        } catch (IOException e) {
            // A server that cannot start fails the class initialisation, so every test that uses
            // Host fails with ExceptionInInitializerError.
            throw new IllegalStateException(e);
        }
        // The app takes its feed address from this property; a test that changes it must put
        // SERVER back.
        System.setProperty("haircolor.server", SERVER);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets posted work and background tasks run until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds. Idling runs the main thread's posted
        // work, and the sleep gives background threads time.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    static void later(long millis) {
        // Moves the main looper's clock forward, running work posted with a delay of up to millis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The display draws the window: returns what it shows. */
    static Bitmap show(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The root must already be laid out; a width or height of 0 makes createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        return screen;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A touch event of one or more fingers at the points x0, y0, x1, y1, ...; the action may carry a finger's index. */
    static MotionEvent fingers(int action, float... points) {
        // An odd trailing number is dropped. Pointer ids are 0, 1, ... in order, so the index
        // carried by the action is also the id.
        int count = points.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[2 * i];
            coords[i].y = points[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The network goes off. */
    static void offline() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    /** The person answers the pending permission request (the permission dialog in front) with the result. */
    static void answerPermissionRequest(Activity activity, int result) {
        // Needs a pending request. Robolectric records it as an activity started for result, whose
        // intent carries the requested names.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        // Every requested permission gets the same result.
        Arrays.fill(results, result);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** A finger stroke from (x0, y) to (x1, y). */
    static void stroke(View view, float x0, float x1, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y);
        // Moves go every 10 pixels while x is at most x1. For x0 = 0 and x1 = 25, the moves are at
        // 0, 10 and 20, and the up is at 25. If x1 < x0, there is only a down and an up.
        for (float x = x0; x <= x1; x += 10) {
            touch(view, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y);
    }

    /** A grey photo of the given size, as a PNG file. */
    static File photo(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens a photo screen as ChooseOption does, on a grey 200x200 photo left where it leaves the crop. */
    static <T extends Activity> T openOnCroppedPhoto(Class<T> screen) throws IOException {
        // The photo is written as temp_img.png in the private HairColor folder, and the extra
        // carries that folder's path.
        File dir = app().getDir("HairColor", Context.MODE_PRIVATE);
        photo(new File(dir, "temp_img.png"), 200, 200);
        Intent intent = new Intent(app(), screen).putExtra("image_Uri", dir.getAbsolutePath());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Installs an app whose activity handles the intent filter. */
    static void install(String packageName, IntentFilter filter) {
        // The activity is always packageName + ".Main". A second call for the same package adds
        // another filter to the same activity.
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private Host() {
    }
}
