package com.raltanor.usmart.us.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items one row of SwipeMenuListView shows beside it when swiped.
 */
public class SwipeMenu {
	private Context mContext;
	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
