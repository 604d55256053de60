/*
 * Shows a menu of playlist or album actions, forwards the tapped one to a PlaylistActionListener,
 * then closes. newInstance keeps the listener in a field and, in the two-argument form, stores the
 * type in the arguments. onCreate reads the type back, and onCreateDialog uses it to decide which
 * of the rename, delete and change-art buttons are shown and wired. onClick maps each button id to
 * one listener method. The listener is a plain field, so a system-recreated instance has none, and
 * onActivityCreated dismisses it.
 */
package com.gallatra.musicplayer.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tubemt.videoplay.R;

public class PlaylistActionDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Only album and playlist are visible outside the class. The default type comes from the
     * one-argument newInstance.
     */
    private static final int TYPE_DEFAULT = 0;
    static final int TYPE_ALBUM = 1;
    static final int TYPE_PLAYLIST = 2;

    /**
     * The key holds the int type, despite its name.
     */
    private static final String ARG_TYPE = "isPlaylist";

    /**
     * The type stays TYPE_DEFAULT when there are no arguments, which is the case for the
     * one-argument newInstance.
     */
    private int type = TYPE_DEFAULT;
    private PlaylistActionListener listener;

    public interface PlaylistActionListener {

        void onPlayNextClicked();

        void onAddToQueueClicked();

        void onShuffleClicked();

        void onChangeAlbumArtClicked();

        void onRenameClicked();

        void onDeleteClicked();
    }

    /**
     * This form sets no arguments, so onCreate keeps TYPE_DEFAULT and only shuffle, play next and
     * add to queue are shown.
     */
    public static PlaylistActionDialog newInstance(PlaylistActionListener listener) {
        PlaylistActionDialog dialog = new PlaylistActionDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (listener == null) dismiss();
        // The dialog exists by this point of the lifecycle. The window animation style is set on
        // its window attributes.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener the click is ignored and dismiss() is not reached.
        if (listener == null) return;
        // Only buttons given this listener in onCreateDialog can reach here. For TYPE_ALBUM those
        // are shuffle, play next, add to queue and change album art.
        switch (v.getId()) {
            case R.id.btn_add_to_queue:
                listener.onAddToQueueClicked();
                break;
            case R.id.btn_change_album_art:
                listener.onChangeAlbumArtClicked();
                break;
            case R.id.btn_delete:
                listener.onDeleteClicked();
                break;
            case R.id.btn_play_next:
                listener.onPlayNextClicked();
                break;
            case R.id.btn_rename:
                listener.onRenameClicked();
                break;
            case R.id.btn_shuffle:
                listener.onShuffleClicked();
                break;
        }
        // The dialog closes after every click, including one whose id matches no case.
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0, which is TYPE_DEFAULT, when the key is absent.
            type = getArguments().getInt(ARG_TYPE);
        }
    }

    /**
     * type should be TYPE_ALBUM or TYPE_PLAYLIST. Any other value gets the default layout.
     */
    public static PlaylistActionDialog newInstance(int type, PlaylistActionListener listener) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        PlaylistActionDialog fragment = new PlaylistActionDialog();
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated with a null parent because the AlertDialog supplies its own
        // container.
        View root = getActivity().getLayoutInflater().inflate(R.layout.dialog_choose_action_2, null);
        root.findViewById(R.id.btn_shuffle).setOnClickListener(this);
        root.findViewById(R.id.btn_play_next).setOnClickListener(this);
        root.findViewById(R.id.btn_add_to_queue).setOnClickListener(this);
        // TYPE_PLAYLIST (2) hides change-art and wires rename and delete, giving five actions.
        // TYPE_ALBUM (1) gives four. Any other value gives three.
        switch (type) {
            case TYPE_ALBUM:
                root.findViewById(R.id.btn_change_album_art).setOnClickListener(this);
                root.findViewById(R.id.btn_rename).setVisibility(View.GONE);
                root.findViewById(R.id.btn_delete).setVisibility(View.GONE);
                break;
            case TYPE_PLAYLIST:
                root.findViewById(R.id.btn_change_album_art).setVisibility(View.GONE);
                root.findViewById(R.id.btn_rename).setOnClickListener(this);
                root.findViewById(R.id.btn_delete).setOnClickListener(this);
                break;
            default:
                root.findViewById(R.id.btn_change_album_art).setVisibility(View.GONE);
                root.findViewById(R.id.btn_rename).setVisibility(View.GONE);
                root.findViewById(R.id.btn_delete).setVisibility(View.GONE);
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        // Cancel has no listener of its own, and the AlertDialog closes itself when the button is
        // pressed.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setView(root);
        return builder.create();
    }
}
