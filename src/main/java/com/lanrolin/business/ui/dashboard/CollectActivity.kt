/*
 * Lists the user's collected courses in a pull-to-refresh list backed by CoursesVM. Every refresh
 * calls fetchCollect, and the result comes back through collectListApi. On success the refresh
 * ends and the adapter's data is replaced; on failure the refresh ends with null and the error
 * message is toasted. Tapping an item opens CourseDetailActivity for that course.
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

class CollectActivity: BaseActivity(), RefreshRecyclerView.OnRefreshListener, OnItemClickListener {
    private var recommendAdapter = RecommendCoursesAdapter()
    private val vm by viewModels<CoursesVM>()

    override fun getLayoutResId() = R.layout.activity_collect

    override fun initView(savedInstanceState: Bundle?) {
        // This activity is both the refresh listener and the item-click listener, so refreshView
        // drives onRefresh and onItemClick below.
        refreshView.init(recommendAdapter, this, null, this, true)
    }

    override fun getImmersionBarResColor(): Int {
        return R.color.white
    }

    override fun initObservers() {
        vm.collectListApi.observer(this, {
            refreshView.finish(it)
            // setNewInstance replaces the adapter's list rather than appending, so the screen
            // always shows only the latest fetch.
            recommendAdapter.setNewInstance(it)

        }, {
            refreshView.finish(null)
            ToastUtils.showShort(it)
        })}

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onRefresh(page: Int) {
        // The page argument is ignored because fetchCollect takes none, so every refresh requests
        // the whole list again.
        vm.fetchCollect()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes the adapter's current list, and value() turns the item's id into the
        // argument CourseDetailActivity.start takes.
        CourseDetailActivity.start(this, recommendAdapter.getItem(position).id.value())
    }
}
