/*
 * Reads audio and video from the media store into song objects. One helper runs every song query
 * with a fixed column set and sorts by title. Albums come from a separate query, one entry per
 * album id.
 */
package com.gallatra.musicplayer.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Video;

import com.gallatra.musicplayer.model.PlayList;
import com.gallatra.musicplayer.model.Song;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SongUtils {
    private static final Uri AUDIO = Media.EXTERNAL_CONTENT_URI;
    private static final String MUSIC = Media.IS_MUSIC + " != 0";
    /**
     * The column order matches the cursor reads below: id, title, artist, file path, duration.
     */
    private static final String[] PROJECTION = {Media._ID, Media.TITLE, Media.ARTIST, Media.DATA, Media.DURATION};

    private static List<Song> getSongs(Context context, Uri collection, String selection, String... args) {
        List<Song> songs = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(collection, PROJECTION, selection, args, Media.TITLE)) {
            // A null cursor gives an empty list; each row's URI is its collection URI plus its id.
            while (c != null && c.moveToNext()) {
                songs.add(new Song(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getLong(4),
                        ContentUris.withAppendedId(collection, c.getLong(0))));
            }
        }
        return songs;
    }

    public static List<Song> getMusic(Context context) {
        return getSongs(context, AUDIO, MUSIC);
    }

    public static List<Song> getVideos(Context context) {
        return getSongs(context, Video.Media.EXTERNAL_CONTENT_URI, Video.Media.MIME_TYPE + " LIKE ?", "video/%");
    }

    public static List<Song> getAlbumSongs(Context context, long albumId) {
        // Limited to music rows as well, so album lists match the music filter.
        return getSongs(context, AUDIO, MUSIC + " AND " + Media.ALBUM_ID + " = ?", String.valueOf(albumId));
    }

    public static List<PlayList> getAlbums(Context context) {
        Map<Long, PlayList> albums = new LinkedHashMap<>();
        String[] projection = {Media.ALBUM_ID, Media.ALBUM};
        // Sorted by album name, and the first row seen for an album id gives its title.
        try (Cursor c = context.getContentResolver().query(AUDIO, projection, MUSIC, null, Media.ALBUM)) {
            while (c != null && c.moveToNext()) albums.putIfAbsent(c.getLong(0), new PlayList(c.getLong(0), c.getString(1)));
        }
        return new ArrayList<>(albums.values());
    }
}
