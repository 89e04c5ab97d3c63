/*
 * Shows the search radius as a circle on a map that ignores gestures, centred on the stored
 * location, and lets the user change the radius with a slider. prepareActivity loads the radius
 * and location from AppPreferences. In a metric locale, initLayout converts the radius to
 * kilometres, then wires the slider. On release, the slider snaps its value and passes it to
 * setRadius, which redraws the circle and rezooms. Nothing is sent while adjusting: onBackPressed
 * compares the value with the stored radius, saves a changed one to the server in miles, then
 * finishes.
 */
package com.elvavik.activity.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.v3.me.UserLocation;
import com.elvavik.library.core.preference.AppPreferences;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CircleOptions;

import unnamed.AnalyticsEvents;
import unnamed.AppUtils;
import unnamed.BitApiClient;
import unnamed.CacheManager;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.LatLng2;
import unnamed.Log2;
import unnamed.MainThreadScheduler;
import unnamed.RxSchedulers;

public class LocationRadiusActivity extends BaseActivity {

	/**
	 * In kilometres when AppUtils.isNotUsLocale() is true and in miles otherwise; the preference
	 * holds miles, since initLayout converts on load and onBackPressed converts back on save.
	 */
	public int radius;
	public SeekBar radiusSeekBar;
	public View driveIcon;
	public View walkIcon;
	public ImageView rulerImage;
	public MapView mapView;
	public GoogleMap googleMap;
	public LatLng2 userLocation;
	public String userId;

	/**
	 * Snapshot of the starting location, compared with userLocation on exit to decide whether
	 * saveRadiusPreference runs.
	 */
	public LatLng2 originalLocation;

	/**
	 * Metric snapping: values above 32 round to the nearest 40 (100 gives 2.5, rounded to 3, so
	 * 120; 33 gives 40). Values from 15 through 32 become 15. Smaller values truncate with a floor
	 * of 1 (0.4 gives 1, 7.9 gives 7).
	 */
	public static int roundRadius(float radius) {
		if (radius > 32){
			float step = 40;
			return (int)(Math.round((radius / step)) * step);
		}else if(radius >= 15) {
			return 15;
		} else {
			return (int) Math.max(radius, 1);
		}
	}

