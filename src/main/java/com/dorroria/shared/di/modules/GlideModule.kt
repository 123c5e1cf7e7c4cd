/*
 * Sets Glide's builder options: default request options, error-level logging, the image decoder
 * for bitmaps, and a disk cache executor that uses this module's uncaught throwable strategy.
 */
package com.dorroria.shared.di.modules

import android.content.Context
import android.util.Log
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.executor.GlideExecutor
import com.bumptech.glide.module.AppGlideModule

/**
 * The [GlideModule] for this app.
 */
@com.bumptech.glide.annotation.GlideModule
class GlideModule : AppGlideModule() {
    /**
     * Created once per module instance and given to the disk cache executor built in applyOptions.
     */
    val uncaughtThrowableStrategy = androidx.work.impl.model.MultiCallback(1)
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setDefaultRequestOptions(DefaultRequestOptions())
                .setLogLevel(Log.ERROR)
                .setImageDecoderEnabledForBitmaps(true)
                .setDiskCacheExecutor(GlideExecutor.newDiskCacheBuilder().setUncaughtThrowableStrategy(uncaughtThrowableStrategy).build())
        // The superclass method runs after the settings above are applied.
        super.applyOptions(context, builder)
    }
}
