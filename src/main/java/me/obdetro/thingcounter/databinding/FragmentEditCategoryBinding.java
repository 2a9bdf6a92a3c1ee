/*
 * Gives typed access to the views of the fragment_edit_category layout, whose root is a
 * NestedScrollView. Both inflate overloads inflate the layout without attaching it, attach it only
 * on request and then call bind, which also accepts a root inflated elsewhere. bind requires one
 * child, input_title, and throws a NullPointerException naming that id if it is absent.
 */
package me.obdetro.thingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.obdetro.thingcounter.R;

public final class FragmentEditCategoryBinding implements ViewBinding {
    public final EditText inputTitle;
    public final NestedScrollView layoutNestedScrollView;
    private final NestedScrollView rootView;

    public NestedScrollView getRoot() {
        return this.rootView;
    }

    private FragmentEditCategoryBinding(NestedScrollView rootView, EditText inputTitle, NestedScrollView layoutNestedScrollView) {
        this.rootView = rootView;
        this.inputTitle = inputTitle;
        this.layoutNestedScrollView = layoutNestedScrollView;
    }

    public static FragmentEditCategoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentEditCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false leaves attaching to the addView below, so attachToParent true with a null
        // parent throws there.
        View root = inflater.inflate(R.layout.fragment_edit_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentEditCategoryBinding bind(View rootView) {
        EditText inputTitle = (EditText) ViewBindings.findChildViewById(rootView, R.id.input_title);
        if (inputTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.input_title)));
        }
        // layoutNestedScrollView is the root itself, obtained by cast rather than lookup, so it is
        // the same object getRoot() returns.
        NestedScrollView layoutNestedScrollView = (NestedScrollView) rootView;
        return new FragmentEditCategoryBinding((NestedScrollView) rootView, inputTitle, layoutNestedScrollView);
    }
}
