/*
 * Supplies a two-page ViewPager2 in which page 0 is a new AllImagesFragment and any other position
 * is a new RecentImageFragment, each built through its newInstance factory.
 */
package com.darsh.multipleimageselect.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.darsh.multipleimageselect.fragment.AllImagesFragment
import com.darsh.multipleimageselect.fragment.RecentImageFragment

class MainPagerAdapter(activity: FragmentActivity): FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            AllImagesFragment.newInstance()
        } else {
            RecentImageFragment.newInstance()
        }
    }
}
