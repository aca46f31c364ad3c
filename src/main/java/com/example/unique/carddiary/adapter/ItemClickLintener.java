/*
 * Callback for a tapped list item, given its data and adapter position.
 */
package com.example.unique.carddiary.adapter;

/**
 *
 * 点击事件
 */

public interface ItemClickLintener {
    void onItemClicked(Object data,int position);
}
