/* Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer that cannot be had here: the map keeps the status and the overlays it is given and draws nothing. */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor();
	}

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor();
	}
}
