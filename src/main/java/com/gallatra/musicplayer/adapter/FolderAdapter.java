/*
 * Shows folders as rows, with the folder name as the title and the full path as the subtitle.
 */
package com.gallatra.musicplayer.adapter;

import android.content.Context;

import com.gallatra.musicplayer.model.Folder;

import java.util.List;

public class FolderAdapter extends RowAdapter<Folder> {

    public FolderAdapter(Context context, List<Folder> folders, OnItemClickListener listener) {
        super(context, folders, listener, Folder::getName, Folder::getPath);
    }
}
