/*
 * Binds the views of the fragment_counter_info layout to typed public fields, so callers can reach
 * them without repeated id lookups. A caller either inflates the layout through one of the inflate
 * methods, which end in bind, or passes an already inflated root to bind directly. bind looks up
 * every child id in a fixed order and stops at the first one not found, throwing a
 * NullPointerException that names it. Only when all lookups succeed does it build the instance
 * through the private constructor. Once built, the instance just holds final references, and
 * getRoot hands back the FrameLayout that all the fields sit under.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.obdetro.thingcounter.R;
import me.obdetro.thingcounter.custom.graphs.EventsGraph;

/**
 * A view-binding class for the layout fragment_counter_info.xml
 */
public final class FragmentCounterInfoBinding implements ViewBinding {
    /**
     * Root of the inflated layout and the value getRoot returns; bind casts the view it was given
     * to FrameLayout when it builds the binding, so the layout's top view has to be a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Custom graph found by R.id.graph_recent_events; like every public field it is final and set
     * once, so it points at the same view object for the whole life of this binding.
     */
    @NonNull
    public final EventsGraph graphRecentEvents;

    /**
     * Second EventsGraph, found by its own id R.id.graph_recent_history, so the two graph fields
     * never share a view and a missing one is reported under its own name.
     */
    @NonNull
    public final EventsGraph graphRecentHistory;

    /**
     * Each LinearLayout field from here on is found by the snake_case form of its name, for
     * example layoutTodayTotal by R.id.layout_today_total; the view in the layout must be a
     * LinearLayout or a subclass, or bind fails with a ClassCastException.
     */
    @NonNull
    public final LinearLayout layoutCounterDetailsRoot;

    @NonNull
    public final LinearLayout layoutCurrentValue;

    @NonNull
    public final LinearLayout layoutCyclesInRow;

    /**
     * layoutGMaxDate, layoutGMaxValue, layoutGMinDate and layoutGMinValue come from
     * layout_g_max_date, layout_g_max_value, layout_g_min_date and layout_g_min_value, and are
     * separate views from layoutMaxValue and layoutMinValue, which come from layout_max_value and
     * layout_min_value.
     */
    @NonNull
    public final LinearLayout layoutGMaxDate;

    @NonNull
    public final LinearLayout layoutGMaxValue;

    @NonNull
    public final LinearLayout layoutGMinDate;

    @NonNull
    public final LinearLayout layoutGMinValue;

    @NonNull
    public final LinearLayout layoutHourTotal;

    @NonNull
    public final LinearLayout layoutLastHourTotal;

    @NonNull
    public final LinearLayout layoutLastModified;

    @NonNull
    public final LinearLayout layoutLastMonthTotal;

    @NonNull
    public final LinearLayout layoutLastWeekTotal;

    @NonNull
    public final LinearLayout layoutLastYearTotal;

    @NonNull
    public final LinearLayout layoutMaxValue;

    @NonNull
    public final LinearLayout layoutMinValue;

    @NonNull
    public final LinearLayout layoutResetDate;

    @NonNull
    public final LinearLayout layoutThisMonthTotal;

    @NonNull
    public final LinearLayout layoutThisWeekTotal;

    @NonNull
    public final LinearLayout layoutThisYearTotal;

    @NonNull
    public final LinearLayout layoutTodayTotal;

    @NonNull
    public final LinearLayout layoutTotal;

    @NonNull
    public final LinearLayout layoutYesterdayTotal;

    /**
     * Each TextView field is likewise found by its snake_case id, for example textYesterdayTotal
     * by R.id.text_yesterday_total; many share a suffix with a layout field, such as
     * textTodayTotal and layoutTodayTotal, but they are separate lookups and separate views.
     */
    @NonNull
    public final TextView textCurrentValue;

    @NonNull
    public final TextView textCyclesAtValue;

    /**
     * textEventsTotal, textHistoryTotal, textCyclesAtValue and the two graph label fields have no
     * layout field with the same suffix, so they are found only by their own text_ ids.
     */
    @NonNull
    public final TextView textEventsTotal;

