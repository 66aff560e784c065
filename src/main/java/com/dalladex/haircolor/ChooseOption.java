/*
 * Lets the user take a photo or pick one from the gallery, shows it in a crop panel, saves the
 * cropped result as a PNG in app-private storage and starts the next activity chosen by the
 * "catname" extra. It also loads an adaptive banner ad and, when a network is connected, downloads
 * an XML list of apps, parses it into three parallel arrays and shows them in a grid whose items
 * open store pages. The arrays are shared by ReadUrlTask, ImageAdapter and the grid click
 * listener, so they must be filled before the adapter is set. onActivityResult relies on the views
 * bound in onCreate. Returns from other screens set the static
 * MyApplicationClass.mIntersterialAd_showing flag, and most paths clear it again two seconds
 * later.
 */
package com.dalladex.haircolor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Works in one of two modes taken from the "catname" extra: "predesigned" shows the bundled sample
 * images, "design_own" shows the camera and gallery buttons. Both modes share the same crop panel
 * and differ only in which activity receives the cropped image.
 */
public class ChooseOption extends AppCompatActivity {

    /**
     * Request code for the write-storage permission; it is the only code
     * onRequestPermissionsResult acts on.
     */
    private static final int CHECK_PERMISSION_REQUEST_WRITE_STORAGE = 51;




    /**
     * Crop widget and the buttons of the crop panel; all of them are bound in onCreate, so no
     * handler that uses them may run before it.
     */
    CropImageView cropImageView;
    Button freeSizeButton, squareButton, rotateButton, doneButton;
    /**
     * cropLayout is the crop panel, shown once a usable image is decoded; noInternetLayout stays
     * visible until the app list has been parsed.
     */
    RelativeLayout cropLayout,noInternetLayout;
    ImageButton galleryButton, cameraButton,predesignedGalleryButton,predesignedCameraButton;
    ImageButton image1Button, image2Button;
    LinearLayout linearLayout1, buttonLayout;

    GridView gridView;

    /**
     * Shown by the done button and dismissed once the cropped image has been saved and the next
     * screen started.
     */
    ProgressDialog progressDialog;
    /**
     * Shares the value 1 with REQUEST_IMAGE_CAPTURE, but permission results and activity results
     * reach different callbacks, so the two never meet.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;

    /**
     * Request codes checked in onActivityResult; code 10 is used separately for the store pages
     * and the app settings screen.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1;
    public static final int IMAGE_GALLERY_REQUEST = 2;
    /**
     * Content Uri of the file the camera app writes the full photo into; it is saved and restored
     * under "picUri" so it survives the activity being recreated while the camera is open.
     */
    Uri selectedImageUri=null;
    /**
     * Decoded picture after scaling to fit the screen; the crop view shows it and the rotate
     * handler reads its size.
     */
    android.graphics.Bitmap originalBitmap;
    String manufacturer;
    /**
     * Base angle for the rotate button, which passes rotation + 90 to the crop view.
     */
    int rotation;
    /**
     * Runs the delayed reset of the shared ad flag; it is replaced by a new Handler in each
     * onActivityResult branch.
     */
    Handler handler;
    /**
     * Holds "predesigned" or "design_own"; onCreate and the done button switch on it, and any
     * other value matches no case.
     */
    String catName;

    FrameLayout adContainer;
    AdView adView;
    Animation pulseAnimation;

    /**
     * Sets the starting state before onCreate; the ad list URL is the host from the system
     * property haircolor.server, or a built-in default, followed by a fixed XML path.
     */
    public ChooseOption() {
        super();
        handler = new Handler();
        rotation = 0;
        packageNames = null;
        appNames = null;
        imageUrls = null;
        adXmlUrl = System.getProperty("haircolor.server", "http://203.0.113.10") + "/ads/startad_version1_new.xml";
    }

