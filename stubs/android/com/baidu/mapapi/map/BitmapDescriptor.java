/* Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer that cannot be had here: the map keeps the status and the overlays it is given and draws nothing. */
package com.baidu.mapapi.map;

/** A picture for the map; nothing is drawn, so it holds none. */
public class BitmapDescriptor {
	BitmapDescriptor() {
	}
}
