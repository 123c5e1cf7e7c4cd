/*
 * Runs a media browser service that plays streamed audio through a player held by the binder and
 * serves a browse tree to car and other media browser clients. Start intents carry an action plus
 * parcelable configs. onStartCommand creates the media session and its connector once, renews the
 * wake and Wi-Fi locks, then dispatches to start, play, pause, seek, metrics and browse-tree
 * handlers, which drive the binder and broadcast the resulting status. A not-exported receiver
 * collects station, live, highlight, on-demand and favourite lists sent by the app.
 * notifyBrowseTree copies those lists into the tree and tells browsers which nodes changed. The
 * last service config is kept in shared preferences, so a sticky restart with no intent can send
 * the start command again.
 */
package com.devbrackets.android.exomedia.service

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcelable
import android.os.PowerManager
import android.os.Process
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_ALBUM
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_ALBUM_ART
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_URI
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_TITLE
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.media.MediaBrowserServiceCompat
import androidx.media.utils.MediaConstants
import com.comscore.Analytics
import com.devbrackets.android.exomedia.data.AudioBroadcastConstants
import com.devbrackets.android.exomedia.exomediademo.manager.PluginManagerI3
import com.devbrackets.android.exomedia.exomediademo.utils.PluginsConfig
import com.devbrackets.android.exomedia.plugins.vastreader.VastReaderPlugin
import com.devbrackets.android.exomedia.service.media.extensions.toUriOrEmpty
import com.devbrackets.android.exomedia.service.media.library.BrowseTreeProvider
import com.devbrackets.android.exomedia.service.media.library.IBrowseTree
import com.devbrackets.android.exomedia.service.media.library.MusicSource
import com.devbrackets.android.exomedia.service.media.library.SimpleMusicSource
import com.devbrackets.android.exomedia.util.CustomActionsReceiver
import com.devbrackets.android.exomedia.util.NotificationUtils
import com.devbrackets.android.exomedia.util.PreferencesUtil
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.google.android.exoplayer2.upstream.HttpDataSource
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Lifecycle order: onCreate registers the item receiver and the notification channel, and each
 * start command may fill in the session pieces that are still missing. onDestroy, onTaskRemoved
 * and stopAndReset release the locks, the player and the binder, then set binder to null. Because
 * of that, every later use of the binder goes through a null check.
 */
class AudioService : MediaBrowserServiceCompat() {

    /**
     * Created together with the service and set to null after release. onBind returns it as it
     * stands, so a plain bind that arrives after release gets null.
     */
    var binder: AudioServiceBinder? = AudioServiceBinder(this)
    /**
     * Evaluated once, when the service object is constructed, from the binder's config at that
     * moment. Later loads into the binder do not change it, so the ACTION_START and
     * ACTION_START_PLAY branches see the same value for the whole life of this instance.
     */
    private val isConfigured: Boolean = binder?.config != null
    private val playbackPreparer: PlaybackPreparer = PlaybackPreparer()
    /**
     * The list the player and the queue navigator work from. It is set by updateMediaItems, by the
     * receiver as the union of live and highlight items, and by preparePlaylist. QueueNavigator
     * maps window indexes straight into it.
     */
    var browseItems: List<MediaMetadataCompat> = emptyList()
    /**
     * Snapshot of browseItems taken when a station list arrives. notifyBrowseTree fills the
     * stations node only while this list is non-empty, reloads the player with it, and then
     * empties it.
     */
    var previousBrowseItems: List<MediaMetadataCompat> = emptyList()
    var liveItems: List<MediaMetadataCompat> = emptyList()
    /**
     * Last non-empty live list. It is kept across broadcasts that carry only highlights, so the
     * union the receiver builds still contains the live entries.
     */
    var currentLiveItems: List<MediaMetadataCompat> = emptyList()
    var highlightItems: List<MediaMetadataCompat> = emptyList()
    var alaCartaItems: List<MediaMetadataCompat> = emptyList()
    var favouriteItems: List<MediaMetadataCompat> = emptyList()
    var stationItems: List<MediaMetadataCompat> = emptyList()
    /**
     * Highlight program entries. onLoadChildren searches them by media id to name the kind of
     * content, and onPrepareFromMediaId uses them to find the requested item's index. They are
     * cleared when a pending refresh list arrives.
     */
    var highlightProgramList: List<MediaMetadataCompat> = emptyList()
    var nonHighlightTabs: List<MediaMetadataCompat> = emptyList()


    /**
     * Parent id of the last load that was reported to the app. A repeated load of the same node
     * that the tree does not mark as changed is not reported again.
     */
    var lastClickedMediaId = ""
    /**
     * Media id of the item last requested for playback. onPrepareFromMediaId compares against it
     * to ignore repeats, and the metrics handler uses it to decide whether to play again after a
     * restart.
     */
    var currentProgramId = ""
    /**
     * Set by the receiver when an update names a package other than this one. While it is
     * non-empty, onLoadChildren detaches every load whose parent id overlaps this name.
     */
    var requestingPackageName = ""
    var pendingParentMediaId = ""
    /**
     * Tab roots already loaded since the last onGetRoot. The set is reset on every new root, so
     * the first load of each tab after a reconnect is reported again.
     */
    var tabRootClicks: MutableSet<String> = LinkedHashSet()


    private val serviceJob = SupervisorJob()
    /**
     * Main-dispatcher scope used to post browse-root change notifications. Its job is a
     * supervisor, so one failing child does not cancel the others.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)
    /**
     * Last connection value taken from the receiver; -1 is never stored because the receiver uses
     * it as the "extra absent" marker. A value of 1 makes the receiver refresh every tab and makes
     * startAudio attach the session connector. onPrepareFromMediaId acts only when the value is
     * neither 0 nor -1.
     */
    var androidAutoState : Int  = 0
    /**
     * True only right after a broadcast moves the state from 1 to 0. The metrics handler then
     * restarts a player that is in an ad, and the flag switches off one of the conditions that
     * would make it play again.
     */
    var androidAutoJustDisconnected : Boolean  = false

