/*
 * Binds the time_picker layout, a LinearLayout root that holds a Button and a TimePicker, both
 * resolved by id in bind. inflate passes its freshly inflated root to bind. The resulting binding
 * exposes both widgets as final fields and the root through getRoot.
 */
package me.obdetro.thingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.obdetro.thingcounter.R;

public final class TimePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button selectTimeButton;

  @NonNull
  public final TimePicker timePicker;

  private TimePickerBinding(@NonNull LinearLayout rootView, @NonNull Button selectTimeButton,
      @NonNull TimePicker timePicker) {
    this.rootView = rootView;
    this.selectTimeButton = selectTimeButton;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand after inflation, so root is always the layout's own top
    // view; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimePickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // select_time_button is checked before time_picker; if both are absent, the exception names
      // only the button's id.
      id = R.id.select_time_button;
      Button selectTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (selectTimeButton == null) {
        break missingId;
      }

      id = R.id.time_picker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both views are found, so a missing id is
      // reported ahead of a wrong root type.
      return new TimePickerBinding((LinearLayout) rootView, selectTimeButton, timePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
