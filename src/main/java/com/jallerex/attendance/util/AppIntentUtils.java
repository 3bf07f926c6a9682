/*
 * Builds intents for the system image crop screen.
 */
package com.jallerex.attendance.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class AppIntentUtils {

    /**
     * Asks the system crop screen for a square crop of uri, written as JPEG to output.
     */
    public static Intent getCropIntent(Uri uri, File output) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Lets the crop app read the source uri, which it may have no other access to.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Square 1:1 crop scaled to 300x300 px; scale allows a smaller image to be enlarged to
        // that size.
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        // The result is written to output instead of being returned as a bitmap inside the intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }
}
