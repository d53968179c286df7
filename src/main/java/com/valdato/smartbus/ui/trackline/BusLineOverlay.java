/*
 * Draws one bus route on an AMap map as a polyline through the route points, with start and end
 * markers, then adds a clickable marker for each stop whose icon depends on that stop's direction.
 * The constructor only stores the context, map and lists, and nothing appears on the map until
 * addToMap runs. setLineColor and setLineWidth therefore take effect only when called before
 * addToMap. addToMap also installs an InfoWinAdapter and makes this object the map's marker and
 * info-window click listener, so tapping a marker opens its info window and tapping that window
 * closes it. zoomToSpan fits the camera to the route, or to the stops when there are no route
 * points.
 */
package com.valdato.smartbus.ui.trackline;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.valdato.smartbus.R;
import com.valdato.smartbus.entity.SiteBean;
import com.valdato.smartbus.ui.locationmonitoring.InfoWinAdapter;

import java.util.ArrayList;
import java.util.List;

public class BusLineOverlay implements AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener {
    private AMap map;
    private List<Polyline> polylines = new ArrayList<>();
    private List<Marker> stationMarkers = new ArrayList<>();
    private List<LatLng> points = new ArrayList<>();
    private List<SiteBean> sites = new ArrayList<>();
    private int lineColor = Color.parseColor("#20A0FF");
    private float lineWidth = 10;
    private BitmapDescriptor stationIcon;
    /**
     * Set from the first stop's getLineDirect value while addToMap adds stop markers.
     */
    private int lineDirection = 1;//线路方向
    private BitmapDescriptor endIcon;
    private BitmapDescriptor startIcon;
    private Context context;

    public BusLineOverlay(Context context, AMap map, List<LatLng> points, List<SiteBean> sites) {
        this.context = context;
        this.map = map;
        this.points = points;
        this.sites = sites;
    }

    /**
     * Centres the marker on the stop's own coordinates and titles it with the stop name;
     * getStationIcon picks the icon from the stop's direction.
     */
    private MarkerOptions buildStationOptions(SiteBean siteBean) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions
                .position(new LatLng(siteBean.getLatitude(), siteBean.getLongitude()))
                .title(siteBean.getSiteName());
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.icon(getStationIcon(siteBean.getLineDirect()));
        return markerOptions;
    }

    private float getLineWidth() {
        return lineWidth;
    }

    /**
     * Each call loads the resource again and overwrites the endIcon field; createStartIcon does
     * the same for startIcon.
     */
    private BitmapDescriptor createEndIcon() {
        endIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_busline_endstation);
        return endIcon;
    }

    private BitmapDescriptor createStartIcon() {
        startIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_busline_startstation);
        return startIcon;
    }


    public void addToMap() {
        // The adapter is set before any marker exists, so every info window opened later on this
        // map uses it.
        map.setInfoWindowAdapter(new InfoWinAdapter(context));
        //绘制线路
        if (points != null && points.size() > 0) {
            // The route line and both terminal markers need at least one point; with a single
            // point, the start and end markers sit on the same spot.
            PolylineOptions polylineOptions = new PolylineOptions().color(getLineColor()).width(getLineWidth())
                    .lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
            polylineOptions.setPoints(points);
            polylines.add(map.addPolyline(polylineOptions));
            //起点
            LatLng startLatLng = points.get(0);
            MarkerOptions startMarkerOption = new MarkerOptions().position(startLatLng);
            startMarkerOption.anchor(0.5f, 0.5f);
            startMarkerOption.icon(createStartIcon());
            // Terminal markers show no info window, and zIndex 1 draws them over stop markers,
            // which set no zIndex. They are not kept in any list.
            startMarkerOption.infoWindowEnable(false);
            startMarkerOption.zIndex(1f);
            map.addMarker(startMarkerOption);
            //终点
            LatLng endLatLng = points.get(points.size() - 1);
            MarkerOptions endMarkerOption = new MarkerOptions().position(endLatLng);
            endMarkerOption.anchor(0.5f, 0.5f);
            endMarkerOption.icon(createEndIcon());
            endMarkerOption.infoWindowEnable(false);
            endMarkerOption.zIndex(1f);
            map.addMarker(endMarkerOption);

        }
        //绘制站点
        if (sites != null && sites.size() > 0) {
            for (int i = 0; i < sites.size(); i++) {
                if (i == 0) {
                    lineDirection = sites.get(i).getLineDirect();
                }
                // Each stop marker carries its SiteBean through setObject so onMarkerClick can
                // read it back, and it is kept in stationMarkers.
                Marker stationMarker = map.addMarker(buildStationOptions(sites.get(i)));
                stationMarker.setObject(sites.get(i));
                stationMarker.setClickable(true);
                stationMarkers.add(stationMarker);
            }
        }
        // These calls replace any listeners already set on the map, so this overlay now receives
        // clicks on every marker, including ones it did not add.
        map.setOnMarkerClickListener(this);
        map.setOnInfoWindowClickListener(this);
    }





    @Override
    public void onInfoWindowClick(Marker marker) {
        marker.hideInfoWindow();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Start and end markers have no SiteBean attached, so for them this cast reads null.
        SiteBean siteBean = (SiteBean) marker.getObject();
        marker.showInfoWindow();
        // Returning true marks the click as handled; the info window is opened by the explicit
        // showInfoWindow call above.
        return true;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    private BitmapDescriptor getStationIcon(int direction) {
        // Direction 1 selects icon_bus_station, and any other value selects icon_busz_station. The
        // icon is reloaded on each call and stored in stationIcon.
        if (direction == 1) {
            stationIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_bus_station);
        } else {
            stationIcon = BitmapDescriptorFactory.fromResource(R.mipmap.icon_busz_station);
        }
        return stationIcon;
    }

    private int getLineColor() {
        return lineColor;
    }

    public void zoomToSpan() {
        if (map == null) {
            return;
        }
        try {
            // Route points take priority. Stops are used only when there are no points, and with
            // neither the camera is not moved. 50 is the edge padding passed to newLatLngBounds.
            if (points != null && points.size() > 0) {
                LatLngBounds bounds = buildBounds(points);
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
            } else if (sites != null && sites.size() > 0) {
                List<LatLng> latLngStations = new ArrayList<>();
                for (SiteBean bean : sites) {
                    latLngStations.add(new LatLng(bean.getLatitude(), bean.getLongitude()));
                }
                LatLngBounds bounds = buildBounds(latLngStations);
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    /**
     * Widens a bounds builder to include every point. zoomToSpan only passes non-empty lists.
     */
    private LatLngBounds buildBounds(List<LatLng> list) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        if (list == null) {
            return b.build();
        }
        for (LatLng d : list) {
            b.include(d);
        }
        return b.build();
    }
}
