package com.quatabex.melodiafm.ui.customview.common

import android.content.Context

/**
 * The divider line across the whole width, with the start inset only when asked for.
 */
class MelodiaFmNoPaddingDividerItemDecoration(context: Context, addStartInset: Boolean) :
    MelodiaFmDividerItemDecoration(context, addStartInset, false)
