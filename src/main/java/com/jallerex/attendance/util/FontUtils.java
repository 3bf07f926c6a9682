/*
 * Loads the Akrobat font from the app's assets folder as a Typeface.
 */
package com.jallerex.attendance.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {

    public static Typeface getLocusKmTypeFace(Context context) {
        //必须把字体文件放进assets文件夹
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Akrobat-Regular.otf");
        return typeFace;
    }
}
