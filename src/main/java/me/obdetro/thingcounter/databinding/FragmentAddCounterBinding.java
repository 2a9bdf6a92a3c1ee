/*
 * Holds typed references to the views of the add-counter layout, so callers reach each widget
 * through a field instead of repeated id lookups. The two inflate overloads build the view tree
 * from R.layout.fragment_add_counter and hand its root to bind. bind finds each required child by
 * id, casts the root for the scroll-view field, and passes everything to the private constructor.
 * bind either throws or returns a binding whose fields are all set, and getRoot then gives the
 * NestedScrollView to place on screen. Fields are final and set once, so a binding describes one
 * inflated tree for its whole life.
 */
package me.obdetro.thingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;

import me.obdetro.thingcounter.R;

public final class FragmentAddCounterBinding implements ViewBinding {
  /**
   * Root of the inflated tree; getRoot returns it, and bind stores the same object in
   * layoutNestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button buttonAddTextTag;

  @NonNull
  public final ChipGroup chipGroupTextTags;

  /**
   * Declared as plain View, so the lookup accepts whatever view class carries the div_1 id; the
   * same holds for div2 and viewColor.
   */
  @NonNull
  public final View div1;

  @NonNull
  public final View div2;

  @NonNull
  public final EditText inputInterval;

  @NonNull
  public final CheckBox inputResetsToLastValue;

  @NonNull
  public final CheckBox inputShowEveryEvent;

  @NonNull
  public final EditText inputStartValue;

  @NonNull
  public final EditText inputTitle;

  @NonNull
  public final LinearLayout layoutClusterEventsContainer;

  @NonNull
  public final FrameLayout layoutColorContainer;

  /**
   * Same instance as rootView: the layout's root carries this id, so bind fills it by casting the
   * root instead of searching the children.
   */
  @NonNull
  public final NestedScrollView layoutNestedScrollView;

  @NonNull
  public final LinearLayout layoutResetInterval;

  @NonNull
  public final LinearLayout layoutResetsToLastValueContainer;

  @NonNull
  public final LinearLayout linearLayoutTextTagAutocomplete;

  @NonNull
  public final LinearLayout numberInputContainer;

  @NonNull
  public final LinearLayout numberInputLabelContainer;

  @NonNull
  public final RecyclerView recyclerTagIcons;

  @NonNull
  public final TextView textClusterEvents;

  @NonNull
  public final TextView textIntervalTitle;

  @NonNull
  public final TextView textResetInterval;

  @NonNull
  public final TextView textResetIntervalValue;

  @NonNull
  public final TextView textResetsAtValue;

  @NonNull
  public final TextView textStartValueTitle;

  @NonNull
  public final TextView textTagsTitle;

  @NonNull
  public final AutoCompleteTextView textViewTextTagInput;

  @NonNull
  public final View viewColor;

