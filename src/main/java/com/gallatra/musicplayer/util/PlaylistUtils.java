/*
 * Each operation opens the private database, makes sure both tables exist, and closes it when
 * done. Playlist members are stored as media store song ids in insertion order. When songs are
 * read back, each id is matched against the current music list.
 */
package com.gallatra.musicplayer.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallatra.musicplayer.model.PlayList;
import com.gallatra.musicplayer.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's playlists, kept in its own database: the media store keeps no playlist members.
 */
public class PlaylistUtils {

    /**
     * The tables are created on every open if missing, so no call needs any earlier setup.
     */
    private static SQLiteDatabase open(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("playlists.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS playlist_songs (playlist_id INTEGER NOT NULL, song_id INTEGER NOT NULL)");
        return db;
    }

    public static List<PlayList> getAllPlaylists(Context context) {
        List<PlayList> playlists = new ArrayList<>();
        try (SQLiteDatabase db = open(context);
             Cursor c = db.rawQuery("SELECT _id, name FROM playlists ORDER BY name COLLATE NOCASE", null)) {
            while (c.moveToNext()) playlists.add(new PlayList(c.getLong(0), c.getString(1)));
        }
        return playlists;
    }

    public static long createPlaylist(Context context, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        try (SQLiteDatabase db = open(context)) {
            // Returns the new row id, or -1 if the insert fails.
            return db.insert("playlists", null, values);
        }
    }

    private static void exec(Context context, String sql, Object... args) {
        try (SQLiteDatabase db = open(context)) {
            db.execSQL(sql, args);
        }
    }

    public static void addSong(Context context, long playlistId, long songId) {
        // Each call adds one row, so members keep their insertion order and repeats are allowed.
        exec(context, "INSERT INTO playlist_songs VALUES (?, ?)", playlistId, songId);
    }

    public static void renamePlaylist(Context context, long playlistId, String name) {
        exec(context, "UPDATE playlists SET name = ? WHERE _id = ?", name, playlistId);
    }

    public static void deletePlaylist(Context context, long playlistId) {
        // Members are removed first, and then the playlist row itself.
        exec(context, "DELETE FROM playlist_songs WHERE playlist_id = ?", playlistId);
        exec(context, "DELETE FROM playlists WHERE _id = ?", playlistId);
    }

    public static List<Song> getSongs(Context context, long playlistId) {
        List<Song> music = SongUtils.getMusic(context);
        List<Song> songs = new ArrayList<>();
        try (SQLiteDatabase db = open(context);
             Cursor c = db.rawQuery("SELECT song_id FROM playlist_songs WHERE playlist_id = ? ORDER BY rowid",
                     new String[]{String.valueOf(playlistId)})) {
            while (c.moveToNext()) {
                // For each stored id the whole music list is scanned. Ids no longer in the media
                // store add nothing, and an id stored twice appears twice.
                for (Song song : music) if (song.getId() == c.getLong(0)) songs.add(song);
            }
        }
        return songs;
    }
}
