/*
 * Lists either playlists from the app database or albums from the media store, depending on the
 * type argument. The adapter shares the items list, and load refills it. A row's "more" button
 * records the chosen entry in selected and opens the action sheet, whose callbacks act on that
 * entry: queueing its songs, or for albums picking art and for playlists renaming or deleting.
 */
package com.gallatra.musicplayer.ui;

import static com.gallatra.musicplayer.ui.PlaylistActionDialog.TYPE_ALBUM;
import static com.gallatra.musicplayer.ui.PlaylistActionDialog.TYPE_PLAYLIST;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallatra.musicplayer.adapter.PlaylistAdapter;
import com.gallatra.musicplayer.model.PlayList;
import com.gallatra.musicplayer.model.Song;
import com.gallatra.musicplayer.util.DialogUtils;
import com.gallatra.musicplayer.util.PlaylistUtils;
import com.gallatra.musicplayer.util.SongPlayer;
import com.gallatra.musicplayer.util.SongUtils;
import com.tubemt.videoplay.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class PlaylistListFragment extends Fragment implements PlaylistActionDialog.PlaylistActionListener {
    private final List<PlayList> items = new ArrayList<>();
    /**
     * Activity result callers must be registered before the fragment is created, so this is done
     * in a field initializer; the result goes to saveAlbumArt.
     */
    private final ActivityResultLauncher<String> pickAlbumArt =
            registerForActivityResult(new ActivityResultContracts.GetContent(), this::saveAlbumArt);
    private PlaylistAdapter adapter;
    /**
     * Set by the "more" button just before the action sheet opens; every action callback reads it.
     */
    private PlayList selected;
    private int type;

    public static PlaylistListFragment newInstance(boolean albums) {
        Bundle args = new Bundle();
        args.putInt("type", albums ? TYPE_ALBUM : TYPE_PLAYLIST);
        PlaylistListFragment fragment = new PlaylistListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        type = requireArguments().getInt("type");
        RecyclerView rvItems = new RecyclerView(requireContext());
        rvItems.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PlaylistAdapter(requireContext(), items, type, position -> {
            // Tapping an album row does nothing. Only playlists open a detail screen.
            if (type == TYPE_ALBUM) return;
            PlayList playlist = items.get(position);
            requireActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_layout, DetailHostFragment.newInstance(playlist.getId(), playlist.getTitle(), null))
                    .addToBackStack(null)
                    .commit();
        });
        adapter.setOnMoreClickListener(position -> {
            selected = items.get(position);
            PlaylistActionDialog.newInstance(type, this).show(getChildFragmentManager(), null);
        });
        rvItems.setAdapter(adapter);
        load();
        return rvItems;
    }

    private void load() {
        items.clear();
        // Albums come from the media store grouped by album id; playlists come from the app
        // database sorted by name.
        items.addAll(type == TYPE_ALBUM ? SongUtils.getAlbums(requireContext()) : PlaylistUtils.getAllPlaylists(requireContext()));
        adapter.notifyDataSetChanged();
    }

    /**
     * Album songs are queried by album id, while playlist songs are read from the playlist table
     * in insertion order.
     */
    private List<Song> selectedSongs() {
        return type == TYPE_ALBUM ? SongUtils.getAlbumSongs(requireContext(), selected.getId())
                : PlaylistUtils.getSongs(requireContext(), selected.getId());
    }

    @Override
    public void onPlayNextClicked() {
        SongPlayer.get().playNext(selectedSongs());
    }

    @Override
    public void onAddToQueueClicked() {
        SongPlayer.get().addToQueue(selectedSongs());
    }

    @Override
    public void onShuffleClicked() {
        SongPlayer.get().shuffle(selectedSongs());
    }

    @Override
    public void onChangeAlbumArtClicked() {
        pickAlbumArt.launch("image/*");
    }

    private void saveAlbumArt(Uri image) {
        // A null URI means the picker was closed without choosing an image.
        if (image == null) return;
        try (InputStream in = requireContext().getContentResolver().openInputStream(image)) {
            // The image is copied into the file the adapter reads, replacing any earlier art for
            // that album.
            Files.copy(in, PlaylistAdapter.getAlbumArt(requireContext(), selected.getId()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            Log.e("PlaylistListFragment", "cannot copy album art " + image, e);
        }
        // Rows rebind so the new art appears; a failed copy only gets logged.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRenameClicked() {
        // The id is captured now because selected may change before the rename dialog is
        // confirmed.
        long playlistId = selected.getId();
        DialogUtils.showInputDialog(getActivity(), getString(R.string.rename), selected.getTitle(),
                getString(R.string.msg_playlist_name_empty), name -> {
                    PlaylistUtils.renamePlaylist(requireContext(), playlistId, name);
                    load();
                });
    }

    @Override
    public void onDeleteClicked() {
        // Playlist members are deleted as well, and load then rereads the list from the database.
        PlaylistUtils.deletePlaylist(requireContext(), selected.getId());
        load();
    }
}
