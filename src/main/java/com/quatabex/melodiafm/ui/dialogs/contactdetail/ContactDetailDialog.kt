/*
 * Lists a programme's contacts from the activity-scoped presenter and reacts to two one-shot
 * selections that the presenter publishes. A picked contact detail becomes an intent to dial, open
 * WhatsApp, write an email or view a link. A picked item is copied to the clipboard, and a toast
 * confirms it. Both selection observers clear the value in the presenter before acting, so when
 * they see it again it is null and nothing is repeated.
 */
package com.quatabex.melodiafm.ui.dialogs.contactdetail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.DialogContactDetailBinding
import com.quatabex.melodiafm.ui.dialogs.contactdetail.adapter.ContactAdapter
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * The contact dialog of a programme (the programme detail job): the contacts that the programme
 * detail's presenter loaded. A tap calls, writes or opens the contact; a long press copies it.
 */
class ContactDetailDialog : DialogFragment() {
    companion object {
        /**
         * ContactAdapter uses ordinal as the index into R.array.contact_types, so the order here
         * must match that array.
         */
        enum class ContactTypeEnum {
            PHONE, WHATSAPP, EMAIL, FACEBOOK, INSTAGRAM, TIKTOK, TWITTER, YOUTUBE, TWITCH
        }
    }

    private val presenter: ContactDetailPresenter by activityViewModel<ContactDetailPresenterImpl>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogContactDetailBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = DialogContactDetailBinding.bind(view)
        // Without the ARG_PROGRAM_NAME argument, only the contact label and the separator show.
        binding.programName.text = getString(R.string.contact) + " · " + arguments?.getString("ARG_PROGRAM_NAME").orEmpty()
        val adapter = ContactAdapter(presenter)
        binding.contactList.adapter = adapter

        presenter.getContacts().observe(viewLifecycleOwner) { contacts ->
            adapter.contacts = contacts
            // The whole list is rebound on every emission, as no diff is computed.
            adapter.notifyDataSetChanged()
        }
        presenter.getSelectedContactDetail().observe(viewLifecycleOwner) { selected ->
            selected ?: return@observe
            presenter.clearSelectedContactDetail()
            val (type, detail) = selected
            val intent = when (type) {
                // Only digits and '+' are kept, e.g. "+1 (555) 010-99" becomes tel:+155501099.
                ContactTypeEnum.PHONE -> Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detail.filter { it.isDigit() || it == '+' }))
                // Only digits are kept here, so a leading '+' is dropped too.
                ContactTypeEnum.WHATSAPP -> Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + detail.filter { it.isDigit() }))
                ContactTypeEnum.EMAIL -> Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$detail"))
                else -> Intent(Intent.ACTION_VIEW, Uri.parse(detail))
            }
            // If no installed app can handle the intent, startActivity throws.
            startActivity(intent)
        }
        presenter.getSelectedItem().observe(viewLifecycleOwner) { item ->
            item ?: return@observe
            presenter.clearSelectedItem()
            // If the clipboard service is null, nothing is copied, but the toast below still
            // shows.
            requireContext().getSystemService(ClipboardManager::class.java)
                ?.setPrimaryClip(ClipData.newPlainText(item.title, item.description))
            Toast.makeText(requireContext(), R.string.contact_copied, Toast.LENGTH_SHORT).show()
        }
    }
}
