/*
 * Static helpers that play and release MediaPlayer instances for sound files in the app's assets.
 * resetAndPlayMediaPlayer opens the asset, sets it as the data source and delegates to one of two
 * prepare paths. Any failure releases the player and returns null, so callers get back either a
 * prepared player or nothing.
 */
package com.belmevio;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

public class MediaPlayerUtil {
    //释放MediaPlayer
    public static Boolean stopAndReleaseMediaPlayer(MediaPlayer player, boolean forceRelease) {
        // With forceRelease false, a player that is not playing is left untouched and false is
        // returned; otherwise it is stopped, reset and released.
        if (player == null || (!forceRelease && !player.isPlaying())) {
            return false;
        }
        player.stop();
        player.reset();
        player.release();
        return true;
    }

    public static void stopMediaPlayer(MediaPlayer player) {
        if (player == null || !player.isPlaying()) {
            return;
        }
        player.stop();
    }

    public static MediaPlayer resetAndPlayMediaPlayer(String fileName, AssetManager assetManager, boolean reprepare, CallBack callBack) {
        if (TextUtils.isEmpty(fileName) || assetManager == null) {
            return null;
        }
        AssetFileDescriptor fd = null;
        MediaPlayer mediaPlayer = null;
        try {
            fd = assetManager.openFd(fileName);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // 是否重新加载
            if (reprepare) {
                // reprepare always starts looping playback, while the other path asks callBack
                // first.
                mediaPlayer = rePrepareAndPlay(mediaPlayer);
            }else {
                mediaPlayer = prepareAndPlay(mediaPlayer,callBack);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The half-built player is released on I/O failure so it does not leak.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            return null;
        } finally {
            // The descriptor is closed on every path; once setDataSource has run, the player no
            // longer needs it.
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mediaPlayer;
    }

    private static MediaPlayer rePrepareAndPlay(MediaPlayer mediaPlayer) {
        if (mediaPlayer == null) {
            return null;
        }
        try {
            // A failed prepare releases the player and returns null.
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mediaPlayer.release();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            return null;
        }
        mediaPlayer.start();
        mediaPlayer.setLooping(true);
        return mediaPlayer;
    }

    private static MediaPlayer prepareAndPlay(MediaPlayer mediaPlayer, CallBack callBack) {
        if (mediaPlayer == null) {
            return null;
        }
        try {
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mediaPlayer.release();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            return null;
        }
        // callBack is used here, so it must be non-null when reprepare is false; while a dialog is
        // showing, the prepared player is stopped instead of started.
        if (callBack.isDialogShowing()) {
            mediaPlayer.stop();
        }else {
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
        }
        return mediaPlayer;
    }

    public interface CallBack{
        boolean isDialogShowing();
    }
}
