package com.torlavan.questions.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtil {

    /**
     * dp to pixels at the screen density, rounded to the nearest pixel.
     */
    public static int dipToPix(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
