/*
 * Stand-in for the push SDK's error (com.oblazo.android), which no registry here serves.
 */
package com.oblazo.android.commons.models

class ErrorModel(val errorCode: Int, val errorMessage: String?)
