/*
 * Fills the dashboard with the name from AppStat.user and gives five menu TextViews click handlers
 * that start an activity or call WXHelper. initView reaches views through view!!, so it throws
 * unless it runs after the fragment's view exists.
 */
package com.lanrolin.business.ui.home

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.app.baselib.ext.value
import com.app.baselib.v.BaseFragment
import com.lanrolin.business.R
import com.lanrolin.business.cache.AppStat
import com.lanrolin.business.common.WXHelper
import com.lanrolin.business.ui.dashboard.AboutAppActivity
import com.lanrolin.business.ui.dashboard.CollectActivity
import com.lanrolin.business.ui.dashboard.MineCoursesActivity
import com.lanrolin.business.ui.dashboard.SettingsActivity

class DashboardFragment : BaseFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_dashboard
    }

    override fun initView(savedInstanceState: Bundle?) {
        val user = AppStat.user
        // The safe call skips the name if tvUserName is absent from the layout, and a null user
        // still passes null through value.
        view!!.findViewById<TextView?>(R.id.tvUserName)?.text = value(user?.username)

        // The menu lookups are not null-safe, so tvMenu1, 2, 4, 5 and 6 must all exist in the
        // layout.
        view!!.findViewById<TextView>(R.id.tvMenu1).setOnClickListener {
            startActivity(Intent(activity,CollectActivity::class.java))
        }
        view!!.findViewById<TextView>(R.id.tvMenu2).setOnClickListener {
            startActivity(Intent(activity,MineCoursesActivity::class.java))
        }
        view!!.findViewById<TextView>(R.id.tvMenu5).setOnClickListener {
            startActivity(Intent(activity,SettingsActivity::class.java))
        }
        view!!.findViewById<TextView>(R.id.tvMenu4).setOnClickListener {
            startActivity(Intent(activity,AboutAppActivity::class.java))
        }
        view!!.findViewById<TextView>(R.id.tvMenu6).setOnClickListener {
            WXHelper.intentWXLitterApp()
        }
    }
}
