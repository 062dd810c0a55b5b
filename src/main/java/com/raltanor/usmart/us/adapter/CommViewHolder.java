/*
 * Pairs a row view with a cache of its child views. The constructor inflates the row and tags it
 * with the holder, get reads the tag back from recycled rows, and getView looks each id up only
 * once.
 */
package com.raltanor.usmart.us.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder for CommAdapter: keeps the row view and the views found in it by id.
 */
public class CommViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private View mConvertView;

	private CommViewHolder(Context context, ViewGroup parent, int layoutId) {
		// attachToRoot is false because the list adds the row itself; parent still supplies the
		// layout params.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/** Reuses the holder of a recycled row, or inflates a new row. */
	static CommViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new CommViewHolder(context, parent, layoutId);
		}
		return (CommViewHolder) convertView.getTag();
	}

	View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int id) {
		View view = mViews.get(id);
		// An id missing from the row caches null, so later calls search the row again.
		if (view == null) {
			view = mConvertView.findViewById(id);
			mViews.put(id, view);
		}
		// Unchecked: asking for the wrong view type fails with a ClassCastException where the
		// result is assigned.
		return (V) view;
	}

}
