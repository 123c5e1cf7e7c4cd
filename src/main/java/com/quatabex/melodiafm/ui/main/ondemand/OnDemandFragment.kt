/*
 * Shows the on-demand categories as ViewPager pages, with one tab per page, built when the
 * presenter's root categories arrive. onDemandLoadAll(false) is called only after the observer is
 * attached. A requested category, taken from the ARG_NAVIGATION_TYPE argument or passed to
 * setNavigationType, is kept in navigationType. It is applied as soon as the pager has its
 * adapter, so a request made before the categories load still takes effect.
 */
package com.quatabex.melodiafm.ui.main.ondemand

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dorroria.shared.entity.OnDemandTabTypeEnum
import com.google.android.material.tabs.TabLayoutMediator
import com.quatabex.melodiafm.databinding.FragmentOnDemandBinding
import com.quatabex.melodiafm.ui.main.ondemand.adapter.OnDemandViewPagerAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The on-demand tab: one page per category (the on-demand job).
 */
class OnDemandFragment : Fragment() {
    private val presenter: OnDemandPresenter by viewModel<OnDemandPresenterImpl>()
    private var binding: FragmentOnDemandBinding? = null

    var navigationType: OnDemandTabTypeEnum? = null
        private set

    /**
     * Shows the category page of [type], when the categories are there.
     */
    fun setNavigationType(type: OnDemandTabTypeEnum?) {
        navigationType = type
        // The enum's ordinal is used as the page index, so the pages must follow the enum's order.
        // Before the view exists, the type is only stored.
        type?.let { binding?.viewPager?.setCurrentItem(it.ordinal, false) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        navigationType = arguments?.getSerializable("ARG_NAVIGATION_TYPE") as? OnDemandTabTypeEnum
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentOnDemandBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.showRootOnDemandCategories().observe(viewLifecycleOwner) { root ->
            binding?.let {
                it.viewPager.adapter = OnDemandViewPagerAdapter(this).apply { properties = root.tabs }
                // Each tab's title is the id of the category at the same position.
                TabLayoutMediator(it.tabLayout, it.viewPager) { tab, position -> tab.text = root.tabs[position].id }.attach()
                setNavigationType(navigationType)
            }
        }
        presenter.onDemandLoadAll(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulled after super, so no destroyed views stay referenced; setNavigationType then only
        // stores the type.
        binding = null
    }
}
