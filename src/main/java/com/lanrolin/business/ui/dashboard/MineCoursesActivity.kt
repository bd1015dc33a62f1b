/*
 * Lists the courses belonging to the user, with the same screen, adapter and flow as the collect
 * list. It reuses the activity_collect layout, so refreshView refers to the same view. Refreshes
 * call fetchMineCourses, and the results come back through mineCoursesApi. The activity serves as
 * both the refresh listener and the item-click listener. A tap opens CourseDetailActivity with the
 * tapped course's id.
 */
package com.lanrolin.business.ui.dashboard

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.app.baselib.ext.value
import com.app.baselib.v.BaseActivity
import com.app.baselib.weight.refresh.RefreshRecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.lanrolin.business.R
import com.lanrolin.business.ui.course.CourseDetailActivity
import com.lanrolin.business.ui.course.vm.CoursesVM
import com.lanrolin.business.ui.home.RecommendCoursesAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.activity_collect.*

class MineCoursesActivity  : BaseActivity(), RefreshRecyclerView.OnRefreshListener, OnItemClickListener {
    private var recommendAdapter = RecommendCoursesAdapter()
    private val vm by viewModels<CoursesVM>()

    override fun getLayoutResId() = R.layout.activity_collect

    override fun initView(savedInstanceState: Bundle?) {
        refreshView.init(recommendAdapter, this, null, this, true)
    }

    override fun getImmersionBarResColor(): Int {
        return R.color.white
    }

    override fun initObservers() {
        // Same flow as the collect list: a failed fetch keeps the old list and toasts its message.
        vm.mineCoursesApi.observer(this, {
            refreshView.finish(it)
            // Each successful result replaces the whole adapter list, so refreshing never
            // accumulates pages.
            recommendAdapter.setNewInstance(it)

        }, {
            refreshView.finish(null)
            ToastUtils.showShort(it)
        })}

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onRefresh(page: Int) {
        // page is unused: fetchMineCourses takes no paging argument, so each refresh reloads the
        // full list.
        vm.fetchMineCourses()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The item is looked up by position in the adapter's current data, which is the list set
        // by the latest successful fetch.
        CourseDetailActivity.start(this, recommendAdapter.getItem(position).id.value())
    }
}
