/*
 * Binds the categories-list layout, whose root is a FrameLayout holding a RecyclerView. inflate
 * builds the tree and passes its root to bind. bind casts the root for layoutCounterList, finds
 * recyclerView by id, and builds the binding, or throws naming the missing id.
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

public final class FragmentCategoriesListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, since the layout's root carries this id.
   */
  @NonNull
  public final FrameLayout layoutCounterList;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentCategoriesListBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutCounterList, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.layoutCounterList = layoutCounterList;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoriesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoriesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The addView below attaches the root instead of the inflater, so bind gets the inflated root
    // and not parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_categories_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoriesListBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // A root of another class fails here with ClassCastException before any id lookup, so no
      // missing-view message is produced for it.
      FrameLayout layoutCounterList = (FrameLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      // recyclerView is the only lookup, so a failure here always names R.id.recyclerView.
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentCategoriesListBinding((FrameLayout) rootView, layoutCounterList,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
