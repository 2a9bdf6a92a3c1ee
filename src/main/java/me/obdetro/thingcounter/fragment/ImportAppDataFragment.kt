/*
 * Lets the user import app data from a text file chosen through the system picker. On its first
 * resume the screen asks for read storage permission, or shows a rationale dialog when the system
 * says one is due. The pick button opens a confirmation dialog, and its positive button launches
 * the picker. The picker's result arrives in onActivityResult, which opens the chosen URI, hands a
 * Scanner over it to AppDataImporter and reports success or failure in the status text. The
 * floating button is hidden on each resume and shown again when the user leaves through the up
 * arrow.
 */
package me.obdetro.thingcounter.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController

import java.util.Scanner

import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.activity.MainActivity
import me.obdetro.thingcounter.util.AppDataImporter

class ImportAppDataFragment: Fragment() {
    /**
     * True until the first onResume, so the permission check runs once per fragment instance.
     */
    private var firstTime: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.title = "Import"
    }

    /**
     * Runs on every resume, including the return from the picker, so the floating button is hidden
     * each time.
     */
    override fun onResume() {
        super.onResume()

        (activity as MainActivity).hideFab()

        // Later resumes, such as the return from the file picker or from the permission prompt,
        // skip the check.
        if (firstTime) {
            // Check/ask for read storage permission
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The rationale dialog only explains and does not request the permission, so in
                // that branch no system prompt is shown on this visit.
                if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showReadExternalRationale()
                } else {
                    // No explanation necessary, request the permission.
                    ActivityCompat.requestPermissions(requireActivity(),
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), PERMISSION_REQUEST_READ_EXTERNAL_STORAGE)
                }
            }

            // Here true becomes false, and the if above keeps it from flipping back.
            firstTime = !firstTime
        }
    }

    private fun showReadExternalRationale() {
        // Only a neutral close button is added, and it just dismisses the dialog.
        val dialog = AlertDialog.Builder(requireContext()).create()
        dialog.setMessage(resources.getString(R.string.request_read_external_storage_rationale_text))
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Close") { dialog, _ ->
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_import_app_data, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Ask for confirmation before picking a file
        requireView().findViewById<Button>(R.id.button_pick_file).setOnClickListener {
            confirmImport()
        }
    }

    /**
     * CATEGORY_OPENABLE limits the picker to items that can be opened as a stream, which
     * onActivityResult needs, and EXTRA_MIME_TYPES narrows the choice to text types.
     */
    fun startFileIntent() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "file/*"
            addCategory(Intent.CATEGORY_OPENABLE)
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("text/*"))
        }
        // PICK_FILE_REQUEST_CODE comes back in onActivityResult and marks the result as coming
        // from this picker.
        startActivityForResult(intent, PICK_FILE_REQUEST_CODE)
    }

    /**
     * Nothing is picked until the user presses the positive button, and the negative button only
     * closes the dialog.
     */
    private fun confirmImport() {
        val dialog = AlertDialog.Builder(requireContext()).create()
        dialog.setTitle(resources.getString(R.string.import_warning_dialog_msg))
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, resources.getString(R.string.dialog_negative_button)) { dialog, _ ->
            dialog.dismiss()
        }
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, resources.getString(R.string.choose_title)) { dialog, _ ->
            startFileIntent()

            dialog.dismiss()
        }
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks and other request codes are ignored and leave the status text unchanged.
        if (requestCode == PICK_FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val uri: Uri = data?.data!!

            // Shows the chosen URI until the import ends and the text is replaced with the success
            // or failure string.
            requireView().findViewById<TextView>(R.id.text_import_file_status).text = "${uri}"

            // Attempt to read; a file that cannot be opened gives no stream
            val inputStream = runCatching { context?.contentResolver?.openInputStream(uri) }.getOrNull()

            // inputStream is also null when the fragment has no context, since the safe calls then
            // stop early, and that case takes the failure branch too.
            if (inputStream != null) {
                // Exceptions thrown by the Scanner or the importer land in the catch below, and
                // then the categories menu is not rebuilt.
                try {
                    val importScanner = Scanner(inputStream)
                    // Any exception from the import shows the failure message instead of crashing;
                    // closing the scanner closes the stream too, whether the import succeeds or not.
                    importScanner.use { AppDataImporter.import(context, it) }

                    // Update nav menu
                    (requireActivity() as MainActivity).setupCategoriesMenu()

                    // Label success
                    requireView().findViewById<TextView>(R.id.text_import_file_status).text = context?.resources?.getString(R.string.data_import_status_text_success)
                } catch (e: Exception) {
                    // Alert of fail
                    requireView().findViewById<TextView>(R.id.text_import_file_status).text = context?.resources?.getString(R.string.data_import_status_text_failure)
                }
            } else {
                // If we're here, the file could not be opened
                requireView().findViewById<TextView>(R.id.text_import_file_status).text = context?.resources?.getString(R.string.data_import_status_text_failure)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Hides the soft keyboard before leaving so it does not stay open over the
                // previous screen.
                val inputMethodManager =
                    requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)

                // Goes back through the NavController, and the showFab call below undoes the
                // hideFab from onResume.
                view?.findNavController()?.popBackStack()

                // Show fab
                (activity as MainActivity).showFab()

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * PERMISSION_REQUEST_READ_EXTERNAL_STORAGE tags the request passed to requestPermissions.
     */
    companion object {
        // Request read storage permission code
        const val PERMISSION_REQUEST_READ_EXTERNAL_STORAGE = 0
        /**
         * Compared in onActivityResult with the returned request code.
         */
        const val PICK_FILE_REQUEST_CODE = 11
    }
}