    @NonNull
    public final TextView textGMaxDate;

    @NonNull
    public final TextView textGMaxValue;

    @NonNull
    public final TextView textGMinDate;

    @NonNull
    public final TextView textGMinValue;

    @NonNull
    public final TextView textHistoryTotal;

    @NonNull
    public final TextView textHourTotal;

    @NonNull
    public final TextView textLastHourTotal;

    @NonNull
    public final TextView textLastModified;

    @NonNull
    public final TextView textLastMonthTotal;

    @NonNull
    public final TextView textLastWeekTotal;

    @NonNull
    public final TextView textLastYearTotal;

    @NonNull
    public final TextView textMaxValue;

    @NonNull
    public final TextView textMinValue;

    @NonNull
    public final TextView textRecentEventsGraphLabel;

    @NonNull
    public final TextView textRecentHistoryGraphLabel;

    @NonNull
    public final TextView textResetDate;

    @NonNull
    public final TextView textThisMonthTotal;

    @NonNull
    public final TextView textThisWeekTotal;

    @NonNull
    public final TextView textThisYearTotal;

    @NonNull
    public final TextView textTodayTotal;

    @NonNull
    public final TextView textTotal;

    @NonNull
    public final TextView textYesterdayTotal;

    private FragmentCounterInfoBinding(@NonNull FrameLayout rootView,
            @NonNull EventsGraph graphRecentEvents, @NonNull EventsGraph graphRecentHistory,
            @NonNull LinearLayout layoutCounterDetailsRoot, @NonNull LinearLayout layoutCurrentValue,
            @NonNull LinearLayout layoutCyclesInRow, @NonNull LinearLayout layoutGMaxDate,
            @NonNull LinearLayout layoutGMaxValue, @NonNull LinearLayout layoutGMinDate,
            @NonNull LinearLayout layoutGMinValue, @NonNull LinearLayout layoutHourTotal,
            @NonNull LinearLayout layoutLastHourTotal, @NonNull LinearLayout layoutLastModified,
            @NonNull LinearLayout layoutLastMonthTotal, @NonNull LinearLayout layoutLastWeekTotal,
            @NonNull LinearLayout layoutLastYearTotal, @NonNull LinearLayout layoutMaxValue,
            @NonNull LinearLayout layoutMinValue, @NonNull LinearLayout layoutResetDate,
            @NonNull LinearLayout layoutThisMonthTotal, @NonNull LinearLayout layoutThisWeekTotal,
            @NonNull LinearLayout layoutThisYearTotal, @NonNull LinearLayout layoutTodayTotal,
            @NonNull LinearLayout layoutTotal, @NonNull LinearLayout layoutYesterdayTotal,
            @NonNull TextView textCurrentValue, @NonNull TextView textCyclesAtValue,
            @NonNull TextView textEventsTotal, @NonNull TextView textGMaxDate,
            @NonNull TextView textGMaxValue, @NonNull TextView textGMinDate,
            @NonNull TextView textGMinValue, @NonNull TextView textHistoryTotal,
            @NonNull TextView textHourTotal, @NonNull TextView textLastHourTotal,
            @NonNull TextView textLastModified, @NonNull TextView textLastMonthTotal,
            @NonNull TextView textLastWeekTotal, @NonNull TextView textLastYearTotal,
            @NonNull TextView textMaxValue, @NonNull TextView textMinValue,
            @NonNull TextView textRecentEventsGraphLabel,
            @NonNull TextView textRecentHistoryGraphLabel, @NonNull TextView textResetDate,
            @NonNull TextView textThisMonthTotal, @NonNull TextView textThisWeekTotal,
            @NonNull TextView textThisYearTotal, @NonNull TextView textTodayTotal,
            @NonNull TextView textTotal, @NonNull TextView textYesterdayTotal) {
        // Plain assignments with no checks, so the guarantee that each argument is a found,
        // non-null view of the right id rests entirely on the caller, bind.
        this.rootView = rootView;
        this.graphRecentEvents = graphRecentEvents;
        this.graphRecentHistory = graphRecentHistory;
        this.layoutCounterDetailsRoot = layoutCounterDetailsRoot;
        this.layoutCurrentValue = layoutCurrentValue;
        this.layoutCyclesInRow = layoutCyclesInRow;
        this.layoutGMaxDate = layoutGMaxDate;
        this.layoutGMaxValue = layoutGMaxValue;
        this.layoutGMinDate = layoutGMinDate;
        this.layoutGMinValue = layoutGMinValue;
        this.layoutHourTotal = layoutHourTotal;
        this.layoutLastHourTotal = layoutLastHourTotal;
        this.layoutLastModified = layoutLastModified;
        this.layoutLastMonthTotal = layoutLastMonthTotal;
        this.layoutLastWeekTotal = layoutLastWeekTotal;
        this.layoutLastYearTotal = layoutLastYearTotal;
        this.layoutMaxValue = layoutMaxValue;
        this.layoutMinValue = layoutMinValue;
        this.layoutResetDate = layoutResetDate;
        this.layoutThisMonthTotal = layoutThisMonthTotal;
        this.layoutThisWeekTotal = layoutThisWeekTotal;
        this.layoutThisYearTotal = layoutThisYearTotal;
        this.layoutTodayTotal = layoutTodayTotal;
        this.layoutTotal = layoutTotal;
        this.layoutYesterdayTotal = layoutYesterdayTotal;
        this.textCurrentValue = textCurrentValue;
        this.textCyclesAtValue = textCyclesAtValue;
        this.textEventsTotal = textEventsTotal;
        this.textGMaxDate = textGMaxDate;
        this.textGMaxValue = textGMaxValue;
        this.textGMinDate = textGMinDate;
        this.textGMinValue = textGMinValue;
        this.textHistoryTotal = textHistoryTotal;
        this.textHourTotal = textHourTotal;
        this.textLastHourTotal = textLastHourTotal;
        this.textLastModified = textLastModified;
        this.textLastMonthTotal = textLastMonthTotal;
        this.textLastWeekTotal = textLastWeekTotal;
        this.textLastYearTotal = textLastYearTotal;
        this.textMaxValue = textMaxValue;
        this.textMinValue = textMinValue;
        this.textRecentEventsGraphLabel = textRecentEventsGraphLabel;
        this.textRecentHistoryGraphLabel = textRecentHistoryGraphLabel;
        this.textResetDate = textResetDate;
        this.textThisMonthTotal = textThisMonthTotal;
        this.textThisWeekTotal = textThisWeekTotal;
        this.textThisYearTotal = textThisYearTotal;
        this.textTodayTotal = textTodayTotal;
        this.textTotal = textTotal;
        this.textYesterdayTotal = textYesterdayTotal;
    }

