/*
 * Checks the month calendar screen from opening through month navigation, adding, swiping away and
 * moving items. Four items for today are inserted up front. Local helpers reach into
 * CalendarView's page layout: cell finds a day's view, bar reads the weights of the three views in
 * that cell's bottom bar, and rows lists the titles in the day list below. Every assertion goes
 * through these helpers. The other day under test is the first of the month, or the second when
 * today is the first, so it always lies in the current month and never equals today. The steps
 * build on each other: the item added to that other day is later swiped away, and today's note is
 * finally moved onto it.
 */
package com.jalviro.daily.ui.calendar

import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalviro.daily.MainActivity
import com.jalviro.daily.R
import com.jalviro.daily.resetDatabase
import com.jalviro.daily.item.Item
import com.jalviro.daily.item.ItemDatabase
import com.jalviro.daily.item.ItemType
import com.jalviro.daily.item.Notification
import com.jalviro.daily.settle
import com.kizitonwose.calendarview.CalendarView
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// A tall screen, so the list below the month shows all of a day's rows.
@Config(qualifiers = "h1000dp")
@RunWith(RobolectricTestRunner::class)
class CalendarTest {

    /**
     * Clears the stored items so the next test starts without the ones inserted here.
     */
    @After fun tearDown() = resetDatabase()

    @Test
    fun monthCalendarFromStart() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val today = LocalDate.now()
        val other = if (today.dayOfMonth == 1) today.plusDays(1) else today.withDayOfMonth(1)
        val dao = ItemDatabase.getDatabase(activity).itemDao()
        // Builds an item at the given hour on today in the system zone, with its reminder off.
        fun item(title: String, hour: Int, type: ItemType) = Item(title = title, description = "", type = type,
            date = today.atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant(), notification = Notification.OFF)
        runBlocking {
            // The insertion order differs from the expected display order a (9:00 to-do), b (12:00
            // to-do), n (note), c (completed). The list must therefore sort rather than keep
            // insertion order.
            listOf(item("b", 12, ItemType.TODO), item("c", 7, ItemType.COMPLETED_TODO), item("n", 8, ItemType.NOTE),
                item("a", 9, ItemType.TODO)).forEach { dao.insertItem(it) }
        }
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.calendarFragment
        settle { activity.findViewById<View>(R.id.calendar) != null }

