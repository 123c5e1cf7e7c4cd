/*
 * Holds the contact dialog's state. The list is made of (type, payload) pairs, and a payload that
 * is not a ContactItemVO is shown as a heading row. It also holds two selections, which the dialog
 * observes and clears after handling. getContactIconRes may return null, which the adapter treats
 * as a type without an icon.
 */
package com.quatabex.melodiafm.ui.dialogs.contactdetail

import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.entity.ContactData
import com.dorroria.shared.entity.ContactItemVO
import com.quatabex.melodiafm.ui.dialogs.contactdetail.ContactDetailDialog.Companion.ContactTypeEnum

/**
 * The contact dialog's list and the item or detail picked.
 */
interface ContactDetailPresenter {
    fun selectItem(data: ContactItemVO)
    fun getSelectedItem(): MutableLiveData<ContactItemVO?>
    fun clearSelectedItem()
    fun loadContacts(data: ContactData?)
    fun selectContactDetail(type: ContactTypeEnum, contactDetail: String)
    fun getContacts(): MutableLiveData<ArrayList<Pair<ContactTypeEnum, Any?>>>
    fun getSelectedContactDetail(): MutableLiveData<Pair<ContactTypeEnum, String>?>
    fun clearSelectedContactDetail()
    fun getContactIconRes(type: ContactTypeEnum): Int?
}
