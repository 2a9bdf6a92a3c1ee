/*
 * Binds the count picker layout, a LinearLayout holding a count input field and a select button,
 * to typed fields. inflate builds the tree from R.layout.count_picker and passes it to bind. bind
 * resolves both children by id and throws if either is absent, so a returned instance always has
 * both references set.
 */
package me.obdetro.thingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.obdetro.thingcounter.R;

public final class CountPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText countInput;

  @NonNull
  public final Button selectCountButton;

  private CountPickerBinding(@NonNull LinearLayout rootView, @NonNull EditText countInput,
      @NonNull Button selectCountButton) {
    this.rootView = rootView;
    this.countInput = countInput;
    this.selectCountButton = selectCountButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since otherwise addView is called on it.
   * Inflation itself never attaches, so parent only supplies layout params.
   */
  @NonNull
  public static CountPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.count_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * count_input is checked before select_count_button, so with both missing the exception names
   * count_input. The root is cast to LinearLayout, so a root of another type throws
   * ClassCastException instead.
   */
  @NonNull
  public static CountPickerBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.count_input;
      EditText countInput = ViewBindings.findChildViewById(rootView, id);
      if (countInput == null) {
        break missingId;
      }

      id = R.id.select_count_button;
      Button selectCountButton = ViewBindings.findChildViewById(rootView, id);
      if (selectCountButton == null) {
        break missingId;
      }

      return new CountPickerBinding((LinearLayout) rootView, countInput, selectCountButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
