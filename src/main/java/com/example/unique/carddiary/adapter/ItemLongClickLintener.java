/*
 * Callback for a long-pressed list item, given its data and position.
 */
package com.example.unique.carddiary.adapter;

/**
 * 长按事件
 */

public interface ItemLongClickLintener {
    void onItemLongClicked(Object data,int position);
}
