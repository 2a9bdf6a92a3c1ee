/*
 * Turns app state into text files under the cache directory and hands each one to a share chooser.
 * exportAppData dumps every shared preference as "key: value" lines, while the three CSV methods
 * build comma-separated text for one counter, for a category's counters or for a category's
 * cycles. Every public method ends the same way: writeFile writes the text to cacheDir/output,
 * replacing any file of that name, and export wraps the file in a content URI and starts a
 * chooser. Titles and names lose their commas before they enter a row, because the separator is ",
 * " and nothing is quoted.
 */
package me.obdetro.thingcounter.util

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.util.Date
import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.model.Counter
import me.obdetro.thingcounter.model.HistoryItem
import me.obdetro.thingcounter.model.content.HistoryContent

object AppDataExporter {

    fun exportAppData(context: Context) {
        val dataFile: File = getDataFile(context)
        export(context, dataFile)
    }

    /**
     * Tries two share intents in turn. If anything in the first block throws, for example
     * getUriForFile when the file lies outside the provider's configured paths or startActivity
     * when nothing can handle the intent, the block is rebuilt with an email MIME type. A second
     * failure is swallowed, so callers get no signal that nothing was shared.
     */
    private fun export(context: Context, dataFile: File) {
        // first try a generic export
        try {
            val intent = Intent(Intent.ACTION_SEND)
            // Without this grant the receiving app could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The authority must match a FileProvider declared for the app, and the file must lie
            // in one of that provider's paths.
            val fileURI = FileProvider.getUriForFile(
                context,
                "me.obdetro.thingcounter.provider",
                dataFile
            )
            intent.putExtra(Intent.EXTRA_STREAM, fileURI)
            // Setting data also clears any type, so this first intent carries a URI but no MIME
            // type.
            intent.data = fileURI
            context.startActivity(Intent.createChooser(intent, ""))
        }
        catch (e: Exception) {
            // fallback to attaching the file to an email intent
            try {
                val intent = Intent(Intent.ACTION_SEND)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val fileURI = FileProvider.getUriForFile(
                    context,
                    "me.obdetro.thingcounter.provider",
                    dataFile
                )
                intent.putExtra(Intent.EXTRA_STREAM, fileURI)
                intent.type = "message/rfc822"
                context.startActivity(
                    Intent.createChooser(
                        intent,
                        context.resources.getString(R.string.data_export_intent_chooser_prompt_text)
                    )
                )
            }
            catch (e: Exception) {
                // last resort fallback is no fallback
            }
        }
    }

    /**
     * Writes every shared preference as one "key: value" line. AppDataImporter splits on the first
     * colon followed by whitespace, so a value may hold ": " too.
     */
    private fun getDataFile(context: Context): File {
        // The values are printed with toString, so their types are lost. AppDataImporter infers
        // them again from their text.
        val preferences = context.getSharedPreferences(
            context.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE
        ).all
        val data = StringBuilder()
        preferences.forEach { (key, value) ->
            data.append("$key: $value")
            data.append("\n")
        }
        // The name is fixed, so each app data export overwrites the previous one.
        return writeFile(context, "thing_count.txt", data.toString())
    }

    private fun writeFile(context: Context, filename: String, output: String): File {
        // mkdir creates one level only, which is enough here because cacheDir already exists.
        val outDir = File(context.cacheDir, "output")
        if (!outDir.exists()) {
            outDir.mkdir()
        }

        val file = File(outDir, filename)
        // FileOutputStream truncates an existing file of the same name.
        val fos = FileOutputStream(file)
        // Closing the PrintWriter also closes fos.
        PrintWriter(fos).apply {
            print(output)
            flush()
            close()
        }
        fos.close()
        return file
    }

