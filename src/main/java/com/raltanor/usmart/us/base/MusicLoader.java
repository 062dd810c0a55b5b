/*
 * Holds one shared loader whose static ContentResolver is replaced on every instance call.
 * getMusicList runs a MediaStore query with the projection and the music-only selection, and turns
 * each row into a MusicInfo.
 */
package com.raltanor.usmart.us.base;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's songs from the MediaStore. Each call of getMusicList queries again, so the
 * list follows the songs on the phone.
 */
public class MusicLoader {

	private static MusicLoader musicLoader;
	private static ContentResolver contentResolver;

	private static final String[] projection = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA };
	// Only rows the MediaStore marks as music, so ringtones and recordings are left out.
	private static final String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";

	private MusicLoader() {
	}

	/**
	 * Not synchronized; the resolver passed last is the one every holder of the loader uses.
	 */
	public static MusicLoader instance(ContentResolver pContentResolver) {
		if (musicLoader == null) {
			musicLoader = new MusicLoader();
		}
		// Replaced even when the loader already exists.
		contentResolver = pContentResolver;
		return musicLoader;
	}

	/**
	 * The songs sorted by title. An unreadable MediaStore gives an empty list.
	 */
	public List<MusicInfo> getMusicList() {
		List<MusicInfo> musicList = new ArrayList<MusicInfo>();
		// query may return null, which the check below turns into an empty list.
		Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null,
				MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column indexes are looked up by projection name on every row.
				long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
				String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
				String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
				int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
				String url = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
				musicList.add(new MusicInfo(id, title, artist, duration, url));
			}
			cursor.close();
		}
		return musicList;
	}

	/**
	 * One song. duration is in milliseconds and url is the path of its file.
	 */
	public static class MusicInfo {
		/**
		 * Fields are set once in the constructor and have no setters.
		 */
		private long id;
		private String title;
		private String artist;
		private int duration;
		private String url;

		public MusicInfo(long id, String title, String artist, int duration, String url) {
			this.id = id;
			this.title = title;
			this.artist = artist;
			this.duration = duration;
			this.url = url;
		}

		public long getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getArtist() {
			return artist;
		}

		public int getDuration() {
			return duration;
		}

		public String getUrl() {
			return url;
		}
	}
}
