package me.obdetro.thingcounter.custom

import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Turns Serializable objects into one line of text for shared preferences and bundles, and back.
 */
object ObjectSerializer {

    /**
     * A null object is written too, giving text that reads back as null.
     */
    fun serialize(obj: Serializable?): String {
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(obj) }
        // NO_WRAP keeps the text on one line and the Base64 alphabet has no ':', so it survives the
        // export file's "key: value" lines. The stream header always encodes as "rO0AB", so the
        // importer never mistakes it for a number or a boolean.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)
    }

    fun deserialize(str: String?): Any? {
        // Null or empty text is taken as no object rather than decoded.
        if (str.isNullOrEmpty()) return null
        val bytes = Base64.decode(str, Base64.NO_WRAP)
        // Text that is not Base64, or not a serialized stream, throws here.
        return ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() }
    }
}
