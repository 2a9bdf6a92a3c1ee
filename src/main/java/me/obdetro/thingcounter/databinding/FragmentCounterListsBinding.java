/*
 * Binds the fragment_counter_lists layout, a ConstraintLayout root with a TabLayout and a
 * ViewPager2 beneath it. Both inflate methods inflate the layout without attaching it through the
 * inflater, add it to the parent only when asked, and then call bind. bind looks up the tab and
 * pager ids in that order and throws a NullPointerException naming the first one missing.
 */
package me.obdetro.thingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import me.obdetro.thingcounter.R;

/**
 * A view-binding class for the layout fragment_counter_lists.xml
 */
public final class FragmentCounterListsBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView: bind passes the root ConstraintLayout for both, with no lookup of
     * its own.
     */
    @NonNull
    public final ConstraintLayout layoutCounterLists;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    private FragmentCounterListsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layoutCounterLists, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.layoutCounterLists = layoutCounterLists;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentCounterListsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCounterListsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_counter_lists, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCounterListsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root is cast before the lookups, so a root of another class fails with
            // ClassCastException whatever its children are.
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout != null) {
                // Reached only if tab_layout was found; a missing view_pager leaves id at
                // R.id.view_pager for the message below.
                id = R.id.view_pager;
                ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
                if (viewPager != null) {
                    return new FragmentCounterListsBinding(constraintLayout, constraintLayout, tabLayout, viewPager);
                }
            }
        }
        // Runs only after a failed lookup; id's resource name, such as
        // me.obdetro.thingcounter:id/tab_layout, goes into the exception message.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
