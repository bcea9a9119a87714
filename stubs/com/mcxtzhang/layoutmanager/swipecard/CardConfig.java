/*
 * Stand-in for com.mcxtzhang.layoutmanager.swipecard.CardConfig (swipecard layout manager, not on
 * Maven Central): how many cards OverLayCardLayoutManager stacks, and how much smaller and lower
 * each card under the top one is drawn. initConfig works out the pixel offset for the screen.
 */
package com.mcxtzhang.layoutmanager.swipecard;

import android.content.Context;
import android.util.TypedValue;

public class CardConfig {
    /** Cards laid out at once; the first adapter item is on top. */
    public static int MAX_SHOW_COUNT = 4;
    /** Each card below the top one is this fraction smaller than the card above it. */
    public static float SCALE_GAP = 0.05f;
    /** Each card below the top one is moved this many pixels lower than the card above it. */
    public static int TRANS_Y_GAP;

    public static void initConfig(Context context) {
        TRANS_Y_GAP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
    }
}
