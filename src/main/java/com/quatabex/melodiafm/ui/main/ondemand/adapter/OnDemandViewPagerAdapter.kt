/*
 * Supplies a ViewPager2 with one OnDemandCarouselFragment page per PropertyVO, handing each page
 * its property and the programs tab type through fragment arguments.
 */
package com.quatabex.melodiafm.ui.main.ondemand.adapter

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.dorroria.shared.entity.OnDemandTabTypeEnum
import com.dorroria.shared.entity.PropertyVO
import com.quatabex.melodiafm.ui.main.ondemand.programs.OnDemandCarouselFragment

@SuppressLint
class OnDemandViewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    /**
     * Must be assigned before the pager queries the adapter; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var properties : List<PropertyVO>
    override fun getItemCount(): Int {
        return properties.size
    }

    override fun createFragment(position: Int): Fragment {
        // Each page is a programs carousel for the property at this position
        val fragment = OnDemandCarouselFragment()
        // Putting data in arguments lets the fragment get it back when it is recreated from saved
        // state.
        val bundle = Bundle()
        bundle.putSerializable("ARG_AUDIO_TYPE", OnDemandTabTypeEnum.TYPE_PROGRAMS)
        bundle.putParcelable("ARG_PROPERTY", properties[position])
        fragment.arguments = bundle
        return fragment
    }

}
