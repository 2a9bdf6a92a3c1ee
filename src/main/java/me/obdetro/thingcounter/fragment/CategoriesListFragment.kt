/*
 * Shows the categories in a vertical RecyclerView driven by a CategoryRecyclerViewAdapter.
 * Creation records the current filter tab in app state, turns on the options menu and shows the up
 * arrow. The view step attaches the layout manager and adapter, and every resume sets the
 * "Categories" title, hides the activity's FAB and paints the surface background. The reorder
 * action switches the adapter's touch mode between DELETE and REORDER. The home action pops the
 * navigation back stack and shows the FAB again, undoing the hide from onResume.
 */
package me.obdetro.thingcounter.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.activity.MainActivity
import me.obdetro.thingcounter.adapter.CategoryRecyclerViewAdapter
import me.obdetro.thingcounter.model.content.AppStateContent
import me.obdetro.thingcounter.model.content.FilterSettingContent

/** Fragment that shows the list of categories to be managed.
 *
 *  Hosts a [CategoryRecyclerViewAdapter].
 */
@Suppress("JoinDeclarationAndAssignment")
class CategoriesListFragment : Fragment()
{

    //------------------
    // Lifecycle methods
    //------------------

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Copies the filter's current tab index into AppStateContent.lastListTabIndex, so app
        // state holds the tab that was selected when this list was opened.
        AppStateContent.lastListTabIndex = FilterSettingContent.tabIndex

        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true)

        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_categories_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // Set the adapter
        with(requireView().findViewById<RecyclerView>(R.id.recycler_view))
        {
            layoutManager = LinearLayoutManager(context)
            // The adapter receives the hosting activity and the same RecyclerView it is being
            // installed on.
            adapter = CategoryRecyclerViewAdapter(
                    requireActivity(),
                    requireView().findViewById(R.id.recycler_view))
        }
    }

    override fun onResume()
    {
        super.onResume()

        // Show the title.
        // Set the title to "Categories"
        (activity as AppCompatActivity).supportActionBar?.title = "Categories"
        (activity as MainActivity).hideFab()

        // Set background color.
        view?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.surfaceColor))
    }


    //---------------------
    // Option menu handling
    //---------------------

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater)
    {
        inflater.inflate(R.menu.edit_categories_top_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId)
            {
                R.id.action_reorder ->
                {
                    // The non-null assertion and cast rely on onViewCreated having installed a
                    // CategoryRecyclerViewAdapter on this RecyclerView; any other adapter type
                    // throws here.
                    val adapter: CategoryRecyclerViewAdapter =
                            requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter!!
                                    as CategoryRecyclerViewAdapter
                    // A toggle: DELETE becomes REORDER, and pressing again turns REORDER back into
                    // DELETE; any other mode is left unchanged, but the item is still reported as
                    // handled.
                    if (adapter.touchHelperMode == CategoryRecyclerViewAdapter.TouchHelperMode.DELETE)
                    {
                        adapter.touchHelperMode = CategoryRecyclerViewAdapter.TouchHelperMode.REORDER
                    }
                    else if (adapter.touchHelperMode == CategoryRecyclerViewAdapter.TouchHelperMode.REORDER)
                    {
                        adapter.touchHelperMode = CategoryRecyclerViewAdapter.TouchHelperMode.DELETE
                    }

                    true
                }
                android.R.id.home ->
                {
                    // The safe calls skip navigation when the view is gone, but showFab still
                    // runs. Returning true marks the up press as consumed.
                    view?.findNavController()?.popBackStack()
                    (activity as MainActivity).showFab()

                    true
                }
                else -> super.onOptionsItemSelected(item)
            }
}
