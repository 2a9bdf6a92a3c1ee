/*
 * Gives typed access to the fragment_filter_counter_list layout. Its NestedScrollView root holds
 * seven CheckBox and LinearLayout pairs named for sort orders, a title EditText, and a text-tag
 * input with its add Button, autocomplete row and ChipGroup. It also holds three match-option
 * Chips with their ChipGroup, a RecyclerView of tag icons and the reset-interval rows. Both
 * inflate overloads end in bind, which finds every child by id, throws a NullPointerException
 * naming the first missing one, and passes the 30 views to the private constructor. The binding
 * keeps only these final references and adds no listeners, so all behaviour comes from the code
 * using it.
 */
package me.obdetro.thingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import me.obdetro.thingcounter.R;

/**
 * Every public field is final and set once by the constructor, so an instance always refers to the
 * views of one inflated tree; inflate again to get a fresh set.
 */
public final class FragmentFilterCounterListBinding implements ViewBinding {
    public final Button buttonAddTextTag;
    /**
     * The binding sets no check state and keeps no link between these seven checkboxes; checking
     * one leaves the others untouched unless the using code clears them.
     */
    public final CheckBox checkboxCountHighest;
    public final CheckBox checkboxCountLowest;
    public final CheckBox checkboxDateCreatedAsc;
    public final CheckBox checkboxDateCreatedDes;
    public final CheckBox checkboxLastModified;
    public final CheckBox checkboxTitleAsc;
    public final CheckBox checkboxTitleDes;
    /**
     * Container for text-tag chips; the binding neither adds nor removes chips, so it starts with
     * whatever children the layout declares.
     */
    public final ChipGroup chipGroupTextTags;
    public final EditText inputTitle;
    /**
     * The seven layoutFilter* rows share their suffixes with the seven checkboxes, for example
     * layoutFilterTitleAsc and checkboxTitleAsc. Each is looked up by its own id, so renaming one
     * id in the layout breaks only that lookup.
     */
    public final LinearLayout layoutFilterCountHighest;
    public final LinearLayout layoutFilterCountLowest;
    public final LinearLayout layoutFilterDateCreatedAsc;
    public final LinearLayout layoutFilterDateCreatedDes;
    public final LinearLayout layoutFilterLastModified;
    public final LinearLayout layoutFilterTitleAsc;
    public final LinearLayout layoutFilterTitleDes;
    /**
     * Not a child: bind fills this from the root, so it and getRoot() return the same
     * NestedScrollView.
     */
    public final NestedScrollView layoutNestedScrollView;
    public final LinearLayout layoutResetInterval;
    public final LinearLayout linearLayoutTextTagAutocomplete;
    /**
     * The binding sets no adapter, so the recycler shows nothing until the using code supplies
     * one.
     */
    public final RecyclerView recyclerTagIcons;
    /**
     * Root returned by getRoot; the same reference is also published as layoutNestedScrollView.
     */
    private final NestedScrollView rootView;
    /**
     * tagMatchOptionChipAll, Any and Not, along with tagMatchOptionChipGroup, are each found by
     * their own id; the binding does not record which chip is checked.
     */
    public final Chip tagMatchOptionChipAll;
    public final Chip tagMatchOptionChipAny;
    public final ChipGroup tagMatchOptionChipGroup;
    public final Chip tagMatchOptionChipNot;
    public final TextView textFilterTitle;
    public final TextView textResetInterval;
    public final TextView textResetIntervalValue;
    /**
     * Resolved last in bind, and the only lookup whose success, rather than its failure, takes the
     * branch.
     */
    public final AutoCompleteTextView textViewTextTagInput;

    /**
     * Covariant override of ViewBinding.getRoot, so callers get a NestedScrollView without
     * casting.
     */
    public NestedScrollView getRoot() {
        return this.rootView;
    }

