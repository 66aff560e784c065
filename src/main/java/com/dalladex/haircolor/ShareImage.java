/*
 * Runs the screen that shares, or sets as wallpaper, an image whose content URI arrives in the
 * launching intent's "imageToShare-uri" extra. onCreate first shows a loading overlay and, if a
 * shared interstitial is ready, shows it after two seconds; when that ad closes or fails, or when
 * none is ready, it checks a stored preference and either loads a native ad or opens a rate-us
 * dialog. The dialog's buttons and cancel path always end in the same native-ad load, and a failed
 * native load hides its card again. Activities started for the share targets use request code 10,
 * which onActivityResult watches to toggle the shared MyApplicationClass.mIntersterialAd_showing
 * flag. An adaptive banner is also loaded, and the cache directory is wiped on destroy.
 */
package com.dalladex.haircolor;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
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
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ShareImage extends AppCompatActivity {
    private final String TAG = com.dalladex.haircolor.MainActivity.class.getSimpleName();
    ImageButton facebookButton;
    ImageButton wallpaperButton;
    ImageButton instagramButton;
    ImageButton multipleButton;
    FrameLayout adViewContainer;
    /**
     * Field initializers run during construction, so this holds the activity itself and is valid
     * for the Toasts and the Dialog built later.
     */
    Context activityContext= this;
    /**
     * Stored under the "isFirst" preference when the user taps Rate Now; finding it stored again
     * is what skips the rate dialog on later visits.
     */
    String firstTimeKey = "IsFirstTime";
    NativeAd nativeAd;
    AdLoader adLoader;
    RelativeLayout lottieAdLayout;
    CardView cardView;
    AdView adView;


    /**
     * Exceptions from the recursive delete are swallowed, so a partial cleanup never reaches the
     * caller.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first: every child must go before its parent can, because File.delete fails on
     * a non-empty directory. The first failing child stops the walk and returns false, leaving
     * later siblings and all parents in place. A null or nonexistent path returns false, and the
     * directory passed in is deleted as well when everything succeeds.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }


    /**
     * Converts the display width from pixels to density-independent units, because the adaptive
     * banner API takes a width in dp; for example, 1080 px at density 2.75 gives (int) 392.7 =
     * 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get the adaptive ad size for this width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * adView must already exist with its unit id set, as onCreate arranges, since the size is
     * applied to it before the request is sent.
     */
    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Builds a new loader on every call and keeps it in adLoader before loadAd runs, so the loaded
     * callback can query it. The ad card stays hidden until a native ad is placed and is hidden
     * again if the load fails.
     */
    public void AdmobNativeAddLoad() {


        adLoader = new AdLoader.Builder(this, getResources().getString(R.string.share_screen_native_ad))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    // Acts only once the loader reports no further loads pending, so a batch of
                    // ads results in a single placement.
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        // Show the ad once the ad loader has finished loading.
                        if (!adLoader.isLoading()) {
                            // The previously shown native ad is destroyed before the field is
                            // replaced, so only the newest one keeps its resources.
                            if (nativeAd != null) {
                                nativeAd.destroy();
                            }
                            nativeAd = unifiedNativeAd;
                            FrameLayout frameLayout =
                                    findViewById(R.id.fl_adplaceholder);
                            NativeAdView adView =
                                    (NativeAdView) getLayoutInflater()
                                            .inflate(R.layout.ad_unified_layout, null);
                            // Also requires the placeholder container to exist in the current
                            // layout; otherwise the ad is kept in nativeAd but nothing is shown
                            // and the card stays hidden.
                            if (nativeAd != null && frameLayout != null) {
                                cardView.setVisibility(View.VISIBLE);
                                new PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                                frameLayout.removeAllViews();
                                frameLayout.addView(adView);
                            }
                        }
                    }


                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        cardView.setVisibility(View.GONE);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();


        AdRequest request = new AdRequest.Builder().build();

        adLoader.loadAd(request);
    }

    /**
     * Shows the rate-us dialog. Only Rate Now records firstTimeKey, so closing the dialog or
     * choosing suggestions leaves the preference unchanged and the dialog will appear again on a
     * later visit. Each exit path triggers a native-ad load.
     */
    public void DialogBoxClass_Back_2() {
        final Dialog dialog = new Dialog(activityContext, R.style.Theme_DialogCustom);
        dialog.setContentView(R.layout.dialogbox_rateus);
        final Button btnSuggestions = (Button) dialog.findViewById(R.id.suggestions);
        final Button btnRateNow = (Button) dialog.findViewById(R.id.rate_now);
        ImageButton btn_close_view = (ImageButton) dialog.findViewById(R.id.close_view);
        final LottieAnimationView animationView = dialog.findViewById(R.id.animation_view);
        // Plays the Lottie animation once by mapping a 0 to 1 animator over 10 seconds onto its
        // progress; it is not tied to the dialog's lifetime.
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1).setDuration(10000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationView.setProgress((Float) animation.getAnimatedValue());
            }
        });
        anim.start();


        btn_close_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                diaplayFacebookNativeAd();
            }
        });

        btnSuggestions.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Skips launching the mail composer when another app's task is on top, but the
                // dialog is still cancelled below.
                if (!isApplicationSentToBackground(ShareImage.this)) {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Hair Color app"); //Email's Subject
                    emailIntent.putExtra(Intent.EXTRA_TEXT, " Your suggestion here....");
                    emailIntent.setType("text/html");
                    // Pinning the package limits the send to that single mail app; the chooser can
                    // only offer it, and its request code 10 feeds onActivityResult.
                    emailIntent.setPackage("com.google.android.gm");
                    startActivityForResult(Intent.createChooser(emailIntent, "Send mail"), 10);
                }
                dialog.cancel();
                diaplayFacebookNativeAd();
            }
        });

        btnRateNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Stores the marker before leaving for the store, so the next pass through
                // onCreate's check loads the native ad instead of this dialog.
                ShredPreferenceFirstTime(firstTimeKey);
                if (!isApplicationSentToBackground(ShareImage.this)) {
                    // Tries the store app's market: scheme first and falls back to the web page
                    // when no activity can handle it.
                    try {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.haircolor")), 10);
                    } catch (ActivityNotFoundException e) {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.haircolor")), 10);
                    }
                }

                dialog.cancel();
                diaplayFacebookNativeAd();
            }
        });


        // Covers cancellation that does not pass through a button, such as the back key, so every
        // way out still requests a native ad.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                diaplayFacebookNativeAd();
            }
        });

        // Avoids showing a dialog on an activity that is already finishing, since its window would
        // be gone.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Shares the image to one specific app: its launch intent confirms that the package is
     * installed, then the send intent is aimed at the first resolved activity whose class name
     * contains the word shown below. If no resolved activity matches, nothing is launched and no
     * message appears.
     */
    public void Facebook(View view) {



        Intent facebookIntent = getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
        if (facebookIntent != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TITLE, "Hair Color");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.haircolor");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Hair Color");

            // The VM policy is installed from the builder before the optional file-URI detection
            // is added, so the policy in effect is the one built at that point.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                builder.detectFileUriExposure();
            Uri uri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
            // Replaces the earlier text/plain type, so the query below matches activities that
            // accept a PNG stream; the text and subject extras are still sent with it.
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            final PackageManager pm = getApplicationContext().getPackageManager();
            final List<ResolveInfo> matches = pm.queryIntentActivities(shareIntent, 0);
            for (final ResolveInfo info : matches) {
                if (info.activityInfo.name.contains("facebook")) {
                    final ActivityInfo activityInfo = info.activityInfo;
                    final ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                    shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // An explicit component plus these flags starts the target in a fresh task;
                    // the request code 10 still reaches onActivityResult.
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    shareIntent.setComponent(name);
                    startActivityForResult(shareIntent, 10);
                    break;
                }
            }
        } else {
            Toast.makeText(activityContext, "Facebook not installed in your device.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns the string saved under "isFirst" in the "FirstTimeLogin" preferences, or null when
     * nothing has been stored yet.
     */
    public String GetShareFreFerenceMovie() {
        SharedPreferences sharedpref;
        sharedpref = getSharedPreferences("FirstTimeLogin", Context.MODE_PRIVATE);
        String goID = sharedpref.getString("isFirst", null);
        System.out.println("!!!! retrive " + goID);
        return goID;
    }

    /**
     * Sends the image as a JPEG stream to the single package checked here; when that package has
     * no launch intent, only a Toast appears.
     */
    public void Instagram(View view) {
        Intent instagramIntent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
        if (instagramIntent != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            Uri uri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
            shareIntent.setPackage("com.instagram.android");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/jpeg");
            startActivityForResult(shareIntent, 10);
        } else {
            Toast.makeText(activityContext, "Instagram not installed in your device.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers every app that accepts a PNG stream through a system chooser. EXTRA_TEXT is written
     * twice and the second value replaces the first, so the link is what gets sent. setFlags
     * clears earlier flags, then addFlags adds write access alongside read.
     */
    public void ShareImage(View view) {

        Intent share = new Intent(Intent.ACTION_SEND);
        Uri uri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, "Hair Color");
        share.putExtra(Intent.EXTRA_SUBJECT, "Created by Hair Color App");
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.haircolor");
        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(share, "Hair Color"), 10);

    }


    /**
     * apply queues an asynchronous write and commit then writes synchronously, so the value is on
     * disk when this returns.
     */
    public void ShredPreferenceFirstTime(String firstTimeKey) {

        SharedPreferences sharedpref;
        sharedpref = getSharedPreferences("FirstTimeLogin", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpref.edit();


        editor.putString("isFirst", firstTimeKey);
        System.out.println("!!!! store " + firstTimeKey);
        editor.apply();
        editor.commit();
    }


    /**
     * Delegates straight to the native ad load; every dialog exit and the preference check reach
     * the ad through this method.
     */
    public void diaplayFacebookNativeAd() {
       AdmobNativeAddLoad();

    }



    /**
     * Returns true only when the top of the most recent task belongs to another package. An empty
     * task list or any exception gives false, which lets the callers go ahead as if the app were
     * in front.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try{
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        }catch (Exception e){

        }

        return false;
    }

    /**
     * Returns true as soon as any reported network is in the CONNECTED state; a null manager or a
     * null array counts as offline.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {

                        return true;
                    }

        }
        return false;
    }

    /**
     * Request code 10 is shared by every launch on this screen. On return, whether cancelled or
     * OK, the shared flag is raised and cleared again after 2000 ms on this thread's looper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == RESULT_CANCELED || resultCode == RESULT_OK) {
                MyApplicationClass.mIntersterialAd_showing = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyApplicationClass.mIntersterialAd_showing = false;
                    }
                }, 2000);
            }
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the framework rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.share_image);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clears any value left in the shared flag by an earlier screen before this one decides
        // whether to show an ad.
        MyApplicationClass.mIntersterialAd_showing=false;
        lottieAdLayout= (RelativeLayout) findViewById(R.id.rel_lottie_ad);
        // When the app is not in front at creation, the overlay, interstitial and rate-or-native
        // check are all skipped for this visit.
        if (!isApplicationSentToBackground(getApplicationContext())){
            try {
                lottieAdLayout.setVisibility(View.VISIBLE);
                // A ready interstitial is shown after a two-second delay. The content callback
                // below is registered synchronously now, so it is in place before the delayed show
                // runs.
                if (MyApplicationClass.interstitialAd_admob != null) {
                    /* show the admob full screen ad after 2 sec */
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Checks the foreground again at show time, because the user may have
                            // left during the delay; the overlay is hidden either way.
                            if (!isApplicationSentToBackground(ShareImage.this)) {
                                MyApplicationClass.interstitialAd_admob.show(ShareImage.this);
                                MyApplicationClass.mIntersterialAd_showing = true;

                            }
                            lottieAdLayout.setVisibility(View.INVISIBLE);
                        }
                    }, 2000);
                    MyApplicationClass.interstitialAd_admob.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            MyApplicationClass.mIntersterialAd_showing = true;
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            lottieAdLayout.setVisibility(View.INVISIBLE);
                            // Called when fullscreen content is dismissed.
                            MyApplicationClass.mIntersterialAd_showing = false;
                            // Whether the ad was dismissed or failed to show, a new full-screen ad
                            // is requested through FacebookNativeAd before the rate-or-native
                            // check.
                            new FacebookNativeAd(getApplicationContext()).AdmobFullScreenAd(getApplicationContext());
                            Log.d("TAG", "The ad was dismissed.");
                            if (isConnectingToInternet()) {

                                System.out.println("!!!! name " + firstTimeKey + " GetShareFreFerence " + GetShareFreFerenceMovie());
                                // Example: on a first visit the preference is null, so
                                // "IsFirstTime".equals(null) is false and the dialog opens; after
                                // Rate Now stores "IsFirstTime" the values match and the native ad
                                // loads directly. Offline, neither runs.
                                if (firstTimeKey.equals(GetShareFreFerenceMovie())) {
                                    diaplayFacebookNativeAd();
                                } else {
                                    System.out.println("!!!! not match");

                                    DialogBoxClass_Back_2();


                                }
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            lottieAdLayout.setVisibility(View.INVISIBLE);
                            // Called when fullscreen content failed to show.
                            new FacebookNativeAd(getApplicationContext()).AdmobFullScreenAd(getApplicationContext());
                            Log.d("TAG", "The ad failed to show.");
                            if (isConnectingToInternet()) {

                                System.out.println("!!!! name " + firstTimeKey + " GetShareFreFerence " + GetShareFreFerenceMovie());
                                if (firstTimeKey.equals(GetShareFreFerenceMovie())) {
                                    diaplayFacebookNativeAd();
                                } else {
                                    System.out.println("!!!! not match");

                                    DialogBoxClass_Back_2();

                                }
                            }

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.d("TAG", "The ad was shown.");
                            MyApplicationClass.mIntersterialAd_showing = true;
                        }
                    });
                } else {
                    // With no interstitial ready, the overlay is hidden at once and the same
                    // request-then-check sequence runs immediately instead of after an ad.
                    lottieAdLayout.setVisibility(View.INVISIBLE);
                    new FacebookNativeAd(getApplicationContext()).AdmobFullScreenAd(getApplicationContext());
                    if (isConnectingToInternet()) {

                        System.out.println("!!!! name " + firstTimeKey + " GetShareFreFerence " + GetShareFreFerenceMovie());
                        if (firstTimeKey.equals(GetShareFreFerenceMovie())) {
                            diaplayFacebookNativeAd();
                        } else {
                            System.out.println("!!!! not match");

                            DialogBoxClass_Back_2();
                        }
                    }

                }
            }catch (Exception e){
                // Any exception in the ad setup still hides the overlay and falls through to the
                // same rate-or-native decision, though without requesting a new full-screen ad.
                lottieAdLayout.setVisibility(View.INVISIBLE);
                if (isConnectingToInternet()) {

                    System.out.println("!!!! name " + firstTimeKey + " GetShareFreFerence " + GetShareFreFerenceMovie());
                    if (firstTimeKey.equals(GetShareFreFerenceMovie())) {
                        diaplayFacebookNativeAd();
                    } else {
                        System.out.println("!!!! not match");

                        DialogBoxClass_Back_2();


                    }
                }
            }
        }

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Admob banner
        adViewContainer = findViewById(R.id.ad_view_container);
        // The banner view is created in code, given its unit id before it is attached, and then
        // sized and loaded by loadBanner.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        adViewContainer.addView(adView);
        loadBanner();

        // A VM policy built with no detections replaces any earlier one, so file-URI exposure is
        // no longer checked while this process runs.
        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(vmPolicy);

