/*
 * Shows a Google map for one of two jobs, chosen by the tipe extra: picking a point, or, in "View
 * Only" mode, showing one or two stored points as markers. initOnCreate reads the coordinates,
 * marker drawables and tipe from the intent and asks the map fragment for the map. onMapReady then
 * sets up the location layer and calls myLocation to place markers and move the camera. In pick
 * mode the camera's idle target is copied into lat and lon, and the next menu item returns them
 * with RESULT_OK; back and home return RESULT_CANCELED. Denied location permissions lead to
 * dialogs that re-request them, open the app settings or end the process.
 */
package gbs.rizki.master;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;

public class ActivityMapView extends AbstractAllActivity implements LocationListener, OnMapReadyCallback {
    MapFragment mapFragment;
    Marker marker, marker2;
    ImageView iv_marker;
    ProgressBar mLoading;
    /**
     * Requested with MAP_PERMISSION as the request code; the result handler reads the rationale
     * for the first two entries.
     */
    String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    int MAP_PERMISSION = 2;

    /**
     * lat and lon are the first point and, in pick mode, the current camera centre; lat2 and lon2
     * are an optional second point. A value of 0 marks a coordinate as not given.
     */
    double lat,lon,lat2,lon2;
    /**
     * Drawable resource ids held as decimal strings, such as the value of ID_MARKER_BIRU, and
     * parsed with Integer.parseInt before use.
     */
    String idMarker, idMarker2;

    FusedLocationProviderClient mFusedLocation;
    LocationManager mLocationManager;

    /**
     * Value of the tipe extra that switches the screen to view-only.
     */
    public static final String tipeViewOnly = "View Only";
    private String tipe = "";

    /**
     * Public drawable ids for the pins, so callers can pass them in the marker extras.
     */
    public static final int ID_MARKER_BIRU = R.drawable.icon_marker_blue;
    public static final int ID_MARKER_MERAH = R.drawable.icon_marker_red;

