package me.obdetro.thingcounter

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import me.obdetro.thingcounter.adapter.CounterRecyclerViewAdapter
import me.obdetro.thingcounter.fragment.CounterListFragment
import me.obdetro.thingcounter.fragment.CounterListsFragment
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.content.AppStateContent
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.FilterSettingContent
import me.obdetro.thingcounter.model.content.TagContent
import org.junit.After
import org.robolectric.shadows.ShadowDialog

/** What a user does on the counter list, its filter screen and the category screens. */
abstract class ListSteps : AppTest() {

    /**
     * Ends as the app's process would: the list's tab state, which lives only in memory, goes with
     * it, so the next test does not start on a tab its fresh preferences do not have.
     */
    @After
    fun forgetTabs() {
        // Runs after each test, whether it passed or failed.
        FilterSettingContent.reset()
        // -1 means no tab has been remembered.
        AppStateContent.lastListTabIndex = -1
    }

    protected fun launch() {
        start()
        settle()
    }

    /**
     * Adds a counter through the add form: title, start value, and tags (icon tags by their icon,
     * others typed), then goes back from its details to the list.
     */
    protected fun add(title: String, start: Int = 0, vararg tags: String): Counter {
        view<FloatingActionButton>(R.id.fab).performClick()
        settle()
        view<EditText>(R.id.input_title).setText(title)
        view<EditText>(R.id.input_start_value).setText(start.toString())
        for (tag in tags) pickTag(tag)
        menu(R.id.action_create)
        // The details screen opens after 250 ms and recolours itself 150 ms later.
        idle(400)
        idle(400)
        back()
        return CounterContent.counters.last()
    }

    /** Picks a tag on the add or filter form: taps its icon, or types it and presses add. */
    protected fun pickTag(tag: String) {
        // A tag's index among all tag names is also its icon's position. -1 means it has no icon
        // and is typed instead.
        val icon = TagContent.getAllTagNames().indexOf(tag)
        if (icon >= 0) {
            // !! fails if that icon's holder is not bound, for example when it is scrolled out of
            // view.
            view<RecyclerView>(R.id.recycler_tag_icons).findViewHolderForAdapterPosition(icon)!!
                .itemView.findViewById<View>(R.id.img_tag).performClick()
        } else {
            view<EditText>(R.id.text_view_text_tag_input).setText(tag)
            view<Button>(R.id.button_add_text_tag).performClick()
        }
    }

    /** Opens the list's filter screen, makes the changes, and goes up back to the list. */
    protected fun filter(change: () -> Unit) {
        menu(R.id.action_filter_list)
        settle()
        change()
        menu(android.R.id.home)
        settle()
    }

    /** The drawer's category entries, and which one is checked. */
    protected fun drawerCategories(): Pair<List<String>, Int> {
        // !! fails if the categories item has no submenu.
        val sub = view<NavigationView>(R.id.nav_view).menu.findItem(R.id.categories_menu_item).subMenu!!
        val items = (0 until sub.size()).map { sub.getItem(it) }
        // The index is -1 when no entry is checked.
        return Pair(items.map { it.title.toString() }, items.indexOfFirst { it.isChecked })
    }

    /** The counter list of the category now shown. */
    protected fun list(): RecyclerView {
        // single() fails unless exactly one CounterListsFragment is attached.
        val lists = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.filterIsInstance<CounterListsFragment>().single()
        // Several pages can be attached at once; only the resumed page is the one on screen.
        val page = lists.childFragmentManager.fragments.filterIsInstance<CounterListFragment>()
            .single { it.isResumed }
        return page.requireView().findViewById(R.id.list)
    }

    /**
     * Reads the adapter's data, so rows out of view are included, unlike views read from the
     * screen.
     */
    protected fun shown(): List<String> = (list().adapter as CounterRecyclerViewAdapter).values.map { it.title }

    /**
     * !! fails if the position is not bound to a holder.
     */
    protected fun cell(list: RecyclerView, position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView

    protected fun title(): String = activity.supportActionBar!!.title.toString()

    protected fun tabs(): TabLayout = view(R.id.tab_layout)

    /**
     * The cast fails if the latest dialog is not an AlertDialog.
     */
    protected fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /** Taps the plus button of the counter at this list position. */
    protected fun plus(position: Int) = touch(cell(list(), position).findViewById(R.id.img_plus))

    protected fun text(v: View, id: Int): String = v.findViewById<TextView>(id).text.toString()
}
