/*
 * Adapts TextWatcher to a single validate hook. After each edit it reads the field's current text,
 * not the Editable it is given.
 */
package com.jalviro.daily.ui.browser

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/**
 * Calls validate with the field's whole text after every change.
 */
abstract class TextValidator(private val textView: TextView) : TextWatcher {

    abstract fun validate(textView: TextView, text: String?)

    override fun afterTextChanged(s: Editable?) {
        // The text passed here is never null.
        validate(textView, textView.text.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
