/*
 * Gives typed access to the pie chart summary layout: a CategoryPieChart, a Spinner, an EditText,
 * three ImageViews, a LinearLayout and six TextViews. Unlike the cell bindings, the root is a
 * ConstraintLayout, so getRoot and the cast in bind use that type. Either inflate overload
 * inflates adapter_pie_chart_summary and hands the root to bind. bind looks up all thirteen views
 * in a fixed order and throws, naming the first missing id, so a returned binding has every field
 * set.
 */
package me.obdetro.thingcounter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.obdetro.thingcounter.R;
import me.obdetro.thingcounter.view.CategoryPieChart;

public final class AdapterPieChartSummaryBinding implements ViewBinding {
  /**
   * ConstraintLayout root; a root of another type passed to bind ends in ClassCastException, and
   * only after all thirteen lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Spinner cycleTitlePicker;

  @NonNull
  public final ImageView editCycleTitleAcceptImg;

  @NonNull
  public final ImageView editCycleTitleCancelImg;

  @NonNull
  public final ImageView editCycleTitleImg;

  @NonNull
  public final LinearLayout editCycleTitleLayout;

  @NonNull
  public final EditText inputCycleTitle;

  @NonNull
  public final CategoryPieChart pieChart;

  @NonNull
  public final TextView textHighestCount;

  @NonNull
  public final TextView textHighestCountNames;

  @NonNull
  public final TextView textLastCounterModify;

  @NonNull
  public final TextView textLowestCount;

  @NonNull
  public final TextView textLowestCountNames;

  @NonNull
  public final TextView textNumCounters;

  /**
   * Takes the views in the same order bind finds them; only bind calls it, after every null check
   * has passed.
   */
  private AdapterPieChartSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull Spinner cycleTitlePicker, @NonNull ImageView editCycleTitleAcceptImg,
      @NonNull ImageView editCycleTitleCancelImg, @NonNull ImageView editCycleTitleImg,
      @NonNull LinearLayout editCycleTitleLayout, @NonNull EditText inputCycleTitle,
      @NonNull CategoryPieChart pieChart, @NonNull TextView textHighestCount,
      @NonNull TextView textHighestCountNames, @NonNull TextView textLastCounterModify,
      @NonNull TextView textLowestCount, @NonNull TextView textLowestCountNames,
      @NonNull TextView textNumCounters) {
    this.rootView = rootView;
    this.cycleTitlePicker = cycleTitlePicker;
    this.editCycleTitleAcceptImg = editCycleTitleAcceptImg;
    this.editCycleTitleCancelImg = editCycleTitleCancelImg;
    this.editCycleTitleImg = editCycleTitleImg;
    this.editCycleTitleLayout = editCycleTitleLayout;
    this.inputCycleTitle = inputCycleTitle;
    this.pieChart = pieChart;
    this.textHighestCount = textHighestCount;
    this.textHighestCountNames = textHighestCountNames;
    this.textLastCounterModify = textLastCounterModify;
    this.textLowestCount = textLowestCount;
    this.textLowestCountNames = textLowestCountNames;
    this.textNumCounters = textNumCounters;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPieChartSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from its XML attributes and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPieChartSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; the parent, when present, still
    // sets its layout params.
    View root = inflater.inflate(R.layout.adapter_pie_chart_summary, parent, false);
    // parent must be non-null when this is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPieChartSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each of the thirteen lookups, so when the block is left it holds the first
    // missing one; with both edit_cycle_title_img and pie_chart absent, for example, only
    // edit_cycle_title_img is reported because it is checked first.
    missingId: {
      id = R.id.cycle_title_picker;
      Spinner cycleTitlePicker = ViewBindings.findChildViewById(rootView, id);
      if (cycleTitlePicker == null) {
        break missingId;
      }

      id = R.id.edit_cycle_title_accept_img;
      ImageView editCycleTitleAcceptImg = ViewBindings.findChildViewById(rootView, id);
      if (editCycleTitleAcceptImg == null) {
        break missingId;
      }

      id = R.id.edit_cycle_title_cancel_img;
      ImageView editCycleTitleCancelImg = ViewBindings.findChildViewById(rootView, id);
      if (editCycleTitleCancelImg == null) {
        break missingId;
      }

      id = R.id.edit_cycle_title_img;
      ImageView editCycleTitleImg = ViewBindings.findChildViewById(rootView, id);
      if (editCycleTitleImg == null) {
        break missingId;
      }

      id = R.id.edit_cycle_title_layout;
      LinearLayout editCycleTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (editCycleTitleLayout == null) {
        break missingId;
      }

      id = R.id.input_cycle_title;
      EditText inputCycleTitle = ViewBindings.findChildViewById(rootView, id);
      if (inputCycleTitle == null) {
        break missingId;
      }

      id = R.id.pie_chart;
      CategoryPieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.text_highest_count;
      TextView textHighestCount = ViewBindings.findChildViewById(rootView, id);
      if (textHighestCount == null) {
        break missingId;
      }

      id = R.id.text_highest_count_names;
      TextView textHighestCountNames = ViewBindings.findChildViewById(rootView, id);
      if (textHighestCountNames == null) {
        break missingId;
      }

      id = R.id.text_last_counter_modify;
      TextView textLastCounterModify = ViewBindings.findChildViewById(rootView, id);
      if (textLastCounterModify == null) {
        break missingId;
      }

      id = R.id.text_lowest_count;
      TextView textLowestCount = ViewBindings.findChildViewById(rootView, id);
      if (textLowestCount == null) {
        break missingId;
      }

      id = R.id.text_lowest_count_names;
      TextView textLowestCountNames = ViewBindings.findChildViewById(rootView, id);
      if (textLowestCountNames == null) {
        break missingId;
      }

      id = R.id.text_num_counters;
      TextView textNumCounters = ViewBindings.findChildViewById(rootView, id);
      if (textNumCounters == null) {
        break missingId;
      }

      // All thirteen lookups found their views, so every final field gets a non-null value.
      return new AdapterPieChartSummaryBinding((ConstraintLayout) rootView, cycleTitlePicker,
          editCycleTitleAcceptImg, editCycleTitleCancelImg, editCycleTitleImg, editCycleTitleLayout,
          inputCycleTitle, pieChart, textHighestCount, textHighestCountNames, textLastCounterModify,
          textLowestCount, textLowestCountNames, textNumCounters);
    }
    // Resource name in package:type/entry form, for example one ending in ":id/pie_chart", so the
    // message names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
