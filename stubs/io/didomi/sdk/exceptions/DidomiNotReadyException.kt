/*
 * Stand-in for Didomi's error when it is used before it is ready (see Didomi.kt).
 */
package io.didomi.sdk.exceptions

class DidomiNotReadyException : Exception("Didomi SDK is not ready")
