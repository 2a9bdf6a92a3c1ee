/*
 * Binds the counter title cell, exposing two TextViews and the root FrameLayout. bind finds the
 * two text views under the root and throws, naming the first missing one. The layout field needs
 * no lookup because it is the root itself.
 */
package me.obdetro.thingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.obdetro.thingcounter.R;

public final class AdapterCounterTitleCellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView counterCountText;

  @NonNull
  public final TextView counterTitleText;

  /**
   * Same object as rootView and the value of getRoot, not a separate child view.
   */
  @NonNull
  public final FrameLayout layout;

  private AdapterCounterTitleCellBinding(@NonNull FrameLayout rootView,
      @NonNull TextView counterCountText, @NonNull TextView counterTitleText,
      @NonNull FrameLayout layout) {
    this.rootView = rootView;
    this.counterCountText = counterCountText;
    this.counterTitleText = counterTitleText;
    this.layout = layout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCounterTitleCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCounterTitleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the new root, while a given parent only provides layout params.
    View root = inflater.inflate(R.layout.adapter_counter_title_cell, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCounterTitleCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks counter_count_text, then counter_title_text; id holds whichever was missing when the
    // block is left.
    missingId: {
      id = R.id.counter_count_text;
      TextView counterCountText = ViewBindings.findChildViewById(rootView, id);
      if (counterCountText == null) {
        break missingId;
      }

      id = R.id.counter_title_text;
      TextView counterTitleText = ViewBindings.findChildViewById(rootView, id);
      if (counterTitleText == null) {
        break missingId;
      }

      // The root doubles as the layout field, so no id lookup is done and this step cannot report
      // a missing view; a non-FrameLayout root throws ClassCastException here instead.
      FrameLayout layout = (FrameLayout) rootView;

      return new AdapterCounterTitleCellBinding((FrameLayout) rootView, counterCountText,
          counterTitleText, layout);
    }
    // Only the two text view ids can reach this point, so the message names one of them.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
