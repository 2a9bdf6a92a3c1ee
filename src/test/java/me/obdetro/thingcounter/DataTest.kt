/*
 * Tests the data actions: the drawer's export, which shares every preference as a text file; the
 * details popup's CSV export of one counter; and the import screen, which reads such a file back.
 * sharedFile takes the chooser intent the activity started and reads the matching file under the
 * cache dir's output folder. import and importText drive the import screen through its warning
 * dialog and a faked file-picker result; importText serves the given text as a content Uri's
 * stream. data() takes a snapshot of the stored state, so an export-then-import round trip can be
 * compared, including after a restart.
 */
package me.obdetro.thingcounter

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import java.io.ByteArrayInputStream
import java.io.File
import me.obdetro.thingcounter.model.content.CounterContent
import me.obdetro.thingcounter.model.content.HistoryContent
import me.obdetro.thingcounter.model.content.TagContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** Export of all data, CSV export of a counter, and import of an exported file. */
class DataTest : AppTest() {

    /** FileProvider keeps the roots it first read in a static map; each test has its own cache dir. */
    @Before
    fun forgetFileProviderRoots() {
        // get(null) reads the static field; the cast assumes it holds a HashMap.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as HashMap<*, *>).clear() }
    }

    /** The Uri and text of the file the last share chooser offered. */
    private fun sharedFile(): Pair<Uri, String> {
        // nextStartedActivity consumes the oldest started intent, so each share needs exactly one
        // call.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared Uri sits inside the chooser's wrapped intent, as its EXTRA_STREAM.
        val uri = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The text is read straight from disk: the Uri's last segment is the file name under the
        // output folder.
        return uri to File(activity.cacheDir, "output/" + uri.lastPathSegment).readText()
    }

    /** Opens the import screen from the drawer, confirms the warning, picks [uri]; returns the status text. */
    private fun import(uri: Uri): String {
        drawer(R.id.fragment_import_app_data)
        view<View>(R.id.button_pick_file).performClick()
        idle()
        press(DialogInterface.BUTTON_POSITIVE)
        // The warning must be accepted before the picker intent is started.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Hands back a picker result as though the user had chosen this Uri.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()
        return view<TextView>(R.id.text_import_file_status).text.toString()
    }

