package com.dalladex.haircolor;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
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
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * Implements OnTouchListener so that touches on the top image reach onTouch; RotatePanZoomHair
 * registers this activity as that image's listener.
 */
public class EditActivity extends AppCompatActivity implements View.OnTouchListener{

    // flip directions accepted by flip()
    static final int FLIP_VERTICAL = 1;
    /**
     * flip() returns null for any type other than these two values.
     */
    static final int FLIP_HORIZONTAL = 2;

    /**
     * Category bar and editing controls. Category buttons turn colourBgAndSelected when active and
     * go back to default_color through changeCatColor.
     */
    ImageButton hairStyleButton, hairStyleMenButton, sunglassesButton, colorButton, doneButton;
    ImageButton cancelButton, confirmButton;
    SeekBar opacitySeekBar;

    /**
     * imageBitmap holds the fitted photo loaded in onCreate and recycled in onDestroy.
     * currentBitmap holds the overlay's bitmap, which flip() replaces with a mirrored copy and
     * confirm replaces with a snapshot.
     */
    Bitmap imageBitmap, currentBitmap;
    // size of the imported image
    private int mImageWidth, mImageHeight;
    /**
     * Rebuilt for every category in ArrayButtonsBackgrounds. Each button's index, tag and view id
     * are all the option number.
     */
    ImageButton[] optionButtons;
    /**
     * Open flags for the three category grids. onClickCat toggles one flag and clears the other
     * two, and optionClickListener clears all three once an option is picked.
     */
    boolean hairStyleOpen = false, hairStyleMenOpen = false, sunglassesOpen = false;
    /**
     * Filled by ArrayButtonsBackgrounds from thumbnailBaseName plus the index. getIdentifier
     * returns 0 for a name it cannot find.
     */
    ArrayList<Integer> thumbnailIds = new ArrayList<Integer>(); // ID of the thumbnail images for options
    // to display in top image
    ImageView bottomImage, topImage;
    // declaration of gesture detectors
    private ScaleGestureDetector mScaleDetector;
    /**
     * Created in RotatePanZoomHair; onTouch calls all four detectors, so they must exist before
     * the first touch on the top image.
     */
    private MoveGestureDetector mMoveDetector;

    // this matrix will change to fit top image to the screen
    private Matrix mMatrix = new Matrix();
    /**
     * mainLayout is sized to the fitted photo, which makes getScreenShot's capture the same size
     * as the photo.
     */
    RelativeLayout mainLayout, optionsLayout, gridLayout, colorsLayout;
    ScrollView categoryScrollView;
    HorizontalScrollView colorScrollView;

    // screen width and height
    int screenWidth, screenHeight;
    TextView hairStyleText, hairStyleMenText, sunglassesText, colorText, doneText;
    LinearLayout linearLayout, bottomLinearLayout, leftLayout;
    // name prefix of the full option images ex: "hair_"
    String imageNamePrefix;
    // name of the thumbnail images for each category
    // ex: "img" gives the thumbnails img0, img1, ...
    String thumbnailBaseName, categoryNamePrefix, categoryName, categoryKey;
    /**
     * Every category case in onClickCat sets this to 30.
     */
    int optionCount; // number of options in each category
    // flip button
    ImageButton flipButton, backButton;
    TextView flipText, backText;
    // selected category drawable and bitmap
    Drawable currentDrawable;
    /**
     * Shown when Done starts its delayed save and dismissed when that task ends.
     */
    @SuppressLint("StaticFieldLeak")
    ProgressDialog progressDialog;
    /**
     * Confirmation panel. The back button and onBackPressed show it, the no button hides it, and
     * the yes button hides it and finishes the activity.
     */
    RelativeLayout exitLayout;
    Button yesButton, noButton;
    // toggled each time the top image is flipped
    Boolean isFlipped = true;


