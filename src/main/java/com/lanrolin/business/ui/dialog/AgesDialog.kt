/*
 * Shows a full-width sheet at the bottom of the screen that lists entries loaded through
 * vm.fetchAges in a RecyclerView. Tapping the entry whose key is 1 opens AgeBannerDialog on top.
 * Any other key is sent to vm.applyAges. When applyAgesApi succeeds or fails, the code calls
 * intentWXApp and closes the sheet. When the list fails to load, it calls intentWXApp but leaves
 * the sheet open.
 */
package com.lanrolin.business.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.baselib.utils.showToast
import com.app.baselib.v.BaseDialogFragment
import com.lanrolin.business.R
import com.lanrolin.business.common.WXHelper
import com.lanrolin.business.ui.home.vm.HomeVM

class AgesDialog : BaseDialogFragment() {

    /**
     * The viewModels() delegate scopes this HomeVM instance to the dialog fragment itself, not to
     * its host.
     */
    private val vm: HomeVM by viewModels()
    private val adapter = AgesAdapter()

    override fun getLayoutId(): Int {
        return R.layout.dialog_ages
    }

    override fun setWindow(window: Window) {
        setWindowParam(
            window,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM,
            0.5f,
            0,
            true,
        )
    }

    override fun registerEventBus(): Boolean {
        return false
    }

    override fun init(savedInstanceState: Bundle?) {

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@AgesDialog.adapter
        }

        adapter.setOnItemClickListener { _, view, position ->
            adapter.getItem(position).apply {
                // Key 1 only shows the banner and leaves this dialog open. For example, key 3
                // calls vm.applyAges(3).
                if (key.toInt() == 1) {
                    AgeBannerDialog().show(parentFragmentManager, AgeBannerDialog::class.java.simpleName)
                } else vm.applyAges(key.toInt())
            }
        }

        // The observers are registered before vm.fetchAges() runs at the end of init.
        vm.agesApi.observer(this@AgesDialog, {
            adapter.setNewInstance(it)
        }, { intentWXApp() })

        vm.applyAgesApi.observer(this@AgesDialog, {
            intentWXApp()
            dismiss()
        }, {
            // The message may be null. The safe call then skips the toast, but the dialog still
            // hands off to intentWXApp and closes.
            it?.showToast()
            intentWXApp()
            dismiss()
        })

        vm.fetchAges()
    }

    private fun intentWXApp() {
        WXHelper.intentWXLitterApp()
    }
}
