/*
 * Reports a long click on a list item with its view, position and item, and returns a boolean.
 */
package com.dorvevel.risingvideo.base.ui.callback;

import android.view.View;

public interface ItemLongClickListener<T> {
    boolean onItemLongClick(View view, int position, T item);
}
