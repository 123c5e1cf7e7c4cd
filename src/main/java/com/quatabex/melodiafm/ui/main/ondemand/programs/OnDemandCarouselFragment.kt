package com.quatabex.melodiafm.ui.main.ondemand.programs

import androidx.fragment.app.Fragment
import com.dorroria.shared.entity.PropertyVO
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One on-demand category: its carousel and programme list (the on-demand job).
 */
class OnDemandCarouselFragment : Fragment() {
    val viewModel: OnDemandProgramsPresenter by viewModel<OnDemandProgramsPresenterImpl>()
    val presenter: OnDemandProgramsPresenter get() = viewModel
    var property: PropertyVO? = null
}
