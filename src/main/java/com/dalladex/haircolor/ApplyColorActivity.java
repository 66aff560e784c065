/*
 * Lets the user recolour a photo. onCreate loads either a temp_img.png file from the directory
 * passed as "image_Uri" or one of three bundled samples. It scales the image to fit the screen
 * area, tints a copy with the current hex colour and hands both bitmaps to a PaintView placed in
 * paintContainer. Most toolbar handlers (swatches, paint, erase, zoom, reset) follow one sequence:
 * readCoordinates copies the live view's scale and position into fields, EraseImage snapshots that
 * view, and a new PaintView built from those fields replaces it, so pan and zoom carry over. Two
 * seek bars feed strokeWidth and offsetDistance to the current view, saving writes a PNG and opens
 * ShareImage, and banner, native and interstitial ads are loaded alongside, with interstitial
 * state kept in MyApplicationClass static fields.
 */
package com.dalladex.haircolor;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import pl.droidsonroids.gif.GifImageView;

/**
 * The paintView field is swapped for a fresh instance whenever the bitmap pair changes, so a
 * PaintView reference kept from before a swap points at a view that is no longer inside
 * paintContainer.
 */
public class ApplyColorActivity extends AppCompatActivity {

    /**
     * These layout fields are static, so they are shared by every instance and hold the views
     * found by the most recent onCreate.
     */
    @SuppressLint("StaticFieldLeak")
    static
    RelativeLayout paintContainer,adLayout;
    static RelativeLayout resetLayout;
    static LinearLayout brushLayout;
    static HorizontalScrollView colorScroll;
    @SuppressLint("StaticFieldLeak")
    PaintView paintView;
    /**
     * touchEnabled and scaleEnabled are set to true by the colour, paint, erase and reset paths
     * and both set to false by zoom; being static, they are readable through the class without an
     * instance. nativeAdLoaded turns true only after a native ad is placed in its frame and back
     * to false when a load fails.
     */
    @SuppressLint("StaticFieldLeak")
    static
    boolean touchEnabled = true, scaleEnabled = true,nativeAdLoaded=false;

    ImageButton zoomButton, eraseButton, colorButton, resetButton, doneButton, admobNativeButton,closeAdButton;
    ImageButton selectedColorButton, brushButton, paintButton;
    TextView zoomText, eraseText, colorText, resetText, doneText, brushText, paintText;
    /**
     * screenHeight is not the full display height: onCreate subtracts 130 dp from it, and the
     * image is fitted and centred within screenWidth by that reduced height.
     */
    static
    int screenWidth, screenHeight;
    /**
     * Filled only by readCoordinates from the live PaintView and passed to each new PaintView, so
     * they are stale until readCoordinates runs again.
     */
    float scaleFactor, scalePointX, scalePointY, posX, posY;
    /**
     * originalBitmap is the loaded image after resizing and is the untinted source for every
     * recolour; eraseBitmap holds the latest EraseImage snapshot and becomes the second bitmap of
     * the next PaintView.
     */
    Bitmap originalBitmap, eraseBitmap;
    Uri savedUri;
    FrameLayout adContainer;
    AdView adView;
    ProgressDialog progressDialog;
    SeekBar brushSizeSeekBar, offsetSeekBar;
    /**
     * Default colour; it matches the first case in ApplyColors and the value restored on reset, so
     * swatch color0 is the one highlighted at start.
     */
    String currentColor = "#B55239";
    /**
     * Set to 5 + slider progress by the brush size listener, so the slider's 0..100 range gives
     * 5..105; the value 40 here stays until the slider changes or a reset runs.
     */
    int strokeWidth = 40;
    /**
     * No seek bar writes this value; only the reset path assigns it, to the same 5.
     */
    int brushSize = 5;
    /**
     * Set to 70 + slider progress by the offset listener, so the slider's 0..200 range gives
     * 70..270.
     */
    int offsetDistance = 100;
    RelativeLayout effectsDialog,lottieAdLayout;

    RelativeLayout exitLayout;
    Button noButton, yesButton,resetNoButton,resetYesButton;
    /**
     * The effectsDialog hide callbacks are posted to this handler, and onPause and onDestroy clear
     * its queue. Delays in onCreate and saveImage use separately created Handlers and are not
     * cleared there.
     */
    Handler handler = new Handler();
    //ad loading
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        // Reads the default display's metrics so the banner width can be given in
        // density-independent units.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels divided by density gives dp; for example 1080 px at density 3.0 gives a width of
        // 360 dp.
        int adWidth = (int) (widthPixels / density);

        // Return the AdSize object.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Needs adView to have its ad unit id set beforehand; onCreate sets it, adds the view to its
     * container and only then calls this method.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest =
                new AdRequest.Builder().build();

