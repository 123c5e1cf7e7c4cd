package com.devbrackets.android.exomedia.util

import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Turns a Serializable into a string for SharedPreferences and back.
 */
object PreferencesUtil {

    /** The object that [serialize] wrote into [serialized]. */
    fun deserialize(serialized: String): Any =
        ObjectInputStream(ByteArrayInputStream(Base64.decode(serialized, Base64.DEFAULT))).use { it.readObject() }

    /** [value] serialized as Base64 text; a null value throws NullPointerException. */
    fun serialize(value: Serializable?): String {
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(value!!) }
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)
    }
}
