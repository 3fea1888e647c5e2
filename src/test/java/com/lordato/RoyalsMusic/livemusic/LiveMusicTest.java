/*
 * Drives the live-music screens under Robolectric: the home screen's six sections, the song
 * search, and the player that queues songs on the app's shared ExoPlayer. Helpers build each
 * screen the way a user reaches it. home() waits for loading to end, and player() taps a home row
 * and then pauses at once, so every player test starts from a known queue position. Favourites and
 * the theme colour live in the Paper store, which is wiped after each test. Tests that need a
 * section to load different data set entries of the activity's url array before setup runs.
 */
package com.lordato.RoyalsMusic.livemusic;

import static com.lordato.RoyalsMusic.Wait.idle;
import static com.lordato.RoyalsMusic.Wait.nextStarted;
import static com.lordato.RoyalsMusic.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.lordato.RoyalsMusic.App;
import com.lordato.RoyalsMusic.R;
import com.lordato.RoyalsMusic.radioplayer.MainActivity;

import io.paperdb.Paper;

import org.json.JSONException;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveMusicTest {
    /**
     * Started once for the whole class, before any screen fetches songs.
     */
    @BeforeClass
    public static void songsApi() throws Exception {
        stubs.SongsServer.start();
    }

    /**
     * Without this wipe, a favourite or theme colour written by one test would show up in the
     * screens that later tests open.
     */
    @After
    public void forgetSaved() {
        Paper.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
    }

    /**
     * The body goes into a temp file and comes back as a file: URI. readJsonFromUrl and the home
     * screen's url entries read it like a web address, which lets a test choose exact replies such
     * as "{}" or six copies of one song.
     */
    static String fileUrl(String body) throws Exception {
        File file = File.createTempFile("body", ".json");
        Files.writeString(file.toPath(), body);
        return file.toURI().toString();
    }

    /**
     * Row numbers are indexes of laid-out child views, not adapter positions, so callers idle
     * first to make sure the row exists.
     */
    static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvMusicName)).getText().toString();
    }

    /**
     * The progress bar going GONE marks the end of the section loads; the extra 100 ms lets the
     * lists lay out their rows before tests read them.
     */
    static LiveMusicActivity home() throws Exception {
        LiveMusicActivity home = Robolectric.buildActivity(LiveMusicActivity.class).setup().get();
        until(() -> home.pb.getVisibility() == View.GONE);
        idle(100);
        return home;
    }

    /** Opens the player as a tap on the third latest song does, paused at once at that song's start. */
    static PlayerActivity player() throws Exception {
        LiveMusicActivity home = home();
        home.rvLatestSong.getChildAt(2).performClick();
        return pausedPlayer(nextStarted());
    }

    /**
     * Pausing and then idling 1 s leaves the shared ExoPlayer with playWhenReady false and the
     * screen's texts updated, which later assertions depend on. Passing the same intent again
     * reopens the screen on the same song.
     */
    static PlayerActivity pausedPlayer(Intent in) {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, in).setup().get();
        player.exo_pause1.performClick();
        idle(1000);
        return player;
    }

    @Test
    public void homeFillsSixSections() throws Exception {
        LiveMusicActivity home = home();
        RecyclerView[] sections = {home.rvLatestSong, home.rvTopInternational, home.rvTopBollywood, home.rvTopPunjabi, home.rvTopSouth, home.rvWorkout};
        for (RecyclerView section : sections) {
            assertEquals(5, section.getChildCount());
        }
        assertEquals("Chand Sa Roshan", title(home.rvLatestSong, 0));
        assertEquals("Neon Heartbeat", title(home.rvTopInternational, 3));
        assertEquals("Megham Karukkuthu", title(home.rvTopSouth, 4));
        assertEquals("Lift It Up", title(home.rvWorkout, 0));
        ImageView cover = home.rvLatestSong.getChildAt(0).findViewById(R.id.ivMusicThumb);
        // Covers load off the main thread, so the drawable only appears after polling.
        until(() -> cover.getDrawable() != null);

        home.ivSearch.performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        home.ivBack.performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void readJsonFromUrlWantsAnArray() throws Exception {
        // Only a top-level JSON array is accepted: two empty objects give length 2, while an
        // object or plain text throws JSONException.
        assertEquals(2, LiveMusicActivity.readJsonFromUrl(fileUrl("[{}, {}]")).length());
        String object = fileUrl("{\"song\": \"x\"}");
        assertThrows(JSONException.class, () -> LiveMusicActivity.readJsonFromUrl(object));
        String none = fileUrl("not json");
        assertThrows(JSONException.class, () -> LiveMusicActivity.readJsonFromUrl(none));
    }

    @Test
    public void failingSectionStopsLaterOnesAndHidesProgress() throws Exception {
        // get() creates the activity without running onCreate, which leaves a window for replacing
        // url[2] before the loads start.
        ActivityController<LiveMusicActivity> controller = Robolectric.buildActivity(LiveMusicActivity.class);
        LiveMusicActivity home = controller.get();
        home.url[2] = fileUrl("{}");
        // url[2] feeds rvTopBollywood, and its "{}" reply is not an array, so that load fails. The
        // sections after it get no adapter, the ones before it keep theirs, and the progress bar
        // still hides.
        controller.setup();
        until(() -> home.pb.getVisibility() == View.GONE);
        assertNotNull(home.rvTopInternational.getAdapter());
        assertNull(home.rvTopBollywood.getAdapter());
        assertNull(home.rvWorkout.getAdapter());
    }

    @Test
    public void sectionShowsAtMostFiveSongsAndNoBlankRows() throws Exception {
        String song = "{\"song\": \"S\", \"language\": \"hindi\", \"image\": \"\", \"media_url\": \"https://media.example/songs/s.mp3\"}";
        ActivityController<LiveMusicActivity> controller = Robolectric.buildActivity(LiveMusicActivity.class);
        LiveMusicActivity home = controller.get();
        // Six songs in url[0] are cut to five rows, and two songs in url[1] stay two with no
        // padding rows. rvWorkout, left on its default address, still shows five.
        home.url[0] = fileUrl("[" + String.join(",", java.util.Collections.nCopies(6, song)) + "]");
        home.url[1] = fileUrl("[" + song + "," + song + "]");
        controller.setup();
        until(() -> home.pb.getVisibility() == View.GONE);
        assertEquals(5, home.rvLatestSong.getAdapter().getItemCount());
        assertEquals(2, home.rvTopInternational.getAdapter().getItemCount());
        assertEquals(5, home.rvWorkout.getAdapter().getItemCount());
    }

    @Test
    public void searchListsMatchingSongsAndOpensPlayer() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // An empty box starts no search, so after 200 ms the list still has no adapter.
        search.ivSearch.performClick();
        idle(200);
        assertNull(search.rvSearch.getAdapter());

        search.etSearch.setText("Gym Workout");
        search.ivSearch.performClick();
        // The search runs on a background task, so the test polls for the adapter and then idles
        // again for the rows to lay out.
        until(() -> search.rvSearch.getAdapter() != null);
        idle(100);
        assertEquals(5, search.rvSearch.getAdapter().getItemCount());
        assertEquals("Iron Pulse", title(search.rvSearch, 1));
        search.rvSearch.getChildAt(1).performClick();
        Intent in = nextStarted();
        assertEquals(PlayerActivity.class.getName(), in.getComponent().getClassName());
        // The player gets the tapped row as Position and the whole result table as Music; column 3
        // holds each song's media URL, and row 1 here ends in iron_pulse.mp3.
        assertEquals(1, in.getIntExtra("Position", -1));
        assertEquals("https://media.example/songs/iron_pulse.mp3", ((String[][]) in.getSerializableExtra("Music"))[1][3]);

        search.etSearch.setText("no such song");
        search.ivSearch.performClick();
        // A search with no hits replaces the old adapter with one of zero rows instead of keeping
        // the previous five.
        until(() -> search.rvSearch.getAdapter().getItemCount() == 0);
    }

    @Test
    public void playerQueuesListAndControlsPlayback() throws Exception {
        PlayerActivity player = player();
        ExoPlayer exo = App.getExoPlayerLiveInstance();
        // Tapping home row 2 queues all five latest songs and starts at index 2. Both titles show
        // the file name of that song's media URL, dil_ki_raahein.mp3.
        assertEquals(5, exo.getMediaItemCount());
        assertEquals(2, exo.getCurrentWindowIndex());
        assertEquals("Total 5 Songs", player.number_songs.getText().toString());
        assertEquals("dil_ki_raahein.mp3", player.name_song.getText().toString());
        assertEquals("dil_ki_raahein.mp3", player.name_song1.getText().toString());
        assertEquals(false, exo.getPlayWhenReady());
        assertEquals(View.VISIBLE, player.exo_play1.getVisibility());

        player.exo_play1.performClick();
        until(exo::isPlaying);
        player.exo_pause1.performClick();
        assertEquals(false, exo.getPlayWhenReady());
        // Next from index 2 goes to 3, and two prev taps go 3 to 2 to 1. After 1 s, name_song1
        // catches up to baarish_ki_dhun.mp3 at index 1.
        player.exo_next1.performClick();
        assertEquals(3, exo.getCurrentWindowIndex());
        player.exo_prev1.performClick();
        player.exo_prev1.performClick();
        assertEquals(1, exo.getCurrentWindowIndex());
        idle(1000);
        assertEquals("baarish_ki_dhun.mp3", player.name_song1.getText().toString());

        player.drive_mode.performClick();
        assertEquals(View.VISIBLE, player.drive.getVisibility());
        assertEquals(View.GONE, player.player_main.getVisibility());
        player.cross_btn.performClick();
        assertEquals(View.GONE, player.drive.getVisibility());
        assertEquals(View.VISIBLE, player.player_main.getVisibility());

        player.open_playlist.performClick();
        assertEquals(View.VISIBLE, player.playlist_mini.getVisibility());
        idle(100);
        assertEquals(5, player.mini_play_recycler.getChildCount());
        // A tap on the mini playlist's fifth row jumps to index 4 and closes the panel.
        player.mini_play_recycler.getChildAt(4).performClick();
        assertEquals(4, exo.getCurrentWindowIndex());
        assertEquals(View.GONE, player.playlist_mini.getVisibility());

        player.back_btn.performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void driveStepsStopAtQueueEnds() throws Exception {
        PlayerActivity player = player();
        ExoPlayer exo = App.getExoPlayerLiveInstance();
        // Seeking straight to either end checks that the step buttons clamp: prev at index 0 and
        // next at index 4 of five leave the index unchanged instead of wrapping.
        exo.seekTo(0, 0L);
        player.exo_prev1.performClick();
        assertEquals(0, exo.getCurrentWindowIndex());
        exo.seekTo(4, 0L);
        player.exo_next1.performClick();
        assertEquals(4, exo.getCurrentWindowIndex());
    }

    @Test
    public void closedPlayerStopsItsTimer() throws Exception {
        home().rvLatestSong.getChildAt(2).performClick();
        // This player is not paused, so its periodic timer writes "Position" log lines; 2 s of
        // idle is enough to see them.
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, nextStarted()).setup();
        idle(2000);
        assertFalse(ShadowLog.getLogsForTag("Position").isEmpty());
        // After the full teardown and a cleared log, 3 s more of looper time must produce no new
        // lines, which shows the timer ends with the screen.
        player.pause().stop().destroy();
        ShadowLog.clear();
        idle(3000);
        assertTrue(ShadowLog.getLogsForTag("Position").isEmpty());
    }

    @Test
    public void favouriteIsSavedShownAgainAndRemoved() throws Exception {
        PlayerActivity player = player();
        // Adding stores the song's file name under "MusicPlaylist" in Paper and swaps the add
        // icons for the remove ones.
        player.add_fav.performClick();
        assertEquals(View.VISIBLE, player.remove_playlist.getVisibility());
        assertEquals(View.GONE, player.add_playlist.getVisibility());
        assertTrue(Paper.book().read("MusicPlaylist").toString().contains("dil_ki_raahein.mp3"));

        // A second screen on the same intent must read the saved list and start with the remove
        // icon showing. Removing the song leaves the stored value as the string "[]".
        PlayerActivity again = pausedPlayer(player.getIntent());
        assertEquals(View.VISIBLE, again.remove_fav.getVisibility());
        again.remove_playlist.performClick();
        assertEquals(View.VISIBLE, again.add_fav.getVisibility());
        assertEquals("[]", Paper.book().read("MusicPlaylist"));
    }

    @Test
    public void moreMenuSetsRingtoneSharesAndCyclesSpeed() throws Exception {
        PlayerActivity player = player();
        player.more_ic.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with each menu item, so one popup serves all three
        // actions.
        PopupMenu.OnMenuItemClickListener listener = shadowOf(menu).getOnMenuItemClickListener();
        listener.onMenuItemClick(menu.getMenu().findItem(R.id.ringtone));
        String uri = "https://media.example/songs/dil_ki_raahein.mp3";
        assertEquals(uri, Settings.System.getString(player.getContentResolver(), Settings.System.RINGTONE));

        // Ringtone sets the system RINGTONE setting to the song's media URL itself. Share wraps a
        // send intent in a chooser, and that intent's EXTRA_STREAM is the same URL.
        listener.onMenuItemClick(menu.getMenu().findItem(R.id.share));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        ExoPlayer exo = App.getExoPlayerLiveInstance();
        float[] speeds = new float[3];
        // Speed starts at ExoPlayer's default 1.0, and each tap steps 1 to 2 to 3 and back to 1,
        // so three taps read 2.0, 3.0, 1.0.
        for (int i = 0; i < 3; i++) {
            listener.onMenuItemClick(menu.getMenu().findItem(R.id.speed));
            idle(100);
            speeds[i] = exo.getPlaybackParameters().speed;
        }
        assertEquals("[2.0, 3.0, 1.0]", java.util.Arrays.toString(speeds));
    }

    @Test
    public void equalizerOpensAndThemeColourTints() throws Exception {
        Paper.init(RuntimeEnvironment.getApplication());
        // Written before the player opens, so the screen picks the colour up while it is being
        // created.
        Paper.book().write("ThemeColor", "#112233");
        PlayerActivity player = player();
        // The equalizer fragment is only added, under tag "eq", after its button is tapped.
        assertNull(player.getSupportFragmentManager().findFragmentByTag("eq"));
        player.equalizer_open.performClick();
        idle(100);
        assertNotNull(player.getSupportFragmentManager().findFragmentByTag("eq"));
        assertEquals(Color.parseColor("#112233"), player.getWindow().getStatusBarColor());
        assertEquals(Color.parseColor("#112233"), player.music_relative.getBackgroundTintList().getDefaultColor());

        // The radio home screen gets the same stored colour as a plain background on rlBody.
        MainActivity radio = Robolectric.buildActivity(MainActivity.class).setup().get();
        RelativeLayout body = radio.findViewById(R.id.rlBody);
        assertEquals(Color.parseColor("#112233"), ((ColorDrawable) body.getBackground()).getColor());
    }

    @Test
    public void shuffleOffTurnsShuffleOff() throws Exception {
        PlayerActivity player = player();
        ExoPlayer exo = App.getExoPlayerLiveInstance();
        // Each icon hides itself and shows its opposite, and sets ExoPlayer's shuffle mode to
        // match.
        player.shuffle_on.performClick();
        assertEquals(View.VISIBLE, player.shuffle_off1.getVisibility());
        assertTrue(exo.getShuffleModeEnabled());
        player.shuffle_off1.performClick();
        assertEquals(View.VISIBLE, player.shuffle_on.getVisibility());
        assertEquals(false, exo.getShuffleModeEnabled());
    }

    @Test
    public void repeatSetsTheModeItsIconShows() throws Exception {
        PlayerActivity player = player();
        ExoPlayer exo = App.getExoPlayerLiveInstance();
        // {tapped, icon then shown, mode it names}, through both icon sets
        int[][] steps = {{R.id.rep_off, R.id.rep_all, Player.REPEAT_MODE_ALL}, {R.id.rep_all1, R.id.rep_one, Player.REPEAT_MODE_ONE},
                {R.id.rep_one, R.id.rep_off1, Player.REPEAT_MODE_OFF}, {R.id.rep_off1, R.id.rep_all1, Player.REPEAT_MODE_ALL},
                {R.id.rep_all, R.id.rep_one1, Player.REPEAT_MODE_ONE}, {R.id.rep_one1, R.id.rep_off, Player.REPEAT_MODE_OFF}};
        // Six taps walk the off, all, one cycle twice. The tapped id alternates between the plain
        // icon set and the "1" set, so each set is tapped once in each of the three states.
        for (int[] step : steps) {
            player.findViewById(step[0]).performClick();
            assertEquals(View.VISIBLE, player.findViewById(step[1]).getVisibility());
            assertEquals(step[2], exo.getRepeatMode());
        }
    }
}
