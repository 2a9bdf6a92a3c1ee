/*
 * Wraps the FAB spacer layout; its binding holds only the FrameLayout root and no child views.
 * bind does no id lookups, so it fails only on a null root or a root of another type.
 */
package me.obdetro.thingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import me.obdetro.thingcounter.R;

public final class AdapterFabSpacerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private AdapterFabSpacerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFabSpacerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFabSpacerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_fab_spacer, parent, false);
    // A null parent with this flag set fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFabSpacerBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would be stored in the
    // field.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AdapterFabSpacerBinding((FrameLayout) rootView);
  }
}
