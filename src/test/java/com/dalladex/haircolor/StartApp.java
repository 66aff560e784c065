package com.dalladex.haircolor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/* The start: launches the manifest's launcher activity in Robolectric, with the promo-feed replacement running,
 * and writes what the home screen shows to target/home-screen.png. Run it with the README's start command. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("promo feeds served at " + Host.SERVER);
        Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        // The activity class is taken from the manifest's launcher entry rather than named here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        TextView firstSlot = home.findViewById(R.id.app_name1);
        // The first slot's text shows the feed has arrived; the extra 500 ms lets posted work,
        // such as pictures, finish.
        Host.waitFor(() -> firstSlot.getText().length() > 0);
        Host.later(500);
        // FileOutputStream throws if the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            // Real pixels come only from the NATIVE graphics mode on the class; the legacy mode
            // does not draw into bitmaps.
            assertTrue(Host.show(home).compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("home screen written to target/home-screen.png");
    }
}
