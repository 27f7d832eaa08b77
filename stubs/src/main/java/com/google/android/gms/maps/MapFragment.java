/*
 * Stand-in for Google Maps (com.google.android.gms.maps.MapFragment), written from the app's
 * callers: a platform Fragment whose view draws the map's camera and markers as plain text. The
 * map is handed to getMapAsync callbacks on the main thread.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

public class MapFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View mapView;
    private final GoogleMap map = new GoogleMap(new Runnable() {
        @Override
        public void run() {
            if (mapView != null) {
                mapView.postInvalidate();
            }
        }
    });

    public MapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapSurface(inflater.getContext());
        return mapView;
    }

    @Override
    public void onDestroyView() {
        mapView = null;
        super.onDestroyView();
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    private final class MapSurface extends View {
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapSurface(Context context) {
            super(context);
            text.setColor(Color.DKGRAY);
            text.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
            setBackgroundColor(Color.rgb(229, 227, 223));
        }

        /**
         * Draws the camera's target and zoom, then one text line per marker with its title and
         * position, on a flat background; unlike Google Maps, no map tiles or marker icons are
         * drawn.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float line = text.getTextSize() * 1.4f;
            float y = line;
            CameraPosition camera = map.getCameraPosition();
            canvas.drawText("Map " + camera.target.latitude + ", " + camera.target.longitude
                    + " zoom " + camera.zoom, line / 2, y, text);
            for (Marker marker : map.getMarkers()) {
                y += line;
                String title = marker.getTitle() == null ? "" : marker.getTitle() + " ";
                canvas.drawText("\u25CF " + title + marker.getPosition().latitude + ", "
                        + marker.getPosition().longitude, line / 2, y, text);
            }
        }
    }
}
