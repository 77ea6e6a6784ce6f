package com.tortera.Utils;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.v4.util.PersistenceUtil;

/**
 * Skin colours: the launch advert saves the skin type as "color_type"; type 2 shows the page in grey.
 */
public class ColorChangeUtils {

    /**
     * Shows view in grey when the saved skin type is colorType.
     */
    public static void checkViewColor(Context context, View view, int colorType) {
        if (String.valueOf(colorType).equals(PersistenceUtil.INSTANCE.getString("color_type", "0"))) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }
}
