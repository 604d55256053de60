/*
 * Adds album art to the shared row layout. Art is read from a per-album file in the app's private
 * files directory, which the playlist list screen writes when the user picks an image.
 */
package com.gallatra.musicplayer.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallatra.musicplayer.model.PlayList;
import com.tubemt.videoplay.R;

import java.io.File;
import java.util.List;

/**
 * Type 1 (PlaylistActionDialog.TYPE_ALBUM) lists albums, with the art picked for them.
 */
public class PlaylistAdapter extends RowAdapter<PlayList> {
    private final boolean albums;

    public PlaylistAdapter(Context context, List<PlayList> playlists, int type, OnItemClickListener listener) {
        super(context, playlists, listener, PlayList::getTitle, playlist -> null);
        albums = type == 1;
    }

    /**
     * The file name depends only on the album id, so album 42 maps to files/album_art_42 whether
     * or not that file exists.
     */
    public static File getAlbumArt(Context context, long albumId) {
        return new File(context.getFilesDir(), "album_art_" + albumId);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The art file is looked up for every row, but the image is shown only when the adapter
        // lists albums and that file exists.
        File art = getAlbumArt(context, items.get(position).getId());
        boolean hasArt = albums && art.exists();
        ImageView image = holder.itemView.findViewById(R.id.img_art);
        // Rows are recycled, so the image must be hidden explicitly or a row could keep the art of
        // an album bound before it.
        image.setVisibility(hasArt ? View.VISIBLE : View.GONE);
        // The bitmap is decoded from disk on every bind.
        if (hasArt) image.setImageBitmap(BitmapFactory.decodeFile(art.getPath()));
    }
}
