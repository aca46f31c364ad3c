/*
 * Serves twelve CardMonthFragment pages, one per month of the current year. Each page gets its
 * month as a formatted date string in its arguments. The list mFragments backs getItem, getCount
 * and getCardViewAt. instantiateItem keeps each list slot pointing at the fragment the pager
 * actually shows, so card lookups reach the live page.
 */
package com.example.unique.carddiary.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;

import com.example.unique.carddiary.fragment.CardMonthFragment;
import com.example.unique.carddiary.utils.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CardFragmentPagerAdapter extends FragmentStatePagerAdapter implements CardAdapter {

    private List<CardMonthFragment> mFragments;
    private float mBaseElevation;

    public CardFragmentPagerAdapter(FragmentManager fm, float baseElevation) {
        super(fm);
        mFragments = new ArrayList<>();
        mBaseElevation = baseElevation;
        // Builds one page per month index 0 to 11. Each page starts from the first day of the
        // current month, so setting the month never rolls over into the next one.
        for (int i = 0; i < 12; i++) {
            CardMonthFragment cardMonthFragment = new CardMonthFragment();
            // getInstance starts at the current date, so every page falls in the current year; for
            // example, i = 1 gives the first of February.
            Calendar month = Calendar.getInstance();
            month.set(Calendar.DAY_OF_MONTH, 1);
            month.set(Calendar.MONTH  , i);
            Bundle bundle = new Bundle();
            // Each page receives its month under the Constants.Date argument key.
            bundle.putString(Constants.Date, Constants.time2StringDate(month.getTimeInMillis()));
            cardMonthFragment.setArguments(bundle);
            addCardFragment(cardMonthFragment);
        }
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {

        // Reads the card from the fragment now stored at this position, which instantiateItem
        // keeps current.
        return mFragments.get(position).getCardView();
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The state adapter may return a fragment restored from saved state instead of the one
        // from getItem. Storing it here keeps getCardViewAt from reaching an unattached instance.
        // The cast holds because getItem only ever supplies CardMonthFragment pages.
        Object fragment = super.instantiateItem(container, position);
        mFragments.set(position, (CardMonthFragment) fragment);
        return fragment;
    }

    public void addCardFragment(CardMonthFragment fragment) {
        // Appends a page, so getCount grows by one.
        mFragments.add(fragment);
    }
}
