/*
 * Shows a detail screen whose toolbar carries the stored title and whose body hosts a
 * playlist-type SongListFragment built from the stored id, title and subtitle. newInstance packs
 * the three values into the arguments, and onCreate reads them back. onViewCreated then wires the
 * toolbar's back and search actions and the shuffle button, and commits the nested list. Because
 * the values live in the arguments, they come back when the system recreates the fragment.
 */
package com.gallatra.musicplayer.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tubemt.videoplay.R;

/**
 * Detail screen built from an id, title and subtitle, kept in the arguments.
 */
public class DetailHostFragment extends Fragment {
    /**
     * These three fields are filled in onCreate from the arguments and hold 0 or null before that.
     */
    private long itemId;
    private String title;
    private String subtitle;

    /**
     * The keys written here must match the ones read in onCreate. The order of the puts does not
     * matter.
     */
    public static DetailHostFragment newInstance(long itemId, String title, String subtitle) {
        DetailHostFragment fragment = new DetailHostFragment();
        Bundle args = new Bundle();
        args.putLong("item_id", itemId);
        args.putString("subtitle", subtitle);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException if the fragment was built without
        // newInstance. A missing key gives 0 for the id and null for the strings.
        itemId = requireArguments().getLong("item_id");
        subtitle = requireArguments().getString("subtitle");
        title = requireArguments().getString("title");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // Back pops the activity's back stack, which undoes the transaction that showed this
        // screen only if that transaction was added to the back stack.
        toolbar.setNavigationOnClickListener(v -> requireActivity().getSupportFragmentManager().popBackStack());

        toolbar.inflateMenu(R.menu.menu_detail);
        toolbar.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.action_search) {
                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Search replaces the whole activity content area, not this fragment's child
                // container. Adding the transaction to the back stack lets Back return here.
                fragmentTransaction.replace(R.id.content_layout, SearchFragment.newInstance());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return true;
            }
            // Returning false leaves any other menu item to default handling.
            return false;
        });

        view.findViewById(R.id.btn_shuffle).setOnClickListener((v) -> {
            // Looks in the child fragment manager, where the list is added below.
            Fragment target = getChildFragmentManager().findFragmentById(R.id.layout_list_song);
            if (target instanceof SongListFragment) ((SongListFragment) target).shuffleAll();
        });

        // The list lives in the child manager, so its lifecycle follows this fragment. replace
        // clears any fragment already in the container, and the transaction is not put on the back
        // stack.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The arguments go in the order type, title, id, subtitle.
        ft.replace(R.id.layout_list_song, SongListFragment.newInstance(SongListFragment.TYPE_PLAYLIST, title, itemId, subtitle));
        ft.commit();

        setupBanner(view);
    }

    // No banner is shown on this screen.
    private void setupBanner(View root) {
    }
}
