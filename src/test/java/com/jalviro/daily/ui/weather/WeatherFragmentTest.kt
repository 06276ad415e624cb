/*
 * Robolectric tests of the weather screen. Each builds MainActivity, switches the bottom
 * navigation to the weather tab and hands settle the condition that the progress bar exists. The
 * first test points the weather address preference at WeatherServiceStub on 127.0.0.1. It starts
 * with the server stopped, then restarts it on the same port before a pull-to-refresh, and checks
 * the current-weather views, the forecast strip and the long-press peek. The second test pins the
 * default time zone, pushes a hand-built LocationForecast into the view model's private live data
 * and checks the exact strip entries. resetDatabase runs after every test.
 */
package com.jalviro.daily.ui.weather

import android.app.Activity
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.jalviro.daily.MainActivity
import com.jalviro.daily.R
import com.jalviro.daily.resetDatabase
import com.jalviro.daily.location.CurrentLocationViewModel
import com.jalviro.daily.location.LocationModel
import com.jalviro.daily.settle
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import weatherservice.WeatherServiceStub

@RunWith(RobolectricTestRunner::class)
class WeatherFragmentTest {
    @After fun tearDown() = resetDatabase()

    private fun weatherScreen(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.weatherFragment
        settle { activity.findViewById<View>(R.id.progress_bar) != null }
        return activity
    }

