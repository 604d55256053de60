/*
 * A generic list adapter: each item becomes one row whose title and subtitle come from the two
 * functions passed in. A tap on the row goes to the click listener, and a tap on the row's "more"
 * button goes to an optional second listener. Callers keep a reference to the same list, change it
 * themselves, and then notify the adapter.
 */
package com.gallatra.musicplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tubemt.videoplay.R;

import java.util.List;
import java.util.function.Function;

public class RowAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Package-private so the album art subclass can reach the context and the rows' items.
     */
    final Context context;
    final List<T> items;
    private final OnItemClickListener listener;
    private final Function<T, String> title;
    private final Function<T, String> subtitle;
    /**
     * Null until set. While it is null, the "more" button is hidden on every bound row.
     */
    private OnItemClickListener moreListener;

    public RowAdapter(Context context, List<T> items, OnItemClickListener listener, Function<T, String> title, Function<T, String> subtitle) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.title = title;
        this.subtitle = subtitle;
    }

    public void setOnMoreClickListener(OnItemClickListener moreListener) {
        this.moreListener = moreListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        // The position is read when the click happens, not when the row is bound, so a row that
        // has moved since binding still reports its current index.
        row.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
        View more = row.findViewById(R.id.btn_more);
        // Visibility is decided at bind time, so a listener set after rows are bound shows the
        // button only once those rows are bound again.
        more.setVisibility(moreListener == null ? View.GONE : View.VISIBLE);
        more.setOnClickListener(v -> moreListener.onItemClick(holder.getAdapterPosition()));
        ((TextView) row.findViewById(R.id.text_title)).setText(title.apply(items.get(position)));
        ((TextView) row.findViewById(R.id.text_subtitle)).setText(subtitle.apply(items.get(position)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
