package com.dorroria.ondaceroradio.usecase.extension

/**
 * Created where an Rx chain is assembled, so its stack trace records that call site; an error of
 * the chain is rethrown together with it in a CompositeException.
 */
class RxSharperException : Exception("Rx chain assembled here")
