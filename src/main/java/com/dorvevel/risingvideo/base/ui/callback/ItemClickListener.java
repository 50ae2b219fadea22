/*
 * Reports a click on a list item with its view, position and item.
 */
package com.dorvevel.risingvideo.base.ui.callback;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(View view , int position, T item);
}
