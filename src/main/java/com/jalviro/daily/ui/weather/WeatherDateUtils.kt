/*
 * Turns ISO-8601 instants and the current clock into labels in the device's default zone,
 * formatted with DEFAULT_LOCALE. sixHoursSlots yields four sorted hour labels that
 * formatSixHourTime joins into wrapping ranges, while the other helpers format day names, today's
 * date, the zone offset and sunrise times.
 */
package com.jalviro.daily.ui.weather

import com.jalviro.daily.DEFAULT_LOCALE
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

class WeatherDateUtils {
    companion object {
        /**
         * Returns the two-digit local hour; 23:00Z becomes "00" in UTC+1, dropping the day change.
         * Instant.parse throws DateTimeParseException on malformed input.
         */
        fun instantToLocalHour(iso8601String: String): String {
            return Instant.parse(iso8601String)
                .atOffset(ZoneOffset.UTC)
                .atZoneSameInstant(ZoneId.systemDefault())
                .format((DateTimeFormatter.ofPattern("HH", DEFAULT_LOCALE)))
        }

        /**
         * UTC hours 00, 06, 12 and 18 of today (UTC) moved to the device zone, then sorted; with
         * "HH" padding, string order equals hour order. In UTC+1 this gives 01, 07, 13, 19.
         */
        fun sixHoursSlots() = LocalDate.now(ZoneOffset.UTC).let { today ->
            mutableListOf(
                instantToLocalHour("${today}T00:00:00Z"),
                instantToLocalHour("${today}T06:00:00Z"),
                instantToLocalHour("${today}T12:00:00Z"),
                instantToLocalHour("${today}T18:00:00Z")
            ).sorted()
        }

        /**
         * Joins a slot with the one after it, wrapping the last index to 0. With 01, 07, 13, 19
         * and index 3 it gives "19-01". An index outside the list throws.
         */
        fun formatSixHourTime(sixHourSlots: List<String>, index: Int): String {
            val loopedUpNextIndex =
                (if (index + 1 == sixHourSlots.size) 0 else index + 1)
            val upNextLabel = sixHourSlots[loopedUpNextIndex]
            val currentLabel = sixHourSlots[index]
            return "$currentLabel-$upNextLabel"
        }

        fun instantToLocalDate(iso8601String: String): String {
            return Instant.parse(iso8601String)
                .atOffset(ZoneOffset.UTC)
                .atZoneSameInstant(ZoneId.systemDefault())
                .format((DateTimeFormatter.ofPattern("EEEE d.", DEFAULT_LOCALE)))
                .let {
                    // Today's label uses the same zone and pattern, so the comparison is label to
                    // label, and a match becomes the literal "Today".
                    val today = Instant.now()
                        .atOffset(ZoneOffset.UTC)
                        .atZoneSameInstant(ZoneId.systemDefault())
                        .format((DateTimeFormatter.ofPattern("EEEE d.", DEFAULT_LOCALE)))
                    if (it == today) {
                        "Today"
                    } else {
                        it
                    }
                }
        }

        fun localDateToday(): String {
            val localDate = Instant.now()
                .atOffset(ZoneOffset.UTC)
                .atZoneSameInstant(ZoneId.systemDefault())
                .format((DateTimeFormatter.ofPattern("yyyy-MM-dd", DEFAULT_LOCALE)))
            return localDate
        }

        fun timeZoneOffset(): String {
            val offset = Instant.now()
                .atOffset(ZoneOffset.UTC)
                .atZoneSameInstant(ZoneId.systemDefault())
                .format((DateTimeFormatter.ofPattern("Z", DEFAULT_LOCALE)))
            // The "Z" pattern gives a form like "+0100", and inserting ':' at index 3 turns it
            // into "+01:00".
            return addChar(offset, ':', 3)
        }

        private fun addChar(str: String, char: Char, position: Int): String {
            val beginning = str.substring(0, position)
            val end = str.substring(position)
            return "$beginning$char$end"
        }

        fun formatSunrise(time: String): String {
            // Keeps characters 11 to 15, the HH:mm part of a "yyyy-MM-ddTHH:mm..." string. Shorter
            // input throws StringIndexOutOfBoundsException.
            val hours = time.substring(11, 16)
            return hours
        }
    }
}
