package com.quatabex.melodiafm.ui.programdetail.fullprograms

import androidx.fragment.app.Fragment
import com.quatabex.melodiafm.databinding.FragmentFullProgramsBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A programme's full programmes tab (the programme detail job).
 */
class FullProgramsFragment : Fragment() {
    val presenter: FullProgramsPresenter by viewModel<FullProgramsPresenterImpl>()
    var binding: FragmentFullProgramsBinding? = null
}
