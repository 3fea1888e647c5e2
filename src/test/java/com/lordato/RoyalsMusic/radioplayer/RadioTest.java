/*
 * Drives the radio screens under Robolectric: the home screen, a country's station list, the
 * station search, the player and the settings switch. Screens pass a station as three intent
 * extras: Country (a raw resource id for that country's list), Pos (the index in that list) and
 * RecentlyPlayed. open() builds a player from these extras without running its lifecycle, so tests
 * can choose setup, teardown or back. Radio playback uses the player's own ExoPlayer, which some
 * actions rebuild, while the app's shared live-music player must pause when a station starts.
 */
package com.lordato.RoyalsMusic.radioplayer;

import static com.lordato.RoyalsMusic.Wait.idle;
import static com.lordato.RoyalsMusic.Wait.nextStarted;
import static com.lordato.RoyalsMusic.Wait.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.lordato.RoyalsMusic.App;
import com.lordato.RoyalsMusic.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    @BeforeClass
    public static void streams() throws Exception {
        // Started once for the class, before any screen opens.
        stubs.SongsServer.start();
    }

    static String text(RecyclerView list, int row, int id) {
        // Idling first lets the RecyclerView lay out its rows, since the row argument is a child
        // view index.
        idle(100);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    static ActivityController<PlayerActivity> open(int country, int pos, boolean recently) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("Country", country).putExtra("Pos", pos).putExtra("RecentlyPlayed", recently);
        return Robolectric.buildActivity(PlayerActivity.class, in);
    }

    static PlayerActivity play(int country, int pos, boolean recently) {
        PlayerActivity player = open(country, pos, recently).setup().get();
        // 500 ms of looper time lets the player start its stream and record the visit in the
        // history that MainActivity later reads.
        idle(500);
        return player;
    }

    @Test
    public void homeShowsCountriesMostlyPlayedAndOpensScreens() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView countries = home.findViewById(R.id.rvCountry);
        // Ten countries are listed, India and then the United States first, and four stations
        // appear as mostly played. An empty history shows tvNoRecentlyPlayed and hides the list.
        assertEquals(10, countries.getAdapter().getItemCount());
        assertEquals("India", text(countries, 0, R.id.tvCountry));
        assertEquals("United States of America", text(countries, 1, R.id.tvCountry));
        RecyclerView mostly = home.findViewById(R.id.rvMostlyPlayed);
        assertEquals(4, mostly.getAdapter().getItemCount());
        assertEquals("Radio Mirchi", text(mostly, 0, R.id.tvChannelName));
        assertEquals("India", text(mostly, 0, R.id.tvCountryName));
        assertEquals(View.VISIBLE, home.tvNoRecentlyPlayed.getVisibility());
        assertEquals(View.GONE, home.rvRecentlyPlayed.getVisibility());
        assertEquals("Ad", ((TextView) home.findViewById(R.id.adView)).getText().toString());
        // With no theme colour stored, rlBody keeps no background at all.
        assertNull(home.findViewById(R.id.rlBody).getBackground());

        home.rlSetting.performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        home.ivSearch.performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        mostly.getChildAt(1).performClick();
        Intent in = nextStarted();
        // The second mostly-played row opens the player with Country R.raw.indiaradio and Pos 1.
        assertEquals(R.raw.indiaradio, in.getIntExtra("Country", 0));
        assertEquals(1, in.getIntExtra("Pos", -1));
        home.back_btn.performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void historyIsNewestFirstAndReplayMovesToFront() {
        play(R.raw.usa, 0, false);
        play(R.raw.uk, 1, false);
        play(R.raw.usa, 0, false);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // sharedData lists newest first without repeats. Playing usa 0, uk 1 and usa 0 again gives
        // {usa,0} then {uk,1}, so the replay moves to the front instead of adding a third entry.
        assertArrayEquals(new int[][]{{R.raw.usa, 0}, {R.raw.uk, 1}}, home.sharedData());
        assertEquals(View.GONE, home.tvNoRecentlyPlayed.getVisibility());
        assertEquals("Jazz Avenue", text(home.rvRecentlyPlayed, 0, R.id.tvChannelName));
        assertEquals("Highland Folk", text(home.rvRecentlyPlayed, 1, R.id.tvChannelName));
        home.rvRecentlyPlayed.getChildAt(1).performClick();
        Intent in = nextStarted();
        assertEquals(R.raw.uk, in.getIntExtra("Country", 0));
        assertEquals(1, in.getIntExtra("Pos", -1));
        // A history tap marks the player intent with RecentlyPlayed true.
        assertTrue(in.getBooleanExtra("RecentlyPlayed", false));
    }

    @Test
    public void countryListsItsStationsAndFilters() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        home.rvCountry.getChildAt(1).performClick();
        CountryActivity country = Robolectric.buildActivity(CountryActivity.class, nextStarted()).setup().get();
        assertEquals("United States of America", country.tvHeader.getText().toString());
        assertEquals(List.of("Jazz Avenue", "Country Roads", "Metro News"), country.channelInflated);

        // Filtering trims and ignores case, so "  METRO " keeps only Metro News. The opened
        // station's Pos is 2, its index in the full country list, not its row 0 in the filtered
        // list.
        country.etSearch.setText("  METRO ");
        until(() -> country.channelInflated.equals(List.of("Metro News")));
        idle(100);
        country.rvChannel.getChildAt(0).performClick();
        Intent in = nextStarted();
        assertEquals(R.raw.usa, in.getIntExtra("Country", 0));
        assertEquals(2, in.getIntExtra("Pos", -1));
        // "nashville" matches no station here, though the station search further down finds
        // Country Roads by the same word.
        country.etSearch.setText("nashville");
        until(() -> country.channelInflated.isEmpty());
        country.etSearch.setText("");
        until(() -> country.channelInflated.size() == 3);

        // The home button finishes this screen and starts MainActivity again.
        country.rlHome.performClick();
        assertTrue(country.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void searchMatchesNameOrDescriptionAndClears() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The unfiltered search lists all 31 stations across every country, with Radio Mirchi and
        // its description first.
        assertEquals(31, search.searchAdapter.getItemCount());
        assertEquals("Radio Mirchi", text(search.rvSearch, 0, R.id.tvChannelName));
        assertEquals("Bollywood hits from Mumbai", text(search.rvSearch, 0, R.id.tvChannelDesc));

        // " NEW YORK" matches only Metro News, so the filter trims, ignores case and looks at
        // descriptions as well as names; "radio" matches 11.
        search.etSearch.setText(" NEW YORK");
        until(() -> search.channelListInflated.size() == 1);
        assertEquals("Metro News", search.channelListInflated.get(0).channel);
        search.etSearch.setText("radio");
        until(() -> search.channelListInflated.size() == 11);
        search.etSearch.setText("no such station");
        until(() -> search.channelListInflated.isEmpty());
        // Clearing empties the box and restores all 31 stations instead of leaving the last,
        // empty, result.
        search.ivClear.performClick();
        idle(100);
        assertEquals("", search.etSearch.getText().toString());
        assertEquals(31, search.searchAdapter.getItemCount());

        search.etSearch.setText("Nashville");
        until(() -> search.channelListInflated.size() == 1);
        idle(100);
        search.rvSearch.getChildAt(0).performClick();
        Intent in = nextStarted();
        assertEquals(R.raw.usa, in.getIntExtra("Country", 0));
        // The tap carries the station's country and its index there, R.raw.usa and 1, not the row
        // 0 it had in the results.
        assertEquals(1, in.getIntExtra("Pos", -1));
        search.back_btn.performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void playerPlaysPausesAndSteps() throws Exception {
        ExoPlayer live = App.getExoPlayerLiveInstance();
        live.setPlayWhenReady(true);
        PlayerActivity player = play(R.raw.usa, 0, false);
        // The live-music player was set to play first; opening a station must turn its
        // playWhenReady off.
        assertFalse(live.getPlayWhenReady());
        assertEquals("Jazz Avenue", player.tvRadioName.getText().toString());
        assertEquals("Smooth jazz from New Orleans", player.tvCountryName.getText().toString());
        assertEquals("https://stream.example/usa/1", player.exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
        until(() -> player.exoPlayer.isPlaying());
        assertEquals(View.GONE, player.pb.getVisibility());
        until(() -> player.ivGif.getDrawable() != null);

        // ivPlay pauses the current ExoPlayer, and exo_pause1 resumes by building a new one, so
        // the reference changes.
        ExoPlayer first = player.exoPlayer;
        player.ivPlay.performClick();
        assertFalse(first.isPlaying());
        player.exo_pause1.performClick();
        assertNotSame(first, player.exoPlayer);
        until(() -> player.exoPlayer.isPlaying());

        // Prev at position 0 stays at 0; next moves to Country Roads at index 1 with that
        // station's own stream.
        player.ivPrevious.performClick();
        idle(500);
        assertEquals(0, player.position);
        player.ivNext.performClick();
        idle(500);
        assertEquals("Country Roads", player.tvRadioName.getText().toString());
        assertEquals("https://stream.example/usa/2", player.exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
        // Two more next taps from index 1 reach Metro News and then stay there, since it is the
        // last of three stations; one prev goes back to Country Roads.
        player.exo_next1.performClick();
        idle(500);
        player.exo_next1.performClick();
        idle(500);
        assertEquals("Metro News", player.name_song1.getText().toString());
        player.exo_prev1.performClick();
        idle(500);
        assertEquals("Country Roads", player.tvRadioName.getText().toString());

        player.ivDriving.performClick();
        assertEquals(View.VISIBLE, player.drive.getVisibility());
        assertEquals(View.GONE, player.rlPlayer.getVisibility());
        player.cross_btn.performClick();
        assertEquals(View.GONE, player.drive.getVisibility());
        assertEquals(View.VISIBLE, player.rlPlayer.getVisibility());

        // The player in use when back is tapped must be left in STATE_IDLE once the screen
        // finishes.
        ExoPlayer last = player.exoPlayer;
        player.ivBack.performClick();
        assertTrue(player.isFinishing());
        assertEquals(ExoPlayer.STATE_IDLE, last.getPlaybackState());
    }

    @Test
    public void recentlyPlayedPlayerDoesNotStep() {
        // With RecentlyPlayed true, the step buttons leave both the position and the name
        // unchanged.
        PlayerActivity player = play(R.raw.usa, 1, true);
        player.ivNext.performClick();
        player.ivPrevious.performClick();
        idle(500);
        assertEquals(1, player.position);
        assertEquals("Country Roads", player.tvRadioName.getText().toString());
    }

    @Test
    public void settingStoresNotificationStatus() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch swi = setting.findViewById(R.id.swi);
        List<Boolean> stored = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            swi.performClick();
            // The default passed to getBoolean is the opposite of the switch's state, so a value
            // that was never stored fails the check. Two taps store true and then false.
            stored.add(setting.getSharedPreferences("Notification", Context.MODE_PRIVATE).getBoolean("Status", !swi.isChecked()));
        }
        assertEquals(List.of(true, false), stored);
        swi.performClick();
        // A third tap stores true, and a new SettingActivity reads it back and starts checked.
        Switch reopened = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.swi);
        assertTrue(reopened.isChecked());
    }

    @Test
    public void everyPlayerBuiltIsReleased() {
        PlayerActivity player = play(R.raw.usa, 0, false);
        // After two quick next taps, the player seen 500 ms later is replaced within another 100
        // ms and ends in STATE_IDLE, so a superseded player does not keep running.
        player.ivNext.performClick();
        idle(100);
        player.ivNext.performClick();
        idle(400);
        ExoPlayer replaced = player.exoPlayer;
        idle(100);
        assertNotSame(replaced, player.exoPlayer);
        assertEquals(ExoPlayer.STATE_IDLE, replaced.getPlaybackState());

        ActivityController<PlayerActivity> closed = open(R.raw.usa, 0, false).setup();
        ExoPlayer first = closed.get().exoPlayer;
        // Back followed by the full teardown must not build another player afterwards: after 1 s
        // the reference is still the first one.
        closed.get().onBackPressed();
        closed.pause().stop().destroy();
        idle(1000);
        assertSame(first, closed.get().exoPlayer);

        ActivityController<PlayerActivity> rotated = open(R.raw.usa, 0, false).setup();
        idle(500);
        // Teardown without back, as on a rotation, must also leave the player idle.
        rotated.pause().stop().destroy();
        assertEquals(ExoPlayer.STATE_IDLE, rotated.get().exoPlayer.getPlaybackState());
    }

    @Test
    public void httpStreamFollowsRedirectToHttps() throws Exception {
        // Port 0 asks for any free port on the loopback address. The handler answers every path
        // with a 302 pointing at the usa/1 https stream.
        HttpServer redirect = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        redirect.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Location", "https://stream.example/usa/1");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        redirect.start();
        try {
            PlayerActivity player = play(R.raw.usa, 0, false);
            // Setting url and then tapping ivPlay twice stops and restarts playback on the http
            // address, so playback only begins if the http to https redirect is followed.
            player.url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + redirect.getAddress().getPort() + "/usa/1";
            player.ivPlay.performClick();
            player.ivPlay.performClick();
            until(() -> player.exoPlayer.isPlaying());
        } finally {
            // stop(0) closes the server at once, even when the assertion above fails.
            redirect.stop(0);
        }
    }
}
