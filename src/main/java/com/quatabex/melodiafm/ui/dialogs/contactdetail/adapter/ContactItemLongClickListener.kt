/*
 * Forwards a long press on a contact row to the holder's onItemLongClick with the bound item, and
 * consumes the event.
 */
package com.quatabex.melodiafm.ui.dialogs.contactdetail.adapter

import android.view.View
import com.dorroria.shared.entity.ContactItemVO

class ContactItemLongClickListener(private val holder: ContactAdapter.ContactItemViewHolder, private val item: ContactItemVO): View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        holder.onItemLongClick.invoke(item)
        return true
    }
}
