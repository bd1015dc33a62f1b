/*
 * Tests MainActivity's three pages against the server: the home page's banner, course rows and
 * activity button, the rank page ordered by reads, the dashboard menus, and the error layout both
 * data pages fall back to. ctl builds the activity without setting it up, so each test chooses
 * when setup runs, for instance after logging in or taking the server down. page clicks a bottom
 * tab and waits until the matching fragment has a view. Expected values are read from server.data,
 * and opened checks the class of the next started activity and returns one of its extras.
 */
package com.lanrolin.business

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.lanrolin.business.cache.AppStat
import com.lanrolin.business.cache.SharedPrefsHelper
import com.lanrolin.business.ui.MainActivity
import com.lanrolin.business.ui.WebViewActivity
import com.lanrolin.business.ui.course.CourseDetailActivity
import com.lanrolin.business.ui.course.CoursesActivity
import com.lanrolin.business.ui.dashboard.*
import com.lanrolin.business.ui.dialog.AgesDialog
import com.lanrolin.business.ui.home.*
import com.stx.xhb.androidx.XBanner
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric

/** MainActivity's Home, Rank and Dashboard pages against the server stand-in. */
class HomeTest : AppTest() {
    /**
     * Lazy, so a test can change server or login state before calling setup, and can later pause
     * and resume the same controller.
     */
    private val ctl by lazy { Robolectric.buildActivity(MainActivity::class.java) }
    private val main get() = ctl.get()
    private val courses get() = server.data["courses"].asJsonArray.map { it.asJsonObject }
    private val act get() = server.data["courseActivity"].asJsonObject

    private inline fun <reified F : Fragment> page(i: Int): F {
        // Index 0, 1 and 2 picks the home, rank and dashboard tab.
        main.findViewById<View>(listOf(R.id.radioHome, R.id.radioRank, R.id.radioDash)[i]).performClick()
        waitFor { main.supportFragmentManager.fragments.any { it is F && it.view != null } }
        return main.supportFragmentManager.fragments.filterIsInstance<F>().single()
    }
    private fun <V : View> Fragment.v(id: Int) = requireView().findViewById<V>(id)
    private fun Fragment.rv(id: Int) = v<RecyclerView>(id)
    /**
     * A failed load adds the error text as the root's second child; a loaded page has only one
     * child, so this returns null.
     */
    private fun Fragment.error() = ((requireView() as ViewGroup).getChildAt(1) as? TextView)?.text?.toString()
    /**
     * started pops the intent, so each call sees only the next activity started.
     */
    private fun opened(cls: Class<*>, key: String) = started(main)!!.also { assertEquals(cls.name, it.component!!.className) }.extras!![key]
    private fun home(): HomeFragment {
        ctl.setup()
        // Waits for the free course row, so the index request has finished before any assertion.
        return page<HomeFragment>(0).also { h -> waitFor { h.rv(R.id.freeRy).adapter!!.itemCount > 0 } }
    }

    @Test
    fun homeShowsIndexAndOpensCourses() {
        val h = home()
        // The banner shows one child per banner entry on the server.
        assertEquals(server.data["banner"].asJsonArray.size(), h.v<XBanner>(R.id.bannerView).childCount)
        // Types 1, 2 and 3 fill the free, live and recommend rows, in that order.
        assertEquals((1..3).map { t -> courses.count { it["type"].asInt == t } },
            listOf(R.id.freeRy, R.id.liveRy, R.id.recommendRy).map { h.rv(it).adapter!!.itemCount })
        assertEquals(act["adDesc"].asString, h.v<TextView>(R.id.tvAddWechatAction).text)
        assertTrue(h.v<View>(R.id.ivADIcon).getTag(R.id.glide_tag).toString().contains(act["adImageIcon"].asString))
        // The first activity main starts after loading is a WebViewActivity for adcourse's
        // ageWebUrl.
        assertEquals(server.data["adcourse"].asJsonObject["ageWebUrl"].asString, opened(WebViewActivity::class.java, "url"))
        assertEquals(3, AppStat.homepage!!.banner!!.size)
        // The homepage is kept both in memory and in shared preferences.
        assertEquals(AppStat.homepage, SharedPrefsHelper.getHomepage())
        listOf(R.id.tvShowFreeCourses, R.id.tvShowLiveCourses, R.id.tvShowRecommendCourses).forEachIndexed { i, id ->
            h.v<View>(id).performClick()
            assertEquals(i + 1, opened(CoursesActivity::class.java, "courseType"))
        }
        h.v<XBanner>(R.id.bannerView).getChildAt(1).performClick()
        assertEquals(server.data["banner"].asJsonArray[1].asJsonObject["id"].asString, opened(CourseDetailActivity::class.java, "courseId"))
        h.rv(R.id.recommendRy).getChildAt(0).performClick()
        assertEquals(courses.first { it["type"].asInt == 3 }["id"].asString, opened(CourseDetailActivity::class.java, "courseId"))
        h.v<View>(R.id.tvAddWechatAction).performClick()
        assertEquals(act["adCourseId"].asString, opened(CourseDetailActivity::class.java, "courseId"))
    }

