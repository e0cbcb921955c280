/*
 * Callback that receives the clicked view and its position when an item is clicked.
 */
package com.seltavik.mw.callback;

import android.view.View;

public interface ItemClickListener {

	void onItemClick(View v , int position);
}
