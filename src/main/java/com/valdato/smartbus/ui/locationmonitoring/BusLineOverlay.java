/*
 * Draws a bus route on an AMap map. Each coordinate list in pathPoints becomes one polyline, and
 * each site in stationGroups becomes a station marker. The first non-empty group also gets start
 * and end markers. Callers construct it with both lists, may set color and width, then call
 * addToMap, and can call zoomToSpan to fit the camera. Every marker carries its SiteBean as the
 * attached object, which onMarkerClick reads back, and the polylines and markers lists collect
 * what addToMap put on the map.
 */
package com.valdato.smartbus.ui.locationmonitoring;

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
import com.apkfuns.logutils.LogUtils;
import com.valdato.smartbus.R;
import com.valdato.smartbus.entity.SiteBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * addToMap registers this same instance as the map's marker-click and info-window-click listener.
 */
public class BusLineOverlay implements AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener {

    private Context context;

    private AMap map;

    private BitmapDescriptor startIcon;
    private BitmapDescriptor stationIcon;
    private BitmapDescriptor endIcon;

    private List<Polyline> polylines = new ArrayList<Polyline>();
    private List<Marker> markers = new ArrayList<Marker>();
    /**
     * Replaced by the constructor argument; addToMap iterates it without a null check, so it must
     * be non-null by then.
     */
    private List<List<LatLng>> pathPoints = new ArrayList<>();
    private List<List<SiteBean>> stationGroups = new ArrayList<>();

    /**
     * Read only when addToMap builds polylines, so setLineColor and setLineWidth must be called
     * before addToMap to have any effect.
     */
    private int lineColor = Color.parseColor("#20A0FF");

    private float lineWidth = 10f;

    public BusLineOverlay(Context context, AMap map, List<List<LatLng>> pathPoints,List<List<SiteBean>> stationGroups) {
        this.context = context;
        this.map = map;
        this.pathPoints = pathPoints;
        this.stationGroups = stationGroups;
    }

