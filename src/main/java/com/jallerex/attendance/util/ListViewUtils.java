/*
 * Attaches an empty-state view to a ListView and fills in its hint text and image. The image is a
 * local drawable, a remote icon loaded with Picasso, or hidden. The empty view must contain
 * no_data_text and no_data_image.
 */
package com.jallerex.attendance.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jallerex.attendance.R;

import org.apache.commons.lang3.StringUtils;

public class ListViewUtils {

    /**
     * Passes drawable id 0, so the private overload takes the URL branch.
     */
    public static void setEmptyView(ListView listView, View emptyView, String emptyHint, String iconUrl) {
        setEmptyView(listView, emptyView, emptyHint, 0, iconUrl);
    }

    public static void setEmptyView(ListView listView, View emptyView, String emptyHint, int emptyImage) {
        setEmptyView(listView, emptyView, emptyHint, emptyImage, null);
    }

    /**
     * Does nothing if either view is null. A positive drawable id wins over iconUrl, and a blank
     * hint shows the default empty-record string.
     */
    private static void setEmptyView(ListView listView, View emptyView, String emptyHint, int emptyImage, final String iconUrl) {
        if (emptyView != null && listView != null) {
            TextView emptyHintView = emptyView.findViewById(R.id.no_data_text);
            ImageView emptyImagesView = emptyView.findViewById(R.id.no_data_image);
            listView.setEmptyView(emptyView);
            // Resolved even when a drawable is given, but used only when emptyImage is 0 or less.
            String iconSRC = ImageUtils.getUrlWithHost(iconUrl);
            if (emptyImage > 0) {
                emptyImagesView.setVisibility(View.VISIBLE);
                emptyImagesView.setImageResource(emptyImage);
            } else {
                if (StringUtils.isNotBlank(iconSRC)) {
                    emptyImagesView.setVisibility(View.VISIBLE);
                    Picasso.get().load(iconSRC).into(emptyImagesView);
                } else {
                    emptyImagesView.setVisibility(View.GONE);
                }
            }
            if (StringUtils.isBlank(emptyHint)) {
                emptyHintView.setText(R.string.app_android_recordEmpty);
            } else {
                emptyHintView.setText(emptyHint);
            }
        }

    }
}
