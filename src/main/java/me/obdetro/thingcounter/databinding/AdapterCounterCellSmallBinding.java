/*
 * Keeps typed references to the six required views of the small counter cell from
 * adapter_counter_cell_small. Either inflate overload feeds the new root into bind, which looks
 * each view up in a fixed order. It then either returns a complete binding or throws, naming the
 * first absent id. Unlike the medium cell binding, it carries no lock icon, title, reset label or
 * tag list.
 */
package me.obdetro.thingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.obdetro.thingcounter.R;
import me.obdetro.thingcounter.view.StripedBackgroundView;

public final class AdapterCounterCellSmallBinding implements ViewBinding {
  /**
   * FrameLayout root returned by getRoot; bind casts whatever view it receives to this type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageView imgMinus;

  @NonNull
  public final ImageView imgPlus;

  @NonNull
  public final ConstraintLayout layoutCounterCellRoot;

  @NonNull
  public final StripedBackgroundView stripedBackgroundView;

  private AdapterCounterCellSmallBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView,
      @NonNull TextView count, @NonNull ImageView imgMinus, @NonNull ImageView imgPlus,
      @NonNull ConstraintLayout layoutCounterCellRoot,
      @NonNull StripedBackgroundView stripedBackgroundView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.count = count;
    this.imgMinus = imgMinus;
    this.imgPlus = imgPlus;
    this.layoutCounterCellRoot = layoutCounterCellRoot;
    this.stripedBackgroundView = stripedBackgroundView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCounterCellSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are generated for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCounterCellSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the return value is the inflated root itself; a given parent only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.adapter_counter_cell_small, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCounterCellSmallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is updated before every lookup, starting with card_view, so after a break it holds the id
    // of the first view not found.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.img_minus;
      ImageView imgMinus = ViewBindings.findChildViewById(rootView, id);
      if (imgMinus == null) {
        break missingId;
      }

      id = R.id.img_plus;
      ImageView imgPlus = ViewBindings.findChildViewById(rootView, id);
      if (imgPlus == null) {
        break missingId;
      }

      id = R.id.layout_counter_cell_root;
      ConstraintLayout layoutCounterCellRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutCounterCellRoot == null) {
        break missingId;
      }

      id = R.id.striped_background_view;
      StripedBackgroundView stripedBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (stripedBackgroundView == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views.
      return new AdapterCounterCellSmallBinding((FrameLayout) rootView, cardView, count, imgMinus,
          imgPlus, layoutCounterCellRoot, stripedBackgroundView);
    }
    // Turns the numeric id into its resource name, for example one ending in ":id/img_plus", so
    // the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
