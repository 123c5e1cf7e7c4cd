package com.quatabex.melodiafm.ui.dialogs.contactdetail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorroria.shared.entity.ContactItemVO
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.ItemContactBinding
import com.quatabex.melodiafm.ui.dialogs.contactdetail.ContactDetailDialog.Companion.ContactTypeEnum
import com.quatabex.melodiafm.ui.dialogs.contactdetail.ContactDetailPresenter

/**
 * The rows of the contact dialog, as ContactDetailPresenter.getContacts() lists them: a header
 * (no payload) with its kind's icon and name, or a contact, whose tap hands its detail to the
 * presenter and whose long press its item.
 */
class ContactAdapter(private val presenter: ContactDetailPresenter) : RecyclerView.Adapter<ContactAdapter.ContactItemViewHolder>() {

    var contacts: List<Pair<ContactTypeEnum, Any?>> = emptyList()

    override fun getItemCount() = contacts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContactItemViewHolder(
        ItemContactBinding.inflate(LayoutInflater.from(parent.context), parent, false).root,
        presenter::selectItem
    )

    override fun onBindViewHolder(holder: ContactItemViewHolder, position: Int) {
        val (type, item) = contacts[position]
        val binding = ItemContactBinding.bind(holder.itemView)
        val typeName = holder.itemView.resources.getStringArray(R.array.contact_types)[type.ordinal]
        val icon = presenter.getContactIconRes(type)
        binding.contactIcon.visibility = if (item == null && icon != null) View.VISIBLE else View.GONE
        icon?.let { binding.contactIcon.setImageResource(it) }
        if (item is ContactItemVO) {
            // Contacts under a header show their value alone; social networks name themselves.
            binding.contactText.text = if (icon != null) item.title else "$typeName: ${item.title}"
            holder.itemView.setOnClickListener { presenter.selectContactDetail(type, item.description.orEmpty()) }
            holder.itemView.setOnLongClickListener(ContactItemLongClickListener(holder, item))
        } else {
            binding.contactText.text = typeName
            holder.itemView.setOnClickListener(null)
            holder.itemView.setOnLongClickListener(null)
        }
    }

    class ContactItemViewHolder(view: View, val onItemLongClick: (ContactItemVO) -> Unit) : RecyclerView.ViewHolder(view)
}
