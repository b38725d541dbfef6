/*
 * Fills a channel row holder's tv_channel and root from the inflated row view, failing at
 * construction if either id is missing or has the wrong type. On unbind it clears both fields so
 * the holder no longer keeps the views.
 */
package net.welnetia.realtime_tv;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity$RecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MainActivity.RecyclerAdapter.ViewHolder target;

  public MainActivity$RecyclerAdapter$ViewHolder_ViewBinding(
      MainActivity.RecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_channel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tv_channel'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity.RecyclerAdapter.ViewHolder target = this.target;
    // Unbind works once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_channel = null;
    target.root = null;
  }
}
