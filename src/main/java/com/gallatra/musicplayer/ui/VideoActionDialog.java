/*
 * Shows the action menu for a video. Rename, delete, share and details taps go to a
 * VideoActionListener, while cut opens another app by its package name through AppUtils.openApp.
 * The listener lives only in a field, so onActivityCreated dismisses the dialog when it is
 * missing, and every tap closes the dialog after its action.
 */
package com.gallatra.musicplayer.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.gallatra.musicplayer.util.AppUtils;
import com.tubemt.videoplay.R;

public class VideoActionDialog extends DialogFragment implements View.OnClickListener {

    public interface VideoActionListener {

        void onRenameClicked();

        void onDeleteClicked();

        void onShareClicked();

        void onDetailsClicked();
    }

    /**
     * Set only by newInstance.
     */
    private VideoActionListener listener;

    public static VideoActionDialog newInstance(VideoActionListener listener) {
        VideoActionDialog dialog = new VideoActionDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (listener == null) dismiss();
        if (getDialog().getWindow() != null)
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onClick(View v) {
        // There is no null check here. Cut works without a listener, while the other cases call
        // the listener directly.
        switch (v.getId()) {
            case R.id.action_cut:
                // The package name is handed to AppUtils.openApp, and what happens when that app
                // is absent depends on that method.
                AppUtils.openApp(requireContext(), "com.editor.mp3.cutter.ringtone.video.maker.trimmer");
                break;
            case R.id.action_rename:
                listener.onRenameClicked();
                break;
            case R.id.action_delete:
                listener.onDeleteClicked();
                break;
            case R.id.action_share:
                listener.onShareClicked();
                break;
            case R.id.action_detail:
                listener.onDetailsClicked();
                break;
        }
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = requireActivity().getLayoutInflater().inflate(R.layout.dialog_choose_video_action, null);

        root.findViewById(R.id.action_cut).setOnClickListener(this);
        root.findViewById(R.id.action_rename).setOnClickListener(this);
        root.findViewById(R.id.action_delete).setOnClickListener(this);
        root.findViewById(R.id.action_share).setOnClickListener(this);
        root.findViewById(R.id.action_detail).setOnClickListener(this);

        // No negative button is added. The dialog closes through an action tap or the usual Back
        // and outside-touch cancel.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setView(root);

        return builder.create();
    }
}
