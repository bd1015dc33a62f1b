/*
 * Lists the courses of one category in a pull-to-refresh list and opens a course's detail screen
 * on tap. The type read from the intent picks one of three adapters and a layout manager. The same
 * type then decides which courses are fetched, which adapter shows the results and which adapter a
 * tapped position is read from, so the three when branches must stay in step. Each refresh asks
 * the view model for that type's courses. The coursesApi observer then ends the refresh and
 * replaces the chosen adapter's whole list, or shows the error and closes the screen.
 */
package com.lanrolin.business.ui.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.baselib.ext.value
import com.app.baselib.utils.showToast
import com.app.baselib.v.BaseActivity
import com.app.baselib.weight.refresh.RefreshRecyclerView
import com.lanrolin.business.R
import com.lanrolin.business.ui.course.vm.CoursesVM
import com.lanrolin.business.ui.home.FreeCoursesAdapter
import com.lanrolin.business.ui.home.LiveCoursesAdapter
import com.lanrolin.business.ui.home.RecommendCoursesAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class CoursesActivity : BaseActivity(), RefreshRecyclerView.OnRefreshListener, OnItemClickListener {

    private val vm: CoursesVM by viewModels()
    private var type = 0
    private var recommendAdapter = RecommendCoursesAdapter()
    private var freeCoursesAdapter = FreeCoursesAdapter()
    private var liveCoursesAdapter = LiveCoursesAdapter()

    override fun getLayoutResId(): Int = R.layout.activity_courses

    override fun initView(savedInstanceState: Bundle?) {
        // Any value other than FREE or LIVE, including the default 0 and RECOMMEND, uses the
        // recommend adapter.
        type = intent.getIntExtra(TYPE, 0)
        when (type) {
            FREE -> {
                findViewById<RefreshRecyclerView>(R.id.refreshView).init(
                    freeCoursesAdapter, this, null, this, true
                )
                // Free courses show in a two-column grid, and the other types show in a single
                // column.
                findViewById<RefreshRecyclerView>(R.id.refreshView)
                    .setLayoutManager(GridLayoutManager(this, 2))
            }

            LIVE -> {
                findViewById<RefreshRecyclerView>(R.id.refreshView).init(
                    liveCoursesAdapter, this, null, this, true
                )
                findViewById<RefreshRecyclerView>(R.id.refreshView)
                    .setLayoutManager(LinearLayoutManager(this))
            }

            else -> {
                findViewById<RefreshRecyclerView>(R.id.refreshView).init(
                    recommendAdapter, this, null, this, true
                )
                findViewById<RefreshRecyclerView>(R.id.refreshView)
                    .setLayoutManager(LinearLayoutManager(this))
            }
        }
    }

    override fun getImmersionBarResColor(): Int = R.color.white


    override fun initObservers() {
        vm.coursesApi.observer(this, {
            // Ends the refresh state; the fetched courses go straight into the adapter below
            // rather than through this call.
            findViewById<RefreshRecyclerView>(R.id.refreshView).finish(ArrayList())
            when (type) {
                FREE -> {
                    // setNewInstance replaces the list instead of appending, so each refresh shows
                    // only the latest result.
                    freeCoursesAdapter.setNewInstance(it.toMutableList())
                }

                LIVE -> {
                    liveCoursesAdapter.setNewInstance(it.toMutableList())
                }

                else -> {
                    recommendAdapter.setNewInstance(it.toMutableList())
                }
            }
        }, {
            // The error message is shown only when it is non-null, but the screen closes either
            // way.
            it?.showToast()
            finish()
        })
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * The page number is not used, so each refresh fetches the type's full list again.
     */
    override fun onRefresh(page: Int) {
        vm.fetchCoursesByType(type)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes the adapter chosen in initView for the same type, so this branch
        // must match the one there.
        val model = when (type) {
            FREE -> {
                freeCoursesAdapter.getItem(position)
            }

            LIVE -> {
                liveCoursesAdapter.getItem(position)
            }

            else -> {
                recommendAdapter.getItem(position)
            }
        }
        CourseDetailActivity.start(this, model.id.value())
    }

    companion object {

        private const val TYPE = "courseType"
        const val FREE = 1
        const val LIVE = 2
        const val RECOMMEND = 3
        /**
         * With a null context the intent is still built, but nothing is started.
         */
        fun start(context: Context?, type: Int) {
            val intent = Intent(context, CoursesActivity::class.java)
            intent.putExtra(TYPE, type)
            context?.startActivity(intent)
        }
    }

}
