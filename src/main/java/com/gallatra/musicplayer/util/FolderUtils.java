/*
 * Builds the folder list from the media store's videos: each video's parent directory becomes one
 * folder entry.
 */
package com.gallatra.musicplayer.util;

import android.content.Context;

import com.gallatra.musicplayer.model.Folder;
import com.gallatra.musicplayer.model.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FolderUtils {

    public static List<Folder> getVideoFolders(Context context) {
        Map<String, Folder> folders = new LinkedHashMap<>();
        for (Song video : SongUtils.getVideos(context)) {
            File dir = new File(video.getPath()).getParentFile();
            // The path is the key, so many videos in one directory give one folder. Same-named
            // directories with different paths stay separate.
            folders.putIfAbsent(dir.getPath(), new Folder(dir.getName(), dir.getPath()));
        }
        List<Folder> sorted = new ArrayList<>(folders.values());
        // Sorted by name ignoring case; ties keep first-seen order because the sort is stable.
        sorted.sort(Comparator.comparing(Folder::getName, String.CASE_INSENSITIVE_ORDER));
        return sorted;
    }
}
