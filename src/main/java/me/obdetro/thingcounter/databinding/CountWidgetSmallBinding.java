/*
 * Binds the smaller count widget layout to the same set of typed references as the full-size
 * widget: background layout, count text, title, and minus and plus images under a FrameLayout
 * root. inflate builds the tree from R.layout.count_widget_small and passes it to bind. bind
 * resolves each child by id and throws on the first absent one. The layout field is the root
 * itself.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.obdetro.thingcounter.R;

public final class CountWidgetSmallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout backgroundLayout;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView imageMinus;

  @NonNull
  public final ImageView imagePlus;

  /**
   * Identical to rootView; it comes from casting the root, not from a lookup, so a missing-view
   * error never names it.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final TextView title;

  private CountWidgetSmallBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout backgroundLayout, @NonNull TextView countText,
      @NonNull ImageView imageMinus, @NonNull ImageView imagePlus, @NonNull FrameLayout layout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.countText = countText;
    this.imageMinus = imageMinus;
    this.imagePlus = imagePlus;
    this.layout = layout;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountWidgetSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent with attachToParent true fails at addView. With attachToParent false, parent
   * only supplies layout params, because the inflater is told not to attach.
   */
  @NonNull
  public static CountWidgetSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.count_widget_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountWidgetSmallBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.background_layout;
      FrameLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.image_minus;
      ImageView imageMinus = ViewBindings.findChildViewById(rootView, id);
      if (imageMinus == null) {
        break missingId;
      }

      id = R.id.image_plus;
      ImageView imagePlus = ViewBindings.findChildViewById(rootView, id);
      if (imagePlus == null) {
        break missingId;
      }

      // The root serves as this view directly. id is left holding image_plus, which is harmless
      // because the title lookup reassigns id before it can fail.
      FrameLayout layout = (FrameLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reaching here means all five lookups succeeded. If image_minus were missing, the exception
      // would name image_minus, and image_plus and title would not be checked.
      return new CountWidgetSmallBinding((FrameLayout) rootView, backgroundLayout, countText,
          imageMinus, imagePlus, layout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
