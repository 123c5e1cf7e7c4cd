package com.dorroria.ondaceroradio.data.repository

/**
 * Handler for the list of all rating events; it never returns normally.
 */
private class AllRatingEventsHandler : Function1<List<*>, Nothing> {
    /**
     * Throws NullPointerException for every list, empty ones included.
     */
    override fun invoke(events: List<*>): Nothing = throw NullPointerException()
}
