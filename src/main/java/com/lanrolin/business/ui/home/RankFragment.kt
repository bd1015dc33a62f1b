/*
 * Shows the ranked course list: rankings are fetched on every resume and on reload, and a result
 * either fills the adapter under the success layout or shows the error layout with a toast.
 * Tapping a row opens that course's detail screen.
 */
package com.lanrolin.business.ui.home

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.baselib.ext.value
import com.app.baselib.v.BaseFragment
import com.blankj.utilcode.util.ToastUtils
import com.lanrolin.business.R
import com.lanrolin.business.ui.course.CourseDetailActivity
import com.lanrolin.business.ui.home.vm.HomeVM

class RankFragment : BaseFragment() {

    private val vm: HomeVM by viewModels()
    private val adapter = RecommendCoursesAdapter()

    override fun getLayoutResId(): Int = R.layout.fragment_rank

    override fun initView(savedInstanceState: Bundle?) {
        // The list is looked up by the rootLayout id, and the safe calls skip setup if the layout
        // has no such view.
        requireView().findViewById<RecyclerView>(R.id.rootLayout)?.layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rootLayout)?.adapter = adapter
        adapter.setOnItemClickListener { _, view, position ->
            CourseDetailActivity.start(context, adapter.getItem(position).id.value())
        }
        showLoadingLayout()
    }

    override fun onResume() {
        super.onResume()
        // Fetching here, not in initView, refreshes the ranking each time the fragment returns to
        // the foreground.
        vm.fetchRank()
    }

    override fun onReload(v: View?) {
        super.onReload(v)
        vm.fetchRank()
    }

    override fun initObservers() {
        vm.rankApi.observer(this, {
            showSuccessLayout()
            // setNewInstance replaces the whole list, so repeated fetches never append duplicates.
            adapter.setNewInstance(it)
        }, {
            showErrorLayout()
            ToastUtils.showShort(it)
        })
    }

    override fun useLoadSir(): Boolean = true
}
