/*
 * An immutable list entry with an id and a title, used for both playlists and albums.
 */
package com.gallatra.musicplayer.model;

public class PlayList {
    private final long id;
    private final String title;

    public PlayList(long id, String title) {
        this.id = id;
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
