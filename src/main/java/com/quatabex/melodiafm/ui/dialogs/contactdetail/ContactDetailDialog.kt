package com.quatabex.melodiafm.ui.dialogs.contactdetail

import androidx.fragment.app.DialogFragment

/**
 * The contact dialog of a programme (the programme detail job).
 */
class ContactDetailDialog : DialogFragment() {
    companion object {
        enum class ContactTypeEnum {
            PHONE, WHATSAPP, EMAIL, FACEBOOK, INSTAGRAM, TIKTOK, TWITTER, YOUTUBE, TWITCH
        }
    }
}
