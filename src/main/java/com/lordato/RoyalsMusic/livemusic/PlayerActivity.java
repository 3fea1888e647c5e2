/*
 * Runs a full-screen audio player for a list of songs handed over in the launching Intent, playing
 * them on the ExoPlayer instance returned by App. onCreate wires two parallel control sets: the
 * main screen, and a drive-mode screen whose views carry a 1 suffix. Every shuffle and repeat
 * handler updates both sets of icons together. A once-a-second CountDownTimer copies position,
 * duration and progress to the drive screen, and near the start of each track it refreshes the
 * title, the covers and the saved-playlist buttons. The saved playlist is a list of song URI
 * strings stored as JSON under the Paper key MusicPlaylist; loadData reads it and saveData
 * rewrites it on every change.
 */
package com.lordato.RoyalsMusic.livemusic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordato.RoyalsMusic.Ads;
import com.lordato.RoyalsMusic.App;
import com.lordato.RoyalsMusic.R;
import com.lordato.RoyalsMusic.helper.MusicPlayerRemote;
import com.bullhead.equalizer.DialogEqualizerFragment;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import io.paperdb.Paper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PlayerActivity extends AppCompatActivity {
    PlayerView videoView;
    TextView name_song;
    ImageView back_btn, drive_mode, cross_btn, song_cover;
    /**
     * One row per song, in the order sent by the caller. The code reads column 0 as the title in
     * the mini playlist, column 2 as the cover image passed to Glide, and column 3 as the playable
     * URI string.
     */
    String[][] music;
    /**
     * Column 3 of music, copied row by row, so index i here, row i of music and media item i in
     * exoPlayer all name the same song. The menu, the playlist buttons and the timer all look
     * songs up here by exoPlayer's current window index.
     */
    ArrayList<String> video_uri;
    RelativeLayout drive, player_main;

    /**
     * Main-screen shuffle and repeat icons; each handler shows one icon of a group and hides the
     * others.
     */
    ImageView shuffle_on, shuffle_off;
    ImageView rep_off, rep_all, rep_one;
    /**
     * Drive-mode copies of the main controls. Every shuffle and repeat handler sets both copies,
     * so either screen can change the mode.
     */
    ImageView shuffle_on1, shuffle_off1;
    ImageView rep_off1, rep_all1, rep_one1;
    ImageView exo_prev1, exo_play1, exo_pause1, exo_next1;
    ImageView song_cover1;
    TextView name_song1;
    /**
     * exo_position and exo_duration are ids the PlayerView controller fills in; the timer copies
     * their text into the suffix-1 views once per second.
     */
    TextView exo_position, exo_position1;
    TextView exo_duration, exo_duration1;
    /**
     * The suffix-1 bar gets a 0 to 100 percentage from the timer on each tick.
     */
    ProgressBar exo_progress_placeholder, exo_progress_placeholder1;

    ExoPlayer exoPlayer;
    DialogEqualizerFragment dialogEqualizerFragment;

    ImageView equalizer_open, more_ic;
    String theme_color;
    /**
     * Observed in onCreate, where each new value is only logged.
     */
    MutableLiveData<Integer> current_index = new MutableLiveData<>();
    Bitmap art;

    /**
     * Rebuilds musicPlaylist from the JSON array string that saveData stored, appending the
     * elements in order; for example the stored text ["a.mp3","b.mp3"] adds two entries. A
     * getString failure is caught per element, so the loop moves on to the next index.
     */
    private void loadData() {
        // Paper returns null when nothing has been saved yet, and String.valueOf turns that into
        // the text "null". new JSONArray("null") then throws, musicPlaylistArray stays null, and
        // the outer catch ends the load with the list unchanged.
        String json = String.valueOf((Object) Paper.book().read("MusicPlaylist"));
        JSONArray musicPlaylistArray = null;

        try {
            musicPlaylistArray = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            for (int i = 0; i < musicPlaylistArray.length(); i++) {


                try {
                    musicPlaylist.add(musicPlaylistArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (musicPlaylist == null) {
                musicPlaylist = new ArrayList<>();
            }
            Log.d("PlaylistData1", "loadData: " + musicPlaylist);
        } catch (Exception e) {

        }


    }

    /**
     * Serializes the whole musicPlaylist with Gson into a JSON array string, for example
     * ["x.mp3"], and overwrites the Paper entry that loadData reads. All four add and remove
     * handlers call this right after changing the list.
     */
    private void saveData() {


        Gson gson = new Gson();
        String json = gson.toJson(musicPlaylist);
        Paper.book().write("MusicPlaylist", json);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        new Ads().interAds(PlayerActivity.this);
    }

    RecyclerView mini_play_recycler;
    /**
     * The panel that open_playlist shows; a song tap or a tap on player_main hides it.
     */
    RelativeLayout playlist_mini;

    ImageView open_playlist, add_playlist, remove_playlist, add_fav, remove_fav;

    /**
     * Saved playlist of song URI strings, shared by the playlist and favourite buttons: both pairs
     * add to and remove from this same list and call saveData. loadData fills it from storage near
     * the end of onCreate.
     */
    ArrayList<String> musicPlaylist = new ArrayList<>();

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_music_player);
        Window window = getWindow();
        // Default status bar colour; it is replaced at the end of onCreate when a theme colour has
        // been saved.
        window.setStatusBarColor(getResources().getColor(R.color.music_player));

        // Paper must be initialised before the ThemeColor read below and before loadData and
        // saveData use Paper.book().
        Paper.init(this);
        Log.d("ThemeColor", "menuAction: " + String.valueOf((Object) Paper.book().read("ThemeColor")));
        // A missing key becomes the text "null", which the check at the end of onCreate treats as
        // no saved colour.
        theme_color = String.valueOf((Object) Paper.book().read("ThemeColor"));


        videoView = findViewById(R.id.videoView);
        name_song = findViewById(R.id.name_song);
        back_btn = findViewById(R.id.back_btn);
        song_cover = findViewById(R.id.song_cover);
        drive_mode = findViewById(R.id.drive_mode);
        player_main = findViewById(R.id.player_main);
        drive = findViewById(R.id.drive);
        shuffle_on = findViewById(R.id.shuffle_on);
        shuffle_off = findViewById(R.id.shuffle_off);
        rep_off = findViewById(R.id.rep_off);
        rep_all = findViewById(R.id.rep_all);
        rep_one = findViewById(R.id.rep_one);
        equalizer_open = findViewById(R.id.equalizer_open);
        more_ic = findViewById(R.id.more_ic);
        music_relative = findViewById(R.id.music_relative);

        shuffle_on1 = findViewById(R.id.shuffle_on1);
        shuffle_off1 = findViewById(R.id.shuffle_off1);
        rep_off1 = findViewById(R.id.rep_off1);
        rep_all1 = findViewById(R.id.rep_all1);
        rep_one1 = findViewById(R.id.rep_one1);

        exo_prev1 = findViewById(R.id.exo_prev1);
        exo_play1 = findViewById(R.id.exo_play1);
        exo_pause1 = findViewById(R.id.exo_pause1);
        exo_next1 = findViewById(R.id.exo_next1);
        cross_btn = findViewById(R.id.cross_btn);

        song_cover1 = findViewById(R.id.song_cover1);
        name_song1 = findViewById(R.id.name_song1);

        exo_position = findViewById(R.id.exo_position);
        exo_position1 = findViewById(R.id.exo_position1);
        exo_duration = findViewById(R.id.exo_duration);
        exo_duration1 = findViewById(R.id.exo_duration1);
        exo_progress_placeholder = findViewById(R.id.exo_progress_placeholder);
        exo_progress_placeholder1 = findViewById(R.id.exo_progress_placeholder1);

        number_songs = findViewById(R.id.number_songs);

        mini_play_recycler = findViewById(R.id.mini_play_recycler);
        playlist_mini = findViewById(R.id.playlist_mini);

        open_playlist = findViewById(R.id.open_playlist);
        add_playlist = findViewById(R.id.add_playlist);
        remove_playlist = findViewById(R.id.remove_playlist);
        add_fav = findViewById(R.id.add_fav);
        remove_fav = findViewById(R.id.remove_fav);

        AdView adView = findViewById(R.id.adView);
        // Banner loading is handed to Ads with this activity and the layout's AdView.
        new Ads().bannerAds(PlayerActivity.this, adView);

        // Every item in the overflow menu acts on the song at exoPlayer's current window index.
        more_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(PlayerActivity.this, more_ic);
                popupMenu.getMenuInflater().inflate(R.menu.music_play_menu, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.ringtone) {
                            // Writes that song's URI string as the system default ringtone
                            // setting.
                            Uri songUri = Uri.parse(video_uri.get(exoPlayer.getCurrentWindowIndex()));
                            Settings.System.putString(getContentResolver(), Settings.System.RINGTONE, songUri.toString());
                            Toast.makeText(PlayerActivity.this, "Ringtone Changed", Toast.LENGTH_LONG).show();
                        }
                        if (item.getItemId() == R.id.share) {
                            // Sends the current song's URI as an audio stream through the system
                            // chooser, which lets the user pick the receiving app.
                            Uri share_audio = Uri.parse(video_uri.get(exoPlayer.getCurrentWindowIndex()));
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("audio/*");
                            share.putExtra(Intent.EXTRA_STREAM, share_audio);

                            startActivity(Intent.createChooser(share, "Share Sound File"));
                        }
                        if (item.getItemId() == R.id.speed) {
                            // Speed cycles from 1x to 2x to 3x and back to 1x. The float
                            // comparisons are exact, so any other current speed matches none of
                            // the branches and the item changes nothing.
                            if (exoPlayer.getPlaybackParameters().speed == 1) {
                                exoPlayer.setPlaybackSpeed(2);

                                Toast toast = Toast.makeText(PlayerActivity.this, "Speed 2x", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else if (exoPlayer.getPlaybackParameters().speed == 2) {
                                exoPlayer.setPlaybackSpeed(3);
                                Toast toast = Toast.makeText(PlayerActivity.this, "Speed 3x", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else if (exoPlayer.getPlaybackParameters().speed == 3) {
                                exoPlayer.setPlaybackSpeed(1);
                                Toast toast = Toast.makeText(PlayerActivity.this, "Speed 1x", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                        // Returns true for every item, marking the click as handled.
                        return true;
                    }
                });
                popupMenu.show();
            }
        });

        // Adds the current song to musicPlaylist, stores the list, and swaps both add icons for
        // their remove counterparts. When a new track starts, the timer sets the same icons again
        // from musicPlaylist.contains.
        add_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_playlist.setVisibility(View.GONE);
                add_fav.setVisibility(View.GONE);
                remove_playlist.setVisibility(View.VISIBLE);
                remove_fav.setVisibility(View.VISIBLE);
                // add_playlist is hidden once this runs, so adding the same song again goes
                // through a remove first; ArrayList.add itself would accept a duplicate.
                musicPlaylist.add(video_uri.get(exoPlayer.getCurrentWindowIndex()));
                saveData();
            }
        });

        remove_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_playlist.setVisibility(View.VISIBLE);
                add_fav.setVisibility(View.VISIBLE);
                remove_playlist.setVisibility(View.GONE);
                remove_fav.setVisibility(View.GONE);
                // ArrayList.remove(Object) drops only the first equal entry. A URI that is not in
                // the list leaves it unchanged, but saveData still rewrites storage.
                musicPlaylist.remove(video_uri.get(exoPlayer.getCurrentWindowIndex()));
                saveData();
            }
        });

        // add_fav and remove_fav do exactly what the playlist pair does, on the same list and the
        // same four icons, so a song counts as a favourite exactly when it is in the playlist.
        add_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_playlist.setVisibility(View.GONE);
                add_fav.setVisibility(View.GONE);
                remove_playlist.setVisibility(View.VISIBLE);
                remove_fav.setVisibility(View.VISIBLE);
                musicPlaylist.add(video_uri.get(exoPlayer.getCurrentWindowIndex()));
                saveData();
            }
        });

        remove_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_playlist.setVisibility(View.VISIBLE);
                add_fav.setVisibility(View.VISIBLE);
                remove_playlist.setVisibility(View.GONE);
                remove_fav.setVisibility(View.GONE);
                musicPlaylist.remove(video_uri.get(exoPlayer.getCurrentWindowIndex()));
                saveData();
            }
        });


        current_index.observe(PlayerActivity.this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer currentIndex) {
                Log.d("NewSongIndex", "onChanged: " + currentIndex);
            }
        });

        // The timer starts before exoPlayer is assigned below. CountDownTimer posts its first tick
        // to the main looper, so that tick runs only after onCreate returns, when exoPlayer is
        // already set.
        startRefreshTimer();


        exo_prev1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps by plain window index, not by shuffle order, so with shuffle on these go
                // to the neighbouring song in list order. At the first or last song the tap does
                // nothing.
                if (exoPlayer.getCurrentWindowIndex() > 0) {
                    exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex() - 1, 0L);
                }

            }
        });

        exo_play1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the drive-mode play and pause pair is swapped here.
                exoPlayer.play();
                exo_play1.setVisibility(View.GONE);
                exo_pause1.setVisibility(View.VISIBLE);

            }
        });

        exo_pause1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exoPlayer.pause();
                exo_play1.setVisibility(View.VISIBLE);
                exo_pause1.setVisibility(View.GONE);

            }
        });

        exo_next1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same rule applies at the other end: with 5 items at index 4, the check 4 < 4
                // fails and the tap does nothing. Shuffle order is ignored here too.
                if (exoPlayer.getCurrentWindowIndex() < exoPlayer.getMediaItemCount() - 1) {
                    exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex() + 1, 0L);
                }

            }
        });

        drive_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drive mode and the main player are shown one at a time; cross_btn switches back.
                drive.setVisibility(View.VISIBLE);
                player_main.setVisibility(View.GONE);
            }
        });

        cross_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drive.setVisibility(View.GONE);
                player_main.setVisibility(View.VISIBLE);
            }
        });

        // The selected state is what lets a TextView with marquee ellipsizing scroll a long title.
        name_song.setSelected(true);
        name_song1.setSelected(true);

        new DefaultExtractorsFactory().setTsExtractorTimestampSearchBytes(282000);

        exoPlayer = App.getExoPlayerLiveInstance();

        // clearMediaItems empties the queue first, so media item i added below lines up with
        // video_uri index i.
        exoPlayer.clearMediaItems();
        videoView.setPlayer(exoPlayer);


        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike onBackPressed, this requests the ad before finish().
                new Ads().interAds(PlayerActivity.this);

                finish();

            }
        });

        player_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on the main player area closes the mini playlist panel.
                playlist_mini.setVisibility(View.GONE);

            }
        });

        open_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playlist_mini.setVisibility(View.VISIBLE);

            }
        });

        // An empty listener still makes the panel clickable, so taps inside it are consumed
        // instead of reaching the views behind it.
        playlist_mini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        try {
            Intent intent = getIntent();
            // Any exception here, such as missing extras, a Music value of another type, or a row
            // with fewer than 4 columns, jumps to the empty catch and skips the rest of this
            // block.
            music = (String[][]) intent.getExtras().getSerializable("Music");
            // Position defaults to 0, the first song, when the extra is absent.
            int position = intent.getIntExtra("Position", 0);

            video_uri = new ArrayList<>();


            for (int i = 0; i < music.length; i++) {
                video_uri.add(music[i][3]);
            }

            // For example, 12 rows give "Total 12 Songs".
            number_songs.setText("Total " + video_uri.size() + " Songs");


            for (int i = 0; i < video_uri.size(); i++) {
                MediaItem mediaItem = MediaItem.fromUri(Uri.parse(video_uri.get(i)));
                exoPlayer.addMediaItem(mediaItem);

            }

            // seekToDefaultPosition chooses the starting song by index before prepare, so loading
            // begins at that song rather than at item 0.
            exoPlayer.seekToDefaultPosition(position);
            MusicPlayerRemote.pauseSong();
            exoPlayer.prepare();
            exoPlayer.play();
        } catch (Exception e) {

        }

        // Tapping shuffle_on turns shuffle on and shows shuffle_off in both icon sets; shuffle_off
        // reverses this. Only the player's own next-song order changes, since the drive-mode prev
        // and next buttons still step by list index.
        shuffle_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exoPlayer.setShuffleModeEnabled(true);
                shuffle_on.setVisibility(View.GONE);
                shuffle_off.setVisibility(View.VISIBLE);

                shuffle_on1.setVisibility(View.GONE);
                shuffle_off1.setVisibility(View.VISIBLE);

            }
        });

        shuffle_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exoPlayer.setShuffleModeEnabled(false);
                shuffle_on.setVisibility(View.VISIBLE);
                shuffle_off.setVisibility(View.GONE);

                shuffle_on1.setVisibility(View.VISIBLE);
                shuffle_off1.setVisibility(View.GONE);


            }
        });

        rep_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
                // Every repeat handler updates both icon sets, main and drive mode (suffix 1), so
                // the two screens always show the same icon. Clicking rep_off sets REPEAT_MODE_ALL
                // and shows rep_all.
                rep_off.setVisibility(View.GONE);
                rep_all.setVisibility(View.VISIBLE);
                rep_one.setVisibility(View.GONE);

                rep_off1.setVisibility(View.GONE);
                rep_all1.setVisibility(View.VISIBLE);
                rep_one1.setVisibility(View.GONE);

            }
        });

        rep_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
                // Clicking rep_all sets REPEAT_MODE_ONE and shows rep_one; both icon sets change
                // together.
                rep_off.setVisibility(View.GONE);
                rep_all.setVisibility(View.GONE);
                rep_one.setVisibility(View.VISIBLE);

                rep_off1.setVisibility(View.GONE);
                rep_all1.setVisibility(View.GONE);
                rep_one1.setVisibility(View.VISIBLE);

            }
        });

        rep_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
                // Clicking rep_one sets REPEAT_MODE_OFF and shows rep_off, which completes the
                // three-step cycle.
                rep_off.setVisibility(View.VISIBLE);
                rep_all.setVisibility(View.GONE);
                rep_one.setVisibility(View.GONE);

                rep_off1.setVisibility(View.VISIBLE);
                rep_all1.setVisibility(View.GONE);
                rep_one1.setVisibility(View.GONE);
            }
        });

        // These are drive-mode copies of the shuffle and repeat handlers above, with the same
        // player calls and the same icon changes on both screens.
        shuffle_on1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exoPlayer.setShuffleModeEnabled(true);
                shuffle_on.setVisibility(View.GONE);
                shuffle_off.setVisibility(View.VISIBLE);

                shuffle_on1.setVisibility(View.GONE);
                shuffle_off1.setVisibility(View.VISIBLE);

            }
        });

        shuffle_off1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exoPlayer.setShuffleModeEnabled(false);
                shuffle_on.setVisibility(View.VISIBLE);
                shuffle_off.setVisibility(View.GONE);

                shuffle_on1.setVisibility(View.VISIBLE);
                shuffle_off1.setVisibility(View.GONE);


            }
        });

        rep_off1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
                rep_off.setVisibility(View.GONE);
                rep_all.setVisibility(View.VISIBLE);
                rep_one.setVisibility(View.GONE);

                rep_off1.setVisibility(View.GONE);
                rep_all1.setVisibility(View.VISIBLE);
                rep_one1.setVisibility(View.GONE);

            }
        });

        rep_all1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
                rep_off.setVisibility(View.GONE);
                rep_all.setVisibility(View.GONE);
                rep_one.setVisibility(View.VISIBLE);

                rep_off1.setVisibility(View.GONE);
                rep_all1.setVisibility(View.GONE);
                rep_one1.setVisibility(View.VISIBLE);

            }
        });

        rep_one1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
                rep_off.setVisibility(View.VISIBLE);
                rep_all.setVisibility(View.GONE);
                rep_one.setVisibility(View.GONE);

                rep_off1.setVisibility(View.VISIBLE);
                rep_all1.setVisibility(View.GONE);
                rep_one1.setVisibility(View.GONE);

            }
        });

        // Add an equalizer
        dialogEqualizerFragment = DialogEqualizerFragment.newBuilder()
                .themeColor(ContextCompat.getColor(PlayerActivity.this, R.color.black))
                .textColor(ContextCompat.getColor(PlayerActivity.this, R.color.white))
                .accentAlpha(ContextCompat.getColor(PlayerActivity.this, R.color.white))
                .darkColor(ContextCompat.getColor(PlayerActivity.this, R.color.theme_color))
                .setAccentColor(ContextCompat.getColor(PlayerActivity.this, R.color.theme_color))
                .build();
        // This first dialog is shown right away in onCreate and closed again by the timer that
        // follows.
        dialogEqualizerFragment.show(getSupportFragmentManager(), "eq");

        // Dismiss the equalizer dialog again shortly after it is shown
        new CountDownTimer(200, 100) {

            // The 100 ms ticks do nothing; only onFinish, about 200 ms after start, has an effect.
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                dialogEqualizerFragment.dismiss();
            }
        }.start();

        equalizer_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Each tap builds a new dialog with the same colours and replaces the field.
                    // Any exception from building or showing it is swallowed, so the tap then has
                    // no effect.
                    dialogEqualizerFragment = DialogEqualizerFragment.newBuilder()
                            .themeColor(ContextCompat.getColor(PlayerActivity.this, R.color.black))
                            .textColor(ContextCompat.getColor(PlayerActivity.this, R.color.white))
                            .accentAlpha(ContextCompat.getColor(PlayerActivity.this, R.color.white))
                            .darkColor(ContextCompat.getColor(PlayerActivity.this, R.color.theme_color))
                            .setAccentColor(ContextCompat.getColor(PlayerActivity.this, R.color.theme_color))
                            .build();
                    dialogEqualizerFragment.show(getSupportFragmentManager(), "eq");
                } catch (Exception e) {

                }
            }
        });


        // Runs before the adapter is attached and before the timer's first tick, so musicPlaylist
        // already holds the stored URIs when the tick checks contains.
        loadData();

        // The adapter reads music and video_uri directly, so it lists the songs built from the
        // Intent above.
        MiniPlaylistAdapter miniPlaylistAdapter = new MiniPlaylistAdapter();
        mini_play_recycler.setLayoutManager(new LinearLayoutManager(PlayerActivity.this));
        mini_play_recycler.setAdapter(miniPlaylistAdapter);
        miniPlaylistAdapter.notifyDataSetChanged();

        // Applied only when a colour was saved. The stored string must be in a form
        // Color.parseColor accepts, such as #RRGGBB, and it tints music_relative as well as the
        // status bar.
        if (!theme_color.equals("null")) {
            window.setStatusBarColor(Color.parseColor(theme_color));
            music_relative.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(theme_color)));

        }

    }

    RelativeLayout music_relative;
    TextView number_songs;
    CountDownTimer timer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the one-second ticks so they no longer touch views or exoPlayer once the activity
        // is destroyed.
        timer.cancel();
    }

    /**
     * Lists every song from the Intent in the mini playlist panel; row i shows music[i], and
     * tapping it plays media item i.
     */
    public class MiniPlaylistAdapter extends RecyclerView.Adapter<MiniPlaylistAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_playlist_view, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull PlayerActivity.MiniPlaylistAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {


            // An exception from the cover load is swallowed, and the bind continues with the title
            // and the click handler.
            try {
                Glide.with(PlayerActivity.this)
                        .load(music[position][2])
                        .into(holder.song_thumb);
            } catch (Exception e) {

            }

            holder.song_name.setText(music[position][0]);

            holder.songs_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the row's index at bind time, which equals the media item index
                    // because both lists come from the same rows; the seek starts that song at 0
                    // ms.
                    exoPlayer.seekTo(position, 0);
                    playlist_mini.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public int getItemCount() {
            // video_uri has one entry per row of music, so this count matches the rows
            // onBindViewHolder reads.
            return video_uri.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView song_name;
            ImageView song_thumb;
            RelativeLayout songs_lay;


            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                // The three row views are looked up once per holder, so each bind only sets
                // values.
                song_name = itemView.findViewById(R.id.song_name);
                song_thumb = itemView.findViewById(R.id.song_thumb);
                songs_lay = itemView.findViewById(R.id.songs_lay);

            }
        }
    }


    /**
     * Assigns a new one-second ticker to timer; onCreate calls this once.
     */
    public void startRefreshTimer() {

        // Runs for 1,000,000,000 ms (about 11.6 days) and ticks every 1000 ms, so it works as a
        // once-a-second UI refresh for as long as the screen stays open; onDestroy cancels it.
        timer = new CountDownTimer(1000000000, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.d("Position", "onPositionDiscontinuity: " + exoPlayer.getCurrentWindowIndex());
                // The drive-mode labels copy the controller's labels as plain text, so they show
                // the same format.
                exo_position1.setText(exo_position.getText().toString());
                exo_duration1.setText(exo_duration.getText().toString());

                try {
                    // Percent played, computed in long: 30,000 ms into a 120,000 ms track gives
                    // 3,000,000 / 120,000 = 25. A duration of 0 would throw ArithmeticException,
                    // which the catch below swallows, so that tick is skipped.
                    long pro = exoPlayer.getCurrentPosition() * 100 / exoPlayer.getDuration();
                    exo_progress_placeholder1.setProgress((int) pro);

                    pro = exoPlayer.getCurrentPosition() * 100 / exoPlayer.getDuration();
                    // A value of 0 means under 1% has played, and the code treats it as the sign
                    // that a track has just started. In a 200,000 ms track that covers positions 0
                    // to 1,999 ms, so about two ticks refresh the title, icons and covers; it also
                    // stays 0 while playback sits at the start.
                    if(pro == 0){
                        Log.d("positionex", "onTick: " + pro);
                        // The title is the last path segment of the URI string; for example
                        // a/b/track.mp3 shows as track.mp3.
                        File file = new File(video_uri.get(exoPlayer.getCurrentWindowIndex()));
                        name_song.setText(file.getName());
                        name_song1.setText(file.getName());

                        // Sets the add or remove icons from saved membership, matching the state
                        // the four button handlers leave behind.
                        if (musicPlaylist.contains(video_uri.get(exoPlayer.getCurrentWindowIndex()))) {
                            add_playlist.setVisibility(View.GONE);
                            add_fav.setVisibility(View.GONE);
                            remove_playlist.setVisibility(View.VISIBLE);
                            remove_fav.setVisibility(View.VISIBLE);
                        } else {
                            add_playlist.setVisibility(View.VISIBLE);
                            add_fav.setVisibility(View.VISIBLE);
                            remove_playlist.setVisibility(View.GONE);
                            remove_fav.setVisibility(View.GONE);
                        }

                        // Both the main cover and the drive-mode cover load column 2 of the
                        // current row.
                        Glide.with(PlayerActivity.this)
                                .load(music[exoPlayer.getCurrentWindowIndex()][2])
                                .into(song_cover);

                        Glide.with(PlayerActivity.this)
                                .load(music[exoPlayer.getCurrentWindowIndex()][2])
                                .into(song_cover1);

                    }

                } catch (Exception e) {

                }
            }

            public void onFinish() {
            }
        }.start();

    }
}
