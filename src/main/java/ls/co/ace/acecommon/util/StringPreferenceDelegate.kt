package ls.co.ace.acecommon.util

import android.content.Context
import android.preference.PreferenceManager

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A String? property kept in the default shared preferences under key. Setting null removes the
 * key, so a cleared value reads back as null.
 */
class StringPreferenceDelegate(context: Context, private val key: String) : ReadWriteProperty<Any?, String?> {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    override fun getValue(thisRef: Any?, property: KProperty<*>): String? = prefs.getString(key, null)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        if (value == null) prefs.edit().remove(key).apply() else prefs.edit().putString(key, value).apply()
    }
}
