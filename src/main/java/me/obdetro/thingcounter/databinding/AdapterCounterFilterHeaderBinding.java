/*
 * Binds the filter header layout and gives callers its filter text view, a LinearLayout and a
 * RecyclerView for tags. Both inflate overloads inflate adapter_counter_filter_header unattached,
 * add it to the parent if asked, and then call bind. bind throws if any of the three views is
 * absent.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.obdetro.thingcounter.R;

public final class AdapterCounterFilterHeaderBinding implements ViewBinding {
  /**
   * Taken from the view passed to bind, which must be a FrameLayout or the cast fails.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView filterText;

  @NonNull
  public final LinearLayout layoutCounterFilterHeader;

  @NonNull
  public final RecyclerView recyclerTags;

  private AdapterCounterFilterHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView filterText, @NonNull LinearLayout layoutCounterFilterHeader,
      @NonNull RecyclerView recyclerTags) {
    this.rootView = rootView;
    this.filterText = filterText;
    this.layoutCounterFilterHeader = layoutCounterFilterHeader;
    this.recyclerTags = recyclerTags;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCounterFilterHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCounterFilterHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the root itself comes back; a given parent still provides layout
    // params.
    View root = inflater.inflate(R.layout.adapter_counter_filter_header, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCounterFilterHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups go filter_text, then layout_counter_filter_header, then recycler_tags; the id of the
    // first one not found is left in id.
    missingId: {
      id = R.id.filter_text;
      TextView filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      id = R.id.layout_counter_filter_header;
      LinearLayout layoutCounterFilterHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutCounterFilterHeader == null) {
        break missingId;
      }

      id = R.id.recycler_tags;
      RecyclerView recyclerTags = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTags == null) {
        break missingId;
      }

      // All three views were found, so every field receives a non-null view.
      return new AdapterCounterFilterHeaderBinding((FrameLayout) rootView, filterText,
          layoutCounterFilterHeader, recyclerTags);
    }
    // Resolves the failed id to its resource name so the NullPointerException message says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