    /**
     * Parameters run in the same alphabetical order as the lookups in bind. With nine LinearLayout
     * and seven CheckBox parameters side by side, swapping two still compiles, so keep this order
     * and the call in bind in step.
     */
    private FragmentFilterCounterListBinding(NestedScrollView rootView, Button buttonAddTextTag, CheckBox checkboxCountHighest, CheckBox checkboxCountLowest, CheckBox checkboxDateCreatedAsc, CheckBox checkboxDateCreatedDes, CheckBox checkboxLastModified, CheckBox checkboxTitleAsc, CheckBox checkboxTitleDes, ChipGroup chipGroupTextTags, EditText inputTitle, LinearLayout layoutFilterCountHighest, LinearLayout layoutFilterCountLowest, LinearLayout layoutFilterDateCreatedAsc, LinearLayout layoutFilterDateCreatedDes, LinearLayout layoutFilterLastModified, LinearLayout layoutFilterTitleAsc, LinearLayout layoutFilterTitleDes, NestedScrollView layoutNestedScrollView, LinearLayout layoutResetInterval, LinearLayout linearLayoutTextTagAutocomplete, RecyclerView recyclerTagIcons, Chip tagMatchOptionChipAll, Chip tagMatchOptionChipAny, ChipGroup tagMatchOptionChipGroup, Chip tagMatchOptionChipNot, TextView textFilterTitle, TextView textResetInterval, TextView textResetIntervalValue, AutoCompleteTextView textViewTextTagInput) {
        this.rootView = rootView;
        this.buttonAddTextTag = buttonAddTextTag;
        this.checkboxCountHighest = checkboxCountHighest;
        this.checkboxCountLowest = checkboxCountLowest;
        this.checkboxDateCreatedAsc = checkboxDateCreatedAsc;
        this.checkboxDateCreatedDes = checkboxDateCreatedDes;
        this.checkboxLastModified = checkboxLastModified;
        this.checkboxTitleAsc = checkboxTitleAsc;
        this.checkboxTitleDes = checkboxTitleDes;
        this.chipGroupTextTags = chipGroupTextTags;
        this.inputTitle = inputTitle;
        this.layoutFilterCountHighest = layoutFilterCountHighest;
        this.layoutFilterCountLowest = layoutFilterCountLowest;
        this.layoutFilterDateCreatedAsc = layoutFilterDateCreatedAsc;
        this.layoutFilterDateCreatedDes = layoutFilterDateCreatedDes;
        this.layoutFilterLastModified = layoutFilterLastModified;
        this.layoutFilterTitleAsc = layoutFilterTitleAsc;
        this.layoutFilterTitleDes = layoutFilterTitleDes;
        this.layoutNestedScrollView = layoutNestedScrollView;
        this.layoutResetInterval = layoutResetInterval;
        this.linearLayoutTextTagAutocomplete = linearLayoutTextTagAutocomplete;
        this.recyclerTagIcons = recyclerTagIcons;
        this.tagMatchOptionChipAll = tagMatchOptionChipAll;
        this.tagMatchOptionChipAny = tagMatchOptionChipAny;
        this.tagMatchOptionChipGroup = tagMatchOptionChipGroup;
        this.tagMatchOptionChipNot = tagMatchOptionChipNot;
        this.textFilterTitle = textFilterTitle;
        this.textResetInterval = textResetInterval;
        this.textResetIntervalValue = textResetIntervalValue;
        this.textViewTextTagInput = textViewTextTagInput;
    }

