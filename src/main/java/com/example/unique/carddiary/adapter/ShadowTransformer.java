package com.example.unique.carddiary.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

/**
 * Lifts the card in the middle of the pager: its elevation grows from the base elevation to
 * MAX_ELEVATION_FACTOR times it as the card scrolls into place.
 */
public class ShadowTransformer implements ViewPager.PageTransformer {

    private ViewPager mViewPager;
    private CardAdapter mAdapter;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mViewPager = viewPager;
        mAdapter = adapter;
    }

    @Override
    public void transformPage(View page, float position) {
        if (!(page instanceof CardView)) {
            return;
        }
        // With side padding the centred page sits at paddingLeft/clientWidth, not at 0.
        int clientWidth = mViewPager.getMeasuredWidth() - mViewPager.getPaddingLeft() - mViewPager.getPaddingRight();
        float offset = clientWidth > 0 ? (float) mViewPager.getPaddingLeft() / clientWidth : 0;
        float lift = 1 - Math.min(1, Math.abs(position - offset));
        float base = mAdapter.getBaseElevation();
        ((CardView) page).setCardElevation(base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * lift);
    }
}
