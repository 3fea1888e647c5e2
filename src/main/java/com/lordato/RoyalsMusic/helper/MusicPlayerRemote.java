package com.lordato.RoyalsMusic.helper;

import com.lordato.RoyalsMusic.App;

public class MusicPlayerRemote {
    // Pauses the song that the app's shared song player is playing.
    public static void pauseSong() {
        App.getExoPlayerLiveInstance().pause();
    }
}
