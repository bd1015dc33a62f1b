package com.lanrolin.business.ui

import com.lanrolin.business.AppTest
import com.lanrolin.business.ui.course.CoursesActivity
import com.app.baselib.weight.refresh.RefreshRecyclerView
import com.lanrolin.business.R
import org.junit.Assert.assertEquals
import org.junit.Test

class SmokeTest : AppTest() {
    @Test
    fun coursesLoad() {
        loginUser("13900000001")
        server.hashCode()
        val a = launch<CoursesActivity>(android.content.Intent(app, CoursesActivity::class.java).putExtra("courseType", 2))
        val rv = a.findViewById<RefreshRecyclerView>(R.id.refreshView).recyclerView
        waitFor { (rv.adapter?.itemCount ?: 0) > 0 }
        println("items " + rv.adapter?.itemCount)
    }
    @Test
    fun coursesLoad2() {
        val a = launch<CoursesActivity>(android.content.Intent(app, CoursesActivity::class.java).putExtra("courseType", 1))
        val rv = a.findViewById<RefreshRecyclerView>(R.id.refreshView).recyclerView
        waitFor { (rv.adapter?.itemCount ?: 0) > 0 }
    }
}
