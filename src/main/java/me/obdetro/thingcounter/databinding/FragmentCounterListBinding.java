/*
 * Binds the fragment_counter_list layout: a FrameLayout root holding a RecyclerView and a
 * no-content LinearLayout with a TextView. The inflate methods inflate the layout, optionally add
 * it to a parent, and hand the root to bind. bind checks three child ids in turn and either builds
 * the binding or throws a NullPointerException naming the first id it did not find.
 */
package me.obdetro.thingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.obdetro.thingcounter.R;

/**
 * A view-binding class for the layout fragment_counter_list.xml
 */
public final class FragmentCounterListBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    /**
     * Not looked up separately: bind passes the root FrameLayout both as rootView and as this
     * field, so the two are the same object.
     */
    @NonNull
    public final FrameLayout layoutCounterList;

    @NonNull
    public final LinearLayout layoutNoContent;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView noContentText;

    private FragmentCounterListBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layoutCounterList, @NonNull LinearLayout layoutNoContent, @NonNull RecyclerView list, @NonNull TextView noContentText) {
        this.rootView = rootView;
        this.layoutCounterList = layoutCounterList;
        this.layoutNoContent = layoutNoContent;
        this.list = list;
        this.noContentText = noContentText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCounterListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCounterListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_counter_list, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCounterListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Here the cast comes before any lookup, so a root that is not a FrameLayout throws
            // ClassCastException before any id is checked.
            FrameLayout frameLayout = (FrameLayout) rootView;
            // Nested ifs do the job of the labeled breaks: a null at any level falls out of the
            // block with id naming the failed lookup, for example a missing RecyclerView leaves id
            // at R.id.list.
            id = R.id.layout_no_content;
            LinearLayout layoutNoContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutNoContent != null) {
                id = R.id.list;
                RecyclerView list = ViewBindings.findChildViewById(rootView, id);
                if (list != null) {
                    id = R.id.no_content_text;
                    TextView noContentText = ViewBindings.findChildViewById(rootView, id);
                    if (noContentText != null) {
                        return new FragmentCounterListBinding(frameLayout, frameLayout, layoutNoContent, list, noContentText);
                    }
                }
            }
        }
        // Runs only when a lookup failed; the resource name of that id becomes the exception
        // message.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
