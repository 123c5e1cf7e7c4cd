package com.devbrackets.android.exomedia.ui.widget

import android.content.Context
import android.widget.RelativeLayout

/**
 * The controls shown over an [EMVideoView].
 */
abstract class VideoControls(context: Context) : RelativeLayout(context)