    @Test
    fun activityButtonBranchesAndAgePageOnce() {
        val h = home()
        // Drops the age page started on first load; the final check expects no second one.
        started(main)
        val orig = act
        try {
            // Each case sets a web URL alone, a course id alone, or neither, and the when below
            // checks the matching outcome.
            for ((web, id) in listOf(server.baseUrl() + "web/act.html" to "", "" to "302", "" to "")) {
                server.data.add("courseActivity", orig.deepCopy().apply {
                    addProperty("adWebUrl", web); addProperty("adCourseId", id); addProperty("adDesc", "go$web$id")
                })
                // Pausing and resuming reloads the home data, picking up the replaced
                // courseActivity entry.
                ctl.pause().resume()
                waitFor { h.v<TextView>(R.id.tvAddWechatAction).text == "go$web$id" }
                h.v<View>(R.id.tvAddWechatAction).performClick()
                idle()
                when {
                    web != "" -> assertEquals(web, opened(WebViewActivity::class.java, "url"))
                    id != "" -> assertEquals(id, opened(CourseDetailActivity::class.java, "courseId"))
                    else -> assertTrue(main.supportFragmentManager.findFragmentByTag("ages") is AgesDialog)
                }
            }
            assertNull(started(main))
        } finally {
            // server.data is shared across tests, so the original entry is put back even on
            // failure.
            server.data.add("courseActivity", orig)
        }
    }

    @Test
    fun homeAndRankErrorLayoutsReload() {
        server.down = true
        ctl.setup()
        val h = page<HomeFragment>(0)
        waitFor { h.error() == "加载失败，点击重试" }
        val r = page<RankFragment>(1)
        waitFor { r.error() == "加载失败，点击重试" }
        // Tapping each error view reloads that page once the server is back up.
        server.down = false
        (r.requireView() as ViewGroup).getChildAt(1).performClick()
        // Rank lists every course on the server.
        waitFor { r.rv(R.id.rootLayout).adapter!!.itemCount == courses.size }
        (h.requireView() as ViewGroup).getChildAt(1).performClick()
        waitFor { h.rv(R.id.liveRy).adapter!!.itemCount == 3 }
        // After reloading, each root holds only its content, so the error view has been removed.
        assertEquals(listOf(1, 1), listOf(h, r).map { (it.requireView() as ViewGroup).childCount })
    }

    @Test
    fun rankOrdersByReadsAndOpensDetail() {
        ctl.setup()
        val r = page<RankFragment>(1)
        // Expected order is by readcount, highest first; sortedByDescending is stable, so ties
        // keep server order.
        val ids = courses.sortedByDescending { it["readcount"].asLong }.map { it["id"].asString }
        val rv = r.rv(R.id.rootLayout)
        waitFor { rv.adapter!!.itemCount == ids.size }
        assertEquals(ids, (rv.adapter as RecommendCoursesAdapter).data.map { it.id })
        rv.getChildAt(0).performClick()
        assertEquals(ids[0], opened(CourseDetailActivity::class.java, "courseId"))
    }

    @Test
    fun dashboardShowsUserAndOpensMenus() {
        // The dashboard shows the logged-in phone as the user name, so login comes before setup.
        loginUser("13700020011")
        ctl.setup()
        val d = page<DashboardFragment>(2)
        assertEquals("13700020011", d.v<TextView>(R.id.tvUserName).text)
        // Each menu click opens its own screen; started pops each intent, so the check sees only
        // that click's.
        mapOf(R.id.tvMenu1 to CollectActivity::class.java, R.id.tvMenu2 to MineCoursesActivity::class.java,
            R.id.tvMenu4 to AboutAppActivity::class.java, R.id.tvMenu5 to SettingsActivity::class.java).forEach { (id, cls) ->
            d.v<View>(id).performClick()
            assertEquals(cls.name, started(main)!!.component!!.className)
        }
    }
}
