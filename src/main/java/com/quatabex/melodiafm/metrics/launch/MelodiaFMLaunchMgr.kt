/*
 * Reports radio page views to Adobe MobileCore as tracked states, with new-user status,
 * advertising id, marketing cloud id, consent and current network type. At construction, a
 * background Rx chain zips the new-user and advertising-id lookups into a metadata builder. On the
 * main thread it swaps that builder in and stores the cloud id in both the builder and the consent
 * manager. Each onRadioPageMetrics call mutates that shared builder, builds metadata from it and
 * tracks a state only when its params differ from the last tracked set.
 */
package com.quatabex.melodiafm.metrics.launch

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.adobe.marketing.mobile.MobileCore
import com.dorroria.ondaceroradio.data.extension.logError
import com.dorroria.ondaceroradio.usecase.usecase.metrics.AdvertisingIdUseCase
import com.dorroria.ondaceroradio.usecase.usecase.metrics.NewUserUseCase
import com.dorroria.shared.entity.ConnectionTypeEnum
import com.dorroria.shared.metrics.launch.ConsentMgr
import com.dorroria.shared.metrics.launch.LaunchMgr
import com.dorroria.shared.metrics.launch.alsoOnSuccess
import com.dorroria.shared.metrics.launch.constants.SourceMedia
import com.dorroria.shared.metrics.launch.entity.RadioPageMetrics
import com.dorroria.shared.utils.CustomConnectionManager
import com.quatabex.melodiafm.BuildConfig
import com.quatabex.melodiafm.metrics.launch.melodiafm.MelodiaFmLaunchMetadata
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.inject
import timber.log.Timber

class MelodiaFMLaunchMgr(
  userUseCase: NewUserUseCase,
  advertisingIdUseCase: AdvertisingIdUseCase,
  val appName: String
) : LaunchMgr() {
  val appVersion = BuildConfig.VERSION_NAME
  private val connectionManager by inject<CustomConnectionManager>()
  /**
   * Placeholder builder until the init chain assigns its own; page calls made before then mutate
   * this instance, not the replacement.
   */
  private var builder = MelodiaFmLaunchMetadata.Builder(appName, appVersion).apply {
    sensitiveData = false
    withSensitiveData(consentMgr.importantAnalyticsAllowed)
  }

  init {
    Single
      .zip(
        userUseCase.isNewUser(),
        advertisingIdUseCase.getAdvertisingId(),
        LaunchZipper(this)
      )
      .alsoOnSuccess { userUseCase.getCloudId() }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .flatMap { metadata ->
        builder = metadata
        // Re-emits the new builder's marketingCloudId so the subscriber can copy it into the
        // consent manager and the builder.
        Single.create(SingleOnSubscribe<String> { it.onSuccess(metadata.marketingCloudId) })
      }
      .subscribe(
        { cloudId ->
          consentMgr.cloudId = cloudId
          builder.marketingCloudId = cloudId!!
        },
        {
          logError(it)
        }
      )
      .run {
        // Kept in disposables so this subscription can be disposed together with the manager's
        // others.
        disposables.add(this)
      }
  }

  override fun onRadioPageMetrics(radioPageMetrics: RadioPageMetrics) {
    builder.apply {
      this.sourceMedia = MelodiaFMLaunchMgr.sourceMedia
      // Any page name not listed, for example "Noticias", falls through to "categoría".
      contentType = when (radioPageMetrics.pageName) {
        "Portada" -> "home"
        "Directo" -> "directo"
        "Audio" -> "contenido"
        "Configuración", "Opciones de reproducción" -> "ajustes"
        else -> "categoría"
      }
      val manager = connectionManager.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
      val connectionType = if (manager != null) {
        // From API 23 the active network's transports are checked in order, so a network reporting
        // both wifi and cellular counts as WIFI; older versions read the legacy activeNetworkInfo
        // type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          manager.getNetworkCapabilities(manager.activeNetwork)?.let {
            when {
              it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionTypeEnum.WIFI
              it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionTypeEnum.CELLULAR
              it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectionTypeEnum.ETHERNET
              else -> null
            }
          }
        } else {
          when (manager.activeNetworkInfo?.type) {
            ConnectivityManager.TYPE_MOBILE -> ConnectionTypeEnum.CELLULAR
            ConnectivityManager.TYPE_WIFI -> ConnectionTypeEnum.WIFI
            ConnectivityManager.TYPE_ETHERNET -> ConnectionTypeEnum.ETHERNET
            else -> null
          }
        }
      } else {
        null
      }
      // An unknown or absent connection leaves ipConnection at its previous value instead of
      // clearing it.
      when (connectionType) {
        ConnectionTypeEnum.CELLULAR -> "datos"
        ConnectionTypeEnum.WIFI -> "wifi"
        ConnectionTypeEnum.ETHERNET -> "ethernet"
        else -> null
      }?.let { ipConnection = it }
      // Consent is re-read on every page, so a change in consent applies from the next tracked
      // state.
      withSensitiveData(consentMgr.importantAnalyticsAllowed)
      Timber.d("AndroidAuto builder withAndroidAuto ${radioPageMetrics.isAndroidAuto}")
      withAndroidAuto = radioPageMetrics.isAndroidAuto
      this.radioPageMetrics = radioPageMetrics
      Timber.d("AndroidAuto builder withAndroidAuto $withAndroidAuto")
    }
    MelodiaFmLaunchMetadata(builder).also {
      // A blank or null appId skips tracking and leaves the stored baseline untouched.
      if (!it.appId.isNullOrBlank()) {
        val params = it.analyticsParams
        val previousParams = analyticsParams
        // The state is tracked again only when its params differ from the last tracked ones
        val changed = params == null || previousParams == null || params.size != previousParams.size ||
          (if (params.size <= previousParams.size) params to previousParams else previousParams to params)
            .let { (shortList, longList) ->
              shortList.any { entry -> longList[entry.key] != entry.value }
            }
        // Null params on either side count as a change. With equal sizes, each key of one map is
        // looked up in the other, so {a=1,b=2} after {a=1,b=3} is tracked, while an identical map
        // is skipped.
        if (changed) {
          MobileCore.trackState(it.appState, params)
          // A copy becomes the baseline for the next comparison.
          analyticsParams = HashMap(params)
        }
      }
    }
    // Mirrors the builder's page metrics into the manager's own field after tracking.
    this.radioPageMetrics = builder.radioPageMetrics
  }

  /**
   * The launch context data for the audio player's own tracking of the content at [contentUrl].
   */
  fun getMetadataForAudioPlayer(contentUrl: String?): HashMap<String, String>? =
    MelodiaFmLaunchMetadata(builder).analyticsParams?.apply { contentUrl?.let { put("contentUrl", it) } }

  companion object {
    const val TAG = "MelodiaFMLaunchMgr"
    var cloudId: String? = null
    private val sourceMedia = SourceMedia.ORGANIC
    /**
     * Refers to the ConsentMgr object itself, so every instance shares one consent state.
     */
    val consentMgr = ConsentMgr
  }
}
