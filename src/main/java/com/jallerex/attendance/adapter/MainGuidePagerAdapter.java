/*
 * Pages through guide images. Each page is inflated from main_guide_image, and its image is placed
 * by the item's x and y as top and left margins, then loaded by Picasso from a resource id. Pages
 * are cached per position in a SparseArray and added to the container only once. destroyItem only
 * clears the image, and instantiateItem reloads it when the page returns.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.jallerex.attendance.R;
import com.jallerex.attendance.bean.MainGuideItem;

import java.util.List;

/**
 * 主界面引导图PagerAdapter
 *
 */
public class MainGuidePagerAdapter extends PagerAdapter {

    private Context context;
    private List<MainGuideItem> itemList;
    private SparseArray<View> viewSparse = new SparseArray<>();

    public MainGuidePagerAdapter(Context context, List<MainGuideItem> itemList) {
        this.context = context;
		this.itemList = itemList;
    }

	@Override
	public int getCount() {
		// A null list gives zero pages. instantiateItem still calls itemList.get, so it relies on
		// the pager asking for no pages in that case.
		return itemList == null ? 0 : itemList.size();
	}

	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View)object;
		view.invalidate();
		ImageView image = (ImageView)view.findViewById(R.id.guide_image);
		// The page stays attached and cached; only the image is released.
		image.setImageBitmap(null);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
		View view = viewSparse.get(position);
		if(view == null){
			// The view is inflated with no parent and added by hand once, on first creation.
			view = LayoutInflater.from(context).inflate(R.layout.main_guide_image, null);
			container.addView(view);
			viewSparse.put(position, view);
		}

		ImageView image = (ImageView)view.findViewById(R.id.guide_image);
		// New params are built on each bind, so the margins always come from the current item
		// rather than a previous one.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		MainGuideItem item = itemList.get(position);
		// For a null item the margins and image are left as they were.
		if(item != null){
			// Margins are in pixels. For example, x=40 and y=120 place the image 40 px from the
			// left and 120 px from the top.
			params.setMargins(item.getX(), item.getY(), 0, 0);
			image.setLayoutParams(params);
			Picasso.get().load(item.getResId()).into(image);
		}
        return view;
    }

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
