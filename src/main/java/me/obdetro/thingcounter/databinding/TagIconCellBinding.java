/*
 * Binds tag_icon_cell, a FrameLayout root with one ImageView found by id. inflate creates the view
 * tree, optionally attaches it to a parent, and hands the root to bind. bind resolves img_tag or
 * throws an exception that names it.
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

public final class TagIconCellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgTag;

  private TagIconCellBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgTag) {
    this.rootView = rootView;
    this.imgTag = imgTag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagIconCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagIconCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the layout's own FrameLayout, whatever parent is; attaching, which needs
    // a non-null parent, happens afterwards.
    View root = inflater.inflate(R.layout.tag_icon_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagIconCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // With only one lookup, a break here always means img_tag is missing, so the message can
      // only name that id.
      id = R.id.img_tag;
      ImageView imgTag = ViewBindings.findChildViewById(rootView, id);
      if (imgTag == null) {
        break missingId;
      }

      // The FrameLayout cast comes after the lookup, so a missing img_tag is reported before a
      // wrong root type.
      return new TagIconCellBinding((FrameLayout) rootView, imgTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
