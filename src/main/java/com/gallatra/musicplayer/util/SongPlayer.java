/*
 * A single shared player holds one queue and the index of the playing song. Each play creates a
 * new media player for the current song, and a completion callback moves the index forward and
 * plays the next one until the queue ends. The queue methods either start a new queue when it is
 * empty or insert into the current one.
 */
package com.gallatra.musicplayer.util;

import android.media.MediaPlayer;
import android.util.Log;

import com.gallatra.musicplayer.model.Song;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The play queue; goes on to the next song when one completes.
 */
public class SongPlayer {
    private static final SongPlayer INSTANCE = new SongPlayer();

    private final List<Song> queue = new ArrayList<>();
    private int position;
    private MediaPlayer mediaPlayer;

    public static SongPlayer get() {
        return INSTANCE;
    }

    public List<Song> getQueue() {
        return queue;
    }

    public int getPosition() {
        return position;
    }

    public void play(List<Song> songs, int start) {
        queue.clear();
        queue.addAll(songs);
        position = start;
        if (!queue.isEmpty()) playCurrent();
    }

    public void shuffle(List<Song> songs) {
        List<Song> shuffled = new ArrayList<>(songs);
        Collections.shuffle(shuffled);
        play(shuffled, 0);
    }

    public void playNext(List<Song> songs) {
        // When nothing is queued the songs start at once; otherwise they go right after the
        // current song, so a later playNext call goes in front of an earlier one.
        if (queue.isEmpty()) play(songs, 0);
        else queue.addAll(position + 1, songs);
    }

    public void addToQueue(List<Song> songs) {
        if (queue.isEmpty()) play(songs, 0);
        else queue.addAll(songs);
    }

    private void playCurrent() {
        // The previous player is released first so only one plays at a time.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(mp -> {
            // At the last song the index stays put and playback just stops.
            if (position + 1 < queue.size()) {
                position++;
                playCurrent();
            }
        });
        String path = queue.get(position).getPath();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            Log.e("SongPlayer", "cannot play " + path, e);
        }
    }
}
