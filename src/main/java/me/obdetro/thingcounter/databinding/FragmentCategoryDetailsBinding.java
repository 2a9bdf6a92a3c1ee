/*
 * Binds the category-details layout: a FrameLayout root with a View under popup_menu_anchor and a
 * RecyclerView. inflate creates the tree and hands the root to bind. bind looks up both children
 * by id and builds the binding, or throws naming the first id not found. The root is kept only as
 * rootView and returned by getRoot.
 */
package me.obdetro.thingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.obdetro.thingcounter.R;

public final class FragmentCategoryDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View popupMenuAnchor;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentCategoryDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull View popupMenuAnchor, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.popupMenuAnchor = popupMenuAnchor;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the root's LayoutParams; attaching is left to the explicit addView,
    // which keeps the inflated root, not parent, as what bind sees.
    View root = inflater.inflate(R.layout.fragment_category_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryDetailsBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.popup_menu_anchor;
      View popupMenuAnchor = ViewBindings.findChildViewById(rootView, id);
      if (popupMenuAnchor == null) {
        break missingId;
      }

      // Checked after popup_menu_anchor, so when both are missing the message names
      // popup_menu_anchor.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after both lookups succeed, so a root of the wrong class
      // surfaces as ClassCastException here.
      return new FragmentCategoryDetailsBinding((FrameLayout) rootView, popupMenuAnchor, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
