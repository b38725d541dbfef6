/*
 * Starts MainActivity against the test server and checks the channel grid built from its list. It
 * also checks that a second start reuses the process-wide list, that ads are placed only when the
 * server turns them on, and that the loading overlay still goes away when no server answers.
 */
package net.welnetia.realtime_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.facebook.ads.AdView;

import java.util.Arrays;

import net.welnetia.realtime_tv.Libs.AppInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import tvserver.TvServer;

/** The channel grid and the ad switch. */
public class MainActivityTest extends ServerTestBase {

    @Test
    public void gridShowsServerChannelsInOrder() throws Exception {
        MainActivity activity = startMain();

        String[] names = {"KBS1", "KBS2", "MBC", "SBS", "EBS"};
        assertEquals(names.length, AppInfo.LIST.size());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], AppInfo.LIST.get(i).getChannel());
            // Each channel's idx matches its position in the server's list.
            assertEquals(i, AppInfo.LIST.get(i).getIdx());
            // findViewByPosition only works because startMain waited until every row was laid out.
            View row = activity.recycler_view.getLayoutManager().findViewByPosition(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_channel)).getText().toString());
        }
        String hls = server.base() + "/hls/";
        // The server sends each channel's URL field as one JSON string holding an array; the app
        // turns it into this three-entry list.
        assertEquals(Arrays.asList(hls + "mbc-a.m3u8", hls + "mbc-b.m3u8", hls + "mbc-c.m3u8"), AppInfo.LIST.get(2).getUrls());

        // The server's ads are off: startMain saw the overlay hide, and no ad view is added.
        assertEquals(0, activity.ad_bottom_container.getChildCount());
        assertEquals(0, activity.ad_exit_container.getChildCount());
    }

    @Test
    public void secondStartKeepsTheListItHas() throws Exception {
        startMain();
        startMain();

        assertEquals(5, AppInfo.LIST.size());
        // AppInfo.LIST is static and still full after the first start, so the second start does
        // not fetch the list again.
        assertEquals(1, served("GET /Tv"));
    }

    @Test
    public void adsOnShowTheInterstitialOnceAndPlaceBothViews() throws Exception {
        // An ad-on server: the stub interstitial answers load and show at once.
        useServer(new TvServer(0, true));

        MainActivity activity = startMain();
        assertTrue(AppInfo.IS_AD_LOADED);
        assertEquals(1, activity.ad_bottom_container.getChildCount());
        assertTrue(activity.ad_bottom_container.getChildAt(0) instanceof AdView);
        assertEquals(1, activity.ad_exit_container.getChildCount());
        assertTrue(activity.ad_exit_container.getChildAt(0) instanceof AdView);

        // A later start in the same process only hides the overlay.
        MainActivity again = startMain();
        assertEquals(View.GONE, again.ll_loading.getVisibility());
        assertTrue(AppInfo.IS_AD_LOADED);
    }

    @Test
    public void noServerStillHidesTheOverlay() throws Exception {
        // With no server, the fetch fails and the list stays empty. startMain would wait for
        // channels forever, so this test waits only for the overlay.
        server.stop();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.ll_loading.getVisibility() == View.GONE);

        assertEquals(0, AppInfo.LIST.size());
        assertEquals(0, activity.ad_bottom_container.getChildCount());
    }
}