    /**
     * Builds one header row, one value row and, when the counter has history, a blank line
     * followed by a row of end dates and a row of results.
     */
    fun exportToCSV(context: Context, counter: Counter) {
        // define columns
        val columns = StringBuilder(
            "name, value, reset date, last modified, counts in a row, min value, max value, "
                    + "lowest value ever, lowest value ever date, "
                    + "highest value ever, highest value ever date, "
                    + "hour, last hour, today, yesterday, week, last week, month, last month, year, last year, total, "
                    + "events, history\n"
        )
        // define values
        val gMinValueInfo = counter.getGMinValueInfo()
        // The first pair element is a count, the second a timestamp in milliseconds.
        val gMaxValueInfo = counter.getGMaxValueInfo()
        fun totalValues(type: Counter.TotalType) = counter.getTotal(type)
        val clusteredEvents = HistoryContent.getClusteredEvents(counter)
        val values = StringBuilder(counter.run {
            // The reset date is the time of the first clustered event. With no events it falls
            // back to the export time.
            val createdOn = if (clusteredEvents.isNotEmpty())
                clusteredEvents.first().time
            else System.currentTimeMillis()
             // Removing commas keeps the column count intact; for example, "a,b" becomes "ab".
             title.replace(",", "") + ", " +
                    count + ", " +
                    Utils.dateTimeExportSDF.format(Date(createdOn)) + ", " +
                    Utils.dateTimeExportSDF.format(Date(lastModified)) + ", "
        })
        // The value order must match the header: counts in a row, min, max, then the lowest value
        // ever and its date.
        values.append(counter.run {
            getCurrentValueCycles().toString() + ", " +
            getMinValueInfo().first + ", " +
            getMaxValueInfo().first + ", " +

            gMinValueInfo.first + ", " +
            Utils.dateTimeExportSDF.format(Date(gMinValueInfo.second)) + ", "
        })
        values.append(
            gMaxValueInfo.first.toString() + ", " +
            Utils.dateTimeExportSDF.format(Date(gMaxValueInfo.second)) + ", "
        )
        // The totals follow the header order, from hour through last year and total.
        values.append(
            totalValues(Counter.TotalType.HOUR).toString() + ", " +
            totalValues(Counter.TotalType.LAST_HOUR).toString() + ", " +
            totalValues(Counter.TotalType.TODAY).toString() + ", "
        )
        values.append(
            totalValues(Counter.TotalType.YESTERDAY).toString() + ", " +
            totalValues(Counter.TotalType.WEEK).toString() + ", " +
            totalValues(Counter.TotalType.LAST_WEEK).toString() + ", "
        )
        values.append(
            totalValues(Counter.TotalType.MONTH).toString() + ", " +
            totalValues(Counter.TotalType.LAST_MONTH).toString() + ", " +
            totalValues(Counter.TotalType.YEAR).toString() + ", "
        )
        // The last field has no trailing separator. Without history the value row also has no
        // newline.
        values.append(
            totalValues(Counter.TotalType.LAST_YEAR).toString() + ", " +
            totalValues(Counter.TotalType.TOTAL).toString() + ", " +
            counter.getEventsSize().toString() + ", " +
            counter.getCyclesSize().toString()
        )

        val format = Utils.dateTimeExportSDF
        val historyItems = HistoryContent.getHistory(counter)

        if (historyItems.isNotEmpty()) {
            val dates = StringBuilder()
            val history = StringBuilder()
            // Each history item adds one column to both rows, so dates and results line up by
            // position.
            historyItems.forEach {
                dates.append(format.format(Date(it.endTime)) + ", ")
                history.append(it.result.toString() + ", ")
            }
            // delete final trailing ", "
            values.append("\n\n")
            // The non-empty check means each builder holds at least one ", ", so length minus 2
            // never goes below zero.
            values.append(dates.toString().let { it.substring(0, it.length - 2)}).append("\n")
            values.append(history.toString().let { it.substring(0, it.length - 2)})
        }

        val output = columns.toString().plus(values.toString())
        // Commas, dots, slashes and runs of whitespace are stripped from the title so the file name
        // stays usable. For example, "My count, v2.0" becomes "My_count_v20".
        val filename = counter.title.replace(",", "").replace(".", "").replace("/", "").replace("\\s+".toRegex(), "_")
        val file = writeFile(context, "$filename.csv", output)
        export(context, file)
    }

    /**
     * Writes a category summary block, then the same per-counter columns as exportToCSV with one
     * row per counter and no history rows.
     */
    fun exportCategoryCounterInfoCSV(context: Context, categoryName: String, counters: List<Counter>) {
        val columns = StringBuilder(
            "name, size, highest count, lowest count\n" +
            "${categoryName.replace(",", "")}, ${counters.size}, ${Counter.getHighestCount(counters)}, ${Counter.getLowestCount(counters)}\n\n" +
            "name, value, reset date, last modified, counts in a row, min value, max value, "
                    + "lowest value ever, lowest value ever date, "
                    + "highest value ever, highest value ever date, "
                    + "hour, last hour, today, yesterday, week, last week, month, last month, year, last year, total, "
                    + "events, history\n"
        )

        val output = StringBuilder()
        counters.forEach { counter ->
            val gMinValueInfo = counter.getGMinValueInfo()
            val gMaxValueInfo = counter.getGMaxValueInfo()
            fun totalValues(type: Counter.TotalType) = counter.getTotal(type)
            val clusteredEvents = HistoryContent.getClusteredEvents(counter)
            // define values

            val line = StringBuilder(counter.run {
                val createdOn = if (clusteredEvents.isNotEmpty())
                    clusteredEvents.first().time
                else System.currentTimeMillis()
                // The title loses its commas so that this counter's row keeps the same number of
                // columns as the others.
                title.replace(",", "") + ", " +
                        count + ", " +
                        Utils.dateTimeExportSDF.format(Date(createdOn)) + ", " +
                        Utils.dateTimeExportSDF.format(Date(lastModified)) + ", "
            })
            line.append(counter.run {
                getCurrentValueCycles().toString() + ", " +
                        getMinValueInfo().first + ", " +
                        getMaxValueInfo().first + ", " +

                        gMinValueInfo.first + ", " +
                        Utils.dateTimeExportSDF.format(Date(gMinValueInfo.second)) + ", "
            })
            line.append(
                gMaxValueInfo.first.toString() + ", " +
                        Utils.dateTimeExportSDF.format(Date(gMaxValueInfo.second)) + ", "
            )
            line.append(
                totalValues(Counter.TotalType.HOUR).toString() + ", " +
                        totalValues(Counter.TotalType.LAST_HOUR).toString() + ", " +
                        totalValues(Counter.TotalType.TODAY).toString() + ", "
            )
            line.append(
                totalValues(Counter.TotalType.YESTERDAY).toString() + ", " +
                        totalValues(Counter.TotalType.WEEK).toString() + ", " +
                        totalValues(Counter.TotalType.LAST_WEEK).toString() + ", "
            )
            line.append(
                totalValues(Counter.TotalType.MONTH).toString() + ", " +
                        totalValues(Counter.TotalType.LAST_MONTH).toString() + ", " +
                        totalValues(Counter.TotalType.YEAR).toString() + ", "
            )
            line.append(
                totalValues(Counter.TotalType.LAST_YEAR).toString() + ", " +
                        totalValues(Counter.TotalType.TOTAL).toString() + ", " +
                        counter.getEventsSize().toString() + ", " +
                        counter.getCyclesSize().toString() + "\n"
            )
            output.append(line.toString())
        }

        val completeOutput = columns.toString().plus(output.toString())
        // The name is cleaned the same way as counter titles, so "A/B c" becomes "AB_c.csv".
        val filename = categoryName.replace(",", "").replace(".", "").replace("/", "").replace("\\s+".toRegex(), "_")
        val file = writeFile(context, "$filename.csv", completeOutput)
        export(context, file)
    }

