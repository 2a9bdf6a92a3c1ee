/*
 * Holds direct references to the views of one medium counter cell, so callers reach them without
 * repeated lookups. A caller either inflates the adapter_counter_cell_medium layout through one of
 * the inflate overloads or passes an existing root view to bind. Both paths end in bind, which
 * looks up ten required views and builds an instance only when all of them are found. Every field
 * is final and set once in the private constructor, so a binding stays tied to the single view
 * tree it was made from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.obdetro.thingcounter.R;
import me.obdetro.thingcounter.view.StripedBackgroundView;

public final class AdapterCounterCellMediumBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; bind casts the given view to FrameLayout, so a root of
   * any other type fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView autoResetType;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageView imgLock;

  @NonNull
  public final ImageView imgMinus;

  @NonNull
  public final ImageView imgPlus;

  @NonNull
  public final ConstraintLayout layoutCounterCellRoot;

  @NonNull
  public final RecyclerView recyclerTags;

  @NonNull
  public final StripedBackgroundView stripedBackgroundView;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after checking each view for null, which is what the NonNull annotations
   * on the fields rely on.
   */
  private AdapterCounterCellMediumBinding(@NonNull FrameLayout rootView,
      @NonNull TextView autoResetType, @NonNull CardView cardView, @NonNull TextView count,
      @NonNull ImageView imgLock, @NonNull ImageView imgMinus, @NonNull ImageView imgPlus,
      @NonNull ConstraintLayout layoutCounterCellRoot, @NonNull RecyclerView recyclerTags,
      @NonNull StripedBackgroundView stripedBackgroundView, @NonNull TextView title) {
    this.rootView = rootView;
    this.autoResetType = autoResetType;
    this.cardView = cardView;
    this.count = count;
    this.imgLock = imgLock;
    this.imgMinus = imgMinus;
    this.imgPlus = imgPlus;
    this.layoutCounterCellRoot = layoutCounterCellRoot;
    this.recyclerTags = recyclerTags;
    this.stripedBackgroundView = stripedBackgroundView;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCounterCellMediumBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from, so the root's
    // layout attributes from XML are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCounterCellMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is requested, so the inflater returns
    // the new root rather than the parent; a non-null parent still supplies layout params, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.adapter_counter_cell_medium, parent, false);
    // When this flag is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCounterCellMediumBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores the id before its lookup, so after a break id names the view that was
    // absent; checks run in a fixed order, so if several views are missing only the first one,
    // auto_reset_type before card_view and so on, is reported.
    missingId: {
      id = R.id.auto_reset_type;
      TextView autoResetType = ViewBindings.findChildViewById(rootView, id);
      if (autoResetType == null) {
        break missingId;
      }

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

      id = R.id.img_lock;
      ImageView imgLock = ViewBindings.findChildViewById(rootView, id);
      if (imgLock == null) {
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

      id = R.id.recycler_tags;
      RecyclerView recyclerTags = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTags == null) {
        break missingId;
      }

      id = R.id.striped_background_view;
      StripedBackgroundView stripedBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (stripedBackgroundView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views, so none of the constructor's arguments
      // is null.
      return new AdapterCounterCellMediumBinding((FrameLayout) rootView, autoResetType, cardView,
          count, imgLock, imgMinus, imgPlus, layoutCounterCellRoot, recyclerTags,
          stripedBackgroundView, title);
    }
    // getResourceName gives the package:type/entry form, so a missing count view yields a message
    // ending in ":id/count"; throwing here means callers never receive a partly bound instance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
