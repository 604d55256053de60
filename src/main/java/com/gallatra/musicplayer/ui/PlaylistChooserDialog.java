/*
 * Lets the user add one song to an existing playlist or to a newly named one, and reports the
 * choice through a PlaylistChooserListener. newInstance puts the song id in the arguments and the
 * listener in a field. onCreate reads the id, and onCreateDialog loads all playlists into a list
 * shared by the adapter and addSongToPlaylist. Tapping a row reports that playlist. "Create new"
 * closes this dialog and opens an input dialog whose text goes to addSongToPlaylist.
 */
package com.gallatra.musicplayer.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallatra.musicplayer.adapter.PlaylistAdapter;
import com.gallatra.musicplayer.util.AppUtils;
import com.gallatra.musicplayer.util.DialogUtils;
import com.gallatra.musicplayer.util.PlaylistUtils;
import com.gallatra.musicplayer.model.PlayList;
import com.tubemt.videoplay.R;

import java.util.List;

public class PlaylistChooserDialog extends DialogFragment {
    private PlaylistChooserListener listener;
    private List<PlayList> playlists;
    private long songId;

    public interface PlaylistChooserListener {
        void onPlaylistCreated(String name, long songId);

        void onPlaylistSelected(long playlistId, String name, long songId);
    }

    public static PlaylistChooserDialog newInstance(long songId, PlaylistChooserListener listener) {
        PlaylistChooserDialog dialog = new PlaylistChooserDialog();

        Bundle args = new Bundle();
        args.putLong("song_id", songId);
        dialog.setArguments(args);

        dialog.listener = listener;
        return dialog;
    }

    /**
     * The typed name is matched case-insensitively against existing titles, and only the first
     * match counts. For example, typing "rock" when "Rock" exists reports onPlaylistSelected with
     * that playlist's id and the typed name "rock", instead of creating a second playlist. With no
     * match, onPlaylistCreated gets the name.
     */
    private void addSongToPlaylist(String name) {
        for (PlayList playlist : playlists) {
            if (name.equalsIgnoreCase(playlist.getTitle())) {
                if (listener != null) {
                    listener.onPlaylistSelected(playlist.getId(), name, songId);
                }
                return;
            }
        }
        listener.onPlaylistCreated(name, songId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (listener == null) dismiss();
        if (getDialog().getWindow() != null)
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the dialog was built through newInstance.
        songId = getArguments().getLong("song_id");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = requireActivity().getLayoutInflater().inflate(R.layout.dialog_choose_playlist, null);

        RecyclerView rvPlaylist = root.findViewById(R.id.rv_playlist);
        rvPlaylist.setLayoutManager(new LinearLayoutManager(getActivity()));
        // addSongToPlaylist reads this field later, after the input dialog opened from this view
        // returns a name.
        playlists = PlaylistUtils.getAllPlaylists(getActivity());
        rvPlaylist.setAdapter(new PlaylistAdapter(getActivity(), playlists, PlaylistActionDialog.TYPE_PLAYLIST, position -> {
            // The position indexes the same list the adapter was given.
            if (listener != null) listener.onPlaylistSelected(playlists.get(position).getId(), playlists.get(position).getTitle(), songId);
            dismiss();
        }));

        root.findViewById(R.id.create_new).setOnClickListener((btnCreate) -> {
            // The keyboard is hidden before the input dialog is shown.
            AppUtils.hideKeyboard(requireActivity());

            DialogUtils.showInputDialog(getActivity(), getString(R.string.create_new), null, getString(R.string.msg_playlist_name_empty),
                    this::addSongToPlaylist);
            // This dialog closes right away, but the method reference keeps this fragment's
            // listener, playlists and songId for the input callback.
            dismiss();
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setView(root);

        return builder.create();
    }
}
