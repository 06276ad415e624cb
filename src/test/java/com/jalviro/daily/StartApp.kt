package com.jalviro.daily

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import weatherservice.WeatherServiceStub

/**
 * The app's start under Robolectric, its host here: `mvn test -Dtest=StartApp` starts the weather
 * service stand-in, points the app's weather address at it, launches MainActivity and prints the
 * texts that its first screen shows. Surefire's default run leaves this class out.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val port = WeatherServiceStub.start()
        try {
            val context = ApplicationProvider.getApplicationContext<android.content.Context>()
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.key_weather_address), "http://127.0.0.1:$port").commit()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            settle { false }
            println("Daily - first screen:")
            visibleTexts(activity).forEach { println("  $it") }
        } finally {
            WeatherServiceStub.stop()
        }
    }
}

/** Runs the main looper, letting Room's and OkHttp's threads work, until [done] or about 10 s. */
fun settle(done: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(50)
    }
}

/** The non-empty texts of the TextViews that the activity shows, top to bottom. */
fun visibleTexts(activity: Activity): List<String> {
    val texts = mutableListOf<String>()
    fun walk(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(activity.window.decorView)
    return texts
}

/** Closes and forgets ItemDatabase's static singleton, which outlives a test's Application. */
fun resetDatabase() {
    val field = com.jalviro.daily.item.ItemDatabase::class.java.getDeclaredField("INSTANCE")
    field.isAccessible = true
    (field.get(null) as com.jalviro.daily.item.ItemDatabase?)?.close()
    field.set(null, null)
}
