/*
 * Saves lists as JSON strings in one private preferences file and reads them back as RichLinkModel
 * lists. Writing serializes any list with Gson and stores it under a key; reading parses the
 * string kept at that same key. Each write replaces the whole stored string for the key.
 */
package com.jalviro.daily.preferences

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalviro.daily.ui.browser.RichLinkModel

/**
 * Name of the single preferences file that every call here reads and writes.
 */
const val PREFERENCES_NAME = "Prefs"

/**
 * This class manages all `SharedPreferences` work, such as inserting and loading objects
 */

@Suppress("Unused")
class SharedPreferencesUtils {

    companion object {
        private fun getPrefs(context: Context): SharedPreferences {
            return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        }

        private fun insertString(context: Context, key: String, value: String) {
            // apply writes to disk in the background, but the new value is visible to later reads
            // in the same process immediately.
            getPrefs(context).edit().putString(key, value).apply()
        }

        private fun loadString(context: Context, key: String): String? {
            // Null means the key was never written.
            return getPrefs(context).getString(key, null)
        }

        // Insert a list to SharedPreferences
        fun <T> insertMutableListOfObjects(context: Context, key: String, list: List<T>) {
            // T is erased at runtime, so Gson serializes using each element's runtime class.
            val gson = Gson()
            val json = gson.toJson(list)
            insertString(context, key, json)
        }

        // Return a list from SharedPreferences
        fun loadMutableListOfRichLinkModels(context: Context, key: String): MutableList<RichLinkModel> {
            // With nothing stored the caller gets an empty, mutable list.
            var list: MutableList<RichLinkModel> = ArrayList()
            val json = loadString(context, key)
            if (json != null) {
                val gson = Gson()
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                // RichLinkModel elements.
                val type = object : TypeToken<MutableList<RichLinkModel>>() {}.type
                list = gson.fromJson(json, type)
            }
            return list
        }
    }
}