    private fun importText(text: String): String {
        val uri = Uri.parse("content://picker/thing_count.txt")
        // The shadow content resolver answers reads of this Uri with the given bytes.
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(text.toByteArray()))
        return import(uri)
    }

    /** Counters (id, title, count, tags), categories, tag suggestions, history, events, the drawer's categories, a filter text. */
    private fun data() = listOf(
        CounterContent.counters.map { "${it.id} ${it.title} ${it.count} ${it.tags}" }, CounterContent.counterTabs,
        TagContent.textAutoCompletes, HistoryContent.historyItems.map { "${it.counterId} ${it.result} ${it.resetTime}" },
        HistoryContent.eventItems.map { "${it.counterId} ${it.amt} ${it.time}" },
        view<NavigationView>(R.id.nav_view).menu.findItem(R.id.categories_menu_item).subMenu!!.let { m -> (0 until m.size()).map { m.getItem(it).title } },
        prefs().all["filter_text_0"])

    @Test
    fun drawerExportSharesEveryPreferenceAsKeyValueLines() {
        start()
        settle()
        addCounter("Cups")
        settle()
        activity.onBackPressed()
        settle()
        drawer(R.id.fragment_export_app_data)

        val (uri, text) = sharedFile()
        assertEquals("content://me.obdetro.thingcounter.provider/output/thing_count.txt", uri.toString())
        // Each non-empty line is one "key: value" pair. The sets are compared, so the order of
        // lines is not checked.
        assertEquals(prefs().all.map { "${it.key}: ${it.value}" }.toSet(), text.lines().filter { it.isNotEmpty() }.toSet())
    }

    @Test
    fun detailsPopupExportSharesTheCounterAsCsv() {
        start()
        settle()
        // A title holding a comma, a slash and spaces, which the file name and the CSV must both
        // handle.
        addCounter("My cups, 1/2")
        settle()
        touch()
        touch()
        menu(R.id.action_view_popup)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.action_export))

        val (uri, csv) = sharedFile()
        // In the file name, spaces become underscores and the comma and slash are dropped.
        assertEquals("content://me.obdetro.thingcounter.provider/output/My_cups_12.csv", uri.toString())
        // Destructuring takes the first two lines only: the header and the single counter row.
        val (header, values) = csv.lines()
        assertTrue(header.startsWith("name, value, reset date, last modified, "))
        // The comma is gone from the name in the row because ", " separates the columns; 2 is the
        // count after the two taps.
        assertTrue(values, values.startsWith("My cups 1/2, 2, "))
        // Equal column counts show that no value carries a stray separator.
        assertEquals(header.split(", ").size, values.split(", ").size)
    }

    @Test
    fun exportThenImportOnAFreshInstallBringsTheDataBack() {
        start()
        settle()
        // A filter text that reads as a number, kept by leaving the app
        menu(R.id.action_filter_list)
        settle()
        // "2024" reads as a number; stopping and starting keeps it in the stored preferences.
        view<EditText>(R.id.input_title).setText("2024")
        stop()
        start()
        settle()
        // A category, then a counter with a tag whose first cycle goes into history
        addCategory("Gym")
        view<FloatingActionButton>(R.id.fab).performClick()
        idle()
        view<EditText>(R.id.input_title).setText("Laps")
        view<EditText>(R.id.text_view_text_tag_input).setText("track")
        view<View>(R.id.button_add_text_tag).performClick()
        menu(R.id.action_create)
        settle()
        // Three taps go to history as 3 on reset, then one more tap starts the new cycle.
        repeat(3) { touch() }
        view<View>(R.id.layout_reset).performClick()
        idle()
        press(DialogInterface.BUTTON_POSITIVE)
        settle()
        touch()
        activity.onBackPressed()
        settle()
        drawer(R.id.fragment_export_app_data)
        val exported = sharedFile().second
        val before = data()

        // A fresh install
        stop()
        // Clearing every preference while the app is stopped stands for a fresh install.
        prefs().edit().clear().commit()
        start()
        settle()
        assertEquals(0, CounterContent.counters.size)
        assertEquals(activity.getString(R.string.data_import_status_text_success), importText(exported))
        // The snapshot matches right after the import and again after a restart, so the import
        // both loads the data and stores it.
        assertEquals(before, data())
        stop()
        start()
        settle()
        assertEquals(before, data())
    }

    @Test
    fun importKeepsAValueThatHoldsTheSeparator() {
        start()
        settle()
        // Only the first ": " splits the key from the value; the rest stays in the value.
        assertEquals(activity.getString(R.string.data_import_status_text_success), importText("filter_text_0: to do: now\n"))
        assertEquals("to do: now", prefs().getString("filter_text_0", null))
    }

    @Test
    fun importOfAnUnreadableFileOrALineWithoutSeparatorShowsFailureAndKeepsTheData() {
        start()
        settle()
        addCounter("Kept")
        settle()
        activity.onBackPressed()
        settle()
        val failure = activity.getString(R.string.data_import_status_text_failure)
        // A file Uri whose file was never written cannot be read.
        assertEquals(failure, import(Uri.fromFile(File(activity.cacheDir, "missing.txt"))))
        activity.onBackPressed()
        settle()
        // The line "counters" has no separator, so the whole import fails even though the line
        // before it is well formed.
        assertEquals(failure, importText("counter_id: 0\ncounters\n"))
        // The failed imports replaced nothing.
        assertEquals(listOf("Kept"), CounterContent.counters.map { it.title })
    }
}
