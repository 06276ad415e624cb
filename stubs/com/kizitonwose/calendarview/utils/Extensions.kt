// Stand-in for the calendar view library's 1.x API: its YearMonth and LocalDate helpers.
package com.kizitonwose.calendarview.utils

import java.time.LocalDate
import java.time.YearMonth

val YearMonth.next: YearMonth
    get() = plusMonths(1)

val YearMonth.previous: YearMonth
    get() = minusMonths(1)

val LocalDate.yearMonth: YearMonth
    get() = YearMonth.from(this)