    /**
     * Each map key is a cycle start time in milliseconds, mapped to that cycle's counters and
     * history items. Every key used must appear in cycleKeys, and its position there selects the
     * cycle's title in cycleTitles. A non-null singleKey must itself be a key of the map.
     */
    fun exportCategoryCycleInfoCSV(
        context: Context, categoryName: String,
        counterCyclesMap: Map<Long, Pair<List<Counter>, List<HistoryItem>>>,
        cycleTitles: Array<String>, cycleKeys: List<Long>, renamedTitleKeys: Set<Long>,
        singleKey: Long? = null
    ) {
        // This is a var because each pass replaces it with the text built so far plus one more
        // cycle block.
        var columns = StringBuilder(
            "category name\n" +
            "${categoryName.replace(",", "")}\n"
        )
        val format = Utils.dateTimeExportSDF
        // With an empty map the file holds only the category name rows.
        if (counterCyclesMap.isNotEmpty()) {
            for (key in counterCyclesMap.keys) {
                // When singleKey is set, the entry is always the one for singleKey, whatever key
                // the loop is on.
                val pair = if (singleKey == null) counterCyclesMap[key]!! else counterCyclesMap[singleKey]!!
                val (counters, cycleItems) = pair
                // Each cycle block starts with a header row of "name, date" followed by that
                // cycle's counter titles.
                columns.append("\nname, date, ")
                counters.forEach { counter ->
                    columns.append(counter.title.replace(",", "") + ", ")
                }
                // Dropping the last ", " leaves the header row without a trailing separator.
                val result = StringBuilder(columns.removeSuffix(", "))

                result.append("\n")
                result.append(
                    if (singleKey == null) {
                        cycleTitles[cycleKeys.indexOf(key)].replace(",", "")
                    } else {
                        cycleTitles[cycleKeys.indexOf(singleKey)].replace(",", "")
                    }

                )
                // The date column is the cycle's key formatted as a date.
                result.append(
                    ", " +
                    format.format(
                        if (singleKey == null) Date(key) else Date(singleKey)
                    ) + ", "
                )
                // Each history item's result fills the column under the counter title at the same
                // position.
                cycleItems.forEach { item ->
                    result.append(item.result.toString() + ", ")
                }
                columns = StringBuilder(result.removeSuffix(", "))

                // a single cycle is exported only once
                if (singleKey != null) {
                    break
                }
                // The newline separates this block from the next cycle's header, which begins with
                // its own "\n".
                columns.append("\n")
            }
            columns.append("\n")
        }

        val output = columns.toString()
        // When the whole category is exported, the file takes the category name. A single cycle
        // uses its own title if that title was renamed, otherwise the category name plus the
        // cycle's index, for example "Walks_2".
        val filename = if (singleKey == null) {
            categoryName
        } else {
            if (renamedTitleKeys.contains(singleKey)) {
                cycleTitles[cycleKeys.indexOf(singleKey)] // just filename
            } else { // include category_name and cycle number
                "${categoryName}_${cycleKeys.indexOf(singleKey)}"
            }
        }.replace(",", "").replace(".", "").replace("/", "").replace("\\s+".toRegex(), "_")
        val file = writeFile(context, "$filename.csv", output)
        export(context, file)
    }
}
