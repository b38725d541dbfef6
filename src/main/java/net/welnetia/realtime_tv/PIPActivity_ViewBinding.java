/*
 * Fills PIPActivity's web_view from the decor view or from a given root, failing at construction
 * if R.id.web_view is missing or is not a WebView. Unbind clears the field and throws if it is
 * called a second time.
 */
package net.welnetia.realtime_tv;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PIPActivity_ViewBinding implements Unbinder {
  private PIPActivity target;

  public PIPActivity_ViewBinding(PIPActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PIPActivity_ViewBinding(PIPActivity target, View source) {
    this.target = target;

    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
  }

  @Override
  public void unbind() {
    PIPActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_view = null;
  }
}
