/*
 * Main screen showing three fragment pages in a ViewPager2 with swiping turned off, so pages
 * change only through the bottom navigation bar. The activity is the bar's listener, and the bar's
 * checked position becomes the pager's current item without animation. Leaving with back needs two
 * presses.
 */
package com.lanrolin.business.ui

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.app.baselib.utils.CommonUtil
import com.app.baselib.utils.showToast
import com.app.baselib.v.BaseActivity
import com.app.baselib.weight.adapter.SimpleViewpager2FragmentAdapter
import com.lanrolin.business.R
import com.lanrolin.business.common.BottomNavBarView
import com.lanrolin.business.ui.home.DashboardFragment
import com.lanrolin.business.ui.home.HomeFragment
import com.lanrolin.business.ui.home.RankFragment

open class MainActivity : BaseActivity(), BottomNavBarView.OnBottomBarChange {
    override fun getLayoutResId(): Int = R.layout.activity_main

    override fun getImmersionBarResColor(): Int = R.color.white

    private lateinit var pagerAdapter: SimpleViewpager2FragmentAdapter
    override fun initObservers() {

    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView(savedInstanceState: Bundle?) {
        // List order sets the page indices (0 Home, 1 Rank, 2 Dashboard), and bar positions must
        // follow the same order.
        pagerAdapter = SimpleViewpager2FragmentAdapter(
            this, mutableListOf<Fragment>(
                HomeFragment(),
                RankFragment(),
                DashboardFragment()
            )
        )
        findViewById<ViewPager2>(R.id.viewpager)?.adapter = pagerAdapter
        findViewById<ViewPager2>(R.id.viewpager)?.isUserInputEnabled = false

        // The listener is attached before changeSelected(0), so if the bar reports that selection,
        // the pager is already set up to show page 0.
        findViewById<BottomNavBarView>(R.id.bottomBar)?.setOnBottomBarListener(this)
        findViewById<BottomNavBarView>(R.id.bottomBar)?.changeSelected(0)
    }

    override fun onBottomBarCheckedChange(position: Int) {
        // Passing false skips the scroll animation. The position is used as given and is not
        // range-checked here.
        findViewById<ViewPager2>(R.id.viewpager)?.setCurrentItem(position, false)
    }


    override fun onBackPressed() {
        // Exits only when the helper reports a repeated press. Otherwise a toast asks for one more
        // press.
        if (CommonUtil.checkDuplicateBackPress()) {
            super.onBackPressed()
        } else {
            showToast("再按一次退出")
        }
    }

}
