/*
 * Edits the title of the category whose position arrives in the "tab_index" argument. The view is
 * filled from counterTabs, and the toolbar shows the stored title. Saving cleans the input,
 * replaces the entry at the same position, refreshes the activity's category menu when the title
 * changed, hides the keyboard and goes back; home goes back without saving.
 */
package me.obdetro.thingcounter.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import kotlin.text.Regex
import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.activity.MainActivity
import me.obdetro.thingcounter.model.content.CounterContent

class EditCategoryFragment : Fragment() {
    /**
     * Stays -1 when the fragment has no arguments; it must be a valid counterTabs index before the
     * view is created, since onViewCreated and onResume index the list with it.
     */
    var tabIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            tabIndex = it.getInt("tab_index")
        }

        setHasOptionsMenu(true)
    }

    /**
     * The title is cleaned in order: blank input becomes the default title, then commas and
     * periods are removed, then it is cut to 100 characters, e.g. "a,b.c" is saved as "abc".
     */
    private fun saveCategory() {
        val currentTitle = requireView().findViewById<EditText>(R.id.input_title).text
        if (currentTitle.isBlank()) {
            requireView().findViewById<EditText>(R.id.input_title).setText(
                resources.getString(R.string.default_category_title)
            )
        }

        // Disallow commas
        requireView().findViewById<EditText>(R.id.input_title).setText(
            requireView().findViewById<EditText>(R.id.input_title).text.replace(Regex(","), "")
        )

        // Disallow periods
        requireView().findViewById<EditText>(R.id.input_title).setText(
            requireView().findViewById<EditText>(R.id.input_title).text.replace(Regex("\\."), "")
        )

        // Removing and re-adding at the same index keeps the list size and the category's
        // position, while removeAt returns the old title for the change check.
        val prevTitle = CounterContent.counterTabs.removeAt(tabIndex)

        // Only the stored title is limited to 100 characters; the text field still holds the full
        // text.
        val newTitle = requireView().findViewById<EditText>(R.id.input_title).text.toString()
            .take(100)

        CounterContent.counterTabs.add(tabIndex, newTitle)

        // update the activity toolbar text, if necessary
        if (prevTitle != newTitle) {
            (activity as AppCompatActivity).supportActionBar?.title = newTitle

            // so Category drop down updates
            (requireActivity() as MainActivity).setupCategoriesMenu()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_edit_category,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<EditText>(R.id.input_title).setText(CounterContent.counterTabs[tabIndex])
    }

    /**
     * The toolbar shows the stored title on each resume, not any unsaved text in the field.
     */
    override fun onResume() {
        super.onResume()

        (activity as AppCompatActivity).supportActionBar?.title = CounterContent.counterTabs[tabIndex]
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.edit_counter_top_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // saveCategory runs before the keyboard is hidden and the activity navigates back, so the
        // list holds the new title when the previous screen resumes.
        if (item.itemId == R.id.action_save) {
            saveCategory()
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view?.windowToken, 0)
            (requireActivity() as MainActivity).onBackPressed()
        } else if (item.itemId == android.R.id.home) {
            (requireActivity() as MainActivity).onBackPressed()
        } else {
            return super.onOptionsItemSelected(item)
        }

        return true
    }
}
