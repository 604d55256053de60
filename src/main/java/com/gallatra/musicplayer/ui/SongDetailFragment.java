/*
 * Base detail screen that hosts a SongListFragment in a child container and relays list operations
 * to it. onCreateView inflates the detail layout, and the protected setupViews wires the toolbar,
 * shuffle button, text line and banner ad. setSongListFragment places the list. The public methods
 * find the current child by container id and forward only when it is a SongListFragment, so they
 * do nothing before a list is in place.
 */
package com.gallatra.musicplayer.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bsoft.core.BannerAdLoader;
import com.gallatra.musicplayer.model.Song;
import com.tubemt.videoplay.R;

public class SongDetailFragment extends Fragment {
    /**
     * Set in setupViews. setSongCount writes through it, so setupViews must run first.
     */
    TextView songCountText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    /**
     * The banner loads into the admob_banner frame, using the ad unit id taken from string
     * resources.
     */
    private void loadBanner(View view) {
        FrameLayout flAdContainer = view.findViewById(R.id.admob_banner);
        BannerAdLoader.with(requireActivity(), flAdContainer)
                .adUnitId(getString(R.string.smart_banner_ad_id))
                .load();
    }

    /**
     * content is the initial text line, which setSongCount later overwrites.
     */
    protected void setupViews(View root, String title, String content) {
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // Back pops the activity's back stack.
        toolbar.setNavigationOnClickListener(view -> requireActivity().getSupportFragmentManager().popBackStack());
        toolbar.inflateMenu(R.menu.menu_detail);
        toolbar.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.action_search) {
                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Search replaces the whole activity content area and is added to the back stack.
                fragmentTransaction.replace(R.id.content_layout, SearchFragment.newInstance());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return true;
            }
            return false;
        });

        songCountText = root.findViewById(R.id.text_detail);
        songCountText.setText(content);

        root.findViewById(R.id.btn_shuffle).setOnClickListener((v) -> {
            Fragment target = getChildFragmentManager().findFragmentById(R.id.layout_list_song);
            if (target instanceof SongListFragment) ((SongListFragment) target).shuffleAll();
        });

        loadBanner(root);
    }

    /**
     * commit is asynchronous. A lookup in the same main-thread pass as setSongListFragment may
     * still find the previous child or nothing, and then this call does nothing.
     */
    public void refreshSongList() {
        Fragment target = getChildFragmentManager().findFragmentById(R.id.layout_list_song);
        if (target instanceof SongListFragment) ((SongListFragment) target).refresh();
    }

    public void reloadSongs() {
        Fragment target = getChildFragmentManager().findFragmentById(R.id.layout_list_song);
        if (target instanceof SongListFragment) ((SongListFragment) target).reload();
    }

    void setSongListFragment(SongListFragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Not added to the back stack, so Back leaves the screen instead of undoing the list swap.
        fragmentTransaction.replace(R.id.layout_list_song, fragment);
        fragmentTransaction.commit();
    }

    /**
     * A non-null message.obj must be a Song, or the cast throws ClassCastException. A null obj
     * means a general change and calls onSongsChanged.
     */
    public void onSongMessage(Message message) {
        Fragment target = getChildFragmentManager().findFragmentById(R.id.layout_list_song);
        if (target instanceof SongListFragment) {
            if (message.obj != null) ((SongListFragment) target).removeSong((Song) message.obj);
            else ((SongListFragment) target).onSongsChanged();
        }
    }

    /**
     * isRemove picks removeSong over updateSong for the same Song.
     */
    public void updateSong(Song song, boolean isRemove) {
        Fragment target = getChildFragmentManager().findFragmentById(R.id.layout_list_song);
        if (target instanceof SongListFragment) {
            if (isRemove) ((SongListFragment) target).removeSong(song);
            else ((SongListFragment) target).updateSong(song);
        }
    }

    @SuppressLint("SetTextI18n")
    public void setSongCount(int count) {
        // For example, a count of 12 gives "12 " followed by the num_of_songs string. The
        // annotation silences the lint warning about concatenated text.
        songCountText.setText(count + " " + getString(R.string.num_of_songs));
    }
}
