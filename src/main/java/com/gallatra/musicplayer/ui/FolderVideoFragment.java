/*
 * Lists the device's video folders and opens a folder's song list when one is tapped.
 * onViewCreated builds the views and an adapter over a shared list, turns on the refresh spinner
 * and starts a load; a swipe starts the same load. Each load runs FolderUtils.getVideoFolders in
 * an AsyncTask on the thread pool. It then, on the main thread, refills the shared list, notifies
 * the adapter, shows the empty text if nothing came back and stops the spinner.
 */
package com.gallatra.musicplayer.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.adapter.FolderAdapter;
import com.gallatra.musicplayer.util.FolderUtils;
import com.gallatra.musicplayer.model.Folder;
import com.tubemt.videoplay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * These fields are set in onViewCreated, and the load task's callbacks read them.
 */
public class FolderVideoFragment extends Fragment {
    private TextView emptyText;
    private SwipeRefreshLayout refreshLayout;
    private List<Folder> folders;
    private FolderAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_folder_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyText = view.findViewById(R.id.text_no_item);

        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this::loadFolders);

        // This single list object is shared with the adapter and refilled in place on the main
        // thread when a load ends, so the adapter never needs replacing.
        folders = new ArrayList<>();
        // The click callback gets an adapter position and indexes the same list that onPostExecute
        // refills, so the position matches the row shown.
        adapter = new FolderAdapter(requireActivity(), folders, position -> {
            Folder folder = folders.get(position);
            // The folder screen replaces the activity's content area and is added to the back
            // stack, so Back returns to this list.
            requireActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_layout, FolderSongsFragment.newInstance(folder.getPath(), folder.getName()))
                    .addToBackStack(null)
                    .commit();
            // Show the full-screen ad on roughly half of the folder opens.
            if (System.currentTimeMillis() % 2 == 0) {
                ((MainActivity) requireActivity()).showFullAd();
            }
        });

        RecyclerView rvFolder = view.findViewById(R.id.rv_folders);
        rvFolder.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFolder.setAdapter(adapter);

        // The spinner is switched on by hand because this first load is not started by a swipe.
        refreshLayout.setRefreshing(true);
        loadFolders();
    }

    /**
     * Each call starts a new task. If a swipe comes during an earlier load, both tasks run, and
     * whichever finishes last leaves its result in the list, since each one clears first.
     */
    void loadFolders() {
        new FolderLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    private class FolderLoadTask extends AsyncTask<Void, Void, List<Folder>> {

        @Override
        protected List<Folder> doInBackground(Void... voids) {
            return FolderUtils.getVideoFolders(getContext());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The empty text is hidden before each load, so it shows again only if the new result
            // is empty.
            emptyText.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(List<Folder> result) {
            super.onPostExecute(result);
            // clear plus addAll keeps the same list object the adapter holds. Assigning a new list
            // here would leave the adapter showing the old data.
            folders.clear();
            folders.addAll(result);
            adapter.notifyDataSetChanged();
            if (folders.isEmpty()) emptyText.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
        }
    }
}
