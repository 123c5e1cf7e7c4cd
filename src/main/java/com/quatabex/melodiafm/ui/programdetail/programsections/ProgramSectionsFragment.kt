/*
 * A programme's sections tab. The presenter loads the sections from the detail url, and each
 * emission rebinds the whole list. A picked section comes back through selectedSection and opens
 * SectionDetailActivity with the programme's and the section's "self" links. The binding is held
 * only from onCreateView to onDestroyView.
 */
package com.quatabex.melodiafm.ui.programdetail.programsections

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dorroria.shared.entity.ProgramVO
import com.quatabex.melodiafm.databinding.FragmentProgramSectionsBinding
import com.quatabex.melodiafm.ui.programdetail.programsections.adapter.ProgramSectionsAdapter
import com.quatabex.melodiafm.ui.sectiondetail.SectionDetailActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A programme's sections tab (the programme detail job): a tap on a section opens its detail.
 */
class ProgramSectionsFragment : Fragment() {
    val presenter: ProgramSectionsPresenter by viewModel<ProgramSectionsPresenterImpl>()
    private var binding: FragmentProgramSectionsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentProgramSectionsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val program = arguments?.getParcelable<ProgramVO>("ARG_PROGRAM")
        // The adapter gets the presenter for picks and the programme they are reported with.
        val adapter = ProgramSectionsAdapter(presenter).also { it.program = program }
        binding?.run {
            sectionsList.adapter = adapter
            // Scrolling is followed on the nested scroll view, not on the list.
            nestedScroll.setOnScrollChangeListener(NestedScrollListener(this@ProgramSectionsFragment))
        }

        presenter.sections.observe(viewLifecycleOwner) { sections ->
            adapter.sections = sections
            adapter.notifyDataSetChanged()
        }
        // Each new value of selectedSection starts the detail activity once.
        presenter.selectedSection.observe(viewLifecycleOwner) { section ->
            // The detail loads the programme and then the section from their own urls.
            startActivity(Intent(requireContext(), SectionDetailActivity::class.java).apply {
                // With no programme or no "self" link, the extra is null.
                putExtra("ARG_PROGRAM_URL", program?.links?.firstOrNull { it.type == "self" }?.url)
                putExtra("ARG_PROGRAM_SECTION_ID", section.links.firstOrNull { it.type == "self" }?.url)
            })
        }

        // forceReload is false on every view creation.
        arguments?.getString("ARG_PROGRAM_DETAIL_URL")?.let { presenter.loadProgramSections(it, false) }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
