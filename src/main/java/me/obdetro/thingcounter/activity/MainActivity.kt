/*
 * Hosts the app's single navigation container and acts as the hub that fragments call to move
 * between screens, share listeners and persist data. onCreate loads every content store from
 * preferences, then wires the toolbar, drawer and NavController. onResume and onPause bracket the
 * active period by setting and clearing HistoryContent.context, and onPause saves all stores. Most
 * show methods lock the drawer closed and navigate with a Bundle of ids and modes;
 * restoreHomeActionBarAndColors undoes that styling and unlocks the drawer once the user is back
 * on the start screen. The drawer's category submenu mirrors CounterContent.counterTabs, and each
 * item's id equals its tab index.
 */
package me.obdetro.thingcounter.activity

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.SubMenu
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.custom.ObjectSerializer
import me.obdetro.thingcounter.fragment.AddCounterFragment
import me.obdetro.thingcounter.fragment.CounterDetailsFragment
import me.obdetro.thingcounter.fragment.FilterCounterListFragment
import me.obdetro.thingcounter.fragment.HistoryFormFragment
import me.obdetro.thingcounter.listener.CategoryTabListener
import me.obdetro.thingcounter.listener.CounterListActionListener
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.HistoryItem
import me.obdetro.thingcounter.model.content.AppStateContent
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.FilterSettingContent
import me.obdetro.thingcounter.model.content.HistoryContent
import me.obdetro.thingcounter.model.content.SettingsContent
import me.obdetro.thingcounter.model.content.TagContent
import me.obdetro.thingcounter.presenter.impl.CounterDetailsPresenter
import me.obdetro.thingcounter.util.AppDataExporter
import me.obdetro.thingcounter.util.Utils
import me.obdetro.thingcounter.widget.CountWidget

/**
 * Implements three callbacks: AddCounterFragmentListener delivers newCounterCreated,
 * OnNavigateUpListener is passed to AppBarConfiguration as the fallback for up navigation, and
 * OnDestinationChangedListener receives onDestinationChanged for every navigation.
 */
