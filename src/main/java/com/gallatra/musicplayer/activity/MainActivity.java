/*
 * Hosts the app's screens in one content area: it first shows the video folder list, and the
 * options menu swaps in the playlist or album list on top of the back stack. At start it asks for
 * media read access if the first needed permission is missing. The fragments it places do the
 * media queries and playback.
 */
package com.gallatra.musicplayer.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gallatra.musicplayer.ui.FolderVideoFragment;
import com.gallatra.musicplayer.ui.PlaylistListFragment;
import com.tubemt.videoplay.R;

public class MainActivity extends AppCompatActivity {
    /**
     * On Android 13 and later, audio and video reads need two separate permissions. Older releases
     * use the single external storage read permission.
     */
    private static final String[] MEDIA_PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A recreated activity gets its fragments back from the fragment manager, so the first
        // list is added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, new FolderVideoFragment()).commit();
        }
        // Only the first permission in the set is checked. If it is missing, the whole set is
        // requested with request code 1.
        if (checkSelfPermission(MEDIA_PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(MEDIA_PERMISSIONS, 1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Any other menu item goes to the default handling. Both handled items open the same list
        // fragment, and the albums item passes true.
        if (id != R.id.action_playlists && id != R.id.action_albums) return super.onOptionsItemSelected(item);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_layout, PlaylistListFragment.newInstance(id == R.id.action_albums))
                .addToBackStack(null)
                .commit();
        return true;
    }

    /**
     * Where the full-screen ad would show. No ad service is rebuilt here: the request is logged and
     * nothing is shown.
     */
    public void showFullAd() {
        Log.d("MainActivity", "full-screen ad requested; none is shown");
    }
}
