package com.quatabex.melodiafm.ui.programdetail.programnotedaudios

import androidx.fragment.app.Fragment
import com.quatabex.melodiafm.databinding.FragmentProgramNotedAudiosBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A programme's audio cuts tab (the programme detail job).
 */
class ProgramNotedAudiosFragment : Fragment() {
    val presenter: ProgramNotedAudiosPresenter by viewModel<ProgramNotedAudiosPresenterImpl>()
    var binding: FragmentProgramNotedAudiosBinding? = null
}
