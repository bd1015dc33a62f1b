/*
 * Drives the course list screens against the server's shared course data: CoursesActivity filtered
 * by its courseType extra, CollectActivity for a user's collected courses and MineCoursesActivity
 * for bought ones. Expected ids are read straight from server.data, so the assertions follow
 * whatever the server holds. The list and tap helpers reach through RefreshRecyclerView to its
 * RecyclerView and BaseQuickAdapter. Tests that need a user log in first, then change server state
 * through the screen's own CoursesVM before forcing a refresh.
 */
package com.lanrolin.business

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.app.baselib.weight.refresh.RefreshRecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lanrolin.business.model.CourseModel
import com.lanrolin.business.ui.course.CourseDetailActivity
import com.lanrolin.business.ui.course.CoursesActivity
import com.lanrolin.business.ui.course.vm.CoursesVM
import com.lanrolin.business.ui.dashboard.CollectActivity
import com.lanrolin.business.ui.dashboard.MineCoursesActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** CoursesActivity by type, CollectActivity and MineCoursesActivity against the server stand-in. */
class CourseListsTest : AppTest() {
    /**
     * A getter, not a cached value, so each call sees server.data as it stands now, including rows
     * a test adds or removes.
     */
    private val courses get() = server.data["courses"].asJsonArray
    /**
     * Expected ids of type t in server order; the tests compare whole lists, so order matters as
     * well as content.
     */
    private fun ofType(t: Int) = courses.map { it.asJsonObject }.filter { it["type"].asInt == t }.map { it["id"].asString }
    private fun courses(t: Int) = launch<CoursesActivity>(Intent(app, CoursesActivity::class.java).putExtra("courseType", t))
    private fun Activity.list() = findViewById<RefreshRecyclerView>(R.id.refreshView).recyclerView
    private fun RecyclerView.ids() = (adapter as BaseQuickAdapter<*, *>).data.map { (it as CourseModel).id }
    /**
     * Clicks the visible child at the given index and returns the courseId extra of the intent it
     * started; fails if nothing was started or the intent targets another screen.
     */
    private fun Activity.tap(row: Int): Any? {
        list().getChildAt(row).performClick()
        return started(this)!!.also { assertEquals(CourseDetailActivity::class.java.name, it.component!!.className) }.extras!!["courseId"]
    }

    @Test
    fun courseTypesLoadRefreshAndOpenDetail() {
        // Types 1 and 2 only check the first load, each in a separate activity.
        for (t in 1..2) courses(t).list().let { rv -> waitFor { rv.adapter!!.itemCount > 0 }; assertEquals(ofType(t), rv.ids()) }
        val a = courses(3)
        waitFor { a.list().adapter!!.itemCount > 0 }
        assertEquals(ofType(3)[1], a.tap(1))
        // The copy keeps course 6's type under the new id 399, so it joins the type-3 list only if
        // that row is type 3, which the wait for 4 rows below relies on.
        val extra = courses[6].deepCopy().asJsonObject.apply { addProperty("id", "399") }
        courses.add(extra)
        try {
            (a.findViewById<RefreshRecyclerView>(R.id.refreshView).getChildAt(0) as SmartRefreshLayout).autoRefresh()
            // Advances the main looper clock by a second so delayed work posted by autoRefresh
            // runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            waitFor { a.list().adapter!!.itemCount == 4 }
            assertEquals(ofType(3), a.list().ids())
        } finally {
            // server.data is shared by every test in the run, so the added row is removed even
            // when an assertion fails.
            courses.remove(extra)
        }
    }

    @Test
    fun courseListFailureToastsAndCloses() {
        // With the server down the screen toasts an error containing the HTTP status and finishes
        // itself.
        server.down = true
        val down = courses(1)
        waitFor { down.isFinishing }
        assertTrue(toast()!!.contains("503"))
        server.down = false
        // Type 9 has no courses on the server, so the screen toasts the server's message and
        // closes.
        val unknown = courses(9)
        waitFor { unknown.isFinishing }
        assertEquals("课程类型不存在", toast())
    }

    @Test
    fun collectedCoursesListed() {
        loginUser("13700020012")
        val a = launch<CollectActivity>()
        val vm = ViewModelProvider(a)[CoursesVM::class.java]
        var done = 0
        // Counts successful collect answers so each request is awaited before the next one is
        // sent; errors are ignored.
        vm.collectApi.observer(a, { done++ }, {})
        listOf("102", "201").forEachIndexed { i, id -> vm.collect(1, id); waitFor { done == i + 1 } }
        // Reloads from page 1 so the collects made after launch appear.
        a.onRefresh(1)
        waitFor { a.list().adapter!!.itemCount == 2 }
        assertEquals(listOf("102", "201"), a.list().ids())
        assertEquals("201", a.tap(1))
    }

    @Test
    fun boughtCoursesListOnlyPaid() {
        loginUser("13700020013")
        val a = launch<MineCoursesActivity>()
        val vm = ViewModelProvider(a)[CoursesVM::class.java]
        var mine: List<CourseModel>? = null
        val orders = mutableListOf<String>()
        vm.mineCoursesApi.observer(a, { mine = it }, {})
        // Each created order's prepay id is the key server.markPaid takes.
        vm.orderApi.observer(a, { orders += it.prepayid!! }, {})
        waitFor { mine != null }
        assertEquals(0, a.list().adapter!!.itemCount)
        listOf("101", "202", "303").forEachIndexed { i, id -> vm.createOrder(id); waitFor { orders.size == i + 1 } }
        // Only the first and third orders are paid, so the bought list should hold 101 and 303 and
        // leave out 202.
        assertTrue(server.markPaid(orders[0]) && server.markPaid(orders[2]))
        a.onRefresh(1)
        waitFor { a.list().adapter!!.itemCount == 2 }
        assertEquals(listOf("101", "303"), a.list().ids())
        assertEquals("303", a.tap(1))
    }
}
