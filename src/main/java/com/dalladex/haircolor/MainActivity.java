/*
 * Runs the app's start screen: a fullscreen layout with pulsing buttons, a fading image flipper, a
 * native ad slot, a server-fed grid and fifteen promoted app tiles, each of which opens a store
 * page or the ChooseOption screen. When a network is up, onCreate starts two download chains. One
 * saves the exit-ad XML in a private HairColor directory, and ReadUrlTask parses it into the
 * appPackages, appNames and appImageUrls arrays behind ImageAdapter. The other saves the
 * first-screen XML, and AsyncTaskRunnerNewImages parses it into demoAppPackages and fills the
 * tiles through updateAd and GetImageClass. Store and settings launches use request code 10, which
 * onActivityResult answers by setting a shared application flag for two seconds.
 */
package com.dalladex.haircolor;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.DisplayMetrics;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends AppCompatActivity {
	/**
	 * Holds the native ad now on screen; the previous one is destroyed before this is replaced, so
	 * at most one loaded ad is kept here.
	 */
	NativeAd nativeAd;
	AdLoader adLoader;
	/**
	 * Set true by ImageAdapter.getView once the grid renders a cell.
	 */
	boolean gridLoaded;
	private GifImageView load_images_gif;
	/**
	 * Request code for the read prompt; onRequestPermissionsResult has no case for it, so the read
	 * answer triggers nothing here.
	 */
	public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;

	/**
	 * Returns true below Android 6.0, where permissions are granted at install, or when read
	 * access is already granted. Otherwise it starts the asynchronous system prompt and returns
	 * false; the answer arrives later in onRequestPermissionsResult under the given code.
	 */
	private boolean checkPermissionReadExtStorage(int permissionRequestReadStorage) {
		// Check the SDK version and whether the permission is already granted or not.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& !(checkSelfPermission(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
			requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, permissionRequestReadStorage);
			return false;
		}
		return true;
	}

	/**
	 * The only request code onRequestPermissionsResult acts on.
	 */
	private static final int CHECK_PERMISSION_REQUEST_WRITE_STORAGE = 51;

	/**
	 * Same pattern as the read check, applied to write access.
	 */
	private boolean checkPermissionWriteExtStorage(int permissionRequestReadStorage) {
		// Check the SDK version and whether the permission is already granted or not.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& !(checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
			requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, permissionRequestReadStorage);
			return false;
		}
		return true;
	}

	/**
	 * Builds an AdMob loader for the native ad unit named in resources and sends one request. When
	 * the loader reports a finished ad, the old ad is destroyed, a fresh ad_unified_layout view is
	 * passed with the ad to PopulateUnifiedNativeAdView, and that view replaces whatever
	 * fl_adplaceholder held. Load failures are ignored, so the front image stays.
	 */
	public void AdmobNativeAddLoad() {

		AdLoader.Builder builder = new AdLoader.Builder(this,getResources().getString(R.string.main_screen_native_ad));
		adLoader = builder.forNativeAd(
				new NativeAd.OnNativeAdLoadedListener() {
					@Override
					public void onNativeAdLoaded(NativeAd unifiedNativeAd) {

						// While the loader still reports loading, more callbacks are expected and
						// this callback's ad is not shown; only an ad that arrives after loading
						// has ended gets displayed.
						if (adLoader.isLoading()) {
							// The AdLoader is still loading ads.
							// Expect more adLoaded callbacks.
						} else {
							// The AdLoader has finished loading ads.

							if (nativeAd != null)
								nativeAd.destroy();
							nativeAd = unifiedNativeAd;
							FrameLayout frameLayout =
									findViewById(R.id.fl_adplaceholder);


							NativeAdView adView = (NativeAdView) getLayoutInflater()
									.inflate(R.layout.ad_unified_layout, null);

							if (nativeAd != null) {
								// Without the placeholder in the layout, the ad is kept in
								// nativeAd but never attached.
								if (frameLayout != null) {
									// Clears the splash picture from view so the ad takes its
									// place; frontScreenBitmap still holds the bitmap until
									// onDestroy recycles it.
									frontScreenImage.setImageBitmap(null);

									new PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
									frameLayout.removeAllViews();
									frameLayout.addView(adView);
								}
							}
						}
					}
				}).withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError errorCode) {
			}
		}).withNativeAdOptions(new NativeAdOptions.Builder()
				// Methods in the NativeAdOptions.Builder class can be
				// used here to specify individual options settings.
				.build()).build();
		adLoader.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Opens the store listing for packageName. It tries the market: scheme first and falls back to
	 * the web URL when no app handles that scheme. Request code 10 routes the return through
	 * onActivityResult. Nothing is launched while another app's activity is on top.
	 */
	public void AppPathAtPlayStore(String packageName)
	{

		if (!isApplicationSentToBackground(this)) {
			try {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("market://details?id=" + packageName));
				startActivityForResult(i, 10);
			} catch (android.content.ActivityNotFoundException anfe) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
				startActivityForResult(i, 10);
			}
		}
	}
	/**
	 * Both URLs take their host from the haircolor.server system property, with a built-in
	 * default. This one feeds the tiles; exitAdUrl feeds the grid.
	 */
	String firstScreenUrl = System.getProperty("haircolor.server", "http://203.0.113.10") + "/maneditor/firstscreen_Smarty.xml";
	String selectedPackage;
	String exitAdUrl = System.getProperty("haircolor.server", "http://203.0.113.10") + "/exitad/exitad_new.xml";
	/**
	 * Parallel arrays: index i in appPackages, appNames and appImageUrls describes the same grid
	 * cell. ReadUrlTask sizes them, and they stay null until the exit XML has been parsed.
	 */
	String[] appPackages = null;
	String[] appNames;
	String[] appImageUrls;
	Bitmap frontScreenBitmap;
	GridView appGrid;
	private ViewFlipper mViewFlipper;
	ImageButton btncutout, formalman, boysphotoeditor, policesuit, hairpro, effects3d, predesignedButton, designOwnButton;
	/**
	 * Null until the first-screen XML parses; openStore reads null as "tiles not loaded" and falls
	 * back to a publisher search.
	 */
	String[] demoAppPackages = null;
	RelativeLayout exitLayout, gifLayout;
	int screenWidth, screenHeight;
	TextView moreAppsText, appNameText;
	Button exitButton, cancelButton;
	Typeface typeface;
	Snackbar snackbar;

	/* category */
	String category;

	/**
	 * Removes the cache directory itself along with its contents. Any exception is swallowed, so
	 * cleanup in onDestroy cannot crash the activity.
	 */
	public static void deleteCache(Context ctx) {
		try {
			File dir = ctx.getCacheDir();
			deleteDir(dir);
		} catch (Exception e) {
		}
	}

	/**
	 * Depth-first delete: children go before their directory because File.delete fails on a
	 * non-empty folder. The first failed deletion stops the walk and returns false, leaving the
	 * remaining entries in place; a null path, or one that is neither file nor directory, also
	 * returns false.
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
	 * Only hints to the VM to finalize and collect; the runtime decides whether anything is freed.
	 */
	public void freeMemory() {
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}

	/**
	 * Returns true as soon as any network from the deprecated getAllNetworkInfo is CONNECTED, and
	 * false when the service or the list is missing. A connected network does not show that the
	 * server itself answers.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			//noinspection deprecation
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
			if (networkInfo != null) {
				for (int i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Set by GetImageClass after a tile image is placed.
	 */
	boolean appImageLoaded;

	/**
	 * Click handler for the fifteen tiles, wired from the layout. The tile id picks the matching
	 * demoAppPackages index; for example, app_id3 opens demoAppPackages[2] through the same
	 * market-then-web fallback as AppPathAtPlayStore.
	 */
	public void openStore(View v) {

		// If grid is not loaded handle click for new images
		if (demoAppPackages == null) {
			if (!isApplicationSentToBackground(MainActivity.this)) {
				try {
					startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://search?q=pub:Example Studio")),
							10);
				} catch (Exception e) {
					startActivityForResult(new Intent(Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/search?q=pub:Example Studio")),
							10);
				}
			}
			return;
		}


		// Kept only when the clicked view's id matches no case below.
		String packageName = "com.dalladex.echonatureeditor";

		switch (v.getId()) {
			case R.id.app_id1:
				packageName = demoAppPackages[0];
				break;
			case R.id.app_id2:
				packageName = demoAppPackages[1];
				break;
			case R.id.app_id3:
				packageName = demoAppPackages[2];
				break;
			case R.id.app_id4:
				packageName = demoAppPackages[3];
				break;
			case R.id.app_id5:
				packageName = demoAppPackages[4];

				break;
			case R.id.app_id6:
				packageName = demoAppPackages[5];

				break;
			case R.id.app_id7:
				packageName = demoAppPackages[6];

				break;
			case R.id.app_id8:
				packageName = demoAppPackages[7];

				break;
			case R.id.app_id9:
				packageName = demoAppPackages[8];
				break;
			case R.id.app_id10:
				packageName = demoAppPackages[9];
				break;
			case R.id.app_id11:
				packageName = demoAppPackages[10];

				break;
			case R.id.app_id12:
				packageName = demoAppPackages[11];

				break;
			case R.id.app_id13:
				packageName = demoAppPackages[12];
				break;
			case R.id.app_id14:
				packageName = demoAppPackages[13];
				break;
			case R.id.app_id15:
				packageName = demoAppPackages[14];
				break;
		}
		if (!isApplicationSentToBackground(MainActivity.this)) {
			try {
				startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)),
						10);
			} catch (ActivityNotFoundException anfe) {
				startActivityForResult(new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)),
						10);
			}
		}
	}

	@Override
	protected void onRestart() {
		// if viewflipper is not already executing action then start animation again
		super.onRestart();
		// onResume runs the same guarded start, so whichever comes first starts the flipper and
		// the other leaves it running.
		if (!mViewFlipper.isFlipping()) {
			mViewFlipper.startFlipping();
		}
	}

	/* ================================================================================================================================== */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


		setContentView(R.layout.activity_main);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		designOwnButton = (ImageButton) findViewById(R.id.designOwn);
		predesignedButton = (ImageButton) findViewById(R.id.predesigned);

		// An empty VmPolicy replaces any earlier one, so no VM-level StrictMode checks stay active
		// for the process.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

		// One Animation instance drives all eight buttons, so they pulse in step.
		Animation pulse = AnimationUtils.loadAnimation(this, R.anim.heartpulseanimation);

		designOwnButton.startAnimation(pulse); // heart beat animation
		predesignedButton.startAnimation(pulse);

		
		/*gif loading*/
		gifLayout = (RelativeLayout) findViewById(R.id.gif);
		load_images_gif = (GifImageView) findViewById(R.id.gifimage);
		load_images_gif.setImageResource(R.drawable.gif_image);

		btncutout = (ImageButton) findViewById(R.id.cutout);
		hairpro = (ImageButton) findViewById(R.id.man_hair_style_pro);
		formalman = (ImageButton) findViewById(R.id.man_formal_photo);
		policesuit = (ImageButton) findViewById(R.id.police_photo_suit);
		effects3d = (ImageButton) findViewById(R.id.movie_effects_3d);
		boysphotoeditor = (ImageButton) findViewById(R.id.boys_photo_editor);

		//IMAGE ANIMATION
		btncutout.startAnimation(pulse);
		hairpro.startAnimation(pulse);
		formalman.startAnimation(pulse);
		policesuit.startAnimation(pulse);
		effects3d.startAnimation(pulse);
		boysphotoeditor.startAnimation(pulse);



		// Clears the shared flag that onActivityResult raises for two seconds after a return from
		// a launched screen.
		MyApplicationClass.mIntersterialAd_showing = false;

		/*Initializing Facebook ads*/
		new FacebookNativeAd(this);

		/* Variable Initialization */

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Screen size in pixels is used to fit the front image and to cap each tile image at a
		// third of the screen in each direction.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		float density = getResources().getDisplayMetrics().density;
		logoImage = (ImageView) findViewById(R.id.logo);
		moreAppsText = (TextView) findViewById(R.id.text_moreapps);
		gifLayout = (RelativeLayout) findViewById(R.id.gif);
		moreAppsText = (TextView) findViewById(R.id.text_moreapps);

		typeface = Typeface.createFromAsset(getAssets(), "fonts/proxima.OTF");
		appNameText = (TextView) findViewById(R.id.appname);
		appNameText.setTypeface(typeface);

		// Either call may show a prompt; answers come back asynchronously, and only the write
		// answer is handled.
		checkPermissionWriteExtStorage(CHECK_PERMISSION_REQUEST_WRITE_STORAGE);
		checkPermissionReadExtStorage(MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

		//**********************************************/
		// FRONT SCREEN IMAGE
		//***********************************************/

		mViewFlipper = (ViewFlipper) this.findViewById(R.id.view_flipper);
		mViewFlipper.setInAnimation(this, R.anim.fade_in);
		mViewFlipper.setOutAnimation(this, R.anim.fade_out);
		mViewFlipper.setAutoStart(true);
		// Flips every 2000 ms with fade animations; onPause stops it and onResume or onRestart
		// start it again.
		mViewFlipper.setFlipInterval(2000);
		mViewFlipper.startFlipping();

		frontScreenImage = (ImageView) findViewById(R.id.front_screen);
		frontScreenBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.front_screen);
		// Scaled once to fit the screen while keeping its aspect ratio; for example, a 1080x1920
		// picture on a 720x1280 screen gets factor 0.667 both ways and becomes 720x1280.
		frontScreenBitmap = resizeImageToNewSize(frontScreenBitmap, screenWidth, screenHeight);
		frontScreenImage.setImageBitmap(frontScreenBitmap);

		/* Exit Screen */
		exitLayout = (RelativeLayout) findViewById(R.id.exit_layout_more_apps);
		// Starts hidden. Cancel hides it and creates a new FacebookNativeAd; exit hides it and
		// finishes the activity.
		exitLayout.setVisibility(View.INVISIBLE);
		cancelButton = (Button) findViewById(R.id.app_cancel);
		exitButton = (Button) findViewById(R.id.app_exit);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitLayout.setVisibility(View.INVISIBLE);
				new FacebookNativeAd(MainActivity.this);

			}
		});

		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitLayout.setVisibility(View.INVISIBLE);

				finish();
			}
		});

		// Offline, all network work is skipped, so the front image, the more-apps text and the
		// untouched tiles stay as laid out.
		if (isConnectingToInternet()) {

			// parse exit ad url.
			parseUrl();
			// load ad
			AdmobNativeAddLoad();

			/* Load app images from the server */
			LoadAdAndImagesFromInternet loadAdAndImagesFromInternet = new LoadAdAndImagesFromInternet();
			// This task only launches AsyncTask_ServerMainScreenApps, which downloads the tile XML
			// and then chains into its parser.
			loadAdAndImagesFromInternet.execute();

			// hide more apps text when connected
			moreAppsText.setVisibility(View.INVISIBLE);
		}

		appGrid = (GridView) findViewById(R.id.gridView1);
		// The grid position indexes appPackages directly; the adapter's count comes from that same
		// array.
		appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

				if (!isApplicationSentToBackground(MainActivity.this)) {
					try {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse("market://details?id=" + appPackages[index]));
						startActivityForResult(i, 10);

					} catch (android.content.ActivityNotFoundException anfe) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackages[index]));
						startActivityForResult(i, 10);
					}
				}

			}
		});


		/* More Apps Button */
		findViewById(R.id.more_apps).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				if (!isApplicationSentToBackground(MainActivity.this)) {
					try {
						// Both branches open the same web URL, so the catch only retries the
						// identical intent.
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio&hl=en"));
						startActivityForResult(i, 10);
					} catch (android.content.ActivityNotFoundException anfe) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio&hl=en"));
						startActivityForResult(i, 10);
					}
				}
			}
		});
		// An ActivityNotFoundException here is ignored, so on a device with no browser the tap
		// does nothing.
		findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!isApplicationSentToBackground(MainActivity.this)) {
					try {

						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse("http://203.0.113.10/privacypolicynew.php"));
						startActivityForResult(i, 10);

					} catch (android.content.ActivityNotFoundException anfe) {

					}
				}
			}
		});

	}

	/**
	 * Fits the image inside the box while keeping its aspect ratio, using the smaller of the two
	 * scale factors so one side matches the box exactly. Example: 400x200 into 240x400 gives
	 * factors 0.6 and 2.0; 0.6 wins and the result is 240x120. Smaller images are scaled up, sizes
	 * are truncated toward zero, and a null image throws.
	 */
	public Bitmap resizeImageToNewSize(Bitmap image, int screenWidth, int screenHeight) {
		int maxHeight = screenHeight, maxWidth = screenWidth;
		int width = image.getWidth();
		int height = image.getHeight();
		float scalefactor = 1f;
		if (height != maxHeight || width != maxWidth) {
			float scalefactorWidth = ((float) maxWidth) / width;
			float scalefactorHeight = ((float) maxHeight) / height;
			if (scalefactorWidth < scalefactorHeight) {
				scalefactor = scalefactorWidth;
			} else {
				scalefactor = scalefactorHeight;
			}
			height = (int) (scalefactor * height);
			width = (int) (scalefactor * width);
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}

	ImageView frontScreenImage;
	ImageView logoImage;

	/**
	 * Parses exitadd.xml from the private HairColor directory. doInBackground only builds the DOM
	 * and sizes the three parallel arrays from the number of application elements. onPostExecute
	 * copies each element's text on the main thread and then sets the grid adapter. On any read or
	 * parse error it returns null, and the exception that follows in onPostExecute is caught, so
	 * the grid stays as it was.
	 */
	public class ReadUrlTask extends AsyncTask<String, Void, NodeList> {
		protected void onPreExecute() {
		}


		protected NodeList doInBackground(String... relateAppUrl) {

			System.out.println("^^^^^^^^^^^^^ dobackground nodelist ");

			try {
				ContextWrapper cw = new ContextWrapper(getApplicationContext());
				File directory = cw.getDir("HairColor", Context.MODE_PRIVATE);
				File file = new File(directory, "exitadd.xml");
				String filePath = file.getPath();


				// If DownloadurlTask has not saved the file, this throws and the task returns
				// null.
				FileInputStream is = new FileInputStream(filePath);
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = null;

				doc = db.parse(new InputSource(is));
				is.close();
				doc.getDocumentElement().normalize();
				NodeList nodeLst = doc.getElementsByTagName("application");

				System.out.println("Node" + nodeLst.getLength());


				// The arrays are replaced on the worker thread before any element is filled, so
				// until onPostExecute runs they hold only nulls.
				appPackages = new String[nodeLst.getLength()];
				appNames = new String[nodeLst.getLength()];
				appImageUrls = new String[nodeLst.getLength()];
				return nodeLst;
			} catch (Exception e) {


				System.out.println("XML Pasing Excpetion = " + e);


			}
			return null;


		}


		protected void onPostExecute(NodeList nodeLst) {

			System.out.println("^^^^^^^^^^^^^ onPost node ");
			try {

				// Each application element needs apkid, appname and imageurl children with text. A
				// missing one throws, ends the loop and skips setAdapter, leaving later entries
				// null.
				for (int i = 0; i < nodeLst.getLength(); i++) {
					Element fstElmnt = (Element) nodeLst.item(i);
					Element fstNmElmnt = (Element) fstElmnt.getElementsByTagName("apkid").item(0);
					NodeList fstNm = fstNmElmnt.getChildNodes();
					// item(0) is the element's first child node, so the value is the element's
					// leading text.
					appPackages[i] = fstNm.item(0).getNodeValue();

					System.out.println("+++++value1" + appPackages.length);

					Element appnameelement = (Element) fstElmnt.getElementsByTagName("appname").item(0);
					NodeList fstList = appnameelement.getChildNodes();
					appNames[i] = fstList.item(0).getNodeValue();

					System.out.println("++++++value2" + appNames.length);



					Element fstimgnm = (Element) fstElmnt.getElementsByTagName("imageurl").item(0);
					NodeList lstNmImg = fstimgnm.getChildNodes();
					appImageUrls[i] = lstNmImg.item(0).getNodeValue();

					System.out.println("+++++++++++value3" + appImageUrls.length);
				}

				// After a completed loop the arrays are always non-null, so every successful parse
				// installs a new adapter.
				if (appPackages != null && appImageUrls != null && appNames != null)
					appGrid.setAdapter(new ImageAdapter(MainActivity.this));

			} catch (Exception e) {
			}

		}


	}

	/**
	 * Downloads one tile image from the URL given to the constructor and shows it in the given
	 * button, scaled to at most a third of the screen in each direction. A failed download yields
	 * null, the resize then throws, and the catch leaves the button unchanged.
	 */
	public class GetImageClass extends AsyncTask<String, Void, Bitmap> {
		String f_url;
		private ImageButton imageButton;
		private GetImageClass(String f_url, ImageButton imageButton) {
			this.f_url = f_url;
			this.imageButton = imageButton;
		}


		protected Bitmap doInBackground(String... s) {
			try {

				Bitmap bitmap;
				URL imageUrl = new URL(f_url);

				URLConnection conn = imageUrl.openConnection();

				InputStream is = conn.getInputStream();

				bitmap = BitmapFactory.decodeStream(is);
				is.close();

				return bitmap;
			} catch (Exception ex) {

				return null;
			}

		}


		protected void onPostExecute(Bitmap img) {
			super.onPostExecute(img);
			// The loading-animation layout collapses to zero height on the first result, whether
			// or not the download succeeded.
			gifLayout.getLayoutParams().height = 0;

			try {
				img = resizeImageToNewSize(img, screenWidth / 3, screenHeight / 3);
				imageButton.setImageBitmap(img);
				appImageLoaded = true;
			} catch (Exception e) {

			}
		}


	}

	/**
	 * Returns true when the top activity of the most recent task, from getRunningTasks(1), belongs
	 * to another package. Callers use it to skip launching anything while another app is in front.
	 * Any exception yields false, so callers go ahead and launch.
	 */
	public boolean isApplicationSentToBackground(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			if (!tasks.isEmpty()) {
				ComponentName topActivity = tasks.get(0).topActivity;
				if (!topActivity.getPackageName().equals(context.getPackageName())) {
					return true;
				}
			}
		} catch (Exception ex) {
			return false;
		}

		return false;
	}

	/**
	 * Parses Demo_apps.xml into demoAppPackages and fills one tile per application element through
	 * updateAd. As in ReadUrlTask, the DOM is built off the main thread and element text is read
	 * in onPostExecute. The first malformed element ends the loop, so later tiles keep their
	 * layout defaults.
	 */
	public class AsyncTaskRunnerNewImages extends AsyncTask<String, Void, NodeList> {
		protected void onPreExecute() {
		}


		protected NodeList doInBackground(String... relateAppUrl) {
			try {
				ContextWrapper cw = new ContextWrapper(getApplicationContext());
				File directory = cw.getDir("HairColor", Context.MODE_PRIVATE);
				File file = new File(directory, "Demo_apps.xml");
				String filePath = file.getPath();


				FileInputStream is = new FileInputStream(filePath);
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = null;

				doc = db.parse(new InputSource(is));
				is.close();
				doc.getDocumentElement().normalize();
				NodeList nodeLst = doc.getElementsByTagName("application");

				System.out.println("Node" + nodeLst.getLength());
				// Sized from the element count; only indexes 0 to 14 have a tile case in updateAd.
				demoAppPackages = new String[nodeLst.getLength()];
				return nodeLst;
			} catch (Exception e) {

				System.out.println("XML Pasing Excpetion = " + e);
			}
			return null;


		}


		protected void onPostExecute(NodeList nodeLst) {

			try {

				for (int i = 0; i < nodeLst.getLength(); i++) {
					Element fstElmnt = (Element) nodeLst.item(i);
					Element fstNmElmnt = (Element) fstElmnt.getElementsByTagName("apkid").item(0);
					NodeList fstNm = fstNmElmnt.getChildNodes();

					String value1 = fstNm.item(0).getNodeValue();

					System.out.println("value" + value1);
					// openStore later reads this package at the same index as the tapped tile.
					demoAppPackages[i] = value1;

					/*Appname*/
					Element appnameelement = (Element) fstElmnt.getElementsByTagName("appname").item(0);
					NodeList fstList = appnameelement.getChildNodes();
					String value2 = fstList.item(0).getNodeValue();

					System.out.println("value" + value2);
					/*Image url*/
					String val3;
					Element fstimgnm = (Element) fstElmnt.getElementsByTagName("imageurl").item(0);
					NodeList lstNmImg = fstimgnm.getChildNodes();
					val3 = lstNmImg.item(0).getNodeValue();
					System.out.println("value" + val3);
					// Arguments go as index, package, image URL and name; updateAd calls the last
					// two values and offers.
					updateAd(i, value1, val3, value2);

				}

			} catch (Exception e) {
			}

		}

	}

	/**
	 * Downloads firstScreenUrl into Demo_apps.xml, deleting any old copy first. connect() runs
	 * before the delete, so an unreachable server leaves the previous copy for the parser; a
	 * failure after that point leaves an empty or partial file.
	 */
	public class AsyncTask_ServerMainScreenApps extends AsyncTask<String, Void, URLConnection> {
		protected void onPreExecute() {
		}

		protected URLConnection doInBackground(String... relateAppUrl) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(firstScreenUrl).openConnection();
				conn.connect();
				ContextWrapper cw = new ContextWrapper(getApplicationContext());
				File directory = cw.getDir("HairColor", Context.MODE_PRIVATE);
				File file = new File(directory, "Demo_apps.xml");

				if (file.exists()) {
					if (file.delete()) {
						System.out.println("******* file Deleted :");
					} else {
						System.out.println("******* file not Deleted :");
					}
				}
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				InputStream is = conn.getInputStream();
				int fileLength = conn.getContentLength();
				byte[] buffer = new byte[1024];
				long total = 0;
				int len1;
				// Copies the body in chunks of up to 1024 bytes until read reports end of stream.
				while ((len1 = is.read(buffer)) > 0) {
					total += len1;
					fos.write(buffer, 0, len1);
				}
				fos.close();
				is.close();
			}

			catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the main thread even after a failed download, so the parser always gets whatever
		 * file exists.
		 */
		protected void onPostExecute(URLConnection unused) {
			AsyncTaskRunnerNewImages asyncTaskRunnerNewImages = new AsyncTaskRunnerNewImages();
			asyncTaskRunnerNewImages.execute();
		}
	}

	public class LoadAdAndImagesFromInternet extends AsyncTask<String, String, String> {
		/**
		 * The background method only launches AsyncTask_ServerMainScreenApps; the SuppressLint
		 * annotation turns off lint's thread check for that call.
		 */
		@SuppressLint("WrongThread")
		protected String doInBackground(String... relateAppUrl) {
			/*
			 * Asynctask calling for new Images
			 *******************************************/
			AsyncTask_ServerMainScreenApps async_firstscreenapps = new AsyncTask_ServerMainScreenApps();
			async_firstscreenapps.execute();
			return null;
		}
	}

	/**
	 * Maps tile index i (0 to 14) to the ids app_idN and app_nameN with N = i + 1; for example, i
	 * = 4 uses app_id5 and app_name5. It sets the label text to offers in the shared typeface,
	 * gives the button's parent the tile background and starts a GetImageClass download of the URL
	 * in values.
	 */
	public void updateAd(int i, final String packageName, String values, String offers) {
		int appButtonId = 0, appNameTextLable = 0;
		switch (i) {
			case 0:
				appButtonId = R.id.app_id1;
				appNameTextLable = R.id.app_name1;
				break;

			case 1:
				appButtonId = R.id.app_id2;
				appNameTextLable = R.id.app_name2;
				break;

			case 2:
				appButtonId = R.id.app_id3;
				appNameTextLable = R.id.app_name3;
				break;

			case 3:
				appButtonId = R.id.app_id4;
				appNameTextLable = R.id.app_name4;
				break;

			case 4:
				appButtonId = R.id.app_id5;
				appNameTextLable = R.id.app_name5;
				break;

			case 5:
				appButtonId = R.id.app_id6;
				appNameTextLable = R.id.app_name6;
				break;

			case 6:
				appButtonId = R.id.app_id7;
				appNameTextLable = R.id.app_name7;
				break;

			case 7:
				appButtonId = R.id.app_id8;
				appNameTextLable = R.id.app_name8;
				break;

			case 8:
				appButtonId = R.id.app_id9;
				appNameTextLable = R.id.app_name9;
				break;

			case 9:
				appButtonId = R.id.app_id10;
				appNameTextLable = R.id.app_name10;
				break;

			case 10:
				appButtonId = R.id.app_id11;
				appNameTextLable = R.id.app_name11;
				break;

			case 11:
				appButtonId = R.id.app_id12;
				appNameTextLable = R.id.app_name12;
				break;

			case 12:
				appButtonId = R.id.app_id13;
				appNameTextLable = R.id.app_name13;
				break;
			case 13:
				appButtonId = R.id.app_id14;
				appNameTextLable = R.id.app_name14;
				break;
			case 14:
				appButtonId = R.id.app_id15;
				appNameTextLable = R.id.app_name15;
				break;
		}
		final ImageButton appButton = (ImageButton) findViewById(appButtonId);
		TextView nameText = (TextView) findViewById(appNameTextLable);
		nameText.setText(offers);
		nameText.setTypeface(typeface);

      ((RelativeLayout)appButton.getParent()).setBackgroundResource(R.drawable.apps_bg_shape);
		new GetImageClass(values, appButton).execute();
	}


	/* Exit */
	public void parseUrl() {

		// Starts the exit-XML download and also queues a ReadUrlTask right away. Under AsyncTask's
		// default serial executor that read waits for the download, and DownloadurlTask's
		// onPostExecute then queues a second read.
		System.out.println("^^^^^^^^^^^^^ parse url ");
		DownloadurlTask downloadurlTask = new DownloadurlTask();
		downloadurlTask.execute();

		ReadUrlTask readUrlTask = new ReadUrlTask();
		readUrlTask.execute();
	}

	/**
	 * Same download pattern as AsyncTask_ServerMainScreenApps, for exitAdUrl into exitadd.xml.
	 * onPostExecute starts a ReadUrlTask even after a failure.
	 */
	public class DownloadurlTask extends AsyncTask<String, Void, URLConnection> {

		protected void onPreExecute() {

		}

		protected URLConnection doInBackground(String... relateAppUrl) {

			System.out.println("^^^^^^^^^^^^^ dobackground ");
			try {


				HttpURLConnection c = (HttpURLConnection) new URL(exitAdUrl).openConnection();

				c.connect();

				ContextWrapper cw = new ContextWrapper(getApplicationContext());
				File directory = cw.getDir("HairColor", Context.MODE_PRIVATE);

				File file = new File(directory, "exitadd.xml");

				if (file.exists()) {
					if (file.delete()) {
						System.out.println("******* file Deleted :");
					} else {
						System.out.println("******* file not Deleted :");
					}
				}

				file.createNewFile();

				FileOutputStream fos = new FileOutputStream(file);
				InputStream is = c.getInputStream();

				int fileLength = c.getContentLength();

				byte[] buffer = new byte[1024];
				long total = 0;
				int len1;
				while ((len1 = is.read(buffer)) > 0) {
					total += len1;
					fos.write(buffer, 0, len1);
				}
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;

		}

		protected void onPostExecute(URLConnection unused) {
			System.out.println("^^^^^^^^^^^^^ onPost ");
			ReadUrlTask readUrlTask = new ReadUrlTask();
			readUrlTask.execute();
		}

	}

	@Override
	public void onBackPressed() {
		// An indefinite permission snackbar is dismissed before the default back handling.
		if (snackbar != null) {
			snackbar.dismiss();
		}
		super.onBackPressed();
	}

	/**
	 * Serves the server-fed grid: one cell per appPackages entry, showing appNames[position] and
	 * the Picasso-loaded appImageUrls[position] with a placeholder. Views are reused through
	 * convertView. Each call also hides the logo and the more-apps text, so the grid takes over
	 * the header area once a cell is drawn.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context context;
		LayoutInflater inflater = null;

		public ImageAdapter(Context c) {
			System.out.println("^^^^^^^^^^^^^ grid view ");
			context = c;
		}

		// ---returns the number of images---

		public int getCount() {
			// appPackages must be non-null here; ReadUrlTask sets the adapter only after filling
			// it.
			return appPackages.length;
		}

		// ---returns the ID of an item---

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		// ---returns an ImageView view---


		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;

			if (convertView == null) {

				// This a new view we inflate the new layout
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi = inflater.inflate(R.layout.gridimagelist1, null);
			}

			RelativeLayout layout_shape = (RelativeLayout) vi.findViewById(R.id.layout_shape);



			logoImage.setVisibility(View.INVISIBLE);
			moreAppsText.setVisibility(View.INVISIBLE);


			// A new Holder is made on each call and is not stored on the view, so the lookups run
			// every time.
			Holder holder = new Holder();


			holder.imageView = (ImageView) vi.findViewById((R.id.imageView1));
			holder.textView = (TextView) vi.findViewById((R.id.textView1));
			holder.textView.setText(appNames[position]);

			// The font is created from assets on every getView call.
			Typeface font = Typeface.createFromAsset(getAssets(),
					"fonts/MyriadPro-Cond.otf");

			holder.textView.setTypeface(font);

			gridLoaded = true;
			// fit() defers the request until the ImageView has a size. A recycled cell's new
			// request replaces any pending request for that view.
			Picasso.with(context).load(appImageUrls[position]).placeholder(R.drawable.ad_logo).fit().centerInside().into(holder.imageView);


			return vi;
		}

		public class Holder {
			TextView textView;
			ImageView imageView;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 10 is used by every store, settings and policy launch here. A cancel or OK result
		// raises the shared flag, and a main-thread Handler clears it 2000 ms later.
		if (requestCode == 10) {
			if ((resultCode == RESULT_CANCELED) || (resultCode == RESULT_OK)) {
				MyApplicationClass.mIntersterialAd_showing = true;
				new Handler().postDelayed(new Runnable(){
					public void run() {
						MyApplicationClass.mIntersterialAd_showing = false;
					}
				}, 2000L);
			}
		}
	}
	public void openApps(View v) {
// Click handler for the eight pulsing buttons, wired from the layout. The six app buttons record
// their package in selectedPackage and open its store page. designOwn and predesigned open
// ChooseOption with the category in the catname extra, and REORDER_TO_FRONT brings an existing
// ChooseOption forward instead of stacking a new one.
Intent intent;
		// store package name in "selectedPackage"
		switch (v.getId()) {
			case R.id.cutout:
				selectedPackage = "com.dalladex.CutOut";
				AppPathAtPlayStore("com.dalladex.CutOut");
				break;
			case R.id.man_hair_style_pro:
				selectedPackage = "com.dalladex.manhairstylepro";
				AppPathAtPlayStore("com.dalladex.manhairstylepro");
				break;
			case R.id.man_formal_photo:
				selectedPackage = "com.dalladex.manformalphotosuit";
				AppPathAtPlayStore("com.dalladex.manformalphotosuit");
				break;
			case R.id.police_photo_suit:
				selectedPackage = "com.dalladex.policephotosuit";
				AppPathAtPlayStore("com.dalladex.policephotosuit");
				break;
			case R.id.movie_effects_3d:
				selectedPackage = "com.dalladex.movieeffects";
				AppPathAtPlayStore("com.dalladex.movieeffects");
				break;
			case R.id.boys_photo_editor:
				selectedPackage = "com.dalladex.boysphotoeditor";
				AppPathAtPlayStore("com.dalladex.boysphotoeditor");
				break;
			case R.id.designOwn:
				category = "design_own";
				if (!isApplicationSentToBackground(MainActivity.this)) {
					intent = new Intent(MainActivity.this, ChooseOption.class);
					intent.putExtra("catname", category);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
				break;
			case R.id.predesigned:
				category = "predesigned";

				if (!isApplicationSentToBackground(MainActivity.this)) {
					intent = new Intent(MainActivity.this, ChooseOption.class);
					intent.putExtra("catname", category);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}

				break;

		}

	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],
										   int[] grantResults) {
		// Only the write request code is handled. An empty result array means the prompt was
		// cancelled, and nothing changes. A grant dismisses any snackbar. A denial shows an
		// indefinite snackbar whose ENABLE action opens this app's page in system settings, in a
		// new task kept out of history and recents.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case CHECK_PERMISSION_REQUEST_WRITE_STORAGE: {

				// If request is cancelled, the result arrays are empty.
				if (grantResults.length == 0)
					break;
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					boolean canWrite = Environment.getExternalStorageDirectory().canWrite();
					if (snackbar != null)
						snackbar.dismiss();
				} else {
					snackbar = Snackbar.make(findViewById(android.R.id.content),
							"App Requires Storage Permissions Please Enable it",
							Snackbar.LENGTH_INDEFINITE).setAction("ENABLE", new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							if (isApplicationSentToBackground(MainActivity.this)) {

							} else {
								// Link App Page to Setting
								Intent intent = new Intent();
								intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								intent.addCategory(Intent.CATEGORY_DEFAULT);
								intent.setData(Uri.parse("package:" + getPackageName()));
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
								startActivityForResult(intent, 10);
							}
						}
					});
					// Changing action button text color
					snackbar.setActionTextColor(Color.RED);

					// Changing message text color
					View sbView = snackbar.getView();
					// The message view is looked up inside the snackbar's own view so that its
					// text can be recolored.
					TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
					textView.setTextColor(Color.WHITE);


					snackbar.show();
				}
			}
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	protected void onPause() {
		// Stopping the flipper while hidden keeps it from animating off screen.
		mViewFlipper.stopFlipping();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The isFlipping check leaves an already running flipper alone.
		if (!mViewFlipper.isFlipping()) {
			mViewFlipper.startFlipping();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Recycles the front bitmap and nulls the field so nothing draws the recycled bitmap, then
		// hints garbage collection and deletes the app cache directory on every destroy.
		super.onDestroy();

		if (frontScreenBitmap != null) {
			frontScreenBitmap.recycle();
			frontScreenBitmap = null;
		}

		Runtime.getRuntime().runFinalization();
		Runtime.getRuntime().gc();

		deleteCache(this);
		freeMemory();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
