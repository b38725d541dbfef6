/*
 * Connects ExoPlayerActivity to its layout. The constructor looks up three required views by id,
 * casts them into the activity's fields and routes clicks on the root and back views to rootClick
 * and btnBack. A view that is missing or has the wrong type makes the constructor throw, and
 * unbind undoes all of this once.
 */
package net.welnetia.realtime_tv;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;

public class ExoPlayerActivity_ViewBinding implements Unbinder {
  private ExoPlayerActivity target;

  private View rootView;

  private View btnBackView;

  public ExoPlayerActivity_ViewBinding(ExoPlayerActivity target) {
    // With no view given, the lookup runs over the activity window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ExoPlayerActivity_ViewBinding(final ExoPlayerActivity target, View source) {
    this.target = target;

    View view;
    target.player_view = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'player_view'", PlayerView.class);
    target.rl_btn_box = Utils.findRequiredViewAsType(source, R.id.rl_btn_box, "field 'rl_btn_box'", RelativeLayout.class);
    target.spinner_more = Utils.findRequiredViewAsType(source, R.id.spinner_more, "field 'spinner_more'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.root, "method 'rootClick'");
    rootView = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so a fast double tap
    // toggles the button box only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rootClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBack();
      }
    });
  }

  @Override
  public void unbind() {
    ExoPlayerActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.player_view = null;
    target.rl_btn_box = null;
    target.spinner_more = null;

    rootView.setOnClickListener(null);
    rootView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