    /**
     * Meets the ViewBinding contract with the covariant return type FrameLayout, so callers get
     * the concrete root type without casting.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating with no parent: the view is not attached anywhere, and because
     * LayoutInflater gets a null root, the layout_* attributes of the layout's top view are not
     * turned into LayoutParams.
     */
    @NonNull
    public static FragmentCounterInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates fragment_counter_info and binds it; parent may be null only when attachToParent is
     * false, because parent.addView is called on it otherwise.
     */
    @NonNull
    public static FragmentCounterInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build LayoutParams that fit parent's type
        // while leaving the attach step to the branch below, so the view is added at most once.
        View root = inflater.inflate(R.layout.fragment_counter_info, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if bind throws, the newly inflated view stays
            // in parent.
            parent.addView(root);
        }
        // Any id absent from the inflated layout makes bind throw, so the layout file and the
        // lookups in bind must list the same ids.
        return bind(root);
    }

    /**
     * Builds a binding over a root that is already inflated, such as the one inflate produces;
     * rootView must hold every listed id beneath it, and the first one missing in the order below
     * decides the exception message.
     */
    @NonNull
    public static FragmentCounterInfoBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be named in the exception.
        int id;
        // The labeled block lets every failed lookup jump to the shared throw with a single break;
        // the only normal exit is the return at its end, so code after the block runs only when
        // some view was not found.
        missingId: {
            // Lookups run top to bottom in this fixed order; if, say, both graph_recent_history
            // and text_total are absent, the break happens at graph_recent_history and only that
            // name is reported; findChildViewById searches the children of rootView, so a rootView
            // that is not a ViewGroup fails right here with graph_recent_events.
            id = R.id.graph_recent_events;
            // findChildViewById is generic, so the cast to EventsGraph happens at this assignment;
            // a view with this id but another class throws ClassCastException here instead of the
            // missing-view exception.
            EventsGraph graphRecentEvents = ViewBindings.findChildViewById(rootView, id);
            if (graphRecentEvents == null) {
                break missingId;
            }

            id = R.id.graph_recent_history;
            EventsGraph graphRecentHistory = ViewBindings.findChildViewById(rootView, id);
            if (graphRecentHistory == null) {
                break missingId;
            }

            // Found through the same child search as the others, so layout_counter_details_root is
            // a view beneath rootView, not rootView itself.
            id = R.id.layout_counter_details_root;
            LinearLayout layoutCounterDetailsRoot = ViewBindings.findChildViewById(rootView, id);
            if (layoutCounterDetailsRoot == null) {
                break missingId;
            }

            id = R.id.layout_current_value;
            LinearLayout layoutCurrentValue = ViewBindings.findChildViewById(rootView, id);
            if (layoutCurrentValue == null) {
                break missingId;
            }

            id = R.id.layout_cycles_in_row;
            LinearLayout layoutCyclesInRow = ViewBindings.findChildViewById(rootView, id);
            if (layoutCyclesInRow == null) {
                break missingId;
            }

            id = R.id.layout_g_max_date;
            LinearLayout layoutGMaxDate = ViewBindings.findChildViewById(rootView, id);
            if (layoutGMaxDate == null) {
                break missingId;
            }

            id = R.id.layout_g_max_value;
            LinearLayout layoutGMaxValue = ViewBindings.findChildViewById(rootView, id);
            if (layoutGMaxValue == null) {
                break missingId;
            }

            id = R.id.layout_g_min_date;
            LinearLayout layoutGMinDate = ViewBindings.findChildViewById(rootView, id);
            if (layoutGMinDate == null) {
                break missingId;
            }

            id = R.id.layout_g_min_value;
            LinearLayout layoutGMinValue = ViewBindings.findChildViewById(rootView, id);
            if (layoutGMinValue == null) {
                break missingId;
            }

            id = R.id.layout_hour_total;
            LinearLayout layoutHourTotal = ViewBindings.findChildViewById(rootView, id);
            if (layoutHourTotal == null) {
                break missingId;
            }

            id = R.id.layout_last_hour_total;
            LinearLayout layoutLastHourTotal = ViewBindings.findChildViewById(rootView, id);
            if (layoutLastHourTotal == null) {
                break missingId;
            }

            id = R.id.layout_last_modified;
            LinearLayout layoutLastModified = ViewBindings.findChildViewById(rootView, id);
            if (layoutLastModified == null) {
                break missingId;
            }

            id = R.id.layout_last_month_total;
            LinearLayout layoutLastMonthTotal = ViewBindings.findChildViewById(rootView, id);
            if (layoutLastMonthTotal == null) {
                break missingId;
            }

            id = R.id.layout_last_week_total;
            LinearLayout layoutLastWeekTotal = ViewBindings.findChildViewById(rootView, id);
            if (layoutLastWeekTotal == null) {
                break missingId;
            }

            id = R.id.layout_last_year_total;
            LinearLayout layoutLastYearTotal = ViewBindings.findChildViewById(rootView, id);
            if (layoutLastYearTotal == null) {
                break missingId;
            }

            id = R.id.layout_max_value;
            LinearLayout layoutMaxValue = ViewBindings.findChildViewById(rootView, id);
            if (layoutMaxValue == null) {
                break missingId;
            }

            id = R.id.layout_min_value;
            LinearLayout layoutMinValue = ViewBindings.findChildViewById(rootView, id);
            if (layoutMinValue == null) {
                break missingId;
            }

            id = R.id.layout_reset_date;
            LinearLayout layoutResetDate = ViewBindings.findChildViewById(rootView, id);
            if (layoutResetDate == null) {
                break missingId;
            }

            id = R.id.layout_this_month_total;
            LinearLayout layoutThisMonthTotal = ViewBindings.findChildViewById(rootView, id);
            if (layoutThisMonthTotal == null) {
                break missingId;
            }

            id = R.id.layout_this_week_total;
            LinearLayout layoutThisWeekTotal = ViewBindings.findChildViewById(rootView, id);
            if (layoutThisWeekTotal == null) {
                break missingId;
            }

            id = R.id.layout_this_year_total;
            LinearLayout layoutThisYearTotal = ViewBindings.findChildViewById(rootView, id);
            if (layoutThisYearTotal == null) {
                break missingId;
            }

            id = R.id.layout_today_total;
            LinearLayout layoutTodayTotal = ViewBindings.findChildViewById(rootView, id);
            if (layoutTodayTotal == null) {
                break missingId;
            }

            id = R.id.layout_total;
            LinearLayout layoutTotal = ViewBindings.findChildViewById(rootView, id);
            if (layoutTotal == null) {
                break missingId;
            }

            id = R.id.layout_yesterday_total;
            LinearLayout layoutYesterdayTotal = ViewBindings.findChildViewById(rootView, id);
            if (layoutYesterdayTotal == null) {
                break missingId;
            }

            // The TextView lookups follow the same pattern as the layouts; nothing is stored until
            // all of them succeed, so a miss here discards every view already found.
            id = R.id.text_current_value;
            TextView textCurrentValue = ViewBindings.findChildViewById(rootView, id);
            if (textCurrentValue == null) {
                break missingId;
            }

            id = R.id.text_cycles_at_value;
            TextView textCyclesAtValue = ViewBindings.findChildViewById(rootView, id);
            if (textCyclesAtValue == null) {
                break missingId;
            }

            id = R.id.text_events_total;
            TextView textEventsTotal = ViewBindings.findChildViewById(rootView, id);
            if (textEventsTotal == null) {
                break missingId;
            }

            id = R.id.text_g_max_date;
            TextView textGMaxDate = ViewBindings.findChildViewById(rootView, id);
            if (textGMaxDate == null) {
                break missingId;
            }

            id = R.id.text_g_max_value;
            TextView textGMaxValue = ViewBindings.findChildViewById(rootView, id);
            if (textGMaxValue == null) {
                break missingId;
            }

            id = R.id.text_g_min_date;
            TextView textGMinDate = ViewBindings.findChildViewById(rootView, id);
            if (textGMinDate == null) {
                break missingId;
            }

            id = R.id.text_g_min_value;
            TextView textGMinValue = ViewBindings.findChildViewById(rootView, id);
            if (textGMinValue == null) {
                break missingId;
            }

            id = R.id.text_history_total;
            TextView textHistoryTotal = ViewBindings.findChildViewById(rootView, id);
            if (textHistoryTotal == null) {
                break missingId;
            }

            id = R.id.text_hour_total;
            TextView textHourTotal = ViewBindings.findChildViewById(rootView, id);
            if (textHourTotal == null) {
                break missingId;
            }

            id = R.id.text_last_hour_total;
            TextView textLastHourTotal = ViewBindings.findChildViewById(rootView, id);
            if (textLastHourTotal == null) {
                break missingId;
            }

            id = R.id.text_last_modified;
            TextView textLastModified = ViewBindings.findChildViewById(rootView, id);
            if (textLastModified == null) {
                break missingId;
            }

            id = R.id.text_last_month_total;
            TextView textLastMonthTotal = ViewBindings.findChildViewById(rootView, id);
            if (textLastMonthTotal == null) {
                break missingId;
            }

            id = R.id.text_last_week_total;
            TextView textLastWeekTotal = ViewBindings.findChildViewById(rootView, id);
            if (textLastWeekTotal == null) {
                break missingId;
            }

            id = R.id.text_last_year_total;
            TextView textLastYearTotal = ViewBindings.findChildViewById(rootView, id);
            if (textLastYearTotal == null) {
                break missingId;
            }

            id = R.id.text_max_value;
            TextView textMaxValue = ViewBindings.findChildViewById(rootView, id);
            if (textMaxValue == null) {
                break missingId;
            }

            id = R.id.text_min_value;
            TextView textMinValue = ViewBindings.findChildViewById(rootView, id);
            if (textMinValue == null) {
                break missingId;
            }

            id = R.id.text_recent_events_graph_label;
            TextView textRecentEventsGraphLabel = ViewBindings.findChildViewById(rootView, id);
            if (textRecentEventsGraphLabel == null) {
                break missingId;
            }

            id = R.id.text_recent_history_graph_label;
            TextView textRecentHistoryGraphLabel = ViewBindings.findChildViewById(rootView, id);
            if (textRecentHistoryGraphLabel == null) {
                break missingId;
            }

            id = R.id.text_reset_date;
            TextView textResetDate = ViewBindings.findChildViewById(rootView, id);
            if (textResetDate == null) {
                break missingId;
            }

            id = R.id.text_this_month_total;
            TextView textThisMonthTotal = ViewBindings.findChildViewById(rootView, id);
            if (textThisMonthTotal == null) {
                break missingId;
            }

            id = R.id.text_this_week_total;
            TextView textThisWeekTotal = ViewBindings.findChildViewById(rootView, id);
            if (textThisWeekTotal == null) {
                break missingId;
            }

            id = R.id.text_this_year_total;
            TextView textThisYearTotal = ViewBindings.findChildViewById(rootView, id);
            if (textThisYearTotal == null) {
                break missingId;
            }

            id = R.id.text_today_total;
            TextView textTodayTotal = ViewBindings.findChildViewById(rootView, id);
            if (textTodayTotal == null) {
                break missingId;
            }

            id = R.id.text_total;
            TextView textTotal = ViewBindings.findChildViewById(rootView, id);
            if (textTotal == null) {
                break missingId;
            }

            // Last lookup; the return below is reached only when this one and all earlier ones
            // found a view.
            id = R.id.text_yesterday_total;
            TextView textYesterdayTotal = ViewBindings.findChildViewById(rootView, id);
            if (textYesterdayTotal == null) {
                break missingId;
            }

            // The FrameLayout cast is applied only now, after every lookup succeeded, so a root of
            // another class that holds all the ids fails with ClassCastException at this point;
            // argument order must match the constructor's parameters exactly.
            return new FragmentCounterInfoBinding((FrameLayout) rootView, graphRecentEvents,
                    graphRecentHistory, layoutCounterDetailsRoot, layoutCurrentValue,
                    layoutCyclesInRow, layoutGMaxDate, layoutGMaxValue, layoutGMinDate,
                    layoutGMinValue, layoutHourTotal, layoutLastHourTotal, layoutLastModified,
                    layoutLastMonthTotal, layoutLastWeekTotal, layoutLastYearTotal, layoutMaxValue,
                    layoutMinValue, layoutResetDate, layoutThisMonthTotal, layoutThisWeekTotal,
                    layoutThisYearTotal, layoutTodayTotal, layoutTotal, layoutYesterdayTotal,
                    textCurrentValue, textCyclesAtValue, textEventsTotal, textGMaxDate,
                    textGMaxValue, textGMinDate, textGMinValue, textHistoryTotal, textHourTotal,
                    textLastHourTotal, textLastModified, textLastMonthTotal, textLastWeekTotal,
                    textLastYearTotal, textMaxValue, textMinValue, textRecentEventsGraphLabel,
                    textRecentHistoryGraphLabel, textResetDate, textThisMonthTotal,
                    textThisWeekTotal, textThisYearTotal, textTodayTotal, textTotal,
                    textYesterdayTotal);
        }
        // Reached only through a break, so id still holds the id whose lookup returned null;
        // getResourceName turns it into the package:type/entry form, for example
        // me.obdetro.thingcounter:id/text_total.
        String missingId = rootView.getResources().getResourceName(id);
        // The miss is reported as a NullPointerException carrying that name; no partly filled
        // binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
