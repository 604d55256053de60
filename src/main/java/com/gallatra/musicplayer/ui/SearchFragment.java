/*
 * Searches music titles as the user types. Every edit replaces the nested list with a fresh search
 * list built from the current text, and that list does the matching.
 */
package com.gallatra.musicplayer.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tubemt.videoplay.R;

public class SearchFragment extends Fragment {

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText searchText = view.findViewById(R.id.edit_search);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A new list fragment is committed on each change, including deletions. Emptying
                // the field yields an empty list, because the search filter rejects an empty
                // title.
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.layout_list_song, SongListFragment.newInstance(SongListFragment.TYPE_SEARCH, s.toString(), 0, null))
                        .commit();
            }
        });
    }
}