    /**
     * Returns true only when the read permission is already held or the device is below API 23.
     * Otherwise it asks for the permission and returns false, so the caller skips its action and
     * the user has to tap again after granting.
     */
    private boolean checkPermissionReadExtStorage(int requestCode) {
        boolean readPermission = false;
        int currentAPIVersion = android.os.Build.VERSION.SDK_INT;
        if (currentAPIVersion >= android.os.Build.VERSION_CODES.M) {
            if (ChooseOption.this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        requestCode);
            } else {
                readPermission = true;
            }

        } else {
            readPermission = true;

        }
        return readPermission;
    }

    /**
     * Same pattern as the read check, for write access; the answer to the request comes later
     * through onRequestPermissionsResult under the given request code.
     */
    private boolean checkPermissionWriteExtStorage(int requestCode) {
        boolean writePermission = false;
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            if (ChooseOption.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        requestCode);
            } else {
                writePermission = true;
            }
        } else {
            writePermission = true;
        }
        return writePermission;
    }

    /**
     * Creates an empty, uniquely named .jpg in the app-specific Pictures folder; the name is
     * "JPEG_", a yyyyMMdd_HHmmss timestamp, "_" and digits added by createTempFile, so two photos
     * in the same second still get different files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        image.getAbsolutePath();
        return image;
    }

    /**
     * Full-size capture path for devices newer than KitKat. It does nothing when no camera app can
     * handle the intent or the file cannot be created. The Uri is kept in selectedImageUri because
     * onActivityResult reads the photo from there, not from the result intent.
     */
    private void dispatchTakePictureIntent() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            // Create the File where the photo should go
            File photoFile= null;
            try {
                photoFile = createImageFile();
                System.out.println("#### photoFile "+photoFile);
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string has to equal the one declared for the FileProvider, or
                // getUriForFile throws.
                selectedImageUri = FileProvider.getUriForFile(this,
                        "com.dalladex.haircolor.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImageUri);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Computes the banner width in dp from the screen width in pixels.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels divided by density gives dp, truncated by the cast; for example 1080 px at
        // density 2.625 gives 411 dp.
        int adWidth = (int) (widthPixels / density);

// Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Needs adView to have its ad unit id already, as set in onCreate; the size is applied before
     * loadAd because the ad library requires the size before loading.
     */
    private void loadBanner() {

// Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

// Get adaptive ad size and use it to set the ad size.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

// Start loading the ad.
        adView.loadAd(adRequest);
    }

    /**
     * Writes the bitmap as a PNG to temp_img.png in the private app_HairColor directory, replacing
     * the previous crop each time. The quality value 100 does not matter for lossless PNG. The
     * returned string is the directory path, not the file path, and it is what the next activity
     * receives as "image_Uri".
     */
    private String saveToInternalStorage(android.graphics.Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // path to app_HairColor inside the app's private data directory
        File directory = cw.getDir("HairColor", Context.MODE_PRIVATE);
        File myPath = new File(directory, "temp_img.png");

        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(myPath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }


    /**
     * Starts the camera without EXTRA_OUTPUT, so the camera returns a small thumbnail in the
     * "data" extra; used on KitKat and below.
     */
    public void Camera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
    }

    /**
     * Takes a View so it can serve as a click handler. Because && short-circuits, when the write
     * permission is missing only the write request is made and the read check does not run.
     */
    public void Opencamera(View view) {

        if (checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE)
                && checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)) {

            // The same KitKat threshold decides which branch of onActivityResult reads the result,
            // so both places must change together.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                Camera();
            } else {
                dispatchTakePictureIntent();
            }

        }
    }

    /**
     * Returns true when the top task of the device belongs to another package; launches from this
     * screen are skipped in that case. Any exception, or an empty task list, counts as still in
     * the foreground.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {

                    return true;
                }
            }
        }
        catch (Exception e){}
        return false;
    }

    /**
     * True as soon as any network reports CONNECTED; false when the service or the network array
     * is null or none is connected.
     */
    public Boolean isConnectingToInternet() {
        Boolean checkInternet=false;
        ConnectivityManager connectivity = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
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
        return checkInternet;
    }

    /**
     * Handles camera, gallery and request code 10 results. Each branch sets the static ad flag to
     * true, and most then post a reset to false after 2000 ms. A usable image goes through the
     * same steps in every branch: decode, reject sides of 10 px or less, scale to fit above the 50
     * dp option bar, size the crop view to the bitmap and start in free-size mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // On KitKat and below the result intent carries either a content Uri or, when that is
            // null, a thumbnail Bitmap under the "data" extra.
            if(android.os.Build.VERSION.SDK_INT<=android.os.Build.VERSION_CODES.KITKAT) {
                Uri selectedImage = data.getData();
                MyApplicationClass.mIntersterialAd_showing=true;
                System.out.println("#### uri " + selectedImage);
                try {
                    if (selectedImage == null) {
                        originalBitmap = (android.graphics.Bitmap) data.getExtras().get("data");
                        System.out.println("#### OriginalImage " + originalBitmap);

                    } else {
                        InputStream image_stream = null;
                        try {
                            image_stream = getContentResolver().openInputStream(selectedImage);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }


                        originalBitmap = BitmapFactory.decodeStream(image_stream);
                        // The stream is closed right after decoding, because only the decoded
                        // bitmap is needed from here on.
                        if (image_stream != null) image_stream.close();
                    }

                    // Clears the shared ad flag two seconds after the return, so it stays true
                    // only during the hand-back from the camera.
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyApplicationClass.mIntersterialAd_showing = false;
                        }
                    }, 2000L);

                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    int screenWidth = displayMetrics.widthPixels;

                    int screenHeight = displayMetrics.heightPixels;
                    // Height of the bottom option bar, 50 dp in pixels; at density 3 this is 150
                    // px, which is taken off the screen height before scaling.
                    int camera_option_height = (int) (50 * getResources().getDisplayMetrics().density);
                    // Images 10 px or smaller on either side are refused with the "Incompatible
                    // image" toast.
                    if (originalBitmap != null && originalBitmap.getWidth() > 10 && originalBitmap.getHeight() > 10) {
                        cropLayout.setVisibility(View.VISIBLE);

                        originalBitmap = resizeImageToNewSize(originalBitmap, screenWidth, (screenHeight - camera_option_height));

                        // The crop view is given the exact size of the scaled bitmap, so the crop
                        // frame covers only the picture.
                        cropImageView.getLayoutParams().width = originalBitmap.getWidth();
                        cropImageView.getLayoutParams().height = originalBitmap.getHeight();
                        System.out.println("###################" + originalBitmap.getWidth() + " ### " + originalBitmap.getHeight());
                        cropImageView.setImageBitmap(originalBitmap);
                        // A 1:1 ratio is set for later use by the square button, while fixed mode
                        // starts off so cropping begins in free size, matching the button colors
                        // set just after.
                        cropImageView.setAspectRatio(5, 5);
                        cropImageView.setFixedAspectRatio(false);
                        squareButton.setTextColor(getResources().getColor(R.color.default_color));
                        freeSizeButton.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
                    } else {
                        Toast.makeText(this, "Incompatible image", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    Toast.makeText(this, "Incompatible image", Toast.LENGTH_SHORT).show();
                }
            }
            else if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT) {
                Uri selectedImage = selectedImageUri;
                MyApplicationClass.mIntersterialAd_showing=true;

                System.out.println("#### selectedImageUri " + selectedImageUri);
                // The Uri is null when the field was not set or not restored, and then there is
                // nothing to decode.
                if(selectedImage==null){
                    Toast.makeText(this, "Incompatible image", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    InputStream image_stream = null;
                    try {
                        image_stream = getContentResolver().openInputStream(selectedImage);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    originalBitmap = BitmapFactory.decodeStream(image_stream);
                    if (image_stream != null) image_stream.close();

                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyApplicationClass.mIntersterialAd_showing = false;
                        }
                    }, 2000L);

                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    int screenWidth = displayMetrics.widthPixels;

                    int screenHeight = displayMetrics.heightPixels;
                    int camera_option_height = (int) (50 * getResources().getDisplayMetrics().density);
                    if (originalBitmap != null && originalBitmap.getWidth() > 10 && originalBitmap.getHeight() > 10) {
                        cropLayout.setVisibility(View.VISIBLE);

                        originalBitmap = resizeImageToNewSize(originalBitmap, screenWidth, (screenHeight - camera_option_height));

                        cropImageView.getLayoutParams().width = originalBitmap.getWidth();
                        cropImageView.getLayoutParams().height = originalBitmap.getHeight();
                        System.out.println("###################" + originalBitmap.getWidth() + " ### " + originalBitmap.getHeight());
                        cropImageView.setImageBitmap(originalBitmap);
                        cropImageView.setAspectRatio(5, 5);
                        cropImageView.setFixedAspectRatio(false);
                        squareButton.setTextColor(getResources().getColor(R.color.default_color));
                        freeSizeButton.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
                    }
                } catch (Exception e) {
                    // Hides the crop panel again so a failed decode does not leave a stale image
                    // on screen.
                    Toast.makeText(this, "Incompatible image", Toast.LENGTH_SHORT).show();
                    cropLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
        else if(requestCode==REQUEST_IMAGE_CAPTURE && resultCode==RESULT_CANCELED)
        {
            MyApplicationClass.mIntersterialAd_showing=true;

            handler  = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyApplicationClass.mIntersterialAd_showing = false;
                }
            }, 2000L);
        }

        else if (requestCode == IMAGE_GALLERY_REQUEST && resultCode == RESULT_OK) {

            // The gallery result carries the chosen image as a content Uri; without one the method
            // returns before the flag reset is posted.
            Uri selectedImage = data.getData();
            MyApplicationClass.mIntersterialAd_showing=true;
            // Note: here we should check that the filename is not blank as otherwise the user will not have chosen a valid file.
            if (selectedImage == null) {
                return;
            }
            try {
                InputStream image_stream = null;
                try {
                    image_stream = getContentResolver().openInputStream(selectedImage);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                originalBitmap = BitmapFactory.decodeStream(image_stream);
                if (image_stream != null) image_stream.close();

                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyApplicationClass.mIntersterialAd_showing = false;
                    }
                }, 2000L);

                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                int screenWidth = displayMetrics.widthPixels;

                int screenHeight = displayMetrics.heightPixels;
                int camera_option_height = (int) (50 * getResources().getDisplayMetrics().density);
                if (originalBitmap != null && originalBitmap.getWidth() > 10 && originalBitmap.getHeight() > 10) {
                    cropLayout.setVisibility(View.VISIBLE);

                    // For example, a 4000x3000 photo on a 1080x1920 screen at density 3 is scaled
                    // to fit 1080x1770 and becomes 1080x810.
                    originalBitmap = resizeImageToNewSize(originalBitmap, screenWidth, (screenHeight - camera_option_height));

                    cropImageView.getLayoutParams().width = originalBitmap.getWidth();
                    cropImageView.getLayoutParams().height = originalBitmap.getHeight();
                    System.out.println("###################" + originalBitmap.getWidth() + " ### " + originalBitmap.getHeight());
                    cropImageView.setImageBitmap(originalBitmap);
                    cropImageView.setAspectRatio(5, 5);
                    cropImageView.setFixedAspectRatio(false);
                    squareButton.setTextColor(getResources().getColor(R.color.default_color));
                    freeSizeButton.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
                }
                else {
                    Toast.makeText(this, "Incompatible image", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, "Incompatible image", Toast.LENGTH_SHORT).show();
                cropLayout.setVisibility(View.INVISIBLE);
            }
        }

        else if(requestCode==IMAGE_GALLERY_REQUEST && resultCode==RESULT_CANCELED)
        {
            MyApplicationClass.mIntersterialAd_showing=true;

            handler  = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyApplicationClass.mIntersterialAd_showing = false;
                }
            }, 2000L);
        }
        else if(requestCode==10 && (resultCode==RESULT_OK || resultCode==RESULT_CANCELED))
        {
            MyApplicationClass.mIntersterialAd_showing=true;

            handler  = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyApplicationClass.mIntersterialAd_showing = false;
                }
            }, 2000L);
        }

    }

    /**
     * The first back press closes the crop panel and the second one leaves the screen; any
     * permission snackbar is dismissed on every press.
     */
    @Override
    public void onBackPressed() {
        if(snackbar!=null){
            snackbar.dismiss();
        }

        if (cropLayout.getVisibility() == View.VISIBLE) {
            cropLayout.setVisibility(View.INVISIBLE);

        }else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the screen in a fixed order: window features and content view, banner ad, view
     * lookups, the app list download, the mode chosen by "catname", permission requests and the
     * crop panel handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.chooseoption);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Starts with the shared ad flag cleared, since no external screen is being returned from
        // yet.
        MyApplicationClass.mIntersterialAd_showing=false;
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        adContainer = findViewById(R.id.ad_view_container);

