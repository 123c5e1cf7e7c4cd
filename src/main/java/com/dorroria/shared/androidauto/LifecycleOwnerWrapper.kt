package com.dorroria.shared.androidauto

import androidx.lifecycle.LifecycleOwner

/**
 * A lifecycle owner of its own for observers that live as long as [owner] but must be told apart
 * from the owner's other observers.
 */
class LifecycleOwnerWrapper(private val owner: LifecycleOwner) : LifecycleOwner by owner
