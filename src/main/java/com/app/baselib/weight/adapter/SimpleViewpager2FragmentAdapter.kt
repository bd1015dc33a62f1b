package com.app.baselib.weight.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** ViewPager2 pages, one for each of the given [fragments], in order. */
class SimpleViewpager2FragmentAdapter(
    activity: FragmentActivity,
    private val fragments: MutableList<Fragment>,
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = fragments.size

    /**
     * position runs from 0 until fragments.size.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]
}
