/*
 * Pages through a fixed list of image resource ids for a welcome guide, inflating main_guide_image
 * for each page and loading the id into its ImageView with Picasso.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBasePagerAdapter;

import java.util.Arrays;

/**
 * 欢迎页ViewPager的适配器
 */
public class WelcomeGuidePagerAdapter extends AbstractBasePagerAdapter<Integer> {

    public WelcomeGuidePagerAdapter(Context context, Integer... ids) {
        super(context, Arrays.asList(ids), R.layout.main_guide_image);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // When a page is removed its image is dropped by clearing the ImageView's bitmap. This
        // runs only when the object passed back is a View; otherwise nothing happens.
        if (object instanceof View) {
            View view = (View) object;
            view.invalidate();

            ImageView img = view.findViewById(R.id.guide_image);
            img.setImageBitmap(null);
        }
    }

    @Override
    public void initView(ViewGroup container, int position, View view) {
        ImageView img = view.findViewById(R.id.guide_image);
        Picasso.get()
                .load(getItem(position))
                .into(img);
    }
}
