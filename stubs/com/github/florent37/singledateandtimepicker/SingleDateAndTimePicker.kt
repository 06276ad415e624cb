// Stand-in for the single-date-and-time-picker library's SingleDateAndTimePicker view: a day
// picker (the platform's spinner DatePicker) over hour and minute wheels (NumberPickers), with
// the setters, date listener and `date` that the app uses.
package com.github.florent37.singledateandtimepicker

import android.content.Context
import android.util.AttributeSet
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.NumberPicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The library shows days, hours, minutes and, in 12-hour mode, AM/PM on wheels of its own. This
 * stub instead uses a platform DatePicker for the day and folds AM/PM into the hour labels.
 */
class SingleDateAndTimePicker(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun interface OnDateChangedListener {
        fun onDateChanged(displayed: String, date: Date)
    }

    private val calendar = Calendar.getInstance()
    private val listeners = mutableListOf<OnDateChangedListener>()
    private var isAmPm = false
    private var locale = Locale.getDefault()

    // Widget_DatePicker is the platform's spinner-mode style, without the calendar view.
    private val datePicker = DatePicker(context, null, 0, android.R.style.Widget_DatePicker)
    private val hourPicker = NumberPicker(context)
    private val minutePicker = NumberPicker(context)

    /** The chosen day and time. */
    val date: Date
        get() = calendar.time

    init {
        orientation = VERTICAL
        datePicker.init(
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        ) { _, year, month, day ->
            calendar.set(year, month, day)
            dispatch()
        }
        addView(datePicker, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        hourPicker.minValue = 0
        hourPicker.maxValue = 23
        minutePicker.minValue = 0
        minutePicker.maxValue = 59
        minutePicker.displayedValues = Array(60) { "%02d".format(it) }
        setHourLabels()
        hourPicker.setOnValueChangedListener { _, _, hour ->
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            dispatch()
        }
        minutePicker.setOnValueChangedListener { _, _, minute ->
            calendar.set(Calendar.MINUTE, minute)
            dispatch()
        }
        val time = LinearLayout(context)
        time.addView(hourPicker)
        time.addView(minutePicker)
        addView(time, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        showCalendar()
    }

    fun setIsAmPm(isAmPm: Boolean) {
        this.isAmPm = isAmPm
        setHourLabels()
    }

    /** The locale of the text handed to the listeners. */
    fun setCustomLocale(locale: Locale) {
        this.locale = locale
    }

    fun setDefaultDate(date: Date) {
        calendar.time = date
        showCalendar()
    }

    fun addOnDateChangedListener(listener: OnDateChangedListener) {
        listeners.add(listener)
    }

    private fun setHourLabels() {
        hourPicker.displayedValues = Array(24) {
            if (isAmPm) "${(it + 11) % 12 + 1} ${if (it < 12) "AM" else "PM"}" else "%02d".format(it)
        }
    }

    private fun showCalendar() {
        hourPicker.value = calendar.get(Calendar.HOUR_OF_DAY)
        minutePicker.value = calendar.get(Calendar.MINUTE)
        datePicker.updateDate(
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    private fun dispatch() {
        val pattern = if (isAmPm) "EEE d MMM h:mm a" else "EEE d MMM HH:mm"
        val displayed = SimpleDateFormat(pattern, locale).format(date)
        listeners.forEach { it.onDateChanged(displayed, date) }
    }
}
