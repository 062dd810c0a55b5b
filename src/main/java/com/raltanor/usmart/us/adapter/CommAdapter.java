/*
 * Base adapter for list views. getView gets a recycled or new row through CommViewHolder and hands
 * it to the subclass's convert, together with the item at that position.
 */
package com.raltanor.usmart.us.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list kept by reference: each row is inflated from layoutId and filled by
 * convert.
 */
public abstract class CommAdapter<T> extends BaseAdapter {

	protected Context mContext;
	/**
	 * Kept by reference, so changes to this list, or to the one getData returns, show up after
	 * notifyDataSetChanged.
	 */
	protected List<T> mDatas;
	protected int mLayoutId;

	public CommAdapter(Context context, List<T> datas, int layoutId) {
		mContext = context;
		mDatas = datas;
		mLayoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when rows are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommViewHolder holder = CommViewHolder.get(mContext, convertView, parent, mLayoutId);
		convert(holder, position, getItem(position));
		return holder.getConvertView();
	}

	public List<T> getData() {
		return mDatas;
	}

	public abstract void convert(CommViewHolder helper, int position, T item);

}
