package com.app.baselib.utils

import com.blankj.utilcode.util.ToastUtils

/** Shows [text] in a short toast. */
fun showToast(text: CharSequence?) {
    ToastUtils.showShort(text)
}

/** Shows this string in a short toast. */
fun String.showToast() {
    // Same as showToast(this), written as a call on the string.
    ToastUtils.showShort(this)
}
