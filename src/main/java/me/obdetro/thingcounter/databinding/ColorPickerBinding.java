/*
 * Binds the color picker layout to typed references: a hue palette and indicator, a
 * saturation-brightness palette and indicator, three text views, and cancel and select buttons.
 * Both inflate overloads build the view tree from R.layout.color_picker and hand it to bind. bind
 * looks up every child by id in a fixed order and either returns a fully populated instance or
 * throws. All fields are final and set once in the private constructor, so an instance can only
 * come from bind.
 */
package me.obdetro.thingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.obdetro.thingcounter.R;
import me.obdetro.thingcounter.colorpicker.HIndicator;
import me.obdetro.thingcounter.colorpicker.HPalette;
import me.obdetro.thingcounter.colorpicker.SBIndicator;
import me.obdetro.thingcounter.colorpicker.SBPalette;

public final class ColorPickerBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; typed as FrameLayout because bind casts the root to
   * that type before constructing.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView brightnessText;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final HIndicator hIndicator;

  @NonNull
  public final HPalette hPalette;

  @NonNull
  public final TextView hueText;

  @NonNull
  public final TextView saturationText;

  @NonNull
  public final SBIndicator sbIndicator;

  @NonNull
  public final SBPalette sbPalette;

  @NonNull
  public final Button selectButton;

  private ColorPickerBinding(@NonNull FrameLayout rootView, @NonNull TextView brightnessText,
      @NonNull Button cancelButton, @NonNull HIndicator hIndicator, @NonNull HPalette hPalette,
      @NonNull TextView hueText, @NonNull TextView saturationText, @NonNull SBIndicator sbIndicator,
      @NonNull SBPalette sbPalette, @NonNull Button selectButton) {
    this.rootView = rootView;
    this.brightnessText = brightnessText;
    this.cancelButton = cancelButton;
    this.hIndicator = hIndicator;
    this.hPalette = hPalette;
    this.hueText = hueText;
    this.saturationText = saturationText;
    this.sbIndicator = sbIndicator;
    this.sbPalette = sbPalette;
    this.selectButton = selectButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root view gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null or the addView call throws. The inflater
   * is always told not to attach, so parent only supplies layout params, and the explicit addView
   * does the attaching.
   */
  @NonNull
  public static ColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first absent id, checked from brightness_text through select_button, is the one reported.
   * If both hue_text and sb_palette are missing, only hue_text appears in the message. A root that
   * is not a FrameLayout fails with ClassCastException at the return instead.
   */
  @NonNull
  public static ColorPickerBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.brightness_text;
      TextView brightnessText = ViewBindings.findChildViewById(rootView, id);
      if (brightnessText == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.h_indicator;
      HIndicator hIndicator = ViewBindings.findChildViewById(rootView, id);
      if (hIndicator == null) {
        break missingId;
      }

      id = R.id.h_palette;
      HPalette hPalette = ViewBindings.findChildViewById(rootView, id);
      if (hPalette == null) {
        break missingId;
      }

      id = R.id.hue_text;
      TextView hueText = ViewBindings.findChildViewById(rootView, id);
      if (hueText == null) {
        break missingId;
      }

      id = R.id.saturation_text;
      TextView saturationText = ViewBindings.findChildViewById(rootView, id);
      if (saturationText == null) {
        break missingId;
      }

      id = R.id.sb_indicator;
      SBIndicator sbIndicator = ViewBindings.findChildViewById(rootView, id);
      if (sbIndicator == null) {
        break missingId;
      }

      id = R.id.sb_palette;
      SBPalette sbPalette = ViewBindings.findChildViewById(rootView, id);
      if (sbPalette == null) {
        break missingId;
      }

      id = R.id.select_button;
      Button selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      return new ColorPickerBinding((FrameLayout) rootView, brightnessText, cancelButton,
          hIndicator, hPalette, hueText, saturationText, sbIndicator, sbPalette, selectButton);
    }
    // getResourceName yields the full package:type/entry name, so a missing hue palette produces a
    // message ending in id/h_palette.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