    /**
     * Reads a field through reflection. getDeclaredField only finds fields declared on the owner's
     * own class, not on its superclasses. The cast to T is unchecked, so a wrong T fails only
     * where the value is used.
     */
    private fun <T> field(owner: Any, name: String): T =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner) as T

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Each strip entry bound as the app binds it: "day time background". */
    private fun strip(activity: Activity): List<String> {
        val rv = activity.findViewById<RecyclerView>(R.id.recyclerviewForecast)
        val adapter = rv.adapter as ForecastAdapter
        return (0 until adapter.itemCount).map { i ->
            val row = adapter.createViewHolder(rv, 0).also { adapter.bindViewHolder(it, i) }.itemView
            // createdFromResId is the drawable resource the background was inflated from.
            // getResourceEntryName turns it into a name such as grey_rounded_background for the
            // string compared below.
            val bg = shadowOf(row.findViewById<View>(R.id.forecast_row_item_linear_layout).background).createdFromResId
            listOf(R.id.forecast_row_item_day, R.id.forecast_row_item_time)
                .joinToString(" ") { row.findViewById<TextView>(it).text } + " " + activity.resources.getResourceEntryName(bg)
        }
    }

    @Test
    fun weatherScreenFromStart() {
        // The service down first: the screen still leaves its progress bar.
        val port = WeatherServiceStub.start(0).also { WeatherServiceStub.stop() }
        val context = ApplicationProvider.getApplicationContext<Context>()
        // commit writes synchronously, so the address is stored before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString(context.getString(R.string.key_weather_address), "http://127.0.0.1:$port").commit()
        val activity = weatherScreen()
        // The Geocoder is the view model's private field. Robolectric's ShadowGeocoder then
        // returns this address from getFromLocation.
        val geocoder: Geocoder = field(ViewModelProvider(activity).get(WeatherViewModel::class.java), "geoCoder")
        shadowOf(geocoder).setFromLocation(listOf(Address(Locale.ENGLISH).apply { thoroughfare = "Storgata" }))
        // The location is set only after the geocoder is primed, because the thoroughfare is
        // asserted right after settling.
        ViewModelProvider(activity).get(CurrentLocationViewModel::class.java).setLocation(LocationModel(10.0, 1.0, 5.0))
        val progressBar = activity.findViewById<View>(R.id.progress_bar)
        settle { progressBar.visibility == View.GONE }
        assertEquals(View.GONE, progressBar.visibility)
        assertEquals("Storgata", activity.text(R.id.textView_location))

        // The service back: pulling to refresh asks again.
        WeatherServiceStub.start(port)
        try {
            val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_weather)
            swipe.isRefreshing = true
            // Setting isRefreshing alone does not notify the listener. The private mListener is
            // therefore called directly, as a swipe gesture would.
            field<SwipeRefreshLayout.OnRefreshListener>(swipe, "mListener").onRefresh()
            // The sunset and the temperature come from two separate endpoints of the stub, so the
            // test waits until both are filled and the refresh indicator is off.
            settle { !swipe.isRefreshing && activity.text(R.id.textViewSunset) != "" && activity.text(R.id.textView_temperature) != "" }
            val temperature = activity.findViewById<TextView>(R.id.textView_temperature)
            assertTrue(temperature.text.matches(Regex("[1-9]\\d*°"))) // about 24-32° at latitude 1
            // A positive temperature is expected in red. forecastStripRules expects blue for 0°.
            assertEquals(ContextCompat.getColor(activity, R.color.md_red_700), temperature.currentTextColor)
            assertTrue(activity.findViewById<ImageView>(R.id.imageView_weatherIcon).drawable != null)
            assertTrue(activity.text(R.id.textViewPrecipitationAmount)
                .matches(Regex("(\\d+\\.\\d+ mm|No precipitation) expected the next hour")))
            for (id in listOf(R.id.textViewSunrise, R.id.textViewSunset)) assertTrue(activity.text(id).matches(Regex("\\d\\d:\\d\\d")))

            // Hourly entries, then six-hour ones; the first six-hour one is bordered and peeks its hours.
            val rows = strip(activity)
            // The first entry holding "-" is the first six-hour range, such as "09-15", and every
            // entry before it is hourly. If there is none, the result is -1 and take(-1) throws.
            val hourly = rows.indexOfFirst { it.contains("-") }
            assertTrue(rows.take(hourly).all { it.matches(Regex(".* \\d\\d grey_rounded_background")) })
            assertTrue(rows.drop(hourly).all { it.matches(Regex(".* \\d\\d-\\d\\d grey_.*")) })
            assertTrue(rows[hourly].endsWith("_with_border"))
            val rv = activity.findViewById<RecyclerView>(R.id.recyclerviewForecast)
            // The holders made by strip are not attached to the list. The real row is brought on
            // screen first so that it can be long-clicked.
            rv.scrollToPosition(hourly)
            settle { rv.findViewHolderForAdapterPosition(hourly) != null }
            rv.findViewHolderForAdapterPosition(hourly)!!.itemView
                .findViewById<View>(R.id.forecast_row_item_linear_layout).performLongClick()
            val peek = activity.findViewById<RecyclerView>(R.id.recyclerviewForecastDetailed)
            settle { peek.childCount == 6 }
            // For "09-15" the start is 9, and the peek rows must read 09 to 14. For "21-03" the
            // modulo wraps them to 21, 22, 23, 00, 01, 02.
            val start = Regex("(\\d\\d)-").find(rows[hourly])!!.groupValues[1].toInt()
            assertEquals((start until start + 6).map { "%02d".format(it % 24) }, (0 until peek.childCount)
                .map { peek.getChildAt(it).findViewById<TextView>(R.id.forecast_detailed_row_item_time).text.toString() })
        } finally {
            // The server is stopped in finally so that it cannot outlive a failed assertion.
            WeatherServiceStub.stop()
        }
    }

    @Test
    fun forecastStripRules() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo")) // six-hour slots 03, 09, 15, 21
        try {
            // The zone is set before the screen is built, and the test checks that
            // WeatherDateUtils already sees the new zone.
            assertEquals("+09:00", WeatherDateUtils.timeZoneOffset())
            val activity = weatherScreen()
            // Hourly from 20:00Z (05 local), then six-hourly; the 06:00Z entry of the 28th lacks next_6_hours.
            val next = """{"summary":{"symbol_code":"fog"},"details":{"precipitation_amount":0.0}}"""
            // Values of h are hours after 00:00Z on the 26th. Hours 20 to 29 are hourly (05 to 14
            // in Tokyo). Hours 30 to 60 run every six hours, at 15, 21 and 03 local, then 09, 15
            // and 21 local.
            val series = ((20..29) + listOf(30, 36, 42, 48, 54, 60)).joinToString(",") { h ->
                val time = java.time.Instant.parse("2020-12-26T00:00:00Z").plusSeconds(3600L * h)
                // Only the first entry (05 local) gets 0.0, and it is the one the temperature view
                // must show as "0°" in blue.
                val temp = if (h == 20) 0.0 else 5.0
                """{"time":"$time","data":{"instant":{"details":{"air_temperature":$temp}}""" +
                    (if (h < 30) ""","next_1_hours":$next""" else "") + (if (h != 54) ""","next_6_hours":$next}}""" else "}}")
            }
            // LOWER_CASE_WITH_UNDERSCORES maps the camelCase properties to snake_case JSON keys
            // such as air_temperature.
            val forecast = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson("""{"properties":{"timeseries":[$series]}}""", LocationForecast::class.java)
            val vm = ViewModelProvider(activity).get(WeatherViewModel::class.java)
            // This skips the network entirely. LiveData.setValue on the main thread notifies
            // active observers at once, so no settle is needed before the assertions.
            field<MutableLiveData<LocationForecast?>>(vm, "_locationForecast").value = forecast
            // From Monday 28 on, the background switches to the tinted variant, and only the first
            // six-hour entry has the border.
            assertEquals(listOf(
                "Sunday 27. 06 grey_rounded_background",
                "Sunday 27. 07 grey_rounded_background",
                "Sunday 27. 08 grey_rounded_background",
                "Sunday 27. 09-15 grey_rounded_background_with_border",
                "Sunday 27. 15-21 grey_rounded_background",
                "Sunday 27. 21-03 grey_rounded_background",
                "Monday 28. 03-09 grey_tinted_rounded_background",
                "Monday 28. 09-15 grey_tinted_rounded_background"
            ), strip(activity))
            assertEquals("0°", activity.text(R.id.textView_temperature))
            assertEquals(ContextCompat.getColor(activity, R.color.md_blue_700),
                activity.findViewById<TextView>(R.id.textView_temperature).currentTextColor)
            assertEquals("No precipitation expected the next hour", activity.text(R.id.textViewPrecipitationAmount))
            // Today's offset, not 2020-12-26's (+02:00): Amman is +03:00 all year now.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Amman"))
            assertEquals(listOf("03", "09", "15", "21"), WeatherDateUtils.sixHoursSlots())
        } finally {
            // The original zone is restored even on failure, because TimeZone.setDefault is global
            // and would leak into later tests.
            TimeZone.setDefault(zone)
        }
    }
}
