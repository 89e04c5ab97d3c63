/*
 * Lets the user change either their search location or their search radius over a map that only
 * code can move; the int extra "feature" chooses which (0 location, 1 radius, 0 if absent).
 * Starting centre and radius come from AppSession. In metric mode the radius and the slider
 * maximum are converted to kilometres and rounded. A typed place is geocoded off the main thread,
 * sent to the server through ApiClient and stored in AppSession; the camera then moves there and a
 * dialog offers to switch to the slider. A released slider value is rounded, drawn as a circle and
 * used to pick a zoom level. On back, a moved centre triggers a widget update, and a changed
 * radius is sent to the server in miles before the screen finishes.
 */
package com.elvavik;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.c.BaseActivity;
import com.elvavik.f.DialogHelper;
import com.elvavik.m.ApiClient;
import com.elvavik.m.ResponseListener;
import com.elvavik.n.AppSession;
import com.elvavik.object.Me;
import com.elvavik.r.DateUtils;
import com.elvavik.r.Logger;
import com.elvavik.service.UpdateWidgetService;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.Slide;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;

public class LocationRadiusActivity extends BaseActivity {

    private EditText locationEntry;
    /**
     * Null until onMapReady runs, so code that touches the map checks it first.
     */
    private GoogleMap map;
    /**
     * Held in kilometres when DateUtils.isMetric() is true and in miles otherwise; it is both the
     * slider progress and the circle size.
     */
    private int radius;
    private SeekBar radiusSeekBar;
    private ImageView rulerView;
    private View walkIcon;
    private View driveIcon;
    /**
     * Current map centre; each geocoded location replaces it, while initialCenter keeps the
     * starting point so onBackPressed can tell whether the location changed.
     */
    private LatLng center;
    private int feature;
    /**
     * True while the slider is showing; onBackPressed only submits a changed radius when this is
     * set.
     */
    private boolean radiusMode;
    private String locationName;
    private String locationKey;
    private LatLng initialCenter;
    /**
     * Set in initMap during onCreateViews; the lifecycle overrides below skip forwarding while it
     * is still null.
     */
    private MapView mapView;

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the activity lifecycle passed to it by hand; it does not track it itself.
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
    protected String getTitleText() {
        // feature 0 edits the location, feature 1 the radius
        switch (feature) {
            case 0:
                return getString(R.string.location_title);
            case 1:
                return getString(R.string.radius_title);
            default:
                throw new NullPointerException("requested feature not found");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_radius;
    }

    @Override
    protected void onCreateData(Bundle savedInstanceState) {
        Intent startIntent = getIntent();

        // A missing extra falls back to 0, so the screen opens in location mode.
        feature = startIntent.getIntExtra("feature", 0);

        AppSession session = AppSession.getInstance();
        radius = session.getRadius();
        center = new LatLng(session.getLatitude(), session.getLongitude());
        // Built from fresh session values, not as a reference to center, so later assignments to
        // center leave this starting point unchanged.
        initialCenter = new LatLng(AppSession.getInstance().getLatitude(), AppSession.getInstance().getLongitude());
    }

    @Override
    protected void onCreateViews(Bundle savedInstanceState) {
        // Runs before the other views are bound, so the map starts loading first; its ready
        // callback reads center and radius, which onCreateData has already set.
        initMap(savedInstanceState);

        locationEntry = (EditText) findViewById(R.id.alr_location_entry);
        radiusSeekBar = (SeekBar) findViewById(R.id.alr_seekbar);
        driveIcon = findViewById(R.id.alr_drive_icon);
        walkIcon = findViewById(R.id.alr_walk_icon);
        rulerView = (ImageView) findViewById(R.id.alr_ruler);

        // In metric mode the stored radius is converted and rounded with the same rule the slider
        // uses on release, so the first progress value is one the slider could produce; for
        // example 50 km would round to 40.
        if (DateUtils.isMetric()) {
            radiusSeekBar.setMax(DateUtils.toKilometers(radiusSeekBar.getMax()));
            radius = DateUtils.toKilometers(radius);
            radius = roundLargeRadius(radius);
            rulerView.setImageResource(R.drawable.metric_ruler);
        }

        // Runs once after the first layout to log where the slider and the ruler image sit, then
        // unregisters itself.
        radiusSeekBar.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        int left = radiusSeekBar.getLeft();
                        int right = radiusSeekBar.getRight();
                        Logger.log("slider: left bounds, right bounds", left, right);

                        left = rulerView.getLeft();
                        right = rulerView.getRight();
                        Logger.log("ruler: left, right", left, right);

                        radiusSeekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        radiusSeekBar.setProgress(radius);

        AppSession session = AppSession.getInstance();
        locationName = session.getLocationName();
        locationKey = session.getLocationName();

        // Location mode clears this text again just below, so the current place name stays visible
        // only in radius mode.
        locationEntry.setText(locationName);

        switch (feature) {
            case 0:
                radiusMode = false;
                locationEntry.setVisibility(View.VISIBLE);
                radiusSeekBar.setVisibility(View.INVISIBLE);
                driveIcon.setVisibility(View.INVISIBLE);
                walkIcon.setVisibility(View.INVISIBLE);
                rulerView.setVisibility(View.INVISIBLE);
                locationEntry.requestFocus();
                // Location mode opens with the keyboard up and the slider group hidden; radius
                // mode does the reverse.
                showKeyboard();
                locationEntry.setText("");
                break;
            case 1:
                radiusMode = true;
                locationEntry.setVisibility(View.INVISIBLE);
                radiusSeekBar.setVisibility(View.VISIBLE);
                driveIcon.setVisibility(View.VISIBLE);
                walkIcon.setVisibility(View.VISIBLE);
                rulerView.setVisibility(View.VISIBLE);
                break;
            default:
        }

        locationEntry.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts only to the Done action or an Enter key-down; the && stops
                // submitLocationQuery from running for any other action. Returning false for an
                // empty query leaves the event to the default handling.
                return (actionId == EditorInfo.IME_ACTION_DONE ||
                        (actionId == EditorInfo.IME_NULL && event != null
                                && event.getAction() == KeyEvent.ACTION_DOWN))
                        && submitLocationQuery();
            }
        });

        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Only the release applies a value, so dragging neither redraws the circle nor zooms
            // the map.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float current = seekBar.getProgress();
                int roundedValue;
                if (DateUtils.isMetric()) {
                    // Metric and imperial values use different rounding steps because their slider
                    // ranges differ.
                    roundedValue = roundLargeRadius(current);
                } else {
                    roundedValue = roundSmallRadius(current);
                }
                Logger.log("rounded radius", roundedValue);
                setRadius(roundedValue);
            }
        });
    }

    /**
     * Snaps a miles value to a step. Above 17 it takes the nearest multiple of 25 (18 →
     * round(0.72) = 1 → 25; 40 → round(1.6) = 2 → 50). From 10 to 17 it is always 10. Below 10 it
     * truncates with a floor of 1 (7.6 → 7, 0 → 1).
     */
    private int roundSmallRadius(float radius) {
        int value;
        if (radius > 17) {
            value = Math.round(radius / 25) * 25;
        } else if (radius >= 10) {
            value = 10;
        } else {
            value = (int) Math.max(radius, 1);
        }
        return value;
    }

    /**
     * Same snapping for kilometres with larger steps. Above 32 it takes the nearest multiple of 40
     * (33 → round(0.825) = 1 → 40; 70 → round(1.75) = 2 → 80). From 15 to 32 it is 15. Below 15 it
     * truncates with a floor of 1. It is static so the radius can also be rounded in onCreateViews
     * and onBackPressed the same way.
     */
    public static int roundLargeRadius(float radius) {
        int value;
        if (radius > 32) {
            value = Math.round(radius / 40) * 40;
        } else if (radius >= 15) {
            value = 15;
        } else {
            value = (int) Math.max(radius, 1);
        }
        return value;
    }

    /**
     * The click is tracked even when the box is empty; an empty query starts nothing and returns
     * false.
     */
    private boolean submitLocationQuery() {
        analytics.trackClick("Set Location Button");
        String query = locationEntry.getText().toString();
        if (query.length() > 0) {
            hideKeyboard(locationEntry);
            new GeocodeTask().execute(query);
            return true;
        }
        return false;
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.ar_map);
        // The saved-state bundle must reach the MapView before getMapAsync is called.
        mapView.onCreate(savedInstanceState);

        MapsInitializer.initialize(this);

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {

                map = googleMap;

                if (map != null) {
                    enableMyLocation();
                    map.getUiSettings().setMyLocationButtonEnabled(false);
                    // With every gesture disabled, the view changes only through the camera calls
                    // in this class.
                    map.getUiSettings().setAllGesturesEnabled(false);

                    // The first frame is centred on the session location, zoomed to fit the
                    // current radius.
                    CameraUpdate cameraUpdate = CameraUpdateFactory
                            .newLatLngZoom(center, zoomLevelForRadius());
                    map.animateCamera(cameraUpdate);
                    drawRadiusCircle();
                } else {
                    Logger.log(new Exception("Map is null, could not get map from the map view"));
                }

            }
        });
    }

    private void enableMyLocation() {
        // From API 23 on, location permission is granted at run time, so it is checked before the
        // blue location dot is enabled. Older versions grant it at install and enable the dot
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Check if we were granted the ACCESS_FINE_LOCATION permission
            int result = android.support.v4.c.b_2.a(
                    this, Manifest.permission.ACCESS_FINE_LOCATION);
            boolean locationGranted = result == PackageManager.PERMISSION_GRANTED;

            if (!locationGranted) {
                Logger.log("Location permission has not been granted, " +
                        "users location will not show up on the map");
            } else {
                map.setMyLocationEnabled(true);
            }

        } else {
            map.setMyLocationEnabled(true);
        }
    }

    private void moveCamera(LatLng latLng, GoogleMap.CancelableCallback callback) {
        // center changes even when the map is not ready, so later drawing and the back-press
        // comparison still see the new point.
        center = latLng;
        if (map != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(center);
            map.animateCamera(cameraUpdate);
            // Only this second animation carries the callback; its onFinish is what leads on to
            // the radius dialog.
            map.animateCamera(cameraUpdate, callback);
            // The circle is redrawn at the new centre right away, not after the camera finishes
            // moving.
            drawRadiusCircle();
        }
    }

    /**
     * Applies a rounded radius: it moves the slider, redraws the circle, zooms to fit and confirms
     * with a toast in the current unit.
     */
    private void setRadius(int value) {
        radius = value;
        radiusSeekBar.setProgress(radius);
        if (map != null) drawRadiusCircle();
        try {
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoomLevelForRadius());
            // If the map is not ready yet this call throws, and the catch shows the error toast
            // instead of the confirmation.
            map.animateCamera(cameraUpdate);
            Toast.makeText(this, getString(R.string.radius_set_to, DateUtils.isMetric() ?
                    getString(R.string.km_label, radius) : getString(R.string.miles_label, radius)),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Logger.log(e);
            Toast.makeText(this, R.string.error_try_again_later, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the radius to a zoom level: the larger the circle, the further out the camera.
     * Thresholds are 5, 14, 27, 54 and 110 miles; in metric mode the same distances are converted
     * to kilometres before comparing. For example, an imperial radius of 20 is above 14 but not
     * above 27, so the result is 9. A radius of 5 or less gives 11, and one above 110 gives 6.
     */
    private int zoomLevelForRadius() {
        if (!DateUtils.isMetric() ? radius > 5 : radius > DateUtils.toKilometers(5)) {
            if (!DateUtils.isMetric() ? radius > 14 : radius > DateUtils.toKilometers(14)) {
                if (!DateUtils.isMetric() ? radius > 27 : radius > DateUtils.toKilometers(27)) {
                    if (!DateUtils.isMetric() ? radius > 54 : radius > DateUtils.toKilometers(54)) {
                        if (!DateUtils.isMetric() ? radius > 110 : radius > DateUtils.toKilometers(110)) {
                            return 6;
                        } else {
                            return 7;
                        }
                    } else {
                        return 8;
                    }
                } else {
                    return 9;
                }
            } else {
                return 10;
            }
        } else {
            return 11;
        }
    }

    private void drawRadiusCircle() {
        // Clearing the map first means only one circle is ever shown, but it also removes any
        // other overlay added to this map.
        map.clear();
        CircleOptions circleOptions = new CircleOptions()
                .center(center)
                .radius(DateUtils.isMetric() ? radius * 1000 : radius * 1.609344 * 1000)
                .fillColor(0x506DD2D6)
                .strokeColor(0xB46DD2D6)
                .strokeWidth(5);

        map.addCircle(circleOptions);
    }

    /**
     * Shown after a new location has been saved. OK switches this screen to the radius slider; No
     * leaves through onBackPressed, which sends the widget update for the moved centre.
     */
    private void showChangeRadiusDialog() {
        AlertDialog.Builder builder = DialogHelper.createDialog(this,
                R.string.change_radius_title, R.string.change_radius_msg);

        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        analytics.trackEvent("Change Radius Dialog",
                                "Button Click", "Yes", 0L);

                        animateToSliderView();
                    }
                });

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                analytics.trackEvent("Change Radius Dialog",
                        "Button Click", "No", 0L);

                LocationRadiusActivity.this.onBackPressed();
                setResult(RESULT_OK);
            }
        });

        builder.show();
    }

    /**
     * Turns location mode into radius mode in place. Setting radiusMode makes onBackPressed submit
     * any radius change.
     */
    private void animateToSliderView() {
        radiusMode = true;
        ViewGroup bottomContainer = (ViewGroup) findViewById(R.id.alr_bottom_container);

        TransitionSet slideAndFade = new TransitionSet();
        slideAndFade.addTransition(new Slide(Gravity.RIGHT).addTarget(locationEntry));
        slideAndFade.addTransition(new Fade(Fade.IN).addTarget(radiusSeekBar)
                .addTarget(rulerView).addTarget(walkIcon).addTarget(driveIcon));
        slideAndFade.setDuration(300);
        slideAndFade.setInterpolator(new AccelerateDecelerateInterpolator());
        // Sequential ordering makes the entry slide out first, and only then do the slider, ruler
        // and icons fade in; each part takes 300 ms.
        slideAndFade.setOrdering(TransitionSet.ORDERING_SEQUENTIAL);

        // This must come before the visibility changes below, so the transition can record the
        // start state and animate to the new one.
        TransitionManager.beginDelayedTransition(bottomContainer, slideAndFade);

        radiusSeekBar.setVisibility(View.VISIBLE);
        driveIcon.setVisibility(View.VISIBLE);
        walkIcon.setVisibility(View.VISIBLE);
        rulerView.setVisibility(View.VISIBLE);
        locationEntry.setVisibility(View.INVISIBLE);

        bottomContainer.invalidate();
    }

    @Override
    protected String getScreenName() {
        return "Change Location Screen";
    }

    @Override
    public void onBackPressed() {
        // update the widget when the location changed
        if (!initialCenter.equals(center)) {
            try {
                Intent widgetIntent = new Intent(this, UpdateWidgetService.class);
                widgetIntent.putExtra("widget_update_type", 4);
                startService(widgetIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The session keeps miles, so in metric mode the stored radius is converted and rounded as
        // in onCreateViews; an unchanged slider then compares equal and no request is sent.
        if (radiusMode && radius != (DateUtils.isMetric()
                ? roundLargeRadius(DateUtils.toKilometers(AppSession.getInstance().getRadius()))
                : AppSession.getInstance().getRadius())) {
            showProgress(R.string.updating_radius);
            ApiClient client = new ApiClient(this);
            // The server receives miles, so a kilometre value is converted back first.
            client.updateRadius(DateUtils.isMetric() ? DateUtils.toMiles(radius) : radius,
                    new ResponseListener() {
                        @Override
                        public void onResponse(Object response) {
                            onMeLoaded((Me) response);
                        }

                        public void onMeLoaded(Me me) {
                            hideProgress();
                            // The radius the server returns replaces the session value, rather
                            // than the one sent.
                            AppSession.getInstance().setRadius(me.getLocation().getRadius());
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onErrorResponse(s error) {
                            Toast.makeText(getApplicationContext(),
                                    R.string.error_updating_settings, Toast.LENGTH_SHORT).show();
                            hideProgress();
                            // Even when the update fails the screen closes, reporting RESULT_OK
                            // only if the location changed.
                            if (!initialCenter.equals(center)) setResult(RESULT_OK);
                            finish();
                        }
                    });
        } else {
            // Handles location mode and an unchanged radius: no request is sent, and the base back
            // handling closes the screen.
            if (!initialCenter.equals(center)) setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    /**
     * Shows progress on the main thread, geocodes in the background, then hands the result back to
     * the main thread for showAddress.
     */
    private class GeocodeTask extends AsyncTask<String, Void, Address> {

        @Override
        protected void onPreExecute() {
            showProgress(R.string.looking_up_location);
        }

        protected Address doInBackground(String... locations) {
            return geocodeAddress(locations);
        }

        protected void onPostExecute(Address address) {
            showAddress(address);
        }

        protected Address geocodeAddress(String... params) {
            Address address = null;
            try {
                Geocoder geocoder = new Geocoder(getApplicationContext());
                // Asks for at most one match. An empty result list makes get(0) throw, so "not
                // found" ends in the catch, as do geocoder errors, and null is returned.
                address = geocoder.getFromLocationName(params[0], 1).get(0);
                Logger.log("address match", address.toString());
            } catch (Exception e) {
                com.b.a.a_2.e().c.a("bad location: " + params[0]);
                Logger.log(e);
            }
            return address;
        }

        protected void showAddress(Address a) {
            // No match, or a match without a first address line, hides the progress and asks the
            // user to try again.
            if (a == null || a.getAddressLine(0) == null) {
                hideProgress();
                Toast.makeText(getApplicationContext(),
                        R.string.error_location_not_found_pls_try_again, Toast.LENGTH_SHORT).show();
            } else {
                String truncatedName = a.getAddressLine(0);
                // A first line without a comma gets the second line appended, so "Main St" with
                // "Springfield" becomes "Main St, Springfield".
                if (!truncatedName.contains(",")) {
                    truncatedName = String.format("%s, %s",
                            truncatedName, a.getAddressLine(1));
                }
                locationEntry.setText(truncatedName);

                final String finalName = truncatedName;

                final LatLng latLng = new LatLng(a.getLatitude(), a.getLongitude());
                ApiClient client = new ApiClient(LocationRadiusActivity.this);
                // The progress dialog from onPreExecute stays up until the server answers.
                client.updateLocation(latLng, new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        onMeLoaded((Me) response);
                    }

                    public void onMeLoaded(Me me) {
                        hideProgress();
                        // The session takes the server's coordinates and name, not the geocoder's.
                        AppSession.getInstance().setLatitude(me.getLocation().getLatitude());
                        AppSession.getInstance().setLongitude(
                                me.getLocation().getLongitude());
                        AppSession.getInstance().setLocationName(
                                me.getLocation().getFormattedName());
                        // The location being left is saved under locationKey with the starting
                        // coordinates.
                        AppSession.getInstance().saveLocation(locationKey,
                                initialCenter.latitude, initialCenter.longitude);
                        moveCamera(latLng, new GoogleMap.CancelableCallback() {
                            @Override
                            public void onFinish() {
                                LocationRadiusActivity.this.center = latLng;
                                LocationRadiusActivity.this.locationName = finalName;
                                // Reached only when the camera animation finishes; on cancel the
                                // dialog is not shown.
                                showChangeRadiusDialog();
                            }

                            @Override
                            public void onCancel() {
                                Logger.log("Set map on new location canceled");
                            }
                        });
                    }

                    @Override
                    public void onErrorResponse(s error) {
                        hideProgress();
                        Toast.makeText(LocationRadiusActivity.this,
                                R.string.error_unable_to_update_location_pls_try_again_later,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
