/*
 * Binds fragment_settings, whose LinearLayout root contains nine Switch widgets found by id.
 * inflate creates the view tree and passes its root to bind, which checks the switches one at a
 * time in a fixed order. bind then either builds the binding with every switch set or throws,
 * naming the first missing id. The binding keeps no other state: each field is final and assigned
 * once in the private constructor, and getRoot returns the same LinearLayout every time.
 */
package me.obdetro.thingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.obdetro.thingcounter.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch switchAutoFilter;

  @NonNull
  public final Switch switchCounterSeal;

  @NonNull
  public final Switch switchCounterSwipesEnabled;

  @NonNull
  public final Switch switchInvertCounterSwipeControls;

  @NonNull
  public final Switch switchIsVibrate;

  @NonNull
  public final Switch switchIsWakelock;

  @NonNull
  public final Switch switchPromptToDecrement;

  @NonNull
  public final Switch switchUiLargeCount;

  @NonNull
  public final Switch switchUiShowCountButtonsCounter;

  /**
   * Private, so bind is the only way to create an instance; the arguments arrive in the same order
   * in which bind finds them.
   */
  private FragmentSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull Switch switchAutoFilter, @NonNull Switch switchCounterSeal,
      @NonNull Switch switchCounterSwipesEnabled, @NonNull Switch switchInvertCounterSwipeControls,
      @NonNull Switch switchIsVibrate, @NonNull Switch switchIsWakelock,
      @NonNull Switch switchPromptToDecrement, @NonNull Switch switchUiLargeCount,
      @NonNull Switch switchUiShowCountButtonsCounter) {
    this.rootView = rootView;
    this.switchAutoFilter = switchAutoFilter;
    this.switchCounterSeal = switchCounterSeal;
    this.switchCounterSwipesEnabled = switchCounterSwipesEnabled;
    this.switchInvertCounterSwipeControls = switchInvertCounterSwipeControls;
    this.switchIsVibrate = switchIsVibrate;
    this.switchIsWakelock = switchIsWakelock;
    this.switchPromptToDecrement = switchPromptToDecrement;
    this.switchUiLargeCount = switchUiLargeCount;
    this.switchUiShowCountButtonsCounter = switchUiShowCountButtonsCounter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must place getRoot into a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's own LinearLayout root, which
    // bind casts; a non-null parent still shapes its layout parameters.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      // Attaching requires parent to be non-null; a true flag with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is updated before each lookup and still holds the failing id after a break. For
      // example, if switch_is_vibrate is absent, the first four lookups succeed and the fifth
      // returns null. The message then names switch_is_vibrate, even if later switches are also
      // absent.
      id = R.id.switch_auto_filter;
      Switch switchAutoFilter = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoFilter == null) {
        break missingId;
      }

      id = R.id.switch_counter_seal;
      Switch switchCounterSeal = ViewBindings.findChildViewById(rootView, id);
      if (switchCounterSeal == null) {
        break missingId;
      }

      id = R.id.switch_counter_swipes_enabled;
      Switch switchCounterSwipesEnabled = ViewBindings.findChildViewById(rootView, id);
      if (switchCounterSwipesEnabled == null) {
        break missingId;
      }

      id = R.id.switch_invert_counter_swipe_controls;
      Switch switchInvertCounterSwipeControls = ViewBindings.findChildViewById(rootView, id);
      if (switchInvertCounterSwipeControls == null) {
        break missingId;
      }

      id = R.id.switch_is_vibrate;
      Switch switchIsVibrate = ViewBindings.findChildViewById(rootView, id);
      if (switchIsVibrate == null) {
        break missingId;
      }

      id = R.id.switch_is_wakelock;
      Switch switchIsWakelock = ViewBindings.findChildViewById(rootView, id);
      if (switchIsWakelock == null) {
        break missingId;
      }

      id = R.id.switch_prompt_to_decrement;
      Switch switchPromptToDecrement = ViewBindings.findChildViewById(rootView, id);
      if (switchPromptToDecrement == null) {
        break missingId;
      }

      id = R.id.switch_ui_large_count;
      Switch switchUiLargeCount = ViewBindings.findChildViewById(rootView, id);
      if (switchUiLargeCount == null) {
        break missingId;
      }

      id = R.id.switch_ui_show_count_buttons_counter;
      Switch switchUiShowCountButtonsCounter = ViewBindings.findChildViewById(rootView, id);
      if (switchUiShowCountButtonsCounter == null) {
        break missingId;
      }

      // The cast to LinearLayout is the last check, so all nine ids must exist before a wrong root
      // type shows up as ClassCastException.
      return new FragmentSettingsBinding((LinearLayout) rootView, switchAutoFilter,
          switchCounterSeal, switchCounterSwipesEnabled, switchInvertCounterSwipeControls,
          switchIsVibrate, switchIsWakelock, switchPromptToDecrement, switchUiLargeCount,
          switchUiShowCountButtonsCounter);
    }
    // The labelled block ends with a return, so this line runs only after a break; the thrown
    // exception carries the resource name of the missing switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