	/**
	 * Miles snapping: values above 17 round to the nearest 25 (30 gives 1.2, so 25; 40 gives 1.6,
	 * so 50). Values from 10 through 17 become 10. Smaller values truncate with a floor of 1.
	 */
	public final int roundSliderValue(float milesProgress) {
		if (milesProgress > 17) {
			float step = 25;
			return (int)(Math.round((milesProgress / step)) * step);
		} else if(milesProgress >= 10) {
			return 10;
		} else {
			return (int) Math.max(milesProgress, 1);
		}
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, LocationRadiusActivity.class);
	}

	private void setRadius(int radius) {
		this.radius = radius;
		radiusSeekBar.setProgress(radius);
		// If the map has not arrived yet, googleMap.animateCamera throws; the catch then reports
		// it and shows the error toast, and the confirmation toast and analytics are skipped.
		if (googleMap != null)
			drawRadiusCircle();
		try {
			CameraUpdate zoom = CameraUpdateFactory.zoomTo(getZoomLevel());
			googleMap.animateCamera(zoom);
			Toast.makeText(this, getString(R.string.radius_set_to, String.format(getString(AppUtils.isNotUsLocale() ? R.string.km_label : R.string.miles_label), this.radius)), Toast.LENGTH_SHORT).show();
			mAnalyticsHelper.logEvent(AnalyticsEvents.LocationEvents.changeRadius());
			mAnalyticsHelper.trackRadiusChanged(this, userId, userLocation, radius);
		} catch (Exception e) {
			Log2.reportException(e);
			Toast.makeText(this, R.string.error_try_again_later, Toast.LENGTH_SHORT).show();
		}
	}

	public final void drawRadiusCircle() {
		// Clearing first leaves only the new circle on the map.
		googleMap.clear();
		// The circle radius is in metres: kilometres times 1000, or miles times 1.609344 times
		// 1000, so 10 miles gives 16093.44 m.
		CircleOptions circleOptions = new CircleOptions()
				.center(new com.google.android.gms.maps.model.LatLng(userLocation.getLatitude(), userLocation.getLongitude()))
				.radius(AppUtils.isNotUsLocale() ? radius * 1000 : radius * 1.609344 * 1000)
				.fillColor(0x506DD2D6)
				.strokeColor(0xB46DD2D6)
				.strokeWidth(5);
		googleMap.addCircle(circleOptions);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_location_radius;
	}

	@Override
	public String getScreenName() {
		return "Change Location Screen";
	}

	@Override
	public String getToolbarTitle() {
		return getString(R.string.radius_title);
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		// The map is set up first; its async callback centres on userLocation at getZoomLevel and
		// draws the circle.
		initMap(savedInstanceState);
		radiusSeekBar = (SeekBar) findViewById(R.id.alr_seekbar);
		driveIcon = findViewById(R.id.alr_drive_icon);
		walkIcon = findViewById(R.id.alr_walk_icon);
		rulerImage = (ImageView) findViewById(R.id.alr_ruler);
		// In a metric locale the slider maximum and the loaded radius are converted to kilometres
		// and the radius is snapped with roundRadius, matching the value onBackPressed later
		// compares against.
		if (AppUtils.isNotUsLocale()) {
			radiusSeekBar.setMax(AppUtils.milesToKilometers(radiusSeekBar.getMax()));
			radius = AppUtils.milesToKilometers(radius);
			radius = roundRadius(radius);
			rulerImage.setImageResource(R.drawable.metric_ruler);
		}
		// One-shot listener: it logs the slider and ruler bounds after the first layout pass, then
		// removes itself.
		radiusSeekBar.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						final int leftSeekBarBounds = radiusSeekBar.getLeft();
						final int rightSeekBarBounds = radiusSeekBar.getRight();

						Log2.logTrace("slider: left bounds, right bounds", leftSeekBarBounds, rightSeekBarBounds);

						final int leftRulerBounds = rulerImage.getLeft();
						final int rightRulerBounds = rulerImage.getRight();

						Log2.logTrace("ruler: left, right", leftRulerBounds, rightRulerBounds);

						radiusSeekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				});
		radiusSeekBar.setProgress(radius);
		userId = String.valueOf(AppPreferences.peekInstance().getUserId());
		radiusSeekBar.setVisibility(View.VISIBLE);
		driveIcon.setVisibility(View.VISIBLE);
		walkIcon.setVisibility(View.VISIBLE);
		rulerImage.setVisibility(View.VISIBLE);
		radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekbar) {
				mAnalyticsHelper.trackAction("Slider Move", "Search Radius");
				// The value is in km in metric locale, in miles otherwise. Rounding happens only on
				// release; progress during a drag is ignored.
				float progress = seekbar.getProgress();
				int roundedDistance = AppUtils.isNotUsLocale() ? roundRadius(progress) : roundSliderValue(progress);
				Log2.logTrace("rounded radius", roundedDistance);
				setRadius(roundedDistance);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
	}

	public final void initMap(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.ar_map);
		mapView.onCreate(savedInstanceState);
		MapsInitializer.initialize(this);
		mapView.getMapAsync(googleMap -> {
			this.googleMap = googleMap;
			// If the callback delivers null, only an exception is reported; no camera move or
			// circle follows.
			if (googleMap != null) {
				enableMyLocation();
				this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
				// With all gestures off, the view changes only through the slider.
				this.googleMap.getUiSettings().setAllGesturesEnabled(false);
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(userLocation.getLatitude(), userLocation.getLongitude()),
						getZoomLevel());
				googleMap.animateCamera(cameraUpdate);
				drawRadiusCircle();
			} else {
				Log2.reportException(new Exception("Map is null, could not get map from the map view"));
			}
		});
	}

	public final void enableMyLocation() {
		// Without fine location permission, the my-location layer stays off and only a log line is
		// written; the circle is still drawn from the stored coordinates.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			Log2.logObject("Location permission has not been granted, users location will not show up on the map");
		} else {
			googleMap.setMyLocationEnabled(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// MapView needs these lifecycle calls forwarded; the null checks cover calls before
		// initMap has assigned it.
		if (mapView != null) mapView.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mapView != null) mapView.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mapView != null) mapView.onLowMemory();
	}

	@Override
	public void prepareActivity(Bundle savedInstanceState) {
		// initLayout and the map callback read these fields, so they must be set before either
		// runs; both locations start from the same stored coordinates.
		radius = AppPreferences.peekInstance().getRadius();
		userLocation = new LatLng2(AppPreferences.peekInstance().getLatitude(), AppPreferences.peekInstance().getLongitude());
		originalLocation = new LatLng2(AppPreferences.peekInstance().getLatitude(), AppPreferences.peekInstance().getLongitude());
	}

	public final int getZoomLevel() {
		int zoom = 0;

		// Thresholds are in miles and are converted to kilometres in a metric locale; in miles, 5
		// gives zoom 11, 20 gives 9 and 150 gives 6.
		if (AppUtils.isNotUsLocale() ? radius <= AppUtils.milesToKilometers(5) : radius <= 5) {
			zoom = 11;
		} else if (AppUtils.isNotUsLocale() ? radius <= AppUtils.milesToKilometers(14) : radius <= 14) {
			zoom = 10;
		} else if (AppUtils.isNotUsLocale() ? radius <= AppUtils.milesToKilometers(27) : radius <= 27) {
			zoom = 9;
		} else if (AppUtils.isNotUsLocale() ? radius <= AppUtils.milesToKilometers(54) : radius <= 54) {
			zoom = 8;
		} else if (AppUtils.isNotUsLocale() ? radius <= AppUtils.milesToKilometers(110) : radius <= 110) {
			zoom = 7;
		} else {
			zoom = 6;
		}

		return zoom;
	}

	@Override
	public void onBackPressed() {
		int storedRadius = AppPreferences.peekInstance().getRadius();
		// The stored miles value is converted and snapped the same way initLayout does, so an
		// unmoved slider in a metric locale compares equal and no request is made.
		if (radius != (AppUtils.isNotUsLocale() ? roundRadius(AppUtils.milesToKilometers(storedRadius)) : storedRadius)) {
			showProgressDialog(R.string.updating_radius);
			final BaseActivity activity = this;
			// Metric radii are converted back to miles for the server.
			int radiusToSave = AppUtils.isNotUsLocale() ? AppUtils.kilometersToMiles(radius) : radius;
			Disposable disposable = BitApiClient.fromContext(this)
					.updateLocation(UserLocation.radiusUpdate(radiusToSave))
					.compose(RxSchedulers.ioTransformer())
					.compose(MainThreadScheduler.observeOnMain())
					.subscribe(profile -> {
						hideProgressDialog();
						UserLocation userLocation = profile.getLocation();
						// The server's radius is stored when the response carries a location,
						// otherwise the value that was sent. This local userLocation is the
						// response's UserLocation, not the map field.
						int selectedRadius = userLocation != null ? userLocation.getRadius() : radiusToSave;
						AppPreferences.peekInstance().setRadius(selectedRadius);
						saveRadiusPreference();
						activity.setResult(Activity.RESULT_OK);
						finish();
					}, throwable -> {
						Toast.makeText(getApplicationContext(), R.string.error_updating_settings, Toast.LENGTH_SHORT).show();
						hideProgressDialog();
						// On failure the radius preference stays unchanged and the screen still
						// closes; caches are cleared and RESULT_OK is set only if the location
						// differs from the starting one.
						if (originalLocation.getLatitude() != userLocation.getLatitude() || originalLocation.getLongitude() != userLocation.getLongitude()) {
							saveRadiusPreference();
							activity.setResult(Activity.RESULT_OK);
						}
						finish();
					});

			getDisposablesForOnDestroy().add(disposable);
		} else {
			if (originalLocation.getLatitude() != userLocation.getLatitude() || originalLocation.getLongitude() != userLocation.getLongitude()) {
				saveRadiusPreference();
				this.setResult(Activity.RESULT_OK);
			}
			super.onBackPressed();
		}
	}

	public final void saveRadiusPreference() {
		// Runs after a saved radius or a changed location: it resets the media store and clears
		// the CacheManager.
		AppPreferences.peekInstance().getMediaStore().reset();
		CacheManager.getInstance().clearAll();
	}

}
