/*
 * Tests the Music screen through the side menu by watching the single MediaPlayer the app creates.
 * openMusic registers a ShadowMediaPlayer listener that collects every created player, then opens
 * the app on menu row 1. player() asserts that exactly one player exists, so a second player would
 * fail any test. Songs come from StandInPhone's SONG_* arrays. Every tap advances the clock 100
 * ms, which moves playback positions forward in measurable steps.
 */
package com.raltanor.usmart.us;

import static com.raltanor.usmart.us.host.StandInPhone.SONG_ARTISTS;
import static com.raltanor.usmart.us.host.StandInPhone.SONG_DURATIONS;
import static com.raltanor.usmart.us.host.StandInPhone.SONG_PATHS;
import static com.raltanor.usmart.us.host.StandInPhone.SONG_TITLES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;

import com.raltanor.usmart.us.fragment.MusicFragment;
import com.raltanor.usmart.us.host.StandInPhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	private final List<MediaPlayer> players = new ArrayList<>();
	private StandInPhone phone;
	private MusicFragment music;

	// Songs listed; a tapped song plays and highlights; play/pause, next, previous; mode icons; repeat one at a song's end
	@Test
	public void playTheSongs() {
		openMusic();
		// phone.texts() gives each row as its duration, title and artist.
		assertEquals(Arrays.asList("03:05", SONG_TITLES[0], SONG_ARTISTS[0], "03:32", SONG_TITLES[1],
				SONG_ARTISTS[1]), phone.texts());
		assertEquals(-1, highlighted());
		tap(music.music_listview, 1);
		assertPlaying(1);
		assertEquals(R.drawable.paly, icon(music.btn_play_stop));
		tap(music.btn_play_stop);
		assertFalse(player().isPlaying());
		assertEquals(R.drawable.stop, icon(music.btn_play_stop));
		tap(music.btn_play_stop);
		assertPlaying(1);
		tap(music.btn_next);
		assertPlaying(0);
		tap(music.btn_previous);
		assertPlaying(1);
		// Starting from the initial mode, the first four taps show these icons in turn. The fifth
		// tap wraps back to the first icon's mode, repeat one, so song 1 starts again at its end.
		int[] icons = { R.drawable.cyle_one, R.drawable.cycle, R.drawable.random, R.drawable.abc };
		for (int i = 0; i < 4; i++) {
			tap(music.btn_mode);
			assertEquals(icons[i], icon(music.btn_mode));
		}
		tap(music.btn_mode);
		// One second past the song's length makes sure its end has been handled.
		phone.advance(SONG_DURATIONS[1] + 1000);
		assertPlaying(1);
	}

	// A song's end follows the mode: repeat all wraps to the first, shuffle plays a listed song, in order moves on and stops after the last
	@Test
	public void songEndFollowsTheMode() {
		openMusic();
		// Two taps select repeat all, so the last song (row 1) wraps to row 0.
		tap(music.btn_mode);
		tap(music.btn_mode);
		tap(music.music_listview, 1);
		phone.advance(SONG_DURATIONS[1] + 1000);
		assertPlaying(0);
		tap(music.btn_mode);
		phone.advance(SONG_DURATIONS[0] + 1000);
		// The third tap selects shuffle: whichever row is highlighted must be the one playing.
		assertPlaying(highlighted());
		// The fourth tap selects in-order play, which goes from row 0 to row 1 and stops after row
		// 1, putting the stop icon back.
		tap(music.btn_mode);
		tap(music.music_listview, 0);
		phone.advance(SONG_DURATIONS[0] + 1000);
		assertPlaying(1);
		phone.advance(SONG_DURATIONS[1] + 1000);
		assertFalse(player().isPlaying());
		assertEquals(R.drawable.stop, icon(music.btn_play_stop));
	}

	// Play with no song chosen plays the first; play after a pause goes on where the song paused, also right after Next;
	// play after the list ended in order plays the last song again from its start; a tapped row starts from the beginning
	@Test
	public void playResumesWherePaused() {
		openMusic();
		tap(music.btn_play_stop);
		assertPlaying(0);
		// After 10450 ms of row 0 the song is paused. Five seconds of pause must not move its
		// position.
		phone.advance(10450);
		tap(music.btn_play_stop);
		int paused = player().getCurrentPosition();
		phone.advance(5000);
		tap(music.btn_play_stop);
		assertPlaying(0);
		// Resuming adds exactly the tap helper's 100 ms, so playback went on from the paused
		// point.
		assertEquals(paused + 100, player().getCurrentPosition());
		tap(music.btn_next);
		tap(music.btn_play_stop);
		tap(music.btn_play_stop);
		assertPlaying(1);
		// The 200 ms are the advance after Next plus the advance after resuming; the paused tap
		// added nothing.
		assertEquals(200, player().getCurrentPosition());
		phone.advance(SONG_DURATIONS[1]);
		assertFalse(player().isPlaying());
		tap(music.btn_play_stop);
		assertPlaying(1);
		// After the list ended, play starts row 1 again from 0, plus the tap's 100 ms.
		assertEquals(100, player().getCurrentPosition());
		tap(music.music_listview, 0);
		assertTrue(player().getCurrentPosition() <= 100);
	}

	// Back on the Music screen, the player's row, play state and mode show again
	@Test
	public void returningShowsThePlayersState() {
		openMusic();
		tap(music.music_listview, 1);
		tap(music.btn_mode);
		tap(music.btn_mode);
		tap(music.btn_mode);
		// Leaving through row 3 and coming back through row 1 gives a new fragment, and menuRow
		// stores it in music so the checks read its views.
		menuRow(3);
		menuRow(1);
		assertPlaying(1);
		assertEquals(R.drawable.paly, icon(music.btn_play_stop));
		assertEquals(R.drawable.random, icon(music.btn_mode));
		tap(music.btn_play_stop);
		assertFalse(player().isPlaying());
	}

	private void openMusic() {
		// Registered before the app opens, so any player it creates is collected.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		phone = UserSteps.phone();
		UserSteps.openApp(phone);
		menuRow(1);
	}

	private void menuRow(int row) {
		MainFragment_Activity main = (MainFragment_Activity) phone.current();
		tap(main.findViewById(R.id.content_frame).findViewById(R.id.btn_menu));
		tap((ListView) main.findViewById(R.id.menu_frame).findViewById(android.R.id.list), row);
		if (row == 1) {
			music = (MusicFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		}
	}

	private void tap(View button) {
		button.performClick();
		phone.advance(100);
	}

	private void tap(ListView list, int row) {
		// Passes the adapter's own item id rather than the position.
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		phone.advance(100);
	}

	private MediaPlayer player() {
		assertEquals(1, players.size());
		return players.get(0);
	}

	private void assertPlaying(int row) {
		assertTrue(player().isPlaying());
		// Checks which song file the player holds by comparing DataSource values built from the
		// song path.
		assertEquals(DataSource.toDataSource(SONG_PATHS[row]), shadowOf(player()).getDataSource());
		assertEquals(row, highlighted());
	}

	private int highlighted() {
		int gray = phone.app().getResources().getColor(R.color.gray);
		int found = -1;
		for (int i = 0; i < music.music_listview.getChildCount(); i++) {
			// Every row background must be a ColorDrawable. The inner assert fails if more than
			// one row is gray.
			if (((ColorDrawable) music.music_listview.getChildAt(i).getBackground()).getColor() == gray) {
				assertEquals(-1, found);
				found = i;
			}
		}
		return found;
	}

	private static int icon(View button) {
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}
}