  /**
   * Only stores the references it is given, with no lookups or checks. Argument order at the call
   * in bind must match this list exactly: many neighbouring parameters share a type, such as the
   * run of TextView parameters, so a swap would still compile but bind views to the wrong fields.
   */
  private FragmentAddCounterBinding(@NonNull NestedScrollView rootView,
      @NonNull Button buttonAddTextTag, @NonNull ChipGroup chipGroupTextTags, @NonNull View div1,
      @NonNull View div2, @NonNull EditText inputInterval, @NonNull CheckBox inputResetsToLastValue,
      @NonNull CheckBox inputShowEveryEvent, @NonNull EditText inputStartValue,
      @NonNull EditText inputTitle, @NonNull LinearLayout layoutClusterEventsContainer,
      @NonNull FrameLayout layoutColorContainer, @NonNull NestedScrollView layoutNestedScrollView,
      @NonNull LinearLayout layoutResetInterval,
      @NonNull LinearLayout layoutResetsToLastValueContainer,
      @NonNull LinearLayout linearLayoutTextTagAutocomplete,
      @NonNull LinearLayout numberInputContainer, @NonNull LinearLayout numberInputLabelContainer,
      @NonNull RecyclerView recyclerTagIcons, @NonNull TextView textClusterEvents,
      @NonNull TextView textIntervalTitle, @NonNull TextView textResetInterval,
      @NonNull TextView textResetIntervalValue, @NonNull TextView textResetsAtValue,
      @NonNull TextView textStartValueTitle, @NonNull TextView textTagsTitle,
      @NonNull AutoCompleteTextView textViewTextTagInput, @NonNull View viewColor) {
    this.rootView = rootView;
    this.buttonAddTextTag = buttonAddTextTag;
    this.chipGroupTextTags = chipGroupTextTags;
    this.div1 = div1;
    this.div2 = div2;
    this.inputInterval = inputInterval;
    this.inputResetsToLastValue = inputResetsToLastValue;
    this.inputShowEveryEvent = inputShowEveryEvent;
    this.inputStartValue = inputStartValue;
    this.inputTitle = inputTitle;
    this.layoutClusterEventsContainer = layoutClusterEventsContainer;
    this.layoutColorContainer = layoutColorContainer;
    this.layoutNestedScrollView = layoutNestedScrollView;
    this.layoutResetInterval = layoutResetInterval;
    this.layoutResetsToLastValueContainer = layoutResetsToLastValueContainer;
    this.linearLayoutTextTagAutocomplete = linearLayoutTextTagAutocomplete;
    this.numberInputContainer = numberInputContainer;
    this.numberInputLabelContainer = numberInputLabelContainer;
    this.recyclerTagIcons = recyclerTagIcons;
    this.textClusterEvents = textClusterEvents;
    this.textIntervalTitle = textIntervalTitle;
    this.textResetInterval = textResetInterval;
    this.textResetIntervalValue = textResetIntervalValue;
    this.textResetsAtValue = textResetsAtValue;
    this.textStartValueTitle = textStartValueTitle;
    this.textTagsTitle = textTagsTitle;
    this.textViewTextTagInput = textViewTextTagInput;
    this.viewColor = viewColor;
  }

