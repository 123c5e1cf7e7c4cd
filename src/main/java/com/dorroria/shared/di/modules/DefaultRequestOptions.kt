package com.dorroria.shared.di.modules

import com.bumptech.glide.request.RequestOptions

/**
 * The options every Glide request of the app starts from: Glide's defaults.
 */
class DefaultRequestOptions : RequestOptions()
