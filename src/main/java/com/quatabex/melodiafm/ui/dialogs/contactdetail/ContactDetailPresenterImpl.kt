/*
 * Turns a contact record into a flat list for the contact dialog and holds the dialog's selection
 * state, all as LiveData written with setValue, so calls must come from the main thread.
 * loadContacts casts the input to ContactDataVO and builds one list: phone, WhatsApp and email
 * groups each led by a header entry, then social network entries whose URLs buildContactItems
 * shortens into labels. The select methods set the selected item and contact detail, and the clear
 * methods reset them to null.
 */
package com.quatabex.melodiafm.ui.dialogs.contactdetail

import androidx.lifecycle.MutableLiveData
import com.dorroria.shared.entity.ContactData
import com.dorroria.shared.entity.ContactItemVO
import com.dorroria.shared.ui.BasePresenter
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.entity.ContactDataVO
import com.quatabex.melodiafm.ui.dialogs.contactdetail.ContactDetailDialog.Companion.ContactTypeEnum

class ContactDetailPresenterImpl: BasePresenter(), ContactDetailPresenter {

    /**
     * Entries whose second value is null are group headers, and the others carry a ContactItemVO.
     * For example, two phones and no WhatsApp give (PHONE, null), (PHONE, a), (PHONE, b).
     */
    private val contacts: MutableLiveData<ArrayList<Pair<ContactTypeEnum, Any?>>> = MutableLiveData()

    private val selectedContactDetail: MutableLiveData<Pair<ContactTypeEnum, String>?> = MutableLiveData()

    private val selectedItem: MutableLiveData<ContactItemVO?> = MutableLiveData()

    override fun selectItem(data: ContactItemVO) {
        selectedItem.setValue(data)
    }

    override fun getSelectedItem() = selectedItem

    override fun clearSelectedItem() {
        selectedItem.setValue(null)
    }

    override fun loadContacts(data: ContactData?) {
        // A null input or any other ContactData subtype leaves contacts untouched, so observers
        // keep the previous list.
        val contactDataVO : ContactDataVO? = data as? ContactDataVO
        contactDataVO?.let {
            contacts.setValue(ArrayList<Pair<ContactTypeEnum, Any?>>().apply {
                // A group's header is added only when the group has entries, so an empty group
                // leaves nothing in the list.
                if (contactDataVO.phones.isNotEmpty()) {
                    add(Pair(ContactTypeEnum.PHONE, null))
                    addAll(buildContactItems(ContactTypeEnum.PHONE, contactDataVO.phones))
                }
                if (contactDataVO.whatsapp.isNotEmpty()) {
                    add(Pair(ContactTypeEnum.WHATSAPP, null))
                    addAll(buildContactItems(ContactTypeEnum.WHATSAPP, contactDataVO.whatsapp))
                }
                if (contactDataVO.emails.isNotEmpty()) {
                    add(Pair(ContactTypeEnum.EMAIL, null))
                    addAll(buildContactItems(ContactTypeEnum.EMAIL, contactDataVO.emails))
                }
                // Social networks get no header entry, and an empty list adds nothing.
                addAll(buildContactItems(ContactTypeEnum.FACEBOOK, contactDataVO.facebook))
                addAll(buildContactItems(ContactTypeEnum.INSTAGRAM, contactDataVO.instagram))
                addAll(buildContactItems(ContactTypeEnum.TIKTOK, contactDataVO.tiktok))
                addAll(buildContactItems(ContactTypeEnum.TWITTER, contactDataVO.twitter))
                addAll(buildContactItems(ContactTypeEnum.YOUTUBE, contactDataVO.youtube))
                addAll(buildContactItems(ContactTypeEnum.TWITCH, contactDataVO.twitch))
            })
        }
    }

    private fun buildContactItems(cte: ContactTypeEnum, list: List<ContactItemVO>) = ArrayList<Pair<ContactTypeEnum, ContactItemVO>>().apply {
        list.forEach { item ->
            var label = item.description.orEmpty().replace("http://", "https://")

            // Social network URLs are reduced to the part after the network's prefix
            if ((cte == ContactTypeEnum.FACEBOOK || cte == ContactTypeEnum.INSTAGRAM || cte == ContactTypeEnum.TWITTER) && (label.startsWith("https://") || label.startsWith("http://"))) {
                if (!label.contains("page")) {
                    // The localized host is rewritten first so that the shared prefix, and the
                    // length cut off below, match.
                    if (cte == ContactTypeEnum.FACEBOOK && label.startsWith("https://es-es.facebook.com/")) {
                        label = label.replace("https://es-es.facebook.com/", "https://www.facebook.com/")
                    }
                    val prefix = when (cte) {
                        ContactTypeEnum.FACEBOOK -> "https://www.facebook.com/"
                        ContactTypeEnum.INSTAGRAM -> "https://www.instagram.com/"
                        else -> if (label.startsWith("https://twitter.com/")) {
                            "https://twitter.com/"
                        } else {
                            "https://www.twitter.com/"
                        }
                    }
                    label = label.substring(prefix.length)
                    label = label.removeSuffix("/")
                    // The slash is removed before the question mark, each at most once, so
                    // "melodia?/" ends as "melodia".
                    label = label.removeSuffix("?")
                }
            }

            // A null description gives an empty label, while the original null description is kept
            // beside it.
            add(Pair(cte, ContactItemVO(label, item.description)))
        }
    }

    override fun selectContactDetail(type: ContactTypeEnum, contactDetail: String) {
        selectedContactDetail.setValue(Pair(type, contactDetail))
    }

    override fun getContacts() = contacts

    override fun getSelectedContactDetail() = selectedContactDetail

    override fun clearSelectedContactDetail() {
        selectedContactDetail.setValue(null)
    }

    /**
     * Social network types return null, so callers get no drawable for them.
     */
    override fun getContactIconRes(type: ContactTypeEnum): Int? {
        return when (type) {
            ContactTypeEnum.EMAIL -> R.drawable.ic_contact_email
            ContactTypeEnum.PHONE -> R.drawable.ic_contact_phone
            ContactTypeEnum.WHATSAPP -> R.drawable.ic_contact_whatsapp
            else -> null
        }
    }

    companion object
}
