/*
 * Builds and runs the item dialogs: a new-item form, an edit form for the same layout, a read-only
 * detail view with a completion checkbox, and a date-and-time picker opened from either form. Each
 * show function creates a dialog from a builder whose Save or Edit callback calls the matching
 * save or show function. After show() it looks up views, fills them and wires listeners. Saves go
 * through ItemViewModel. In planner mode the pager then jumps to the saved date's page; from the
 * calendar the day markers in CalendarFragment are moved or cleared.
 */
package com.jalviro.daily.item

import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalviro.daily.DEFAULT_LOCALE
import com.jalviro.daily.R
import com.jalviro.daily.notifications.NotificationUtils
import com.jalviro.daily.ui.LayoutUtils
import com.jalviro.daily.ui.browser.TextValidator
import com.jalviro.daily.ui.calendar.CalendarFragment
import com.jalviro.daily.ui.planner.PlannerDateUtils

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date

// A key for keeping the date in the preference manager.
private const val PREFERENCE_DATE = "pref_date"

/**
 * Static entry points for the item dialogs. The date being edited is passed between dialogs
 * through the PREFERENCE_DATE default shared preference, not through parameters. The item dialogs
 * seed it, the date picker overwrites it on Save, and the save handlers read it back.
 */
class ItemDialog {

