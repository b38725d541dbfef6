/*
 * Connects MainActivity's five view fields and three button handlers to the inflated layout, and
 * undoes that link. The one-argument constructor searches from the window's decor view. Every
 * lookup is required, so a missing or mistyped id fails construction. btn_more, btn_cancel and
 * btn_exit call btnMore, btnCancel and btnExit through debouncing listeners, and the button views
 * are kept so unbind can detach them.
 */
package net.welnetia.realtime_tv;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewMore;

  private View viewCancel;

  private View viewExit;

  public MainActivity_ViewBinding(MainActivity target) {
    // Searching from the decor view finds ids in the content set by setContentView, so binding
    // must come after that call, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.ad_bottom_container = Utils.findRequiredViewAsType(source, R.id.ad_bottom_container, "field 'ad_bottom_container'", LinearLayout.class);
    target.ad_exit_container = Utils.findRequiredViewAsType(source, R.id.ad_exit_container, "field 'ad_exit_container'", LinearLayout.class);
    target.close_popup = Utils.findRequiredViewAsType(source, R.id.close_popup, "field 'close_popup'", LinearLayout.class);
    target.ll_loading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'll_loading'", LinearLayout.class);
    viewMore = Utils.findRequiredView(source, R.id.btn_more, "method 'btnMore'");
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not open the menu
    // twice.
    viewMore.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMore();
      }
    });
    viewCancel = Utils.findRequiredView(source, R.id.btn_cancel, "method 'btnCancel'");
    viewCancel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCancel();
      }
    });
    viewExit = Utils.findRequiredView(source, R.id.btn_exit, "method 'btnExit'");
    viewExit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnExit();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Unbind works once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.ad_bottom_container = null;
    target.ad_exit_container = null;
    target.close_popup = null;
    target.ll_loading = null;

    // Listeners are cleared before the views are dropped, so the buttons stop referencing the
    // activity through them.
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewExit.setOnClickListener(null);
    viewExit = null;
  }
}
