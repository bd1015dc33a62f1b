package com.app.baselib.weight.statuslayout

import com.app.baselib.R
import com.kingja.loadsir.callback.Callback

/** The page state shown by layout_status_loading. */
class LoadingCallback : Callback() {
    /**
     * Shown by BaseFragment.showLoadingLayout until another state or success replaces it.
     */
    override fun onCreateView(): Int = R.layout.layout_status_loading
}
