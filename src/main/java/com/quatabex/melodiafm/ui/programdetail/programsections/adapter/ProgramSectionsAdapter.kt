/*
 * Shows a program's sections as a RecyclerView list, one row per section with its title and
 * description, and sends row taps to the presenter's section selection. The caller assigns
 * sections and program directly. Both framework onBindViewHolder overloads funnel into one typed
 * bind method. Rows are filled only once program is non-null, so while it is null, holders are
 * left without content.
 */
package com.quatabex.melodiafm.ui.programdetail.programsections.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorroria.shared.entity.ProgramSectionVO
import com.dorroria.shared.entity.ProgramVO
import com.dorroria.shared.extension.setClickAction
import com.quatabex.melodiafm.databinding.ItemProgramSectionsBinding
import com.quatabex.melodiafm.extension.applyItemBackground
import com.quatabex.melodiafm.ui.programdetail.programsections.ProgramSectionsPresenter

class ProgramSectionsAdapter(
    private val presenter: ProgramSectionsPresenter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reassigning this list triggers no change notification from the adapter itself.
     */
    var sections: List<ProgramSectionVO> = emptyList()
    var program: ProgramVO? = null

    override fun getItemCount() = sections.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemProgramSectionsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Each holder keeps the presenter's selection callback, and the section to report is bound
        // later, per row.
        return ProgramSectionsItemViewHolder(binding, presenter::onProgramSectionSelected)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates
        // ProgramSectionsItemViewHolder.
        onBindViewHolder(holder as ProgramSectionsItemViewHolder, position, emptyList())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(holder as ProgramSectionsItemViewHolder, position, payloads as List<Any>)
    }

    fun onBindViewHolder(
        holder: ProgramSectionsItemViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        val section = sections[position]
        // The count is passed to applyItemBackground along with layoutPosition, so the row's place
        // in the whole list is known.
        val numberItems = sections.count()
        holder.run {
            program?.let { program ->
                binding.run {
                    title.text = section.title
                    description.text = section.description
                    programSectionsItemContainerLayout.setClickAction {
                        onProgramSectionSelected(section, program)
                    }
                }
                applyItemBackground(layoutPosition, numberItems)
            }
        }
    }

    /**
     * Holds the row binding and the callback that a tap calls with the section and program
     * captured at bind time.
     */
    class ProgramSectionsItemViewHolder(
        val binding: ItemProgramSectionsBinding,
        val onProgramSectionSelected: (ProgramSectionVO, ProgramVO) -> Unit
    ) : RecyclerView.ViewHolder(binding.root)
}
