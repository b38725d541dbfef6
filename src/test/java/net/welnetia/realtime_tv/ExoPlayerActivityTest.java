/*
 * Starts ExoPlayerActivity with IDX and SEQ extras against the test server and checks which
 * playlists it fetches. It also checks the spinner's replay and switch picks, how a late stream
 * reply is handled, orientation and screen flags, and picture-in-picture. Several tests hold back
 * the main looper so that server replies pile up before the activity sees them.
 */
package net.welnetia.realtime_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Playing a stream and picture-in-picture. */
public class ExoPlayerActivityTest extends ServerTestBase {

    /** Loads the channel list as the app does, then starts the player as MainActivity's pick does. */
    private ActivityController<ExoPlayerActivity> startPlayer(int idx, int seq) throws Exception {
        MainActivity main = startMain();
        Intent intent = new Intent(main, ExoPlayerActivity.class).putExtra("IDX", idx).putExtra("SEQ", seq);
        // setup() runs create, start and resume, so playback has already been asked for when this
        // returns.
        return Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup();
    }

    private void waitForRequest(String request) throws InterruptedException {
        waitFor(() -> server.requests.contains(request));
    }

    /** Calls the spinner's listener as a pick does, without running the main looper. */
    private static void pick(ExoPlayerActivity activity, int position) {
        // Calling the listener directly instead of using setSelection keeps the main looper still,
        // so the reply to this pick stays queued.
        activity.spinner_more.getOnItemSelectedListener().onItemSelected(activity.spinner_more, null, position, position);
    }

    /** Waits, without running the main looper, until the server has answered the request that often. */
    private void waitForReply(String request, long times) throws InterruptedException {
        while (served(request) < times) Thread.sleep(10);
        // The count shows the request arrived. The extra 300 ms gives the reply time to come back
        // and be posted, while the main looper stays unrun until the caller idles it.
        Thread.sleep(300);
    }

    @Test
    public void plainChannelPlaysItsOwnUrlAndTheSpinnerSwitchesIt() throws Exception {
        ExoPlayerActivity activity = startPlayer(2, 1).get();
        // Channel 2's playlists are mbc-a, mbc-b and mbc-c, so SEQ 1 plays mbc-b.
        waitForRequest("GET /Tv/hls/mbc-b.m3u8");
        assertNotNull(activity.player_view.getPlayer());
        // A plain channel plays the URL from the loaded list without asking get_streaming_url.
        assertFalse(server.requests.stream().anyMatch(request -> request.contains("get_streaming_url")));

        assertEquals(4, activity.spinner_more.getAdapter().getCount());
        assertEquals("다시 재생", activity.spinner_more.getAdapter().getItem(0));
        // Position p plays SEQ p-1, so position 3 plays mbc-c. Position 0 replays the current
        // stream, which is why mbc-c is then served twice.
        activity.spinner_more.setSelection(3);
        waitForRequest("GET /Tv/hls/mbc-c.m3u8");
        activity.spinner_more.setSelection(0);
        waitFor(() -> served("GET /Tv/hls/mbc-c.m3u8") == 2);
    }

    @Test
    public void kbsChannelPlaysThePlaylistTheServerNames() throws Exception {
        ExoPlayerActivity activity = startPlayer(0, 1).get();
        // For channel 0, the player first asks the server for the M3U8 address as JSON, then
        // fetches that playlist.
        waitForRequest("GET /Tv/get_streaming_url?idx=0&seq=1&json=1");
        waitForRequest("GET /Tv/hls/kbs1-b.m3u8");
        assertNotNull(activity.player_view.getPlayer());

        activity.spinner_more.setSelection(1);
        waitForRequest("GET /Tv/get_streaming_url?idx=0&seq=0&json=1");
        waitForRequest("GET /Tv/hls/kbs1-a.m3u8");

        // The first reply comes while the second pick is still pending: the second pick plays.
        pick(activity, 2);
        // Waits for the second seq=1 request (the first came at start), then picks seq 0 before
        // either reply is handled.
        waitForReply("GET /Tv/get_streaming_url?idx=0&seq=1&json=1", 2);
        pick(activity, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Running the looper now delivers both replies. kbs1-a being served a second time shows
        // that the later pick played.
        waitFor(() -> served("GET /Tv/hls/kbs1-a.m3u8") == 2);
    }

    @Test
    public void destroyReleasesThePlayerAndDropsAPendingReply() throws Exception {
        ActivityController<ExoPlayerActivity> controller = startPlayer(0, 1);
        ExoPlayerActivity activity = controller.get();
        waitForRequest("GET /Tv/hls/kbs1-b.m3u8");

        pick(activity, 1);
        // Destroys the activity while the seq=0 reply is still outstanding.
        controller.pause().stop().destroy();
        waitForReply("GET /Tv/get_streaming_url?idx=0&seq=0&json=1", 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The player stays idle, so the reply that arrived after destroy did not start playback.
        assertEquals(Player.STATE_IDLE, activity.player_view.getPlayer().getPlaybackState());
    }

    @Test
    public void tapTogglesTheButtonsAndBackReturnsToTheGrid() throws Exception {
        ExoPlayerActivity activity = startPlayer(3, 0).get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Landscape and keep-screen-on are both checked right after setup.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        View root = activity.findViewById(R.id.root);
        click(root);
        assertEquals(View.VISIBLE, activity.rl_btn_box.getVisibility());
        int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Showing the buttons leaves the status and navigation bars hidden.
        assertEquals(hidden, activity.getWindow().getDecorView().getSystemUiVisibility() & hidden);
        click(root);
        assertEquals(View.GONE, activity.rl_btn_box.getVisibility());

        click(activity.findViewById(R.id.btn_back));
        // Back finishes the player and starts MainActivity instead of only returning to it.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pauseEntersPictureInPicture() throws Exception {
        // pause() alone is enough to enter picture-in-picture here.
        ExoPlayerActivity activity = startPlayer(4, 0).pause().get();

        assertTrue(activity.isInPictureInPictureMode());
    }
}
