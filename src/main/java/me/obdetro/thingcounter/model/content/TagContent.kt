package me.obdetro.thingcounter.model.content

import android.content.Context

import me.obdetro.thingcounter.R
import me.obdetro.thingcounter.custom.ObjectSerializer
import me.obdetro.thingcounter.model.Counter

/**
 * Process-wide tag state. textAutoCompletes is only persisted when saveToPrefs is called.
 */
object TagContent {

    var tags = arrayListOf<String>()

    // This stores the collection of free text strings that users have used for tags.
    var textAutoCompletes = arrayListOf<String>()

    /** Save tags content to shared prefs */
    fun saveToPrefs(context: Context) {
        val sharedPref = context.getSharedPreferences(context.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE)
        // The whole list is stored as one serialized string; the key must match the one read in
        // loadFromPrefs.
        sharedPref.edit().putString("auto_complete_text_tags_2", ObjectSerializer.serialize(textAutoCompletes)).apply()
    }

    /** Load tags content from shared prefs */
    fun loadFromPrefs(context: Context) {
        val sharedPref = context.getSharedPreferences(context.getString(R.string.shared_prefs_key), Context.MODE_PRIVATE)
        // When the key is absent, the default is a serialized empty list, so the result is an
        // empty list rather than null. The cast is unchecked, so element types are not verified
        // here.
        textAutoCompletes = ObjectSerializer.deserialize(sharedPref.getString("auto_complete_text_tags_2",
                ObjectSerializer.serialize(arrayListOf<String>()))) as ArrayList<String>
    }


    /** Get the material icon resource that corresponds to the tag name */
    fun getResId(tagName: String): Int? {
        // Keys must match getAllTagNames entries exactly, including case and spaces. Any other
        // name returns null, meaning the tag has no icon.
        return when (tagName) {
            "awesome" -> R.drawable.ic_awesome
            "coffee" -> R.drawable.ic_coffee
            "flag" -> R.drawable.ic_flag
            "game" -> R.drawable.ic_game
            "gesture" -> R.drawable.ic_gesture
            "hive" -> R.drawable.ic_hive
            "interests" -> R.drawable.ic_interests
            "light bulb" -> R.drawable.ic_light_bulb
            "more" -> R.drawable.ic_more
            "palette" -> R.drawable.ic_palette
            "person" -> R.drawable.ic_person
            "public" -> R.drawable.ic_public
            "scale" -> R.drawable.ic_scale
            "school" -> R.drawable.ic_school
            "smile" -> R.drawable.ic_smile
            "sports" -> R.drawable.ic_sport
            "sports hockey" -> R.drawable.ic_sports_hockey
            "sports soccer" -> R.drawable.ic_sports_soccer
            "sports esports" -> R.drawable.ic_sports_esports
            "vote" -> R.drawable.ic_vote
            "architecture" -> R.drawable.ic_architecture
            "science" -> R.drawable.ic_science
            else -> null
        }
    }


    /** Migrate tag name changes */
    fun migrateTagNames1(tagName: String): String {
        // Maps retired tag names to current ones; for example "cake" becomes "smile". Unknown and
        // current names pass through unchanged, and no target is also a source, so applying this
        // twice gives the same result as once.
        return when (tagName) {
            "water drop" -> "awesome"
            "outdoor grill" -> "interests"
            "fireplace" -> "architecture"
            "snowboarding" -> "gesture"
            "sports volleyball" -> "scale"
            "cake" -> "smile"
            "sports football" -> "hive"
            "recommend" -> "palette"
            "piano" -> "vote"
            "deck" -> "science"
            else -> tagName
        }
    }

    /** Get all designated tags */
    fun getAllTagNames(): Array<String> {
        // This list alone decides which tags count as icon tags in separateIconAndTextTags. A name
        // added here without a matching getResId case gets a null icon.
        return arrayOf("smile",              //Birthday, celebration, socialization, party
                "science",              //Chemistry, biology, research
                "school",               //Students, networking, education
                "flag",                 //Get leaders, planning, sponsorship
                "game",                 //Recreation, discounts, fun
                "light bulb",           //Creative, inspiration, invention
                "interests",            //Food passion, strategy, cooking
                "person",               //Employees, people person, helpers, audiences
                "public",               //Mass public, clients, interest groups
                "architecture",         //Tunnel systems, building, knowledge
                "sports",               //Physical activity, energy, love recreation
                "sports esports",       //eSports, hacking, commandos
                "hive",
                "sports hockey",        //Ice hockey, sports competition, winter sports
                "sports soccer",        //Field sports, kick off, lets go
                "scale",                //Balance, honor, self-awareness
                "gesture",              //Hands and motions
                "vote",                 //Rallys, cheering, choosing
                "palette",              //Design, creative, non-programmers
                "awesome",              //Love it, superb
                "coffee")               //Cozy, warm, together, comfort
    }


    /** Get a list of iconTags and a list of textTags, from an arbitrary collection of tags */
    fun separateIconAndTextTags(tags: Array<String>): Pair<Array<String>,Array<String>> {
        val tmpIconTags = ArrayList<String>()
        val tmpTextTags = ArrayList<String>()
        val allIconTags = TagContent.getAllTagNames()
        for (t in tags) {
            // Exact, case-sensitive match, so "Coffee" is treated as a text tag. Input order and
            // duplicates are kept within each result array.
            if (allIconTags.contains(t)) { tmpIconTags.add(t) }
            else { tmpTextTags.add(t) }
        }
        return Pair<Array<String>,Array<String>>(tmpIconTags.toTypedArray(), tmpTextTags.toTypedArray())
    }

    /** Get a list of icon tags for an arbitrary collection of tags */
    fun getIconTags(counter: Counter): Array<String> {
        // getIconTags and getTextTags each split the counter's full tag list, so calling both does
        // the work twice.
        val p = separateIconAndTextTags(counter.tags.toTypedArray())
        return p.first
    }

    /** Get a list of free text tags for an arbitrary collection of tags */
    fun getTextTags(counter: Counter): Array<String> {
        val p = separateIconAndTextTags(counter.tags.toTypedArray())
        return p.second
    }

}
