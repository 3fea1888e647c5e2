package com.lordato.RoyalsMusic;

import android.app.Application;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * The app's Application. It holds the one song player that the live-music screens queue songs on.
 */
public class App extends Application {
    private static App instance;
    private ExoPlayer exoPlayerLive;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    // Built once, on the first call, from the application's context.
    public static ExoPlayer getExoPlayerLiveInstance() {
        if (instance.exoPlayerLive == null) {
            instance.exoPlayerLive = new SimpleExoPlayer.Builder(instance).build();
        }
        return instance.exoPlayerLive;
    }
}