  /**
   * Implements ViewBinding with the return type narrowed to NestedScrollView, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout_ attributes get no
   * LayoutParams until a container the caller adds it to supplies them.
   */
  @NonNull
  public static FragmentAddCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build LayoutParams for the root; attachToRoot
    // stays false so inflate returns the layout's own root rather than parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_add_counter, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh root after any addView, so a missing view throws only once the root
    // may already sit inside parent.
    return bind(root);
  }

  /**
   * Also works on a root inflated elsewhere, as long as it comes from fragment_add_counter; a root
   * that is not a NestedScrollView fails with ClassCastException at the casts rather than with the
   * missing-view message.
   */
  @NonNull
  public static FragmentAddCounterBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its resource name.
    int id;
    // Every null lookup breaks out of this labelled block, skipping the return, and the code after
    // the block reads whichever id was assigned last. For example, if div_1 and inputTitle are
    // both absent, the break happens at div_1, id still holds R.id.div_1, later ids are never
    // tried, and only div_1 appears in the message.
    missingId: {
      id = R.id.buttonAddTextTag;
      // findChildViewById is generic, so its result is cast to the variable's type at this
      // assignment; a view of another class under this id throws ClassCastException instead of
      // breaking out.
      Button buttonAddTextTag = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddTextTag == null) {
        break missingId;
      }

      id = R.id.chipGroupTextTags;
      ChipGroup chipGroupTextTags = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupTextTags == null) {
        break missingId;
      }

      id = R.id.div_1;
      View div1 = ViewBindings.findChildViewById(rootView, id);
      if (div1 == null) {
        break missingId;
      }

      id = R.id.div_2;
      View div2 = ViewBindings.findChildViewById(rootView, id);
      if (div2 == null) {
        break missingId;
      }

      id = R.id.inputInterval;
      EditText inputInterval = ViewBindings.findChildViewById(rootView, id);
      if (inputInterval == null) {
        break missingId;
      }

      id = R.id.inputResetsToLastValue;
      CheckBox inputResetsToLastValue = ViewBindings.findChildViewById(rootView, id);
      if (inputResetsToLastValue == null) {
        break missingId;
      }

      id = R.id.inputShowEveryEvent;
      CheckBox inputShowEveryEvent = ViewBindings.findChildViewById(rootView, id);
      if (inputShowEveryEvent == null) {
        break missingId;
      }

      id = R.id.inputStartValue;
      EditText inputStartValue = ViewBindings.findChildViewById(rootView, id);
      if (inputStartValue == null) {
        break missingId;
      }

      id = R.id.inputTitle;
      EditText inputTitle = ViewBindings.findChildViewById(rootView, id);
      if (inputTitle == null) {
        break missingId;
      }

      id = R.id.layout_cluster_events_container;
      LinearLayout layoutClusterEventsContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutClusterEventsContainer == null) {
        break missingId;
      }

      id = R.id.layout_color_container;
      FrameLayout layoutColorContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutColorContainer == null) {
        break missingId;
      }

      // The root is not searched as a child of itself, so this field comes from a cast; no id is
      // assigned because this step cannot yield null.
      NestedScrollView layoutNestedScrollView = (NestedScrollView) rootView;

      id = R.id.layout_reset_interval;
      LinearLayout layoutResetInterval = ViewBindings.findChildViewById(rootView, id);
      if (layoutResetInterval == null) {
        break missingId;
      }

      id = R.id.layout_resets_to_last_value_container;
      LinearLayout layoutResetsToLastValueContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutResetsToLastValueContainer == null) {
        break missingId;
      }

      id = R.id.linear_layout_text_tag_autocomplete;
      LinearLayout linearLayoutTextTagAutocomplete = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTextTagAutocomplete == null) {
        break missingId;
      }

      id = R.id.number_input_container;
      LinearLayout numberInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (numberInputContainer == null) {
        break missingId;
      }

      id = R.id.number_input_label_container;
      LinearLayout numberInputLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (numberInputLabelContainer == null) {
        break missingId;
      }

      id = R.id.recyclerTagIcons;
      RecyclerView recyclerTagIcons = ViewBindings.findChildViewById(rootView, id);
      if (recyclerTagIcons == null) {
        break missingId;
      }

      id = R.id.text_cluster_events;
      TextView textClusterEvents = ViewBindings.findChildViewById(rootView, id);
      if (textClusterEvents == null) {
        break missingId;
      }

      id = R.id.text_interval_title;
      TextView textIntervalTitle = ViewBindings.findChildViewById(rootView, id);
      if (textIntervalTitle == null) {
        break missingId;
      }

      id = R.id.text_reset_interval;
      TextView textResetInterval = ViewBindings.findChildViewById(rootView, id);
      if (textResetInterval == null) {
        break missingId;
      }

      id = R.id.text_reset_interval_value;
      TextView textResetIntervalValue = ViewBindings.findChildViewById(rootView, id);
      if (textResetIntervalValue == null) {
        break missingId;
      }

      id = R.id.text_resets_at_value;
      TextView textResetsAtValue = ViewBindings.findChildViewById(rootView, id);
      if (textResetsAtValue == null) {
        break missingId;
      }

      id = R.id.text_start_value_title;
      TextView textStartValueTitle = ViewBindings.findChildViewById(rootView, id);
      if (textStartValueTitle == null) {
        break missingId;
      }

      id = R.id.text_tags_title;
      TextView textTagsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTagsTitle == null) {
        break missingId;
      }

      id = R.id.textViewTextTagInput;
      AutoCompleteTextView textViewTextTagInput = ViewBindings.findChildViewById(rootView, id);
      if (textViewTextTagInput == null) {
        break missingId;
      }

      id = R.id.viewColor;
      View viewColor = ViewBindings.findChildViewById(rootView, id);
      if (viewColor == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the root is passed twice, once as
      // rootView and once as layoutNestedScrollView.
      return new FragmentAddCounterBinding((NestedScrollView) rootView, buttonAddTextTag,
          chipGroupTextTags, div1, div2, inputInterval, inputResetsToLastValue, inputShowEveryEvent,
          inputStartValue, inputTitle, layoutClusterEventsContainer, layoutColorContainer,
          layoutNestedScrollView, layoutResetInterval, layoutResetsToLastValueContainer,
          linearLayoutTextTagAutocomplete, numberInputContainer, numberInputLabelContainer,
          recyclerTagIcons, textClusterEvents, textIntervalTitle, textResetInterval,
          textResetIntervalValue, textResetsAtValue, textStartValueTitle, textTagsTitle,
          textViewTextTagInput, viewColor);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so the
    // message points at the layout entry rather than at a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled with NullPointerException, and callers of inflate receive it
    // too, because inflate ends in bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
