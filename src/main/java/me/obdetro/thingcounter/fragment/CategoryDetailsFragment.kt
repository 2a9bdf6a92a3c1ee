/*
 * Shows one category's counters as a list of charts through an MVP presenter. onCreate builds the
 * presenter and, if arguments exist, reads "tab_index" and has the presenter load that category.
 * onViewCreated then asks the presenter to show the counters, which reaches onShowCounters on this
 * view. The first such call builds the similar-history map and the chart adapter; every call
 * attaches that adapter and stores the counters. The top menu opens a popup whose edit and CSV
 * export actions read the stored counters, the map and the adapter's titles and keys. Those
 * actions therefore rely on onShowCounters having run first.
 */
package me.obdetro.thingcounter.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.activity.MainActivity
import me.obdetro.thingcounter.adapter.CategoryChartRecyclerViewAdapter
import me.obdetro.thingcounter.databinding.FragmentCategoryDetailsBinding
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.HistoryItem
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.HistoryContent
import me.obdetro.thingcounter.presenter.ICategoryDetailsPresenter
import me.obdetro.thingcounter.presenter.impl.CategoryDetailsPresenter
import me.obdetro.thingcounter.util.AppDataExporter

/** Fragment that shows the details of a category.
 *
 *  Hosts a [CategoryChartRecyclerViewAdapter].
 */
@Suppress("LocalVariableName", "JoinDeclarationAndAssignment")
class CategoryDetailsFragment : Fragment(), ICategoryDetailsPresenter.View
{

    //----------
    // Variables
    //----------

    // Counter tab (category) information
    private var tabIndex = -1
    // Set only in onShowCounters; exporting counter info before that call throws an
    // UninitializedPropertyAccessException.
    private lateinit var counters: List<Counter>
    // Stays null until the first onShowCounters and is never rebuilt, so later calls keep the map
    // computed from the first counters list. The export actions assert it is non-null.
    private var similarHistory: Map<Long, Pair<List<Counter>, List<HistoryItem>>>? = null

    // UI
    private var _binding: FragmentCategoryDetailsBinding? = null
    // Valid only between onCreateView and onDestroyView; reading it outside that window throws.
    private val binding get() = _binding!!
    private lateinit var recyclerView: RecyclerView
    // Built in the same step as similarHistory, so both are null or both are set; the export
    // actions dereference it with !!.
    private var chartAdapter: CategoryChartRecyclerViewAdapter? = null

    // MVP
    private lateinit var presenter: ICategoryDetailsPresenter


    //------------------
    // Lifecycle methods
    //------------------

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Created before the arguments are read, because load is called on it in the next block.
        presenter = CategoryDetailsPresenter(this)

        // Without arguments, tabIndex stays -1 and no load is requested.
        arguments?.apply {
            tabIndex = getInt("tab_index")

            // Runs before any view exists; display is deferred to the showCounters call in
            // onViewCreated.
            presenter.load(requireContext(), tabIndex)
        }

        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        _binding = FragmentCategoryDetailsBinding.inflate(inflater, container, false)
        // Kept in its own field so onShowCounters can reach the list without going through
        // binding.
        recyclerView = binding.recyclerView

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // Requested only after onCreateView has set recyclerView, because onShowCounters writes to
        // it.
        presenter.showCounters(requireContext())
    }

    override fun onResume()
    {
        super.onResume()

        // Restore the activity's action bar and colors.
        (requireActivity() as MainActivity).restoreHomeActionBarAndColors(false)

        // Set the title to the category name.
        (requireActivity() as AppCompatActivity).supportActionBar?.title = CounterContent.counterTabs[tabIndex]
    }

    override fun onDestroyView()
    {
        super.onDestroyView()

        // After this, any access through binding throws until onCreateView inflates a new one.
        _binding = null
    }


    //-------------------------------------
    // ICategoryDetailsPresenter.View impl.
    //-------------------------------------

    override fun onShowCounters(counters: ArrayList<Counter>)
    {
        // Prepare the similar history map.
        if (similarHistory == null)
        {
            // Get the history data similar to the counters contents.
            similarHistory = HistoryContent.getSimilarHistory(counters)

            // Prepare the adapter; pass the similar history data.
            chartAdapter = CategoryChartRecyclerViewAdapter(requireActivity(), similarHistory!!)
        }

        // Set the adapter
        with(recyclerView)
        {
            // Runs on every onShowCounters call, but the same chartAdapter instance is reattached
            // each time because it is built only once.
            layoutManager = LinearLayoutManager(context)
            adapter = chartAdapter
        }

        // Set background color.
        recyclerView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.surfaceColor))

        // Prepare for exports.
        this.counters = counters
    }


    //---------------------
    // Option menu handling
    //---------------------

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater)
    {
        inflater.inflate(R.menu.category_details_top_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId)
            {
                // The popup is anchored to a dedicated anchor view in the layout, not to the
                // toolbar item.
                R.id.action_view_popup ->
                {
                    // Instantiating PopupMenu for context menu.
                    val popup = PopupMenu(context, requireView().findViewById(R.id.popup_menu_anchor))

                    // Setting on Popup Menu Item Click Listener
                    popup.setOnMenuItemClickListener { menuItem ->
                        when (menuItem.itemId)
                        {
                            // Editing is delegated to the activity, which receives this category's
                            // tab index.
                            R.id.action_edit_category ->
                            {
                                // Open the edit category fragment.
                                (requireActivity() as MainActivity).showEditCategoryFragment(tabIndex)
                                true
                            }
                            R.id.action_export_cycle ->
                            {
                                // Exports only the current cycle: the same arguments as the
                                // all-cycles export plus the adapter's key.
                                AppDataExporter.exportCategoryCycleInfoCSV(
                                        requireContext(),
                                        CounterContent.counterTabs[tabIndex],
                                        similarHistory!!,
                                        chartAdapter!!.titles,
                                        chartAdapter!!.historyKeys,
                                        chartAdapter!!.renamedTitleKeys,
                                        chartAdapter!!.key)
                                true
                            }
                            R.id.action_export_all_cycles ->
                            {
                                // Omits the adapter's key, which is what separates the all-cycles
                                // export from the single-cycle one above.
                                AppDataExporter.exportCategoryCycleInfoCSV(
                                        requireContext(),
                                        CounterContent.counterTabs[tabIndex],
                                        similarHistory!!,
                                        chartAdapter!!.titles,
                                        chartAdapter!!.historyKeys,
                                        chartAdapter!!.renamedTitleKeys)
                                true
                            }
                            R.id.action_export_counter_info ->
                            {
                                // Uses the counters list saved by the most recent onShowCounters
                                // call.
                                AppDataExporter.exportCategoryCounterInfoCSV(
                                        requireContext(),
                                        CounterContent.counterTabs[tabIndex],
                                        counters)
                                true
                            }
                            else -> false
                        }
                    }

                    // Find menu by R.menu
                    val menu: Menu = popup.menu
                    // Inflating after the listener is set is fine, because the listener only fires
                    // once the popup is shown.
                    popup.menuInflater.inflate(R.menu.category_details_popup_menu, menu)

                    // Show popup menu
                    popup.show()

                    // The toolbar click is consumed whether or not a popup item is chosen later.
                    true
                }
                android.R.id.home ->
                {
                    // Up is handled as a back press through the activity, not by popping the
                    // navigation controller directly.
                    activity?.onBackPressed()
                    true
                }
                else -> false
            }
}
