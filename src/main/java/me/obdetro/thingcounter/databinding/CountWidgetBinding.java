/*
 * Binds the count widget layout: a FrameLayout root with a background layout, count text, title,
 * and minus and plus images. inflate builds the tree from R.layout.count_widget and passes it to
 * bind. bind resolves the children by id and throws on the first one absent. The public layout
 * field and getRoot refer to the same root view.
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

public final class CountWidgetBinding implements ViewBinding {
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
   * Same object as rootView; bind fills it by casting the root rather than by an id lookup, so it
   * can never be the view reported missing.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final TextView title;

  private CountWidgetBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout backgroundLayout,
      @NonNull TextView countText, @NonNull ImageView imageMinus, @NonNull ImageView imagePlus,
      @NonNull FrameLayout layout, @NonNull TextView title) {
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
  public static CountWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent for addView. The inflater never attaches, so
   * parent only supplies layout params.
   */
  @NonNull
  public static CountWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.count_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountWidgetBinding bind(@NonNull View rootView) {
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

      // No lookup and no id assignment here. id still holds image_plus, but it is only read after
      // a failed lookup, and the next lookup sets id to title before searching.
      FrameLayout layout = (FrameLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Checks run background_layout, count_text, image_minus, image_plus, then title. For
      // example, with count_text and title both missing, the exception names count_text.
      return new CountWidgetBinding((FrameLayout) rootView, backgroundLayout, countText, imageMinus,
          imagePlus, layout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