    @Override
    public void initOnCreate() {
        if (Login_Activity.keep_screen_on == true) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        setContentView(R.layout.activity_map_view);

        // Each coordinate extra goes through FungsiUmum before parsing, and the result must be a
        // decimal number or parseDouble throws.
        lat = Double.parseDouble(FungsiUmum.getCekNullAtauKosongJadi0(getIntent().getStringExtra("lat")));
        lon = Double.parseDouble(FungsiUmum.getCekNullAtauKosongJadi0(getIntent().getStringExtra("lon")));

        lat2 = Double.parseDouble(FungsiUmum.getCekNullAtauKosongJadi0(getIntent().getStringExtra("lat2")));
        lon2 = Double.parseDouble(FungsiUmum.getCekNullAtauKosongJadi0(getIntent().getStringExtra("lon2")));

        idMarker = FungsiUmum.getCekNull(getIntent().getStringExtra("marker"));
        idMarker2 = FungsiUmum.getCekNull(getIntent().getStringExtra("marker2"));
        tipe = FungsiUmum.getCekNull(getIntent().getStringExtra("tipe"));

        iv_marker = findViewById(R.id.iv_marker);

        // In view-only mode the pin image is hidden. Otherwise it shows the marker drawable given
        // in the extras, or the red one by default.
        if (isViewOnly()){
            iv_marker.setVisibility(View.GONE);
        } else{
            if(!idMarker.equals("")) {
                iv_marker.setImageResource(Integer.parseInt(idMarker));
            } else{
                iv_marker.setImageResource(ID_MARKER_MERAH);
            }
        }

        mFusedLocation = LocationServices.getFusedLocationProviderClient(this);

        // The map comes from the layout's fragment, and getMapAsync calls onMapReady once the map
        // exists.
        if (mapFragment == null) {
            mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
            if (mapFragment == null) {
                Toast.makeText(this, "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
            }
        }
    }

    void myLocation(final GoogleMap googleMap) {
        // Any exception, such as a marker extra that is not a number, ends the method silently and
        // leaves the later markers and camera moves undone.
        try {
            // The second marker is added only when both coordinates are nonzero, so a point
            // exactly on the equator or the prime meridian is skipped.
            if (lat2 != 0 && lon2 != 0) {
                marker2 = googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(lat2, lon2))
                        .icon(BitmapDescriptorFactory.fromResource(Integer.parseInt(idMarker2))));
            }

            // There are three cases for the first point. If both coordinates are 0, the camera
            // centres on the device's last known location at zoom 16. In view-only mode a marker
            // is added and both markers are fitted into view. Otherwise the camera moves to the
            // given point at zoom 16 with no marker.
            if (lat == 0 && lon == 0) {
                mFusedLocation.getLastLocation()
                        .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                // Got last known location. In some rare situations this can be null.
                                if (location != null) {
                                    Log.d("My Current location", "Lat : " + location.getLatitude() + " Long : " + location.getLongitude());

                                    CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16);
                                    googleMap.animateCamera(center);
                                }
                            }
                        });
            } else if (isViewOnly()){
                marker = googleMap.addMarker(new MarkerOptions()
                        .position(new LatLng(lat, lon))
                        .icon(BitmapDescriptorFactory.fromResource(Integer.parseInt(idMarker))));

                viewOnlyMarker(googleMap);
            } else {
                CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 16);
                googleMap.animateCamera(center);
            }
        } catch (Exception e){
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The first item of map_menu is hidden in view-only mode, so no point can be returned from
        // there.
        if (isViewOnly()){
            menu.getItem(0).setVisible(false);
        } else{
            menu.getItem(0).setVisible(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.map_menu, menu);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home cancels, and act_next stores the current lat and lon as the result before closing.
        // Every item is reported as handled.
        switch (item.getItemId()){
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.act_next:
                onReturnData();
                finish();
                break;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only this screen's MAP_PERMISSION request. An empty result, which comes from an
        // interrupted request, needs nothing further, and neither does a result with every
        // permission granted.
        if (requestCode == MAP_PERMISSION) {
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (grantResults.length == 0 || granted) {
                return;
            }
            // Reads permissions[0] and permissions[1], so it relies on the request having listed
            // two permissions, as PERMISSIONS does.
            boolean showrationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) || ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1]);

            // When no rationale can be shown after a denial, the system will not ask again, so
            // only the settings page can grant the permission. Both buttons finish the screen and
            // exit the process.
            if (showrationale==false){
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("Information");
                alertDialog.setMessage("Please open the Permissions page in the settings to approve the permissions required for Omega POS");
                alertDialog.setCancelable(false);

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Points the intent at this app's own details page in the system settings.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        i.addCategory(Intent.CATEGORY_DEFAULT);
                        i.setData(uri);
                        startActivity(i);

                        finish();
                        System.exit(0);
                        dialog.dismiss();
                    }
                });

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        System.exit(0);
                        dialog.dismiss();
                    }
                });

                alertDialog.show();
            } else if (Build.VERSION.SDK_INT >= 23) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Multiple permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(ActivityMapView.this, PERMISSIONS, MAP_PERMISSION);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        finish();
                        System.exit(0);
                    }
                });
                builder.show();
            }
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Turning on the location layer needs location permission already granted; without it the
        // maps library throws a SecurityException.
        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // Returning false keeps the default behaviour of moving the camera to the user's
                // location.
                return false;
            }
        });

        if (!isViewOnly()) {
            // Only in pick mode: each time the camera stops, its centre becomes the chosen point
            // and overwrites the coordinates from the intent.
            googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    LatLng latLng = googleMap.getCameraPosition().target;

                    //LAT LON DI GOOGLEMAPS
                    lat = latLng.latitude;
                    lon = latLng.longitude;

                    Log.e("latlng", latLng.latitude + ";" + latLng.longitude);
                }
            });
        }

        // Runs after the idle listener is set, so in pick mode the first camera move it makes also
        // updates lat and lon.
        myLocation(googleMap);
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onBackPressed() {
        // Back leaves without returning a point, the same as the home button.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onReturnData(){
        Intent i = new Intent();
        // Coordinates go back as strings, the same form this screen reads from its lat and lon
        // extras.
        i.putExtra("lat", lat + "");
        i.putExtra("lon", lon + "");

        setResult(RESULT_OK, i);
    }

    private void viewOnlyMarker(GoogleMap googleMap){
        // Fits the camera around whichever markers exist, with 150 pixels of padding. myLocation
        // sets marker just before the call, so the bounds hold at least one point.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        if (marker != null) {
            builder.include(marker.getPosition());
        }

        if(marker2 != null) {
            builder.include(marker2.getPosition());
        }

        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
    }

    private boolean isViewOnly(){
        // tipe is "" when the extra is missing, which means pick mode.
        if (tipe.equals(tipeViewOnly)){
            return true;
        } else{
            return false;
        }
    }
}
