package com.dorroria.shared.entity

import android.os.Parcelable

/**
 * The contact data of a programme or a station. The app's view object implements it; the contact
 * dialog lists only that implementation.
 */
interface ContactData : Parcelable