    /**
     * With a null parent the root gets no parent-derived layout params and stays detached, for
     * callers that attach the view themselves.
     */
    public static FragmentFilterCounterListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentFilterCounterListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater's own attach flag stays false, so attaching happens only through the
        // explicit addView, after the view has been inflated with parent's layout params.
        View root = inflater.inflate(R.layout.fragment_filter_counter_list, parent, false);
        // True with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attaching, so a failed lookup leaves the inflated root already added to
        // parent.
        return bind(root);
    }

    /**
     * Looks up each required child under rootView with ViewBindings.findChildViewById and casts it
     * to its declared widget class. Lookups follow alphabetical id order, and the first null
     * aborts with a NullPointerException naming that id, so later ids are not checked. An id that
     * exists on a view of another class fails instead with a ClassCastException at the cast.
     */
    public static FragmentFilterCounterListBinding bind(View rootView) {
        Button buttonAddTextTag = (Button) ViewBindings.findChildViewById(rootView, R.id.button_add_text_tag);
        if (buttonAddTextTag == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.button_add_text_tag)));
        }
        // Each checkbox is found by its own id, independently of its layoutFilter row; the
        // checkbox_ ids sort early, so these come right after the button.
        CheckBox checkboxCountHighest = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.checkbox_count_highest);
        if (checkboxCountHighest == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.checkbox_count_highest)));
        }
        CheckBox checkboxCountLowest = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.checkbox_count_lowest);
        if (checkboxCountLowest == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.checkbox_count_lowest)));
        }
        CheckBox checkboxDateCreatedAsc = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.checkbox_date_created_asc);
        if (checkboxDateCreatedAsc == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.checkbox_date_created_asc)));
        }
        CheckBox checkboxDateCreatedDes = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.checkbox_date_created_des);
        if (checkboxDateCreatedDes == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.checkbox_date_created_des)));
        }
        CheckBox checkboxLastModified = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.checkbox_last_modified);
        if (checkboxLastModified == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.checkbox_last_modified)));
        }
        CheckBox checkboxTitleAsc = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.checkbox_title_asc);
        if (checkboxTitleAsc == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.checkbox_title_asc)));
        }
        CheckBox checkboxTitleDes = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.checkbox_title_des);
        if (checkboxTitleDes == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.checkbox_title_des)));
        }
        ChipGroup chipGroupTextTags = (ChipGroup) ViewBindings.findChildViewById(rootView, R.id.chip_group_text_tags);
        if (chipGroupTextTags == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.chip_group_text_tags)));
        }
        // The same id is bound in the edit-category layout, but lookups are scoped to rootView, so
        // only this layout's view is returned here.
        EditText inputTitle = (EditText) ViewBindings.findChildViewById(rootView, R.id.input_title);
        if (inputTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.input_title)));
        }
        // The seven layout_filter_* rows are checked after input_title and before the root cast,
        // so a layout missing one of them fails before the root's type is checked.
        LinearLayout layoutFilterCountHighest = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_filter_count_highest);
        if (layoutFilterCountHighest == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout_filter_count_highest)));
        }
        LinearLayout layoutFilterCountLowest = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_filter_count_lowest);
        if (layoutFilterCountLowest == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout_filter_count_lowest)));
        }
        LinearLayout layoutFilterDateCreatedAsc = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_filter_date_created_asc);
        if (layoutFilterDateCreatedAsc == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout_filter_date_created_asc)));
        }
        LinearLayout layoutFilterDateCreatedDes = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_filter_date_created_des);
        if (layoutFilterDateCreatedDes == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout_filter_date_created_des)));
        }
        LinearLayout layoutFilterLastModified = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_filter_last_modified);
        if (layoutFilterLastModified == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout_filter_last_modified)));
        }
        LinearLayout layoutFilterTitleAsc = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_filter_title_asc);
        if (layoutFilterTitleAsc == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout_filter_title_asc)));
        }
        LinearLayout layoutFilterTitleDes = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_filter_title_des);
        if (layoutFilterTitleDes == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout_filter_title_des)));
        }
        // Taken by casting rootView rather than by lookup, so this step cannot raise the
        // missing-view error. A root that is not a NestedScrollView throws a ClassCastException
        // here, after the earlier lookups have passed.
        NestedScrollView layoutNestedScrollView = (NestedScrollView) rootView;
        LinearLayout layoutResetInterval = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_reset_interval);
        if (layoutResetInterval == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout_reset_interval)));
        }
        LinearLayout linearLayoutTextTagAutocomplete = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linear_layout_text_tag_autocomplete);
        if (linearLayoutTextTagAutocomplete == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.linear_layout_text_tag_autocomplete)));
        }
        RecyclerView recyclerTagIcons = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler_tag_icons);
        if (recyclerTagIcons == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.recycler_tag_icons)));
        }
        // Following id order, All and Any are resolved before the group and Not after it, so a
        // missing group is reported only when All and Any exist.
        Chip tagMatchOptionChipAll = (Chip) ViewBindings.findChildViewById(rootView, R.id.tag_match_option_chip_all);
        if (tagMatchOptionChipAll == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tag_match_option_chip_all)));
        }
        Chip tagMatchOptionChipAny = (Chip) ViewBindings.findChildViewById(rootView, R.id.tag_match_option_chip_any);
        if (tagMatchOptionChipAny == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tag_match_option_chip_any)));
        }
        ChipGroup tagMatchOptionChipGroup = (ChipGroup) ViewBindings.findChildViewById(rootView, R.id.tag_match_option_chip_group);
        if (tagMatchOptionChipGroup == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tag_match_option_chip_group)));
        }
        Chip tagMatchOptionChipNot = (Chip) ViewBindings.findChildViewById(rootView, R.id.tag_match_option_chip_not);
        if (tagMatchOptionChipNot == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tag_match_option_chip_not)));
        }
        TextView textFilterTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_filter_title);
        if (textFilterTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.text_filter_title)));
        }
        // text_reset_interval and text_reset_interval_value are two distinct views; the _value id
        // sorts after the shorter one and is checked second.
        TextView textResetInterval = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_reset_interval);
        if (textResetInterval == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.text_reset_interval)));
        }
        TextView textResetIntervalValue = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_reset_interval_value);
        if (textResetIntervalValue == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.text_reset_interval_value)));
        }
        // Unlike the guards above, this test is inverted: a found view returns the binding at once
        // and only a null falls through to the throw, with the same outcome as the earlier
        // pattern.
        AutoCompleteTextView textViewTextTagInput = (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, R.id.text_view_text_tag_input);
        if (textViewTextTagInput != null) {
            // rootView fills the root slot and, through layoutNestedScrollView, a second field, so
            // those two arguments are always the same object.
            return new FragmentFilterCounterListBinding((NestedScrollView) rootView, buttonAddTextTag, checkboxCountHighest, checkboxCountLowest, checkboxDateCreatedAsc, checkboxDateCreatedDes, checkboxLastModified, checkboxTitleAsc, checkboxTitleDes, chipGroupTextTags, inputTitle, layoutFilterCountHighest, layoutFilterCountLowest, layoutFilterDateCreatedAsc, layoutFilterDateCreatedDes, layoutFilterLastModified, layoutFilterTitleAsc, layoutFilterTitleDes, layoutNestedScrollView, layoutResetInterval, linearLayoutTextTagAutocomplete, recyclerTagIcons, tagMatchOptionChipAll, tagMatchOptionChipAny, tagMatchOptionChipGroup, tagMatchOptionChipNot, textFilterTitle, textResetInterval, textResetIntervalValue, textViewTextTagInput);
        }
        // Example message: the fixed prefix followed by the full resource name in
        // package:id/text_view_text_tag_input form, as returned by getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.text_view_text_tag_input)));
    }
}
