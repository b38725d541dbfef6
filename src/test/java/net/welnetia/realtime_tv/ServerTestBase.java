package net.welnetia.realtime_tv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import net.welnetia.realtime_tv.Libs.AppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tvserver.TvServer;

/** Runs each test against a fresh stand-in server and an empty channel list. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected TvServer server;

    @Before
    public void startServer() throws Exception {
        useServer(new TvServer(0, false));
        AppInfo.LIST.clear();
        AppInfo.IS_AD_LOADED = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void useServer(TvServer newServer) {
        if (server != null) server.stop();
        server = newServer;
        AppInfo.SERVER_URL = server.base();
    }

    /** How many times the server has been sent this request. */
    protected long served(String request) {
        return server.requests.stream().filter(request::equals).count();
    }

    /** Lets background threads work and the main looper run what they post, up to about 10 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Clicks and lets the main looper run, which also re-enables the debounced buttons. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts MainActivity and waits until its overlay is gone and its grid shows every channel. */
    protected static MainActivity startMain() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.ll_loading.getVisibility() == View.GONE && !AppInfo.LIST.isEmpty()
                && activity.recycler_view.getChildCount() == AppInfo.LIST.size());
        return activity;
    }
}
