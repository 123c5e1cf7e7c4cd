/*
 * Opens a URL in a Custom Tab styled for the app. The URL first gets a platform=android query
 * parameter. A builder then collects an opaque toolbar color, a close icon and a share action
 * button whose PendingIntent carries the tagged URL. A URL containing the host checked below also
 * gets an #app fragment before launch. The intent is pinned to Chrome when it is installed,
 * otherwise to the package that getCustomTabsPackageName returns.
 */
package com.quatabex.melodiafm.extension

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.dorroria.shared.extension.getCustomTabsPackageName
import com.dorroria.shared.extension.isPackageInstalled
import com.quatabex.melodiafm.R

fun Context.openInCustomTab(url: String) {
    val checkedUrl = if (url.contains("?")) {
        "$url&platform=android"
    } else {
        "$url?platform=android"
    }
    val intentBuilder = CustomTabsIntent.Builder()

    // ORing with 0xff000000 forces full alpha, so 0x80123456 becomes 0xff123456 and the toolbar is
    // opaque even if the color resource is translucent.
    val params = CustomTabColorSchemeParams.Builder()
        .setToolbarColor(
            ContextCompat.getColor(
                this,
                R.color.surface
            )
                .or(0xff000000.toInt())
        ).build()
    intentBuilder.setDefaultColorSchemeParams(params)

    // Turns the drawable into a bitmap at its intrinsic size. A BitmapDrawable is scaled only when
    // its size differs; any other drawable is drawn with temporary bounds, and its previous bounds
    // are put back afterwards.
    val closeIcon = AppCompatResources.getDrawable(this, R.drawable.ic_chevron_down)?.run {
        val w = intrinsicWidth
        val h = intrinsicHeight
        if (this is BitmapDrawable) {
            val source = bitmap ?: throw IllegalArgumentException("bitmap is null")
            if (w == source.width && h == source.height) {
                source
            } else {
                Bitmap.createScaledBitmap(source, w, h, true)
            }
        } else {
            val b = bounds
            val l = b.left
            val t = b.top
            val r = b.right
            val bo = b.bottom
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also {
                setBounds(0, 0, w, h)
                draw(Canvas(it))
                setBounds(l, t, r, bo)
            }
        }
    }
    closeIcon?.let { intentBuilder.setCloseButtonIcon(it) }

    AppCompatResources.getDrawable(this, R.drawable.ic_share)?.let {
        val icon: Bitmap = if (it is BitmapDrawable) {
            it.bitmap
        } else {
            Bitmap.createBitmap(it.intrinsicWidth, it.intrinsicHeight, Bitmap.Config.ARGB_8888).also { bitmap ->
                val canvas = Canvas(bitmap)
                it.setBounds(0, 0, canvas.width, canvas.height)
                it.draw(canvas)
            }
        }
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, " $checkedUrl ${getString(R.string.you_have_to_listen_it)}")
        }
        val subtitle = getString(R.string.share)
        // Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of an existing matching
        // PendingIntent, so the shared text follows the latest URL. API 31 and later require an
        // explicit mutability flag, hence FLAG_IMMUTABLE there.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            shareIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
        intentBuilder.setActionButton(icon, subtitle, pendingIntent, false)
    }

    // abrir url como enlace de la app
    val appLinkUrl = if (checkedUrl.contains("www.radio.example")) {
        "$checkedUrl#app"
    } else {
        checkedUrl
    }

    val customTabsIntent = intentBuilder.build().apply {
        intent.setPackage(
            if (this@openInCustomTab.isPackageInstalled("com.android.chrome")) "com.android.chrome"
            else if (this@openInCustomTab.getCustomTabsPackageName(appLinkUrl) != "") {
                this@openInCustomTab.getCustomTabsPackageName(appLinkUrl)
            } else ""
        )
    }

    // Any exception from launching is caught and ignored, so in that case the call ends without
    // opening anything.
    try {
        customTabsIntent.launchUrl(this, Uri.parse(appLinkUrl))
    } catch (ex: Exception) {
    }
}
