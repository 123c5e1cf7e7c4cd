/*
 * Declares a mapper contract with no methods to implement.
 */
package com.dorroria.ondaceroradio.usecase.mapper

interface RatingEventMapper {}
