package com.quatabex.melodiafm.ui.startup.deeplink.service

/**
 * Resolves an app link (the deep links job).
 */
interface DeeplinkPresenter
