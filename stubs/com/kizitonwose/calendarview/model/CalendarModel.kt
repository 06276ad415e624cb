// Stand-in for the calendar view library's 1.x API: the day and month models and the owner of a day cell.
package com.kizitonwose.calendarview.model

import java.time.LocalDate
import java.time.YearMonth

enum class DayOwner { PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH }

/** One day cell; in/out days of the neighbouring months are owned by those months. */
data class CalendarDay(val date: LocalDate, val owner: DayOwner)

data class CalendarMonth(val yearMonth: YearMonth)
