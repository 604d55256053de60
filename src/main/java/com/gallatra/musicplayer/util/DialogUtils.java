/*
 * Shows a single-field text dialog prefilled with the current value. The callback gets the trimmed
 * text only when it is not blank.
 */
package com.gallatra.musicplayer.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils {

    public interface InputCallback {
        void onInput(String text);
    }

    public static void showInputDialog(Context context, String title, String text, String emptyMessage, InputCallback callback) {
        EditText input = new EditText(context);
        // Giving the field an id lets the view save and restore its own text state.
        input.setId(android.R.id.input);
        input.setText(text);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String entered = input.getText().toString().trim();
                    // Blank or whitespace-only input shows the empty message, and the dialog
                    // closes without calling back.
                    if (entered.isEmpty()) Toast.makeText(context, emptyMessage, Toast.LENGTH_SHORT).show();
                    else callback.onInput(entered);
                })
                .show();
    }
}
