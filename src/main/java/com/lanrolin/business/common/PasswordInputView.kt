/*
 * A horizontal row that discards any XML children, inflates the password layout, and wires a clear
 * button, a show/hide eye toggle and a focus-dependent bottom border around the password field.
 * Callers register a text callback through setTextChangedListener, which also shows the clear icon
 * only while there is text, and read the value with text(). setTextChangedListener, setHint and
 * text() find their children by id, so they need onFinishInflate to have inflated the layout
 * first.
 */
package com.lanrolin.business.common

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.app.baselib.ext.setOnTextChangeSimpleListener
import com.lanrolin.business.R

class PasswordInputView : LinearLayout {

    fun setTextChangedListener(textChanged: (String) -> Unit) {
        findViewById<EditText>(R.id.editPassword).setOnTextChangeSimpleListener {

            val text = findViewById<EditText>(R.id.editPassword).text.toString()

            // Runs on every edit, so the icon is hidden again after ivClear empties the field.
            findViewById<ImageView>(R.id.ivClear).visibility = if (text.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }

            textChanged(text)
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
        attrs,
        defStyleAttr)


    override fun onFinishInflate() {
        super.onFinishInflate()

        // Drops children declared in XML so only the inflated password layout remains.
        removeAllViews()
        LayoutInflater.from(context).inflate(R.layout.view_login_password, this)
        orientation = HORIZONTAL

        gravity = Gravity.CENTER_VERTICAL

        val editPassword = findViewById<EditText>(R.id.editPassword)
        // Starts masked, which matches the eye toggle's unselected branch below.
        editPassword.transformationMethod = PasswordTransformationMethod.getInstance()

        background = ContextCompat.getDrawable(context, R.drawable.layer_blue_bottom_login)

        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            findViewById<EditText>(R.id.editPassword).setText("")
        }

        // The focused field gets the default drawable, and an unfocused one gets the same drawable
        // that was set at inflation.
        findViewById<EditText>(R.id.editPassword).setOnFocusChangeListener { _, hasFocus ->
            background = ContextCompat.getDrawable(context, if (hasFocus) {
                R.drawable.layer_blue_bottom_login_default
            } else {
                R.drawable.layer_blue_bottom_login
            })
        }

        findViewById<ImageView>(R.id.ivEyesToggle).setOnClickListener {

            with(findViewById<ImageView>(R.id.ivEyesToggle)) {
                // isSelected tracks visibility: selected shows plain text via
                // HideReturnsTransformationMethod, and unselected masks it again.
                if (!isSelected) {
                    isSelected = true
                    this@PasswordInputView.findViewById<EditText>(R.id.editPassword).transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    isSelected = false
                    this@PasswordInputView.findViewById<EditText>(R.id.editPassword).transformationMethod = PasswordTransformationMethod.getInstance()

                }
            }

        }

    }

    fun setHint(hint: String) {
        findViewById<EditText>(R.id.editPassword).hint = hint
    }

    fun text(): String {
        return findViewById<EditText>(R.id.editPassword).text.toString()
    }

}
