package com.app.baselib.ext

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.app.baselib.BaseApplication

/** [value] dp in pixels, by the app's display metrics. */
fun dp(value: Int): Int =
    (value * BaseApplication.getInstance().resources.displayMetrics.density + 0.5f).toInt()

/** Calls [listener] after each change of the text. */
fun EditText.setOnTextChangeSimpleListener(listener: () -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        // The listener runs only here, once per edit after the text has changed. It gets no text,
        // so it reads the field itself.
        override fun afterTextChanged(s: Editable?) {
            listener()
        }
    })
}
