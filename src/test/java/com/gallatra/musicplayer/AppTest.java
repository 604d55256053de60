/*
 * Robolectric tests that drive MainActivity through its real screens, sheets and dialogs. Each
 * test seeds the shadow media store with add() and playlist() before start() builds the activity,
 * so the first load already sees that data. The helpers find the fragment in content_layout and
 * force its list to lay out so rows exist. They tap rows, the more buttons on rows, or views in
 * the latest dialog, and drain the main looper after each action so posted work lands before the
 * asserts. queue() reads the SongPlayer singleton's queue.
 */
package com.gallatra.musicplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore.*;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gallatra.musicplayer.activity.MainActivity;
import com.gallatra.musicplayer.adapter.PlaylistAdapter;
import com.gallatra.musicplayer.model.*;
import com.gallatra.musicplayer.ui.*;
import com.gallatra.musicplayer.util.*;
import com.tubemt.videoplay.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.*;
import java.util.stream.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    final Context context = RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() {
        // AsyncTask bodies run inline on the calling thread, so background loads finish at once;
        // one test swaps in its own executor to hold them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every data source reports 1000 ms duration and no preparation delay, which the playback
        // test relies on to move to the next song.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Granted before any activity is built, so permission checks made during setup already
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
    }

    /** Videos end in 4, songs of album 3 in 3. */
    long add(String... paths) {
        // Returns the id of the last inserted row, or 0 for no paths. For example,
        // "Movies/Trip/a.mp4" gives relative path "Movies/Trip/", name "a.mp4", type video/mp4 and
        // IS_MUSIC false, and every row gets album 3.
        long id = 0;
        for (String path : paths) {
            // With no slash, lastIndexOf gives -1, so slash is 0 and the relative path is empty.
            int slash = path.lastIndexOf('/') + 1;
            ContentValues values = new ContentValues();
            values.put(MediaColumns.RELATIVE_PATH, path.substring(0, slash));
            values.put(MediaColumns.DISPLAY_NAME, path.substring(slash));
            values.put(MediaColumns.MIME_TYPE, path.endsWith("4") ? "video/mp4" : "audio/mpeg");
            values.put(Audio.Media.IS_MUSIC, path.endsWith("3"));
            values.put(Audio.Media.ALBUM_ID, 3);
            values.put(Audio.Media.ALBUM, "Album 3");
            id = ContentUris.parseId(context.getContentResolver().insert(Files.getContentUri("external"), values));
        }
        return id;
    }

    void start() {
        // setup() takes the activity through create, start and resume, so fragment views exist
        // before any lookup.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    <T extends View> T view(int id) {
        // Throws if the current screen has no view.
        return screen().getView().findViewById(id);
    }

    String count() {
        return ((TextView) view(R.id.text_detail)).getText().toString();
    }

    RecyclerView rows() {
        // Screens that nest a song list fragment in layout_list_song use that child's root list,
        // and the others use rv_folders.
        Fragment songs = screen().getChildFragmentManager().findFragmentById(R.id.layout_list_song);
        View root = songs != null ? songs.getView() : screen().getView();
        return list(root instanceof RecyclerView ? root : root.findViewById(R.id.rv_folders));
    }

    static RecyclerView list(View view) {
        // Robolectric does no layout pass by itself. Without one, findViewHolderForAdapterPosition
        // returns null because no holders are bound, so a fixed 500x2000 layout is forced here.
        view.measure(0, 0);
        view.layout(0, 0, 500, 2000);
        return (RecyclerView) view;
    }

    View row(int position) {
        // Only rows bound inside the 2000 px layout are found; a row further down gives a
        // NullPointerException.
        return rows().findViewHolderForAdapterPosition(position).itemView;
    }

    String titles() {
        // Joins the row titles in adapter order with single spaces, giving "" when the list is
        // empty.
        return IntStream.range(0, rows().getAdapter().getItemCount())
                .mapToObj(i -> ((TextView) row(i).findViewById(R.id.text_title)).getText())
                .collect(Collectors.joining(" "));
    }

    void tap(int position) {
        row(position).performClick();
        idle();
    }

    /**
     * Opens the row's sheet, then clicks the action inside that sheet, which is now the latest
     * dialog.
     */
    void more(int position, int action) {
        row(position).findViewById(R.id.btn_more).performClick();
        idle();
        click(action);
    }

    static View dialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    static void click(int id) {
        dialog(id).performClick();
        idle();
    }

    /**
     * The latest dialog must be an AlertDialog that has an android.R.id.input field.
     */
    static void enter(String text) {
        ((EditText) dialog(android.R.id.input)).setText(text);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void idle() {
        // Runs only tasks already due; delayed work needs idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String queue() {
        return SongPlayer.get().getQueue().stream().map(Song::getTitle).collect(Collectors.joining(" "));
    }

    Intent started() {
        // Consumes the intent, so each started activity can be read once.
        return shadowOf(activity).getNextStartedActivity();
    }

    void search(String text) {
        // Search is reached from a folder screen, so one video is seeded to give folder row 0 to
        // tap.
        add("Movies/Trip/a.mp4");
        start();
        tap(0);
        ((Toolbar) view(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        idle();
        ((EditText) view(R.id.edit_search)).setText(text);
        idle();
    }

    void playlist(String name, long... songIds) {
        // Songs are added in argument order.
        long id = PlaylistUtils.createPlaylist(context, name);
        for (long songId : songIds) PlaylistUtils.addSong(context, id, songId);
    }

    @Test
    public void startsOnFoldersAndItsMenuListsAlbumsAndPlaylists() {
        add("Music/Love.mp3");
        playlist("Mix");
        start();
        // Only a song is stored, so the folder list shows its empty view.
        assertEquals(View.VISIBLE, view(R.id.text_no_item).getVisibility());
        menu(R.id.action_albums);
        assertEquals("Album 3", titles());
        menu(R.id.action_playlists);
        assertEquals("Mix", titles());
    }

    @Test
    public void foldersLoadOffTheMainThreadAndShowOnIt() {
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        add("Movies/Trip/a.mp4", "Movies/Trip/b.mp4", "Movies/Home/c.mp4", "Music/Love.mp3");
        start();
        // Running the held task does the load, but titles stay empty until the looper delivers the
        // result on the main thread.
        tasks.get(0).run();
        assertEquals("", titles());
        idle();
        // Only video folders are listed, so Music is absent.
        assertEquals("Home Trip", titles());
    }

    @Test
    public void folderShowsItsVideosWhoseSheetAndScreenUpdateThem() {
        add("Movies/Trip/a.mp4", "Movies/Trip/b.mp4", "Movies/Home/c.mp4");
        start();
        // Row 1 is Trip, after Home.
        tap(1);
        assertEquals("Trip", ((Toolbar) view(R.id.toolbar)).getTitle());
        assertEquals("2 songs", count());
        more(0, R.id.action_rename);
        enter("Beach");
        assertEquals("Beach b", titles());
        // Deleting removes Beach, leaving b here and b and c among all videos.
        more(0, R.id.action_delete);
        assertEquals("b", titles());
        assertEquals("1 songs", count());
        assertEquals(2, SongUtils.getVideos(context).size());
        more(0, R.id.action_cut);
        assertEquals("market://details?id=com.editor.mp3.cutter.ringtone.video.maker.trimmer", started().getDataString());
        SongDetailFragment detail = (SongDetailFragment) screen();
        // An empty message leaves the list unchanged, while one whose obj is b removes it.
        detail.onSongMessage(new Message());
        assertEquals("b", titles());
        Song b = SongUtils.getVideos(context).get(0);
        detail.updateSong(new Song(b.getId(), "Sea", null, null, 0, null), false);
        assertEquals("Sea", titles());
        detail.onSongMessage(Message.obtain(null, 0, b));
        assertEquals("0 songs", count());
    }

    @Test
    public void searchListsTheSongsWhoseTitleHasTheText() {
        add("Music/Love.mp3", "Music/Glove.mp3", "Music/Rock.mp3");
        search("love");
        // Matching ignores case, so "love" finds both Love and Glove but not Rock.
        assertEquals("Glove Love", titles());
    }

    @Test
    public void songRowPlaysFromItselfOnAndItsSheetActsOnTheSong() {
        Uri rock = ContentUris.withAppendedId(Audio.Media.EXTERNAL_CONTENT_URI, add("Music/Love.mp3", "Music/Moon.mp3", "Music/Rock.mp3"));
        // "o" matches all three, giving rows Love, Moon and Rock.
        search("o");
        tap(1);
        // Each song lasts 1000 ms, so after 2 s playback that started at Moon (index 1) has moved
        // to Rock (index 2).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, SongPlayer.get().getPosition());
        more(0, R.id.btn_play_next);
        more(1, R.id.btn_add_to_queue);
        // Play next puts Love after the current Rock, and add to queue appends Moon: Love Moon
        // Rock + Love + Moon.
        assertEquals("Love Moon Rock Love Moon", queue());
        assertEquals("Moon", ((TextView) dialog(androidx.appcompat.R.id.alertTitle)).getText());
        more(2, R.id.btn_set_as_ringtone);
        assertEquals(rock, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
        more(2, R.id.btn_send);
        // Send starts a chooser whose wrapped intent carries the song Uri.
        assertEquals(rock, started().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));
        more(2, R.id.btn_details);
        assertTrue(((TextView) dialog(android.R.id.message)).getText().toString().contains("Music/Rock"));
    }

    @Test
    public void chooserAddsToTheTappedOrSameNamedPlaylistOrANewOne() {
        playlist("Mix");
        add("Music/Love.mp3");
        search("Love");
        more(0, R.id.btn_add_to_playlist);
        list(dialog(R.id.rv_playlist)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // "mIX" matches Mix despite its case and adds the song again, " " is rejected with a
        // toast, and "Road" makes a new playlist.
        for (String name : new String[]{"mIX", " ", "Road"}) {
            more(0, R.id.btn_add_to_playlist);
            click(R.id.create_new);
            enter(name);
        }
        assertTrue(ShadowToast.showedToast(context.getString(R.string.msg_playlist_name_empty)));
        List<PlayList> playlists = PlaylistUtils.getAllPlaylists(context);
        assertEquals(2, playlists.size());
        assertEquals(2, PlaylistUtils.getSongs(context, playlists.get(0).getId()).size());
        assertEquals("Road", playlists.get(1).getTitle());
    }

    @Test
    public void playlistScreenKeepsItsSongsAcrossRecreationAndShufflesThem() {
        // Arguments run in order, so Love and Rock are stored before the playlist and Moon stays
        // out of it.
        playlist("Mix", add("Music/Love.mp3"), add("Music/Rock.mp3"));
        add("Music/Moon.mp3");
        start();
        menu(R.id.action_playlists);
        tap(0);
        // Recreation checks that the open playlist screen and its songs are restored.
        activity = controller.recreate().get();
        idle();
        assertEquals("Mix", ((Toolbar) view(R.id.toolbar)).getTitle());
        assertEquals("Love Rock", titles());
        view(R.id.btn_shuffle).performClick();
        assertTrue(queue().matches("Love Rock|Rock Love"));
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof SongListFragment));
    }

    @Test
    public void playlistAndAlbumSheetsQueueRenameDeleteAndSetArt() {
        playlist("Mix", add("Music/Love.mp3"), add("Music/Rock.mp3"));
        start();
        menu(R.id.action_playlists);
        more(0, R.id.btn_shuffle);
        more(0, R.id.btn_play_next);
        more(0, R.id.btn_add_to_queue);
        // The shuffle order of the two songs is unknown, so the first and fourth words are
        // wildcards. Play next puts Love Rock after the current song, and add to queue appends
        // Love Rock again.
        assertTrue(queue().matches("\\w+ Love Rock \\w+ Love Rock"));
        more(0, R.id.btn_rename);
        enter("Road");
        assertEquals("Road", titles());
        more(0, R.id.btn_delete);
        assertEquals("", titles());
        menu(R.id.action_albums);
        more(0, R.id.btn_change_album_art);
        Uri image = Uri.parse("content://images/1");
        // The picked image is 3 bytes, and the result is fed back to the activity's pending picker
        // request.
        shadowOf(context.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[3]));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(image));
        idle();
        assertEquals(3, PlaylistAdapter.getAlbumArt(context, 3).length());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.img_art).getVisibility());
        more(0, R.id.btn_add_to_queue);
        // Album 3 holds Love and Rock, which are appended to the queue.
        assertTrue(queue().endsWith("Love Rock Love Rock"));
    }
}
