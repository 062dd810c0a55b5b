/*
 * Feeds a menu list in which each row shows its item's name and one of two drawables, chosen by
 * the item's selected state. setClick marks one position as selected, clears all the others, and
 * redraws, so each row decodes the bitmap matching its new state.
 */
package com.raltanor.usmart.us.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.usmart.us.R;
import com.raltanor.usmart.us.base.Menu_Item;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

@SuppressLint("NewApi")
/**
 * 主菜单适配器
 */
public class MenuAdapter extends BaseAdapter {

	private Activity mAct;
	private LayoutInflater mInflater;

	/**
	 * Held by reference, so setClick changes the state of the items in the caller's list.
	 */
	List<Menu_Item> menuItems = null;

	public MenuAdapter(Activity act, List<Menu_Item> data) {
		super();
		mAct = act;
		mInflater = LayoutInflater.from(act);
		menuItems = data;
	}

	/** 设置当前的对应的item */
	public void setClick(int position) {

		// In range, exactly the given position becomes true. A position outside the list leaves
		// every item false.
		for (int i = 0; i < menuItems.size(); i++) {
			if (i == position) {
				menuItems.get(i).setState(true);
			} else {
				menuItems.get(i).setState(false);
			}
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return menuItems.size();
	}

	@Override
	public Object getItem(int position) {
		return menuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.menu_item, null);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Menu_Item menu_Item = menuItems.get(position);

		Bitmap bitmap;
		// Decoded from resources on every bind, with no caching. If decoding returns null, the
		// image view keeps the bitmap it already showed, which for a recycled row comes from an
		// earlier item.
		if (menu_Item.isState()) {
			bitmap = BitmapFactory.decodeResource(mAct.getResources(),menu_Item.getDrawable_true());
		} else {
			bitmap = BitmapFactory.decodeResource(mAct.getResources(),menu_Item.getDrawable_false());
		}
		
		if (bitmap != null){
			holder.image_menu.setImageBitmap(bitmap);
		}
		
		holder.text_menu.setText(menu_Item.getName());
		return convertView;
	}

	/**
	 * Injected once per inflated row and reused through the view tag.
	 */
	class ViewHolder {
		@ViewInject(R.id.image_menu)
		ImageView image_menu;
		@ViewInject(R.id.text_menu)
		TextView text_menu;

		public ViewHolder(View v) {
			ViewUtils.inject(this, v);
		}
	}

}
