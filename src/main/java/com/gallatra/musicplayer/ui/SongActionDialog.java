/*
 * Shows the action menu for one song, titled with its name, and forwards the tapped action to a
 * SongActionListener before closing. The title and two flags travel in the arguments and are read
 * in onCreate; the listener is held only in a field. onCreateDialog hides play next and add to
 * queue when the song is already queued. It hides rename and delete when the activity flag is set,
 * then wires every button to onClick, which maps ids to listener methods.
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

public class SongActionDialog extends DialogFragment implements View.OnClickListener {
    /**
     * These are the argument keys for the two flags. The title uses the literal key "title" in
     * both newInstance forms and in onCreate.
     */
    private static final String KEY_SONG_IN_QUEUE = "song_in_queue";
    private static final String KEY_SONG_IN_ACTIVITY = "song_in_activity";

    /**
     * These fields are filled in onCreate and read by onCreateDialog.
     */
    private String title;
    private boolean inQueue;
    private boolean inActivity;
    private SongActionListener listener;

    public interface SongActionListener {
        void onPlayNextClicked();

        void onAddToQueueClicked();

        void onRenameClicked();

        void onDeleteClicked();

        void onSetAsRingtoneClicked();

        void onDetailsClicked();

        void onAddToPlaylistClicked();

        void onSendClicked();

        void onCutClicked();
    }

    /**
     * This form never stores KEY_SONG_IN_ACTIVITY, so onCreate reads false and rename and delete
     * stay visible.
     */
    public static SongActionDialog newInstance(String title, boolean inQueue, SongActionListener listener) {
        Bundle arg = new Bundle();
        arg.putString("title", title);
        arg.putBoolean(KEY_SONG_IN_QUEUE, inQueue);

        SongActionDialog dialog = new SongActionDialog();
        dialog.setArguments(arg);
        dialog.listener = listener;

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Unlike the playlist and video dialogs, a missing listener does not dismiss this one. The
        // menu still shows, and taps only close it.
        super.onActivityCreated(savedInstanceState);
        if (getDialog().getWindow() != null)
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onClick(View v) {
        // With no listener no case runs, but dismiss() below still runs.
        if (listener != null)
            switch (v.getId()) {
                case R.id.btn_add_to_queue:
                    listener.onAddToQueueClicked();
                    break;
                case R.id.btn_delete:
                    listener.onDeleteClicked();
                    break;
                case R.id.btn_details:
                    listener.onDetailsClicked();
                    break;
                case R.id.btn_rename:
                    listener.onRenameClicked();
                    break;
                case R.id.btn_play_next:
                    listener.onPlayNextClicked();
                    break;
                case R.id.btn_set_as_ringtone:
                    listener.onSetAsRingtoneClicked();
                    break;
                case R.id.btn_add_to_playlist:
                    listener.onAddToPlaylistClicked();
                    break;
                case R.id.btn_send:
                    listener.onSendClicked();
                    break;
                case R.id.btn_cut:
                    listener.onCutClicked();
                    break;
            }
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null, so build the dialog through newInstance. getBoolean
        // yields false for an absent key.
        title = getArguments().getString("title");
        inQueue = getArguments().getBoolean(KEY_SONG_IN_QUEUE);
        inActivity = getArguments().getBoolean(KEY_SONG_IN_ACTIVITY);
    }

    /**
     * With inQueue and inActivity both true, four of the nine buttons are hidden. Add to playlist,
     * set as ringtone, send, details and cut remain.
     */
    public static SongActionDialog newInstance(String title, boolean inQueue, boolean inActivity, SongActionListener listener) {
        Bundle arg = new Bundle();
        arg.putString("title", title);
        arg.putBoolean(KEY_SONG_IN_QUEUE, inQueue);
        arg.putBoolean(KEY_SONG_IN_ACTIVITY, inActivity);

        SongActionDialog dialog = new SongActionDialog();
        dialog.setArguments(arg);
        dialog.listener = listener;

        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = requireActivity().getLayoutInflater().inflate(R.layout.dialog_choose_action, null);

        if (inQueue) {
            root.findViewById(R.id.btn_play_next).setVisibility(View.GONE);
            root.findViewById(R.id.btn_add_to_queue).setVisibility(View.GONE);
        }
        if (inActivity) {
            root.findViewById(R.id.btn_rename).setVisibility(View.GONE);
            root.findViewById(R.id.btn_delete).setVisibility(View.GONE);
        }

        // Listeners are set even on buttons hidden above. A GONE view takes no clicks, so only
        // visible actions reach onClick.
        root.findViewById(R.id.btn_play_next).setOnClickListener(this);
        root.findViewById(R.id.btn_add_to_queue).setOnClickListener(this);
        root.findViewById(R.id.btn_add_to_playlist).setOnClickListener(this);
        root.findViewById(R.id.btn_set_as_ringtone).setOnClickListener(this);
        root.findViewById(R.id.btn_send).setOnClickListener(this);
        root.findViewById(R.id.btn_details).setOnClickListener(this);
        root.findViewById(R.id.btn_rename).setOnClickListener(this);
        root.findViewById(R.id.btn_delete).setOnClickListener(this);
        root.findViewById(R.id.btn_cut).setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setView(root);

        return builder.create();
    }
}