class MainActivity : AppCompatActivity(), AddCounterFragment.AddCounterFragmentListener, AppBarConfiguration.OnNavigateUpListener,
    NavController.OnDestinationChangedListener {

    /**
     * Holds the navigation bar color read back from the window after onCreate sets it.
     * restoreHomeActionBarAndColors reapplies this stored value rather than looking up the
     * resource again.
     */
    private var navBarColor : Int = 0

    private lateinit var navController: NavController
    private lateinit var navHost : NavHostFragment
    private lateinit var appBarConfiguration : AppBarConfiguration
    private lateinit var drawerLayout : DrawerLayout

    /**
     * Both values are captured once in onCreate and written back by restoreHomeActionBarAndColors,
     * which requires oldElevation to be non-null by then.
     */
    private var oldTitle : CharSequence? = null
    private var oldElevation : Float? = null

    /**
     * These are assigned from outside this class and always called through ?., so while a listener
     * is null the matching forwarding call does nothing.
     */
    var saveListener : AddCounterFragment.CounterSaveListener? = null
    var filterListener : FilterCounterListFragment.FilterListener? = null
    var categoryTabListener : CategoryTabListener? = null

    /**
     * Guards showAddEditCounterFragment against stacking a second add or edit form. It is set to
     * true there, and nothing in this class sets it back to false.
     */
    var addEditingCounter = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Load Content classes
        //
        CounterContent.loadFromPrefs(this)
        TagContent.loadFromPrefs(this)
        HistoryContent.loadFromPrefs(this)
        // Runs after HistoryContent.loadFromPrefs, so it works on the history that was just
        // loaded.
        HistoryContent.mergePendingEvents(this)
        SettingsContent.loadFromPrefs(this)
        AppStateContent.loadFromPrefs(this)
        // Called only after every store above is loaded.
        CountWidget.updateAllWidgets(this)

        Utils.setLightOrDarkSystemBars(this)

        setContentView(R.layout.activity_main)
        val toolbar: Toolbar = findViewById(R.id.toolbar)

        // Set toolbar title color
        //
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.colorOnSecondary))

        setSupportActionBar(toolbar)

        // The cast requires nav_host_fragment in activity_main to be a NavHostFragment; any other
        // fragment there throws ClassCastException at startup.
        navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHost.navController

        // If a destination is already current, NavController invokes the listener right away with
        // it, as well as on each later navigation.
        navController.addOnDestinationChangedListener(this)

        // setupNavigation must run first because it assigns the lateinit drawerLayout and
        // appBarConfiguration, which setupActionBar and most later methods read.
        setupNavigation(navController)
        setupActionBar(navController, appBarConfiguration)

        supportActionBar?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.actionBarColor)))

        window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusBarColor))
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.navigationBarColor))
        // The color is read back from the window after it is set, so the stored value is the one
        // actually applied.
        navBarColor = window.navigationBarColor

        // Captured after the action bar is wired to navigation and colored, so these are the
        // home-screen values that restoreHomeActionBarAndColors returns to.
        oldElevation = supportActionBar?.elevation
        oldTitle = supportActionBar?.title

        // Set wakelock according to settings
        //
        setWakelock(SettingsContent.settingIsWakelock)

        // Setup categories menu
        //
        setupCategoriesMenu()
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on this activity's window only. It is called from
     * onCreate and each time the counter list destination is reached, each time with
     * SettingsContent.settingIsWakelock.
     */
    fun setWakelock(on: Boolean) {
        if (on) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onNavigateUp(): Boolean {
        return super.onNavigateUp()
    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {

        // Destinations are matched on their label, lowercased in the default locale on both sides,
        // so case differences between the label and the string don't matter. A null label becomes
        // the text "null" and matches neither branch. Any other destination leaves the fab and
        // wakelock unchanged.
        when (destination.label.toString().lowercase(Locale.getDefault())) {
            "settings" -> {
                // Hide add button
                hideFab()
            }
            // The counter list is recognized by its label equalling this string resource
            // lowercased, not by its destination id.
            resources.getString(R.string.counter_list_frag_title).lowercase(Locale.getDefault()) -> {
                // Also set wakelock according to settings
                //
                setWakelock(SettingsContent.settingIsWakelock)
            }
        }
    }

    /**
     * Passes the saved counter to whichever saveListener is registered at that moment.
     */
    fun editCounterSaved(counter : Counter) {
        saveListener?.onCounterSave(counter)
    }

    /**
     * The nav_view lookup uses ?., so a layout without it only skips menu wiring. drawer_layout is
     * required, because the lateinit drawerLayout is used by most show methods.
     */
    private fun setupNavigation(navController: NavController) {
        findViewById<NavigationView>(R.id.nav_view)?.setupWithNavController(navController)

        drawerLayout = findViewById(R.id.drawer_layout)

        // Show nav drawer when top-level fragments are visible
        appBarConfiguration =  AppBarConfiguration.Builder(navController.graph)
            .setDrawerLayout(drawerLayout)
            .setFallbackOnNavigateUpListener(this)
            .build()
    }

    private fun setupActionBar(
        navController: NavController,
        appBarConfig: AppBarConfiguration
    ) {
        setupActionBarWithNavController(navController, appBarConfig)
    }

    /**
     * Hides the fab and closes the drawer before opening the add form, so neither remains over it.
     * The View argument is not used.
     */
    fun addFloatingBtnClicked(v: View){
        hideFab()

        // Ensure navigation drawer is not open
        drawerLayout.closeDrawers()

        showAddEditCounterFragment(AddCounterFragment.MODE_ADD)
    }

    fun showFilterCounterListFragment(){
        hideFab()

        navController.navigate(R.id.action_filter_counter_list_fragment)
    }

    /**
     * mode selects which navigation action is used. MODE_EDIT requires a non-null counterId,
     * because the !! below throws NullPointerException otherwise.
     */
    fun showAddEditCounterFragment(mode : Int, counterId : Int? = null) {
        // Check if already editing counter, then ignore this request
        //
        if (addEditingCounter) return

        // Locking the drawer closed stops the swipe gesture from opening it over the form;
        // restoreHomeActionBarAndColors unlocks it again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        if (mode == AddCounterFragment.MODE_ADD) {
            val mBundle = Bundle()
            mBundle.putInt("mode", mode)
            navController.navigate(R.id.action_add_counter_fragment, mBundle)
        }
        else if (mode == AddCounterFragment.MODE_EDIT) {
            val mBundle = Bundle()
            mBundle.putInt("mode", mode)
            // For example, MODE_EDIT with counterId 7 produces the Bundle mode=MODE_EDIT,
            // counter_id=7.
            mBundle.putInt("counter_id", counterId!!)

            navController.navigate(R.id.action_edit_counter_fragment, mBundle)
        }

        // Set after navigating, so a second call, for example a double tap on the fab, returns at
        // the guard instead of pushing another form.
        addEditingCounter = true
    }

    /**
     * Opens the details screen in CounterDetailsPresenter.ModeDefault. newCounterCreated also uses
     * this to show a counter right after it is added.
     */
    fun showCounterDetailsFragment(counterId : Int) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        val mBundle = Bundle()
        mBundle.putInt("counter_id", counterId)
        mBundle.putInt("mode", CounterDetailsPresenter.ModeDefault) // present a writeable counter
        navController.navigate(R.id.action_counter_details_fragment, mBundle)
    }

    /**
     * Uses a separate navigation action to the details screen, passing ReadOnly mode and the given
     * cycle.
     */
    fun showCounterDetailsFragmentFromCategoryDetails(counterId : Int, cycle : HistoryItem) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        val mBundle = Bundle()
        mBundle.putInt("counter_id", counterId)
        mBundle.putInt("mode", CounterDetailsFragment.ModeReadOnly) // present a READ-ONLY counter
        // The HistoryItem goes into the Bundle as the string from ObjectSerializer.serialize,
        // under the key cycle_str.
        mBundle.putString("cycle_str", ObjectSerializer.serialize(cycle))
        navController.navigate(R.id.action_counter_details_fragment_2, mBundle)
    }

    fun showCounterInfoFragment(counterId : Int) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        val mBundle = Bundle()
        mBundle.putInt("counter_id", counterId)
        navController.navigate(R.id.action_counter_info_fragment, mBundle)
    }

    /**
     * mode is passed through to the history screen unchanged.
     */
    fun showCounterHistoryFragment(counterId : Int, mode : Int) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        val mBundle = Bundle()
        mBundle.putInt("counter_id", counterId)
        mBundle.putInt("mode", mode)
        navController.navigate(R.id.action_counter_history_fragment, mBundle)
    }

    fun showHistoryInfoFragment(counterId : Int, itemIndex : Int, mode : Int) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        val mBundle = Bundle()
        mBundle.putInt("counter_id", counterId)
        mBundle.putInt("item_index", itemIndex)
        mBundle.putInt("mode", mode)
        navController.navigate(R.id.action_history_info_fragment, mBundle)
    }

    /**
     * Both branches build the same four-key Bundle and differ only in the navigation action they
     * use.
     */
    fun showHistoryFormFragment(counterId : Int, itemIndex : Int, actionMode : Int, mode : Int) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        when (actionMode) {
            // Add history item
            HistoryFormFragment.MODE_ADD -> {
                val mBundle = Bundle()
                mBundle.putInt("counter_id", counterId)
                mBundle.putInt("item_index", itemIndex)
                mBundle.putInt("action_mode", actionMode)
                mBundle.putInt("mode", mode)
                navController.navigate(R.id.action_history_form_fragment_add, mBundle)
            }
            // Edit history item
            HistoryFormFragment.MODE_EDIT -> {
                val mBundle = Bundle()
                mBundle.putInt("counter_id", counterId)
                mBundle.putInt("item_index", itemIndex)
                mBundle.putInt("action_mode", actionMode)
                mBundle.putInt("mode", mode)
                navController.navigate(R.id.action_history_form_fragment_edit, mBundle)
            }
        }
    }

    /**
     * Unlike the counter screens, the two category screens leave the drawer lock mode as it is.
     */
    fun showCategoryDetailsFragment(tabIndex : Int) {
        val mBundle = Bundle()
        mBundle.putInt("tab_index", tabIndex)
        navController.navigate(R.id.action_category_details_fragment, mBundle)
    }

    fun showEditCategoryFragment(tabIndex : Int) {
        val mBundle = Bundle()
        mBundle.putInt("tab_index", tabIndex)
        navController.navigate(R.id.action_edit_category_fragment, mBundle)
    }

    /**
     * Hands the filtered list to filterListener. onPause clears that listener, so a list sent
     * after a pause, before a fragment registers again, goes nowhere.
     */
    fun filterCounterList(filteredList : ArrayList<Counter>) {
        filterListener?.onListFiltered(filteredList)
    }

    /**
     * The counter is stored in CounterContent before navigating, so it is already there when the
     * details screen opens with counter.id.
     */
    override fun newCounterCreated(counter: Counter) {
        CounterContent.addCounter(this, counter)

        // Show the newly created counter
        //
        showCounterDetailsFragment(counter.id)
    }

    // Show default toolbar and nav again
    fun restoreHomeActionBarAndColors(showFab : Boolean = true) {
        // Passing showFab as false restores the colors and title while leaving the fab hidden.
        if (showFab) findViewById<FloatingActionButton>(R.id.fab).show()

        supportActionBar?.title = oldTitle
        // The !! throws if onCreate found no support action bar, because oldElevation would then
        // still be null.
        supportActionBar?.elevation = oldElevation!!
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))

        // Restore color
        supportActionBar?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.actionBarColor)))
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusBarColor))
        window.setNavigationBarColor(navBarColor)

        // Enable nav drawer gesture again
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    override fun onBackPressed() {
        val childFragManager = navHost.childFragmentManager
        // With one entry left on the nav host's back stack, this back press returns to the start
        // screen. Home styling is therefore restored before super pops that entry. For example,
        // going from the list to details gives a count of 1, and pressing back restores the colors
        // and shows the list.
        if (childFragManager.backStackEntryCount == 1) {
            restoreHomeActionBarAndColors()
        }

        super.onBackPressed()
    }

    fun openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START)
    }

    fun showFab() {
        findViewById<FloatingActionButton>(R.id.fab)?.show()
    }

    fun hideFab() {
        findViewById<FloatingActionButton>(R.id.fab)?.hide()
    }

    /**
     * HistoryContent.context points at this activity only while it is resumed; onPause sets it
     * back to null.
     */
    override fun onResume() {
        super.onResume()

        // Set our main instance again
        //
        HistoryContent.context = this
        CounterContent.resetCounters(this)

        // Update category tabs in counter list
        categoryTabListener?.onUpdateTabs()

        // This only ever hides the fab: it hides it when there is no current destination or the
        // destination is not the counter list. Showing it again is left to
        // restoreHomeActionBarAndColors and showFab.
        if (navController.currentDestination == null || navController.currentDestination!!.id != R.id.fragment_counter_lists)
            hideFab()
    }

    /**
     * Writes all five stores in the same order onCreate loads them. It is called from onPause,
     * after a category is added, and after a category reset is confirmed.
     */
    fun save() {
        CounterContent.saveToPrefs(this)
        TagContent.saveToPrefs(this)
        HistoryContent.saveToPrefs(this)
        SettingsContent.saveToPrefs(this)
        AppStateContent.saveToPrefs(this)
    }

    /**
     * Saving runs first, then HistoryContent is detached, pending resets are cancelled and
     * filterListener is dropped, all before super.onPause.
     */
    override fun onPause() {
        // Save preferences
        //
        save()

        HistoryContent.context = null

        // Cancel pending counter resets
        //
        CounterContent.unschedulePendingResetTasks()

        filterListener = null

        super.onPause()
    }

    /**
     * Group id given to every category item in the drawer submenu. The selection listener uses it
     * to tell category items apart from the fixed drawer entries.
     */
    val menuGroupCounterCategories = 1

    /**
     * Shows an AlertDialog around a single-line EditText that capitalizes words. Both buttons hide
     * the soft keyboard using the EditText's window token before dismissing.
     */
    internal fun showAddCategoryPrompt() {
        val editText = EditText(this)
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS

        // Confirmation prompt
        //
        AlertDialog.Builder(this).create().apply {
            setTitle(resources.getString(R.string.add_category_alert_title))

            setView(editText)

            // Negative button
            setButton(
                AlertDialog.BUTTON_NEGATIVE,
                resources.getString(R.string.dialog_negative_button),
                { dialog, whichButton ->
                    // Hide soft keyboard
                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(editText.windowToken, 0)

                    dialog.dismiss()
                })

            // Positive button
            setButton(
                AlertDialog.BUTTON_POSITIVE,
                resources.getString(R.string.action_add_title),
                { dialog, whichButton ->
                    // Ignore input if blank
                    //
                    if (!editText.text.isNullOrBlank()) {

                        // Remove commas and dots
                        //
                        editText.setText(editText.text.replace(Regex(","), ""))
                        // Example: " Shop, Home. " becomes " Shop Home " after both replacements,
                        // and "Shop Home" once trimmed.
                        editText.setText(editText.text.replace(Regex("\\."), ""))

                        // Add at most 100 characters, trim whitespace before adding
                        //
                        addCounterCollection(
                            editText.text.trim().take(100).toString()
                        )
                    }

                    // Hide soft keyboard
                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(editText.windowToken, 0)

                    dialog.dismiss()
                })

            // Focus edit text when shown
            //
            setOnShowListener {
               editText.requestFocus()
            }

        }.show()
    }

    /**
     * Appends the name to CounterContent.counterTabs and adds a drawer item whose id and position
     * both equal the new last index, the same scheme setupCategoriesMenu uses. For example, with
     * tabs [A, B], the name C gets index 2 and becomes item id 2 at position 2. The method then
     * tells categoryTabListener and saves.
     */
    private fun addCounterCollection(name : String) {
        // Add new counter collection and show it
        //
        CounterContent.counterTabs.add(name)

        val navView: NavigationView = findViewById(R.id.nav_view)
        val menu: Menu = navView.getMenu()
        // The !! requires categories_menu_item in the drawer menu to have a submenu; otherwise it
        // throws NullPointerException.
        val subMenu: SubMenu = menu.findItem(R.id.categories_menu_item).getSubMenu()!!

        // The item id is the tab index, which the selection listener later reads back from
        // menuItem.itemId.
        subMenu.add(
            menuGroupCounterCategories,
            CounterContent.counterTabs.lastIndex,
            0,
            CounterContent.counterTabs.last()
        )

        // Make it checkable so it can be selected
        //
        subMenu.getItem(CounterContent.counterTabs.lastIndex)
            .setCheckable(true)

        // Select it
        //
        subMenu.getItem(CounterContent.counterTabs.lastIndex)
            .setChecked(true)

        // Show counter list of newly added collection
        //
        categoryTabListener?.onNewCategoryTab()

        save()
    }

    /**
     * Rebuilds the category submenu from CounterContent.counterTabs and installs the single
     * selection listener for the whole drawer, replacing any set earlier.
     */
    fun setupCategoriesMenu() {
        val navView: NavigationView = findViewById(R.id.nav_view)
        val menu: Menu = navView.getMenu()
        val subMenu: SubMenu = menu.findItem(R.id.categories_menu_item).getSubMenu()!!

        // Populate subMenu
        //
        while (subMenu.size() > 0)
            // removeItem takes an item id. Because ids here equal positions 0 to n-1, removing id
            // size-1 drops the last item on each pass until the submenu is empty.
            subMenu.removeItem(subMenu.size() - 1)
        for (i in 0 until CounterContent.counterTabs.size)
            // Category i gets item id i in group menuGroupCounterCategories, so the id doubles as
            // the index into counterTabs.
            subMenu.add(menuGroupCounterCategories, i, 0, CounterContent.counterTabs[i])

        // Make items checkable
        //
        for (i in 0 until subMenu.size())
            // Items must be checkable before updateSelectedCategory or addCounterCollection can
            // show a check mark on them.
            subMenu.getItem(i).setCheckable(true)

        // Handle item selection
        //
        navView.setNavigationItemSelectedListener { menuItem ->

            // Close drawer
            //
            drawerLayout.closeDrawers()

            // Handle content item selection
            //
            if (menuItem.groupId == menuGroupCounterCategories) {

                // Handle counter tab items
                //
                val tabIndex = menuItem.itemId

                // Update counter tabs
                //
                categoryTabListener?.onUpdateCurrentTab(tabIndex)

                // Because ids equal positions, tabIndex also works as the submenu position for
                // moving the check mark.
                updateSelectedCategory(tabIndex)

                drawerLayout.closeDrawers()
            }

            // Handle 'add categories' item
            if (menuItem.itemId == R.id.add_collection) {
                // The prompt appears after a 250 ms delay. TimerTask runs on the timer's own
                // background thread, so the task cancels its timer to end that thread and posts
                // the dialog to the UI thread with runOnUiThread.
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        timer.cancel()
                        runOnUiThread {
                            showAddCategoryPrompt()
                        }
                    }
                }, 250) // Show dialog after a short delay
            }

            // These menu ids are also destination ids, so each navigates straight to its screen.
            // Export is the exception: it runs immediately without any navigation.
            when (menuItem.itemId) {
                R.id.fragment_categories_list -> {
                    navController.navigate(R.id.fragment_categories_list)
                }

                R.id.fragment_export_app_data -> {
                    AppDataExporter.exportAppData(this)
                }

                R.id.fragment_import_app_data -> {
                    navController.navigate(R.id.fragment_import_app_data)
                }

                R.id.fragment_settings -> {
                    navController.navigate(R.id.fragment_settings)
                }
            }

            drawerLayout.closeDrawers()
            // Returning true for every item tells NavigationView to show the tapped item as
            // selected.
            true
        }
    }

    // Update selected category so the selected category is checked
    //
    fun updateSelectedCategory(index: Int) {
        // index is a position in the submenu and must be within its size. Every item is unchecked
        // before this one is checked, so at most one category is marked at a time.
        val navView: NavigationView = findViewById(R.id.nav_view)
        val menu: Menu = navView.getMenu()
        val subMenu: SubMenu = menu.findItem(R.id.categories_menu_item).getSubMenu()!!

        // Uncheck all
        //
        for (i in 0 until subMenu.size())
            subMenu.getItem(i).setChecked(false)

        // Set this category checked
        //
        subMenu.getItem(index).setChecked(true)
    }

    //
    // Counter list listeners
    //
    fun addCounterListActionListener(listener : CounterListActionListener) {
        // Listeners are kept in registration order with no duplicate check. A listener added twice
        // is notified twice until it is removed as often, since each remove call takes out one
        // occurrence.
        formattedSizeListeners.add(listener)
    }

    fun removeCounterListActionListener(listener : CounterListActionListener) {
        formattedSizeListeners.remove(listener)
    }
    /**
     * The single list of registered CounterListActionListener objects, read by both notify
     * methods.
     */
    private val formattedSizeListeners = ArrayList<CounterListActionListener>()

    /**
     * Each listener receives the current FilterSettingContent.tabIndex along with the given
     * viewType.
     */
    fun notifyFormattedSizeChanged(viewType : Int) {
        for (listener in formattedSizeListeners) {
            listener.onFormattedSizeChanged(FilterSettingContent.tabIndex, viewType)
        }
    }

    /**
     * Every registered listener gets onResetCategory first; all stores are then saved.
     */
    fun notifyResetCategoryConfirmed() {
        for (listener in formattedSizeListeners) {
            listener.onResetCategory()
        }

        save()
    }
}
