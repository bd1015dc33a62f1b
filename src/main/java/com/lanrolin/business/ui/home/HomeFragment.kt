/*
 * Builds the home screen: a banner plus free, live and recommended course lists, where items and
 * banner slides open a course detail page and the "show more" labels open the course list for one
 * category. HomeVM supplies the data: fetchHomepage runs on every resume and on reload, and the
 * success callback in initObservers fills the banner and the three adapters, wires the action
 * label from courseActivity, may open an ad web page once per fragment instance, and hands the
 * result to AppStat. The loading layout shown in initView stays until that callback replaces it
 * with the success or error layout.
 */
package com.lanrolin.business.ui.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.baselib.ext.load
import com.app.baselib.ext.value
import com.app.baselib.v.BaseActivity
import com.app.baselib.v.BaseFragment
import com.blankj.utilcode.util.ToastUtils
import com.lanrolin.business.R
import com.lanrolin.business.cache.AppStat
import com.lanrolin.business.common.WXHelper
import com.lanrolin.business.model.HomepageBannerModel
import com.lanrolin.business.ui.WebViewActivity
import com.lanrolin.business.ui.course.CourseDetailActivity
import com.lanrolin.business.ui.course.CoursesActivity
import com.lanrolin.business.ui.home.vm.HomeVM
import kotlinx.android.synthetic.main.fragment_homepage.*

class HomeFragment: BaseFragment() {

    // Scoped to this fragment, so the homeApi observer and every fetchHomepage call share one
    // instance.
    private val vm: HomeVM by viewModels()

    // The three adapters live as long as the fragment and get a fresh list on each homepage
    // result.
    val freeCoursesAdapter = FreeCoursesAdapter()
    val liveCoursesAdapter = LiveCoursesAdapter()
    val recommendCoursesAdapter = RecommendCoursesAdapter()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_homepage
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Each banner item is cast to HomepageBannerModel, so the banner data must hold only that
        // type or the cast throws.
        bannerView?.loadImage { _, o, view, _ ->
            val imageBean = o as HomepageBannerModel
            (view as ImageView).load(imageBean.url, R.mipmap.img_placeholder_rectangle)
        }
        // Free courses use a two-column grid; the other two lists are single-column.
        freeRy?.layoutManager = GridLayoutManager(activity, 2)
        freeRy?.adapter = freeCoursesAdapter
        freeCoursesAdapter.setOnItemClickListener { _, _, position ->
            CourseDetailActivity.start(context, freeCoursesAdapter.getItem(position).id.value())
        }

        liveRy?.layoutManager = LinearLayoutManager(activity)
        liveRy?.adapter = liveCoursesAdapter
        liveCoursesAdapter.setOnItemClickListener { _, _, position ->
            CourseDetailActivity.start(context, liveCoursesAdapter.getItem(position).id.value())
        }

        recommendRy?.layoutManager = LinearLayoutManager(activity)
        recommendRy?.adapter = recommendCoursesAdapter
        recommendCoursesAdapter.setOnItemClickListener { _, _, position ->
            CourseDetailActivity.start(context, recommendCoursesAdapter.getItem(position).id.value())
        }

        bindClicks()
        // The observer's success or error callback replaces this layout.
        showLoadingLayout()
    }

    private fun bindClicks() {
        bannerView?.setOnItemClickListener { _, o, _, _ ->
            val imageBean = o as HomepageBannerModel
            CourseDetailActivity.start(context, imageBean.id.value())
        }
        tvShowFreeCourses?.setOnClickListener {
            CoursesActivity.start(context, CoursesActivity.FREE)
        }
        tvShowLiveCourses?.setOnClickListener {
            CoursesActivity.start(context, CoursesActivity.LIVE)
        }
        tvShowRecommendCourses?.setOnClickListener {
            CoursesActivity.start(context, CoursesActivity.RECOMMEND)
        }
    }

    // Retrying from the error layout fetches again, and the result comes back through the same
    // homeApi observer.
    override fun onReload(v: View?) {
        super.onReload(v)
        vm.fetchHomepage()
    }

    fun addTeacherWechat() {
        // The safe cast passes null when the host activity is not a BaseActivity.
        WXHelper.intentWXLitterApp(this.activity as? BaseActivity)
    }

    // Because fetchHomepage runs on every resume, this flag keeps the adcourse page from reopening
    // after the first result.
    var isFirstIn = true

    override fun initObservers() {
        vm.homeApi.observer(this, {
            showSuccessLayout()
            
            val banner = it.banner
            val freeCourses = it.freeCourses
            val liveCourses = it.liveCourses
            val recommendCourses = it.recommendCourses
            val courseActivity = it.courseActivity
            val adcourse = it.adcourse

            when {
                courseActivity != null -> {
                    //有活动
                    val adWebUrl = courseActivity.adWebUrl
                    when {
                        // Example: a null adWebUrl with an empty adCourseId falls back to
                        // contacting the teacher, while an empty adWebUrl with adCourseId "12"
                        // takes the activity branch.
                        adWebUrl.isNullOrEmpty() && courseActivity.adCourseId.isNullOrEmpty() -> {
                            //跳联系老师
                            tvAddWechatAction?.setOnClickListener {
                                addTeacherWechat()
                            }
                        }
                        else -> {
                            //跳活动
                            tvAddWechatAction.setOnClickListener {
                                when {
                                    // When both are set, the web URL wins over the course id; the
                                    // else branch is reached only with a non-empty adCourseId.
                                    courseActivity.adWebUrl.isNullOrEmpty().not() -> {
                                        WebViewActivity.intent(requireActivity(), courseActivity.adWebUrl)
                                    }
                                    else -> {
                                        CourseDetailActivity.start(requireActivity(), "${courseActivity.adCourseId}")
                                    }
                                }
                            }
                        }
                    }
                    // The icon and text change only when an activity exists; otherwise they keep
                    // their earlier values.
                    ivADIcon.load(courseActivity.adImageIcon, R.mipmap.ic_launcher)
                    tvAddWechatAction.text = courseActivity.adDesc
                }
                else -> {
                    //没有活动，跳联系老师
                    tvAddWechatAction?.setOnClickListener {
                        addTeacherWechat()
                    }
                }
            }
            // The page opens only for a non-empty ageWebUrl on the first result, and the true flag
            // is passed to the web activity.
            if (!adcourse?.ageWebUrl.isNullOrEmpty() && isFirstIn) {
                isFirstIn = false
                WebViewActivity.intent(requireContext(), adcourse?.ageWebUrl.value(), true)
            }

            // The result must carry a banner list, since !! throws on null.
            bannerView?.setData(banner!!, null)
            // setNewInstance swaps in each list as a whole rather than appending.
            freeCoursesAdapter.setNewInstance(freeCourses)
            liveCoursesAdapter.setNewInstance(liveCourses)
            recommendCoursesAdapter.setNewInstance(recommendCourses)

            // AppStat receives the full result after the views are filled.
            AppStat.loadHomepage(it)

        }, {
            // On failure, the error layout offers reload via onReload, and the message is shown as
            // a toast.
            showErrorLayout()
            ToastUtils.showShort(it)
        })
    }

    override fun onResume() {
        super.onResume()
        vm.fetchHomepage()
        // Autoplay runs only between onResume and onPause.
        bannerView?.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        bannerView?.stopAutoPlay()
    }

    // Returning true turns on the loading, success and error layouts used by the show calls.
    override fun useLoadSir(): Boolean {
        return true
    }

}
