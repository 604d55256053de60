/*
 * Shows the videos in one folder: the folder path and name travel as fragment arguments and feed
 * both the parent screen's header and a nested song list.
 */
package com.gallatra.musicplayer.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FolderSongsFragment extends SongDetailFragment {

    public static FolderSongsFragment newInstance(String path, String name) {
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("name", name);
        FolderSongsFragment fragment = new FolderSongsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String path = requireArguments().getString("path");
        String name = requireArguments().getString("name");
        setupViews(view, name, path);
        // The path becomes the subtitle argument, and the list keeps only videos whose parent
        // directory equals it; the id 0 is not used for folder lists.
        setSongListFragment(SongListFragment.newInstance(SongListFragment.TYPE_FOLDER, name, 0, path));
    }
}
