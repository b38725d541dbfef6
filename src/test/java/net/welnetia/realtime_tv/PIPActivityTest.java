/*
 * Starts PIPActivity with string extras and checks the stream page URL its WebView loads and the
 * WebView settings. It also checks landscape immersive mode, that stopping enters
 * picture-in-picture and pauses the page's player through JavaScript, and that back returns to the
 * grid.
 */
package net.welnetia.realtime_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import net.welnetia.realtime_tv.Libs.AppInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The web player. */
public class PIPActivityTest extends ServerTestBase {

    @Test
    public void loadsTheEncodedStreamPageAndBackReturnsToTheGrid() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIPActivity.class)
                .putExtra("IDX", "2").putExtra("SEQ", "1&json=1");
        ActivityController<PIPActivity> controller = Robolectric.buildActivity(PIPActivity.class, intent).setup();
        PIPActivity activity = controller.get();

        assertEquals(AppInfo.SERVER_URL + "/get_streaming_url?idx=2&seq=1%26json%3D1", shadowOf(activity.web_view).getLastLoadedUrl());
        assertTrue(activity.web_view.getSettings().getJavaScriptEnabled());
        // The user agent is the package name.
        assertEquals("net.welnetia.realtime_tv", activity.web_view.getSettings().getUserAgentString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        int immersive = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(immersive, activity.getWindow().getDecorView().getSystemUiVisibility() & immersive);

        // Pausing and stopping enters picture-in-picture and loads a JavaScript URL that pauses
        // the page's video element named player.
        controller.pause().stop();
        assertTrue(activity.isInPictureInPictureMode());
        assertEquals("JavaScript:player.pause();", shadowOf(activity.web_view).getLastLoadedUrl());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Back finishes this activity and starts MainActivity explicitly.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
