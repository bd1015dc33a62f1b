/*
 * Loads one course by the id in its start intent and fills the screen from it. initData asks
 * CoursesVM for the detail, and the courseDetailApi observer stores the model in detail and fills
 * the views; the collect button then works from that stored model. A collect tap sends the
 * opposite of the shown state through collectApi, and only that call's success flips the stored
 * value and the label, so a failed call leaves both as they were.
 */
package com.lanrolin.business.ui.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.baselib.ext.load
import com.app.baselib.ext.value
import com.app.baselib.v.BaseActivity
import com.blankj.utilcode.util.ToastUtils
import com.lanrolin.business.R
import com.lanrolin.business.cache.AppStat
import com.lanrolin.business.model.CourseDetailModel
import com.lanrolin.business.ui.course.adapter.CourseCommentAdapter
import com.lanrolin.business.ui.course.vm.CoursesVM
import com.lanrolin.business.ui.dialog.TeacherQRCodeDialog
import com.lanrolin.business.ui.home.RecommendCoursesAdapter

/**
 * Shows one course fetched by id, with its comments and recommended courses, and lets the user
 * collect it, buy it or ask a teacher.
 */
class CourseDetailActivity : BaseActivity() {

    /**
     * Scoped to this activity by viewModels, so it outlives a rotation; both observers read its
     * ApiRequest fields.
     */
    private val vm: CoursesVM by viewModels()
    private val commentAdapter = CourseCommentAdapter()
    private val recommendAdapter = RecommendCoursesAdapter()

    /** Null until the detail arrives; the buttons do nothing before then. */
    private var detail: CourseDetailModel? = null

    override fun getLayoutResId(): Int = R.layout.activity_course_detail

    override fun getImmersionBarResColor(): Int = R.color.white

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.commentRy).apply {
            layoutManager = LinearLayoutManager(this@CourseDetailActivity)
            adapter = commentAdapter
        }
        findViewById<RecyclerView>(R.id.recommendRy).apply {
            layoutManager = LinearLayoutManager(this@CourseDetailActivity)
            adapter = recommendAdapter
        }
        // Opens another detail screen on top of this one; a null id is sent as an empty string.
        recommendAdapter.setOnItemClickListener { _, _, position ->
            start(this, recommendAdapter.getItem(position).id.value())
        }
        findViewById<TextView>(R.id.tvCollect).setOnClickListener {
            // collection 0 means not collected yet: type 1 collects, type 0 takes it back.
            detail?.let { vm.collect(if (it.collection == 0) 1 else 0, it.id) }
        }
        findViewById<TextView>(R.id.tvBuy).setOnClickListener {
            CourseOrderActivity.start(this, detail)
        }
        findViewById<TextView>(R.id.tvConsult).setOnClickListener {
            // The QR-code URL comes from AppStat's cached homepage; with no homepage the dialog
            // gets null.
            TeacherQRCodeDialog(this, AppStat.homepage?.couponQRCodeUrl).show()
        }
    }

    override fun initObservers() {
        // Stored before show runs, so any tap after the views fill sees the model.
        vm.courseDetailApi.observer(this, {
            detail = it
            show(it)
        }, {
            // Without the course there is nothing to show, so the screen closes.
            ToastUtils.showShort(it)
            finish()
        })
        // The server has taken the request sent for the shown state, so the state flips.
        vm.collectApi.observer(this, {
            // Flips in place: 0 becomes 1, and any other value, such as 1 or null, becomes 0.
            detail?.let { model ->
                model.collection = if (model.collection == 0) 1 else 0
                showCollection(model)
            }
        }, {
            ToastUtils.showShort(it)
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing extra sends null to fetchCourseDetail.
        vm.fetchCourseDetail(intent.getStringExtra(COURSE_ID))
    }

    private fun show(model: CourseDetailModel) {
        findViewById<TextView>(R.id.tvDetailTitle).text = model.courseTitle
        findViewById<TextView>(R.id.tvDetailDesc).text = model.courseDesc
        findViewById<TextView>(R.id.tvDetailTag).text = model.courseTag
        findViewById<ImageView>(R.id.ivDetailCover)
            .load(model.courseCoverUrl, R.mipmap.img_placeholder_rectangle)
        // value turns null counts into empty strings, so learnCount 120 with the rest null gives
        // 120 and three empty fields.
        findViewById<TextView>(R.id.tvDetailCounts).text = getString(
            R.string.detail_counts,
            value(model.learnCount), value(model.readCount), value(model.likeCount),
            value(model.courseCount)
        )
        // A null price shows nothing rather than "¥null".
        findViewById<TextView>(R.id.tvDetailPrice).text = model.price?.let { "¥$it" }
        showCollection(model)
        commentAdapter.setNewInstance(model.comment)
        recommendAdapter.setNewInstance(model.recommendCourses)
    }

    /**
     * 0 shows detail_collect; any other value, null included, shows detail_collected.
     */
    private fun showCollection(model: CourseDetailModel) {
        findViewById<TextView>(R.id.tvCollect).setText(
            if (model.collection == 0) R.string.detail_collect else R.string.detail_collected
        )
    }

    companion object {
        /**
         * The extra key written by start and read by initData.
         */
        private const val COURSE_ID = "courseId"

        /**
         * With a null context nothing starts.
         */
        fun start(context: Context?, id: String) {
            context?.startActivity(
                Intent(context, CourseDetailActivity::class.java).putExtra(COURSE_ID, id)
            )
        }
    }
}
