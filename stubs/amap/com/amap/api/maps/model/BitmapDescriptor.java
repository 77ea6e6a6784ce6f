// Stand-in for AMap's marker icon: a bitmap, or a drawable resource that the map view decodes when it draws.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The drawable resource, when the icon was made with fromResource; else 0. */
    public int getResourceId() {
        return resourceId;
    }
}
