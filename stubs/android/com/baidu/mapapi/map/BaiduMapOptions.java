/* Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer that cannot be had here: the map keeps the status and the overlays it is given and draws nothing. */
package com.baidu.mapapi.map;

public class BaiduMapOptions {
	public BaiduMapOptions scaleControlEnabled(boolean enabled) {
		return this;
	}

	public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
		return this;
	}
}
