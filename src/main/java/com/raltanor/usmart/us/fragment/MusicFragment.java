/*
 * A music player screen that plays no audio itself: it sends broadcast intents for start, pause,
 * next, previous and mode, and listens for broadcasts that report play state, current track,
 * progress and mode. The receiver stores these reports in fields; the button icon and the list
 * highlight change through a Handler, while the mode icon is set inside the receiver. Tracks come
 * from MusicLoader through the content resolver and are shown by MusicAdapter, which highlights
 * the current track. onResume sends a get.start broadcast to ask for the current state, and the
 * fragment keeps its instance so the fields outlive a configuration change.
 */
package com.raltanor.usmart.us.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.usmart.us.MainFragment_Activity;
import com.raltanor.usmart.us.R;
import com.raltanor.usmart.us.base.FormatHelper;
import com.raltanor.usmart.us.base.MusicLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class MusicFragment extends Fragment {

	@ViewInject(R.id.music_listview)
	public ListView music_listview;

	@ViewInject(R.id.btn_previous)
	public ImageButton btn_previous;

	@ViewInject(R.id.btn_play_stop)
	public ImageButton btn_play_stop;

	@ViewInject(R.id.btn_next)
	public ImageButton btn_next;

	@ViewInject(R.id.btn_menu)
	public ImageButton btn_menu;
	
	@ViewInject(R.id.btn_mode)
	public ImageButton btn_mode;

	View view;
	/**
	 * Play mode, cycling 0 to 3; each value has its own icon. It starts at 3 until a Mode
	 * broadcast or a tap changes it.
	 */
	int mode = 3;
	/**
	 * One field reused for every outgoing broadcast.
	 */
	Intent intent = null;

	/**
	 * Index into musicList of the reported track; start requests send it as "position".
	 */
	int currentMusic;
	/**
	 * Last reported progress above zero; start requests send it as "progress".
	 */
	int currentPosition;
	private static final int STATE = 101;
	private static final int VIEW_STATE = 102;

	/**
	 * Created on the thread that builds the fragment, so handleMessage changes the views on that
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case STATE:
				if (music_state == true) {
					btn_play_stop.setBackground(getResources().getDrawable(R.drawable.paly));
				} else {
					btn_play_stop.setBackground(getResources().getDrawable(R.drawable.stop));
				}
				break;

			case VIEW_STATE:
				// Moves the highlight to the reported track and redraws the list.
				adapter.setmSelected(currentMusic);
				break;
			}
		};
	};

	public MusicFragment() {
		// The fields are kept across recreation while the view is rebuilt, so the receiver is
		// registered again for each new view.
		setRetainInstance(true);
	}

	/**
	 * play() sends pause when this is true and start when it is false.
	 */
	boolean music_state = false;
	public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Each incoming action uses its own action string as the extra key.
			if (intent.getAction().equals("com.example.easymusic.state")) {
				music_state = intent.getBooleanExtra("com.example.easymusic.state", false);
				LogUtils.e("\ufffd\ufffd\ufffd\u0575\ufffd\ufffd\ufffd\ufffd\ufffd\u05f4\u032c:" + music_state);
				handler.sendEmptyMessage(STATE);
			}

			else if (intent.getAction().equals("com.example.easymusic.listview.state")) {
				currentMusic = intent.getIntExtra("com.example.easymusic.listview.state", 0);
				LogUtils.e("\ufffd\ufffd\ufffd\u0575\ufffd\ufffd\ufffd\ufffd\u0175\u06bc\ufffd\ufffd\ufffd:" + currentMusic);
				handler.sendEmptyMessage(VIEW_STATE);

			} else if (intent.getAction().equals("com.example.nature.UPDATE_PROGRESS")) {

				int currentTime = intent.getIntExtra("com.example.nature.UPDATE_PROGRESS", 0);
				// A zero or missing value keeps the old position; only a list tap sets it back to
				// 0.
				if (currentTime > 0) {
					currentPosition = currentTime;
				}
			} else if (intent.getAction().equals("com.example.easymusic.Mode")) {
				// The reported mode replaces the local one; a value outside 0 to 3 leaves the icon
				// as it was.
				mode = intent.getIntExtra("com.example.easymusic.Mode", 0);
				if (mode == 0) {

					btn_mode.setBackground(getResources().getDrawable(R.drawable.cyle_one));
				} else if (mode == 1) {
					btn_mode.setBackground(getResources().getDrawable(R.drawable.cycle));
				} else if (mode == 2) {
					btn_mode.setBackground(getResources().getDrawable(R.drawable.random));
				} else if (mode == 3) {
					btn_mode.setBackground(getResources().getDrawable(R.drawable.abc));
				}

			}
		}
	};

	private List<MusicLoader.MusicInfo> musicList;
	MusicAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fargment_music, null);
		// Fills the @ViewInject fields and binds @OnClick, so it must run before music_listview is
		// used.
		ViewUtils.inject(this, view);
		addBroadcastReceiver();
		MusicLoader musicLoader = MusicLoader.instance(getActivity().getContentResolver());
		musicList = musicLoader.getMusicList();
		adapter = new MusicAdapter();
		music_listview.setAdapter(adapter);
		music_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a row starts that track from progress 0.
				currentMusic = position;
				currentPosition = 0;
				intent = new Intent("com.example.easymusic.control.start");
				intent.putExtra("position", currentMusic);
				intent.putExtra("progress", currentPosition);
				getActivity().sendBroadcast(intent);
			}
		});

		return view;
	}

	@OnClick({ R.id.btn_menu, R.id.btn_previous, R.id.btn_play_stop, R.id.btn_next,R.id.btn_mode })
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_menu:
			((MainFragment_Activity) getActivity()).toggle();
			break;
		case R.id.btn_mode:
			
			// Steps the mode with wraparound, for example 3 becomes 0 and 0 becomes 1, and then
			// broadcasts the new value.
			mode++;
			if (mode > 3) {
				mode = 0;
			}
			if (mode == 0) {
				btn_mode.setBackground(getResources().getDrawable(R.drawable.cyle_one));
			} else if (mode == 1) {
				btn_mode.setBackground(getResources().getDrawable(R.drawable.cycle));
			} else if (mode == 2) {
				btn_mode.setBackground(getResources().getDrawable(R.drawable.random));
			} else if (mode == 3) {
				btn_mode.setBackground(getResources().getDrawable(R.drawable.abc));
			}
			intent = new Intent("com.example.easymusic.control.mode");
			intent.putExtra("com.example.easymusic.control.mode", mode);
			getActivity().sendBroadcast(intent);
		
			break;
		case R.id.btn_previous:
			intent = new Intent("com.example.easymusic.control.previous");
			getActivity().sendBroadcast(intent);
			break;
		case R.id.btn_play_stop:

			// Uses the last reported state to decide between pause and start.
			play(currentMusic);
			break;
		case R.id.btn_next:
			intent = new Intent("com.example.easymusic.control.next");
			getActivity().sendBroadcast(intent);
			break;
		}
	}

	@Override
	public void onResume() {

		super.onResume();
		// Asks for the current state so the icons and highlight are correct when the screen comes
		// back.
		intent = new Intent("com.example.easymusic.control.get.start");
		getActivity().sendBroadcast(intent);
	}

	/**
	 * With music_state false, it resumes currentMusic from currentPosition.
	 */
	private void play(int position) {
		if (music_state) {
			intent = new Intent("com.example.easymusic.control.pause");
			getActivity().sendBroadcast(intent);
		} else {
			intent = new Intent("com.example.easymusic.control.start");
			intent.putExtra("position", currentMusic);
			intent.putExtra("progress", currentPosition);
			getActivity().sendBroadcast(intent);
		}
	}

	public void addBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.easymusic.Mode");
		filter.addAction("com.example.easymusic.state");
		filter.addAction("com.example.easymusic.listview.state");
		filter.addAction("com.example.nature.UPDATE_PROGRESS");
		// Registered on the host activity with each view, and unregistered in onDestroyView.
		getActivity().registerReceiver(mReceiver, filter);

	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		// Pairs with the registration in addBroadcastReceiver.
		getActivity().unregisterReceiver(mReceiver);
	}

	/**
	 * Reads the fragment's musicList directly.
	 */
	class MusicAdapter extends BaseAdapter {

		/**
		 * -1 means no row is highlighted.
		 */
		private int mSelected = -1;

		@Override
		public int getCount() {
			return musicList.size();
		}

		@Override
		public Object getItem(int position) {
			return musicList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return musicList.get(position).getId();
		}

		public int getmSelected() {
			return mSelected;
		}

		public void setmSelected(int mSelected) {
			this.mSelected = mSelected;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			// A row view is inflated only when there is none to reuse; its ViewHolder rides in the
			// tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.music_item, null);
				ImageView pImageView = (ImageView) convertView.findViewById(R.id.albumPhoto);
				TextView pTitle = (TextView) convertView.findViewById(R.id.title);
				TextView pDuration = (TextView) convertView.findViewById(R.id.duration);
				TextView pArtist = (TextView) convertView.findViewById(R.id.artist);
				RelativeLayout mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
				viewHolder = new ViewHolder(mRelativeLayout, pImageView, pTitle, pDuration, pArtist);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.imageView.setImageResource(R.drawable.music);
			viewHolder.title.setText(musicList.get(position).getTitle());
			viewHolder.duration.setText(FormatHelper.formatDuration(musicList.get(position).getDuration()));
			viewHolder.artist.setText(musicList.get(position).getArtist());
			LogUtils.e("position :" + position + "---mSelected:" + mSelected);
			// Every row gets a background set because recycled views keep the old one; only the
			// selected index turns gray.
			if (mSelected >= 0 && position == mSelected) {
				convertView.setBackgroundColor(MusicFragment.this.getResources().getColor(R.color.gray));
			} else {
				convertView.setBackgroundColor(MusicFragment.this.getResources().getColor(R.color.white));
			}
			return convertView;
		}

	}

	class ViewHolder {
		RelativeLayout relativeLayout;
		ImageView imageView;
		TextView title;
		TextView duration;
		TextView artist;

		public ViewHolder(RelativeLayout mRelativeLayout, ImageView pImageView, TextView pTitle, TextView pDuration, TextView pArtist) {
			super();
			this.relativeLayout = mRelativeLayout;
			this.imageView = pImageView;
			this.title = pTitle;
			this.duration = pDuration;
			this.artist = pArtist;
		}

	}
}
