/*
 * Wraps an inflated fragment_history_info layout in an object that holds typed references to its
 * FrameLayout root and six views found under it, so callers read fields instead of repeating
 * lookups. Both inflate overloads end in bind, which resolves every view once and builds the
 * instance through the private constructor. Every field is final and is set only there, so a
 * binding that has been created never holds a null view.
 */
package me.obdetro.thingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.obdetro.thingcounter.R;

public final class FragmentHistoryInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same object as rootView, because bind passes the root cast to FrameLayout for both
   * constructor arguments.
   */
  @NonNull
  public final FrameLayout historyInfoContainer;

  @NonNull
  public final LinearLayout layoutCurrentValue;

  @NonNull
  public final LinearLayout layoutLastModified;

  @NonNull
  public final LinearLayout layoutResetDate;

  @NonNull
  public final TextView textCurrentValue;

  @NonNull
  public final TextView textLastModified;

  @NonNull
  public final TextView textResetDate;

  private FragmentHistoryInfoBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout historyInfoContainer, @NonNull LinearLayout layoutCurrentValue,
      @NonNull LinearLayout layoutLastModified, @NonNull LinearLayout layoutResetDate,
      @NonNull TextView textCurrentValue, @NonNull TextView textLastModified,
      @NonNull TextView textResetDate) {
    this.rootView = rootView;
    this.historyInfoContainer = historyInfoContainer;
    this.layoutCurrentValue = layoutCurrentValue;
    this.layoutLastModified = layoutLastModified;
    this.layoutResetDate = layoutResetDate;
    this.textCurrentValue = textCurrentValue;
    this.textLastModified = textLastModified;
    this.textResetDate = textResetDate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent always false, so parent only supplies layout parameters and
    // root stays the layout's own top view, which is what bind expects; attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.fragment_history_info, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // even if every id exists.
      FrameLayout rootView2 = (FrameLayout) rootView;

      // Each lookup stores its id before searching, so when a break leaves the block, id names the
      // first view in this order that was not found.
      id = R.id.layout_current_value;
      LinearLayout layoutCurrentValue = ViewBindings.findChildViewById(rootView, id);
      if (layoutCurrentValue == null) {
        break missingId;
      }

      id = R.id.layout_last_modified;
      LinearLayout layoutLastModified = ViewBindings.findChildViewById(rootView, id);
      if (layoutLastModified == null) {
        break missingId;
      }

      id = R.id.layout_reset_date;
      LinearLayout layoutResetDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutResetDate == null) {
        break missingId;
      }

      id = R.id.text_current_value;
      TextView textCurrentValue = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentValue == null) {
        break missingId;
      }

      id = R.id.text_last_modified;
      TextView textLastModified = ViewBindings.findChildViewById(rootView, id);
      if (textLastModified == null) {
        break missingId;
      }

      id = R.id.text_reset_date;
      TextView textResetDate = ViewBindings.findChildViewById(rootView, id);
      if (textResetDate == null) {
        break missingId;
      }

      return new FragmentHistoryInfoBinding((FrameLayout) rootView, rootView2, layoutCurrentValue,
          layoutLastModified, layoutResetDate, textCurrentValue, textLastModified, textResetDate);
    }
    // Reached only through a break, since the block ends in a return; a missing text_reset_date,
    // for example, produces a message ending in that entry's full resource name, and no partly
    // filled binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
