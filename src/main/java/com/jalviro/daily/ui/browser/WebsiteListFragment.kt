/*
 * Shows the saved websites in a list and lets the user remove them by swiping or add them through
 * a dialog. onCreateView loads the list from shared preferences with WEBSITES_PREFERENCES_KEY,
 * wraps it in a WebsiteAdapter, and initRecyclerView attaches the adapter and the swipe handler.
 * The add button opens a dialog whose Save button is enabled only while BrowserUtils.validUrl
 * accepts the input. Save and the keyboard Done action both go through saveDialog, which hands the
 * URL to the adapter.
 */
package com.jalviro.daily.ui.browser

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalviro.daily.R
import com.jalviro.daily.preferences.SharedPreferencesUtils

/**
 * Preference key under which the website list is loaded.
 */
const val WEBSITES_PREFERENCES_KEY = "websites_preferences"

class WebsiteListFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var websiteAdapter: WebsiteAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_website_list, container, false)

        recyclerView = view.findViewById(R.id.recyclerView)

        val addItemBtn: FloatingActionButton = view.findViewById(R.id.addItemBtn)
        addItemBtn.setOnClickListener {
            showAlertDialog()
        }

        val list = SharedPreferencesUtils.loadMutableListOfRichLinkModels(requireContext(), WEBSITES_PREFERENCES_KEY)
        // The adapter must exist before initRecyclerView runs, because that method attaches it to
        // the list.
        websiteAdapter = WebsiteAdapter(list, requireContext())

        initRecyclerView()

        return view
    }

    private fun initRecyclerView() {
        recyclerView.adapter = websiteAdapter

        val swipeHandler = object : SwipeToDeleteCallback(requireContext()) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val adapter = recyclerView.adapter as WebsiteAdapter
                // bindingAdapterPosition is the swiped row's index in the adapter, and removing
                // that item is left to the adapter.
                adapter.removeAt(viewHolder.bindingAdapterPosition)
            }
        }
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    private fun paste(textViewInputWebsiteUrl: TextView?) {
        val clipboardManager =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // Only the first clip item is read. A missing clipboard, clip or text gives "", which
        // leaves the field unchanged.
        val clipboardText = clipboardManager?.primaryClip?.getItemAt(0)?.text ?: "" // Paste latest
        if (clipboardText != "") {
            // The field is cleared first so that it ends up holding only the pasted text, and the
            // change triggers the URL validator.
            textViewInputWebsiteUrl?.setText("")
            textViewInputWebsiteUrl?.append(clipboardText)
        }
    }

    private fun showAlertDialog() {
        val websiteInputAlertDialog = createWebsiteAlertDialogBuilder().create()

        // Show keyboard when dialog opens
        websiteInputAlertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        websiteInputAlertDialog.window?.decorView?.setBackgroundResource(R.drawable.popup_background)

        // Android dismisses an AlertDialog after any builder button is clicked. Replacing the
        // neutral button's listener once the dialog is shown keeps it open while pasting.
        websiteInputAlertDialog.setOnShowListener {
            websiteInputAlertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener {
                paste(websiteInputAlertDialog.findViewById(R.id.inputWebsiteUrl))
            }
        }
        // The buttons and the inflated input field can only be looked up once the dialog is shown,
        // so the code below comes after show().
        websiteInputAlertDialog.show()

        val inputWebsiteUrl: TextView? = websiteInputAlertDialog.findViewById(R.id.inputWebsiteUrl)
        val websiteInputAlertDialogPositiveButton =
            websiteInputAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE)

        // Disable button if no input
        websiteInputAlertDialogPositiveButton.isEnabled = false

        // Check if valid input
        inputWebsiteUrl?.addTextChangedListener(object : TextValidator(inputWebsiteUrl) {
            override fun validate(textView: TextView, text: String?) {
                // For example, any text that validUrl rejects leaves Save disabled, and a null
                // text also keeps it off.
                websiteInputAlertDialogPositiveButton.isEnabled = text != null && BrowserUtils.validUrl(text)
            }
        })

        // Call action when clicking enter on keyboard
        inputWebsiteUrl?.setOnEditorActionListener { _, actionId, _ ->
            var handled = false
            // An invalid URL on Done shows a toast and keeps the dialog open. The action is still
            // reported as handled, so the keyboard's default Done behaviour is skipped.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (BrowserUtils.validUrl(inputWebsiteUrl.text.toString()))
                    saveDialog(websiteInputAlertDialog)
                else {
                    val toast =
                        Toast.makeText(context, "Please enter a valid URL", Toast.LENGTH_SHORT)
                    toast.show()
                }
                handled = true
            }
            handled
        }
    }

    private fun saveDialog(websiteInputAlertDialog: AlertDialog) {
        // The dialog is dismissed before the URL is read from its input field.
        websiteInputAlertDialog.dismiss()

        val inputWebsiteUrl: TextView? = websiteInputAlertDialog.findViewById(R.id.inputWebsiteUrl)
        val websiteUrl = inputWebsiteUrl?.text.toString()

        // The adapter also receives the RecyclerView and the activity along with the URL.
        websiteAdapter.addItem(websiteUrl, recyclerView, requireActivity())
    }

    /**
     * The neutral button has an empty label, so only the paste icon is shown. Its empty listener
     * is replaced in showAlertDialog.
     */
    private fun createWebsiteAlertDialogBuilder(): AlertDialog.Builder {
        val alertDialogBuilder = AlertDialog.Builder(requireContext())
        alertDialogBuilder
            .setTitle("Website to be added")
            .setView(R.layout.website_input_dialog)
            .setPositiveButton("Save") { dialog, _ ->
                saveDialog(dialog as AlertDialog)
            }
            .setNeutralButton("") { _, _ ->
            }
            .setNeutralButtonIcon(ContextCompat.getDrawable(requireContext(), R.drawable.paste))
            .setNegativeButton(
                "Cancel"
            ) { dialog, _ ->
                dialog.cancel()
            }
        return alertDialogBuilder
    }
}
