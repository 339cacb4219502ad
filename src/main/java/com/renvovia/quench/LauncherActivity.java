/*
 * Runs the app's main screen: a three-page pager (add location, home, about) driven by three
 * bottom buttons, the main map and the add-location map, device location tracking, and every
 * request to the water-point web service. Location fixes, first from the last-known providers in
 * onCreate and then from requestLocationUpdates, land in latitude and longitude; from there they
 * seed both maps, the selected marker on the add map and the nearby-points request. Each request
 * is a ServiceTask tagged with a request code from 101 to 108, and onServiceResponse routes each
 * answer on that code to redraw markers, feed the list page or show a confirmation dialog.
 * Fragments reach the activity through its public methods and are reached back through getItem
 * casts, so the page order set in onCreate is shared state.
 */
package com.renvovia.quench;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.renvovia.quench.data.model.Feedback;
import com.renvovia.quench.data.model.Report;
import com.renvovia.quench.data.model.WaterPoint;
import com.renvovia.quench.home.AboutFragment;
import com.renvovia.quench.home.AddLocationFragment;
import com.renvovia.quench.home.HomePagerFragment;
import com.renvovia.quench.home.about.AboutMenuCallbacks;
import com.renvovia.quench.detail.DetailFragment;
import com.renvovia.quench.detail.ListPageFragment;
import com.renvovia.quench.map.MapFragment;
import com.renvovia.quench.support.AlertDialogFragment;
import com.renvovia.quench.support.BaseFragmentActivity;
import com.renvovia.quench.support.CustomMainViewPager;
import com.renvovia.quench.support.PagerFragmentAdapter;
import com.renvovia.quench.util.AlbumDirFactory;
import com.renvovia.quench.util.DefaultAlbumDirFactory;
import com.renvovia.quench.util.GeoUtils;
import com.renvovia.quench.waterpoint.JsonBodies;
import com.renvovia.quench.waterpoint.ResultCallback;
import com.renvovia.quench.waterpoint.ServiceResult;
import com.renvovia.quench.waterpoint.ServiceTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class LauncherActivity extends BaseFragmentActivity implements LocationListener, View.OnClickListener,
		GoogleMap.OnMapClickListener, GoogleMap.OnMarkerDragListener, GoogleMap.OnMyLocationChangeListener,
		LocationSource, ResultCallback, AboutMenuCallbacks {
	/**
	 * Last coordinates taken from a provider or a fix. A zero in either one is treated as no
	 * location by onCreate, onMapReady and initSupportMap, which then fall back to the fixed
	 * default map.
	 */
	public double latitude, longitude;
	/**
	 * Set once a provider in onCreate gives nonzero coordinates; it stops the later providers from
	 * being read.
	 */
	boolean hasLocation;
	/**
	 * initialCameraSet and initialMapSet let onMyLocationChange move each map's camera only once.
	 */
	boolean initialCameraSet, initialMapSet, fragmentsReady;
	View addButton, mapButton, aboutButton;
	float density;
	/**
	 * Replaced in onCreate by the shorter screen side in dp minus 28.
	 */
	public int mapHeight = 292;
	Animation fadeAnimation;
	RelativeLayout splashView, launcherView;
	int screenWidth, screenHeight;
	int halfWidth, halfHeight;
	/**
	 * Written by dispatchTouchEvent and read by onMarkerDrag for edge scrolling.
	 */
	float touchX, touchY;
	/**
	 * Number of onCreate calls, kept in preferences under startedCounter; onMapReady prompts for a
	 * review on every fifth one.
	 */
	int launchCount;
	boolean firstRun = true;
	/**
	 * Points from the latest bounds answer (code 101), drawn on the main map by addMarkers.
	 */
	ArrayList nearbyPoints;
	/**
	 * Points from every nearby or next-page answer (code 102); each answer is added to the end.
	 */
	ArrayList pagePoints;
	public Location selectedLocation;
	Location currentLocation;
	Criteria criteria;
	/**
	 * Each field holds the latest task of its kind. onServiceResponse reads showProgress and
	 * progressDialog from the field that matches the request code, so starting a second task of
	 * the same kind replaces the one whose dialog gets dismissed.
	 */
	ServiceTask nearbyTask, addLocationTask, addCommentTask, commentTask, reportTask, boundsTask;
	/**
	 * Page metadata from the last code 102 answer; fetchNextPage appends its label to the service
	 * host.
	 */
	Report nextPageLink;
	protected String photoData;
	Bundle savedInstanceState;
	private AlbumDirFactory imageStore = null;
	Context context;
	WaterPoint waterPoint;
	/**
	 * Feedback held from submitWaterPointWithComment until its code 105 answer, which posts it as
	 * a comment.
	 */
	Feedback pendingComment;
	String encodedLocation;
	GoogleMap mapView, addMapView;
	/**
	 * Marker id to WaterPoint, rebuilt by addMarkers so a marker can be traced back to its point.
	 */
	HashMap markerMap;
	/**
	 * Given by a map through activate and cleared by deactivate. Fixes forwarded to it drive the
	 * maps' my-location layer.
	 */
	LocationSource.OnLocationChangedListener locationChangedListener = null;
	public boolean hasSavedState = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// current_page is the key written by onSaveInstanceState; with no saved state the home
		// page (1) is shown.
		this.savedInstanceState = savedInstanceState;
		
		if (this.savedInstanceState != null) {
			currentPage = this.savedInstanceState.getInt("current_page", 1);
		} else {
			currentPage = 1;
		}

		Log.i("Quench", "is started!");
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		density = displayMetrics.density;
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		halfWidth = screenWidth/2;
		halfHeight = screenHeight/2;
		// The shorter side in dp, minus 28. For 1080x1920 pixels at density 3, that is 1080 / 3 =
		// 360, so mapHeight is 332.
		if (screenWidth > screenHeight) {
			mapHeight = (int) ((screenHeight / density)) - 28;
		} else {
			mapHeight = (int) ((screenWidth / density)) - 28;
		}
		// Counted and committed on every onCreate, which also runs when the activity is recreated.
		launchCount = preferences.getInt("startedCounter", 0);
		launchCount++;
		preferencesEditor.putInt("startedCounter", launchCount);
		preferencesEditor.commit();

		imageStore = new DefaultAlbumDirFactory();

		// Providers are tried in the order network, GPS, passive. The first one with nonzero
		// coordinates sets hasLocation, which skips the rest, and starts the nearby request.
		if (locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null) {
			latitude = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getLatitude();
			longitude = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getLongitude();
			if (latitude != 0 && longitude != 0) {
				hasLocation = true;
				fetchNearbyWaterPoints();
			}
		}
		if (locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null && !hasLocation) {
			latitude = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLatitude();
			longitude = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLongitude();
			if (latitude != 0 && longitude != 0) {
				hasLocation = true;
				fetchNearbyWaterPoints();
			}
		}
		if (locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) != null && !hasLocation) {
			latitude = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLatitude();
			longitude = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER).getLongitude();
			if (latitude != 0 && longitude != 0) {
				hasLocation = true;
				fetchNearbyWaterPoints();
			}
		}

		// Every findViewById below depends on this layout being set first.
		setContentView(R.layout.launcher);

		splashView = (RelativeLayout) findViewById(R.id.splash);
		launcherView = (RelativeLayout) findViewById(R.id.launcher);

		fadeAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fadeinmain);
		fadeAnimation.setAnimationListener(new LauncherStartAnimationListener(this));

		// LauncherAnimationRunner runs on its own thread, separate from the main thread.
		new Thread(new LauncherAnimationRunner(this)).start();

		// The maps factories (CameraUpdateFactory, BitmapDescriptorFactory) need this
		// initialisation; if it fails, the failure is only logged.
		try {
			com.google.android.gms.maps.MapsInitializer.initialize(this);
		} catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}

		fragmentsReady = true;

		// This order fixes the page indices: 0 add location, 1 home, 2 about. onClick,
		// selectMainPage, onBackPressed and every getItem(n) cast depend on it.
		List<Fragment> fragments = new Vector<Fragment>();

		fragments.add(Fragment.instantiate(this, AddLocationFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, HomePagerFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, AboutFragment.class.getName()));

		// With three pages, an offscreen limit of 2 keeps every page attached whichever one is
		// shown, so the fragments reached through getItem keep their views.
		pagerAdapter = new PagerFragmentAdapter(super.getSupportFragmentManager(), fragments);
		mainViewPager = (CustomMainViewPager) super.findViewById(R.id.pager);

		mainViewPager.setAdapter(pagerAdapter);
		mainViewPager.setOffscreenPageLimit(2);
		// The pager saves none of its own state; the page is brought back through current_page
		// instead.
		mainViewPager.setSaveEnabled(false);

		mapButton = findViewById(R.id.buttonmapview);
		mapButton.setSelected(true);
		addButton = findViewById(R.id.addlocation);
		aboutButton = findViewById(R.id.about);

		mapButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);

		// Sets the button highlight and the pager to the restored or default page.
		selectMainPage(currentPage);

		savedState = savedInstanceState;

		// Medium accuracy criteria for the updates requested in onResume. locationUpdatesManager
		// is set here, after onCreate is done with the inherited locationManager, and before
		// onResume uses it.
		criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
		locationUpdatesManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		context = this;
	}

	@Override
	protected void onResume() {
		// Undoes onPause: both maps take this activity as their location source again.
		super.onResume();

		if (addMapView != null)
			addMapView.setLocationSource(this);
		if (mapView != null)
			mapView.setLocationSource(this);

		// locate
		try {
			// A minimum time of 0 and distance of 0 ask for every update, delivered on the main
			// thread so that onLocationChanged can touch views and maps. A failure is only logged
			// and leaves the activity with no live fixes.
			locationUpdatesManager.requestLocationUpdates(0L, 0, criteria, this, this.getMainLooper());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Each remove(0) shifts the list down, so three calls empty the three pages; if there are
		// fewer entries, the exception is ignored.
		try {
			pagerAdapter.fragments.remove(0);
			pagerAdapter.fragments.remove(0);
			pagerAdapter.fragments.remove(0);
		} catch (Exception e) {

		}
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		try {
			// Runs the maps initialisation again when the activity comes back from being stopped.
			com.google.android.gms.maps.MapsInitializer.initialize(this);
		} catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
		super.onRestart();
	}

	@Override
	protected void onPause() {
		// Mirrors onResume: the maps lose their location source and location updates stop while
		// the activity is paused.
		if (addMapView != null)
			addMapView.setLocationSource(null);
		if (mapView != null)
			mapView.setLocationSource(null);

		try {
			locationUpdatesManager.removeUpdates(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		// Also read in onCreate; both paths default to the home page.
		currentPage = bundle.getInt("current_page", 1);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putInt("current_page", currentPage);
	}

	@Override
	public void onClick(View view) {
		// Button ids map to the page indices fixed in onCreate.
		switch (view.getId()) {
		case R.id.addlocation:
			selectMainPage(0);
			break;
		case R.id.buttonmapview:
			selectMainPage(1);
			break;
		case R.id.about:
			selectMainPage(2);
			break;
		}
	}

	/**
	 * Reads the image size, picks a sample size and decodes the file. It returns null if the file
	 * can't be read or decoded, and callers check for that.
	 */
	static Bitmap decodeSampledBitmap(File file) {
		Bitmap bm = null;
		try {
			// Read only the image bounds first
			int inSampleSize = 1;
			BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
			boundsOptions.inJustDecodeBounds = true;
			FileInputStream boundsStream = new FileInputStream(file);
			try {
				BitmapFactory.decodeStream(boundsStream, null, boundsOptions);
			} finally {
				boundsStream.close();
			}

			// For a longest side of 4000 pixels, 4000, 2000 and 1000 are all over 600 and 500 is
			// not, so inSampleSize ends at 4 and the decoded side is about 1000. A zero size from
			// a failed bounds read leaves it at 1.
			int size = Math.max(boundsOptions.outHeight, boundsOptions.outWidth);
			while ((size >> (inSampleSize - 1)) > 600) {
				inSampleSize++;
			}

			// Decode bitmap with inSampleSize set
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inSampleSize = inSampleSize;

			FileInputStream fis = new FileInputStream(file);
			try {
				bm = BitmapFactory.decodeStream(fis, null, decodeOptions);
			} finally {
				fis.close();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return bm;
	}

	/**
	 * Sets up the main map around a known point. It clears it, installs its listeners, redraws
	 * markers, turns on the my-location layer with this activity as its source, and centres at
	 * zoom 15.
	 */
	private void setupMap(LatLng resLatLng) {
		mapView.clear();
		mapView.setOnCameraChangeListener(new LauncherCameraChangeListener(this));
		mapView.setOnMyLocationButtonClickListener(new LauncherMyLocationTouchListener(this));
		mapView.setOnInfoWindowClickListener(new LauncherMarkerClickListener(this));
		addMarkers();
		mapView.setInfoWindowAdapter(new LauncherInfoWindowAdapter(this));
		mapView.setMyLocationEnabled(true);
		mapView.getUiSettings().b();
		mapView.setOnMyLocationChangeListener(this);
		mapView.setLocationSource(this);

		UiSettings uiSettings = mapView.getUiSettings();
		uiSettings.a();
		uiSettings.c();
		com.google.android.gms.maps.CameraUpdate updateCamera = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(resLatLng, 15.0F);
		mapView.moveCamera(updateCamera);
		// A made-up fix at the centre point, pushed to the map's listener so the my-location layer
		// shows there before a real fix arrives.
		Location loc = new Location("network");
		loc.setLatitude(resLatLng.latitude);
		loc.setLongitude(resLatLng.longitude);
		loc.setTime((new Date()).getTime());
		if (locationChangedListener != null)
			locationChangedListener.onLocationChanged(loc);
	}

	int currentPage;

	/**
	 * Move to selected (external) page
	 * 
	 * @param page
	 *            Page number
	 */
	void selectMainPage(final int page) {
		// Choosing the page already shown resets it. The add page clears an open form (formState
		// 1). The home page leaves a detail review or report, returns to the list and switches the
		// list back to its map (shownView 1). The about page clears its back stack when a tab is
		// chosen. Then the buttons and the pager follow the page, with no animation. A page
		// outside 0 to 2 moves the pager but leaves the buttons as they were.
		try {
			currentPage = page;
			if (mainViewPager.getCurrentItem() == page) {
				if (mainViewPager.getCurrentItem() == 0) {
					AddLocationFragment add = (AddLocationFragment) ((PagerFragmentAdapter) mainViewPager.getAdapter())
							.getItem(0);
					if (add.formState == 1)
						add.resetForm();
				} else if (mainViewPager.getCurrentItem() == 1) {
					try {
						HomePagerFragment home = (HomePagerFragment) ((PagerFragmentAdapter) mainViewPager.getAdapter())
								.getItem(1);
						ListPageFragment list = (ListPageFragment) ((PagerFragmentAdapter) home.pager.getAdapter()).getItem(0);
						if (home.pager.getCurrentItem() == 1) {
							DetailFragment detail = (DetailFragment) ((PagerFragmentAdapter) home.pager.getAdapter()).getItem(1);
							if (detail.pageState == 1)
								detail.cancelReview();
							else if (detail.pageState == 2)
								detail.cancelReportLocation();
							home.pager.setCurrentItem(0);
						}
						if (list.shownView == 1)
							list.showMap();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (mainViewPager.getCurrentItem() == 2) {
					try {
						AboutFragment about = (AboutFragment) ((PagerFragmentAdapter) mainViewPager.getAdapter()).getItem(2);
						if (about.selectedTab >= 0)
							about.clearBackStack();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (page == 0) {
				addButton.setSelected(true);
				mapButton.setSelected(false);
				aboutButton.setSelected(false);
			} else if (page == 1) {
				addButton.setSelected(false);
				mapButton.setSelected(true);
				aboutButton.setSelected(false);
			} else if (page == 2) {
				addButton.setSelected(false);
				mapButton.setSelected(false);
				aboutButton.setSelected(true);
			}
			mainViewPager.setCurrentItem(page, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets up the add-location map: taps and marker drags move the selected point. It places the
	 * draggable marker at the given point and centres there at zoom 15.
	 */
	private void setupAddMap(LatLng resLatLng) {
		addMapView.setOnMyLocationChangeListener(this);
		addMapView.setLocationSource(this);
		addMapView.setOnMarkerDragListener(this);

		UiSettings uiSettings = addMapView.getUiSettings();
		uiSettings.a();
		uiSettings.c();
		addMapView.setOnMapClickListener(this);
		showSelectedMarker(resLatLng);
		com.google.android.gms.maps.CameraUpdate updateCamera = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(resLatLng, 15.0F);

		addMapView.moveCamera(updateCamera);
	}

	/**
	 * markerPlaced allows a single selected marker at a time: showSelectedMarker does nothing
	 * while it is true, so every caller that wants a new marker clears the map and resets it
	 * first.
	 */
	boolean searchPending, markerPlaced, ignoreNextCameraChange;

	@Override
	public final void onMapClick(LatLng latlng) {
		Log.e("girer", "girdi");
		if (addMapView != null) {
			// Clearing removes the old marker; resetting the flag lets the tapped point get the
			// new one.
			addMapView.clear();
			markerPlaced = false;
			showSelectedMarker(latlng);
		}
	}

	void showSelectedMarker(LatLng resLatLng) {
		// The flag is set before the work and reset if anything throws, so a failed attempt can be
		// retried. selectedLatLng and selectedLocation both take the point; the drag callbacks
		// keep them updated after that.
		if (!markerPlaced) {
			try {
				markerPlaced = true;
				Location location = new Location("Selected");
				location.setLatitude(resLatLng.latitude);
				location.setLongitude(resLatLng.longitude);
				location.setTime((new Date()).getTime());
				selectedLatLng = new LatLng(location.getLatitude(), location.getLongitude());
				selectedLocation = new Location(LocationManager.NETWORK_PROVIDER);
				selectedLocation.setLatitude(resLatLng.latitude);
				selectedLocation.setLongitude(resLatLng.longitude);
				selectedLocation.setTime((new Date()).getTime());
				addMapView.addMarker(new MarkerOptions().position(selectedLatLng)
						.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.icon_target)).draggable(true)
						.title("Selected Point"));
			} catch (Exception ex) {
				ex.printStackTrace();
				markerPlaced = false;
			}
		}
	}

	private void fetchNearbyWaterPoints() {
		// Kept as the current position, stamped with the present time.
		currentLocation = new Location("Current Location");
		currentLocation.setLatitude(latitude);
		currentLocation.setLongitude(longitude);
		currentLocation.setTime((new Date()).getTime());

		// Stored as strings; moveToSavedLocation and restoreSelectedLocation parse them back.
		preferencesEditor.putString("latitude", "" + latitude);
		preferencesEditor.putString("longitude", "" + longitude);
		preferencesEditor.commit();

		boolean hasData = false;
		try {
			HomePagerFragment home = (HomePagerFragment) ((PagerFragmentAdapter) mainViewPager.getAdapter()).getItem(1);
			ListPageFragment list = (ListPageFragment) ((PagerFragmentAdapter) home.pager.getAdapter()).getItem(0);
			hasData = list.loaded;
		} catch (Exception e) {
		}
		// If the list page can't be reached, the exception is swallowed and hasData stays false,
		// so the request is sent. Once the list reports loaded, later location fixes no longer
		// send a request. A nearby request still running is left to finish, so fixes that come
		// faster than the service answers don't cancel each one in turn.
		if (!hasData && (nearbyTask == null || nearbyTask.getStatus() == AsyncTask.Status.FINISHED)) {
			// Request code 102 asks for at most 10 points within a radius of 5000 of the current
			// coordinates; its answer is added to pagePoints.
			nearbyTask = new ServiceTask(this, this, false);
			String radius = "5000";
			String apiKey = "YOUR_API_KEY";
			String url = ("http://waterpoints.example/api/water-points/?api_key=" + apiKey + "&latitude=" + latitude
					+ "&longitude=" + longitude + "&radius=" + radius + "&limit=" + "10");
			nearbyTask.start("get", url, 102);
		}
	}

	// Loads the water points inside the visible map area, or asks for a closer zoom when the area is too large
	void fetchWaterPointsInBounds(double x1, double y1, double x2, double y2) {
		// All four bounds at zero means the map has no usable area. The activity recreates itself,
		// or on devices before Honeycomb shows a toast and finishes.
		if (x1 == 0.0 && y1 == 0.0 && x2 == 0.0 && y2 == 0.0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				recreate();
			} else {
				Toast.makeText(this, "You must start application again!", Toast.LENGTH_SHORT).show();
				finish();
			}
		} else if (GeoUtils.distanceBetween(x1, y1, x2, y2) < 2.5) {
			try {
				((ListPageFragment) ((PagerFragmentAdapter) ((HomePagerFragment) ((PagerFragmentAdapter) mainViewPager.getAdapter())
						.getItem(1)).pager.getAdapter()).getItem(0)).zoomWarningView.setVisibility(View.GONE);
			} catch (Exception e) {
			}
			try {
				((ListPageFragment) ((PagerFragmentAdapter) ((HomePagerFragment) ((PagerFragmentAdapter) mainViewPager.getAdapter())
						.getItem(1)).pager.getAdapter()).getItem(0)).loadingView.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The previous bounds request is cancelled before the new one is started.
			if (boundsTask != null) {
				boundsTask.cancel(true);
			}
			boundsTask = new ServiceTask(this, this, false);
			String url = "http://waterpoints.example/api/water-points/?api_key=YOUR_API_KEY&bbox=" + x1 + "," + y1
					+ "," + x2 + "," + y2 + "&limit=100";
			boundsTask.start("get", url, 101);
		} else {
			// The area is too large, so existing markers are removed and the list page asks for a
			// closer zoom.
			if (mapView != null) {
				mapView.clear();
			}
			if (markerMap != null) {
				markerMap.clear();
			}
			try {
				((ListPageFragment) ((PagerFragmentAdapter) ((HomePagerFragment) ((PagerFragmentAdapter) mainViewPager.getAdapter())
						.getItem(1)).pager.getAdapter()).getItem(0)).zoomWarningView.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
		}
	}

	void startSplashAnimation() {
		// LauncherSplashFadeListener handles the end of this animation on the splash view.
		Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.no_action);
		splashView.startAnimation(animation);
		animation.setAnimationListener(new LauncherSplashFadeListener(this));
	}

	/**
	 * Callers check that mapView is set. With no bounds answer yet, nearbyPoints is null and
	 * nothing is drawn.
	 */
	private void addMarkers() {
		if (nearbyPoints != null) {
			if (markerMap == null)
				markerMap = new HashMap();
			// Each answer replaces the markers of the one before.
			mapView.clear();
			markerMap.clear();
			for (int x = 0; x < nearbyPoints.size(); x++) {
				MarkerOptions marker = new MarkerOptions();
				marker.position(((WaterPoint) nearbyPoints.get(x)).getLocation());
				// A status of "r", in any case, gets the refill pin; every other status gets the
				// fountain pin.
				if (((WaterPoint) nearbyPoints.get(x)).getStatus().compareToIgnoreCase("r") == 0) {
					marker.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.pin_refill));
				} else {
					marker.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.pin_fountain));
				}
				marker.title(((WaterPoint) nearbyPoints.get(x)).getPhone().toString());
				// Keyed by the new marker's id so the marker can be traced back to its WaterPoint.
				markerMap.put(mapView.addMarker(marker).getId(), nearbyPoints.get(x));
			}
		}
	}

	/**
	 * Used when there is no location: the same setup as setupMap, but centred on a fixed
	 * coordinate at zoom 12 and with its own camera, button and info-window listeners.
	 */
	private void setupDefaultMap() {
		mapView.clear();
		mapView.setOnCameraChangeListener(new LauncherCameraIdleListener(this));
		mapView.setOnMyLocationButtonClickListener(new LauncherMyLocationClickListener(this));
		mapView.setOnInfoWindowClickListener(new LauncherInfoWindowClickListener(this));
		addMarkers();
		mapView.setInfoWindowAdapter(new LauncherInfoWindowAdapter(this));
		UiSettings uiSettings = mapView.getUiSettings();
		uiSettings.a();
		uiSettings.c();
		mapView.setMyLocationEnabled(true);
		mapView.getUiSettings().b();
		mapView.setOnMyLocationChangeListener(this);
		mapView.setLocationSource(this);
		LatLng resLatLng = new LatLng(43.653226, -79.3831843);
		com.google.android.gms.maps.CameraUpdate updateCamera = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(resLatLng, 12.0F);
		mapView.moveCamera(updateCamera);
		Location loc = new Location("network");
		loc.setLatitude(resLatLng.latitude);
		loc.setLongitude(resLatLng.longitude);
		loc.setTime((new Date()).getTime());
		if (locationChangedListener != null)
			locationChangedListener.onLocationChanged(loc);
	}

	/**
	 * Used when there is no location: the add map's listeners and a fixed centre at zoom 14, with
	 * no marker placed.
	 */
	private void setupDefaultAddMap() {
		addMapView.setOnMyLocationChangeListener(this);
		addMapView.setLocationSource(this);
		addMapView.setOnMarkerDragListener(this);
		UiSettings uiSettings = addMapView.getUiSettings();
		uiSettings.a();
		uiSettings.c();
		addMapView.setOnMapClickListener(this);
		LatLng resLatLng = new LatLng(43.653226, -79.3831843);
		com.google.android.gms.maps.CameraUpdate updateCamera = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(resLatLng, 14.0F);
		addMapView.moveCamera(updateCamera);
	}

	/**
	 * Called with the main map fragment. getMap can come back null before the fragment is
	 * attached, so it attaches the fragment to this activity and asks again. If setup throws, the
	 * same choice is made once more.
	 */
	public final void onMapReady(MapFragment mapFragment) {
		if (mapFragment != null) {
			try {
				try {
					mapView = mapFragment.getMap();
					if (mapView == null) {
						mapFragment.onAttach(this);
						mapView = mapFragment.getMap();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (latitude != 0 && longitude != 0) {
					LatLng resLatLng = new LatLng(latitude, longitude);
					if (mapView != null)
						setupMap(resLatLng);
				} else {
					if (mapView != null)
						setupDefaultMap();
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					if (latitude != 0 && longitude != 0) {
						LatLng resLatLng = new LatLng(latitude, longitude);
						if (mapView != null)
							setupMap(resLatLng);
					} else {
						if (mapView != null)
							setupDefaultMap();
					}
				} catch (Exception ex1) {
					ex1.printStackTrace();
				}
			}
		}
		// Runs on the first call only. With force_review true (its default), the launches numbered
		// 5, 10, 15 and so on show a three-button review dialog.
		if (firstRun) {
			firstRun = false;
			if (preferences.getBoolean("force_review", true) && launchCount % 5 == 0) {
				try {
					AlertDialogFragment ad = AlertDialogFragment.newInstance();
					ad.setup(
							new LauncherForceReviewListener(this),
							3,
							getString(R.string.force_review),
							getString(R.string.force_review_content),
							getString(R.string.force_review_button),
							getString(R.string.force_review_nothanks_button),
							getString(R.string.force_review_later_button));
					ad.prepare();
					ad.show(getSupportFragmentManager(), "dialog");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// Focus is read before dispatch, so only a touch that arrives while a text field is focused
		// is checked. The position is checked against the field focused after dispatch, or against
		// that earlier field when the touch left nothing focused.
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(e);
		if (v instanceof EditText) {
			View w = getCurrentFocus();
			if (w == null)
				w = v;
			int scrcoords[] = new int[2];
			w.getLocationOnScreen(scrcoords);
			// Converts the raw screen position into w's parent coordinates. With w at screen x 100
			// and left 20, a raw x of 500 gives 420, which is then checked against w's left and
			// right edges.
			float x = e.getRawX() + w.getLeft() - scrcoords[0];
			float y = e.getRawY() + w.getTop() - scrcoords[1];

			if (e.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
				hideKeyboard();
			}
		}
		// These positions drive the edge scrolling in onMarkerDrag(marker). Resetting them to the centre on
		// release turns that scrolling off.
		if (e.getAction() == MotionEvent.ACTION_MOVE) {
			touchX = e.getX();
			touchY = e.getY();
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			touchX = halfWidth;
			touchY = halfHeight;
		}
		return ret;
	}

	public final void hideKeyboard() {
		// Hides the soft keyboard for the focused text field, then drops its focus and cursor.
		if (getCurrentFocus() != null && getCurrentFocus() instanceof EditText) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			EditText focused = (EditText) getCurrentFocus();
			focused.clearFocus();
			focused.setCursorVisible(false);
		}
	}

	public final void showDetail(WaterPoint p) {
		// Any review or report open on the detail page is cancelled before the new point is shown.
		// The home pager then moves to the detail page.
		try {
			HomePagerFragment home = (HomePagerFragment) ((PagerFragmentAdapter) mainViewPager.getAdapter()).getItem(1);
			DetailFragment detail = (DetailFragment) ((PagerFragmentAdapter) home.pager.getAdapter()).getItem(1);
			if (detail.pageState == 1)
				detail.cancelReview();
			else if (detail.pageState == 2)
				detail.cancelReportLocation();
			detail.showLocation(p);
			home.pager.setCurrentItem(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLocationChanged(Location loc) {
		if (locationChangedListener != null)
			locationChangedListener.onLocationChanged(loc);
		latitude = loc.getLatitude();
		longitude = loc.getLongitude();
		if (!markerPlaced)
			showSelectedMarker(new LatLng(latitude, longitude));
		fetchNearbyWaterPoints();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Offers the location settings through a two-button dialog. If the dialog can't be shown,
		// the activity shows a toast and finishes.
		try {
			AlertDialogFragment ad = AlertDialogFragment.newInstance();
			ad.setup(new LauncherLocationSettingsListener(this), 2,
					getString(R.string.location_provider_error),
					getString(R.string.location_provider_disabled),
					getString(R.string.location_settings),
					getString(R.string.cancel), "");
			ad.prepare();
			ad.show(getSupportFragmentManager(), "dialog");
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.location_provider_disabled),
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	LauncherFallbackGeocodeTask searchTask;

	public final void searchAddress(final String searchKey) {
		// One search per second at most: with calls at 0 ms and 600 ms, the second one is dropped,
		// and it only clears searchPending. lastSearchTime starts at 0, so the first call always
		// goes through. Each new search cancels the previous one.
		if ((lastSearchTime + 1000) < System.currentTimeMillis()) {
			if (searchTask != null)
				searchTask.cancel(true);
			searchTask = new LauncherFallbackGeocodeTask(this, (byte) 0);
			searchTask.execute(new String[] { searchKey });
			lastSearchTime = System.currentTimeMillis();
		} else {
			if (searchPending)
				searchPending = false;
		}
	}

	long lastSearchTime;

	LocationManager locationUpdatesManager = null;

	public final void searchAddLocationAddress(final String keyword) {
		// No throttle here. The earlier geocode is cancelled, and on Honeycomb and later the pool
		// executor keeps this task from waiting behind other tasks on the default serial executor.
		if (geocodeTask != null)
			geocodeTask.cancel(true);
		geocodeTask = new LauncherGeocodeTask(this, (byte) 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			geocodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { keyword });
		} else {
			geocodeTask.execute(new String[] { keyword });
		}
	}

	LauncherGeocodeTask geocodeTask;

	Bundle savedState;

	public final void moveToSavedLocation() {

		// Moves the main map to the coordinates saved by fetchNearbyWaterPoints, at zoom 15. If
		// none were saved, the in-memory coordinates are used.
		currentLocation = new Location("Current Location");
		currentLocation.setLatitude(latitude);
		currentLocation.setLongitude(longitude);
		currentLocation.setTime((new Date()).getTime());

		double dLat = Double.parseDouble(preferences.getString("latitude", latitude + ""));
		double dLon = Double.parseDouble(preferences.getString("longitude", longitude + ""));
		com.google.android.gms.maps.CameraUpdate updateCamera = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(dLat, dLon), 15.0F);
		if (mapView != null)
			mapView.moveCamera(updateCamera);
	}

	LatLng selectedLatLng;

	public final void restoreSelectedLocation() {

		// Like moveToSavedLocation but for the add map. The map is cleared and markerPlaced reset
		// so that showSelectedMarker puts a fresh marker at the saved point.
		currentLocation = new Location("Current Location");
		currentLocation.setLatitude(latitude);
		currentLocation.setLongitude(longitude);
		currentLocation.setTime((new Date()).getTime());

		double dLat = Double.parseDouble(preferences.getString("latitude", latitude + ""));
		double dLon = Double.parseDouble(preferences.getString("longitude", longitude + ""));
		LatLng location = new LatLng(dLat, dLon);
		com.google.android.gms.maps.CameraUpdate updateCamera = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(location, 15.0F);
		if (addMapView != null)
			addMapView.moveCamera(updateCamera);
		markerPlaced = false;
		addMapView.clear();
		showSelectedMarker(location);
	}

	ImageConvertTask imageConvertTask;

	private String photoPath;

	public final void takePhoto(int requestCode) {
		// Garbage collection is asked for first. If less than 2,048,000 bytes are then reported
		// free, a toast is shown instead of the camera.
		System.gc();
		Runtime.getRuntime().gc();
		if (Runtime.getRuntime().freeMemory() < 2048000L) {
			Toast.makeText(context, "Low Memory! Try Again...", Toast.LENGTH_SHORT).show();
		} else {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			switch (requestCode) {
			// Only request code 2 gets an output file. Other codes open the camera with no
			// EXTRA_OUTPUT.
			case 2:
				try {
					String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
					String imageFileName = "IMG_" + timeStamp + "_";
					File storageDir;
					if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
						storageDir = imageStore.getAlbumDir(getString(R.string.album_name));
						if (storageDir != null) {
							// mkdirs returns false when the folder already exists, so the folder
							// is dropped only when it is still missing.
							if (!storageDir.mkdirs()) {
								if (!storageDir.exists()) {
									Log.d("QuenchCamera", "failed to create directory");
									storageDir = null;
								}
							}
						}
					} else {
						Log.v(getString(R.string.app_name),
								"External storage is not mounted READ/WRITE.");
						storageDir = null;
					}
					// A null folder makes createTempFile use the default temporary directory. The
					// name gets a random part between the IMG_ timestamp prefix and .jpg.
					File albumF = File.createTempFile(imageFileName, ".jpg", storageDir);
					photoPath = albumF.getAbsolutePath();
					photoPath = albumF.getAbsolutePath();
					// The camera writes the picture to this file; onActivityResult finds it again
					// through photoPath.
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(albumF));
				} catch (IOException e) {
					e.printStackTrace();
					photoPath = null;
				}
				break;
			}
			startActivityForResult(cameraIntent, requestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Code 2 is a camera shot written to photoPath; code 1 is a picture picked from the
		// gallery.
		switch (requestCode) {
		case 2:
			if (resultCode == RESULT_OK) {
				if (photoPath != null) {
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					// add the photo to the gallery
					mediaScanIntent.setData(Uri.fromFile(new File(photoPath)));
					this.sendBroadcast(mediaScanIntent);
					// Only one conversion runs at a time: an earlier one is cancelled before the
					// new task gets the path.
					if (imageConvertTask != null) {
						imageConvertTask.cancel(true);
						imageConvertTask = null;
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e2) {
						e2.printStackTrace();
					}
					System.gc();
					Runtime.getRuntime().gc();
					imageConvertTask = new ImageConvertTask(this, (byte) 0);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						imageConvertTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { photoPath });
					} else {
						imageConvertTask.execute(new String[] { photoPath });
					}
					// Cleared so that a later result can't convert the same file again.
					photoPath = null;
				}
			}
			break;
		case 1:
			if (resultCode == RESULT_OK && intent != null) {
				Uri photoUri = intent.getData();
				// The DATA column gives the file path of the picked image. If the cursor is null,
				// the path stays null and the toast below is shown.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(photoUri, filePathColumn, null, null, null);
				String picturePath = null;
				if (cursor != null) {
					try {
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						picturePath = cursor.getString(columnIndex);
					} finally {
						cursor.close();
					}
				}
				AddLocationFragment add = (AddLocationFragment) ((PagerFragmentAdapter) mainViewPager.getAdapter())
						.getItem(0);
				ImageView addPhoto = (ImageView) add.rootView.findViewById(R.id.addphoto);

				Bitmap cameraPhoto = picturePath == null ? null : decodeSampledBitmap(new File(picturePath));
				if (cameraPhoto == null) {
					Toast.makeText(getBaseContext(), "Image Converting Error", Toast.LENGTH_SHORT).show();
					break;
				}
				// A centred square of the shorter side. For a 600x800 bitmap, y starts at 100 and the
				// side is 600; for 800x600, x starts at 100.
				int side = Math.min(cameraPhoto.getWidth(), cameraPhoto.getHeight());
				Bitmap resized = Bitmap.createBitmap(cameraPhoto, (cameraPhoto.getWidth() - side) / 2,
						(cameraPhoto.getHeight() - side) / 2, side, side);

				// The square is encoded to a string and kept in photoData and in the add
				// fragment's location through setPostcode, then shown in the add photo view.
				photoData = GeoUtils.encodeBitmap(resized);
				add.location.setPostcode(photoData);
				addPhoto.setImageResource(R.drawable.aa_bug);
				System.gc();
				Runtime.getRuntime().gc();
				addPhoto.setImageBitmap(resized);
				addPhoto.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// On the add page, Back resets an open form, otherwise it goes home. On home, a detail
		// page in state 0 returns to the list, states 1 and 2 cancel their form, and anything else
		// falls back to the default Back. On about, with no tab chosen it goes home, otherwise the
		// tab stack is cleared. Any exception falls back to the default Back.
		try {
			if (mainViewPager.getCurrentItem() == 0) {
				AddLocationFragment add = (AddLocationFragment) ((PagerFragmentAdapter) mainViewPager.getAdapter())
						.getItem(0);
				if (add.formState == 1)
					add.resetForm();
				else {
					try {
						selectMainPage(1);
					} catch (Exception e) {
						super.onBackPressed();
					}
				}
			} else if (mainViewPager.getCurrentItem() == 1) {
				try {
					HomePagerFragment home = (HomePagerFragment) ((PagerFragmentAdapter) mainViewPager.getAdapter())
							.getItem(1);
					if (home.pager.getCurrentItem() == 1) {
						DetailFragment detail = (DetailFragment) ((PagerFragmentAdapter) home.pager.getAdapter()).getItem(1);
						if (detail.pageState == 0) {
							home.pager.setCurrentItem(0);
						} else if (detail.pageState == 1)
							detail.cancelReview();
						else if (detail.pageState == 2)
							detail.cancelReportLocation();
						else {
							super.onBackPressed();
						}
					} else {
						super.onBackPressed();
					}
				} catch (Exception e) {
					e.printStackTrace();
					super.onBackPressed();
				}
			} else if (mainViewPager.getCurrentItem() == 2) {
				try {
					AboutFragment list = (AboutFragment) ((PagerFragmentAdapter) mainViewPager.getAdapter())
							.getItem(2);
					if (list.selectedTab < 0) {
						try {
							selectMainPage(1);
						} catch (Exception e) {
							super.onBackPressed();
						}
					} else {
						list.clearBackStack();
					}
				} catch (Exception e) {
					e.printStackTrace();
					super.onBackPressed();
				}
			} else {
				super.onBackPressed();
			}
		} catch (Exception e) {
			e.printStackTrace();
			super.onBackPressed();
		}
	}

	public final void showFirstPage() {
		// Returns the home pager to its list page.
		try {
			HomePagerFragment home = (HomePagerFragment) ((PagerFragmentAdapter) mainViewPager.getAdapter()).getItem(1);
			home.pager.setCurrentItem(0);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public final void initSupportMap() {
		// The add map lives inside the add page's child fragments and is found by its id. It
		// follows the same attach-and-retry pattern as onMapReady.
		SupportMapFragment smf = (SupportMapFragment) pagerAdapter.getItem(0).getChildFragmentManager().findFragmentById(
				R.id.addlocationSupportMapFragment);
		try {
			try {
				addMapView = smf.getMap();
				if (addMapView == null) {
					smf.onAttach(this);
					addMapView = smf.getMap();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (latitude != 0 && longitude != 0) {
				LatLng resLatLng = new LatLng(latitude, longitude);
				if (addMapView != null)
					setupAddMap(resLatLng);
			} else {
				if (addMapView != null)
					setupDefaultAddMap();
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				addMapView = smf.getMap();
				if (addMapView == null) {
					smf.onAttach(this);
					addMapView = smf.getMap();
				}
			} catch (Exception e2) {
				e.printStackTrace();
			}
			try {
				if (latitude != 0 && longitude != 0) {
					LatLng resLatLng = new LatLng(latitude, longitude);
					if (addMapView != null)
						setupAddMap(resLatLng);
				} else {
					if (addMapView != null)
						setupDefaultAddMap();
				}
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}
		}
	}

	public final void submitReport(String reportKey, String reportMessage, String pointID) {
		// Request code 108. onServiceResponse dismisses this task's progress dialog when
		// showProgress is set and confirms the report with a dialog.
		reportTask = new ServiceTask(this, this, true);
		String encodedReport = JsonBodies.buildReportJson(reportKey, reportMessage, pointID);
		Log.v("ReportLocationData URL", "http://waterpoints.example/api/water-point-reports/");
		reportTask.start("post",
				"http://waterpoints.example/api/water-point-reports/?api_key=YOUR_API_KEY",
				encodedReport,
				108,
				2,
				null,
				context);
	}

	@Override
	public final void onMarkerDragEnd(com.google.android.gms.maps.model.Marker m) {
		// Keeps selectedLocation and selectedLatLng on the dropped marker and titles it with its
		// coordinates.
		LatLng loc = m.getPosition();
		selectedLocation = new Location("Selected");
		selectedLocation.setLatitude(loc.latitude);
		selectedLocation.setLongitude(loc.longitude);
		selectedLocation.setTime((new Date()).getTime());
		selectedLatLng = new LatLng(selectedLocation.getLatitude(), selectedLocation.getLongitude());
		m.setPosition(selectedLatLng);
		m.setTitle(selectedLatLng.toString());
	}

	@Override
	public final void onMarkerDrag(com.google.android.gms.maps.model.Marker m) {
		LatLng loc = m.getPosition();
		selectedLocation = new Location("Selected");
		selectedLocation.setLatitude(loc.latitude);
		selectedLocation.setLongitude(loc.longitude);
		selectedLocation.setTime((new Date()).getTime());
		selectedLatLng = new LatLng(selectedLocation.getLatitude(), selectedLocation.getLongitude());
		m.setPosition(selectedLatLng);
		m.setTitle(selectedLatLng.toString());
		// scroll the map when the marker is dragged close to a screen edge
		if (touchX < halfWidth*0.5 && touchY < halfHeight*0.5) {
			addMapView.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.scrollBy(-halfWidth/4, -halfHeight/4));
		} else if (touchX > halfWidth*1.5 && touchY < halfHeight*0.5) {
			addMapView.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.scrollBy(halfWidth/4, -halfHeight/4));
		} else if (touchX < halfWidth*0.5 && touchY > halfHeight*1.5) {
			addMapView.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.scrollBy(-halfWidth/4, halfHeight/4));
		} else if (touchX > halfWidth*1.5f && touchY > halfHeight*1.5) {
			addMapView.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.scrollBy(halfWidth/4, halfHeight/4));
		} else if (touchX < halfWidth*0.5) {
			addMapView.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.scrollBy(-halfWidth/4, 0.0F));
		} else if (touchX > halfWidth*1.5f) {
			addMapView.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.scrollBy(halfWidth/4, 0.0F));
		} else if (touchY < halfHeight*0.5f) {
			addMapView.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.scrollBy(0.0F, -halfHeight/4));
		} else if (touchY > halfHeight*1.5f) {
			addMapView.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.scrollBy(0.0F, halfHeight/4));
		}
	}
	
	@Override
	public final void selectPage(int page) {
		((AboutFragment) ((PagerFragmentAdapter) mainViewPager.getAdapter()).getItem(2)).selectTab(page);
	}

	@Override
	public final void activate(LocationSource.OnLocationChangedListener listener) {
		// LocationSource contract: fixes are forwarded to this listener until deactivate clears
		// it.
		locationChangedListener = listener;
	}

	@Override
	public final void deactivate() {
		locationChangedListener = null;
	}

	public final void fetchNextPage() {
		// Needs a previous code 102 answer to have set nextPageLink. The running nearby task is
		// cancelled, and the next page is added to pagePoints under the same code.
		if (nearbyTask != null) {
			nearbyTask.cancel(true);
		}
		nearbyTask = new ServiceTask(this, this, false);
		String url = "http://waterpoints.example" + nextPageLink.getLabel();
		nearbyTask.start("get", url, 102);
	}

	public final void showDirectionPicker(final double elat, final double elon, final double slat, final double slon) {
		// Arguments come in end-then-start order, and each listener gets them start-first,
		// together with the dialog. A touch outside the dialog doesn't close it, but Back does.
		final Dialog dialog = new Dialog(this, R.style.dialog_no_title_style);
		dialog.setContentView(R.layout.direction_picker);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		Button driving = (Button) dialog.findViewById(R.id.buttonDriving);
		Button walking = (Button) dialog.findViewById(R.id.buttonWalking);
		Button cycling = (Button) dialog.findViewById(R.id.buttonBicycling);
		Button transit = (Button) dialog.findViewById(R.id.buttonTransit);
		driving.setOnClickListener(new LauncherDrivingListener(this, slat, slon, elat, elon, dialog));
		walking.setOnClickListener(new LauncherWalkingListener(this, slat, slon, elat, elon, dialog));
		cycling.setOnClickListener(new LauncherBicyclingListener(this, slat, slon, elat, elon, dialog));
		transit.setOnClickListener(new LauncherTransitListener(this, slat, slon, elat, elon, dialog));
		dialog.show();
	}

	@Override
	public final void onServiceResponse(ServiceResult result) {
		// A status of 1000 is the only one handled as success; any other status shows a Service
		// Error toast. Code 101 hides the loading view, replaces nearbyPoints with the sorted
		// answer and redraws the markers.
		if (result.requestCode == 101) {
			try {
				((ListPageFragment) ((PagerFragmentAdapter) ((HomePagerFragment) ((PagerFragmentAdapter) mainViewPager.getAdapter())
						.getItem(1)).pager.getAdapter()).getItem(0)).loadingView.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (result.statusCode == 1000) {
				if (result.handler != null && result.handler.waterPoints != null) {
					nearbyPoints = result.handler.waterPoints;
					Collections.sort(nearbyPoints, new LauncherRankComparator(this));
					if (mapView != null)
						addMarkers();
				}
			} else {
				Toast.makeText(LauncherActivity.this, "Service Error", Toast.LENGTH_SHORT).show();
			}
		}
		// Code 102 sorts the page, adds it to pagePoints and hands the whole list to the list
		// page.
		if (result.requestCode == 102) {
			if (result.statusCode == 1000) {
				if (result.handler != null && result.handler.waterPoints != null) {
					ArrayList points = result.handler.waterPoints;
					nextPageLink = result.handler.pageMeta;
					Collections.sort(points, new LauncherRankOrderComparator(this));
					if (pagePoints != null) {
						pagePoints.addAll(points);
					} else {
						pagePoints = points;
					}
					try {
						((ListPageFragment) ((PagerFragmentAdapter) ((HomePagerFragment) ((PagerFragmentAdapter) mainViewPager.getAdapter())
								.getItem(1)).pager.getAdapter()).getItem(0)).showPoints(pagePoints);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				Toast.makeText(LauncherActivity.this, "Service Error", Toast.LENGTH_SHORT).show();
			}
		}
		else if (result.requestCode == 105) {
			// Code 105 is the first step of a two-step submit. The new point's source becomes the
			// pending comment's summary, and the comment is then posted under code 106.
			if (addLocationTask.showProgress) {
				try {
					addLocationTask.progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (result.statusCode == 1000) {
				if (result.handler != null && result.handler.waterPoint != null) {
					waterPoint = result.handler.waterPoint;
					pendingComment.setSummary(waterPoint.getSource());
					Feedback feedback = pendingComment;
					commentTask = new ServiceTask(this, this, true);
					String encodedComment = JsonBodies.buildWaterPointJson(feedback.getSummary(), feedback.getTitle(), (int)feedback.getAmount(), (int)feedback.getRating());
					Log.v("AddCommentData URL", "http://waterpoints.example/api/comments/");
					commentTask.start("post",
							"http://waterpoints.example/api/comments/?api_key=YOUR_API_KEY",
							encodedComment,
							106,
							2,
							null,
							context);
				}
			} else {
				Toast.makeText(LauncherActivity.this, "Service Error", Toast.LENGTH_SHORT).show();
			}
		}
		else if (result.requestCode == 104) {
			// Code 104: a location sent without a comment was saved; the dialog confirms it.
			if (addLocationTask.showProgress) {
				try {
					addLocationTask.progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (result.statusCode == 1000) {
				if (result.handler != null && result.handler.waterPoint != null) {
					waterPoint = result.handler.waterPoint;
					try {
						AlertDialogFragment ad = AlertDialogFragment.newInstance();
						ad.setup(new LauncherRetryListener(this),
								1,
								getString(R.string.add_location_dialog_title),
								getString(R.string.add_location_dialog_message),
								getString(R.string.got_it), "", "");
						ad.prepare();
						ad.show(getSupportFragmentManager(), "dialog");
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(LauncherActivity.this,
								"Location Added!", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(LauncherActivity.this, "Service Error", Toast.LENGTH_SHORT).show();
			}
		}
		else if (result.requestCode == 106) {
			// Code 106 ends the two-step submit. The returned comment's rating and amount are
			// copied into waterPoint from the 105 answer.
			if (commentTask.showProgress) {
				try {
					commentTask.progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (result.statusCode == 1000) {
				if (result.handler != null && result.handler.submittedComment != null) {
					Feedback feedback = result.handler.submittedComment;
					waterPoint.setDistance(feedback.getRating());
					waterPoint.setScore(feedback.getAmount());
					
					try {
						AlertDialogFragment ad = AlertDialogFragment.newInstance();
						ad.setup(new LauncherReloadListener(this),
								1,
								getString(R.string.add_location_dialog_title),
								getString(R.string.add_location_dialog_message),
								getString(R.string.got_it), "", "");
						ad.prepare();
						ad.show(getSupportFragmentManager(), "dialog");
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(LauncherActivity.this,
								"Location Added!", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(LauncherActivity.this, "Service Error", Toast.LENGTH_SHORT).show();
			}
		}
		else if (result.requestCode == 107) {
			// Code 107: a comment sent on its own through submitComment was saved.
			if (addCommentTask.showProgress) {
				try {
					addCommentTask.progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (result.statusCode == 1000) {
				if (result.handler != null && result.handler.submittedComment != null) {
					try {
						AlertDialogFragment ad = AlertDialogFragment.newInstance();
						ad.setup(new LauncherCommentAddedListener(this),
								1,
								getString(R.string.add_comment_dialog_title),
								getString(R.string.add_comment_dialog_message),
								getString(R.string.got_it), "", "");
						ad.prepare();
						ad.show(getSupportFragmentManager(), "dialog");
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(LauncherActivity.this,
								"Comment Added!", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(LauncherActivity.this, "Service Error", Toast.LENGTH_SHORT).show();
			}
		}
		else if (result.requestCode == 108) {
			// Code 108: a report from submitReport was saved.
			if (reportTask.showProgress) {
				try {
					reportTask.progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (result.statusCode == 1000) {
				if (result.handler != null && result.handler.report != null) {
					try {
						AlertDialogFragment ad = AlertDialogFragment.newInstance();
						ad.setup(new LauncherReportAddedListener(this),
								1,
								getString(R.string.add_report_dialog_title),
								getString(R.string.add_report_dialog_message),
								getString(R.string.got_it), "", "");
						ad.prepare();
						ad.show(getSupportFragmentManager(), "dialog");
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(LauncherActivity.this,
								"Report Added!", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(LauncherActivity.this, "Service Error", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public final void onMyLocationChange(Location loc) {
		// Each map's camera is moved on the first fix only. The add map is left where it is when a
		// marker is already placed, but its flag is still set.
		LatLng resLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
		if (!initialCameraSet && addMapView != null) {
			if (!markerPlaced) {
				addMapView.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(resLatLng, 15.0F));
				showSelectedMarker(resLatLng);
			}
			initialCameraSet = true;
		}
		if (!initialMapSet && mapView != null) {
			mapView.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(resLatLng, 15.0F));
			initialMapSet = true;
		}
	}
	
	public final void submitComment(Feedback feedback) {
		// Posts a comment under code 107, with a progress dialog that onServiceResponse dismisses.
		addCommentTask = new ServiceTask(this, this, true);
		String encodedComment = JsonBodies.buildWaterPointJson(feedback.getSummary(), feedback.getTitle(), (int)feedback.getAmount(), (int)feedback.getRating());
		Log.v("AddCommentData URL", "http://waterpoints.example/api/comments/");
		addCommentTask.start("post",
				"http://waterpoints.example/api/comments/?api_key=YOUR_API_KEY",
				encodedComment,
				107,
				2,
				null,
				context);
	}
	
	public final void submitWaterPoint(WaterPoint waterPoint) {
		// The location JSON is built from the WaterPoint getters in this fixed order and kept in
		// encodedLocation. It is posted under code 104.
		addLocationTask = new ServiceTask(this, this, true);
		encodedLocation = JsonBodies.buildLocationJson(
				waterPoint.getPhone(),
				waterPoint.getElevation(),
				waterPoint.getDepth(),
				waterPoint.getCity(),
				waterPoint.getCountry(),
				waterPoint.getName(),
				waterPoint.getAddress(),
				waterPoint.getEmail(),
				waterPoint.getWebsite(),
				waterPoint.getDescription(),
				waterPoint.getPostcode());
		Log.v("AddLocationData URL", "http://waterpoints.example/api/water-points/");
		addLocationTask.start("post",
				"http://waterpoints.example/api/water-points/?api_key=YOUR_API_KEY",
				encodedLocation,
				104,
				2,
				null,
				context);
	}
	
	public final void submitWaterPointWithComment(WaterPoint waterPoint, Feedback feedback) {
		// pendingComment must be set before the request starts, because the code 105 answer reads
		// it to post the comment.
		pendingComment = feedback;
		addLocationTask = new ServiceTask(this, this, true);
		encodedLocation = JsonBodies.buildLocationJson(
				waterPoint.getPhone(),
				waterPoint.getElevation(),
				waterPoint.getDepth(),
				waterPoint.getCity(),
				waterPoint.getCountry(),
				waterPoint.getName(),
				waterPoint.getAddress(),
				waterPoint.getEmail(),
				waterPoint.getWebsite(),
				waterPoint.getDescription(),
				waterPoint.getPostcode());
		Log.v("AddLocationData URL", "http://waterpoints.example/api/water-points/");
		addLocationTask.start("post",
				"http://waterpoints.example/api/water-points/?api_key=YOUR_API_KEY",
				encodedLocation,
				105,
				2,
				null,
				context);
	}
	
	
}
