/*
 * Lists songs or videos from one of three sources chosen by the type argument, and reloads by
 * clearing the shared list, querying again and notifying the adapter. A row tap plays the whole
 * list from that row. The "more" button stores the row in selected and opens a video or song
 * action sheet. Its callbacks act on selected, and removals and edits update the list and the song
 * count shown by a parent detail screen.
 */
package com.gallatra.musicplayer.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallatra.musicplayer.adapter.RowAdapter;
import com.gallatra.musicplayer.model.Song;
import com.gallatra.musicplayer.util.AppUtils;
import com.gallatra.musicplayer.util.DialogUtils;
import com.gallatra.musicplayer.util.PlaylistUtils;
import com.gallatra.musicplayer.util.SongPlayer;
import com.gallatra.musicplayer.util.SongUtils;
import com.tubemt.videoplay.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A folder's videos (subtitle is its path), a playlist's songs (id) or the songs whose title
 * contains title; carries out the actions of its rows' sheets.
 */
public class SongListFragment extends Fragment implements SongActionDialog.SongActionListener,
        VideoActionDialog.VideoActionListener, PlaylistChooserDialog.PlaylistChooserListener {
    /**
     * Only TYPE_FOLDER and TYPE_PLAYLIST get their own query branch; TYPE_SEARCH and any other
     * value fall through to the title search.
     */
    static final int TYPE_FOLDER = 1;
    static final int TYPE_SEARCH = 2;
    static final int TYPE_PLAYLIST = 8;

    private final List<Song> songs = new ArrayList<>();
    private RowAdapter<Song> adapter;
    private Song selected;

    public static SongListFragment newInstance(int type, String title, long id, String subtitle) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("title", title);
        args.putLong("id", id);
        args.putString("subtitle", subtitle);
        SongListFragment fragment = new SongListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only folder lists hold videos, and that choice sets both the action sheet and the shared
     * MIME type.
     */
    private boolean isVideoList() {
        return requireArguments().getInt("type") == TYPE_FOLDER;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView rvSongs = new RecyclerView(requireContext());
        rvSongs.setLayoutManager(new LinearLayoutManager(getContext()));
        // The player gets the shared list and the tapped index, and copies the list into its own
        // queue.
        adapter = new RowAdapter<>(requireContext(), songs, position -> SongPlayer.get().play(songs, position), Song::getTitle, Song::getArtist);
        adapter.setOnMoreClickListener(position -> {
            selected = songs.get(position);
            (isVideoList() ? VideoActionDialog.newInstance(this) : SongActionDialog.newInstance(selected.getTitle(), false, this))
                    .show(getChildFragmentManager(), null);
        });
        rvSongs.setAdapter(adapter);
        reload();
        return rvSongs;
    }

    private List<Song> query() {
        Bundle args = requireArguments();
        String title = args.getString("title");
        String folder = args.getString("subtitle");
        switch (args.getInt("type")) {
            case TYPE_FOLDER:
                // All videos are loaded and then filtered by exact parent directory, so videos in
                // subfolders are not included.
                return SongUtils.getVideos(requireContext()).stream()
                        .filter(song -> folder.equals(new File(song.getPath()).getParent()))
                        .collect(Collectors.toList());
            case TYPE_PLAYLIST:
                return PlaylistUtils.getSongs(requireContext(), args.getLong("id"));
            default:
                // Matching ignores case: "love" matches "Lovely Day". An empty query matches
                // nothing.
                return SongUtils.getMusic(requireContext()).stream()
                        .filter(song -> !title.isEmpty() && song.getTitle().toLowerCase().contains(title.toLowerCase()))
                        .collect(Collectors.toList());
        }
    }

    private void showCount() {
        // The count is passed only when the parent is a detail screen; search and other hosts get
        // nothing.
        if (getParentFragment() instanceof SongDetailFragment) {
            ((SongDetailFragment) getParentFragment()).setSongCount(songs.size());
        }
    }

    public void reload() {
        songs.clear();
        songs.addAll(query());
        adapter.notifyDataSetChanged();
        showCount();
    }

    public void onSongsChanged() {
        reload();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void shuffleAll() {
        SongPlayer.get().shuffle(songs);
    }

    public void removeSong(Song song) {
        // Removed by id without querying again, so every row with that id is removed.
        songs.removeIf(s -> s.getId() == song.getId());
        adapter.notifyDataSetChanged();
        showCount();
    }

    public void updateSong(Song song) {
        for (int i = 0; i < songs.size(); i++) {
            // Each row with the same id is replaced by the new song object.
            if (songs.get(i).getId() == song.getId()) songs.set(i, song);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayNextClicked() {
        SongPlayer.get().playNext(Collections.singletonList(selected));
    }

    @Override
    public void onAddToQueueClicked() {
        SongPlayer.get().addToQueue(Collections.singletonList(selected));
    }

    @Override
    public void onRenameClicked() {
        // The song is captured because selected can change while the dialog is open.
        Song song = selected;
        DialogUtils.showInputDialog(getActivity(), getString(R.string.rename), song.getTitle(), getString(R.string.msg_name_empty), name -> {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.TITLE, name);
            // The title is written to the media store row, and reload then reads the lists back
            // from it.
            requireContext().getContentResolver().update(song.getUri(), values, null, null);
            reload();
        });
    }

    @Override
    public void onDeleteClicked() {
        // Both the media store row and the file on disk are removed, and then the row is dropped
        // from the list.
        requireContext().getContentResolver().delete(selected.getUri(), null, null);
        new File(selected.getPath()).delete();
        removeSong(selected);
    }

    @Override
    public void onSetAsRingtoneClicked() {
        Context context = requireContext();
        // Changing the default ringtone needs the write-settings grant. Without it the app's
        // settings page opens instead, and the ringtone is left unchanged.
        if (Settings.System.canWrite(context)) {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, selected.getUri());
        } else {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName())));
        }
    }

    @Override
    public void onDetailsClicked() {
        // The duration is turned from milliseconds into seconds for formatting: 245000 ms becomes
        // 245 s and shows as 4:05.
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.details)
                .setMessage(getString(R.string.song_details, selected.getTitle(), selected.getPath(),
                        DateUtils.formatElapsedTime(selected.getDuration() / 1000)))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onAddToPlaylistClicked() {
        PlaylistChooserDialog.newInstance(selected.getId(), this).show(getChildFragmentManager(), null);
    }

    @Override
    public void onSendClicked() {
        // The content URI is shared, not the file path, with a MIME type set by whether this list
        // holds videos.
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType(isVideoList() ? "video/*" : "audio/*")
                .putExtra(Intent.EXTRA_STREAM, selected.getUri());
        startActivity(Intent.createChooser(send, null));
    }

    @Override
    public void onShareClicked() {
        onSendClicked();
    }

    @Override
    public void onCutClicked() {
        AppUtils.openApp(requireContext(), "com.editor.mp3.cutter.ringtone.video.maker.trimmer");
    }

    @Override
    public void onPlaylistCreated(String name, long songId) {
        // The new playlist's id from the insert is used straight away to add the selected song.
        onPlaylistSelected(PlaylistUtils.createPlaylist(requireContext(), name), name, songId);
    }

    @Override
    public void onPlaylistSelected(long playlistId, String name, long songId) {
        // No duplicate check is made, so adding a song twice stores it twice.
        PlaylistUtils.addSong(requireContext(), playlistId, songId);
        Toast.makeText(requireContext(), getString(R.string.msg_added_to_playlist, name), Toast.LENGTH_SHORT).show();
    }
}
