/*
 * Works out local calendar days from instants for the planner: the bounds of one day, the current
 * Monday-to-Sunday week as midnight instants, same-day checks, a day's position in a list, and
 * display strings. Every step reads the system default zone at call time, so one instant can land
 * on a different day if the device zone changes between calls. The midnight instants from
 * getThisWeeksDates are matched by day through indexOfDate.
 */
package com.jalviro.daily.ui.planner

import com.jalviro.daily.DEFAULT_LOCALE
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.IsoFields
import java.time.temporal.TemporalAdjusters

class PlannerDateUtils {

    companion object {

        /**
         * Returns a half-open range: the start is local midnight of the instant's day and the end
         * is midnight of the next day, so 14:30 on March 3 gives [March 3 00:00, March 4 00:00).
         * On a daylight-saving change the range lasts 23 or 25 hours.
         */
        fun dateStartAndEnd(date: Instant): Pair<Instant, Instant> {
            val zoneId = ZoneId.systemDefault()

            val zonedDateTime = date.atZone(zoneId)
            val startOfDay = zonedDateTime.toLocalDate().atStartOfDay(zoneId).toInstant()
            val endOfDay = zonedDateTime.toLocalDate().plusDays(1).atStartOfDay(zoneId).toInstant()

            return Pair(startOfDay, endOfDay)
        }

        /**
         * previousOrSame and nextOrSame keep today when it already is the boundary day; on a
         * Wednesday the pair is the Monday two days back and the Sunday four days ahead.
         */
        private fun getStartAndEndDateOfWeek(): Pair<LocalDate, LocalDate> {
            val zoneId = ZoneId.systemDefault()
            val startDayOfWeek = DayOfWeek.MONDAY
            val endDayOfWeek = DayOfWeek.SUNDAY

            val startDate = LocalDate.now(zoneId).with(TemporalAdjusters.previousOrSame(startDayOfWeek))
            val endDate = LocalDate.now(zoneId).with(TemporalAdjusters.nextOrSame(endDayOfWeek))
            return Pair(startDate, endDate)
        }

        fun getThisWeeksDates(): List<Instant> {
            val (localStartDate: LocalDate, localEndDate: LocalDate) = getStartAndEndDateOfWeek()
            val dates = mutableListOf<Instant>()
            var currentDate = localStartDate
            // The end date is inclusive, so Monday through Sunday gives seven instants, each at
            // local midnight.
            while (!currentDate.isAfter(localEndDate)) {
                val instant = currentDate.atStartOfDay(ZoneId.systemDefault()).toInstant()
                dates.add(instant)
                currentDate = currentDate.plusDays(1)
            }

            return dates
        }

        private fun getWeek(instant: Instant): Int {
            val date = instant.atZone(ZoneId.systemDefault()).toLocalDate()
            // This is the ISO week: weeks start on Monday and week 1 holds the year's first
            // Thursday, so December 31 can be week 1 and January 1 can be week 53.
            return date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
        }

        fun instantToString(instant: Instant): String {
            val week = getWeek(instant)
            // atZoneSameInstant keeps the moment, so the printed day is the same local day that
            // getWeek counted; in an English locale this gives "Week 10 - March 3.".
            val formattedDate =
                DateTimeFormatter.ofPattern("MMMM d.", DEFAULT_LOCALE)
                    .format(instant.atOffset(ZoneOffset.UTC)
                        .atZoneSameInstant(ZoneId.systemDefault()))
            return "Week $week - $formattedDate"
        }

        fun isToday(instant: Instant): Boolean {
            val instantDateTime = LocalDateTime.ofInstant(instant, ZoneId.systemDefault())
            val todayDateTime = LocalDateTime.ofInstant(Instant.now(), ZoneId.systemDefault())
            return instantDateTime.toLocalDate().isEqual(todayDateTime.toLocalDate())
        }

        /**
         * Keeps the instant's local date, seconds and nanoseconds, and replaces only the hour and
         * minute with the current local ones.
         */
        fun dateAtCurrentHourAndMinuteFromInstant(instant: Instant): Instant {
            val currentHour = Instant.now().atZone(ZoneId.systemDefault()).hour
            val currentMinute = Instant.now().atZone(ZoneId.systemDefault()).minute

            return instant.atZone(ZoneId.systemDefault())
                .withHour(currentHour)
                .withMinute(currentMinute)
                .toInstant()
        }

        /**
         * Returns the index of the first entry on the same local day, or -1 when none matches or
         * the list is empty.
         */
        fun indexOfDate(instant: Instant?, dates: List<Instant>): Int {
            dates.withIndex().forEach { (index, date) ->
                val dateLocalDateTime = LocalDateTime.ofInstant(date, ZoneId.systemDefault())
                val instantLocalDateTime = LocalDateTime.ofInstant(instant, ZoneId.systemDefault())

                if (dateLocalDateTime.toLocalDate().isEqual(instantLocalDateTime.toLocalDate())) {
                    return index
                }
            }

            return -1
        }

        fun isSameDay(a: Instant, b: Instant): Boolean {
            val aLocalDateTime = LocalDateTime.ofInstant(a, ZoneId.systemDefault())
            val bLocalDateTime = LocalDateTime.ofInstant(b, ZoneId.systemDefault())
            return aLocalDateTime.toLocalDate().isEqual(bLocalDateTime.toLocalDate())
        }

        /**
         * Uses 24-hour time, giving "Today, 09:05" for today and otherwise "Monday March 3. 09:05"
         * in an English locale.
         */
        fun formatDateForDialog(instant: Instant): String {
            val time =
                DateTimeFormatter.ofPattern("HH:mm", DEFAULT_LOCALE)
                    .format(instant.atZone(ZoneId.systemDefault()))
            val isToday = isSameDay(instant, Instant.now())

            // Dates other than today are shown with weekday and month
            val date = if (!isToday)
                DateTimeFormatter.ofPattern("EEEE MMMM d.", DEFAULT_LOCALE)
                    .format(instant.atZone(ZoneId.systemDefault()))
            else "Today,"

            return "$date $time"
        }

    }

}