// Create an ad view and add it to the ad container.
        adView = new AdView(this);
        // The ad unit id is set before the view is added and loadBanner runs, because the ad
        // cannot load without it.
        adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        adContainer.addView(adView);

// Begin loading the ad.
        loadBanner();

        galleryButton = (ImageButton) findViewById(R.id.gallery);
        cameraButton = (ImageButton) findViewById(R.id.camera);
        predesignedGalleryButton = (ImageButton) findViewById(R.id.gallery1);
        predesignedCameraButton = (ImageButton) findViewById(R.id.camera1);
        buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);


        linearLayout1 = (LinearLayout) findViewById(R.id.linear_1);
        image1Button = (ImageButton) findViewById(R.id.image1);
        image2Button = (ImageButton) findViewById(R.id.image2);

        freeSizeButton = (Button) findViewById(R.id.free_size);
        squareButton = (Button) findViewById(R.id.square);
        rotateButton = (Button) findViewById(R.id.rotate);
        doneButton = (Button) findViewById(R.id.done);

        gridView = (GridView)findViewById(R.id.gridView1);
        noInternetLayout = (RelativeLayout) findViewById(R.id.rel_noInternet);
        pulseAnimation = AnimationUtils.loadAnimation(this,R.anim.heartpulseanimation);

        // The no-internet panel is shown first and only hidden after the app list has been parsed,
        // so it stays up when offline or when parsing fails.
        noInternetLayout.setVisibility(View.VISIBLE);

        // Runs after gridView and noInternetLayout are bound, because the parse task updates both
        // when it finishes.
        parseUrl();

        // Opens the store page for the package at the tapped position, first with the market:
        // scheme and, when no app handles it, with the web store URL; both use request code 10.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isApplicationSentToBackground(ChooseOption.this)) {
                    try {
                        ChooseOption.this.startActivityForResult( new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + packageNames[position])),10);

                    } catch ( ActivityNotFoundException anfe ) {
                        ChooseOption.this.startActivityForResult(  new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id="	+ packageNames[position])),10);
                    }
                }
            }
        });

        // Chooses the layout: "predesigned" shows the sample images and tints and pulses the
        // predesigned buttons, while "design_own" shows and pulses the camera and gallery buttons.
        catName = getIntent().getStringExtra("catname");
        switch (catName) {
            case "predesigned":
                linearLayout1.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);

                predesignedCameraButton.setColorFilter(getResources().getColor(R.color.colourBgAndSelected));
                predesignedGalleryButton.setColorFilter(getResources().getColor(R.color.colourBgAndSelected));

                predesignedCameraButton.startAnimation(pulseAnimation);
                predesignedGalleryButton.startAnimation(pulseAnimation);

                break;
            case "design_own":
                linearLayout1.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);

                cameraButton.startAnimation(pulseAnimation);
                galleryButton.startAnimation(pulseAnimation);
                break;
        }

        manufacturer = android.os.Build.MANUFACTURER;
        System.out.println("manufacturer" + manufacturer);

        // Sends a fixed android.resource Uri string and value 1 to ApplyColorActivity, after both
        // storage permissions are confirmed.
        image1Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("android.resource://com.dalladex.haircolor2131165586");
                if(checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE)
                        && checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)) {
                    Intent intent = new Intent(ChooseOption.this, ApplyColorActivity.class);
                    intent.putExtra("image_Uri", uri.toString());
                    intent.putExtra("value", 1);
                    ChooseOption.this.startActivity(intent);
                }
            }
        });

        // Same as the first sample button, with its own resource Uri and value 2.
        image2Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("android.resource://com.dalladex.haircolor2131165587");
                if(checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE)
                        && checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)) {
                    Intent intent = new Intent(ChooseOption.this, ApplyColorActivity.class);
                    intent.putExtra("image_Uri", uri.toString());
                    intent.putExtra("value", 2);
                    ChooseOption.this.startActivity(intent);
                }
            }
        });

        // Asks for both storage permissions up front, so the later checks in the button handlers
        // usually pass on the first tap.
        checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE);
        checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);


        // The crop panel stays hidden until a picture has been decoded in onActivityResult.
        cropLayout = (RelativeLayout) findViewById(R.id.Crop_Activity);
        cropLayout.setVisibility(View.INVISIBLE);
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);

        // Free size is the default mode, so its label starts highlighted.
        freeSizeButton.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
        freeSizeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                cropImageView.setFixedAspectRatio(false);

                squareButton.setTextColor(getResources().getColor(R.color.default_color));
                freeSizeButton.setTextColor(getResources().getColor(R.color.colourBgAndSelected));


            }
        });



        // Fixes the crop frame to the 1:1 ratio set when the image was loaded and moves the
        // highlight to this button.
        squareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                cropImageView.setFixedAspectRatio(true);
                freeSizeButton.setTextColor(getResources().getColor(R.color.default_color));
                squareButton.setTextColor(getResources().getColor(R.color.colourBgAndSelected));


            }
        });

        // Highlights the button, then rotates 200 ms later and resets the color, so the highlight
        // can be seen before the rotation.
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                rotateButton.setTextColor(getResources().getColor(R.color.colourBgAndSelected));


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // With rotation at 0 this passes 90 degrees to rotateImage.
                        int rota_value = rotation + 90;
                        if (rotation == 360) {
                            rotation = 0;
                        }
                        cropImageView.rotateImage(rota_value);

                        System.out.println("###################" + originalBitmap.getWidth() + " ### " + "&&&&&&&&& " + originalBitmap.getHeight());

                        rotateButton.setTextColor(getResources().getColor(R.color.default_color));
                    }
                }, 200);

            }
        });

        // Shows the progress dialog first and does the work 250 ms later on the main thread,
        // giving the dialog time to draw before the cropping and PNG encoding run.
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ChooseOption.this.progressDialog = ProgressDialog.show(ChooseOption.this, "Please wait", "image is processing");
                doneButton.setTextColor(getResources().getColor(R.color.colourBgAndSelected));
                new Handler().postDelayed(new Runnable() {
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {

                        android.graphics.Bitmap bmp = cropImageView.getCroppedImage();
                        String image_uri = saveToInternalStorage(bmp);
                        // "predesigned" sends the saved directory path to EditActivity and
                        // "design_own" sends it to ApplyColorActivity; neither starts when another
                        // app is on top.
                        switch (catName) {
                            case "predesigned":
                                if (!isApplicationSentToBackground(ChooseOption.this)) {
                                    Intent intent = new Intent(ChooseOption.this, EditActivity.class);
                                    intent.putExtra("image_Uri", image_uri);
                                    ChooseOption.this.startActivity(intent);
                                }
                                break;
                            case "design_own":
                                if (!isApplicationSentToBackground(ChooseOption.this)) {
                                    Intent intent = new Intent(ChooseOption.this, ApplyColorActivity.class);
                                    intent.putExtra("image_Uri", image_uri);
                                    ChooseOption.this.startActivity(intent);
                                }
                                break;
                        }
                        // The crop panel is hidden and the dialog dismissed whichever branch ran,
                        // including when no activity was started.
                        cropLayout.setVisibility(View.INVISIBLE);
                        doneButton.setTextColor(getResources().getColor(R.color.default_color));
                        ChooseOption.this.progressDialog.dismiss();

                    }
                }, 250);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the write-storage request code is handled; an empty result array means the request was
     * cancelled and nothing is done.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CHECK_PERMISSION_REQUEST_WRITE_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 0)
                    break;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Environment.getExternalStorageDirectory().canWrite();

                    if (snackbar != null) {
                        snackbar.dismiss();
                    }
                } else {

                    // On denial, an indefinite snackbar offers ENABLE, which opens this app's
                    // details in system settings with request code 10, so the return is handled
                    // like a store return.
                    snackbar = Snackbar
                            .make(findViewById(android.R.id.content), "App Requires Storage Permissions Please Enable it", Snackbar.LENGTH_INDEFINITE)
                            .setAction("ENABLE", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (!isApplicationSentToBackground(ChooseOption.this)) {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        ChooseOption.this.startActivityForResult(intent,10);
                                    }
                                }

                            });
                    snackbar.setActionTextColor(Color.RED);
                    View sbView = snackbar.getView();
                    // snackbar_text is the message view id inside the Material snackbar layout;
                    // the text is turned white there.
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                }
            }
        }
    }

    /**
     * Restores the camera output Uri that onSaveInstanceState stored, so a recreated activity can
     * still read the photo.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectedImageUri = savedInstanceState.getParcelable("picUri");
    }

    /**
     * Re-enables the done button each time the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        doneButton.setEnabled(true);
    }

    /**
     * Keeps the pending camera Uri in the saved state under "picUri".
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("picUri", selectedImageUri);
    }

    public void openGallery(View view) {


        if (checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE)
                && checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setDataAndType(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()), "image/*");

            startActivityForResult(Intent.createChooser(intent, "Select Picture"), IMAGE_GALLERY_REQUEST);
        }

    }
    /**
     * URL of the app list XML, set in the constructor.
     */
    String adXmlUrl;
    /**
     * Parallel arrays: index k holds the package, name and image URL of the k-th application
     * element.
     */
    String[] packageNames,appNames,imageUrls;
    /**
     * Storage permission snackbar, kept so the back button and a later grant can dismiss it.
     */
    Snackbar snackbar;

    /**
     * Does nothing when offline. On API 11 and above execute() queues AsyncTasks on one serial
     * executor, so the read task starts only after the download has finished.
     */
    public void parseUrl() {


        if (isConnectingToInternet()) {
            System.out.println("++++++++Entered" );
            new DownloadurlTask().execute();
            new ReadUrlTask().execute();
        }
    }

    /**
     * Scales the image by the smaller of the two bound ratios, so it fits inside maxWidth by
     * maxHeight with its aspect ratio kept; smaller images are scaled up as well. For example,
     * 500x400 in 1080x1770 gives ratios 2.16 and 4.425 and becomes 1080x864.
     */
    public Bitmap resizeImageToNewSize(Bitmap image, int maxWidth, int maxHeight) {
        int width = image.getWidth();
        int height = image.getHeight();
        float finalWidth = maxWidth;
        float finalHeight = maxHeight;
        // When the image already has exactly the bound size, the ratios are skipped and it is
        // copied at that size.
        if (height != maxHeight || width != maxWidth) {
            // scale by the smaller ratio so the whole image fits inside the bounds
            float ratioX = finalWidth / (float) width;
            float ratioY = finalHeight / (float) height;
            float ratio = ratioX < ratioY ? ratioX : ratioY;
            finalHeight = (float) height * ratio;
            finalWidth = (float) width * ratio;
        }
        // The casts truncate, so a side can end up one pixel below the exact scaled value.
        return Bitmap.createScaledBitmap(image, (int) finalWidth, (int) finalHeight, true);
    }


    /**
     * Downloads the app list into chooseOptad.xml in the private app_HairColor directory,
     * replacing any earlier copy; it returns null in every case and only prints errors.
     */
    public class DownloadurlTask extends AsyncTask<String, Void, URLConnection> {

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected URLConnection doInBackground(String... params) {
            try {
                URL url = new URL(adXmlUrl);
                HttpURLConnection ucon = (HttpURLConnection) url.openConnection();
                ucon.connect();

                // The same private directory as the cropped image, so both files live under
                // app_HairColor.
                File mydir = new ContextWrapper(getApplicationContext()).getDir("HairColor", Context.MODE_PRIVATE); //Creating an internal dir;
                File file = new File(mydir, "chooseOptad.xml");
                // The old copy is deleted before the new file is created, so a failed download can
                // leave no file or only part of one.
                if (file.exists()) {
                    boolean deleted = file.delete();
                    if (deleted)
                        System.out.println( "******* file Deleted :");
                    else
                        System.out.println( "******* file not Deleted :");
                }
                file.createNewFile();
                FileOutputStream outPut = new FileOutputStream(file);
                InputStream is = ucon.getInputStream();
                ucon.getContentLength();
                // copy the downloaded data into the file until the stream ends
                byte[] buffer = new byte[1024];
                int len = 0;
                // Copies up to 1024 bytes at a time until read returns -1 at the end of the
                // stream.
                while ((len = is.read(buffer)) > 0) {
                    outPut.write(buffer, 0, len);

                }
                outPut.close();
                is.close();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(URLConnection result) {


        }
    }

    /**
     * Parses the downloaded file in the background and fills the arrays on the main thread once it
     * finishes.
     */
    public class ReadUrlTask extends AsyncTask<String, Void, NodeList> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected NodeList doInBackground(String... params) {

            try {
                File mydir = new ContextWrapper(getApplicationContext()).getDir("HairColor", Context.MODE_PRIVATE); //Creating an internal dir;

                Document doc = null;
                File file = new File(mydir, "chooseOptad.xml");
                InputStream inputs = new FileInputStream(file.getPath());
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    // the file comes from the network, so refuse DOCTYPE declarations and external entities
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException e) {
                    factory.setExpandEntityReferences(false);
                }
                doc = factory.newDocumentBuilder().parse(new InputSource(inputs));
                inputs.close();
                // normalize merges adjacent text nodes, so item(0) of each field element holds the
                // whole text.
                doc.getDocumentElement().normalize();
                NodeList nodeList = doc.getElementsByTagName("application");
                System.out.println("Node" + nodeList.getLength());

                // The arrays are sized to the number of application elements here and filled in
                // onPostExecute; any failure makes this method return null.
                packageNames = new String[nodeList.getLength()];
                appNames = new String[nodeList.getLength()];
                imageUrls = new String[nodeList.getLength()];

                return nodeList;
            } catch (Exception e) {
                System.out.println("XML Pasing Excpetion = " + e);
            }
            return null;
        }

        /**
         * Runs on the main thread. Each application must contain apkid, appname and imageurl
         * elements with text; otherwise, or when the result is null, the exception is caught and
         * the grid is not updated.
         */
        @Override
        protected void onPostExecute(NodeList result) {
            try {
                for (int k = 0; k < result.getLength(); k++) {
                    Element mElement = (Element) result.item(k);
                    NodeList nodeList1 = mElement.getElementsByTagName("apkid");
                    Element line = (Element) nodeList1.item(0);
                    nodeList1 = line.getChildNodes();
                    String value1 = nodeList1.item(0).getNodeValue();
                    packageNames[k] = value1;
                    System.out.println("+++++value1" + packageNames.length);

                    NodeList nodeList2 = mElement.getElementsByTagName("appname");
                    Element line1 = (Element) nodeList2.item(0);
                    nodeList2 = line1.getChildNodes();
                    String value2 = nodeList2.item(0).getNodeValue();
                    appNames[k] = value2;
                    System.out.println("++++++value2" + appNames.length);

                    NodeList nodeList3 = mElement.getElementsByTagName("imageurl");
                    Element line2 = (Element) nodeList3.item(0);
                    nodeList3 = line2.getChildNodes();
                    String value3 = nodeList3.item(0).getNodeValue();
                    imageUrls[k] = value3;
                    System.out.println("+++++++++++value3" + imageUrls.length);

                }
                // Hides the no-internet panel and builds the grid adapter from the filled arrays.
                if (packageNames != null && imageUrls != null && appNames != null) {
                    noInternetLayout.setVisibility(View.INVISIBLE);

                    gridView.setAdapter(new ImageAdapter(ChooseOption.this));
                } else
                    noInternetLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }

        }

    }
    /**
     * Grid adapter over the outer class's arrays; its count is the length of packageNames.
     */
    public class ImageAdapter extends BaseAdapter {

        LayoutInflater inflater=null;
        private Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        /**
         * getView reads appNames and imageUrls at the same positions, so all three arrays must
         * have this length.
         */
        public int getCount() {
            return packageNames.length;
        }

        /**
         * The item is the position itself; the click listener looks up packageNames with that same
         * index.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the grid supplies one and inflates gridimagelist only otherwise;
         * each call looks up the image and title views again.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view=convertView;
            if (convertView == null) {
                inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                view=inflater.inflate(R.layout.gridimagelist,null);
            }
            Holder holder = new Holder();
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.layout_shape);
            holder.imageView = (ImageView)view.findViewById(R.id.imageView1);
            holder.titleView=(TextView)view.findViewById(R.id.textView1);
            holder.titleView.setText(appNames[position]);
            // Picasso loads the image URL in the background, shows ad_logo until it arrives,
            // resizes to the view bounds and keeps the whole image visible.
            Picasso.with(context).load(imageUrls[position]).placeholder(R.drawable.ad_logo).fit().centerInside().into(holder.imageView);
            return view;
        }

        /**
         * Groups the image and title views found for one grid cell.
         */
        public class Holder
        {

            ImageView imageView;
            TextView titleView;

        }

    }
}
