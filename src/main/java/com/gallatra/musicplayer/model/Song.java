/*
 * An immutable media item built from a media store row, holding its content URI for updates,
 * deletion and sharing.
 */
package com.gallatra.musicplayer.model;

import android.net.Uri;

public class Song {
    private final long id;
    private final String title;
    private final String artist;
    private final String path;
    /**
     * Held in milliseconds; the details dialog divides it by 1000 to get seconds.
     */
    private final long duration;
    private final Uri uri;

    public Song(long id, String title, String artist, String path, long duration, Uri uri) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.path = path;
        this.duration = duration;
        this.uri = uri;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public Uri getUri() {
        return uri;
    }
}
