/*
 * Binds each bulletin to a list row showing a cover image, title, signature and creation date, and
 * stores the bulletin's detail URL on the row's holder. The cover URL is first passed through
 * ImageUtils.getUrlWithHost, and Picasso then loads it, with a fixed drawable shown when there is
 * no URL or the load fails.
 */
package com.jallerex.attendance.adapter.bulletin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.Bulletin;
import com.jallerex.attendance.util.ImageUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BulletinAdapter extends AbstractBaseAdapter<Bulletin> {
    public BulletinAdapter(Context context, List<Bulletin> bulletins) {
        super(context, bulletins);
    }

    @Override
    protected Integer getItemLayoutId(int position) {
        return R.layout.list_item_bulletin;
    }

    @Override
    protected void initView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
        final Bulletin bulletin = getItem(position);
        ImageView iconImg = (ImageView) viewHolder.findViewById(R.id.icon);
        TextView titleText = (TextView) viewHolder.findViewById(R.id.title_text);
        TextView nameText = (TextView) viewHolder.findViewById(R.id.name_text);
        TextView dateText = (TextView) viewHolder.findViewById(R.id.date_text);

        String coverUrl = bulletin.getCoverUrl();
        coverUrl = ImageUtils.getUrlWithHost(coverUrl);
        // The check runs on the result of getUrlWithHost, not on the raw cover URL.
        if(StringUtils.isNotBlank(coverUrl)) {
            Picasso.get().load(coverUrl).error(R.drawable.ic_bulletin_empty).into(iconImg);
        } else {
            // Rows are recycled, so an earlier Picasso load may still be pending for this
            // ImageView; cancelling it stops that load from replacing the placeholder set next.
            Picasso.get().cancelRequest(iconImg);
            iconImg.setImageResource(R.drawable.ic_bulletin_empty);
        }

        // Blank values skip setText, so the view keeps the text it already shows.
        String title = bulletin.getTitle();
        if(StringUtils.isNotBlank(title)) {
            titleText.setText(title);
        }

        String signature = bulletin.getSignature();
        if(StringUtils.isNotBlank(signature)) {
            nameText.setText(signature);
        }

        String gmtCreateDate = bulletin.getGmtCreateDate();
        if(StringUtils.isNotBlank(gmtCreateDate)) {
            dateText.setText(gmtCreateDate);
        }

        // Holds the detail URL rather than the bulletin, so code that reads this holder gets a
        // string.
        viewHolder.setData(bulletin.getDetailUrl());
    }
}
