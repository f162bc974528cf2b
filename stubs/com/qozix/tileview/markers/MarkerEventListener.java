// Stand-in for qozix TileView (com.qozix.tileview): not served by Maven Central.
package com.qozix.tileview.markers;

import android.view.View;

public interface MarkerEventListener {
    /** @param x the tap's x in the view, @param y its y */
    void onMarkerTap(View marker, int x, int y);
}
