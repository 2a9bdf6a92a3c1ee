/*
 * Binds the fragment_history_item_cell layout: inflate creates the view tree, and bind pulls out
 * its two text views by id and returns a binding whose root is a ConstraintLayout. The root is
 * exposed a second time as layoutCounterCellRoot, because bind passes the same cast object for
 * both.
 */
package me.obdetro.thingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.obdetro.thingcounter.R;

public final class FragmentHistoryItemCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutCounterCellRoot;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textResult;

  private FragmentHistoryItemCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutCounterCellRoot, @NonNull TextView textDate,
      @NonNull TextView textResult) {
    this.rootView = rootView;
    this.layoutCounterCellRoot = layoutCounterCellRoot;
    this.textDate = textDate;
    this.textResult = textResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryItemCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryItemCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout parameters here; attaching is done below, so the
    // returned root stays the inflated layout.
    View root = inflater.inflate(R.layout.fragment_history_item_cell, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryItemCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast happens before the lookups, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when both ids exist.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      // id is written before each search so the failure path can report which view was absent;
      // text_date is checked first, so if both views are missing, only its name appears in the
      // message.
      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_result;
      TextView textResult = ViewBindings.findChildViewById(rootView, id);
      if (textResult == null) {
        break missingId;
      }

      return new FragmentHistoryItemCellBinding((ConstraintLayout) rootView, rootView2, textDate,
          textResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