    /**
     * The order of steps matters. The window feature and content view come first, then the view
     * lookups, then the photo. Sizing mainLayout, mImageWidth/mImageHeight and RotatePanZoomHair
     * all read imageBitmap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting one afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Resets the shared ad flags for this screen before the ad flow below may set them again.
        MyApplicationClass.mIntersterialAd_showing = false;
        MyApplicationClass.isFirstTimeOpened = false;

        lottieAdLayout = findViewById(R.id.rel_lottie_ad);
        // Runs the ad flow only when this app's task is on top. isApplicationSentToBackground
        // returns false when it hits an error, so an error there still lets the flow run.
        if (!isApplicationSentToBackground(getApplicationContext())) {
            try {
                lottieAdLayout.setVisibility(View.VISIBLE);
                if (MyApplicationClass.interstitialAd_admob != null) {
                    // Shows the loaded ad after 2000 ms and checks the foreground state again at
                    // that moment. The loading layout is hidden whether or not the ad is shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isApplicationSentToBackground(EditActivity.this)) {
                                MyApplicationClass.interstitialAd_admob.show(EditActivity.this);
                                MyApplicationClass.mIntersterialAd_showing = true;
                            }
                            lottieAdLayout.setVisibility(View.INVISIBLE);
                        }
                    }, 2000);
                    // The callbacks keep MyApplicationClass.mIntersterialAd_showing in step with
                    // the ad. Dismissal clears it, while a click or a successful show sets it.
                    MyApplicationClass.interstitialAd_admob.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            MyApplicationClass.mIntersterialAd_showing = true;
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            lottieAdLayout.setVisibility(View.INVISIBLE);
                            MyApplicationClass.mIntersterialAd_showing = false;
                            // After the ad closes, FacebookNativeAd.AdmobFullScreenAd is called
                            // with the application context. The failure path and the no-ad path
                            // make the same call.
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
                            MyApplicationClass.mIntersterialAd_showing=true;
                        }
                    });

                } else {
                    // No ad was loaded, so the loading layout is hidden straight away.
                    lottieAdLayout.setVisibility(View.INVISIBLE);
                    new FacebookNativeAd(getApplicationContext()).AdmobFullScreenAd(getApplicationContext());
                }
            }catch (Exception e){
                lottieAdLayout.setVisibility(View.INVISIBLE);
            }
        }


        // The completion callback is empty, so the banner loading below does not wait for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The banner is built in code. Its unit id comes from resources, it is added to the
        // container, and loadBanner then sizes it and loads it.
        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id_back));
        adContainer.addView(adView);
        loadBanner();

        mainLayout = findViewById(R.id.relative);
        // declaration of images
        bottomImage = findViewById(R.id.bottom_img);
        topImage = findViewById(R.id.top_img);
        hairStyleButton = findViewById(R.id.hairStyle);
        hairStyleText = findViewById(R.id.hairStyle_text);
        hairStyleMenButton = findViewById(R.id.hairStyle_men);
        hairStyleMenText = findViewById(R.id.hairStyle_men_text);
        sunglassesButton = findViewById(R.id.sunglasses);
        sunglassesText = findViewById(R.id.sunglasses_text);
        doneButton = findViewById(R.id.done);
        doneText = findViewById(R.id.done_text);
        linearLayout = findViewById(R.id.linear);
        bottomLinearLayout = findViewById(R.id.bottom_linear);
        colorButton = findViewById(R.id.color);
        colorText = findViewById(R.id.color_text);
        backButton = findViewById(R.id.back);
        backText = findViewById(R.id.back_text);
        flipButton = findViewById(R.id.flipview);
        flipText = findViewById(R.id.flip_text);
        cancelButton = findViewById(R.id.cancel);
        confirmButton = findViewById(R.id.done1);
        opacitySeekBar = findViewById(R.id.seekbar_opacity);
        leftLayout = findViewById(R.id.l);
        gridLayout = findViewById(R.id.rel_grid);
        categoryScrollView = findViewById(R.id.scrollView_cat);
        colorScrollView = findViewById(R.id.Color_Scroll);
        colorsLayout = findViewById(R.id.rel_colors);
        optionsLayout = findViewById(R.id.l1);
        optionsLayout.setVisibility(View.INVISIBLE);

        // color0 starts out as the selected swatch. ApplyColors and optionClickListener move the
        // bg highlight between swatches through this field.
        selectedColorButton = findViewById(R.id.color0);
        selectedColorButton.setBackgroundResource(R.drawable.bg);
        // Gives every swatch button the tint it will apply to the overlay.
        SetTintforButton();

        // get screen width and height
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        // Reserves 115 dp below the photo. At density 3.0 that is 345 px, so a 1080x2340 screen
        // gives a fit box of 1080x1995.
        int val = (int) (115 * getResources().getDisplayMetrics().density);
        screenHeight = screenHeight - val;
        FileInputStream fs;

        // The extra holds a directory path, and the photo is read from temp_img.png inside that
        // directory.
        String path = getIntent().getStringExtra("image_Uri");

        try {
            // read the selected image
            File file = new File(path, "temp_img.png");
            fs = new FileInputStream(file);
            imageBitmap = BitmapFactory.decodeStream(fs);
            fs.close();
            // Scales the photo to fit inside screenWidth by screenHeight while keeping its aspect
            // ratio; see resizeImageToNewSize.
            imageBitmap = resizeImageToNewSize(imageBitmap, screenWidth, screenHeight);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Sizes the container to the fitted photo, so overlay coordinates and the getScreenShot
        // capture line up with the photo's pixels.
        mainLayout.getLayoutParams().width = imageBitmap.getWidth();
        mainLayout.getLayoutParams().height = imageBitmap.getHeight();
        bottomImage.setImageBitmap(imageBitmap);
        // initialize image size
        mImageWidth = imageBitmap.getWidth();
        mImageHeight = imageBitmap.getHeight();

        // scaleMatrix and scaleGestureDetector serve the activity-level onTouchEvent. They are
        // separate from the detectors that onTouch uses.
        scaleMatrix = new Matrix();
        scaleGestureDetector = new ScaleGestureDetector(EditActivity.this, new ScaleLitener());

        // Centres the overlay matrix on the photo and creates the detectors. The top image stays
        // empty until an option is chosen.
        RotatePanZoomHair(mImageWidth, mImageHeight);

        // flip the top image
        flipButton.setOnClickListener(new View.OnClickListener() {
            // flip animation is done and the image is flipped
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onClick(View view) {
                // Highlights the flip label straight away.
                flipText.setTextColor(Color.parseColor("#03A9F4"));
                handler = new Handler();
                // Restores the icon and text colours after 500 ms. This is posted before the
                // empty-image check, so it runs even when nothing gets flipped.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // reset the flip icon to the default color
                        flipButton.setImageResource(isFlipped
                                ? R.drawable.flip_2 : R.drawable.flip_1);
                        flipButton.setColorFilter(getResources()
                                .getColor(R.color.default_color));
                        flipText.setTextColor(getResources().getColor(R.color.default_color));
                    }
                }, 500);
                // There is no overlay to flip, so only the delayed colour reset above takes
                // effect.
                if (topImage.getDrawable() == null) {
                    return;
                }

                // isFlipped alternates on each flip of a loaded overlay and picks which icon is
                // shown.
                isFlipped = isFlipped ? false : true;
                flipButton.setImageResource(isFlipped
                        ? R.drawable.flip_1 : R.drawable.flip_2);

                flipButton.setColorFilter(getResources()
                        .getColor(R.color.colourBgAndSelected));
                // Mirrors the current overlay left to right. The new bitmap replaces
                // currentBitmap, so repeated taps alternate between the mirrored and the original
                // orientation.
                currentBitmap = flip(currentBitmap, FLIP_HORIZONTAL);
                topImage.setImageBitmap(currentBitmap);
            }
        });
        // show or hide the hair color palette
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the flip icon and label before the palette is toggled.
                changeColor();

                // The same button both opens and closes the swatch strip; it is tested by
                // visibility, not by a flag.
                if (colorScrollView.getVisibility() == View.INVISIBLE) {
                    colorScrollView.setVisibility(View.VISIBLE);
                    colorButton.setColorFilter(getResources()
                            .getColor(R.color.colourBgAndSelected));
                    colorText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
                    // Scrolls the palette back to its start each time it opens.
                    colorScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                    colorScrollView.smoothScrollTo(0, 0);
                } else {
                    colorScrollView.setVisibility(View.INVISIBLE);
                    colorButton.setColorFilter(getResources()
                            .getColor(R.color.default_color));
                    colorText.setTextColor(getResources().getColor(R.color.default_color));

                }
            }
        });
        // discard the selected item
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the overlay without touching the bottom photo, then brings the category
                // bar back.
                changeColor();
                topImage.setImageResource(R.drawable.transparent);
                bottomLinearLayout.setVisibility(View.INVISIBLE);
                colorScrollView.setVisibility(View.INVISIBLE);
                leftLayout.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.VISIBLE);
                optionsLayout.setVisibility(View.INVISIBLE);
            }
        });
        // merge the selected item into the image
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeColor();
                // Flattens the photo and overlay by snapshotting mainLayout, then shows the
                // snapshot as the new bottom photo. Later overlays therefore stack on the merged
                // result.
                currentBitmap = getScreenShot();
                bottomImage.setImageBitmap(currentBitmap);
                // The top image is cleared only after the snapshot; doing it first would leave the
                // overlay out of the merged image.
                topImage.setImageResource(R.drawable.transparent);
                bottomLinearLayout.setVisibility(View.INVISIBLE);
                colorScrollView.setVisibility(View.INVISIBLE);
                linearLayout.setVisibility(View.VISIBLE);
                leftLayout.setVisibility(View.VISIBLE);
                optionsLayout.setVisibility(View.INVISIBLE);
            }
        });
        // back button => ask before closing the activity
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backButton.setColorFilter(getResources()
                        .getColor(R.color.colourBgAndSelected));
                backText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
                // Back does not finish directly; the exit panel asks first.
                exitLayout.setVisibility(View.VISIBLE);
            }
        });
        // These lookups come after the back listener is set, but that listener runs only on a
        // click, and by then exitLayout is already assigned.
        noButton = findViewById(R.id.no);
        yesButton = findViewById(R.id.yes);
        exitLayout = findViewById(R.id.exit_layout);
        exitLayout.setVisibility(View.INVISIBLE);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButton.setColorFilter(getResources()
                        .getColor(R.color.default_color));
                backText.setTextColor(getResources().getColor(R.color.default_color));
                exitLayout.setVisibility(View.INVISIBLE);

            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLayout.setVisibility(View.INVISIBLE);
                backButton.setColorFilter(getResources()
                        .getColor(R.color.default_color));
                backText.setTextColor(getResources().getColor(R.color.default_color));

                // Only this button closes the activity; onBackPressed just shows the panel.
                finish();
            }
        });
        // opacity slide
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Progress of 60 or less is held at 60, so the overlay never fades below 60 of
                // 255. For example, progress 30 gives alpha 60 and progress 200 gives 200.
                if (seekBar.getProgress() > 60) mAlpha = seekBar.getProgress();
                else mAlpha = 60;

                // setImageAlpha needs API 16, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    topImage.setImageAlpha(mAlpha);
                }
            }
        });





    }

    /**
     * Returns a new bitmap mirrored by a -1 scale on one axis, at the same width and height as
     * src. src itself is not changed. Any type other than FLIP_VERTICAL or FLIP_HORIZONTAL returns
     * null.
     */
    public static Bitmap flip(Bitmap src, int type) {
        Matrix matrix = new Matrix();
        if (type == FLIP_VERTICAL) {
            matrix.preScale(1.0f, -1.0f);
        } else if (type == FLIP_HORIZONTAL) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * A new Handler is assigned for each delayed task in the flip and Done handlers.
     */
    Handler handler;

    /**
     * Fills categoryScrollView with a two-column grid of option thumbnails and wires every button
     * to optionClickListener. A ScrollView takes only one direct child, so callers must empty it
     * first; onClickCat does so before each call. The prefix stored in imageNamePrefix later names
     * the full-size image.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void ArrayButtonsBackgrounds(int item_count, String idsBase, String smallIdsBase) {
        //image ids
        thumbnailBaseName = idsBase;
        // hair_
        imageNamePrefix = smallIdsBase;

        // Drops the previous category's ids so that indices start again at 0.
        if (thumbnailIds.size() != 0) {
            thumbnailIds.clear();
        }

        // Thumbnail names are idsBase plus the index. For example, "img" with 30 options gives
        // img0 through img29.
        for (int i = 0; i < item_count; i++) {
            int triId = getApplicationContext()
                    .getResources()
                    .getIdentifier(thumbnailBaseName + i,
                            "drawable",
                            getApplicationContext()
                                    .getPackageName());
            thumbnailIds.add(triId);
        }

        LinearLayout obj = new LinearLayout(getApplicationContext());
        obj.setOrientation(LinearLayout.VERTICAL);
        obj.setBackgroundColor(Color.parseColor("#ffffff"));
        obj.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));


        optionButtons = new ImageButton[item_count];


        for (int i = 0; i < item_count; i++) {

            LinearLayout lTemp = new LinearLayout(
                    getApplicationContext());
            lTemp.setOrientation(LinearLayout.HORIZONTAL);

            // Each button is half the screen wide and a third of the screen width tall. On a 1080
            // px screen that is 540x360.
            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
                    screenWidth / 2, screenWidth / 3);
            System.out.println("$$$$$$$$ i value " + i);
            // First column of the row.
            if(i <=item_count) {
                optionButtons[i] = new ImageButton(getApplicationContext().getApplicationContext());
                System.out.println("$$$$$$$$$ D_width," + screenWidth + " height " + screenWidth
                        + " small name " + thumbnailBaseName + i);

                optionButtons[i].setLayoutParams(param1);
                optionButtons[i].setScaleType(ScaleType.CENTER_INSIDE);
                optionButtons[i].setBackgroundColor(Color.TRANSPARENT);
                // optionClickListener reads the tag, the option index, to build the full-size
                // image name. The view id is set to the same index.
                optionButtons[i].setTag(i);
                optionButtons[i].setId(i);
                optionButtons[i].setImageResource(thumbnailIds.get(i));
                optionButtons[i].setOnClickListener(optionClickListener);
                lTemp.addView(optionButtons[i]);

            }

            //increment the counter, two buttons per row
            i++;
            System.out.println("$$$$$$$$ i value " + i);

            // Second column, added only while options remain. With 5 options the rows hold 0-1,
            // 2-3 and 4 on its own.
            if(i < item_count) {
                optionButtons[i] = new ImageButton(getApplicationContext().getApplicationContext());
                System.out.println("$$$$$$$$$ D_width," + screenWidth + " height " + screenWidth
                        + " small name " + thumbnailBaseName + i);

                optionButtons[i].setLayoutParams(param1);
                optionButtons[i].setScaleType(ScaleType.CENTER_INSIDE);
                optionButtons[i].setBackgroundColor(Color.TRANSPARENT);
                optionButtons[i].setTag(i);
                optionButtons[i].setId(i);
                optionButtons[i].setImageResource(thumbnailIds.get(i));
                optionButtons[i].setOnClickListener(optionClickListener);
                lTemp.addView(optionButtons[i]);

            }
            // One horizontal row per pass; the loop's own increment then moves past the second
            // column.
            obj.addView(lTemp);
        }

        // The single vertical container becomes the ScrollView's only child.
        categoryScrollView.addView(obj);
        // Shows the top of the grid for a newly opened category.
        categoryScrollView.fullScroll(ScrollView.FOCUS_UP);
        categoryScrollView.smoothScrollTo(0, 0);
    }

    /**
     * Overlay alpha from 0 to 255, shared by the seek bar, ShoveListener and onTouch. It is reset
     * to 255 for each new option.
     */
    private int mAlpha = 255;
    /**
     * Loads the full-size image named imageNamePrefix plus the tapped button's tag. For example,
     * prefix "img_" and tag 7 give img_7. It then switches the UI to editing mode and restarts
     * placement from a fixed scale.
     */
    View.OnClickListener optionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ImageButton ibTemp = (ImageButton) v;
            //get the id of the selected image from drawable
            int id = getApplicationContext().getResources()
                    .getIdentifier(imageNamePrefix + ibTemp.getTag(),
                            "drawable", getApplicationContext().getPackageName());

            topImage.setImageResource(id);
            // Clears any tint left from a previous option.
            topImage.setColorFilter(null);
            // The cast needs the resource to be a bitmap drawable. flip() and confirm later
            // replace currentBitmap with new bitmaps.
            currentDrawable = getResources().getDrawable(id);
            currentBitmap = ((BitmapDrawable) currentDrawable).getBitmap();
            // Empties the grid; the next category tap rebuilds it.
            categoryScrollView.removeAllViews();
            // Puts the seek bar and the image alpha back to 255 for the new option.
            opacitySeekBar.setProgress(255);
            topImage.setImageAlpha(255);
            optionsLayout.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.INVISIBLE);
            bottomLinearLayout.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.INVISIBLE);

            // Tint swatches are hidden for glasses. onClickCat sets categoryKey before it shows
            // any grid whose buttons could reach this code.
            if (categoryKey.equals("sunglasses")) {
                colorsLayout.setVisibility(View.GONE);
            } else {
                colorsLayout.setVisibility(View.VISIBLE);
            }
            gridLayout.setVisibility(View.INVISIBLE);
            // Moves the swatch highlight back to color0, matching the cleared colour filter.
            selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
            selectedColorButton = findViewById(R.id.color0);
            selectedColorButton.setBackgroundResource(R.drawable.bg);
            changeCatColor();

            //reset rotation, zoom and translate values for the selected category image
            mMatrix = new Matrix();
            mScaleFactor = 0.4f;
            mRotationDegrees = 0.f;
            minScaleFactor = 0.1f;
            mFocusX = 0.f;
            mFocusY = 0.f;
            mAlpha = 255;

            // Replaces the activity-level pinch detector along with its matrix.
            scaleMatrix = new Matrix();
            scaleGestureDetector = new ScaleGestureDetector(EditActivity.this, new ScaleLitener());
            RotatePanZoomHair(mImageWidth, mImageHeight);

            // The grid is now hidden, so every category counts as closed and the next tap on any
            // of them opens its grid.
            hairStyleOpen = false;
            hairStyleMenOpen = false;
            sunglassesOpen = false;
        }
    };
    /**
     * Used only by ScaleLitener. It is set, not multiplied, on each pinch step.
     */
    Matrix scaleMatrix;
    ScaleGestureDetector scaleGestureDetector;
    private RotateGestureDetector mRotateDetector;
    // Initially the rotation angle is 0
    private float mRotationDegrees = 0.f;
    /**
     * Where the overlay's scaled centre is placed, in photo pixels. MoveListener keeps it within
     * the photo's bounds.
     */
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    private ShoveGestureDetector mShoveDetector;
    /**
     * Overlay scale. ScaleListener keeps it between 0.03 and 10; minScaleFactor is read only in
     * RotatePanZoomHair.
     */
    private float mScaleFactor = 0.4f, minScaleFactor = 0.1f;


    /**
     * Places the overlay centred on the photo at the current scale and creates the four detectors
     * that onTouch uses. For example, a 1080x1400 photo at scale 0.4 gives focus (540, 700) and
     * half size (216, 280), so the translation is (324, 420). onTouch rebuilds mMatrix from the
     * fields on the next touch.
     */
    public void RotatePanZoomHair(int width, int height) {
        // define the first focus
        mFocusX = width / 2.f;
        mFocusY = height / 2.f;
        System.out.println("##### " + mFocusX + " mFocusY : ++++ " + mFocusY);

        //get the top image being rotated
        final ImageView view = (ImageView) findViewById(R.id.top_img);
        //handle touch by the listeners
        view.setOnTouchListener(this);

        //get the image height and width
        mImageHeight = imageBitmap.getHeight();
        mImageWidth = imageBitmap.getWidth();
        System.out.println("##### " + mImageWidth + " mFocusY : ++++ " + mImageHeight);
        // apply scale factor to the image
        float focusX = mImageWidth * mScaleFactor / 2.0f;
        float focusY = mImageHeight * mScaleFactor / 2.0f;

        mMatrix.postScale(mScaleFactor, mScaleFactor);
        // At or below minScaleFactor, the factor becomes 0.2 and is multiplied onto the scale
        // already in the matrix. For example, 0.1 followed by 0.2 leaves 0.02 in mMatrix while
        // mScaleFactor reads 0.2.
        if (mScaleFactor <= minScaleFactor) {
            mScaleFactor = 0.2f;
            mMatrix.postScale(mScaleFactor, mScaleFactor);
        }
        mMatrix.postTranslate(mFocusX - focusX, mFocusY - focusY);
        view.setImageMatrix(mMatrix);


        System.out.println("MFocus x:" + mFocusX + "MFocus y:" + mFocusY + "Nex x"
                + (mFocusX - focusX) + "New Y:" + (mFocusY - focusY));
        // New detectors replace the old ones each time an option is chosen, so no gesture state
        // carries over.
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        mShoveDetector = new ShoveGestureDetector(getApplicationContext(), new ShoveListener());
    }

    /**
     * The currently highlighted swatch; it must not be null when ApplyColors or
     * optionClickListener runs.
     */
    ImageButton selectedColorButton;

    /**
     * Tints the overlay by multiplying it with the swatch's colour, so transparent pixels stay
     * transparent and dark pixels stay dark; color0 removes the tint. The highlight moves from the
     * previous swatch to the tapped one. Views with other ids change nothing.
     */
    public void ApplyColors(View iv) {
        switch (iv.getId()) {

            // Plain swatch: no filter, so the overlay shows in its own colours.
            case R.id.color0: {
                topImage.setColorFilter(null);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color0);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            // Every coloured case follows the same three steps: tint the overlay, clear the old
            // swatch background, then remember and highlight the tapped swatch.
            case R.id.color1: {
                topImage.setColorFilter(Color.parseColor("#B55239"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color1);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color2: {
                topImage.setColorFilter(Color.parseColor("#E91E63"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color2);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color3: {
                topImage.setColorFilter(Color.parseColor("#43A047"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color3);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color4: {
                topImage.setColorFilter(Color.parseColor("#FF83FA"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color4);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color5: {
                topImage.setColorFilter(Color.parseColor("#E6CEA8"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color5);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color6: {
                topImage.setColorFilter(Color.parseColor("#A56B46"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color6);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color7: {
                topImage.setColorFilter(Color.parseColor("#FFEB3B"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color7);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color8: {
                topImage.setColorFilter(Color.parseColor("#FFAEB9"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color8);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color9: {
                topImage.setColorFilter(Color.parseColor("#8D4A43"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color9);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }



            case R.id.color10: {
                topImage.setColorFilter(Color.parseColor("#EEE9E9"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color10);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color11: {
                topImage.setColorFilter(Color.parseColor("#91553D"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color11);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color12: {
                topImage.setColorFilter(Color.parseColor("#EEE0E5"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color12);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color13: {
                topImage.setColorFilter(Color.parseColor("#FF4040"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color13);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color14: {
                topImage.setColorFilter(Color.parseColor("#D02090"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color14);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color15: {
                topImage.setColorFilter(Color.parseColor("#8E8E38"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color15);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color16: {
                topImage.setColorFilter(Color.parseColor("#71635A"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color16);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color17: {
                topImage.setColorFilter(Color.parseColor("#D8BFD8"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color17);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color18: {
                topImage.setColorFilter(Color.parseColor("#71C671"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color18);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color19: {
                topImage.setColorFilter(Color.parseColor("#977961"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color19);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color20: {
                topImage.setColorFilter(Color.parseColor("#7D9EC0"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color20);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color21: {
                topImage.setColorFilter(Color.parseColor("#AB82FF"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color21);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color22: {
                topImage.setColorFilter(Color.parseColor("#FFB90F"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color22);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color23: {
                topImage.setColorFilter(Color.parseColor("#FFF5E1"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color23);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color24: {
                topImage.setColorFilter(Color.parseColor("#4876FF"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color24);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color25: {
                topImage.setColorFilter(Color.parseColor("#FFA07A"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color25);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color26: {
                topImage.setColorFilter(Color.parseColor("#BCD2EE"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color26);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color27: {
                topImage.setColorFilter(Color.parseColor("#7171C6"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color27);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color28: {
                topImage.setColorFilter(Color.parseColor("#C1FFC1"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color28);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color29: {
                topImage.setColorFilter(Color.parseColor("#B7A69E"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color29);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }
            case R.id.color30: {
                topImage.setColorFilter(Color.parseColor("#BCEE68"), Mode.MULTIPLY);
                selectedColorButton.setBackgroundColor(Color.TRANSPARENT);
                selectedColorButton = findViewById(R.id.color30);
                selectedColorButton.setBackgroundResource(R.drawable.bg);
                break;
            }

        }

    }

    /**
     * Gives each swatch button the same colour and MULTIPLY mode that ApplyColors uses for its id,
     * so each swatch previews the tint it applies; color0 stays untinted. The colour for a swatch
     * must be changed in both methods together.
     */
    public void SetTintforButton() {

        // Tint Effect to the Imagebuttons
        ImageButton button_0 = findViewById(R.id.color0);
        button_0.setColorFilter(null);

        ImageButton button_1 = findViewById(R.id.color1);
        button_1.setColorFilter(Color.parseColor("#B55239"), Mode.MULTIPLY);

        ImageButton button_2 = findViewById(R.id.color2);
        button_2.setColorFilter(Color.parseColor("#E91E63"), Mode.MULTIPLY);

        ImageButton button_3 = findViewById(R.id.color3);
        button_3.setColorFilter(Color.parseColor("#43A047"), Mode.MULTIPLY);

        ImageButton button_4 = findViewById(R.id.color4);
        button_4.setColorFilter(Color.parseColor("#FF83FA"), Mode.MULTIPLY);

        ImageButton button_5 = findViewById(R.id.color5);
        button_5.setColorFilter(Color.parseColor("#E6CEA8"), Mode.MULTIPLY);

        ImageButton button_6 = findViewById(R.id.color6);
        button_6.setColorFilter(Color.parseColor("#A56B46"), Mode.MULTIPLY);

        ImageButton button_7 = findViewById(R.id.color7);
        button_7.setColorFilter(Color.parseColor("#FFEB3B"), Mode.MULTIPLY);

        ImageButton button_8 = findViewById(R.id.color8);
        button_8.setColorFilter(Color.parseColor("#FFAEB9"), Mode.MULTIPLY);

        ImageButton button_9 = findViewById(R.id.color9);
        button_9.setColorFilter(Color.parseColor("#8D4A43"), Mode.MULTIPLY);




        ImageButton button_10 = findViewById(R.id.color10);
        button_10.setColorFilter(Color.parseColor("#EEE9E9"), Mode.MULTIPLY);

        ImageButton button_11 = findViewById(R.id.color11);
        button_11.setColorFilter(Color.parseColor("#91553D"), Mode.MULTIPLY);

        ImageButton button_12 = findViewById(R.id.color12);
        button_12.setColorFilter(Color.parseColor("#EEE0E5"), Mode.MULTIPLY);

        ImageButton button_13 = findViewById(R.id.color13);
        button_13.setColorFilter(Color.parseColor("#FF4040"), Mode.MULTIPLY);

        ImageButton button_14 = findViewById(R.id.color14);
        button_14.setColorFilter(Color.parseColor("#D02090"), Mode.MULTIPLY);

        ImageButton button_15 = findViewById(R.id.color15);
        button_15.setColorFilter(Color.parseColor("#8E8E38"), Mode.MULTIPLY);

        ImageButton button_16 = findViewById(R.id.color16);
        button_16.setColorFilter(Color.parseColor("#71635A"), Mode.MULTIPLY);

        ImageButton button_17 = findViewById(R.id.color17);
        button_17.setColorFilter(Color.parseColor("#D8BFD8"), Mode.MULTIPLY);

        ImageButton button_18 = findViewById(R.id.color18);
        button_18.setColorFilter(Color.parseColor("#71C671"), Mode.MULTIPLY);

        ImageButton button_19 = findViewById(R.id.color19);
        button_19.setColorFilter(Color.parseColor("#977961"), Mode.MULTIPLY);

        ImageButton button_20 = findViewById(R.id.color20);
        button_20.setColorFilter(Color.parseColor("#7D9EC0"), Mode.MULTIPLY);

        ImageButton button_21 = findViewById(R.id.color21);
        button_21.setColorFilter(Color.parseColor("#AB82FF"), Mode.MULTIPLY);

        ImageButton button_22 = findViewById(R.id.color22);
        button_22.setColorFilter(Color.parseColor("#FFB90F"), Mode.MULTIPLY);

        ImageButton button_23 = findViewById(R.id.color23);
        button_23.setColorFilter(Color.parseColor("#FFF5E1"), Mode.MULTIPLY);

        ImageButton button_24 = findViewById(R.id.color24);
        button_24.setColorFilter(Color.parseColor("#4876FF"), Mode.MULTIPLY);

        ImageButton button_25 = findViewById(R.id.color25);
        button_25.setColorFilter(Color.parseColor("#FFA07A"), Mode.MULTIPLY);

        ImageButton button_26 = findViewById(R.id.color26);
        button_26.setColorFilter(Color.parseColor("#BCD2EE"), Mode.MULTIPLY);

        ImageButton button_27 = findViewById(R.id.color27);
        button_27.setColorFilter(Color.parseColor("#7171C6"), Mode.MULTIPLY);

        ImageButton button_28 = findViewById(R.id.color28);
        button_28.setColorFilter(Color.parseColor("#C1FFC1"), Mode.MULTIPLY);

        ImageButton button_29 = findViewById(R.id.color29);
        button_29.setColorFilter(Color.parseColor("#B7A69E"), Mode.MULTIPLY);

        ImageButton button_30 = findViewById(R.id.color30);
        button_30.setColorFilter(Color.parseColor("#BCEE68"), Mode.MULTIPLY);

    }


    /**
     * Returns the three category buttons and the colour button to the default colour. onClickCat
     * calls it before highlighting the tapped category.
     */
    public void changeCatColor() {

        sunglassesButton.setColorFilter(getResources().getColor(R.color.default_color));
        sunglassesText.setTextColor(getResources().getColor(R.color.default_color));

        hairStyleButton.setColorFilter(getResources().getColor(R.color.default_color));
        hairStyleText.setTextColor(getResources().getColor(R.color.default_color));

        hairStyleMenButton.setColorFilter(getResources().getColor(R.color.default_color));
        hairStyleMenText.setTextColor(getResources().getColor(R.color.default_color));

        colorButton.setColorFilter(getResources().getColor(R.color.default_color));
        colorText.setTextColor(getResources().getColor(R.color.default_color));

    }

    /**
     * Restores the flip icon to flip_1 and the label to the default colour; isFlipped is left
     * unchanged.
     */
    public void changeColor() {
        flipButton.setImageResource(R.drawable.flip_1);
        flipText.setTextColor(getResources().getColor(R.color.default_color));

    }


    /**
     * Captures mainLayout (photo plus overlay) as an ARGB_8888 bitmap the size of the layout. The
     * drawing-cache copy supplies only the width and height. The returned bitmap is drawn fresh
     * through draw(canvas), so it shows the overlay's current matrix, tint and alpha.
     */
    public Bitmap getScreenShot() {

        View z = findViewById(R.id.relative);

        // The cache is enabled only long enough to copy it and is disabled again before drawing.
        z.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(z.getDrawingCache());
        z.setDrawingCacheEnabled(false);
        Bitmap bitmap = Bitmap.createBitmap(b.getWidth(),  b.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        z.draw(canvas);
        return bitmap;
    }
    /**
     * Reports true only when the first entry from getRunningTasks(1) has a top activity from
     * another package. An empty list or any exception gives false.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            final List<ActivityManager.RunningTaskInfo> locrcentTasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
            if (!locrcentTasks.isEmpty()) {
                if (!locrcentTasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * Back shows the exit panel instead of finishing; only the yes button finishes the activity.
     */
    @Override
    public void onBackPressed() {
        exitLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the category bar. Done saves and shares the composed image, and each category button
     * toggles its option grid. The grid is emptied before the switch because
     * ArrayButtonsBackgrounds adds the ScrollView's only child.
     */
    public void onClickCat(View v) {
        changeCatColor();
        // Looks the ScrollView up again before clearing it.
        categoryScrollView = (ScrollView) findViewById(R.id.scrollView_cat);
        categoryScrollView.removeAllViews();
        switch (v.getId()) {
            case R.id.done: {

                // The dialog stays up until the delayed save below dismisses it.
                progressDialog = ProgressDialog.show(this, "Please wait", "image is saving");
                doneButton.setColorFilter(getResources()
                        .getColor(R.color.colourBgAndSelected));
                doneText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
                handler = new Handler();
                // Runs 1000 ms later on this thread's looper. The snapshot comes from mainLayout's
                // own draw, so the dialog does not appear in it.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {


                        Bitmap bitmap = getScreenShot();
                        saveBitmap(bitmap);

                        // In the foreground, opens ShareImage with the saved Uri as a string.
                        // Otherwise the saved file is deleted and a media scan of its path is
                        // requested off the main thread.
                        if(!isApplicationSentToBackground(EditActivity.this)) {
                            Intent intent =new Intent(EditActivity.this,ShareImage.class);
                            intent.putExtra("imageToShare-uri",savedImageUri.toString());
                            startActivity(intent);
                        }else {
                            File file=new File(savedImageUri.getPath());
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... unused) {
                                    String str = EditActivity.this.savedImageUri.getPath();
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    MediaScannerConnection.scanFile(EditActivity.this, new String[]{str}, null, null);
                                    return null;
                                }
                            }.execute();
                        }
                        // Runs on both branches: the Done button colour is reset and the dialog
                        // dismissed.
                        doneButton.setColorFilter(getResources()
                                .getColor(R.color.default_color));
                        doneText.setTextColor(getResources().getColor(R.color.default_color));
                        progressDialog.dismiss();

                    }
                }, 1000);

                break;
            }
            // Women's styles use thumbnails img0..img29 and full images img_0..img_29. The other
            // two open flags are cleared, and a second tap on the same button hides the grid.
            case R.id.hairStyle: {
                categoryKey = "hair_style";
                optionCount = 30;
                categoryName = "img";
                categoryNamePrefix = "img_";
                hairStyleMenOpen = false;
                sunglassesOpen = false;
                // The grid opens only when this category was closed. The first call with these
                // values fills categoryKey, which optionClickListener then reads.
                if (hairStyleOpen == false) {
                    gridLayout.setVisibility(View.VISIBLE);
                    hairStyleButton.setColorFilter(getResources()
                            .getColor(R.color.colourBgAndSelected));
                    hairStyleText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
                    ArrayButtonsBackgrounds(optionCount, categoryName, categoryNamePrefix);
                    hairStyleOpen = true;
                } else {
                    gridLayout.setVisibility(View.INVISIBLE);
                    hairStyleButton.setColorFilter(getResources()
                            .getColor(R.color.default_color));
                    hairStyleText.setTextColor(getResources().getColor(R.color.default_color));
                    hairStyleOpen = false;

                }
                break;
            }
            case R.id.hairStyle_men: {
                // Men's styles use thumbnails hair0..hair29 and full images hair_0..hair_29.
                categoryKey = "hair_style_men";
                optionCount = 30;
                categoryName = "hair";
                categoryNamePrefix = "hair_";
                hairStyleOpen = false;
                sunglassesOpen = false;
                if (hairStyleMenOpen == false) {
                    gridLayout.setVisibility(View.VISIBLE);
                    hairStyleMenButton.setColorFilter(getResources()
                            .getColor(R.color.colourBgAndSelected));
                    hairStyleMenText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
                    ArrayButtonsBackgrounds(optionCount, categoryName, categoryNamePrefix);
                    hairStyleMenOpen = true;
                } else {
                    gridLayout.setVisibility(View.INVISIBLE);
                    hairStyleMenButton.setColorFilter(getResources()
                            .getColor(R.color.default_color));
                    hairStyleMenText.setTextColor(getResources().getColor(R.color.default_color));
                    hairStyleMenOpen = false;
                }
                break;
            }
            case R.id.sunglasses: {
                // Glasses use thumbnails glasses0..glasses29 and full images
                // glasses_0..glasses_29. This key also hides the tint swatches once an option is
                // chosen.
                categoryKey = "sunglasses";
                optionCount = 30;
                categoryName = "glasses";
                categoryNamePrefix = "glasses_";
                hairStyleOpen = false;
                hairStyleMenOpen = false;
                if (sunglassesOpen == false) {
                    gridLayout.setVisibility(View.VISIBLE);
                    sunglassesButton.setColorFilter(getResources()
                            .getColor(R.color.colourBgAndSelected));
                    sunglassesText.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
                    ArrayButtonsBackgrounds(optionCount, categoryName, categoryNamePrefix);
                    sunglassesOpen = true;
                } else {
                    gridLayout.setVisibility(View.INVISIBLE);
                    sunglassesButton.setColorFilter(getResources()
                            .getColor(R.color.default_color));
                    sunglassesText.setTextColor(getResources().getColor(R.color.default_color));
                    sunglassesOpen = false;
                }
                break;
            }

        }
    }



    /**
     * Returns true so the detector treats each shove as handled. mAlpha is 255 when each shove
     * callback ends, whatever the delta.
     */
    private class ShoveListener extends ShoveGestureDetector.SimpleOnShoveGestureListener {
        @Override
        public boolean onShove(ShoveGestureDetector detector) {
            mAlpha += detector.getShovePixelsDelta();
            if (mAlpha > 255) {
                mAlpha = 255;
            } else if (mAlpha < 0) {
                mAlpha = 0;
            }
            mAlpha = 255;
            // Tell the gesture detector they were handled.
            return true;
        }
    }

    /**
     * Multiplies the running scale by each pinch step and clamps the result to 0.03..10. For
     * example, 0.4 with a step of 1.1 gives 0.44. onTouch applies it on the same event, since the
     * detectors run before the matrix is rebuilt.
     */
    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.03f, Math.min(mScaleFactor, 10.0f));

            return true;
        }
    }

    /**
     * Adds each rotation step to the running angle with its sign inverted. onTouch rotates around
     * the scaled centre by this angle.
     */
    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    // scale by 2 fingers
    public class ScaleLitener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Sets scaleMatrix to the current pinch step's factor clamped to 0.1..0.5, without
         * accumulating it, and puts it on topImage. Only the activity's onTouchEvent feeds this
         * detector.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaling = Math.max(0.1f, Math.min(detector.getScaleFactor(), 0.5f));
            scaleMatrix.setScale(scaling, scaling);
            topImage.setImageMatrix(scaleMatrix);
            return true;
        }
    }
    /**
     * Releases the photo's pixels once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageBitmap != null) {
            imageBitmap.recycle();
        }
    }

    /**
     * Adds the finger movement to the focus and clamps it to 0..mImageWidth and 0..mImageHeight,
     * so the overlay's centre stays over the photo. For example, focus 1050 plus 50 on a 1080-wide
     * photo gives 1080.
     */
    private class MoveListener
            extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;
            // keep the focus inside the image
            if (mFocusX <= 0) {
                mFocusX = 0;
            }
            if (mFocusY <= 0) {
                mFocusY = 0;
            }
            if (mFocusX > mImageWidth) {
                mFocusX = mImageWidth;
            }
            if (mFocusY > mImageHeight) {
                mFocusY = mImageHeight;
            }
            return true;
        }
    }


    // apply the gestures' scale, rotation, position and alpha to the top image
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // All four detectors see every event before the matrix is rebuilt, so one event can change
        // scale, angle, position and alpha together.
        mScaleDetector.onTouchEvent(event);
        mRotateDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);
        mShoveDetector.onTouchEvent(event);

        // Half the photo's size (mImageWidth/mImageHeight, not the overlay drawable's size) times
        // the scale. This is the centre that the rotation and translation below use.
        float focusX = mImageWidth * mScaleFactor / 2.0f;
        float focusY = mImageHeight * mScaleFactor / 2.0f;

        // Rebuilt from scratch on every event: scale, then rotate about the scaled centre, then
        // move that centre to the focus. For example, a 1080x1400 photo at scale 0.5 with focus
        // (600, 800) gives centre (270, 350) and translation (330, 450).
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postRotate(mRotationDegrees, focusX, focusY);
        mMatrix.postTranslate(mFocusX - focusX, mFocusY - focusY);

        ImageView imageView = (ImageView) view;
        imageView.setImageMatrix(mMatrix);
        // Applies mAlpha to the image on every touch.
        imageView.setAlpha(mAlpha);
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    /**
     * Touches that no child view consumes arrive here and feed only scaleGestureDetector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        scaleGestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    /**
     * Scales by the smaller of the two ratios so the result fits inside newWidth by newHeight with
     * its aspect ratio kept. For example, 3000x4000 into 1080x1995 gives ratios 0.36 and about
     * 0.499; 0.36 wins, giving 1080x1440. If the size already matches, the result is a filtered
     * bitmap at the same size.
     */
    public Bitmap resizeImageToNewSize(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float finalWidth = newWidth;
        float finalHeight = newHeight;
        if (height != newHeight || width != newWidth) {
            float widthRatio = newWidth / (float) width;
            float heightRatio = newHeight / (float) height;
            // use the smaller ratio so the image fits inside the new size
            if (!(widthRatio < heightRatio)) {
                widthRatio = heightRatio;
            }
            finalWidth = widthRatio * width;
            finalHeight = widthRatio * height;
        }
        // The int casts drop any fractional pixel.
        return Bitmap.createScaledBitmap(bm, (int) finalWidth, (int) finalHeight, true);
    }


    /**
     * Set by saveBitmap and read by Done's delayed task.
     */
    Uri savedImageUri;


    /**
     * Writes the bitmap as a PNG and returns its Uri, which is also stored in savedImageUri. On Q
     * and later it inserts a MediaStore row under Pictures/HairColor and writes through the
     * resolver. Earlier versions write a file in a HairColor folder on external storage, then
     * insert a row carrying the file's path. Any exception is swallowed, and the Uri found so far
     * is returned, possibly null.
     */
    public Uri saveBitmap(Bitmap bitmap) {
        // Cleared first, so a failure before a Uri is obtained returns null rather than a previous
        // save's Uri.
        savedImageUri = null;
        Random rand = new Random();
        // N in the names HairColor_N.png is between 0 and 999.
        int randomNo= rand.nextInt(1000);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "HairColor_"+randomNo+".png");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/HairColor");
                // A null Uri from insert makes requireNonNull throw; the outer catch then returns
                // savedImageUri, which is null.
                Uri photoURI = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                savedImageUri = photoURI;
                try {
                    Objects.requireNonNull(photoURI);
                    FileOutputStream fos = (FileOutputStream) resolver.openOutputStream(photoURI);
                    bitmap.compress(Bitmap.CompressFormat.PNG,100,fos);
                    Objects.requireNonNull(fos);
                    fos.close();
                    return savedImageUri;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                // Only the pre-Q path checks the bitmap; a null or recycled bitmap returns null
                // there.
                if (bitmap == null || bitmap.isRecycled()) {
                    return null;
                }
                String sdCard = Environment.getExternalStorageDirectory()+ "";
                File dirFile = new File(sdCard+"/HairColor");
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                File file = new File(dirFile, String.format("%s_%d.png", "HairColor", randomNo));
                // Counts upward from the random number until a name is free. For example, if
                // HairColor_412 exists, HairColor_413 is tried next.
                while (file.exists()) {
                    file = new File(dirFile, String.format("%s_%d.png", "HairColor", ++randomNo));
                }
                if (file.exists()) {
                    boolean deleted = file.delete();
                    if (deleted) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                } catch (Exception e) {

                }

                // DATA carries the absolute path, so the media row points at the file just
                // written.
                ContentValues values = new ContentValues(3);
                values.put(MediaStore.Images.Media.TITLE, "HairColor");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());



                // A file Uri is stored, and Done's background branch reads its path.
                savedImageUri = Uri.fromFile(file.getAbsoluteFile());
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


            }
        }catch (Exception ignored){}
        return savedImageUri;
    }

    AdView adView;
    FrameLayout adContainer;
    RelativeLayout lottieAdLayout;
    /**
     * The ad width in dp is pixels divided by density. For example, 1080 px at density 2.75 gives
     * 392 dp, which is passed to the anchored adaptive banner size for the current orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * The size must be set before loadAd. onCreate calls this once, after the AdView is in its
     * container.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

    }
}
