/*
 * Shows a list of image URLs as full-screen, zoomable pages in a ViewPager, loading each one with
 * Picasso. Each position gets one PhotoView, kept in a map, so instantiateItem reuses the same
 * view whenever the pager returns to that page. destroyItem only clears the bitmap and leaves the
 * view attached. Tapping a photo closes the hosting Activity.
 */
package com.jallerex.attendance.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片浏览PagerAdapter
 *
 */
public class ImagePagerAdapter extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener {

    private Context context;
    private List<String> items;

    /**按position缓存PhotoView，避免重复创建**/
    private Map<Integer, PhotoView> photoViewHashMap = new HashMap<Integer, PhotoView>();

    /**
     * 图片浏览PagerAdapter
     */
    public ImagePagerAdapter(Context context, List<String> items) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if(items == null) items = new ArrayList<>();
        this.items = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	// The view stays in the container and in the map; only its bitmap is dropped, and
    	// instantiateItem loads it again later.
    	ImageView imageView = (ImageView) object;
    	imageView.invalidate();
    	imageView.setImageBitmap(null);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView;
        // The map is keyed by position, so a view built for position 3 is reused each time page 3
        // comes back. It is added to the container only on first creation, so it is never added
        // twice.
        if (photoViewHashMap.containsKey(position)) {
            photoView = photoViewHashMap.get(position);
        } else {
            photoView = new PhotoView(context);
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            photoView.setOnPhotoTapListener(this);
            container.addView(photoView);
            photoViewHashMap.put(Integer.valueOf(position), photoView);
        }
        // This load runs on every instantiate, including reused views, because destroyItem cleared
        // their image.
        Picasso.get().load(items.get(position)).into(photoView);
        return photoView;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

	@Override
	public void onPhotoTap(View view, float x, float y) {
		// The tap is ignored unless the context is an Activity.
		if(context instanceof Activity){
			((Activity)context).finish();
		}
	}
}