    companion object {

        /**
         * Opens an empty form for a new item, dated from instant via PlannerDateUtils. Save stays
         * disabled until the title has text, and the spinner preselects the default notification
         * setting.
         */
        fun showNewItemAlertDialog(
            instant: Instant,
            context: Context,
            itemViewModel: ItemViewModel,
            view: View,
            inPlanner: Boolean,
            dates: List<Instant>,
            viewPager2: ViewPager2?
        ) {
            val alertDialog =
                createNewItemDialogBuilder(context, itemViewModel, inPlanner, dates, viewPager2).create()

            // Asks for the keyboard as soon as the window gets focus, so the title can be typed at
            // once.
            alertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

            alertDialog.window?.decorView?.setBackgroundResource(R.drawable.popup_background)

            // Must come before getButton and findViewById below, which have nothing to return
            // until the dialog's views exist.
            alertDialog.show()

            // Disable the OK button until at least one character has been input into the title text field
            val positiveButton: Button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.isEnabled = false

            val dialogTitle: TextView? = alertDialog.findViewById(R.id.dialog_title)

            // The validator is attached after the title is empty, so Save stays disabled until the
            // first change.
            dialogTitle?.addTextChangedListener(object : TextValidator(dialogTitle) {
                override fun validate(textView: TextView, text: String?) {
                    // Only empty text disables Save; a title of a single space counts as valid.
                    positiveButton.isEnabled = !(text == null || text == "")
                }
            })

            // Initialize shared preference for date selected (also default value for the date picker dialog)
            val defaultDate = PlannerDateUtils.dateAtCurrentHourAndMinuteFromInstant(instant)
            val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
            // apply() updates the in-memory value at once and writes to disk later, so the
            // getString calls below already see it.
            sharedPref.edit().putString(PREFERENCE_DATE, defaultDate.toString()).apply()

            val dialogDate = alertDialog.findViewById<LinearLayout>(R.id.dialog_date)
            val dialogDateText = alertDialog.findViewById<TextView>(R.id.dialog_date_text)

            // The label shows the seeded date until the picker's Save replaces it.
            dialogDateText?.text = PlannerDateUtils.formatDateForDialog(defaultDate)

            dialogDate?.setOnClickListener {
                // Read on every click, so reopening the picker starts from the last date saved in
                // it, not from defaultDate. The Instant.toString form round-trips through
                // Instant.parse.
                val date = Instant.parse(sharedPref.getString(PREFERENCE_DATE, defaultDate.toString()))
                // The picker gets the label so its Save can rewrite the shown date.
                showDatePickerDialog(context, date, view, dialogDateText!!)
            }

            val spinner: Spinner? = alertDialog.findViewById(R.id.dialog_notification_spinner)

            // The adapter displays each entry's toString. The save functions cast entries back to
            // EnumTextItem to read the Notification id.
            val adapter = ArrayAdapter(
                context, android.R.layout.simple_spinner_item,
                NotificationUtils.notificationToKeyValue()
            )

            // The closed spinner and its open dropdown use separate row layouts.
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinner?.adapter = adapter

            val dialogNotification = alertDialog.findViewById<LinearLayout?>(R.id.dialog_notification)

            // Tapping anywhere on the notification row opens the spinner's dropdown.
            dialogNotification?.setOnClickListener {
                spinner?.performClick()
            }

            // Setting default notification using default shared preferences
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            // The setting is stored as display text; the fallback Notification.OFF.toString() is
            // its displayName "Off", not the constant name.
            val defaultNotificationString =
                sp.getString(context.getString(R.string.key_default_notification), Notification.OFF.toString())
            // getIndex compares entry text ignoring case, so a stored "at event" selects "At
            // event". No match, including a null setting turned into the text "null", selects
            // position 0.
            spinner!!.setSelection(getIndex(spinner, defaultNotificationString.toString()))
        }

        private fun saveNewItemDialog(
            alertDialog: AlertDialog,
            itemViewModel: ItemViewModel,
            inPlanner: Boolean,
            dates: List<Instant>,
            viewPager2: ViewPager2?,
            context: Context
        ) {

            alertDialog.dismiss()

            val isNote = alertDialog.findViewById<RadioButton>(R.id.dialog_note)?.isChecked == true

            val title: String = alertDialog.findViewById<TextView>(R.id.dialog_title)?.text.toString()

            val description = alertDialog.findViewById<TextView>(R.id.dialog_description)?.text.toString()

            val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
            // The Instant.now() fallback only applies if the key is absent; showNewItemAlertDialog
            // always writes it before the form can be saved.
            val date = Instant.parse(sharedPref.getString(PREFERENCE_DATE, Instant.now().toString()))

            val spinner: Spinner? = alertDialog.findViewById(R.id.dialog_notification_spinner)
            val spinnerAdapter = spinner!!.adapter as ArrayAdapter<*>
            // Takes the spinner's current entry and unwraps its id as a Notification; a null entry
            // leaves OFF below.
            val selectedNotification: Notification? =
                (spinnerAdapter.getItem(spinner.selectedItemPosition) as EnumTextItem<*>?)?.id as Notification?

            val notification = selectedNotification ?: Notification.OFF

            val itemType: ItemType =
                if (isNote) {
                    ItemType.NOTE
                } else {
                    ItemType.TODO
                }

            // id stays at its default 0, which Room's autoGenerate treats as unset, so the insert
            // assigns a fresh row id.
            val item =
                Item(
                    date = date,
                    description = description,
                    title = title,
                    type = itemType,
                    notification = notification
                )

            // The insert runs in a coroutine, so the page change below does not wait for it.
            itemViewModel.insert(item, context)

            if (inPlanner) {
                // indexOfDate gives -1 when no page in dates matches, and the pager then stays
                // where it is.
                val index = PlannerDateUtils.indexOfDate(item.date, dates)

                if (index != -1 && viewPager2 != null) {
                    viewPager2.currentItem = index
                }
            }
        }

        /**
         * The Save callback casts to AlertDialog, which holds because this builder creates one.
         * Cancel leaves PREFERENCE_DATE as it was.
         */
        private fun createNewItemDialogBuilder(
            context: Context,
            itemViewModel: ItemViewModel,
            inPlanner: Boolean,
            dates: List<Instant>,
            viewPager2: ViewPager2?
        ): AlertDialog.Builder {
            val builder = AlertDialog.Builder(context)

            builder.setView(R.layout.item_input_dialog).setTitle("New item")
                .setPositiveButton("Save") { dialog, _ ->
                    saveNewItemDialog(dialog as AlertDialog, itemViewModel, inPlanner, dates, viewPager2, context)
                }.setNegativeButton("Cancel") { dialog, _ -> dialog.cancel() }

            return builder
        }

        /**
         * Opens the form pre-filled from the item, and seeds PREFERENCE_DATE with the item's current
         * date.
         */
        private fun showEditAlertDialog(
            item: Item,
            context: Context,
            itemViewModel: ItemViewModel,
            view: View,
            inPlanner: Boolean,
            dates: List<Instant>,
            viewPager2: ViewPager2?,
            calendarFragment: CalendarFragment?
        ) {
            // The builder's Save callback captures item, and saveEditDialog mutates that same
            // object.
            val alertDialog =
                createEditDialogBuilder(context, item, itemViewModel, inPlanner, dates, viewPager2, calendarFragment).create()

            alertDialog.window?.decorView?.setBackgroundResource(R.drawable.popup_background)

            // Shown before any lookups, for the same reason as in showNewItemAlertDialog.
            alertDialog.show()

            val dialogNote = alertDialog.findViewById<RadioButton>(R.id.dialog_note)
            dialogNote?.isChecked = item.type == ItemType.NOTE

            // Disable the OK button while the title text field is empty
            val positiveButton: Button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)

            val dialogTitle = alertDialog.findViewById<TextView>(R.id.dialog_title)

            // The title is filled before the validator is attached, so this append does not reach
            // validate and Save starts enabled.
            dialogTitle?.append(item.title)

            dialogTitle?.clearFocus()

            dialogTitle?.addTextChangedListener(object : TextValidator(dialogTitle) {
                override fun validate(textView: TextView, text: String?) {
                    positiveButton.isEnabled = !(text == null || text == "")
                }
            })

            val dialogDescription = alertDialog.findViewById<TextView>(R.id.dialog_description)

            dialogDescription?.append(item.description)

            val date = item.date

            val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)

