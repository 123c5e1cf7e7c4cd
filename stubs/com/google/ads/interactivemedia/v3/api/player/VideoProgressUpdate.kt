/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3, not served): ads are plain here.
 * The content position and duration that an ad request is given, in milliseconds.
 */
package com.google.ads.interactivemedia.v3.api.player

class VideoProgressUpdate(val currentTimeMs: Long, val durationMs: Long)
