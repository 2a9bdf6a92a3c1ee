/*
 * Binds the counter tag cell layout, a FrameLayout with a single tag image, to a typed field.
 * Either inflate overload builds the tree from R.layout.counter_tag_cell and returns bind's
 * result. bind succeeds only when img_tag is found under the root.
 */
package me.obdetro.thingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.obdetro.thingcounter.R;

public final class CounterTagCellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgTag;

  private CounterTagCellBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgTag) {
    this.rootView = rootView;
    this.imgTag = imgTag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CounterTagCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is then called on it. The
   * inflater never attaches by itself.
   */
  @NonNull
  public static CounterTagCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.counter_tag_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With one required view, the only possible exception message names img_tag. A root that is not
   * a FrameLayout throws ClassCastException instead.
   */
  @NonNull
  public static CounterTagCellBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.img_tag;
      ImageView imgTag = ViewBindings.findChildViewById(rootView, id);
      if (imgTag == null) {
        break missingId;
      }

      return new CounterTagCellBinding((FrameLayout) rootView, imgTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
