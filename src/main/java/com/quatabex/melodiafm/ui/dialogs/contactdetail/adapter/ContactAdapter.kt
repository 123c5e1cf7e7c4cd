package com.quatabex.melodiafm.ui.dialogs.contactdetail.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorroria.shared.entity.ContactItemVO

/**
 * The rows of the contact dialog (the programme detail job).
 */
class ContactAdapter {
    class ContactItemViewHolder(view: View, val onItemLongClick: (ContactItemVO) -> Unit) : RecyclerView.ViewHolder(view)
}
