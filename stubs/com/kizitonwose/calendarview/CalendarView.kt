// Stand-in for the calendar view library's 1.x API: CalendarView, a sideways-paging month calendar. It is a
// horizontal RecyclerView with one month a page (a header, then 6 week rows of 7 day cells), with only the
// members the app calls.
package com.kizitonwose.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.kizitonwose.calendarview.utils.next
import com.kizitonwose.calendarview.utils.previous
import com.kizitonwose.calendarview.utils.yearMonth
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.TemporalAdjusters

class CalendarView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    var dayBinder: DayBinder<*>? = null
    var monthHeaderBinder: MonthHeaderFooterBinder<*>? = null
    var monthScrollListener: ((CalendarMonth) -> Unit)? = null

    private var dayViewResource = 0
    private var monthHeaderResource = 0
    private var months = listOf<YearMonth>()
    private var firstDayOfWeek = DayOfWeek.MONDAY
    private var lastScrolledMonth: YearMonth? = null

    init {
        // app:cv_dayViewResource and app:cv_monthHeaderResource, read by name so no styleable is needed.
        for (i in 0 until attrs.attributeCount) {
            when (attrs.getAttributeName(i)) {
                "cv_dayViewResource" -> dayViewResource = attrs.getAttributeResourceValue(i, 0)
                "cv_monthHeaderResource" -> monthHeaderResource = attrs.getAttributeResourceValue(i, 0)
            }
        }
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        // No change animations: their pre-layout would bind a whole extra page for each changed date.
        itemAnimator = null
        PagerSnapHelper().attachToRecyclerView(this)
    }

    /** Pages are bound when laid out, so the binders may be set after this call. */
    fun setupAsync(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek, completion: (() -> Unit)? = null) {
        this.firstDayOfWeek = firstDayOfWeek
        months = generateSequence(startMonth) { it.next }.takeWhile { it <= endMonth }.toList()
        adapter = MonthAdapter()
        post { completion?.invoke() }
    }

    fun scrollToMonth(month: YearMonth) {
        months.indexOf(month).let { if (it >= 0) scrollToPosition(it) }
    }

    fun smoothScrollToMonth(month: YearMonth) {
        months.indexOf(month).let { if (it >= 0) smoothScrollToPosition(it) }
    }

    fun scrollToDate(date: LocalDate) = scrollToMonth(date.yearMonth)

    fun smoothScrollToDate(date: LocalDate) = smoothScrollToMonth(date.yearMonth)

    fun findFirstVisibleMonth(): CalendarMonth? =
        months.getOrNull((layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())?.let { CalendarMonth(it) }

    /** Re-binds the date's cells in each page that shows it: its own month's and, as an in/out day, the neighbours'. */
    fun notifyDateChanged(date: LocalDate) {
        for (month in listOf(date.yearMonth.previous, date.yearMonth, date.yearMonth.next)) {
            months.indexOf(month).let { if (it >= 0) adapter?.notifyItemChanged(it, date) }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Posted: the listener may notify the adapter, which must not happen inside a layout pass.
        post { notifyMonthScrolled() }
    }

    override fun onScrollStateChanged(state: Int) {
        if (state == SCROLL_STATE_IDLE) post { notifyMonthScrolled() }
    }

    /** Only a settled layout counts: a pending one (e.g. after scrollToMonth) still shows the old month. */
    private fun notifyMonthScrolled() {
        val month = findFirstVisibleMonth() ?: return
        if (scrollState == SCROLL_STATE_IDLE && !isLayoutRequested && month.yearMonth != lastScrolledMonth) {
            lastScrolledMonth = month.yearMonth
            monthScrollListener?.invoke(month)
        }
    }

    /** The 42 days of the 6 week rows shown on the month's page. */
    private fun daysOf(month: YearMonth): List<CalendarDay> {
        val first = month.atDay(1).with(TemporalAdjusters.previousOrSame(firstDayOfWeek))
        return (0L until 42L).map { first.plusDays(it) }.map {
            val owner = when {
                it.yearMonth < month -> DayOwner.PREVIOUS_MONTH
                it.yearMonth > month -> DayOwner.NEXT_MONTH
                else -> DayOwner.THIS_MONTH
            }
            CalendarDay(it, owner)
        }
    }

    private class MonthHolder(page: LinearLayout, val header: ViewContainer?, val cells: List<ViewContainer>) :
        RecyclerView.ViewHolder(page)

    @Suppress("UNCHECKED_CAST")
    private inner class MonthAdapter : RecyclerView.Adapter<MonthHolder>() {

        override fun getItemCount() = months.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthHolder {
            val inflater = LayoutInflater.from(context)
            val page = LinearLayout(context)
            page.orientation = LinearLayout.VERTICAL
            page.layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            val header = inflater.inflate(monthHeaderResource, page, false)
            page.addView(header)
            val cells = (0 until 6).flatMap {
                val week = LinearLayout(context)
                page.addView(week, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                (0 until 7).map {
                    val cell = inflater.inflate(dayViewResource, week, false)
                    // The 7 cells share the row's width; the height is the day layout's own.
                    week.addView(cell, LinearLayout.LayoutParams(0, cell.layoutParams.height, 1f))
                    dayBinder!!.create(cell)
                }
            }
            return MonthHolder(page, monthHeaderBinder?.create(header), cells)
        }

        override fun onBindViewHolder(holder: MonthHolder, position: Int) =
            onBindViewHolder(holder, position, mutableListOf())

        /** The payloads are changed dates (from notifyDateChanged): only their cells are bound again. */
        override fun onBindViewHolder(holder: MonthHolder, position: Int, payloads: MutableList<Any>) {
            val month = months[position]
            if (payloads.isEmpty()) {
                holder.header?.let { (monthHeaderBinder as MonthHeaderFooterBinder<ViewContainer>).bind(it, CalendarMonth(month)) }
            }
            daysOf(month).forEachIndexed { i, day ->
                if (payloads.isEmpty() || day.date in payloads) {
                    (dayBinder as DayBinder<ViewContainer>).bind(holder.cells[i], day)
                }
            }
        }
    }
}
