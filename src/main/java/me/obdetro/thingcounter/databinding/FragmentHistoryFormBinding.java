/*
 * Gives typed access to the fragment_history_form layout: a FrameLayout root with three
 * LinearLayout rows and three TextViews for a current value, a last-modified entry and a reset
 * date. The inflate overloads inflate without attaching, optionally attach to parent, and then
 * call bind. bind casts the root, looks up the six children in id order and throws a
 * NullPointerException naming the first one missing. The root is published twice, through getRoot
 * and as historyInfoContainer.
 */
package me.obdetro.thingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.obdetro.thingcounter.R;

public final class FragmentHistoryFormBinding implements ViewBinding {
    /**
     * Not looked up: bind fills it from the root cast, so historyInfoContainer == getRoot() always
     * holds.
     */
    public final FrameLayout historyInfoContainer;
    /**
     * Each layout* row is bound separately from the text* view with the same suffix; the binding
     * does not check that one contains the other.
     */
    public final LinearLayout layoutCurrentValue;
    public final LinearLayout layoutLastModified;
    public final LinearLayout layoutResetDate;
    private final FrameLayout rootView;
    public final TextView textCurrentValue;
    public final TextView textLastModified;
    public final TextView textResetDate;

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    private FragmentHistoryFormBinding(FrameLayout rootView, FrameLayout historyInfoContainer, LinearLayout layoutCurrentValue, LinearLayout layoutLastModified, LinearLayout layoutResetDate, TextView textCurrentValue, TextView textLastModified, TextView textResetDate) {
        this.rootView = rootView;
        this.historyInfoContainer = historyInfoContainer;
        this.layoutCurrentValue = layoutCurrentValue;
        this.layoutLastModified = layoutLastModified;
        this.layoutResetDate = layoutResetDate;
        this.textCurrentValue = textCurrentValue;
        this.textLastModified = textLastModified;
        this.textResetDate = textResetDate;
    }

    public static FragmentHistoryFormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentHistoryFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by addView below, so with a null parent and true this method
        // throws before bind runs.
        View root = inflater.inflate(R.layout.fragment_history_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The three rows are looked up first, in the order current_value, last_modified, reset_date,
     * then the three texts in the same order. A missing text_current_value is therefore reported
     * only if all three rows were found.
     */
    public static FragmentHistoryFormBinding bind(View rootView) {
        // Casting before any lookup means a root of the wrong class throws a ClassCastException
        // before any missing child is reported.
        FrameLayout frameLayout = (FrameLayout) rootView;
        LinearLayout layoutCurrentValue = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_current_value);
        if (layoutCurrentValue == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout_current_value)));
        }
        LinearLayout layoutLastModified = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_last_modified);
        if (layoutLastModified == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout_last_modified)));
        }
        LinearLayout layoutResetDate = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_reset_date);
        if (layoutResetDate == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout_reset_date)));
        }
        TextView textCurrentValue = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_current_value);
        if (textCurrentValue == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.text_current_value)));
        }
        TextView textLastModified = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_last_modified);
        if (textLastModified == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.text_last_modified)));
        }
        TextView textResetDate = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_reset_date);
        if (textResetDate == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.text_reset_date)));
        }
        // The root goes in twice, as rootView and, through frameLayout, as historyInfoContainer.
        return new FragmentHistoryFormBinding((FrameLayout) rootView, frameLayout, layoutCurrentValue, layoutLastModified, layoutResetDate, textCurrentValue, textLastModified, textResetDate);
    }
}
