/*
 * Contract for a card pager: base elevation, the card at each position, and the page count.
 */
package com.example.unique.carddiary.adapter;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 4;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