            // Overwrites whatever date an earlier dialog left, so the form and picker start from
            // the item's own date.
            sharedPref.edit()
                .putString(PREFERENCE_DATE, date.toString()).apply()

            val dialogDate = alertDialog.findViewById<LinearLayout?>(R.id.dialog_date)

            val dialogDateText = alertDialog.findViewById<TextView?>(R.id.dialog_date_text)

            dialogDateText?.text = PlannerDateUtils.formatDateForDialog(date)

            dialogDate?.setOnClickListener {
                // As in the new-item form, this reads the latest picker value on each click and
                // falls back to the item's date.
                val shared = Instant.parse(sharedPref.getString(PREFERENCE_DATE, date.toString()))
                showDatePickerDialog(context, shared, view, dialogDateText!!)
            }

            val spinner: Spinner? = alertDialog.findViewById(R.id.dialog_notification_spinner)

            val adapter = ArrayAdapter(
                context, android.R.layout.simple_spinner_item,
                NotificationUtils.notificationToKeyValue()
            )

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinner?.adapter = adapter

            // Setting the initial selection to the item's current notification value
            spinner!!.setSelection(getIndex(spinner, item.notification.displayName))

            val dialogNotification = alertDialog.findViewById<LinearLayout?>(R.id.dialog_notification)

