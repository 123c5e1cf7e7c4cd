/*
 * Stand-in for Didomi's events (see Didomi.kt): the notice shown, the notice hidden, the consent
 * changed.
 */
package io.didomi.sdk.events

open class EventListener {
    open fun showNotice(event: ShowNoticeEvent) {}
    open fun hideNotice(event: HideNoticeEvent) {}
    open fun consentChanged(event: ConsentChangedEvent) {}
}

class ShowNoticeEvent

class HideNoticeEvent

class ConsentChangedEvent
