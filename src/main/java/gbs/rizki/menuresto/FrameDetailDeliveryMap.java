/*
 * Shows a map centred on the delivery customer's location, with a red marker there and, when the
 * branch coordinates are known, a second marker at the branch. The coordinates are read from
 * static fields of ActivityDetailDelivery and ActivityRequestOrder when the map becomes ready, so
 * those fields must be filled in before this fragment is shown.
 */
package gbs.rizki.menuresto;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;

public class FrameDetailDeliveryMap extends Fragment implements OnMapReadyCallback {
    /**
     * Cached after the first lookup, so later onCreateView calls on the same fragment do not ask
     * for the map again.
     */
    MapFragment mapFragment;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View InflateView = inflater.inflate(R.layout.frame_detail_delivery_map, container, false);
        if (mapFragment == null) {
            // retrieve the MapFragment (while you can also retrieve the MapView from the MapFragment)
            mapFragment = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map);
            if (mapFragment == null) {
                Toast.makeText(ActivityDetailDelivery.ctx, "Sorry! unable to create maps",Toast.LENGTH_SHORT).show();
            } else {
                // onMapReady is called back asynchronously once the map is available, so all of
                // the camera and marker setup happens there and not here.
                mapFragment.getMapAsync(this);
            }
        }
        return InflateView;
    }

    @Override
    public void onMapReady(GoogleMap mMap) {
        // Zoom level 16 frames a view at street level around the customer.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(ActivityDetailDelivery.latitude,
                ActivityDetailDelivery.longitude), 16));
        Log.e("lat long",ActivityDetailDelivery.latitude+";"+ActivityDetailDelivery.longitude);
        mMap.addMarker(new MarkerOptions().
                position(new LatLng(ActivityDetailDelivery.latitude,ActivityDetailDelivery.longitude)).
                title("Customer").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        // The value 0.0 is treated as "not set", so the branch marker is left out when either
        // coordinate is exactly zero.
        if(ActivityRequestOrder.latitude_resto!=0.0&&ActivityRequestOrder.longitude_resto!=0.0) {
            mMap.addMarker(new MarkerOptions().
                    position(new LatLng(ActivityRequestOrder.latitude_resto,ActivityRequestOrder.longitude_resto)).
                    title(Login_Activity.nama_cabang).icon(BitmapDescriptorFactory.fromResource(com.reza.torrivo.R.drawable.ic_launcher)));
        }
    }

}