//      initialize app buttons
        facebookButton = (ImageButton) findViewById(R.id.facebook);
        instagramButton = (ImageButton) findViewById(R.id.instagram);
        wallpaperButton = (ImageButton) findViewById(R.id.wallpaper);
        multipleButton = (ImageButton) findViewById(R.id.multiple);
        cardView=(CardView)findViewById(R.id.card_view);
        // Hidden until a native ad is actually placed in it by the loader callback.
        cardView.setVisibility(View.GONE);


        // Uri.parse fails when the extra is missing, and that failure is not caught here.
        final Uri uri = Uri.parse(getIntent().getStringExtra("imageToShare-uri")); //that's the Uri for your image
        InputStream stream = null;
        try {
            stream = getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The buttons are wired only when the image stream opened; otherwise all four stay without
        // listeners and taps do nothing.
        if (stream != null) {
            // Decoded once and closed right away; the wallpaper button reuses this bitmap instead
            // of reopening the URI.
            final Bitmap bitmap = BitmapFactory.decodeStream(stream);
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            multipleButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ShareImage(v);
                }
            });



            instagramButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Instagram(v);
                }


            });


            wallpaperButton.setOnClickListener(new View.OnClickListener() {
                @TargetApi(19)
                public void onClick(final View v) {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                    try {
                        // A failed wallpaper write is only logged, so the user sees no Toast in
                        // that case.
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(getApplicationContext(), "Image set into WallPaper", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            });

            facebookButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Facebook(v);
                }


            });
        }
    }

    /**
     * Clears the whole app cache directory while the activity is destroyed, with
     * garbage-collection requests before and after.
     */
    @Override
    protected void onDestroy() {
        Runtime.getRuntime().gc();
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }
}