            dialogNotification?.setOnClickListener {
                // spinner is known non-null here after the !! above, so no safe call is needed.
                spinner.performClick()
            }
        }

        /**
         * Scans the spinner entries in order, comparing each entry's toString ignoring case, and
         * returns the first match. With no match it returns 0, which selects whatever entry the
         * adapter lists first.
         */
        private fun getIndex(spinner: Spinner, myString: String): Int {

            for (i in 0 until spinner.count) {
                if (spinner.getItemAtPosition(i).toString().equals(myString, ignoreCase = true)) {
                    return i
                }
            }
            return 0
        }

        /**
         * Writes the form back into the passed Item in place and saves it with update. Because the
         * object is mutated, a detail dialog holding the same item sees the new values.
         */
        private fun saveEditDialog(
            alertDialog: AlertDialog,
            item: Item,
            itemViewModel: ItemViewModel,
            inPlanner: Boolean,
            dates: List<Instant>,
            viewPager2: ViewPager2?,
            context: Context,
            calendarFragment: CalendarFragment?
        ) {

            alertDialog.dismiss()

            val isNote = alertDialog.findViewById<RadioButton>(R.id.dialog_note)?.isChecked == true

            val title: String = alertDialog.findViewById<TextView>(R.id.dialog_title)?.text.toString()

            val description = alertDialog.findViewById<TextView>(R.id.dialog_description)?.text.toString()

            val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
            // PREFERENCE_DATE was seeded with item.date when the form opened, and is changed only
            // if the picker was saved.
            val date = Instant.parse(sharedPref.getString(PREFERENCE_DATE, Instant.now().toString()))

            val spinner: Spinner? = alertDialog.findViewById(R.id.dialog_notification_spinner)
            val spinnerAdapter = spinner!!.adapter as ArrayAdapter<*>
            val selectedNotification: Notification? =
                (spinnerAdapter.getItem(spinner.selectedItemPosition) as EnumTextItem<*>?)?.id as Notification?

            val notification = selectedNotification ?: item.notification

            // if the user decides to change the date of the item,
            // we need to delete the dayTheme (dot in CalendarFragment)
            // of the old date and set the new one

            // check if the date has actually changed (not only the hours have changed) :
            val shouldChangeTheme =
                !PlannerDateUtils.isSameDay(a = item.date, b = date)

            // the dayTheme only needs to be change from CalendarFragment
            if (!inPlanner) {
                // Example: moving 10:00 to 18:00 on the same day changes no markers. Moving it to
                // the next day clears the old day's marker and marks the new day.
                if (shouldChangeTheme) {
                    // Must run before item.date is overwritten below, since it needs the old date.
                    calendarFragment?.setDayDeleted(item.date)
                    calendarFragment?.setDayUpdated(date)
                }
            }

            // edit the item's parameters
            item.date = date
            // From here on, the item object itself holds the edited values, before the database
            // has them.
            item.title = title
            item.description = description
            item.notification = notification

            if (isNote) {
                item.type = ItemType.NOTE
            } else if (item.type != ItemType.COMPLETED_TODO) {
                item.type = ItemType.TODO
            }

            itemViewModel.update(item, context, false)

            if (inPlanner) {
                // As after an insert, the pager only moves when the edited date has a page.
                val index = PlannerDateUtils.indexOfDate(item.date, dates)

                if (index != -1 && viewPager2 != null) {
                    viewPager2.currentItem = index
                }
            }
        }

        /**
         * Builds the same form layout as the new-item builder, but its Save callback carries the
         * item, the planner pager and the calendar fragment into saveEditDialog.
         */
        private fun createEditDialogBuilder(
            context: Context,
            item: Item,
            itemViewModel: ItemViewModel,
            inPlanner: Boolean,
            dates: List<Instant>,
            viewPager2: ViewPager2?,
            calendarFragment: CalendarFragment?
        ): AlertDialog.Builder {
            val builder = AlertDialog.Builder(context)

            builder.setView(R.layout.item_input_dialog).setTitle("Edit item")
                .setPositiveButton("Save") { dialog, _ ->
                    saveEditDialog(
                        dialog as AlertDialog,
                        item,
                        itemViewModel, inPlanner, dates, viewPager2, context, calendarFragment
                    )
                }.setNegativeButton("Cancel") { dialog, _ -> dialog.cancel() }

            return builder
        }

        fun showItemDialog(
            item: Item,
            context: Context,
            itemViewModel: ItemViewModel,
            view: View,
            calendarFragment: CalendarFragment?,
            inPlanner: Boolean,
            dates: List<Instant>,
            viewPager2: ViewPager2?
        ) {

            val alertDialog =
                createItemDialogBuilder(context, item, itemViewModel, view, calendarFragment, inPlanner, dates, viewPager2).create()

            // popup_inset must be installed first, because setBackgroundColor tints
            // decorView.background.
            alertDialog.window?.decorView?.setBackgroundResource(R.drawable.popup_inset)

            setBackgroundColor(item, alertDialog, context)

            alertDialog.show()

            // Holds the icon used for any notification other than OFF.
            val colorActive = R.drawable.ic_baseline_notifications_active_24

            val icon = alertDialog.findViewById<ImageView>(R.id.item_dialog_notification)

            // The icon reflects the stored notification when opened; the checkbox listener may
            // change it later.
            icon?.setImageResource(
                if (item.notification == Notification.OFF) {
                    R.drawable.ic_baseline_notifications_off_24
                } else {
                    colorActive
                }
            )

            val dialogTitle = alertDialog.findViewById<TextView>(R.id.item_dialog_title)

            dialogTitle?.text = item.title

            val dialogDescription = alertDialog.findViewById<TextView>(R.id.item_dialog_description)

            // An empty description hides the view instead of leaving a blank gap.
            if (item.description == "") {
                dialogDescription?.visibility = View.GONE
            } else {
                dialogDescription?.text = item.description
            }

            val time = alertDialog.findViewById<TextView>(R.id.item_dialog_time)
            val timePattern =
                DateTimeFormatter.ofPattern(
                    "HH:mm",
                    DEFAULT_LOCALE
                )

            // 24-hour time in the device's zone, so 13:05 UTC shows as 14:05 in a UTC+1 zone.
            time?.text = timePattern.format(item.date.atZone(ZoneId.systemDefault()))

            // Whether completing a todo switches its notification icon off, from default shared preferences
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            // Read once when the dialog opens; defaults to true when never set.
            val completedNotification = sp.getBoolean(context.getString(R.string.key_completed_notification), true)

            val checkBox = alertDialog.findViewById<CheckBox?>(R.id.item_dialog_checkbox)

            // hide checkBox if item is a note
            if (item.type == ItemType.NOTE) {
                // Notes have no completion state, so there is nothing to toggle.
                checkBox?.visibility = View.GONE
            } else {
                // check checkBox if item is a completed todo
                checkBox?.isChecked = item.type == ItemType.COMPLETED_TODO

                // Attached after isChecked is set above, so opening the dialog does not trigger an
                // update.
                checkBox?.setOnCheckedChangeListener { _, b ->
                    // update item's type
                    item.type = if (b) {
                        ItemType.COMPLETED_TODO
                    } else {
                        ItemType.TODO
                    }

                    // handling notification while checking or unchecking the todo
                    if (completedNotification) {
                        // Mirrors ItemViewModel.update, which sets the notification to OFF under
                        // the same setting. Unchecking leaves the off icon, matching the
                        // notification, which stays OFF.
                        if (b) {
                            icon?.setImageResource(R.drawable.ic_baseline_notifications_off_24)
                        }
                    }
                    // Passing b as setCompleted lets the view model turn the notification off only
                    // when completing.
                    itemViewModel.update(item, context, b)
                    setBackgroundColor(item, alertDialog, context)
                }
            }

            // The positive button is Edit, the neutral one Delete and the negative one Cancel. The
            // two paddings are in pixels and push Edit and Delete apart.
            val editButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)

            editButton.setPadding(0, 0, 40, 0)

            editButton.setTextColor(
                LayoutUtils.getColorFromAttr(
                    R.attr.gridButtonColor,
                    context
                )
            )

            // Gets 40 pixels of left padding, mirroring Edit's right padding.
            val deleteButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL)

            deleteButton.setPadding(40, 0, 0, 0)

            deleteButton.setTextColor(
                LayoutUtils.getColorFromAttr(
                    R.attr.gridButtonColor,
                    context
                )
            )

            // Gets the same gridButtonColor as Edit and Delete.
            val cancelButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            cancelButton.setTextColor(
                LayoutUtils.getColorFromAttr(
                    R.attr.gridButtonColor,
                    context
                )
            )
        }

        private fun setBackgroundColor(
            item: Item,
            alertDialog: AlertDialog,
            context: Context
        ) {
            when (item.type) {
                ItemType.NOTE -> {
                    alertDialog.window?.decorView?.background?.setTint(
                        LayoutUtils.getColorFromAttr(R.attr.noteColor, context)
                    )
                }
                ItemType.COMPLETED_TODO -> {
                    alertDialog.window?.decorView?.background?.setTint(
                        LayoutUtils.getColorFromAttr(R.attr.doneColor, context)
                    )
                }
                else -> {
                    alertDialog.window?.decorView?.background?.setTint(
                        LayoutUtils.getColorFromAttr(R.attr.toDoColor, context)
                    )
                }
            }
        }

        /**
         * Edit opens the edit form for the same item. Delete removes the item and clears the
         * calendar marker for its date; calendarFragment is null in planner mode, so nothing
         * changes there.
         */
        private fun createItemDialogBuilder(
            context: Context,
            item: Item,
            itemViewModel: ItemViewModel,
            view: View,
            calendarFragment: CalendarFragment?,
            inPlanner: Boolean,
            dates: List<Instant>,
            viewPager2: ViewPager2?
        ): AlertDialog.Builder {
            val builder = MaterialAlertDialogBuilder(context)

            builder.setView(R.layout.item_dialog)
                .setPositiveButton("Edit") { _, _ ->
                    showEditAlertDialog(item, context, itemViewModel, view, inPlanner, dates, viewPager2, calendarFragment)
                }.setNeutralButton("Delete") { dialog, _ ->
                    itemViewModel.delete(item, context)
                    // Uses item.date, which the deletion above does not change.
                    calendarFragment?.setDayDeleted(item.date)
                    dialog.cancel()
                }.setNegativeButton("Cancel") { dialog, _ -> dialog.cancel() }

            return builder
        }

        /**
         * Opens a 24-hour picker starting at instant. It vibrates the given view on every change,
         * and its Save writes the choice back to the label and to PREFERENCE_DATE.
         */
        private fun showDatePickerDialog(
            context: Context,
            instant: Instant?,
            view: View,
            textView: TextView
        ) {
            val alertDialog = createDatePickerDialogBuilder(context, instant, textView).create()

            alertDialog.window?.decorView?.setBackgroundResource(R.drawable.popup_background)

            alertDialog.show()

            val dialogSingle =
                alertDialog.findViewById<SingleDateAndTimePicker?>(R.id.dialog_single_day_picker)

            dialogSingle?.setIsAmPm(false)

            // DEFAULT_LOCALE sets the picker's language for day and month names.
            dialogSingle?.setCustomLocale(DEFAULT_LOCALE)

            // Date.from converts the Instant to the java.util.Date the picker takes.
            dialogSingle?.setDefaultDate(Date.from(instant))

            // view is used here only as the source of the haptic feedback.
            dialogSingle?.addOnDateChangedListener { _, _ ->
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            }

        }

        /**
         * instant is captured so saveDatePickerDialog can fall back to it when the picker yields
         * no date.
         */
        private fun createDatePickerDialogBuilder(
            context: Context,
            instant: Instant?,
            textView: TextView
        ): AlertDialog.Builder {
            val builder = AlertDialog.Builder(context)

            builder.setView(R.layout.date_picker_dialog).setTitle("Set the time of the event")
                .setPositiveButton("Save") { dialog, _ ->
                    saveDatePickerDialog(dialog as AlertDialog, instant, textView, context)
                }.setNegativeButton("Cancel") { dialog, _ -> dialog.cancel() }

            return builder
        }

        /**
         * Stores the picked date where the open form will read it on its own Save. A cancelled
         * picker leaves both the label and the preference unchanged.
         */
        private fun saveDatePickerDialog(
            dialog: AlertDialog,
            instant: Instant?,
            textView: TextView,
            context: Context
        ) {

            val single =
                dialog.findViewById<SingleDateAndTimePicker?>(R.id.dialog_single_day_picker)

            val pickerDate = single?.date?.toInstant()

            // The picker's date wins, then instant, then the current time. A picker at 18:30
            // overrides an instant of 09:00.
            val date = pickerDate ?: (instant ?: Instant.now())

            textView.text = PlannerDateUtils.formatDateForDialog(date)

            val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
            // This write is the only link between the picker and the form's save handler.
            sharedPref.edit().putString(PREFERENCE_DATE, date.toString()).apply()

        }

    }
}
