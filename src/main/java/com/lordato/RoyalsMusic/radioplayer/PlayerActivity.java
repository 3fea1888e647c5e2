/*
 * Plays one internet radio station picked from a JSON station list, with two sets of on-screen
 * controls: the normal player and a driving layout. onCreate pauses the app's other players and
 * builds a first ExoPlayer. It then reads the "station" array from the raw resource named by the
 * "Country" extra and picks the entry at the "Pos" extra. After wiring the buttons, it schedules
 * playAudio 500 ms later. playAudio records the station in the "Recently" preference, fills the
 * labels and cover images, and swaps in a fresh player for the stream. Previous and next change
 * the shared position, release the current player and schedule playAudio again; they do nothing
 * when the screen was opened with "RecentlyPlayed" set.
 */
package com.lordato.RoyalsMusic.radioplayer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lordato.RoyalsMusic.Ads;
import com.lordato.RoyalsMusic.App;
import com.lordato.RoyalsMusic.R;
import com.lordato.RoyalsMusic.helper.MusicPlayerRemote;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerActivity extends AppCompatActivity {
    /**
     * Stream address of the current station; stays empty if the station entry could not be read.
     */
    String url = "";
    PlayerView videoView;
    ImageView ivGif, ivBack, ivPlay, ivPrevious, ivNext, ivDriving, cross_btn,exo_pause1,exo_prev1,exo_next1,song_cover1;
    TextView tvRadioName, tvCountryName,name_song1;
    RelativeLayout rlPlayer,drive;
    ExoPlayer exoPlayer;
    ProgressBar pb;
    /**
     * Raw resource id of the station list, taken from the intent; also the first half of each
     * "Recently" entry.
     */
    int country = 0;
    /**
     * Index into jsonArray of the station being shown; previous and next move it within 0 to
     * length minus 1.
     */
    int position = 0;
    /**
     * When true, the previous and next buttons are ignored, so position never changes from the
     * intent value.
     */
    boolean recentlyPlayed = false;
    /**
     * The "station" array from the raw resource; stays null if the file cannot be read or parsed.
     */
    JSONArray jsonArray;
    SharedPreferences sp;
    Intent in;

    /**
     * Editor for the "RecentlyPlayed" preferences file; playAudio writes the "Recently" list
     * through it.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    /**
     * Cover image address for the current station, loaded into both cover views by playAudio.
     */
    String imageURL = "";
    // Holds the delayed station starts, so that onDestroy can drop those not yet run.
    Handler handler = new Handler();

    /**
     * Must run on the main thread, as it touches views; every caller here runs it from a click or
     * a handler post.
     */
    private void playAudio(String fileURL) {
        Glide.with(getApplicationContext()).load(imageURL).into(song_cover1);
        Glide.with(getApplicationContext()).load(imageURL).into(ivGif);
        String joined = "";
        // The stored list is a run of entries "country position", each ending in a comma, e.g. "5
        // 2,5 7,".
        String saved = sharedPreferences.getString("Recently", "");
        ArrayList<String> arrayList = new ArrayList<>();
        int k = 0;
        // Splits on commas; text after the last comma is dropped, which is harmless because every
        // saved entry ends in one.
        for (int i = 0; i < saved.length(); i++) {
            if (saved.charAt(i) == ',') {
                arrayList.add(saved.substring(k, i));
                k = i + 1;
            }
        }
        // Moves the current entry to the end so the list stays ordered oldest to newest with no
        // duplicates. Example: with ["5 2","5 7"] and current "5 2", the list becomes ["5 7","5
        // 2"] and is saved as "5 7,5 2,".
        if (arrayList.contains(country + " " + position)) {
            arrayList.remove(country + " " + position);
            arrayList.add(country + " " + position);
        } else {
            arrayList.add(country + " " + position);
        }
        for (int i = 0; i < arrayList.size(); i++) {
            joined += arrayList.get(i) + ",";
        }

        // commit writes synchronously, so the list is on disk before the stream starts.
        editor.putString("Recently", joined);
        editor.commit();

        try {
            // A missing field or bad position throws here, which skips the whole player rebuild
            // below; the loading overlay is still cleared afterwards.
            tvRadioName.setText(jsonArray.getJSONObject(position).getString("name"));
            name_song1.setText(jsonArray.getJSONObject(position).getString("name"));
            tvCountryName.setText(jsonArray.getJSONObject(position).getString("longDesc"));


            // Buffers only 500 ms before starting and rebuffering, caps buffering at 13107200
            // bytes (12.5 MiB), and keeps 2000 ms behind the play head. Because time thresholds
            // are not given priority, the byte cap can stop loading first. The allocator hands out
            // 16-byte blocks and trims them on reset.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setAllocator(new DefaultAllocator(true, 16)).setBufferDurationsMs(500, 500, 500, 500).setTargetBufferBytes(13107200).setPrioritizeTimeOverSizeThresholds(false).setBackBuffer(2000, false).createDefaultLoadControl();
            // This starting estimate makes adaptive selection begin on the highest-bitrate track
            // until real throughput is measured.
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).setInitialBitrateEstimate(Integer.MAX_VALUE).build();
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);
            // Replaces both the field and the view's player. The old one is released first, as a
            // second tap or the first start may call this while it still plays.
            exoPlayer.release();
            exoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).setLoadControl(loadControl).build();
            videoView.setPlayer(exoPlayer);

            // Cross-protocol redirects are allowed, so a station address that redirects between
            // http and https still plays.
            DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(fileURL));
            // The new player starts with an empty playlist, so this source becomes its only item.
            exoPlayer.addMediaSource(new DefaultMediaSourceFactory(factory).createMediaSource(mediaItem));
            exoPlayer.prepare();
            exoPlayer.setPlayWhenReady(true);
            // Both play buttons switch to their pause icons as soon as playback is requested,
            // before any audio is buffered.
            Glide.with(getApplicationContext()).load(R.drawable.pause).into(ivPlay);
            Glide.with(getApplicationContext()).load(R.drawable.pause_music).into(exo_pause1);
            Toast.makeText(this, "Audio started playing..", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not setup succeeded, so the dimmed layout and spinner never stay on
        // screen.
        pb.setVisibility(View.GONE);
        rlPlayer.setAlpha(1f);
    }

    @Override
    public void onBackPressed() {
        // Stops and releases the player before leaving, shows an interstitial ad, then closes the
        // screen.
        exoPlayer.stop();
        exoPlayer.release();
        new Ads().interAds(this);
        finish();
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radio_player);
        getWindow().setStatusBarColor(getResources().getColor(R.color.black));

        // Recently played stations are kept in their own private preferences file, read and
        // written by playAudio.
        sharedPreferences = getSharedPreferences("RecentlyPlayed", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        sp = getSharedPreferences("Notification", MODE_PRIVATE);
        AdView adView = findViewById(R.id.adView);
        new Ads().bannerAds(this, adView);
        videoView = findViewById(R.id.videoView);
        ivGif = findViewById(R.id.ivGif);
        ivBack = findViewById(R.id.ivBack);
        ivPlay = findViewById(R.id.ivPlay);
        ivPrevious = findViewById(R.id.ivPrevious);
        ivNext = findViewById(R.id.ivNext);
        tvRadioName = findViewById(R.id.tvRadioName);
        tvCountryName = findViewById(R.id.tvCountryName);
        rlPlayer = findViewById(R.id.rlPlayer);
        pb = findViewById(R.id.pb);

        ivDriving=findViewById(R.id.ivDriving);
        cross_btn=findViewById(R.id.cross_btn);
        name_song1=findViewById(R.id.name_song1);
        exo_pause1=findViewById(R.id.exo_pause1);
        exo_prev1=findViewById(R.id.exo_prev1);
        exo_next1=findViewById(R.id.exo_next1);
        drive=findViewById(R.id.drive);
        song_cover1=findViewById(R.id.song_cover1);

        //======Stop All music player======
        MusicPlayerRemote.pauseSong();
        // Stops the app-wide live player as well, so only this screen's stream is heard.
        App.getExoPlayerLiveInstance().stop();
        //=================================

        DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setAllocator(new DefaultAllocator(true, 16)).setBufferDurationsMs(500, 500, 500, 500).setTargetBufferBytes(13107200).setPrioritizeTimeOverSizeThresholds(false).setBackBuffer(2000, false).createDefaultLoadControl();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).setInitialBitrateEstimate(Integer.MAX_VALUE).build();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);
        exoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).setLoadControl(loadControl).build();
        videoView.setPlayer(exoPlayer);

        in = getIntent();
        // Pos is the station index and Country the raw resource id; both fall back to 0 when
        // missing.
        position = in.getIntExtra("Pos", 0);
        country = in.getIntExtra("Country", 0);
        recentlyPlayed = in.getBooleanExtra("RecentlyPlayed", false);


        try {
            String str = "";
            // The country value is used directly as a raw resource id; the lines are joined
            // without newlines, which is fine for JSON.
            InputStream is = getResources().openRawResource(country);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                str = str + line;
            }
            reader.close();

            JSONObject obj = new JSONObject(str);
            jsonArray = obj.getJSONArray("station");
        } catch (Exception ignored) {
        }

        try {
            // If this fails, url and imageURL stay empty and the delayed start still calls
            // playAudio with an empty address.
            url = jsonArray.getJSONObject(position).getString("streamURL");
            imageURL = jsonArray.getJSONObject(position).getString("imageURL");
        } catch (Exception e) {
        }


        // Driving mode hides the normal player and shows the large-control layout; both layouts
        // drive the same player.
        ivDriving.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                rlPlayer.setVisibility(View.GONE);
                drive.setVisibility(View.VISIBLE);

            }
        });
        // Closing driving mode restores the normal player layout.
        cross_btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                rlPlayer.setVisibility(View.VISIBLE);
                drive.setVisibility(View.GONE);
            }
        });

        // Same exit path as the system back key.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exoPlayer.stop();
                exoPlayer.release();
                new Ads().interAds(PlayerActivity.this);
                finish();
            }
        });

        exo_pause1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing stops and releases the player rather than pausing it, so the next tap
                // always rebuilds it through playAudio and reconnects to the live stream. A
                // released player reports not playing, so the next tap takes the else branch.
                if (exoPlayer.isPlaying()) {
                    exoPlayer.stop();
                    exoPlayer.release();
                    Glide.with(getApplicationContext()).load(R.drawable.play).into(ivPlay);
                    Glide.with(getApplicationContext()).load(R.drawable.play_music).into(exo_pause1);
                } else {
                    // Dims the player and shows the spinner; playAudio undoes both when it
                    // finishes.
                    rlPlayer.setAlpha(0.2f);
                    pb.setVisibility(View.VISIBLE);
                    playAudio(url);
                }
            }
        });


        // Same toggle as the driving-mode button, but only this button's icon is reset to play.
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exoPlayer.isPlaying()) {
                    exoPlayer.stop();
                    exoPlayer.release();
                    Glide.with(getApplicationContext()).load(R.drawable.play).into(ivPlay);
                } else {
                    rlPlayer.setAlpha(0.2f);
                    pb.setVisibility(View.VISIBLE);
                    playAudio(url);

                }
            }
        });


        exo_prev1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the first station (position 0) the tap does nothing.
                if (position > 0) {
                    if (!recentlyPlayed) {
                        position--;
                        try {
                            url = jsonArray.getJSONObject(position).getString("streamURL");
                            imageURL = jsonArray.getJSONObject(position).getString("imageURL");
                            // The current player is released right away, and the new one is built
                            // after a 500 ms delay.
                            exoPlayer.stop();
                            exoPlayer.release();
                            rlPlayer.setAlpha(0.2f);
                            pb.setVisibility(View.VISIBLE);
                            // Each run reads url when it fires. If the user taps twice within 500
                            // ms, both runs play the latest station, and the second run releases
                            // the player made by the first.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playAudio(url);
                                }
                            }, 500);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });



        // Same as the driving-mode previous button, moving one station back.
        ivPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position > 0) {
                    if (!recentlyPlayed) {
                        position--;
                        try {
                            url = jsonArray.getJSONObject(position).getString("streamURL");
                            imageURL = jsonArray.getJSONObject(position).getString("imageURL");
                            exoPlayer.stop();
                            exoPlayer.release();
                            rlPlayer.setAlpha(0.2f);
                            pb.setVisibility(View.VISIBLE);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playAudio(url);
                                }
                            }, 500);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });


        exo_next1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 10 stations, the tap works only while position is 8 or less, so it can
                // reach index 9 but not go past it.
                if (position < jsonArray.length() - 1) {
                    if (!recentlyPlayed) {
                        position++;
                        try {
                            url = jsonArray.getJSONObject(position).getString("streamURL");
                            imageURL = jsonArray.getJSONObject(position).getString("imageURL");
                            exoPlayer.stop();
                            exoPlayer.release();
                            rlPlayer.setAlpha(0.2f);
                            pb.setVisibility(View.VISIBLE);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playAudio(url);
                                }
                            }, 500);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });


        // Same as the driving-mode next button, moving one station forward.
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < jsonArray.length() - 1) {
                    if (!recentlyPlayed) {
                        position++;
                        try {
                            url = jsonArray.getJSONObject(position).getString("streamURL");
                            imageURL = jsonArray.getJSONObject(position).getString("imageURL");
                            exoPlayer.stop();
                            exoPlayer.release();
                            rlPlayer.setAlpha(0.2f);
                            pb.setVisibility(View.VISIBLE);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playAudio(url);
                                }
                            }, 500);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });

        // First start: the screen stays dimmed with the spinner for 500 ms until playAudio opens
        // the station read above.
        rlPlayer.setAlpha(0.2f);
        pb.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playAudio(url);
            }
        }, 500);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any start that is still queued; without this, playAudio could run after the views
        // are gone.
        handler.removeCallbacksAndMessages(null);
        // Releases whichever player is current, either the first one or the last one built by
        // playAudio.
        exoPlayer.release();
    }
}