    /**
     * Loads the resource again on every call and overwrites the field, so the field always holds
     * the most recently loaded descriptor.
     */
    private BitmapDescriptor loadStartIcon(){
        startIcon = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_busline_startstation);
        return startIcon;
    }

    private MarkerOptions createStartMarker(SiteBean site) {
        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(site.getLatitude(), site.getLongitude()))
                .title(site.getSiteName());
        // A 0.5/0.5 anchor centers the icon on the site's coordinate rather than hanging it above
        // the point.
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.icon(loadStartIcon());
        return markerOptions;
    }

    private BitmapDescriptor loadEndIcon(){
        endIcon = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_busline_endstation);
        return endIcon;
    }
    /**
     * lineDirect 1 picks one station icon; every other value, including 0 or negative, picks the
     * other.
     */
    private BitmapDescriptor loadStationIcon(int lineDirect){
        if (lineDirect == 1) {
            stationIcon = BitmapDescriptorFactory
                    .fromResource(R.mipmap.icon_busz_station);
        }else{
            stationIcon = BitmapDescriptorFactory
                    .fromResource(R.mipmap.icon_bus_station);
        }
        return stationIcon;
    }

    private MarkerOptions createEndMarker(SiteBean site) {
        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(site.getLatitude(), site.getLongitude()))
                .title(site.getSiteName());
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.icon(loadEndIcon());
        return markerOptions;
    }

    private MarkerOptions createStationMarker(SiteBean site) {
        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(site.getLatitude(), site.getLongitude()))
                .title(site.getSiteName());

        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.icon(loadStationIcon(site.getLineDirect()));
        return markerOptions;
    }

    public void addToMap(){

        // Installed before any marker is added so that every marker's info window is built by
        // InfoWinAdapter.
        map.setInfoWindowAdapter(new InfoWinAdapter(context));
        for (List<LatLng> line:pathPoints) {
            PolylineOptions polylineOptions = new PolylineOptions()
                    .color(getLineColor()).width(getLineWidth())
                    .lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
            polylineOptions.setPoints(line);
            Polyline polyline = map.addPolyline(polylineOptions);
            polylines.add(polyline);
        }

        // Every site in every group gets a station marker. The start and end markers are stacked
        // on the first and last site of the first non-empty group, so those sites carry two
        // markers. Example: groups [[], [A, B, C]] give station markers A, B, C, a start marker at
        // A and an end marker at C; isFirst stays true past the empty group.
        if (stationGroups != null && stationGroups.size() > 0 ) {
            // start and end markers are only added for the first non-empty group
            boolean isFirst = true;
            for (List<SiteBean> sites:stationGroups) {
                for (SiteBean site:sites) {
                    Marker marker =
                            map.addMarker(createStationMarker(site));
                    marker.setObject(site);
                    marker.setClickable(true);
                    markers.add(marker);
                    // Re-registering the same listener on each site only replaces it with itself,
                    // so the result equals a single registration.
                    map.setOnMarkerClickListener(this);
                    map.setOnInfoWindowClickListener(this);
                }
                if (isFirst && sites.size() > 0) {
                    Marker marker = map.addMarker(createStartMarker(sites.get(0)));
                    marker.setObject(sites.get(0));
                    marker.setClickable(true);
                    markers.add(marker);
                    map.setOnMarkerClickListener(this);
                    map.setOnInfoWindowClickListener(this);

                    Marker markerEnd =
                            map.addMarker(createEndMarker(sites.get(sites.size()-1)));
                    markerEnd.setObject(sites.get(sites.size()-1));
                    markerEnd.setClickable(true);
                    markers.add(markerEnd);
                    map.setOnMarkerClickListener(this);
                    map.setOnInfoWindowClickListener(this);

                    isFirst = false;
                }
            }
        }


    }
    /**
     * Tapping an info window closes it.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        marker.hideInfoWindow();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // The cast holds because every marker added in addToMap gets a SiteBean object. Returning
        // false leaves the map's default marker-click handling in place.
        SiteBean site = (SiteBean) marker.getObject();
        LogUtils.e(site.getSiteName());
        LogUtils.e(marker.getTitle());
        return false;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * Fits the camera to the route if any path point exists, otherwise to the station positions;
     * 50 is the padding passed to newLatLngBounds. Any Throwable is printed and swallowed, so on
     * failure the camera simply stays where it was.
     */
    public void zoomToSpan() {
        if (map == null) {
            return;
        }
        try {

            List<LatLng> points =
                    new ArrayList<LatLng>();
            if (pathPoints != null
                    && pathPoints.size() > 0) {
                for (List<LatLng> list:pathPoints) {
                    points.addAll(list);
                }
            }

            List<LatLng> stationList =
                    new ArrayList<LatLng>();
            if (stationGroups != null
                    && stationGroups.size() > 0) {
                Iterator<List<SiteBean>> iterator = stationGroups.iterator();
                while (iterator.hasNext()) {
                    for (SiteBean site1:iterator.next()){
                        LatLng latLng = new LatLng(site1.getLatitude(),site1.getLongitude());
                        stationList.add(latLng);
                    }
                }

            }

            // Path geometry wins over stations: stationList is only used when every path list is
            // empty.
            if (points.size() > 0) {
                map.moveCamera(
                        CameraUpdateFactory.newLatLngBounds(
                                buildBounds(points), 50));
            }else if (stationList.size()>0){
                map.moveCamera(
                        CameraUpdateFactory.newLatLngBounds(
                                buildBounds(stationList), 50));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Grows a bounds builder over each point; both callers in zoomToSpan pass only non-empty
     * lists.
     */
    private LatLngBounds buildBounds(List<LatLng> list) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (list == null) {
            return builder.build();
        }
        for (LatLng p : list) {
            builder.include(p);
        }
        return builder.build();
    }

    private float getLineWidth() {
        return lineWidth;
    }

    private int getLineColor() {
        return lineColor;
    }
}
