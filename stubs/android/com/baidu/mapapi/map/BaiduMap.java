/* Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer that cannot be had here: the map keeps the status and the overlays it is given and draws nothing. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private LatLng target;
	private float zoom;
	private final List<Marker> overlays = new ArrayList<>();

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) target = update.target;
		if (update.zoom != null) zoom = update.zoom;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/** Nothing is drawn, so no marker is ever tapped. */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public void showInfoWindow(InfoWindow infoWindow) {
	}

	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(options.position);
		overlays.add(marker);
		return marker;
	}

	/** The centre the map was last moved to. */
	public LatLng getTarget() {
		return target;
	}

	public float getZoom() {
		return zoom;
	}

	public List<Marker> getOverlays() {
		return overlays;
	}
}
