/*
 * Drives MainActivity's dialogs through the shadow dialog list: a grid cell's stream picker, the
 * more menu's four entries, and the back-press flow. That flow asks for a rating once, records it
 * in SharedPreferences, and afterwards goes straight to the close popup. Each click idles the main
 * looper so the debounced buttons work again for the next step.
 */
package net.welnetia.realtime_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import net.welnetia.realtime_tv.Libs.LoginSharedPreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Picking a stream, the more menu and leaving the app. */
public class MainDialogsTest extends ServerTestBase {
    /**
     * The store page that the more menu and the rating dialog's yes button both open.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=net.welnetia.realtime_tv";

    /**
     * Returns the list of whichever dialog the click opened last.
     */
    private static ListView open(View view) {
        click(view);
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    private static void pick(ListView list, int position) {
        // performItemClick needs a row view, so one is built from the adapter. Idling then lets
        // the dialog's click handler run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickingAStreamStartsThePlayerWithItsIndexes() throws Exception {
        MainActivity activity = startMain();

        // Cell 2 is MBC, whose three playlists give a dialog with three rows.
        ListView list = open(activity.recycler_view.getLayoutManager().findViewByPosition(2).findViewById(R.id.root));
        TextView title = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals("채널을 선택하세요", title.getText().toString());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("채널3", list.getAdapter().getItem(2));

        pick(list, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), started.getComponent().getClassName());
        // The picked row's index becomes SEQ, and the cell's position becomes IDX.
        assertEquals(2, started.getIntExtra("IDX", -1));
        assertEquals(1, started.getIntExtra("SEQ", -1));
    }

    @Test
    public void moreMenuStartsEachPageAndShowsTheVersion() throws Exception {
        MainActivity activity = startMain();
        View more = activity.findViewById(R.id.btn_more);

        ListView list = open(more);
        assertEquals("앱 버전 Ver 2.4", list.getAdapter().getItem(3));
        pick(list, 3);
        // The version row only shows text; picking it starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The menu is opened again for each pick, because picking a row closes the dialog.
        pick(open(more), 0);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://tvapp.example/#policy", policy.getDataString());

        pick(open(more), 1);
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());

        pick(open(more), 2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing is wrapped in a chooser; the inner intent carries plain text that starts with
        // the app name.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.app_name)));
    }

    @Test
    public void firstBackAsksForARatingThenBackShowsTheClosePopup() throws Exception {
        MainActivity activity = startMain();

        activity.onBackPressed();
        android.app.AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rating.isShowing());
        // The first back stores RATING as "1" as the dialog appears, so later backs skip the
        // dialog.
        assertEquals("1", LoginSharedPreference.getUserInfo(activity, "RATING"));
        // Declining the rating goes on to the close popup.
        click(rating.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(View.VISIBLE, activity.close_popup.getVisibility());

        click(activity.findViewById(R.id.btn_cancel));
        assertEquals(View.GONE, activity.close_popup.getVisibility());

        activity.onBackPressed();
        // No new dialog appears on a later back; the popup shows directly.
        assertSame(rating, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, activity.close_popup.getVisibility());
    }

    @Test
    public void yesOnTheRatingDialogOpensTheStorePage() throws Exception {
        MainActivity activity = startMain();

        activity.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        // Accepting the rating opens the store without showing the close popup.
        assertEquals(View.GONE, activity.close_popup.getVisibility());
    }
}