    init {
        // Music content for media usage; built but not applied to any player
        AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).setUsage(C.USAGE_MEDIA).build()
    }

    /**
     * Attached only to the fallback player that fakeExoPlayer builds. Players held by the binder
     * are not given this listener here.
     */
    internal val playerEventListener: Player.Listener = PlayerEventListener()
    /**
     * Set to -1 when a browser play request is accepted. Apart from that it is only logged by the
     * listener.
     */
    private var currentMediaItemIndex = 0
    /**
     * Assigned by onPrepare and by preparePlaylist. Reading it before either of them has run
     * throws, as with any unassigned lateinit.
     */
    lateinit var currentPlayer: Player
    /**
     * Built only when value is first read. preparePlaylist falls back to it when the binder has no
     * player, and the identity check there also reads value, which creates it if it does not exist
     * yet.
     */
    private val fakeExoPlayer: Lazy<ExoPlayer> = lazy {
        SimpleExoPlayer.Builder(this).build().apply {
            setAudioAttributes(audioAttributes, true)
            setHandleAudioBecomingNoisy(true)
            addListener(playerEventListener)
        }
    }

    /**
     * Replaced on every intent-carrying start command with a partial lock that expires on its own
     * after 30 seconds. The old lock is released before the new one is taken, and again on close,
     * stop and destroy.
     */
    private var wakeLock : PowerManager.WakeLock? = null
    /**
     * Held only between the registered callback's onAvailable and onLost for a Wi-Fi network that
     * has internet access.
     */
    private var wifiLock: WifiManager.WifiLock? = null

    /**
     * Rebuilt from browseItems on every notifyBrowseTree. Until that first happens, the prepare
     * handlers return early.
     */
    private lateinit var mediaSource: MusicSource
    /**
     * Last config passed to startAudio or the metrics handler. saveConfig persists it, and
     * buildNotification takes its icon and texts from it.
     */
    private var serviceConfig : AudioServiceConfig? = null
    /**
     * Kept after unregistering. A second unregister call therefore reaches ConnectivityManager
     * again, and unregisterWifiCallback swallows the exception that call throws.
     */
    private var wifiNetworkCallback: ConnectivityManager.NetworkCallback? = null
    lateinit var mediaSessionConnector: MediaSessionConnector
    private lateinit var mediaSessionTag: String
    /**
     * The browser service accepts its session token only once. This flag, together with the catch
     * around it, keeps a later session from trying to set the token again.
     */
    private var sessionTokenSet: Boolean = false
    lateinit var browseTree : IBrowseTree
    private lateinit var browseTreeProvider : BrowseTreeProvider
    /**
     * Non-null once a provider has arrived through ACTION_UPDATE_BROWSE_TREE. From then on the
     * receiver may build the tree itself if the tree is still missing.
     */
    var activeBrowseTreeProvider : BrowseTreeProvider ?= null
    /**
     * Node ids from the last non-empty not-allowed list. Once set, notifyBrowseTree removes each
     * of these nodes on every rebuild, because rebuild may bring them back.
     */
    lateinit var nodesToBeRemovedList : ArrayList<String>
    /**
     * Last list handed to a browser by onLoadChildren; a load that ends with null leaves it
     * unchanged.
     */
    var lastResultList : ArrayList<MediaBrowserCompat.MediaItem>? = null

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?,
    ): BrowserRoot? {
        Log.i(TAG, "AUTO onGetRoot - clientPackageName: $clientPackageName, clientUid: $clientUid")
        // A new root means a new browsing session, so first clicks on tabs are counted from
        // scratch.
        tabRootClicks = LinkedHashSet()
        val isKnownCaller = trustedPackages.contains(clientPackageName)
        if(!isKnownCaller)
        {
            Log.w(TAG, "Unknown caller: $clientPackageName, UID: $clientUid")
        }
        // Search is reported as unsupported, matching onSearch, which always answers empty.
        // Browsable and playable items both default to list style, and recent, suggested and
        // offline roots are turned off.
        val rootExtras = Bundle().apply {
            putBoolean("android.media.browse.SEARCH_SUPPORTED", false)
            putBoolean("android.media.browse.CONTENT_STYLE_SUPPORTED", true)
            putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", MediaConstants.DESCRIPTION_EXTRAS_VALUE_CONTENT_STYLE_LIST_ITEM)
            putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", MediaConstants.DESCRIPTION_EXTRAS_VALUE_CONTENT_STYLE_LIST_ITEM)
            putBoolean(BROWSE_TREE_EXTRA, false)
            putBoolean(BrowserRoot.EXTRA_RECENT, false)
            putBoolean(BrowserRoot.EXTRA_SUGGESTED, false)
            putBoolean(BrowserRoot.EXTRA_OFFLINE, false)
        }
        return when {
            isKnownCaller -> {
                // The recent root is built as a child path of the normal root. For example, root
                // "/app/" with recent root "recent" gives "/app//recent".
                val isRecentRequest = rootHints
                    ?.getBoolean(BrowserRoot.EXTRA_RECENT) ?: false

                var rootId = getBrowseRootId()
                if (isRecentRequest) {
                    rootId = "$rootId/${browseTree.configProvider().recentRoot()}"
                }

                // Called before the activity launch, so the service runs in the foreground while
                // the car session is active.
                updateForeground(isForeground = true)

                try {
                    Log.i(TAG, "AUTO packageName $packageName")
                    val className = "MainActivity"
                    val intent = Intent().apply {
                        // Usa packageName para referirte a tu app y el nombre de la clase MainActivity
                        setComponent(ComponentName(packageName, "$packageName.ui.main.$className"))
                        // When the context is a service rather than an activity, startActivity
                        // needs FLAG_ACTIVITY_NEW_TASK. Any failure, including a missing
                        // MainActivity under the ui.main package, is only logged and the root is
                        // still returned.
                        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    startActivity(intent)
                } catch (e: Exception) {
                    Log.e(TAG, "AUTO Error al intentar lanzar MainActivity desde el AudioService: ", e)
                }

                Log.i(TAG, "AUTO onGetRoot Asignando raíz de navegación: $rootId")

                BrowserRoot(rootId, rootExtras)

            }
            else -> {
                // Unknown caller, return an empty root
                Log.w(TAG, "AUTO onGetRoot Unknown caller: $clientPackageName, UID: $clientUid")
                BrowserRoot("@empty@", rootExtras)
            }
        }
    }

    /**
     * Answers a browser's request for the children of one node. It reads the node from browseTree
     * and restyles each item, works out a kind-of-content label, reports first or changed clicks
     * back to the app with a broadcast, and finally sends the list, or null when the node is
     * unknown. Some early checks detach the result instead of answering.
     */
    override fun onLoadChildren(
        parentMediaId: String,
        result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>,
    ) {
        android.support.v4.media.DebugLog.logValue("AUTO parentMediaId: ", parentMediaId, TAG)
        // The tree exists only after ACTION_UPDATE_BROWSE_TREE or the receiver has built it. Until
        // then every load is answered with null.
        if (!this::browseTree.isInitialized) {
            result.sendResult(null)
            return
        }

        // mediaSessionTag is assigned only in onStartCommand. Loads that arrive before the first
        // start command skip this check.
        if(this::mediaSessionTag.isInitialized && mediaSessionTag != applicationContext.packageName+"_MediaSessionCompat")
        {
            Log.d(TAG, "AUTO parentMediaId detach mediaSessionTag: $mediaSessionTag is not \"${applicationContext.packageName}_MediaSessionCompat\"")
            result.detach()
            return
        }

        // Slashes are stripped and the two names are compared as substrings in both directions.
        // For example, requesting "com.x.app" and parent "/com.x.app/" both become "com.x.app" and
        // the load is detached. An empty parent after stripping always matches, because every
        // string contains "".
        if (requestingPackageName.isNotEmpty()) {
            val normalizedRequesting = requestingPackageName.replace("/", "")
            val normalizedParent = parentMediaId.replace("/", "")

            val containsSameKeyword =
                normalizedRequesting.contains(normalizedParent) ||
                        normalizedParent.contains(normalizedRequesting)

            if (containsSameKeyword) {
                Log.d(TAG, "AUTO parentMediaId detach containsSameKeyword: $parentMediaId")
                result.detach()
                return
            }
        }

        // Items whose icon URI text contains "android" keep their description unchanged. Highlight
        // items get grid style, and all others get list style with their album as the group title.
        // A null icon URI turns into the text "null", so that item is styled.
        val resultsList : ArrayList<MediaBrowserCompat.MediaItem>? = browseTree[parentMediaId]?.map { item ->
            if(item.description.iconUri.toString().contains("android")) {
                MediaBrowserCompat.MediaItem(
                    item.description,
                    item.getLong(METADATA_KEY_FLAGS).toInt()
                )
            } else if (item.getString(CUSTOM_METADATA_KEY_IS_HIGHLIGHT_MEDIA) == "true") {
                withContentStyle(
                    MediaBrowserCompat.MediaItem(
                        item.description,
                        item.getLong(METADATA_KEY_FLAGS).toInt()
                    ),true,item.getString(METADATA_KEY_ALBUM))
            } else {
                withContentStyle(
                    MediaBrowserCompat.MediaItem(
                        item.description,
                        item.getLong(METADATA_KEY_FLAGS).toInt()
                    ),false,item.getString(METADATA_KEY_ALBUM))
            } } as ArrayList<MediaBrowserCompat.MediaItem>?

        var kindOfContent = ""
        // The kind-of-content label is chosen in this order: the tab root itself when the parent
        // is a tab root; otherwise the kind that withContentStyle stored in the first result's
        // extras; otherwise the matching highlight program's title.
        for (rootTab in browseTree.configProvider().tabRoots()) {
            if(rootTab == parentMediaId)
            {
                kindOfContent = rootTab
                break
            }
        }

        if (resultsList != null && resultsList.isNotEmpty() && kindOfContent.isEmpty()) {
            kindOfContent = resultsList[0].description.extras?.getString(CUSTOM_METADATA_KIND_OF_CONTENT) ?: ""
        }

        if (kindOfContent.isEmpty()) {
            // The title is lower-cased and its spaces are removed. For example, "Morning Show"
            // becomes "morningshow". If no highlight program has this id, or it has no title, the
            // label stays empty.
            kindOfContent = highlightProgramList.find { parentMediaId == it.getString(METADATA_KEY_MEDIA_ID) }?.let { item ->
                item.getString(METADATA_KEY_TITLE)?.lowercase(Locale.ROOT)?.replace(" ","") ?: ""
            } ?: ""
        }

        Log.i(TAG,"updatedKindOfContent $kindOfContent")
        // return@tabClick leaves only this labeled block. The results are still sent below, but
        // the report broadcast and the root change notification are skipped.
        if (this::browseTree.isInitialized && parentMediaId != getBrowseRootId()) run tabClick@{
            if (browseTree.configProvider().tabRoots().contains(parentMediaId)) {
                // A tab root is reported only once per browsing session. Later loads of the same
                // tab, which can come from a browser refreshing on its own, do nothing here.
                if(tabRootClicks.contains(parentMediaId))
                {
                    Log.d(TAG, "AUTO clicado parentMediaId evitando fake click en TABROOT: $parentMediaId")
                    return@tabClick
                }
                tabRootClicks.add(parentMediaId)
                Log.d(TAG, "AUTO clicado parentMediaId primer click en TABROOT registrado: $parentMediaId")
                android.support.v4.media.DebugLog.logValue("AUTO clicado parentMediaId primer click en TABROOT registrado currentBrowselistLiveItems: ", currentLiveItems.size, TAG)
            }

            // A repeated, unchanged node is not reported again. For a 24-character hexadecimal id
            // the memory is cleared, so the next load of that id after this one is reported.
            if (parentMediaId == lastClickedMediaId && !browseTree.hasChanged(parentMediaId)) {
                Log.d(TAG, "AUTO clicado parentMediaId: $parentMediaId avoid fake click")
                if (Regex("^[a-fA-F0-9]{24}\$").matches(parentMediaId)) {
                    lastClickedMediaId = ""
                }
            } else {
                Log.d(TAG, "AUTO clicado parentMediaId: $parentMediaId")
                // The report is the parent id and the label joined by a comma. For example,
                // "onair" with label "onair" gives "onair,onair", and with an empty label it gives
                // "onair,". The node is then marked unchanged, so the next identical load is
                // treated as a repeat.
                val stringData = "$parentMediaId,$kindOfContent"
                val intent = Intent("android.auto.ACTION_SEND_STRING")
                intent.putExtra(SEND_FIREBASE_EVENT, stringData)
                intent.putExtra(EXTRA_PACKAGE_NAME, packageName)
                sendBroadcast(intent)
                browseTree.setChanged(parentMediaId, false)
                lastClickedMediaId = parentMediaId
            }
            // Every reported or repeated non-root load also tells browsers that the root changed.
            notifyChildrenChanged(getBrowseRootId())
        }
        resultsList?.let {
            lastResultList = it
            result.sendResult(it)
        } ?: result.sendResult(null)
    }

    /**
     * Search is declared unsupported in the root extras, and any query that still arrives gets an
     * empty list.
     */
    override fun onSearch(
        query: String,
        extras: Bundle?,
        result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>,
    ) {
        Log.i(TAG, "AUTO onSearch")
        result.sendResult(mutableListOf())
    }

    /**
     * Before any tree exists, the root id is built from the package name between slashes. After
     * that, the tree's config provider decides it, so the id can change once the tree is built.
     */
    fun getBrowseRootId(): String {
        return if (!this::browseTree.isInitialized) {
            "/${packageName.trimIndent()}/"
        } else {
            browseTree.configProvider().browseRoot()
        }
    }

    /**
     * Media browser clients bind with the browser service interface and are handled by the base
     * class. Any other bind gets the custom binder, which is null after release.
     */
    override fun onBind(intent: Intent): IBinder? {
        if (intent.action == SERVICE_INTERFACE) {
            Log.i(TAG, "onBind: $SERVICE_INTERFACE")
            return super.onBind(intent)
        }
        return binder
    }

    /**
     * The receiver is registered as not exported, so broadcasts from other apps do not reach it.
     * It stays registered until onDestroy unregisters it.
     */
    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter(ACTION_UPDATE_MEDIA_ITEMS)
        if (SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            com.bumptech.glide.load.resource.AudioServiceCompat.registerNotExportedReceiver(this, mediaItemsReceiver, filter)
        }
        else
        {
            ContextCompat.registerReceiver(this, mediaItemsReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
        createNotificationChannel()
    }

    /**
     * Locks, the network callback and the saved config go first, then the player. The status
     * broadcast comes before the binder is set to null, so it is still computed from the released
     * binder.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG,"onDestroy - service is destroyed!")
        releaseWakeLock()
        unregisterWifiCallback()
        releaseWifiLock()
        clearSavedConfig()
        stopAndCloseAudio()
        broadcastStatus()
        Analytics.notifyUxInactive()
        binder?.release()
        binder = null
        unregisterReceiver(mediaItemsReceiver)
    }

    /**
     * Every start command first makes sure the media session and its connector exist, refreshes
     * the foreground state and the locks, and then handles the intent's action. An intent without
     * an action, or a null intent (which a sticky restart delivers), goes to handleServiceRestart,
     * whose return value becomes the result.
     */
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        // START_STICKY unless handleServiceRestart fails and returns START_NOT_STICKY.
        var result: Int = START_STICKY
        Log.i(TAG, "AUTO onStartCommand")
        mediaSessionTag = (applicationContext.packageName+"_MediaSessionCompat")

        // Inicialización de mediaSession si es necesario
        if (binder?.mediaSession == null) {
            Log.i(TAG, "AUTO onStartCommand mediaSessionTag $mediaSessionTag")
            binder?.let {
                val sessionCompat = MediaSessionCompat(this, mediaSessionTag, null, null)
                val launchIntent = packageManager?.getLaunchIntentForPackage(packageName)
                val sessionActivity = launchIntent?.let { launch ->
                    PendingIntent.getActivity(
                        this,
                        0,
                        launch,
                        if (SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE else PendingIntent.FLAG_NO_CREATE
                    )
                }
                sessionCompat.setSessionActivity(sessionActivity)
                sessionCompat.isActive = true
                // Media button and transport control flags are set only below Android 13.
                if (SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    sessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
                }

                try {
                    if (!sessionTokenSet) {
                        sessionToken = sessionCompat.sessionToken
                        sessionTokenSet = true
                    }
                } catch (e: IllegalStateException) {
                    Log.e(TAG, "Session token ya fue establecido anteriormente: ${e.message}")
                }

                createNotificationChannel()
                it.mediaSession = sessionCompat
            }
        }

        // Inicialización mediaSessionConnector si es necesario
        if (!this::mediaSessionConnector.isInitialized)
        {
            binder?.mediaSession?.let { session ->
                mediaSessionConnector = MediaSessionConnector(session)
                mediaSessionConnector.setPlaybackPreparer(playbackPreparer)
                mediaSessionConnector.setQueueNavigator(QueueNavigator(session))
            }
        }

        intent?.let {
            // A missing extra counts as foreground, so a command that leaves it out still calls
            // startForeground.
            updateForeground(it.getBooleanExtra(ARG_SERVICE_IS_FOREGROUND, true))

            // The timeout releases the lock by itself, so a command stream that stops arriving
            // cannot keep the CPU awake for longer than 30 seconds after the last command.
            releaseWakeLock()
            try {
                val powerManager =
                    this.applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
                val lock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG)
                lock?.acquire(30000L)
                wakeLock = lock
            } catch (e: Exception) {
                Log.e(TAG, "Cannot acquire Wakelock")
            }

            // The old callback is removed before the new one is registered, so only one callback
            // at a time manages wifiLock.
            unregisterWifiCallback()

            try {
                val connectivityManager = this.applicationContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val request = NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build()
                // onAvailable releases any held lock before creating a new one, so a second
                // matching network does not leave the earlier lock held.
                val callback = object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                        releaseWifiLock()
                        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, TAG).apply { acquire() }
                    }

                    override fun onLost(network: Network) {
                        releaseWifiLock()
                    }
                }
                wifiNetworkCallback = callback
                connectivityManager.registerNetworkCallback(request, callback)
            } catch (e: Exception) {
                Log.e(TAG, "Cannot register NetworkCallback")
            }

            val action = it.action
            if (action != null) {
                Log.i(TAG, "onStartCommand: $action")

                // With no player in the binder, the foreground notification is removed before the
                // action runs. This happens even though updateForeground was just called, so
                // actions such as ACTION_START bring it back through startAudio.
                if (getPlayingStatus() == AudioBroadcastConstants.statusIdle())
                    if (SDK_INT < Build.VERSION_CODES.TIRAMISU)
                        stopForeground(true)
                    else
                        androidx.webkit.internal.ForegroundServiceCompat.stopForegroundRemovingNotification(this)

                when (action) {
                    // Clears the persisted config first, then loads the new one and starts audio.
                    // Nothing is started when the binder was configured at construction or the
                    // intent carries no config.
                    ACTION_START -> {
                        clearSavedConfig()
                        if (!isConfigured) {
                            val audioServiceConfig = if (SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                androidx.activity.ServiceIntentExtras.serviceConfig(it) as AudioServiceConfig?
                            else
                                it.getParcelableExtra<Parcelable>(ARG_SERVICE_CONFIG) as? AudioServiceConfig

                            audioServiceConfig?.let { config ->
                                startAudio(config, it.getBooleanExtra(ARG_SERVICE_IS_FOREGROUND, true))
                            }
                        }

                    }
                    // Loads the service config only when the service is not configured, then
                    // applies the play config. If audio or an ad is already playing, it only
                    // seeks. Otherwise seekAndPlay starts playback at the position. Offset and
                    // speed are applied afterwards when present.
                    ACTION_START_PLAY -> {
                        if (!isConfigured) {
                            clearSavedConfig()
                            val audioServiceConfigStart = if (SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                    androidx.activity.ServiceIntentExtras.serviceConfig(it) as AudioServiceConfig?
                                else
                                     it.getParcelableExtra<Parcelable>(ARG_SERVICE_CONFIG) as? AudioServiceConfig
                            audioServiceConfigStart?.let { config ->
                                startAudio(config, it.getBooleanExtra(ARG_SERVICE_IS_FOREGROUND, true))
                            }
                        }
                        val audioPlayConfig = if (SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                androidx.activity.ServiceIntentExtras.audioPlayConfig(it) as AudioPlayConfig?
                            else
                                 it.getParcelableExtra<Parcelable>(ARG_AUDIO_PLAY_CONFIG) as? AudioPlayConfig
                        audioPlayConfig?.let { config->
                            if (getPlayingStatus() == AudioBroadcastConstants.statusPlaying() || getPlayingStatus() == AudioBroadcastConstants.statusPlayingAd()) {
                                binder?.let { b ->
                                    b.desiredPositionMs = config.positionMs
                                    Log.v(TAG, "desiredPositionInMilisSeconds ${config.positionMs}")
                                    b.videoView?.seekTo(b.desiredPositionMs, true)
                                }
                            } else {
                                seekAndPlay(config.positionMs)
                            }
                            config.offsetMs?.let {delay ->
                                binder?.let {b->
                                    b.videoView?.addDelayAudio(delay.toLong())
                                }
                            }
                            config.playbackSpeed?.let {playbackSpeed ->
                                binder?.let { b ->
                                    b.videoView?.setPlaybackSpeed(playbackSpeed.toFloat())
                                }
                            }
                        }

                    }
                    // Pauses the player, tells its plugins, gives up audio focus and shows the
                    // paused state. The status broadcast and the inactive analytics call happen
                    // even when there is no binder or player.
                    ACTION_PAUSE -> {
                        val currentBinder = binder
                        if (currentBinder != null) {
                            Log.d(TAG, "$TAG pauseAudio")
                            val videoPlayer = currentBinder.videoView
                            if (videoPlayer != null) {
                                videoPlayer.pause()
                                videoPlayer.onPluginsPlayPauseClicked(false)

                                currentBinder.audioFocusHelper?.abandonFocus()
                                currentBinder.showPlayState(false)
                            }
                        }
                        broadcastStatus()
                        Analytics.notifyUxInactive()
                    }
                    ACTION_RESUME ->
                    {
                        val currentBinder = binder
                        if (currentBinder != null) {
                            Log.d(TAG, "$TAG resumeAudio")
                            currentBinder.resume(false)
                        }
                        broadcastStatus()
                        Analytics.notifyUxActive()
                    }
                    // playAudio starts only a player that is not playing. The posted call to
                    // AudioServiceBinder.play runs on the main looper after this command returns,
                    // whatever the player's state is by then.
                    ACTION_PLAY ->
                    {
                        playAudio()
                        broadcastStatus()
                        Analytics.notifyUxActive()
                        Handler(Looper.getMainLooper()).post {
                            binder?.let { b -> AudioServiceBinder.play(b) }
                        }
                    }
                    // Drops the locks and the network callback, then asks stopIfIdle to stop the
                    // service, which it defers while a foreground start is in progress.
                    ACTION_CLOSE -> {
                        releaseWakeLock()
                        unregisterWifiCallback()
                        releaseWifiLock()
                        stopIfIdle(this)
                    }
                    ACTION_STOP ->
                    {
                        stopAudio()
                    }
                    // A missing position extra means 0, so playback starts from the beginning.
                    ACTION_SEEK_AND_PLAY -> {
                        seekAndPlay(it.getLongExtra(ARG_SERVICE_SEEK_TO_POSITION, 0L))
                    }
                    ACTION_SEEK_TO -> {
                        val position = it.getLongExtra(ARG_SERVICE_SEEK_TO_POSITION, 0L)
                        binder?.let { b ->
                            b.desiredPositionMs = position
                            Log.v(TAG, "desiredPositionInMilisSeconds $position")
                            b.videoView?.seekTo(b.desiredPositionMs, true)
                        }
                    }
                    CHECK_PLAYING_STATUS ->
                    {
                        broadcastStatus()
                    }
                    // The delay defaults to 5000 when the extra is missing.
                    ACTION_DELAY ->
                    {
                        val delay = it.getLongExtra(ARG_SERVICE_DELAY_KEY, 5000L)
                        binder?.videoView?.addDelayAudio(delay)

                    }
                    // The speed defaults to 1.0 when the extra is missing.
                    ACTION_PLAYBACK_SPEED ->
                    {
                        val playbackSpeed = it.getFloatExtra(ARG_SERVICE_PLAYBACK_SPEED_KEY, 1.0f)
                        binder?.videoView?.setPlaybackSpeed(playbackSpeed)
                    }
                    // Retries only when the player flags a retry without ads: the last
                    // VastReaderPlugin in its plugin list, if any, is removed, the flag is cleared
                    // and playback restarts. With no player, the binder's player is released
                    // instead; with the flag unset, nothing happens.
                    ACTION_RETRY_AUDIO -> {
                        binder?.let { b ->
                            b.videoView?.let { videoPlayer ->
                                if(videoPlayer.retryConnectionWithoutAd)
                                {
                                    val vastPluginReaderIndex = videoPlayer.pluginList.indexOfLast { plugin -> plugin is VastReaderPlugin }
                                    if (vastPluginReaderIndex != -1) {
                                        videoPlayer.pluginList.removeAt(vastPluginReaderIndex)
                                    }
                                    videoPlayer.retryConnectionWithoutAd = false
                                    AudioServiceBinder.play(b)
                                }
                            } ?: b.releasePlayer()
                        }
                    }
                    // Clears the muted-by-focus-loss mark and asks for audio focus again. The
                    // session is marked active for a playing player before the request and
                    // inactive for a stopped one after it. The ad or play state is then shown.
                    ACTION_UNMUTE_FROM_AUDIO_FOCUS -> {
                        val currentBinder = binder
                        if (currentBinder != null) {
                            Log.d(TAG, "$TAG unmuteFromAudioFocus")
                            val videoPlayer = currentBinder.videoView
                            if (videoPlayer != null) {
                                currentBinder.actionsReceiver?.let { manager ->
                                    manager.mutedByFocusLoss = false
                                }
                                if (currentBinder.isPlaying()) {
                                    currentBinder.mediaSession?.isActive = true
                                }
                                currentBinder.audioFocusHelper?.requestFocus()

                                if (!currentBinder.isPlaying()) {
                                    currentBinder.mediaSession?.isActive = false
                                }

                                if (currentBinder.isPlayingAnAd()) {
                                    currentBinder.showAdPlaying()
                                } else {
                                    currentBinder.showPlayState(currentBinder.isPlaying())
                                }
                            }
                        }
                    }
                    // A serializable extra that is not a BrowseTreeProvider throws
                    // IllegalStateException. An absent extra keeps the current tree. The new tree
                    // is built from browseItems as they are now, and the root is reported changed
                    // either way.
                    ACTION_UPDATE_BROWSE_TREE -> {
                        it.getSerializableExtra(BROWSE_TREE_EXTRA)?.let { browseTreeProvider ->
                            this.browseTreeProvider = browseTreeProvider as? BrowseTreeProvider ?: throw IllegalStateException("BrowseTree is required but was not provided")
                            Log.i(TAG, "AUTO - browseTree with currentBrowselistItems = ${browseItems.size}")
                            activeBrowseTreeProvider = this.browseTreeProvider
                            this.browseTree = this.browseTreeProvider.createBrowseTree(applicationContext ,SimpleMusicSource(browseItems))
                        }
                        notifyChildrenChanged(getBrowseRootId())
                    }

                    // These three actions feed fixed events into the binder's stream event handler
                    // without any real stream change.
                    ACTION_FORCE_CHANGE_PROGRAM -> {
                        binder?.streamEvents?.onProgramChange("FAKE_CHANGE_PROGRAM_EVENT")
                    }

                    ACTION_FORCE_ADV -> {
                        binder?.streamEvents?.onAdBreakStart(2.0)
                    }

                    ACTION_FORCE_LIVE -> {
                        binder?.streamEvents?.onBackToContent()
                    }
                    // Stores and persists the new config and rebuilds the notification. Playback
                    // restarts only when content (not an ad) is playing, or when the car has just
                    // disconnected during an ad. The restart stops audio, releases the player,
                    // clears the shared plugin config and the plugins, and then calls startAudio
                    // with the new config.
                    ACTION_UPDATE_METRICS -> {
                        val audioServiceConfig = if (SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                androidx.activity.ServiceIntentExtras.serviceConfig(it) as AudioServiceConfig?
                            else
                                 it.getParcelableExtra<Parcelable>(ARG_SERVICE_CONFIG) as? AudioServiceConfig
                        audioServiceConfig?.let { config ->
                            val isForeground = it.getBooleanExtra(ARG_SERVICE_IS_FOREGROUND, true)
                            Log.w(TAG, "onActionUpdateMetrics last programID $currentProgramId , new ID is ${config.f.a}")
                            serviceConfig = config
                            saveConfig()
                            updateNotification(config)
                            binder?.let { b ->
                                val videoPlayer = b.videoView
                                val isPlayingContent = videoPlayer != null && videoPlayer.isPlaying && !videoPlayer.isPlayingAnAd
                                if (isPlayingContent || (androidAutoJustDisconnected && b.videoView?.isPlayingAnAd == true)) {
                                    stopAudio()
                                    b.releasePlayer()
                                    // The plugin config is shared, so its fields are cleared and
                                    // the current one is dropped. This way startAudio does not
                                    // reuse plugin data from the previous stream.
                                    PluginsConfig.current?.let { pluginConfig ->
                                        pluginConfig.launchData = null
                                        pluginConfig.vastTagUrl = null
                                        pluginConfig.comscoreLabels = null
                                        pluginConfig.launchPlugin = null
                                        pluginConfig.vastReaderPlugin= null
                                        PluginsConfig.current= null
                                    }
                                    PluginManagerI3.releasePlugins()
                                    startAudio(config,isForeground)
                                    Log.w(TAG, "onActionUpdateMetrics getPlayingStatus ${getPlayingStatus()}")
                                    // && binds tighter than ||. Playback resumes when the value at
                                    // config.f.a differs from currentProgramId, or when the state
                                    // is 0 and the car did not just disconnect, or when the state
                                    // is 1 and the status is neither idle nor stopped. For
                                    // example, state 1 with the same program and a stopped status
                                    // does not play.
                                    if (currentProgramId != config.f.a || androidAutoState == 0 && !androidAutoJustDisconnected || androidAutoState == 1 && getPlayingStatus() != AudioBroadcastConstants.statusIdle() && getPlayingStatus() != AudioBroadcastConstants.statusStopped() )
                                    {
                                        Log.w(TAG, "onActionUpdateMetrics onActionPlay androidAutoConnected $androidAutoState ${getPlayingStatus()}")
                                        playAudio()
                                        broadcastStatus()
                                        Analytics.notifyUxActive()
                                        Handler(Looper.getMainLooper()).post {
                                            binder?.let { current -> AudioServiceBinder.play(current) }
                                        }
                                        currentProgramId = config.f.a
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                    }
                }

                Log.i(TAG, "onStartCommand - START_STICKY")
            } else {
                result =handleServiceRestart()
            }
        } ?: run {
            result =handleServiceRestart()
        }

        return result
    }

    /**
     * The position is stored on the binder before playback starts, then the player seeks to it.
     * Without a binder, only the active analytics call runs.
     */
    fun seekAndPlay(position : Long) {
        binder?.let { b ->
            b.desiredPositionMs = position
            Log.v(TAG, "desiredPositionInMilisSeconds $position")
            playAudio()
            b.videoView?.seekTo(b.desiredPositionMs, true)
            broadcastStatus()
        }
        Analytics.notifyUxActive()
    }

    /**
     * Tries to resend the saved config as a start command. A saved config that is missing, cannot
     * be read or has the wrong type surfaces here as NullPointerException or ClassCastException.
     * In that case the saved copy is cleared, the service stops itself and START_NOT_STICKY keeps
     * the system from restarting it again.
     */
    fun handleServiceRestart(): Int {
        Log.i(TAG,"onStartCommand - service restart!")
        try {
            restoreConfig()
            return START_STICKY
        } catch (e: ClassCastException) {
            Log.i(TAG, "onStartCommand - ClassCastException - service stopSelf!")
            clearSavedConfig()
            stopAndReset()
        } catch (e: NullPointerException) {
            Log.i(TAG, "onStartCommand - NullPointerException - service stopSelf!")
            clearSavedConfig()
            stopAndReset()
        }
        return START_NOT_STICKY
    }

    /**
     * Notification channels exist only from Android 8, so older versions skip this. onCreate and
     * the session setup both call it.
     */
    private fun createNotificationChannel() {
        if (SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = NotificationManagerCompat.from(this)
            com.bumptech.glide.load.resource.AudioServiceCompat.prepareNotificationChannel()
            notificationManager.createNotificationChannel(com.bumptech.glide.load.resource.AudioServiceCompat.playerNotificationChannel())
        }
    }

    /**
     * Removing the task tears everything down like onDestroy, stops the service and then kills
     * this process, so no state from this session remains in memory.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        Log.i(TAG,"onTaskRemoved - service will destroy!")
        clearSavedConfig()
        stopAndCloseAudio()
        broadcastStatus()
        Analytics.notifyUxInactive()
        binder?.release()
        binder = null
        stopSelf()
        Process.killProcess(Process.myPid())
        super.onTaskRemoved(rootIntent)
    }

    private fun clearSavedConfig(){
        val sharedPreferences = getSharedPreferences(PLAYER_SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE)
        sharedPreferences.edit { remove(SERVICE_CONFIG_PREFERENCES_KEY) }
    }

    /**
     * A missing preference makes the !! throw NullPointerException. IOException and
     * ClassNotFoundException leave savedConfig null, which then fails the cast.
     * handleServiceRestart catches both of these failures.
     */
    private fun restoreConfig() {
        val sharedPreferences = getSharedPreferences(PLAYER_SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE)
        var savedConfig: Any? = null
        try {
            val serializedConfig = sharedPreferences.getString(SERVICE_CONFIG_PREFERENCES_KEY, null)
            savedConfig = PreferencesUtil.deserialize(serializedConfig!!)
        } catch (e: IOException) {
            Log.i("PreferencesUtil", e.message!!)
        } catch (e: ClassNotFoundException) {
            Log.i("PreferencesUtil", e.message!!)
        }
        sendStartCommand(this, savedConfig as AudioServiceConfig)
    }

    /**
     * Releases the player and the binder, removes the foreground notification and stops the
     * service. Afterwards no binder-based command has any effect until a new instance is created.
     */
    private fun stopAndReset(){
        stopAndCloseAudio()
        binder?.release()
        binder = null

        if (SDK_INT < Build.VERSION_CODES.TIRAMISU)
        {
            stopForeground(true)
        } else {
            androidx.webkit.internal.ForegroundServiceCompat.stopForegroundRemovingNotification(this)
        }
        stopSelf()
    }

    /**
     * Does nothing when the binder is already gone. In that case the locks are not released here,
     * which is why onDestroy and the close action release them on their own.
     */
    private fun stopAndCloseAudio() {
        binder?.let { b ->
            Log.d(TAG, "$TAG stopAndCloseAudio")
            releaseWakeLock()
            unregisterWifiCallback()
            releaseWifiLock()
            b.releasePlayer()
        }
    }

    /**
     * In car mode the playback preparer and, once the notification is built, the session connector
     * and current browse items are put into the config before the binder loads it. The connector
     * must already be initialized by onStartCommand. Outside car mode the config is loaded as it
     * came.
     */
    private fun startAudio(audioServiceConfig: AudioServiceConfig,isForeground : Boolean) {

        Log.w(TAG, "AUTO onActionStart isForeground $isForeground")

        if(androidAutoState == 1)
        {
            audioServiceConfig.t = playbackPreparer
        }
        serviceConfig = audioServiceConfig
        updateForeground(isForeground)
        saveConfig()
        updateNotification(audioServiceConfig)
        if(androidAutoState == 1)
        {
            audioServiceConfig.p = mediaSessionConnector
            audioServiceConfig.u = browseItems
            binder?.load(audioServiceConfig)
            // With this set, an idle player shows up in the session as stopped, which a car
            // browser then reads as a stopped state.
            mediaSessionConnector.setMapStateIdleToSessionStateStopped(true)
        }
        else
        {
            binder?.load(audioServiceConfig)
        }
        Analytics.notifyUxActive()
    }

    /**
     * Stops the player, cancels the binder's pending tick, gives up audio focus and deactivates
     * the session. The status broadcast and the inactive analytics call run even when there is no
     * binder or player.
     */
    private fun stopAudio() {
        binder?.let { b ->
            Log.d(TAG, "$TAG stopAudio")
            b.videoView?.let { player ->
                player.stopVideo()
                b.tickRunnable?.let {
                    b.handler?.removeCallbacks(it)
                }
                b.audioFocusHelper?.abandonFocus()
                b.mediaSession?.isActive = false
                b.showPlayState(false)
            }
        }
        broadcastStatus()
        Analytics.notifyUxInactive()
    }

    /**
     * Starting is skipped for a player that already plays, so repeating ACTION_PLAY does not
     * restart a stream.
     */
    private fun playAudio() {
        binder?.let { b ->
            Log.d(TAG, "$TAG playAudio :: " + b.isPlaying())
            if (!b.isPlaying()) {
                AudioServiceBinder.play(b)
            }
        }
    }

    /**
     * Listener only for the fallback player built in fakeExoPlayer.
     */
    private inner class PlayerEventListener : Player.Listener {

        override fun onPlayerError(error: PlaybackException) {
            Log.e(TAG, "Player error: ${error.errorCodeName} (${error.errorCode})")
            // The stream's server refuses the listener (closed to his country): the app is told why it stopped.
            if ((error.cause as? HttpDataSource.InvalidResponseCodeException)?.responseCode == 403) broadcastStatus(true)
        }

        /**
         * Only logs the stored index when the position, the item or play-when-ready changes. The
         * index itself is never updated from player events.
         */
        override fun onEvents(player: Player, events: Player.Events) {
            if (events.contains(Player.EVENT_POSITION_DISCONTINUITY)
                || events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION)
                || events.contains(Player.EVENT_PLAY_WHEN_READY_CHANGED)
            ) {
                Log.i(TAG, "currentMediaItemIndex $currentMediaItemIndex")
            }
        }
    }

    /**
     * Receivers must read the extras under these literal string keys. The geoblocked flag is true
     * only when the player listener sees an HTTP 403 response.
     */
    fun broadcastStatus(geoblocked: Boolean = false)
    {
        val intent = Intent(AudioBroadcastConstants.broadcastAction())
        intent.action = AudioBroadcastConstants.statusAction()
        intent.putExtra("AudioBroadcastConstants.EXTRA_DATA_STATUS",
            getPlayingStatus())
        intent.putExtra("AudioBroadcastConstants.EXTRA_DATA_GEOBLOCKED", geoblocked)
        this.sendBroadcast(intent)
    }

    /**
     * Chooses the status in this order: stopped when there is no binder, playing-ad whenever an ad
     * runs, idle when there is no player, playing, paused, and stopped for everything else.
     * Because the ad check comes first, a binder without a player can still report an ad.
     */
    fun getPlayingStatus() :String
    {
        return binder?.let { binder ->
            if(binder.isPlayingAnAd())
            {
                AudioBroadcastConstants.statusPlayingAd()
            }
            else
            {
                if(binder.videoView == null)
                {
                    AudioBroadcastConstants.statusIdle()
                }
                else
                {
                    if (binder.isPlaying())
                    {
                        AudioBroadcastConstants.statusPlaying()
                    }
                    else {
                        binder.videoView?.let { b ->
                            if(b.isPaused)
                            {
                                AudioBroadcastConstants.statusPaused()
                            }
                            else {
                                AudioBroadcastConstants.statusStopped()
                            }
                        }?: run {
                            AudioBroadcastConstants.statusStopped()
                        }
                    }
                }
            }
        }?: run {
            AudioBroadcastConstants.statusStopped()
        }
    }

    /**
     * serviceConfig is serialized into one string preference and written asynchronously by apply.
     * If serialization fails, the exception is logged and the previous saved value stays in place.
     */
    private fun saveConfig(){
        val sharedPreferences = getSharedPreferences(
            PLAYER_SHARED_PREFERENCES_KEY,
            Context.MODE_PRIVATE
        )
        try {
            sharedPreferences.edit().putString(SERVICE_CONFIG_PREFERENCES_KEY,
                PreferencesUtil.serialize(serviceConfig)
            ).apply()
        } catch (e: IOException) {
            Log.i("PreferencesUtil", e.message!!)
        } catch (e: NullPointerException) {
            Log.i("PreferencesUtil", e.message!!)
        }
    }

    /**
     * Supports only play-from-media-id and stop, and ignores skips to queue items. Descriptions
     * come from browseItems by window index; an index past its end gets an empty description
     * instead of throwing.
     */
    private inner class QueueNavigator(mediaSession: MediaSessionCompat): TimelineQueueNavigator(mediaSession){
        override fun onSkipToQueueItem(player: Player, id: Long) {
        }

        override fun getSupportedQueueNavigatorActions(player: Player): Long {
            return PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_STOP
        }

        override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {
            return if (windowIndex < browseItems.size) {
                browseItems[windowIndex].description
            } else {
                MediaDescriptionCompat.Builder().build()
            }
        }

    }

    /**
     * Connects session play requests to this service. Media id requests are forwarded to the app
     * by broadcast and then prepared from mediaSource, and search requests are prepared from title
     * matches. URI requests are declared but do nothing.
     */
    private inner class PlaybackPreparer : MediaSessionConnector.PlaybackPreparer {
        override fun getSupportedPrepareActions(): Long {
            return PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or
                    PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                    PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or
                    PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH
        }

        /**
         * Takes the binder's player as currentPlayer when one exists. Without one, currentPlayer
         * keeps whatever value it had.
         */
        override fun onPrepare(playWhenReady: Boolean) {
            Log.w(TAG,"PlaybackPreparer service onPrepare playWhenReady $playWhenReady")
            binder?.videoView?.videoViewImpl?.exoPlayer?.let {
                currentPlayer = it
                Log.w(TAG,"onPrepare currentPlayer asignado")
                return
            }
            Log.w(TAG, "onPrepare currentPlayer no se ha asignado porque exoPlayer es null")
        }

        /**
         * Only "PLAY", "PAUSE" and "STOP" are handled. Returning false for any other command tells
         * the connector that it was not consumed.
         */
        override fun onCommand(player: Player, command: String, extras: Bundle?, cb: ResultReceiver?): Boolean {
            Log.d(TAG, "AUTO onPrepareFromMediaId onCommand $command")
            when (command) {
                "PLAY" -> {
                    player.playWhenReady = true
                }
                "PAUSE" -> {
                    player.playWhenReady = false
                }
                "STOP" -> {
                    player.stop()
                }
                else -> {
                    return false
                }
            }
            return true
        }

        /**
         * A request for the current program is ignored. Any other request first stops playback
         * that is playing, paused or in an ad and clears the plugin state. Only in car mode with a
         * tree does it record the id, skip the title item, broadcast the request and prepare the
         * matching or first source item.
         */
        override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, extras: Bundle?) {

            if(currentProgramId == mediaId) return

            // Si es diferente media ID de la que está en reproducción entonces hay que parar la reproducción

            if (getPlayingStatus() == AudioBroadcastConstants.statusPlaying() || getPlayingStatus() == AudioBroadcastConstants.statusPaused() || getPlayingStatus() == AudioBroadcastConstants.statusPlayingAd())
            {
                // The player is stopped but not released, and the shared plugin config is cleared
                // so the next start builds fresh plugins.
                binder?.videoView?.stopVideo()
                PluginsConfig.current?.let { pluginConfig ->
                    pluginConfig.launchData = null
                    pluginConfig.vastTagUrl = null
                    pluginConfig.comscoreLabels = null
                    pluginConfig.launchPlugin = null
                    pluginConfig.vastReaderPlugin= null
                    PluginsConfig.current= null
                }
                PluginManagerI3.releasePlugins()
            }

            if (androidAutoState != 0 && androidAutoState != -1)
            {
                android.support.v4.media.DebugLog.logValue("AUTO onPrepareFromMediaId mediaId to play is ", mediaId, TAG)

                if (!this@AudioService::browseTree.isInitialized) return
                // The id is stored before the title check, so a title item also counts as the
                // current program, and a second tap on it returns at the very first line.
                currentProgramId = mediaId

                if (mediaId == browseTree.configProvider().titleMediaId()) {
                    Log.w(TAG, "onPrepareFromMediaId Attempted to play a pretitle item: MediaID=$mediaId")
                    return
                }
                // the app plays what the item names, by its place in the list it last sent
                sendBroadcast(Intent("android.auto.ACTION_SEND_STRING").putExtra("android.auto.EXTRA_STRING_PLAY_MEDIA_ID", mediaId)
                    .putExtra("EXTRA_REQUESTED_ITEM_TO_PLAY_INDEX", highlightProgramList.indexOfFirst { it.getString(METADATA_KEY_MEDIA_ID) == mediaId }.takeIf { it >= 0 }?.toString())
                    .putExtra(EXTRA_PACKAGE_NAME, packageName))

                // The broadcast above sends the item's position in highlightProgramList as text.
                // With ids [a, b, c] and mediaId b it sends "1". An id that is not in the list
                // gives -1, which takeIf turns into a null extra.
                currentMediaItemIndex = -1 // Reset playlist.

                if (!this@AudioService::mediaSource.isInitialized) return
                // When no source item has the id, the first item is played instead. Only an empty
                // source logs that no content was found. The chosen item becomes a one-item
                // playlist.
                mediaSource.whenReady {
                    var itemToPlay: MediaMetadataCompat? = mediaSource.find { item ->
                        item.getString(METADATA_KEY_MEDIA_ID) == mediaId
                    }
                    if (itemToPlay == null) {
                        itemToPlay = mediaSource.firstOrNull()
                    }

                    if (itemToPlay == null) {
                        Log.w(TAG, "Content not found: MediaID=$mediaId")
                    } else {
                        Log.w(TAG, "Content found: MediaID=$mediaId")
                        preparePlaylist(
                            this@AudioService,
                            listOf(itemToPlay),
                            playWhenReady
                        )
                    }
                }
            }
        }

        /**
         * Titles are matched case-insensitively as substrings, and items without a title never
         * match. An empty query matches every titled item. If nothing matches, nothing is
         * prepared.
         */
        override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) {
            if (!this@AudioService::mediaSource.isInitialized) return
            mediaSource.whenReady {
                val metadataList = mediaSource.filter { item ->
                    item.getString(METADATA_KEY_TITLE)?.contains(query, ignoreCase = true) == true
                }
                if (metadataList.isNotEmpty()) {
                    preparePlaylist(
                        this@AudioService,
                        metadataList, playWhenReady)
                }
            }
        }

        /**
         * URI requests are left without effect.
         */
        override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) {
        }
    }

    /**
     * Tries to enter the foreground with the binder's last notification, or a freshly built one,
     * typed as media playback from Android 10. Failures are only logged. Whatever the flag says,
     * it then ends the launcher's starting phase and carries out a stop that stopIfIdle deferred.
     */
    private fun updateForeground(isForeground: Boolean) {
       if(isForeground)
       {
            try {
                if (SDK_INT >= Build.VERSION_CODES.Q) {
                        ServiceCompat.startForeground(
                            this@AudioService,
                            FOREGROUND_NOTIFICATION_ID,
                            binder?.lastNotification ?: buildNotification(),
                            android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                        )
                } else {
                    startForeground(
                        FOREGROUND_NOTIFICATION_ID,
                        binder?.lastNotification ?: buildNotification()
                    )
                }
            } catch (e: Exception) {
                Log.d(TAG,"Couldn't start service in foreground mode.")
            }
        }

        // A stop requested while startPlayAudioService was starting is run only here, after
        // startForeground has had its chance. The system expects a service started through
        // startForegroundService to call startForeground before it stops.
        synchronized(launcher) {
            launcher.startingForeground = false
            if (launcher.stopRequested) {
                launcher.stopRequested = false
                stopSelf()
            }
        }
    }

    /**
     * With a config, the icon and texts come from it. Without one, the app icon and name are used.
     * In both cases the notification is low priority, alerts only once, and cannot be swiped away.
     */
    fun buildNotification() : Notification
    {
        return serviceConfig?.let { config ->
            NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .apply {
                    setChannelId(NOTIFICATION_CHANNEL_ID)
                    setSmallIcon(config.e)
                    setContentTitle(config.g)
                    setContentText(config.h)
                    setPriority(NotificationCompat.PRIORITY_LOW)
                    setOnlyAlertOnce(true)
                    setDefaults(0)
                    setOngoing(true)
                }.build()
        } ?: NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .apply {
                setChannelId(NOTIFICATION_CHANNEL_ID)
                setSmallIcon(com.oblazo.android.R.drawable.ic_notification)
                setContentTitle(getString(com.oblazo.android.R.string.app_name))
                setPriority(NotificationCompat.PRIORITY_LOW)
                setOnlyAlertOnce(true)
                setDefaults(0)
                setOngoing(true)
            }.build()
    }

    /**
     * The binder's config gets the new items and is reloaded. When the binder has no config yet,
     * only browseItems changes.
     */
    private fun updateMediaItems(currentBrowselistLiveItems: List<MediaMetadataCompat>) {
        this.browseItems = currentBrowselistLiveItems

            binder?.let { b ->
                b.config?.let { config ->
                    config.u = currentBrowselistLiveItems
                    b.load(config)
                }
            }

    }


    /**
     * Handles two kinds of broadcast. Those with a connection extra update the car state. Item
     * updates are filtered by package, store the lists they carry, and either fill a pending node,
     * reload stations, or rebuild the tree from live and highlight items. Several branches return
     * early, so the order of the checks decides which lists take effect.
     */
    private val mediaItemsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // -1 marks a broadcast without a connection extra, and such a broadcast is handled as
            // an item update instead.
            val androidAutoConnected = intent.getIntExtra(ANDROID_AUTO_BROADCASTED_ANDROID_AUTO_CONNECTED, -1)
            if(androidAutoConnected != -1)
            {
                android.support.v4.media.DebugLog.logValue("onReceive androidAutoConnected : ", androidAutoState, TAG)
                // Only the step from 1 to 0 counts as just disconnected. For example, 0 followed
                // by 0 leaves the flag false.
                androidAutoJustDisconnected = androidAutoConnected == 0 && androidAutoState == 1
                androidAutoState = androidAutoConnected

                // On connect, every tab root and the root are reported changed, so the car reloads
                // them with the stored lists.
                if(this@AudioService::browseTree.isInitialized && androidAutoConnected == 1)
                {
                    for (rootTab in browseTree.configProvider().tabRoots()) {
                        notifyChildrenChanged(rootTab)
                        Log.d(TAG, "onReceive force notifyChildrenChanged rootTab $rootTab")
                    }
                    notifyChildrenChanged(getBrowseRootId())
                }
            }
            else
            {
                Log.d(TAG, "onReceive intent.action : ${intent.action}")
                if(intent.action == ACTION_UPDATE_MEDIA_ITEMS) {
                    val packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME)
                    // An update naming another package only records that name, which later blocks
                    // overlapping loads. An empty name clears the record, and an absent name
                    // leaves it as it is.
                    if ((packageName!=null && packageName.isNotEmpty() && packageName != this@AudioService.packageName)) {
                        requestingPackageName = packageName
                        Log.d(TAG, "AudioService AUTO Received EXTRA_PACKAGE_NAME $packageName not same ${context.packageName}... return")
                        return
                    }
                    else
                    {
                        if(packageName !=null && packageName.isEmpty())
                        {
                            requestingPackageName = ""
                        }
                    }
                    // A non-empty list only replaces the stored removal list and ends processing.
                    // The nodes are removed on the next notifyBrowseTree.
                    val notAllowedRoots: ArrayList<String>? = intent.getStringArrayListExtra(NOT_ALLOWED_ROOTS)
                    if (notAllowedRoots != null) {
                        Log.d(TAG, "onReceive NOT_ALLOWED_ROOTS ENTRA")
                        if (notAllowedRoots.isNotEmpty()) {
                            Log.d(TAG, "onReceive NOT_ALLOWED_ROOTS maybe some nodes to remove")
                            nodesToBeRemovedList = notAllowedRoots
                            return
                        }
                    }

                    // When new highlight tabs arrive while both stored lists are filled, the
                    // non-highlight tabs are dropped, so a highlight update does not keep tabs
                    // from the previous program.
                    if (intent.getParcelableArrayListExtra<MediaMetadataCompat>(
                            ANDROID_AUTO_BROADCASTED_BROWSABLE_HIGHLIGHT_DETAIL_TABS
                        ) != null) {
                        if(highlightProgramList.isNotEmpty() && nonHighlightTabs.isNotEmpty())
                        {
                            nonHighlightTabs = emptyList()
                        }
                    }

                    intent.getParcelableArrayListExtra<MediaMetadataCompat>(
                        ANDROID_AUTO_BROADCASTED_BROWSABLE_HIGHLIGHT_DETAIL_TABS
                    )?.takeIf { it.isNotEmpty() }?.let { highlightTabs ->
                        highlightProgramList = highlightTabs
                        Log.d(TAG, "AUTO comeback service programList : $highlightTabs")
                    }

                    intent.getParcelableArrayListExtra<MediaMetadataCompat>(
                        ANDROID_AUTO_BROADCASTED_BROWSABLE_NO_HIGHLIGHT_DETAIL_TABS
                    )?.takeIf { it.isNotEmpty() }?.let { tabs ->
                        nonHighlightTabs = tabs
                    }

                    // The fallback for the pending list below. Because it uses the stored lists,
                    // highlight tabs kept from earlier broadcasts also lead into the pending
                    // branch.
                    val detailTabs = highlightProgramList + nonHighlightTabs

                    // A non-empty pending refresh list wins and clears both stored tab lists.
                    // Otherwise the combined tabs are used.
                    val receivedAlreadySelectedStationFromBrowsableTabs: List<MediaMetadataCompat> = intent.getParcelableArrayListExtra<MediaMetadataCompat>(
                        ANDROID_AUTO_BROADCASTED_CLICKED_PENDING_REEFRESH_LOCAL_STATION
                    )?.takeIf { it.isNotEmpty() }?.also {
                        highlightProgramList = emptyList()
                        Log.d(TAG, "AUTO comeback service programList : emptyList by station read")
                        nonHighlightTabs = emptyList()
                    } ?: detailTabs

                    // The stations become the stored list, and the current browse items are kept
                    // in previousBrowseItems so that notifyBrowseTree can reload them after
                    // filling the stations node.
                    intent.getParcelableArrayListExtra<MediaMetadataCompat>(
                        ANDROID_AUTO_BROADCASTED_STATIONS)?.takeIf { it.isNotEmpty() }?.let { receivedStations ->
                        stationItems = receivedStations
                        previousBrowseItems = browseItems
                        // buscamos imagenes logo en content io y las asignamos temporalmente
                        val newStationList = ArrayList<MediaMetadataCompat>(receivedStations.size)
                        var allStationsProcessed = true
                        // Each station's art URI is opened through the content resolver and
                        // decoded into the art bitmap. A decode failure keeps the station without
                        // a bitmap. A station with no URI at all stops the loop and keeps the
                        // stations unchanged.
                        loopStations@ for (stationItem in receivedStations) {
                            val artUri = stationItem.getString(METADATA_KEY_ALBUM_ART_URI)
                            if (artUri != null) {
                                val uri = Uri.parse(artUri)
                                val bitmap = try {
                                    context.contentResolver.openInputStream(uri).use { inputStream ->
                                        BitmapFactory.decodeStream(inputStream)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    null
                                }

                                val metadataBuilder =
                                    MediaMetadataCompat.Builder(stationItem)

                                // Asigna el Bitmap si se cargó correctamente
                                bitmap?.let {
                                    metadataBuilder.putBitmap(
                                        METADATA_KEY_ALBUM_ART, it
                                    )
                                }
                                newStationList.add(metadataBuilder.build())
                            } else {
                                allStationsProcessed = false
                                break@loopStations // No URI found, exit loop
                            }
                        }

                        if (allStationsProcessed) {
                            stationItems = newStationList
                        }
                        notifyBrowseTree()
                        android.support.v4.media.DebugLog.logValue("AUTO onStationList size ", stationItems.size, TAG)
                    }

                    // Stored only. The on-demand node is filled when some later branch calls
                    // notifyBrowseTree.
                    intent.getParcelableArrayListExtra<MediaMetadataCompat>(
                        ANDROID_AUTO_BROADCASTED_ALACARTA)?.takeIf { it.isNotEmpty() }?.let {
                        alaCartaItems = it
                    }

                    intent.getParcelableArrayListExtra<MediaMetadataCompat>(
                        ANDROID_AUTO_BROADCASTED_FAVOURITES)?.takeIf { it.isNotEmpty() }?.let {
                        favouriteItems = it
                        notifyBrowseTree()
                    }


                    // A pending list with no live items fills one node and ends processing. The
                    // parent id is read from the first item's metadata. A missing tree or a
                    // missing parent id ends processing without any change.
                    if (receivedAlreadySelectedStationFromBrowsableTabs.isNotEmpty())
                    {
                        val liveMediaItems = intent.getParcelableArrayListExtra<MediaMetadataCompat>(RECEIVED_LIVE_ITEMS_LIST_KEY)

                        if(liveMediaItems.isNullOrEmpty())
                        {
                            if(!this@AudioService::browseTree.isInitialized)
                            {
                                return
                            }
                            Log.d(TAG, "onReceive highlightProgramDetailAddToBrowseTree")

                            val highlightParentMediaId = receivedAlreadySelectedStationFromBrowsableTabs[0].getString(EXTRA_RECEIVED_HIGHLIGHT_PROGRAM_PENDING_MEDIA_ID_PARENT)
                            if(highlightParentMediaId == null)
                            {
                                Log.d(TAG, "onReceive highlight parentMediaId is null, childs cannot be created")
                                return
                            }

                            Log.d(TAG, "onReceive parentMediaId was $highlightParentMediaId")

                            // setChildren is posted to the main thread, so it runs after this
                            // receiver returns. pendingParentMediaId is therefore set before the
                            // children are in place.
                            val mainHandler = Handler(Looper.getMainLooper())
                            val uiRunnable = Runnable {
                                    browseTree.setChildren(highlightParentMediaId, receivedAlreadySelectedStationFromBrowsableTabs)
                                }
                            mainHandler.post(uiRunnable)

                            pendingParentMediaId = highlightParentMediaId
                            return
                        }
                    }

                    // Stored stations with no live items in this broadcast reload the player with
                    // the stations and end processing.
                    if(stationItems.isNotEmpty())
                    {
                        val liveMediaItems = intent.getParcelableArrayListExtra<MediaMetadataCompat>(RECEIVED_LIVE_ITEMS_LIST_KEY)
                        if(liveMediaItems.isNullOrEmpty()) {
                            Log.i(TAG, "AUTO1 setMediaConfig ${stationItems[0].getString(METADATA_KEY_TITLE)} URI ${
                                stationItems[0].getString(METADATA_KEY_MEDIA_URI).toUriOrEmpty()}")
                            updateMediaItems(stationItems)
                            return
                        }
                    }

                    // Missing lists count as empty. Only when both are empty is the tree rebuilt
                    // from the stored lists alone.
                    val currentBrowselistLiveItems = intent.getParcelableArrayListExtra<MediaMetadataCompat>(RECEIVED_LIVE_ITEMS_LIST_KEY) ?: arrayListOf()
                    val currentBrowselistHighlightitems = intent.getParcelableArrayListExtra<MediaMetadataCompat>(RECEIVED_HIGHLIGHT_ITEMS_LIST_KEY) ?: arrayListOf()

                    if (currentBrowselistLiveItems.isEmpty() && currentBrowselistHighlightitems.isEmpty()) {
                        notifyBrowseTree()
                    } else {
                        if (currentBrowselistLiveItems.isNotEmpty()) {
                            currentLiveItems =currentBrowselistLiveItems
                            liveItems = currentBrowselistLiveItems
                        }
                        if (currentBrowselistHighlightitems.isNotEmpty()) {
                            highlightItems = currentBrowselistHighlightitems
                        }
                        // toSet drops repeated entries as judged by equals and keeps first-seen
                        // order, so live items come before highlights.
                        val unionItems =
                            (currentLiveItems + highlightItems).toSet()
                        browseItems = unionItems.toMutableList()

                        // The tree is built here only when a provider has already been received.
                        // Without one, notifyBrowseTree returns at once.
                        if(!this@AudioService::browseTree.isInitialized && activeBrowseTreeProvider != null)
                        {
                            android.support.v4.media.DebugLog.logValue("onReceive create new browseTree with ", browseItems.size, TAG)
                            browseTree = browseTreeProvider.createBrowseTree(applicationContext ,SimpleMusicSource(browseItems))
                        }
                        notifyBrowseTree()
                        notifyChildrenChanged(getBrowseRootId())
                    }

                }
            }
        }
    }

    /**
     * Rebuilds the tree and its source from the stored lists. It fills the on-air, on-demand,
     * stations and favourites nodes when their conditions hold and marks each of them changed. It
     * then reports the root and removes the not-allowed nodes. Notifications for single nodes are
     * posted to the main looper.
     */
    private fun notifyBrowseTree() {
        if (!this::browseTree.isInitialized) return

        // map is used only for its side effect: each item's metadata bundle is copied into its
        // description extras, which mutates the stored items in place.
        browseItems.map { item ->
            item.description.extras?.putAll(item.bundle)
        }

        mediaSource = SimpleMusicSource(browseItems)
        browseTree.rebuild()

        // 1 - Playable tabs
        if(browseItems.isNotEmpty() && previousBrowseItems.isEmpty()) {
            browseTree.setChildren(browseTree.configProvider().onAirRoot(), browseItems)
            Handler(Looper.getMainLooper()).post {
                notifyChildrenChanged(browseTree.configProvider().onAirRoot())
            }

            browseTree.setChanged(browseTree.configProvider().onAirRoot(), true)
            updateMediaItems(browseItems)
        }

        // 2 - A la carta
        if(alaCartaItems.isNotEmpty()) {
           browseTree.setChildren(browseTree.configProvider().onDemandRoot(), alaCartaItems)
            Handler(Looper.getMainLooper()).post {
                notifyChildrenChanged(browseTree.configProvider().onDemandRoot())
            }

           browseTree.setChanged(browseTree.configProvider().onDemandRoot(), true)
        }
        // 3 - Stations
        if(stationItems.isNotEmpty() && previousBrowseItems.isNotEmpty() )
        {
            browseTree.setChildren(browseTree.configProvider().stationsRoot(), stationItems)
            Handler(Looper.getMainLooper()).post {
                notifyChildrenChanged(browseTree.configProvider().stationsRoot())
            }

            browseTree.setChanged(browseTree.configProvider().stationsRoot(), true)
            updateMediaItems(previousBrowseItems)
            previousBrowseItems = emptyList()
        }
        // 4 - Favourites
        if(favouriteItems.isNotEmpty() )
        {
            browseTree.setChildren(browseTree.configProvider().favouritesRoot(), favouriteItems)
            Handler(Looper.getMainLooper()).post {
                notifyChildrenChanged(browseTree.configProvider().favouritesRoot())
            }

            browseTree.setChanged(browseTree.configProvider().favouritesRoot(), true)
        }
        updatedCurrentPlaylistFlow()

        // Runs on every rebuild once a removal list exists, because rebuild may bring the removed
        // nodes back.
        if (this::nodesToBeRemovedList.isInitialized && this::browseTree.isInitialized)
        {
            Log.d(TAG, "onReceive NOT_ALLOWED_ROOTS maybe some nodes to remove")
            nodesToBeRemovedList.forEach {
                android.support.v4.media.DebugLog.logValue("onReceive NOT_ALLOWED_ROOTS remove ", it, TAG)
                browseTree.removeNode(it)

                Handler(Looper.getMainLooper()).post {
                    notifyChildrenChanged(it)
                }
            }
            Handler(Looper.getMainLooper()).post {
                notifyChildrenChanged(browseTree.configProvider().browseRoot())
            }
        }
    }

    /**
     * Launched on the main dispatcher, so the root notification runs after the posted node
     * notifications queued before it.
     */
    private fun updatedCurrentPlaylistFlow() {
        serviceScope.launch {
            notifyChildrenChanged(getBrowseRootId())
        }
    }

    /**
     * Unregistering a callback that was never registered, or was already unregistered, throws. The
     * catch turns that into a log line.
     */
    private fun unregisterWifiCallback()
    {
        try {
            wifiNetworkCallback?.let {
                val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connectivityManager.unregisterNetworkCallback(it)
            }
        } catch (e: Exception) {
            Log.d(TAG, "Network callback not registered(lower API) or already unregistered")
        }
    }

    /**
     * Released only when held. A lock from an earlier network that was already released is
     * skipped.
     */
    private fun releaseWifiLock() {
        Log.d(TAG, "Wifi disconnected - clear WifiLock")
        try {
            if(wifiLock?.isHeld == true)
            {
                wifiLock?.release()
            }
        } catch (e: java.lang.Exception) {
            Log.e(
                TAG,
                e.message ?: "Cannot release Wifilock"
            )
        }
    }

    /**
     * Released only when held, so a lock that expired after its 30-second timeout is skipped.
     */
    private fun releaseWakeLock()
    {
        try {
            if(wakeLock?.isHeld == true)
            {
                wakeLock?.release()
            }
        } catch (e: java.lang.Exception) {
            Log.e(TAG, "Cannot release Wakelock")
        }
    }

    /**
     * The binder's actions receiver is created once and then reused, so each rebuild of the
     * notification keeps the same receiver.
     */
    private fun updateNotification(config: AudioServiceConfig)
    {
        binder?.let {
            val customActionsReceiver = it.actionsReceiver ?: CustomActionsReceiver(it.context, config.n, config.m)
                .also { created -> it.actionsReceiver = created }
            it.notificationBuilder = NotificationUtils.buildMediaNotification(customActionsReceiver, it.context, config, it ,this)
        }
    }

    companion object {
        private val TAG = AudioService::class.java.canonicalName ?: "AudioService TAG null"
        /**
         * Shared start and stop state for every instance; it is read and written only inside
         * synchronized(launcher).
         */
        private val launcher : AudioServiceLauncher = AudioServiceLauncher()
        /**
         * A caller outside this set still receives a root, but an empty one.
         */
        private val trustedPackages = setOf(
            "com.google.android.gms", // Google Play Services
            "com.google.android.projection.gearhead", // Android Auto (Car UI)
            "com.dorroria.ondaceroradio",
            "com.dorroria.europafmradio",
            "com.dorroria.melodiafm"
        )

        /**
         * Intent actions handled in onStartCommand. Any other action falls into the empty else
         * branch and only keeps START_STICKY.
         */
        private const val ACTION_START = "AudioService.ACTION_START"
        private const val ACTION_START_PLAY = "AudioService.ACTION_START_PLAY"
        private const val ACTION_PAUSE = "AudioService.ACTION_PAUSE"
        private const val ACTION_RESUME = "AudioService.ACTION_RESUME"
        private const val ACTION_PLAY = "AudioService.ACTION_PLAY"
        private const val ACTION_CLOSE = "AudioService.ACTION_CLOSE"
        private const val ACTION_STOP = "AudioService.ACTION_STOP"
        private const val ACTION_SEEK_AND_PLAY = "AudioService.ACTION_SEEK_AND_PLAY"
        private const val ACTION_SEEK_TO = "AudioService.ACTION_SEEK_TO"
        private const val CHECK_PLAYING_STATUS = "AudioService.CHECK_PLAYING_STATUS"
        private const val ACTION_DELAY = "AudioService.ACTION_DELAY"
        private const val ACTION_PLAYBACK_SPEED = "AudioService.ACTION_PLAYBACK_SPEED"
        private const val ACTION_RETRY_AUDIO = "AudioService.ACTION_RETRY_AUDIO"
        private const val ACTION_UNMUTE_FROM_AUDIO_FOCUS = "AudioService.ACTION_UNMUTE_FROM_AUDIO_FOCUS"
        private const val ACTION_UPDATE_BROWSE_TREE = "AudioService.ACTION_UPDATE_BROWSE_TREE"
        private const val ACTION_FORCE_CHANGE_PROGRAM = "AudioService.ACTION_FORCE_CHANGE_PROGRAM"
        private const val ACTION_FORCE_ADV = "AudioService.ACTION_FORCE_ADV"
        private const val ACTION_FORCE_LIVE = "AudioService.ACTION_FORCE_LIVE"
        private const val ACTION_UPDATE_METRICS = "AudioService.ACTION_UPDATE_METRICS"

        private const val ARG_SERVICE_CONFIG = "ARG_SERVICE_CONFIG"
        private const val ARG_AUDIO_PLAY_CONFIG = "ARG_AUDIO_PLAY_CONFIG"
        private const val ARG_SERVICE_IS_FOREGROUND = "ARG_SERVICE_IS_FOREGROUND"
        private const val ARG_SERVICE_SEEK_TO_POSITION = "ARG_SERVICE_SEEK_TO_POSITION"
        private const val ARG_SERVICE_DELAY_KEY = "ARG_SERVICE_DELAY_KEY"
        private const val ARG_SERVICE_PLAYBACK_SPEED_KEY = "ARG_SERVICE_PLAYBACK_SPEED_KEY"
        private const val BROWSE_TREE_EXTRA = "BROWSE_TREE_EXTRA"

        /**
         * The saved config lives in one private preferences file under one key. clearSavedConfig
         * removes only that key.
         */
        private const val PLAYER_SHARED_PREFERENCES_KEY = "player_shared_preferences"
        private const val SERVICE_CONFIG_PREFERENCES_KEY = "SERVICE_CONFIG_PREFERENCES_KEY"
        private const val NOTIFICATION_CHANNEL_ID = "ReproductorChannelV3"
        private const val FOREGROUND_NOTIFICATION_ID = 3425

        private const val ACTION_UPDATE_MEDIA_ITEMS = "com.radios.ACTION_UPDATE_MEDIA_ITEMS"
        private const val EXTRA_PACKAGE_NAME = "EXTRA_PACKAGE_NAME"
        private const val SEND_FIREBASE_EVENT = "android.auto.EXTRA_STRING_CHILDS"
        /**
         * The constant name and its key "ALLOWED_ROOTS" are used as they are. A non-empty list
         * under this key is stored as nodes to remove.
         */
        private const val NOT_ALLOWED_ROOTS = "ALLOWED_ROOTS"
        private const val ANDROID_AUTO_BROADCASTED_ANDROID_AUTO_CONNECTED = "ANDROID_AUTO_BROADCASTED_ANDROID_AUTO_CONNECTED"
        private const val ANDROID_AUTO_BROADCASTED_BROWSABLE_HIGHLIGHT_DETAIL_TABS = "ANDROID_AUTO_BROADCASTED_BROWSABLE_HIGHLIGHT_DETAIL_TABS"
        private const val ANDROID_AUTO_BROADCASTED_BROWSABLE_NO_HIGHLIGHT_DETAIL_TABS = "ANDROID_AUTO_BROADCASTED_BROWSABLE_NO_HIGHLIGHT_DETAIL_TABS"
        private const val ANDROID_AUTO_BROADCASTED_CLICKED_PENDING_REEFRESH_LOCAL_STATION = "ANDROID_AUTO_BROADCASTED_CLICKED_PENDING_REEFRESH_LOCAL_STATION"
        private const val ANDROID_AUTO_BROADCASTED_STATIONS = "ANDROID_AUTO_BROADCASTED_STATIONS"
        private const val ANDROID_AUTO_BROADCASTED_ALACARTA = "ANDROID_AUTO_BROADCASTED_ALACARTA"
        private const val ANDROID_AUTO_BROADCASTED_FAVOURITES = "ANDROID_AUTO_BROADCASTED_FAVOURITES"
        private const val RECEIVED_LIVE_ITEMS_LIST_KEY = "liveMediaItems"
        private const val RECEIVED_HIGHLIGHT_ITEMS_LIST_KEY = "highlightMediaItems"
        private const val EXTRA_RECEIVED_HIGHLIGHT_PROGRAM_PENDING_MEDIA_ID_PARENT = "METADATA_KEY_ALBUM_PARENT_MEDIA"

        /**
         * Read in onLoadChildren as the browse flags of each item; a missing value reads as 0.
         */
        private const val METADATA_KEY_FLAGS = "com.atresmedia.media.METADATA_KEY_FLAGS"
        private const val CUSTOM_METADATA_KEY_IS_HIGHLIGHT_MEDIA = "CUSTOM_METADATA_KEY_IS_HIGHLIGHT_MEDIA"
        private const val CUSTOM_METADATA_KIND_OF_CONTENT = "CUSTOM_METADATA_KIND_OF_CONTENT"

        /**
         * While a foreground start is in progress, the stop is only recorded, and updateForeground
         * carries it out after startForeground. Otherwise the service is stopped right away.
         */
        fun stopIfIdle(context: Context) {
            synchronized(launcher) {
                if (launcher.startingForeground) {
                    launcher.stopRequested = true
                } else {
                    context.stopService(Intent(context, launcher.serviceClass))
                }
            }
        }

        /**
         * Targets this service with ACTION_CLOSE. FLAG_UPDATE_CURRENT updates an existing intent
         * in place, and from Android 12 a PendingIntent must state its mutability, hence
         * FLAG_IMMUTABLE.
         */
        fun pendingDestroyService(context: Context) : PendingIntent
        {
            return PendingIntent.getService(context,676869, Intent(context,AudioService::class.java).apply { action = ACTION_CLOSE }, if (SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT)
        }

        /**
         * Always asks for the foreground, so onStartCommand calls startForeground as
         * startForegroundService requires. restoreConfig also uses this to replay a saved config.
         */
        fun sendStartCommand(context : Context, serviceConfig: AudioServiceConfig) {
            Intent(context, AudioService::class.java).apply {
                action = ACTION_START
                putExtras(Bundle().apply {
                    putParcelable(ARG_SERVICE_CONFIG, serviceConfig)
                    putBoolean(ARG_SERVICE_IS_FOREGROUND, true)
                })

                ContextCompat.startForegroundService(context, this)
            }
        }
        fun sendPauseCommand(context : Context) {
            Intent(context, AudioService::class.java).apply {
                action = ACTION_PAUSE
                putExtras(Bundle().apply {
                    putBoolean(ARG_SERVICE_IS_FOREGROUND, true)
                })

                ContextCompat.startForegroundService(context, this)
            }

        }
        fun sendResumeCommand(context : Context) {
            Intent(context, AudioService::class.java).apply {
                action = ACTION_RESUME
                putExtras(Bundle().apply {
                    putBoolean(ARG_SERVICE_IS_FOREGROUND, true)
                })

                ContextCompat.startForegroundService(context, this)
            }
        }

        fun sendStopCommand(context : Context) {
            Intent(context, AudioService::class.java).apply {
                action = ACTION_STOP
                putExtras(Bundle().apply {
                    putBoolean(ARG_SERVICE_IS_FOREGROUND, true)
                })

                ContextCompat.startForegroundService(context, this)
            }

        }

        /**
         * Marks the foreground start as in progress and clears any earlier stop request, under the
         * same lock that stopIfIdle uses. A stop arriving before the service reaches
         * startForeground is therefore deferred.
         */
        fun startPlayAudioService(
            context: FragmentActivity,
            serviceConfig: AudioServiceConfig,
            playConfig : AudioPlayConfig,
        ) {
            val block: Intent.() -> Unit = {
                action = ACTION_START_PLAY
                putExtras(Bundle().apply {
                    putParcelable(ARG_SERVICE_CONFIG, serviceConfig)
                    putParcelable(ARG_AUDIO_PLAY_CONFIG, playConfig)
                    putBoolean(ARG_SERVICE_IS_FOREGROUND, true)
                })
            }
            synchronized(launcher) {
                launcher.startingForeground = true
                launcher.stopRequested = false
                val intent = Intent(context, launcher.serviceClass)
                intent.block()
                ContextCompat.startForegroundService(context, intent)
            }
        }

        /**
         * Only a player that is still playing starts the service in the foreground. Otherwise a
         * plain start is sent with the foreground flag false, so updateForeground does not call
         * startForeground.
         */
        fun sendUnmuteCommand(context : Context, isStillPlaying: Boolean) {
            Intent(context, AudioService::class.java).apply {
                action = ACTION_UNMUTE_FROM_AUDIO_FOCUS
                if(isStillPlaying)
                {
                    putExtras(Bundle().apply {
                        putBoolean(ARG_SERVICE_IS_FOREGROUND, true)
                    })
                    ContextCompat.startForegroundService(context, this)
                }
                else
                {
                    putExtras(Bundle().apply {
                        putBoolean(ARG_SERVICE_IS_FOREGROUND, false)
                    })
                    context.startService(this)
                }
            }
        }

        /**
         * Copies the extras into a new Bundle, so the original description is not changed. It sets
         * grid or list style, stores the parent as both kind-of-content and group title (a null
         * parent is stored as null), and rebuilds the description with the same fields.
         */
        private fun withContentStyle(
            mediaItem: MediaBrowserCompat.MediaItem,
            isHighlightProgram: Boolean,
            parent: String?
        ): MediaBrowserCompat.MediaItem {
            // Crear o extender los extras con nuevos datos
            val extras = mediaItem.description.extras?.let { Bundle(it) } ?: Bundle()

            // Añadir los extras para el estilo de navegación
            if (isHighlightProgram) {
                extras.putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", MediaConstants.DESCRIPTION_EXTRAS_VALUE_CONTENT_STYLE_GRID_ITEM)
            } else {
                extras.putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", MediaConstants.DESCRIPTION_EXTRAS_VALUE_CONTENT_STYLE_LIST_ITEM)
            }

            // Agregar el valor `parent` en los extras
            extras.putString(CUSTOM_METADATA_KIND_OF_CONTENT, parent)
            extras.putString("android.media.browse.CONTENT_STYLE_GROUP_TITLE_HINT", parent)

            // Construir la nueva MediaDescriptionCompat con los mismos datos y los nuevos extras
            val newDescription = MediaDescriptionCompat.Builder()
                .setMediaId(mediaItem.description.mediaId)
                .setTitle(mediaItem.description.title)
                .setSubtitle(mediaItem.description.subtitle)
                .setDescription(mediaItem.description.description)
                .setIconUri(mediaItem.description.iconUri)
                .setExtras(extras)  // Aquí asignamos los extras modificados
                .build()

            // Crear un nuevo MediaItem con la descripción modificada
            return MediaBrowserCompat.MediaItem(newDescription, mediaItem.flags)
        }

         /**
          * Makes the list the browse items and picks the binder's player, or the fallback player
          * when the binder has none. With the fallback it returns before touching the session.
          * Otherwise it sets play-when-ready and hands the player to the session connector, which
          * must already be initialized.
          */
         private fun preparePlaylist(
            audioService: AudioService,
            metadataList: List<MediaMetadataCompat>,
            playWhenReady: Boolean,
        ) {
            audioService.browseItems = metadataList
            Log.i(TAG,"preparePlaylist exoPlayer is  ${audioService.binder?.videoView?.videoViewImpl?.exoPlayer}")
            val currentPlayer = audioService.binder?.videoView?.videoViewImpl?.exoPlayer ?: audioService.fakeExoPlayer.value
            audioService.currentPlayer = currentPlayer

            if(audioService.currentPlayer == audioService.fakeExoPlayer.value)
            {
                Log.i(TAG,"preparePlaylist fakeExoPlayer return")
                return
            }

            Log.i(TAG,"preparePlaylist getPlayingStatus() ${audioService.getPlayingStatus()}")
            audioService.currentPlayer.playWhenReady = playWhenReady
            audioService.mediaSessionConnector.setPlayer(audioService.currentPlayer)
        }
    }
}
