/*
 * Checks the app's screens when no ad arrives, and the native-ad populator when an ad is handed to
 * it directly. The first test opens the home, source, colour, edit and share screens and calls
 * Host.later(3000). It then asserts that every ad slot is empty and that MyApplicationClass's
 * static full-screen ad field is still null. It also checks how the ad button answers with and
 * without a connection. The second test builds a NativeAd in place and checks which views of
 * ad_unified_layout and which button PopulateUnifiedNativeAdViewIcon fills.
 */
package com.dalladex.haircolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/* The ads stand-in serves no ad: every slot stays empty and every screen goes on. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Builds the screen from an intent carrying one string extra and runs setup, so creation,
     * start and resume have all run before the caller looks at the screen.
     */
    private static <T extends Activity> T launch(Class<T> screen, String extra, String value) {
        return Robolectric.buildActivity(screen, new Intent(Host.app(), screen).putExtra(extra, value)).setup().get();
    }

    /**
     * A banner slot counts as empty when its first child is the AdView and that AdView holds no
     * children of its own.
     */
    private static void assertEmptyBanner(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.ad_view_container);
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(0, ((ViewGroup) container.getChildAt(0)).getChildCount());
    }

    @Test
    public void noAdIsServedSoEverySlotStaysEmptyAndEveryScreenGoesOn() throws Exception {
        MainActivity home = launch(MainActivity.class, "none", "");
        ChooseOption source = launch(ChooseOption.class, "catname", "design_own");
        ApplyColorActivity colour = Host.openOnCroppedPhoto(ApplyColorActivity.class);
        EditActivity edit = Host.openOnCroppedPhoto(EditActivity.class);
        // ShareImage takes its picture as a URI string, so a 20x20 photo file in the cache is
        // passed in that form.
        String picture = Host.photo(new File(Host.app().getCacheDir(), "saved.png"), 20, 20).toURI().toString();
        ShareImage share = launch(ShareImage.class, "imageToShare-uri", picture);
        Host.later(3000);

        assertEquals(0, ((ViewGroup) home.findViewById(R.id.fl_adplaceholder)).getChildCount());
        assertEmptyBanner(source);
        assertEmptyBanner(colour);
        assertEmptyBanner(edit);
        assertEmptyBanner(share);
        // Without a native ad the animated ad buttons stay INVISIBLE, while the share screen's ad
        // card is taken out of the layout altogether (GONE).
        assertEquals(View.INVISIBLE, colour.findViewById(R.id.rel_lottie_ad).getVisibility());
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.rel_lottie_ad).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.card_view).getVisibility());
        assertNull(MyApplicationClass.interstitialAd_admob);

        // With no loaded ad a tap leaves ad_layout hidden; after Host.offline the same tap answers
        // with the toast instead.
        colour.findViewById(R.id.admobNativeButton).performClick();
        Host.later(100);
        assertEquals(View.INVISIBLE, colour.findViewById(R.id.ad_layout).getVisibility());
        Host.offline();
        colour.findViewById(R.id.admobNativeButton).performClick();
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNativeAdHandedInFillsTheAdLayoutAndTheAdButton() {
        final Drawable icon = new ColorDrawable(0xFF00FF00);
        // Only the four getters the populator reads are overridden, and getBody returns null to
        // reach the missing-body case.
        NativeAd ad = new NativeAd() {
            public String getHeadline() {
                return "Hair Color Pro";
            }

            public String getBody() {
                return null;
            }

            public String getCallToAction() {
                return "Install";
            }

            public Image getIcon() {
                return new Image() {
                    public Drawable getDrawable() {
                        return icon;
                    }
                };
            }
        };
        MainActivity activity = launch(MainActivity.class, "none", "");
        NativeAdView view = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified_layout, null);
        ImageButton adButton = new ImageButton(activity);
        new PopulateUnifiedNativeAdViewIcon(ad, view, adButton);
        assertEquals("Hair Color Pro", ((TextView) view.findViewById(R.id.ad_headline)).getText().toString());
        // A null body hides ad_body instead of showing empty text.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.ad_body).getVisibility());
        assertEquals("Install", ((TextView) view.findViewById(R.id.ad_call_to_action)).getText().toString());
        // assertSame proves the very icon drawable object reaches both the layout's icon view and
        // the separate button.
        assertSame(icon, ((ImageView) view.findViewById(R.id.ad_app_icon)).getDrawable());
        assertSame(icon, adButton.getDrawable());
    }
}
