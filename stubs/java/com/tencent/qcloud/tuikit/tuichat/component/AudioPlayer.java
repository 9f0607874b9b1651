// Stand-in for the chat UI kit's AudioPlayer: plays one audio file at a time with MediaPlayer.
// The callback gets true when the file played to its end, false when it failed or was stopped.
package com.tencent.qcloud.tuikit.tuichat.component;

import android.media.MediaPlayer;

import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

public class AudioPlayer {

    public interface Callback {
        void onCompletion(Boolean success);
    }

    private static final AudioPlayer INSTANCE = new AudioPlayer();
    private MediaPlayer player;
    private Callback callback;
    private String path;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void startPlay(String path, Callback callback) {
        stopPlay();
        this.path = path;
        this.callback = callback;
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(mp -> finish(true));
            player.setOnErrorListener((mp, what, extra) -> {
                finish(false);
                return true;
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            TUIChatLog.e("AudioPlayer", "startPlay " + path + ": " + e);
            finish(false);
        }
    }

    public void stopPlay() {
        if (player != null) finish(false);
    }

    public boolean isPlaying() {
        return player != null;
    }

    /** The file of the current or last play. */
    public String getPath() {
        return path;
    }

    private void finish(boolean success) {
        if (player != null) {
            player.release();
            player = null;
        }
        Callback cb = callback;
        callback = null;
        if (cb != null) cb.onCompletion(success);
    }
}
