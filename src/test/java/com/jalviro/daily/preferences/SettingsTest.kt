/*
 * Drives the settings screen under Robolectric and checks that each choice takes effect elsewhere
 * in the app. The one test opens MainActivity, switches the bottom navigation to the settings page
 * and taps rows through clickRow. It reads the dialogs and started intents that those taps
 * produce. It then moves to the to-do page to see the chosen default notification and the
 * completed-to-do setting act on a new stored item. Last, it checks that the dark theme choice
 * survives a fresh activity start. Night mode is process-wide state and the database outlives a
 * single test, so reset puts both back after every test.
 */
package com.jalviro.daily.preferences

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalviro.daily.MainActivity
import com.jalviro.daily.R
import com.jalviro.daily.resetDatabase
import com.jalviro.daily.item.ItemDatabase
import com.jalviro.daily.item.ItemType
import com.jalviro.daily.item.Notification
import com.jalviro.daily.settle
import com.jalviro.daily.visibleTexts
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * clickRow can only find rows the RecyclerView has laid out, so the tall screen keeps every row
 * the test taps on screen together.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class SettingsTest {

    @After
    fun reset() {
        // The default night mode is static AppCompat state shared by the whole process. Putting it
        // back here keeps the next test's first check, which expects MODE_NIGHT_NO right after
        // start, from depending on what this test left behind.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        // Runs after every test so items saved here cannot show up in the next test.
        resetDatabase()
    }

    /** Clicks the preference row (the RecyclerView's child) that shows [title]. */
    private fun clickRow(activity: Activity, title: String) {
        // Depth-first search in child index order. It returns the first TextView whose text equals
        // title exactly, or null when no view in the tree matches.
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == title -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // The !! fails the test at once if nothing shows the title. The loop then climbs from the
        // text view to the ancestor whose parent is the RecyclerView, which is the whole row. If
        // there is no RecyclerView above, the cast fails once the climb passes the root view.
        var row = find(activity.window.decorView)!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        // The condition holds at once, so this call only gives settle its turn to run the click's
        // follow-up work before the next step.
        settle { true }
    }

    @Test
    fun settingsApplyAcrossTheApp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Nothing has been chosen yet, yet night mode is already NO. MainActivity therefore sets a
        // theme at start rather than leaving it unspecified.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        nav.selectedItemId = R.id.preferenceFragment
        settle { "Dark theme" in visibleTexts(activity) }
        assertTrue(visibleTexts(activity).containsAll(listOf("Dark theme", "Default notification",
            "Completed to-do turns its reminder off", "Third-party licences", "Version 1.04")))

        // Default notification list: pick "One hour before".
        clickRow(activity, "Default notification")
        // The option is looked up by its label rather than by position, so a change in the order
        // of the options does not break the test.
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val pos = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == "One hour before" }
        // performItemClick needs a view, a position and an id. The position doubles as the id
        // here.
        list.performItemClick(list.adapter.getView(pos, null, list), pos, pos.toLong())
        settle { true }
        // One tap turns this setting off. The to-do check further down relies on it being off.
        clickRow(activity, "Completed to-do turns its reminder off")

        clickRow(activity, "Third-party licences")
        // nextStartedActivity hands back and removes the oldest intent the activity started, so
        // each row's intent is read straight after its own click.
        val licences = shadowOf(activity).nextStartedActivity
        assertEquals(OssLicensesMenuActivity::class.java.name, licences.component!!.className)

        clickRow(activity, "Contact")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated on newer API levels, hence the suppression.
        @Suppress("DEPRECATION") val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto", email.data!!.scheme)
        val body = email.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body itself is the failure message, so a failing run prints what the email text
        // actually held.
        assertTrue(body, "Manufacturer: ${Build.MANUFACTURER}\n" in body && "API level: ${Build.VERSION.SDK_INT}\n" in body)

        clickRow(activity, "Rate the app")
        val rate = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.jalviro.daily", rate.dataString)

        // "New item" starts on the default; with the completed setting off, ticking keeps the reminder.
        nav.selectedItemId = R.id.todoFragment
        settle { activity.findViewById<View>(R.id.fragment_planner_addItemBtn) != null }
        activity.findViewById<View>(R.id.fragment_planner_addItemBtn).performClick()
        settle { true }
        val form = ShadowDialog.getLatestDialog() as AlertDialog
        // The new-item form starts on the default chosen above, not on the app's own default.
        assertEquals("One hour before", form.findViewById<Spinner>(R.id.dialog_notification_spinner)!!.selectedItem.toString())
        form.findViewById<TextView>(R.id.dialog_title)!!.text = "Call"
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle { activity.findViewById<CheckBox>(R.id.todo_checkbox)?.isShown == true }
        activity.findViewById<CheckBox>(R.id.todo_checkbox).performClick()
        val dao = ItemDatabase.getDatabase(activity).itemDao()
        // Reads item id 1, relying on the item just saved being the first one stored since the
        // database was last reset.
        fun stored() = runBlocking { dao.suspendFetchItemById(1) }!!
        settle { stored().type == ItemType.COMPLETED_TODO }
        assertEquals(ItemType.COMPLETED_TODO, stored().type)
        // The reminder is kept after ticking only because the completed-to-do setting was switched
        // off earlier.
        assertEquals(Notification.ONE_HOUR_BEFORE, stored().notification)

        // Dark theme switches night mode on, and a new start applies the saved choice.
        nav.selectedItemId = R.id.preferenceFragment
        settle { "Dark theme" in visibleTexts(activity) }
        clickRow(activity, "Dark theme")
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Night mode is forced back to NO before a new activity starts. YES afterwards can then
        // only come from the saved setting that MainActivity applies at start.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
