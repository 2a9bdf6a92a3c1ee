/*
 * Binds fragment_history_list by resolving a LinearLayout, a RecyclerView and a TextView under a
 * ConstraintLayout root. inflate always calls bind on the freshly inflated root, and bind either
 * returns a binding with all three views set or throws. Code that holds a binding can therefore
 * use every field without null checks.
 */
package me.obdetro.thingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.obdetro.thingcounter.R;

public final class FragmentHistoryListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutNoContent;

  @NonNull
  public final RecyclerView recyclerHistoryList;

  @NonNull
  public final TextView textNoContentDesc;

  private FragmentHistoryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutNoContent, @NonNull RecyclerView recyclerHistoryList,
      @NonNull TextView textNoContentDesc) {
    this.rootView = rootView;
    this.layoutNoContent = layoutNoContent;
    this.recyclerHistoryList = recyclerHistoryList;
    this.textNoContentDesc = textNoContentDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own top view; the optional attach below adds it to
    // parent afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_history_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in the order layout_no_content, recycler_history_list, text_no_content_desc,
      // and id keeps the last one tried, so the first absent view stops the search and is the one
      // named.
      id = R.id.layout_no_content;
      LinearLayout layoutNoContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoContent == null) {
        break missingId;
      }

      id = R.id.recycler_history_list;
      RecyclerView recyclerHistoryList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHistoryList == null) {
        break missingId;
      }

      id = R.id.text_no_content_desc;
      TextView textNoContentDesc = ViewBindings.findChildViewById(rootView, id);
      if (textNoContentDesc == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups succeed, so a missing id is reported before
      // a wrong root type would show up as ClassCastException.
      return new FragmentHistoryListBinding((ConstraintLayout) rootView, layoutNoContent,
          recyclerHistoryList, textNoContentDesc);
    }
    // getResourceName turns the int id into its full resource name for the message; the exception
    // is an unchecked NullPointerException, so callers need no throws clause.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
