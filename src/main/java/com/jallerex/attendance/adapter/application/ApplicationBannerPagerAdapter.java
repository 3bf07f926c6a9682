/*
 * Shows one banner page per ApplicationSide item. The base pager adapter inflates
 * layout_application_banner for each page and passes it to initView, which loads the item's image
 * through Picasso and tags the page with its item. When the pager removes a page, destroyItem
 * clears that page's image.
 */
package com.jallerex.attendance.adapter.application;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBasePagerAdapter;
import com.jallerex.attendance.bean.application.ApplicationSide;
import com.jallerex.attendance.util.ImageUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ApplicationBannerPagerAdapter extends AbstractBasePagerAdapter<ApplicationSide> {

    public ApplicationBannerPagerAdapter(Context context, List<ApplicationSide> applicationSides) {
        super(context, applicationSides, R.layout.layout_application_banner);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            View contentView = (View) object;
            contentView.invalidate();
            ImageView imageView = contentView.findViewById(R.id.image);
            // Dropping the bitmap reference lets the removed page's image memory be reclaimed; any
            // view other than a View object is ignored.
            imageView.setImageBitmap(null); // 显式回收图片
        }
    }

    @Override
    public void initView(ViewGroup container, final int position, View contentView) {
        ImageView imageView = contentView.findViewById(R.id.image);

        ApplicationSide side = getItem(position);
        if (side == null) {
            return;
        }
        // The stored image path is expanded to a full URL first; a blank result skips the Picasso
        // request entirely.
        String url = ImageUtils.getUrlWithHost(side.getImage());
        if (StringUtils.isNotBlank(url)) {
            Picasso.get().load(url).into(imageView);
        }

        // The tag holds the whole item, so code that has only the page view can recover which
        // banner it shows.
        contentView.setTag(side);

    }

}
