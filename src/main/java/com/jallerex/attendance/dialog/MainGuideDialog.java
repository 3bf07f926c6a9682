/*
 * Shows a paged walkthrough of the supplied items in a ViewPager, with a fade transition and a row
 * of progress dots marking the current page. withItems has to be called before the dialog is first
 * shown, because onCreate hands itemList to the pager adapter. Each page selection calls
 * initProgressDot. That method creates one dot per page the first time, caches the dots in
 * viewSparseArray, and on later calls only switches which dot is activated. The dialog cannot be
 * cancelled; only the start button stores a setting and dismisses it.
 */
package com.jallerex.attendance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.MainGuidePagerAdapter;
import com.jallerex.attendance.bean.MainGuideItem;
import com.jallerex.attendance.transformer.FadeInPageTransformer;

import java.util.List;

/**
 * Main guide dialog
 *
 */
public class MainGuideDialog extends Dialog implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Page count, read from the adapter in onCreate; it bounds the dot loop, so it stays 0 until
     * the dialog has been created.
     */
    private int count;
    private List<MainGuideItem> itemList;

    /**
     * Dots keyed by page index, kept so each dot view is added to the container only once however
     * often the page changes.
     */
    private SparseArray<View> viewSparseArray = new SparseArray<>();
    private ViewGroup progressDotContainer;
    private int progressDotSize;
    private int progressDotMargin;

    public MainGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Returns this so it can be chained after the constructor; the list is only read later, in
     * onCreate.
     */
    public MainGuideDialog withItems(List<MainGuideItem> itemList) {
        this.itemList = itemList;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_guide);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        MainGuidePagerAdapter viewPagerAdapter = new MainGuidePagerAdapter(getContext(), itemList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setPageTransformer(false, new FadeInPageTransformer());
        findViewById(R.id.guide_start_btn).setOnClickListener(this);

        // Taken from the adapter rather than from itemList, so the number of dots always matches
        // the number of pages the pager shows.
        count = viewPagerAdapter.getCount();
        Resources resources = getContext().getResources();
        progressDotSize = resources.getDimensionPixelSize(R.dimen.progress_dot_size);
        progressDotMargin = resources.getDimensionPixelSize(R.dimen.progress_dot_margin);

        // The back key and outside touches cannot close the dialog; the start button is the only
        // way out.
        setCancelable(false);
        progressDotContainer = (ViewGroup) findViewById(R.id.progress_dot);
        // Marks the first page as active before any page-change event has arrived.
        initProgressDot(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_start_btn) {
            // Stores the "MainTourGuide" setting as true before closing the dialog.
            AppContext.getInstance().setBooleanApplicationSetting("MainTourGuide", true);
            dismiss();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        initProgressDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * For count 3 and index 1, the first call creates three sized, margined dots and activates
     * only dot 1. A later call with index 2 finds all three in the cache and just moves the
     * activated state.
     */
    private void initProgressDot(int index) {
        for (int i = 0; i < count; i++) {
            View v = viewSparseArray.get(i);
            if (v == null) {
                v = new View(getContext());
                v.setBackgroundResource(R.drawable.bg_progress_dot);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(progressDotSize, progressDotSize);
                layoutParams.setMargins(progressDotMargin, progressDotMargin, progressDotMargin, progressDotMargin);
                v.setLayoutParams(layoutParams);
                progressDotContainer.addView(v);
                viewSparseArray.put(i, v);
            }

            if (i == index) {
                v.setActivated(true);
            } else {
                v.setActivated(false);
            }
        }
    }

}
