/*
 * Gives typed access to the fragment_event_item_cell layout, a ConstraintLayout root with one
 * required TextView, text_date. The inflate overloads inflate without attaching, add the root to
 * parent when asked, and then call bind, which finds the child and wraps it together with the
 * root.
 */
package me.obdetro.thingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.obdetro.thingcounter.R;

public final class FragmentEventItemCellBinding implements ViewBinding {
    public final ConstraintLayout layoutCounterCellRoot;
    private final ConstraintLayout rootView;
    public final TextView textDate;

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private FragmentEventItemCellBinding(ConstraintLayout rootView, ConstraintLayout layoutCounterCellRoot, TextView textDate) {
        this.rootView = rootView;
        this.layoutCounterCellRoot = layoutCounterCellRoot;
        this.textDate = textDate;
    }

    public static FragmentEventItemCellBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentEventItemCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_event_item_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentEventItemCellBinding bind(View rootView) {
        // layoutCounterCellRoot is filled from this cast of the root, so it is the same object
        // getRoot returns; a root of another class fails here before any lookup.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        TextView textDate = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_date);
        if (textDate == null) {
            // The message ends with the full resource name of the id, in package:id/text_date
            // form.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.text_date)));
        }
        return new FragmentEventItemCellBinding((ConstraintLayout) rootView, constraintLayout, textDate);
    }
}
