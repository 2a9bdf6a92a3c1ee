/*
 * Binds fragment_import_app_data by resolving one Button and two TextViews under a
 * ConstraintLayout root. Callers get an instance in one of two ways: by inflating the layout
 * through inflate, with an optional parent to attach to, or by passing an already inflated view to
 * bind. Both paths end in the same id checks inside bind.
 */
package me.obdetro.thingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.obdetro.thingcounter.R;

public final class FragmentImportAppDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonPickFile;

  @NonNull
  public final TextView textImportFileStatus;

  @NonNull
  public final TextView textImportInstructions;

  private FragmentImportAppDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonPickFile, @NonNull TextView textImportFileStatus,
      @NonNull TextView textImportInstructions) {
    this.rootView = rootView;
    this.buttonPickFile = buttonPickFile;
    this.textImportFileStatus = textImportFileStatus;
    this.textImportInstructions = textImportInstructions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImportAppDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout parameters derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImportAppDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps root as the inflated layout itself; attaching to a non-null parent is done
    // afterwards when requested.
    View root = inflater.inflate(R.layout.fragment_import_app_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImportAppDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The button is looked up first, then the status text, then the instructions text; id tracks
      // the current step, so the failure message names the first view that is missing.
      id = R.id.button_pick_file;
      Button buttonPickFile = ViewBindings.findChildViewById(rootView, id);
      if (buttonPickFile == null) {
        break missingId;
      }

      id = R.id.text_import_file_status;
      TextView textImportFileStatus = ViewBindings.findChildViewById(rootView, id);
      if (textImportFileStatus == null) {
        break missingId;
      }

      id = R.id.text_import_instructions;
      TextView textImportInstructions = ViewBindings.findChildViewById(rootView, id);
      if (textImportInstructions == null) {
        break missingId;
      }

      // The root is cast only after all three views are found; a root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new FragmentImportAppDataBinding((ConstraintLayout) rootView, buttonPickFile,
          textImportFileStatus, textImportInstructions);
    }
    // Reached only by a break, never by falling through, because the block's last statement
    // returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