        val title = activity.findViewById<TextView>(R.id.calendar_toolbar_title)
        val calendar = activity.findViewById<CalendarView>(R.id.calendar)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        fun monthTitle(m: YearMonth) = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH).format(m)
        // The day's cell on its own month's page: a header, then 6 weeks of 7 cells from Monday.
        fun cell(d: LocalDate): View {
            // Page positions count from six months before the current month, so a day in this
            // month sits on page 6. The !! fails if that page is not attached.
            val page = calendar.findViewHolderForAdapterPosition(
                ChronoUnit.MONTHS.between(YearMonth.now().minusMonths(6), YearMonth.from(d)).toInt())!!.itemView as ViewGroup
            // i counts days from the Monday on or before the 1st, and child 0 of the page is the
            // header. If the 1st is a Wednesday, the 10th gives i = 11, so row 1 + 11 / 7 = 2 and
            // column 11 % 7 = 4 (Friday).
            val i = ChronoUnit.DAYS.between(d.withDayOfMonth(1).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)), d).toInt()
            return (page.getChildAt(1 + i / 7) as ViewGroup).getChildAt(i % 7)
        }
        // Null when the day's bottom bar is hidden. Otherwise it returns the to-do, note and done
        // weights, in that order.
        fun bar(d: LocalDate): List<Float>? = cell(d).findViewById<LinearLayout>(R.id.calendar_day_bottom)
            .takeIf { it.visibility == View.VISIBLE }
            ?.let { b -> listOf(R.id.calendar_day_todo, R.id.calendar_day_note, R.id.calendar_day_done)
                .map { (b.findViewById<View>(it).layoutParams as LinearLayout.LayoutParams).weight } }
        // Reads only the laid-out children, in child order, which is why the screen is made tall.
        fun rows() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.event_title).text.toString() }

        // Opens on this month, today selected, its items listed in order, bars in proportion.
        settle { title.text == monthTitle(YearMonth.now()) && rows().size == 4 }
        assertEquals(monthTitle(YearMonth.now()), title.text)
        assertNotNull(cell(today).background)
        assertNull(cell(other).background)
        assertEquals(listOf("a", "b", "n", "c"), rows())
        // Today has two to-dos, one note and one completed item, giving weights 2, 1 and 1. Each
        // weight matches that kind's count.
        assertEquals(listOf(2f, 1f, 1f), bar(today))
        assertNull(bar(other))
        // The next month's days that fill the last week ignore taps and long presses.
        val outDay = ((cell(today).parent.parent as ViewGroup).getChildAt(6) as ViewGroup).getChildAt(6)
        outDay.performClick()
        assertFalse(outDay.performLongClick())
        // No dialog may open, and the day list keeps today's four rows.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(4, rows().size)

        // Next, previous and back to today through the title.
        activity.findViewById<View>(R.id.calendar_toolbar_next).performClick()
        settle { title.text == monthTitle(YearMonth.now().plusMonths(1)) }
        assertEquals(monthTitle(YearMonth.now().plusMonths(1)), title.text)
        assertEquals(emptyList<String>(), rows())
        // The first press goes from next month back to this month (it = 0), and the second to last
        // month (it = 1).
        repeat(2) {
            activity.findViewById<View>(R.id.calendar_toolbar_previous).performClick()
            settle { title.text == monthTitle(YearMonth.now().minusMonths(it.toLong())) }
        }
        assertEquals(monthTitle(YearMonth.now().minusMonths(1)), title.text)
        // Tapping the title returns to this month and selects today again, with its four rows.
        title.performClick()
        settle { title.text == monthTitle(YearMonth.now()) && rows().size == 4 }
        assertEquals(monthTitle(YearMonth.now()), title.text)
        assertNotNull(cell(today).background)

        // A long press on another day opens "New item" for it; the saved item shows there.
        cell(other).performLongClick()
        val form = ShadowDialog.getLatestDialog() as AlertDialog
        // The last space-separated word of the date text is dropped, so only the weekday, month
        // name and day are compared.
        assertEquals(DateTimeFormatter.ofPattern("EEEE MMMM d.", Locale.ENGLISH).format(other),
            form.findViewById<TextView>(R.id.dialog_date_text)!!.text.split(" ").dropLast(1).joinToString(" "))
        form.findViewById<TextView>(R.id.dialog_title)!!.text = "x"
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle { rows() == listOf("x") }
        assertEquals(listOf("x"), rows())
        // The new to-do alone gives weights 1, 0, 0. Selection has moved off today, so today's
        // cell has no background.
        assertEquals(listOf(1f, 0f, 0f), bar(other))
        assertNull(cell(today).background)

        // Swiping the row deletes the item and clears the day's bar.
        val touch = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.first { it is ItemTouchHelper }
        // The touch helper is found among the item decorations. Its private callback is then read
        // by reflection so onSwiped can be called directly instead of faking a drag.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(touch) as ItemTouchHelper.Callback
        callback.onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        settle { bar(other) == null && rows().isEmpty() }
        assertNull(bar(other))
        assertEquals(emptyList<String>(), rows())

        // Editing the note's day moves its bar.
        cell(today).performClick()
        settle { rows().size == 4 }
        // Child 2 is the note n, given the order a, b, n, c. Tapping its text opens a view dialog,
        // whose positive button opens the edit form.
        list.getChildAt(2).findViewById<View>(R.id.event_title_desc).performClick()
        val shown = ShadowDialog.getLatestDialog() as AlertDialog
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits until a new dialog has replaced the view dialog before taking it as the edit form.
        settle { ShadowDialog.getLatestDialog() !== shown }
        val edit = ShadowDialog.getLatestDialog() as AlertDialog
        edit.findViewById<View>(R.id.dialog_date)!!.performClick()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        (picker.findViewById<ViewGroup>(R.id.dialog_single_day_picker)!!.getChildAt(0) as DatePicker)
            .updateDate(other.year, other.monthValue - 1, other.dayOfMonth)
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Today is left with two to-dos, no note and one done item, while the other day holds only
        // the note. The list now shows that other day, so its one row is n.
        settle { bar(other) != null && bar(today) == listOf(2f, 0f, 1f) }
        assertEquals(listOf(0f, 1f, 0f), bar(other))
        assertEquals(listOf(2f, 0f, 1f), bar(today))
        assertEquals(listOf("n"), rows())
    }
}
