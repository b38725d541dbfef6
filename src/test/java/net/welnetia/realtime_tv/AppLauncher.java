package net.welnetia.realtime_tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: starts the app as its host would (the manifest's launcher activity under Robolectric)
 * against the server that -Drealtime_tv.server names, and prints what the screen shows. With
 * -Dpick=CELL,ITEM it then taps grid cell CELL, picks ITEM of the stream dialog and starts the
 * activity the pick asks for. The README says how to run it; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = (MainActivity) open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("grid:");
        for (int i = 0; i < main.recycler_view.getChildCount(); i++) {
            System.out.println("  " + i + ": " + ((TextView) main.recycler_view.getChildAt(i).findViewById(R.id.tv_channel)).getText());
        }
        System.out.println("loading overlay: " + (main.ll_loading.getVisibility() == View.VISIBLE ? "shown" : "gone"));
        System.out.println("ad views: bottom " + main.ad_bottom_container.getChildCount() + ", exit " + main.ad_exit_container.getChildCount());

        String pick = System.getProperty("pick");
        if (pick == null) return;
        String[] cellAndItem = pick.split(",");
        main.recycler_view.getChildAt(Integer.parseInt(cellAndItem[0])).findViewById(R.id.root).performClick();
        run(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        System.out.println("dialog: " + ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText() + " " + items(list.getAdapter()));
        int item = Integer.parseInt(cellAndItem[1]);
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);

        Intent next = shadowOf(main).getNextStartedActivity();
        Activity activity = open(next);
        System.out.println("extras: IDX=" + next.getIntExtra("IDX", -1) + " SEQ=" + next.getIntExtra("SEQ", -1));
        if (activity instanceof ExoPlayerActivity) {
            ExoPlayerActivity player = (ExoPlayerActivity) activity;
            System.out.println("player_view: " + (player.player_view.getPlayer() == null ? "no player" : "player in state " + player.player_view.getPlayer().getPlaybackState()));
            System.out.println("spinner: " + items(player.spinner_more.getAdapter()));
        }
    }

    /** Starts the activity that the intent names and lets the app work for a few seconds. */
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        run(3);
        System.out.println("screen: " + type.getSimpleName());
        return activity;
    }

    private static void run(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String items(Adapter adapter) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.append(i == 0 ? "[" : ", ").append(adapter.getItem(i));
        }
        return items.append("]").toString();
    }
}