        // Determine the adaptive banner size for the ad.
        AdSize adSize = getAdSize();
        // The size must be set before loadAd, since the anchored adaptive size is computed from
        // the current orientation and width.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

    }

    /**
     * adLoader is read inside its own load callback to test isLoading; nativeAd holds the ad
     * currently shown so it can be destroyed when the next one arrives.
     */
    AdLoader adLoader;
    NativeAd nativeAd;
    /**
     * Builds a native ad loader for the unit id in the applyColor_screen_native_ad string and
     * starts one request. A loaded ad is placed into fl_adplaceholder through the
     * ad_unified_layout view and sets nativeAdLoaded, and a failed load clears that flag. The
     * button handlers call this again to fetch a fresh ad after the panel is hidden.
     */
    public void AdmobNativeAddLoad() {
        AdLoader.Builder builder = new AdLoader.Builder(this,getResources().getString(R.string.applyColor_screen_native_ad));
        adLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // Show the ad.
                if (adLoader.isLoading()) {
                    // The AdLoader is still loading ads.
                    // Expect more adLoaded or onAdFailedToLoad callbacks.
                } else {
                    // The AdLoader has finished loading ads.

                    if (nativeAd != null) {
                        // The previous ad is destroyed before the field is overwritten, since the
                        // field is the only reference this class keeps to it.
                        nativeAd.destroy();
                    }
                    nativeAd = ad;
                    // The placeholder and a newly inflated NativeAdView are looked up on every
                    // load, and the inflated view has no parent until it is added below.
                    FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                    NativeAdView adView = (NativeAdView) getLayoutInflater()
                            .inflate(R.layout.ad_unified_layout, null);
                    // nativeAd was just assigned from the callback argument; the frame check makes
                    // a layout without fl_adplaceholder skip display and leave nativeAdLoaded
                    // unchanged.
                    if (nativeAd != null  && frameLayout != null) {
                        // The constructor is given the ad, the view to fill and admobNativeButton;
                        // the populated view is then swapped in as the frame's only child.
                        new PopulateUnifiedNativeAdViewIcon(ad ,adView ,admobNativeButton);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                        nativeAdLoaded=true;
                    }
                }
            }
        }).withAdListener(new AdListener() {
            @SuppressLint("NewApi")
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Mark the native ad as not loaded.
                nativeAdLoaded=false;
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
        // Starts the request; results arrive later through the listeners above, not from this
        // call.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Swatch click handler that takes the View argument. It flashes effectsDialog for 150 ms, maps
     * the clicked id to a hex colour and moves the highlight to that swatch. It then rebuilds
     * paintView from a freshly tinted originalBitmap plus a snapshot of the old view, keeping
     * scale and position.
     */
    public void ApplyColors(View target) {
        effectsDialog.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                effectsDialog.setVisibility(View.INVISIBLE);
            }
        }, 150);
        int id = target.getId();
        int colorButtonId = 0;
        // Each case also clears the background of the previously highlighted swatch; an id not
        // listed leaves colorButtonId at 0 and currentColor unchanged, but the view is still
        // rebuilt below.
        switch (id) {
            // These hex values repeat those in SetTintforButton, so adding or changing a swatch
            // means editing both places to keep the swatch icon and the applied tint the same.
            case R.id.color0:
                colorButtonId = R.id.color0;
                currentColor = "#B55239";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color1:
                colorButtonId = R.id.color1;
                currentColor = "#090806";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color2:
                colorButtonId = R.id.color2;
                currentColor = "#E91E63";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color3:
                colorButtonId = R.id.color3;
                currentColor = "#43A047";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color4:
                colorButtonId = R.id.color4;
                currentColor = "#FF83FA";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color5:
                colorButtonId = R.id.color5;
                currentColor = "#E6CEA8";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color6:
                colorButtonId = R.id.color6;
                currentColor = "#A56B46";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color7:
                colorButtonId = R.id.color7;
                currentColor = "#FFEB3B";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color8:
                colorButtonId = R.id.color8;
                currentColor = "#FFAEB9";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color9:
                colorButtonId = R.id.color9;
                currentColor = "#8D4A43";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;

            case R.id.color10:
                colorButtonId = R.id.color10;
                currentColor = "#EEE9E9";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color11:
                colorButtonId = R.id.color11;
                currentColor = "#91553D";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color12:
                colorButtonId = R.id.color12;
                currentColor = "#EEE0E5";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color13:
                colorButtonId = R.id.color13;
                currentColor = "#FF4040";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color14:
                colorButtonId = R.id.color14;
                currentColor = "#D02090";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color15:
                colorButtonId = R.id.color15;
                currentColor = "#8E8E38";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;

            case R.id.color16:
                colorButtonId = R.id.color16;
                currentColor = "#71635A";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color17:
                colorButtonId = R.id.color17;
                currentColor = "#D8BFD8";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color18:
                colorButtonId = R.id.color18;
                currentColor = "#71C671";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color19:
                colorButtonId = R.id.color19;
                currentColor = "#977961";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color20:
                colorButtonId = R.id.color20;
                currentColor = "#7D9EC0";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;

            case R.id.color21:
                colorButtonId = R.id.color21;
                currentColor = "#AB82FF";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color22:
                colorButtonId = R.id.color22;
                currentColor = "#FFB90F";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color23:
                colorButtonId = R.id.color23;
                currentColor = "#FFF5E1";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color24:
                colorButtonId = R.id.color24;
                currentColor = "#4876FF";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color25:
                colorButtonId = R.id.color25;
                currentColor = "#FFA07A";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color26:
                colorButtonId = R.id.color26;
                currentColor = "#BCD2EE";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color27:
                colorButtonId = R.id.color27;
                currentColor = "#7171C6";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color28:
                colorButtonId = R.id.color28;
                currentColor = "#C1FFC1";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color29:
                colorButtonId = R.id.color29;
                currentColor = "#B7A69E";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.color30:
                colorButtonId = R.id.color30;
                currentColor = "#BCEE68";
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        // Only highlight a new button when a known colour button was clicked
        if (colorButtonId != 0) {
            // The cast assumes each colour id in the layout belongs to an ImageButton.
            selectedColorButton = (ImageButton) findViewById(colorButtonId);
            selectedColorButton.setBackgroundResource(R.drawable.bg);
        }
        // Order matters: the old view's scale and position and its EraseImage snapshot must be
        // taken before removeAllViews, because after the swap they are reachable only through
        // these fields and eraseBitmap.
        readCoordinates();
        // The tint is applied to originalBitmap, not to the current view's bitmap, so switching
        // colours does not stack one tint on another.
        Bitmap bitmap = paintView.applyColor(currentColor, originalBitmap);
        paintView.setBrushVisibility(true);
        eraseBitmap = paintView.EraseImage();
        paintContainer.removeAllViews();
        // Constructor order is image, second bitmap, scale factor, scale point x and y, position x
        // and y, brush size, stroke width and offset; the same order is used in onCreate with
        // originalBitmap as the second bitmap.
        paintView = new PaintView(ApplyColorActivity.this, bitmap, eraseBitmap, scaleFactor, scalePointX, scalePointY, posX, posY, brushSize, strokeWidth, offsetDistance);
        paintContainer.addView(paintView);
        paintView.setBrushVisibility(false);
        // The new view receives the colour string as well as the pre-tinted bitmap.
        paintView.setPaintColor(currentColor);
        paintView.updatebol(false);
    }


    /**
     * Tints every swatch icon with its colour using MULTIPLY, so each icon shows the same colour
     * that ApplyColors applies for that id; it runs once from onCreate.
     */
    public void SetTintforButton() {
        ImageButton colorimg1 = findViewById(R.id.color1);
        colorimg1.setColorFilter(Color.parseColor("#090806"), android.graphics.PorterDuff.Mode.MULTIPLY);
        ImageButton colorimg0 = findViewById(R.id.color0);
        colorimg0.setColorFilter(Color.parseColor("#B55239"), android.graphics.PorterDuff.Mode.MULTIPLY);

        ImageButton colorimg2 = findViewById(R.id.color2);
        colorimg2.setColorFilter(Color.parseColor("#E91E63"), android.graphics.PorterDuff.Mode.MULTIPLY);
        ImageButton colorimg3 = findViewById(R.id.color3);
        colorimg3.setColorFilter(Color.parseColor("#43A047"), android.graphics.PorterDuff.Mode.MULTIPLY);

        ImageButton colorimg4 = findViewById(R.id.color4);
        colorimg4.setColorFilter(Color.parseColor("#FF83FA"), android.graphics.PorterDuff.Mode.MULTIPLY);
        ImageButton colorimg5 = findViewById(R.id.color5);
        colorimg5.setColorFilter(Color.parseColor("#E6CEA8"), android.graphics.PorterDuff.Mode.MULTIPLY);

        ImageButton colorimg6 = findViewById(R.id.color6);
        colorimg6.setColorFilter(Color.parseColor("#A56B46"), android.graphics.PorterDuff.Mode.MULTIPLY);
        ImageButton colorimg7 = findViewById(R.id.color7);
        colorimg7.setColorFilter(Color.parseColor("#FFEB3B"), android.graphics.PorterDuff.Mode.MULTIPLY);

        ImageButton colorimg8 = findViewById(R.id.color8);
        colorimg8.setColorFilter(Color.parseColor("#FFAEB9"), android.graphics.PorterDuff.Mode.MULTIPLY);
        ImageButton colorimg9 = findViewById(R.id.color9);
        colorimg9.setColorFilter(Color.parseColor("#8D4A43"), android.graphics.PorterDuff.Mode.MULTIPLY);

        ImageButton colorimg10 = findViewById(R.id.color10);
        colorimg10.setColorFilter(Color.parseColor("#EEE9E9"), android.graphics.PorterDuff.Mode.MULTIPLY);
        ImageButton colorimg11 = findViewById(R.id.color11);
        colorimg11.setColorFilter(Color.parseColor("#91553D"), android.graphics.PorterDuff.Mode.MULTIPLY);

        ImageButton colorimg12 = findViewById(R.id.color12);
        colorimg12.setColorFilter(Color.parseColor("#EEE0E5"), android.graphics.PorterDuff.Mode.MULTIPLY);
        ImageButton colorimg13 = findViewById(R.id.color13);
        colorimg13.setColorFilter(Color.parseColor("#FF4040"), android.graphics.PorterDuff.Mode.MULTIPLY);

        ImageButton colorimg14 = findViewById(R.id.color14);
        colorimg14.setColorFilter(Color.parseColor("#D02090"), android.graphics.PorterDuff.Mode.MULTIPLY);
        ImageButton colorimg15 = findViewById(R.id.color15);
        colorimg15.setColorFilter(Color.parseColor("#8E8E38"), android.graphics.PorterDuff.Mode.MULTIPLY);

        ImageButton colorimg16 = findViewById(R.id.color16);
        colorimg16.setColorFilter(Color.parseColor("#71635A"), android.graphics.PorterDuff.Mode.MULTIPLY);
        ImageButton colorimg17 = findViewById(R.id.color17);
        colorimg17.setColorFilter(Color.parseColor("#D8BFD8"), android.graphics.PorterDuff.Mode.MULTIPLY);

        ImageButton colorimg18 = findViewById(R.id.color18);
        colorimg18.setColorFilter(Color.parseColor("#71C671"), android.graphics.PorterDuff.Mode.MULTIPLY);
        ImageButton colorimg19 = findViewById(R.id.color19);
        colorimg19.setColorFilter(Color.parseColor("#977961"), android.graphics.PorterDuff.Mode.MULTIPLY);

        ImageButton colorimg20 = findViewById(R.id.color20);
        colorimg20.setColorFilter(Color.parseColor("#7D9EC0"), android.graphics.PorterDuff.Mode.MULTIPLY);
        ImageButton colorimg21 = findViewById(R.id.color21);
        colorimg21.setColorFilter(Color.parseColor("#AB82FF"), android.graphics.PorterDuff.Mode.MULTIPLY);

        ImageButton colorimg22 = findViewById(R.id.color22);
        colorimg22.setColorFilter(Color.parseColor("#FFB90F"), android.graphics.PorterDuff.Mode.MULTIPLY);
        ImageButton colorimg23 = findViewById(R.id.color23);
        colorimg23.setColorFilter(Color.parseColor("#FFF5E1"), android.graphics.PorterDuff.Mode.MULTIPLY);

        ImageButton colorimg24 = findViewById(R.id.color24);
        colorimg24.setColorFilter(Color.parseColor("#4876FF"), android.graphics.PorterDuff.Mode.MULTIPLY);
        ImageButton colorimg25 = findViewById(R.id.color25);
        colorimg25.setColorFilter(Color.parseColor("#FFA07A"), android.graphics.PorterDuff.Mode.MULTIPLY);

        ImageButton colorimg26 = findViewById(R.id.color26);
        colorimg26.setColorFilter(Color.parseColor("#BCD2EE"), android.graphics.PorterDuff.Mode.MULTIPLY);
        ImageButton colorimg27 = findViewById(R.id.color27);
        colorimg27.setColorFilter(Color.parseColor("#7171C6"), android.graphics.PorterDuff.Mode.MULTIPLY);

        ImageButton colorimg28 = findViewById(R.id.color28);
        colorimg28.setColorFilter(Color.parseColor("#C1FFC1"), android.graphics.PorterDuff.Mode.MULTIPLY);
        ImageButton colorimg29 = findViewById(R.id.color29);
        colorimg29.setColorFilter(Color.parseColor("#B7A69E"), android.graphics.PorterDuff.Mode.MULTIPLY);

        ImageButton colorimg30 = findViewById(R.id.color30);
        colorimg30.setColorFilter(Color.parseColor("#BCEE68"), android.graphics.PorterDuff.Mode.MULTIPLY);

    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with source drawn through an OVERLAY colour
     * filter, leaving source itself unchanged. Color.parseColor throws IllegalArgumentException
     * for a string it cannot parse. onCreate uses this to build the first tinted image.
     */
    public Bitmap applyColor(String color, Bitmap source) {
        System.out.println("@@@@@@@@@@@@@@@@" + color);
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.OVERLAY));
        c.drawBitmap(source, 0, 0, paint);
        return result;
    }


    /**
     * Toggles the swatch strip. Opening it highlights the colour tool and the selected swatch and
     * rebuilds paintView with currentColor, keeping scale and position. Closing it only hides the
     * strip and clears the swatch highlight, leaving paintView unchanged and no tool highlighted,
     * since resetColor ran first.
     */
    public void color(View target) {
        effectsDialog.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                effectsDialog.setVisibility(View.INVISIBLE);
            }
        }, 150);
        touchEnabled = scaleEnabled = true;
        resetColor();
        brushLayout.setVisibility(View.INVISIBLE);
        // The strip's visibility is the toggle state; it starts VISIBLE from onCreate, so the
        // first click on the colour tool hides it.
        if (colorScroll.getVisibility() == View.INVISIBLE) {
            readCoordinates();
            colorScroll.setVisibility(View.VISIBLE);
            colorButton.setColorFilter(getResources().getColor(R.color.colourBgAndSelected));
            colorText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));

            selectedColorButton.setBackgroundResource(R.drawable.bg);
            Bitmap bitmap = paintView.applyColor(currentColor, originalBitmap);
            paintView.setBrushVisibility(true);
            eraseBitmap = paintView.EraseImage();
            paintContainer.removeAllViews();
            paintView = new PaintView(ApplyColorActivity.this, bitmap, eraseBitmap, scaleFactor, scalePointX, scalePointY, posX, posY, brushSize, strokeWidth, offsetDistance);
            paintContainer.addView(paintView);
            paintView.setBrushVisibility(false);
            paintView.setPaintColor(currentColor);
            paintView.updatebol(false);
        } else {
            colorScroll.setVisibility(View.INVISIBLE);
            selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Switches to erasing by rebuilding paintView with the untinted originalBitmap as the image
     * and the snapshot of the current edit as the second bitmap, then calls setTransparentColor
     * instead of setPaintColor.
     */
    public void erase(View target) {
        effectsDialog.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                effectsDialog.setVisibility(View.INVISIBLE);
            }
        }, 150);

        resetColor();
        eraseButton.setColorFilter(getResources().getColor(R.color.colourBgAndSelected));
        eraseText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
        touchEnabled = scaleEnabled = true;
        brushLayout.setVisibility(View.INVISIBLE);
        colorScroll.setVisibility(View.INVISIBLE);
        selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
        readCoordinates();
        paintView.setBrushVisibility(true);
        eraseBitmap = paintView.EraseImage();
        paintContainer.removeAllViews();
        // Unlike the colour paths, the first bitmap here is originalBitmap rather than a tinted
        // copy.
        paintView = new PaintView(ApplyColorActivity.this, originalBitmap, eraseBitmap, scaleFactor, scalePointX, scalePointY, posX, posY, brushSize, strokeWidth, offsetDistance);
        paintContainer.addView(paintView);
        paintView.setBrushVisibility(false);
        paintView.setTransparentColor();

    }

    /**
     * Returns true only when the top activity of the first running task belongs to another
     * package; an empty task list or any exception, including a missing service, gives false.
     */
    public boolean isApplicationSentToBackground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (!taskInfo.isEmpty()) {
                ComponentName topActivity = taskInfo.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        catch(Exception e){

        }
        return false;
    }
    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state;
     * a null manager or null array gives false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * super.onBackPressed is not called, so Back never closes the screen directly; only the yes
     * button of the exit dialog calls finish.
     */
    @Override
    public void onBackPressed() {

        // makes exit dialog visible
        exitLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Sets up the full-screen window, ads, views and listeners, then loads and fits the image and
     * places the first PaintView. The image must be loaded before the first PaintView is built and
     * before the reset listener captures bitmapInitial.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_applycolor);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clears the shared interstitial flags; the callbacks below set mIntersterialAd_showing
        // back to true while an ad is clicked or on screen.
        MyApplicationClass.mIntersterialAd_showing = false;
        MyApplicationClass.isFirstTimeOpened = false;

        lottieAdLayout = findViewById(R.id.rel_lottie_ad);
        // Runs only when this app is in the foreground. The overlay is shown and, after 2 s, the
        // preloaded interstitial is shown if the app is still in front, and the overlay is hidden
        // in either case. With no preloaded ad the overlay is hidden at once and AdmobFullScreenAd
        // is called instead.
        if (!isApplicationSentToBackground(getApplicationContext())) {
            try {
                lottieAdLayout.setVisibility(View.VISIBLE);
                if (MyApplicationClass.interstitialAd_admob != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isApplicationSentToBackground(ApplyColorActivity.this)) {
                                MyApplicationClass.interstitialAd_admob.show(ApplyColorActivity.this);
                                MyApplicationClass.mIntersterialAd_showing = true;
                            }
                            lottieAdLayout.setVisibility(View.INVISIBLE);
                        }
                    }, 2000);
                    // The callback is attached right after posting the delay and before the 2 s
                    // pass, so it is in place when show runs.
                    MyApplicationClass.interstitialAd_admob.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            // Called when a click is recorded for an ad.
                            super.onAdClicked();
                            MyApplicationClass.mIntersterialAd_showing = true;
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.

                            lottieAdLayout.setVisibility(View.INVISIBLE);
                            MyApplicationClass.mIntersterialAd_showing = false;
                            // After a dismissal the overlay is hidden and AdmobFullScreenAd is
                            // called on a new FacebookNativeAd; the failure callback below does
                            // the same.
                            new FacebookNativeAd(getApplicationContext()).AdmobFullScreenAd(getApplicationContext());
                            Log.d("TAG", "The ad was dismissed.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.

                            lottieAdLayout.setVisibility(View.INVISIBLE);
                            new FacebookNativeAd(getApplicationContext()).AdmobFullScreenAd(getApplicationContext());
                            Log.d("TAG", "The ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            Log.d("TAG", "The ad was shown.");
                            MyApplicationClass.mIntersterialAd_showing = true;
                        }
                    });
                } else {
                    lottieAdLayout.setVisibility(View.INVISIBLE);
                    new FacebookNativeAd(getApplicationContext()).AdmobFullScreenAd(getApplicationContext());
                }
            } catch (Exception e) {
                // Any exception in the interstitial setup only hides the overlay; the rest of
                // onCreate continues.
                lottieAdLayout.setVisibility(View.INVISIBLE);
            }
        }
        // The completion listener is empty, and loadBanner below runs without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainer = findViewById(R.id.ad_view_container);

        // The banner view is created in code, so its unit id must be set before it is loaded.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id_back));

        adContainer.addView(adView);

        loadBanner();

        zoomButton = findViewById(R.id.zoom);
        eraseButton = findViewById(R.id.erase);
        colorButton = findViewById(R.id.color);
        resetButton = findViewById(R.id.reset);
        doneButton = findViewById(R.id.done);

        zoomText = findViewById(R.id.zoom_text);
        eraseText = findViewById(R.id.erase_text);
        colorText = findViewById(R.id.color_text);
        resetText = findViewById(R.id.reset_text);
        doneText = findViewById(R.id.done_text);
        paintContainer = findViewById(R.id.relative);
        colorScroll = findViewById(R.id.Color_Scroll);


        brushLayout = findViewById(R.id.brushLayout);
        brushSizeSeekBar = findViewById(R.id.brushSize_seekbar);
        offsetSeekBar = findViewById(R.id.offset_seekbar);
        brushButton = findViewById(R.id.brush);
        brushText = findViewById(R.id.brush_text);
        paintText = findViewById(R.id.paint_text);
        paintButton = findViewById(R.id.paint);
        GifImageView gifImageView = findViewById(R.id.gifimage);
        resetLayout = findViewById(R.id.reset_layout);
        resetNoButton = findViewById(R.id.reset_no);
        resetYesButton = findViewById(R.id.reset_yes);
        effectsDialog = findViewById(R.id.rel_effectsDailog);


        // Start state: swatch color0 highlighted, swatch strip visible and the colour tool shown
        // as selected, matching the default currentColor.
        selectedColorButton = findViewById(R.id.color0);
        selectedColorButton.setBackgroundResource(R.drawable.bg);
        colorScroll.setVisibility(View.VISIBLE);
        colorButton.setColorFilter(getResources().getColor(R.color.colourBgAndSelected));
        colorText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
        SetTintforButton();
        touchEnabled = true;
        scaleEnabled = true;

        // screenWidth and screenHeight where the image is supposed to be displayed on the screen.

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Leaves 130 dp of the display outside the image area; for example 2340 px at density 3.0
        // leaves 2340 - 390 = 1950 px.
        screenHeight-=(int)(130 * getResources().getDisplayMetrics().density);

        Bitmap bitmap;
        String uri = getIntent().getStringExtra("image_Uri");
        int value = getIntent().getIntExtra("value", 0);
        // With value 0, "image_Uri" is used as a directory path holding temp_img.png; on an
        // IOException the trace is printed and originalBitmap is not assigned.
        if (value == 0) {
            try {
                File f = new File(uri, "temp_img.png");
                FileInputStream in = new FileInputStream(f);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
                originalBitmap = bitmap;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Values 1 to 3 pick a bundled sample; any other non-zero value assigns nothing to
            // originalBitmap.
            switch (value) {
                case 1:
                    originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sample_1);
                    break;
                case 2:
                    originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sample_2);
                    break;
                case 3:

                    originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sample_3);
                    break;
            }
        }
        // Fitting happens before tinting, so the tinted copy and the original always share the
        // same size.
        originalBitmap = resizeImageToNewSize(originalBitmap, screenWidth, screenHeight);
        // Final so the reset listener can reuse this first tinted image without tinting again.
        final Bitmap bitmapInitial = applyColor(currentColor, originalBitmap);
        // First view at scale 1 with the fitted image centred using integer division; for example
        // a 1080 x 1440 bitmap in a 1080 x 1950 area gets position (0, 255).
        paintView = new PaintView(ApplyColorActivity.this, bitmapInitial, originalBitmap, 1, 0, 0, screenWidth / 2 - originalBitmap.getWidth() / 2, screenHeight / 2 - originalBitmap.getHeight() / 2, brushSize, strokeWidth, offsetDistance);
        paintContainer.addView(paintView);
        // Same rebuild as a swatch click with the current colour, but it also hides the swatch
        // strip and brush panel and marks the paint tool as selected.
        paintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View target) {
                effectsDialog.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        effectsDialog.setVisibility(View.INVISIBLE);
                    }
                }, 150);

                resetColor();
                paintButton.setColorFilter(getResources().getColor(R.color.colourBgAndSelected));
                paintText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
                touchEnabled = scaleEnabled = true;
                brushLayout.setVisibility(View.INVISIBLE);
                colorScroll.setVisibility(View.INVISIBLE);
                readCoordinates();
                Bitmap bitmap = paintView.applyColor(currentColor, originalBitmap);
                paintView.setBrushVisibility(true);
                eraseBitmap = paintView.EraseImage();
                paintContainer.removeAllViews();
                paintView = new PaintView(ApplyColorActivity.this, bitmap, eraseBitmap, scaleFactor, scalePointX, scalePointY, posX, posY, brushSize, strokeWidth, offsetDistance);
                paintContainer.addView(paintView);
                paintView.setBrushVisibility(false);
                paintView.setPaintColor(currentColor);
                paintView.updatebol(false);
            }
        });
        // Toggles the brush panel and its tool highlight; paintView is left untouched.
        brushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View target) {

                resetColor();
                colorScroll.setVisibility(View.INVISIBLE);
                if (brushLayout.getVisibility() == View.INVISIBLE) {

                    brushButton.setColorFilter(getResources().getColor(R.color.colourBgAndSelected));
                    brushText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
                    brushLayout.setVisibility(View.VISIBLE);
                } else {
                    brushButton.setColorFilter(getResources().getColor(R.color.default_color));
                    brushText.setTextColor(getResources().getColor(R.color.default_color));
                    brushLayout.setVisibility(View.INVISIBLE);
                }


            }
        });
        // The listener is attached after setProgress(40), so this initial value does not reach
        // strokeWidth, which stays at 40 until the slider moves.
        brushSizeSeekBar.setMax(100);
        brushSizeSeekBar.setProgress(40);
        brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 40 gives a stroke width of 45, stored in the field for later
                // rebuilds and applied to the live view.
                strokeWidth = 5 + progress;
                paintView.setPaintStrokeWidth(5 + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The default progress of 100 corresponds to an offset of 170 once the listener runs.
        offsetSeekBar.setMax(200);
        offsetSeekBar.setProgress(100);
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Range is 70 to 270; the field keeps the value for views built later.
                offsetDistance = 70 + progress;
                paintView.OffsetDistance(70 + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        admobNativeButton = findViewById(R.id.admobNativeButton);
        adLayout = findViewById(R.id.ad_layout);
        adLayout.setVisibility(View.INVISIBLE);
        closeAdButton = findViewById(R.id.close_ad);
        // When online: if an ad is ready and the panel is hidden, the panel is shown; otherwise
        // the panel is hidden and a new ad is requested. Offline clicks only show a toast.
        admobNativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //to load admob native ad
                if(isConnectingToInternet()) {
                    if (nativeAdLoaded && adLayout.getVisibility() == View.INVISIBLE) {
                        adLayout.setVisibility(View.VISIBLE);
                    } else {
                        adLayout.setVisibility(View.INVISIBLE);
                        AdmobNativeAddLoad();
                    }
                }
                else{
                    Toast.makeText(ApplyColorActivity.this,"Please connect to internet",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Closing the panel also starts loading the next ad, so a later click can show it.
        closeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adLayout.setVisibility(View.INVISIBLE);
                AdmobNativeAddLoad();
            }
        });
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_animation);
        admobNativeButton.startAnimation(shake);
        // Preloads a native ad at start only when a connection is reported.
        if(isConnectingToInternet()) {
            AdmobNativeAddLoad();
        }


        noButton = findViewById(R.id.no);
        yesButton = findViewById(R.id.yes);
        exitLayout = findViewById(R.id.exit_layout);

        //exit dialog is invisible by default
        exitLayout.setVisibility(View.INVISIBLE);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLayout.setVisibility(View.INVISIBLE);
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLayout.setVisibility(View.INVISIBLE);
                finish();
            }
        });
         /*
        When user clicks yes on the reset dialog the image is reset back to the initial colour
         */
        resetYesButton.setOnClickListener(new View.OnClickListener() {
            // Discards all edits: a new view is built from bitmapInitial and originalBitmap at
            // scale 1 and centred, the same arguments onCreate used, and the brush, offset,
            // colour, swatch highlight and tool tints go back to their starting values.
            @Override
            public void onClick(View target) {
                effectsDialog.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        effectsDialog.setVisibility(View.INVISIBLE);
                    }
                }, 150);
                touchEnabled = scaleEnabled = true;
                paintView.setBrushVisibility(true);
                colorScroll.setVisibility(View.INVISIBLE);
                brushLayout.setVisibility(View.INVISIBLE);

                strokeWidth = 40;
                brushSize = 5;
                offsetDistance = 100;

                paintContainer.removeAllViews();
                paintView = new PaintView(ApplyColorActivity.this, bitmapInitial, originalBitmap, 1, 0, 0, screenWidth / 2 - originalBitmap.getWidth() / 2, screenHeight / 2 - originalBitmap.getHeight() / 2, brushSize, strokeWidth, offsetDistance);
                paintContainer.addView(paintView);

                // These two calls restore the sliders; when the progress is already 40 and 100
                // they do not change, so no listener is called.
                brushSizeSeekBar.setProgress(40);
                offsetSeekBar.setProgress(100);

                // Applies the mapped values directly whatever the listeners did: 5 + 40 = 45 for
                // the stroke and 70 + 100 = 170 for the offset, also written back into the fields.
                paintView.setPaintStrokeWidth(strokeWidth = 5 + brushSizeSeekBar.getProgress());
                paintView.OffsetDistance(offsetDistance = 70 + offsetSeekBar.getProgress());

                // Matches the tint baked into bitmapInitial, so the next recolour starts from the
                // same colour the reset image shows.
                currentColor = "#B55239";
                paintView.setBrushVisibility(false);
                paintView.updatebol(false);

                if (selectedColorButton != null) {
                    // Resource id 0 removes the old swatch's highlight background before color0 is
                    // marked.
                    selectedColorButton.setBackgroundResource(0);
                }

                selectedColorButton = findViewById(R.id.color0);
                selectedColorButton.setBackgroundResource(R.drawable.bg);

                resetButton.setColorFilter(getResources().getColor(R.color.default_color));
                resetText.setTextColor(getResources().getColor(R.color.default_color));
                paintButton.setColorFilter(getResources().getColor(R.color.colourBgAndSelected));
                paintText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));

                resetLayout.setVisibility(View.INVISIBLE);


            }
        });
        // If no clicked on the reset dialog the dialog is hidden when no is clicked
        resetNoButton.setOnClickListener(new View.OnClickListener() {
            // Only hides the dialog and clears the reset tool tint; the image is left as it was.
            @Override
            public void onClick(View target) {
                resetLayout.setVisibility(View.INVISIBLE);
                resetButton.setColorFilter(getResources().getColor(R.color.default_color));
                resetText.setTextColor(getResources().getColor(R.color.default_color));
            }
        });
    }

    /**
     * Drops pending effectsDialog callbacks and empties main_rel, which removes the child views
     * held by the static layout fields from the view tree.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        RelativeLayout relativeLayout = findViewById(R.id.main_rel);
        relativeLayout.removeAllViews();
    }

    /**
     * A 150 ms hide still pending when the screen pauses is dropped here and does not run.
     */
    @Override
    protected void onPause() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onPause();
    }


    //Stores the current scale and position of the image in fields
    public void readCoordinates() {
        scaleFactor = paintView.getmScaleFactor();
        scalePointX = paintView.getScalePointX();
        scalePointY = paintView.getScalePointY();
        posX = paintView.getmPosX();
        posY = paintView.getmPosY();
    }


    /* This method is called when user presses the reset button.
     * A dialog box is shown to the user
     */
    public void resetBitmap(View target) {
        resetColor();
        resetButton.setColorFilter(getResources().getColor(R.color.colourBgAndSelected));
        resetText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
        resetLayout.setVisibility(View.VISIBLE);
    }
    /*This method is called to reset the colour of all the buttons which acts as indicator to
      which tool is currently selected.
     */
    public void resetColor() {
        zoomButton.setColorFilter(getResources().getColor(R.color.default_color));
        eraseButton.setColorFilter(getResources().getColor(R.color.default_color));
        colorButton.setColorFilter(getResources().getColor(R.color.default_color));
        paintButton.setColorFilter(getResources().getColor(R.color.default_color));
        brushButton.setColorFilter(getResources().getColor(R.color.default_color));
        paintText.setTextColor(getResources().getColor(R.color.default_color));
        brushText.setTextColor(getResources().getColor(R.color.default_color));
        zoomText.setTextColor(getResources().getColor(R.color.default_color));
        eraseText.setTextColor(getResources().getColor(R.color.default_color));
        colorText.setTextColor(getResources().getColor(R.color.default_color));
    }

    /**
     * Scales the bitmap by the smaller of the width and height ratios so it fits the box with its
     * aspect ratio kept, enlarging small images as well. For example 3000 x 4000 into 1080 x 1950
     * gives ratios 0.36 and 0.4875, so the factor is 0.36 and the result is 1080 x 1440.
     */
    public Bitmap resizeImageToNewSize(Bitmap bitmap, int screenWidth, int screenHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float factor = 1;
        if (height != screenHeight || width != screenWidth) {
            float factorWidth = (((float) screenWidth / (float) width));
            float factorHeight = (((float) screenHeight / (float) height));
            factor = (factorWidth < factorHeight) ? factorWidth : factorHeight;
            // The compound assignment casts the float product back to int, truncating any
            // fraction.
            height *= factor;
            width *= factor;
        }
        // Runs even when the size already matches and the factor is 1.
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return bitmap;
    }
    /**
     * Save the picture as png into the "HairColor" folder for viewing in the gallery app.
     *
     * @param bitmap the edited image
     */
    public Uri saveBitmap(@Nullable final Bitmap bitmap) {
        savedUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                // The display name uses a random number from 0 to 999.
                int Save_img_name = new Random().nextInt(1000);
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "HairColor_" + Save_img_name + ".png");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + "HairColor");
                savedUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                try {
                    // requireNonNull throws when insert returned null, and the outer catch then
                    // ends the branch with savedUri still null.
                    OutputStream outputStream = resolver.openOutputStream(Objects.requireNonNull(savedUri));
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    Objects.requireNonNull(outputStream);
                    outputStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
            }

        } else {
            try {
                // A null or recycled bitmap returns null before any folder or file is created.
                if (bitmap == null
                        || bitmap.isRecycled())
                    return null;
                File folder = new File(Environment.getExternalStorageDirectory() + "/"
                        + "HairColor");

                if (!folder.exists()) {
                    folder.mkdirs();
                }


                // Starts from a random number and increments it until no file with that name
                // exists, so an existing image is not overwritten; for example HairColor_512.png
                // taken leads to HairColor_513.png.
                int Save_img_name = new Random().nextInt(1000);
                File f = new File(folder, String.format("%s_%d.png", "HairColor", Save_img_name));
                while (f.exists()) {
                    f = new File(folder, String.format("%s_%d.png", "HairColor", ++Save_img_name));
                }

                if (f.exists() && f.delete()) {
                    //file deleted, if trying to have only one file,
                    try {
                        f.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                FileOutputStream fout = null;
                try {
                    fout = new FileOutputStream(f);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                    fout.close();

                } catch (Exception e) {

                }
                // Registers the written file with MediaStore using its absolute path in the DATA
                // column.
                ContentValues values = new ContentValues(3);
                values.put(MediaStore.Images.Media.TITLE, "HairColor");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
                // Before Q the returned Uri is a file Uri for the written path, not the content
                // Uri that insert returns.
                savedUri = Uri.fromFile((f.getAbsoluteFile()));

                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
            }
        }
        return savedUri;
    }

    /*
      Saves the edited image and opens the share screen
     */
    public void saveImage(View target) {
        progressDialog = ProgressDialog.show(this, "Please wait", "image is saving");
        resetColor();
        paintView.setBrushVisibility(true);
        colorScroll.setVisibility(View.INVISIBLE);
        brushLayout.setVisibility(View.INVISIBLE);
        doneButton.setColorFilter(getResources().getColor(R.color.colourBgAndSelected));
        doneText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
        // This Handler is separate from the field, so onPause does not cancel the pending save.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                readCoordinates();
                // EraseImage of the current view supplies the bitmap that is written.
                Bitmap bitmap = paintView.EraseImage();
                saveBitmap(bitmap);
                if (!isApplicationSentToBackground(ApplyColorActivity.this)) {
                    Intent intent = new Intent(ApplyColorActivity.this, ShareImage.class);
                    intent.putExtra("imageToShare-uri", savedUri.toString());
                    startActivity(intent);
                } else {
                    final File imagetoShare = new File(savedUri.getPath());
                    // The deletion and scan request run on a background thread; the scan is given
                    // no MIME type and no completion callback.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            String resultPath = savedUri.getPath();
                            if (imagetoShare.exists()) {
                                imagetoShare.delete();
                            }
                            MediaScannerConnection.scanFile(
                                    ApplyColorActivity.this,
                                    new String[]{resultPath},
                                    null,
                                    null
                            );
                            return null;
                        }
                    }.execute();
                }
                // Restores the done tool's tint and closes the progress dialog after either path.
                paintView.setBrushVisibility(true);
                doneButton.setColorFilter(getResources().getColor(R.color.default_color));
                doneText.setTextColor(getResources().getColor(R.color.default_color));
                progressDialog.dismiss();
            }
        }, 200);
    }


    /*This method is called when user enables the zoom and pan mode
     */
    public void zoom(View target) {
        effectsDialog.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                effectsDialog.setVisibility(View.INVISIBLE);
            }
        }, 150);
        resetColor();
        zoomButton.setColorFilter(getResources().getColor(R.color.colourBgAndSelected));
        zoomText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
        touchEnabled = false;
        scaleEnabled = false;
        colorScroll.setVisibility(View.INVISIBLE);
        selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
        brushLayout.setVisibility(View.INVISIBLE);
        readCoordinates();
        paintView.setBrushVisibility(true);
        eraseBitmap = paintView.EraseImage();
        paintContainer.removeAllViews();
        paintView = new PaintView(ApplyColorActivity.this, originalBitmap, eraseBitmap, scaleFactor, scalePointX, scalePointY, posX, posY, brushSize, strokeWidth, offsetDistance);
        paintContainer.addView(paintView);
        // The brush stays visible here, while the colour and erase paths hide it on the new view.
        paintView.setBrushVisibility(true);
    }

}
