package com.dorroria.ondaceroradio.data.di.modules

import com.dorroria.ondaceroradio.data.datasource.cloud.AudioDataSourceCloud
import com.dorroria.ondaceroradio.data.datasource.cloud.AudioDataSourceCloudImpl
import com.dorroria.ondaceroradio.data.datasource.cloud.ContentLinkDataSourceCloud
import com.dorroria.ondaceroradio.data.datasource.cloud.ContentLinkDataSourceCloudImpl
import com.dorroria.ondaceroradio.data.datasource.cloud.LiveDataSourceCloud
import com.dorroria.ondaceroradio.data.datasource.cloud.LiveDataSourceCloudImpl
import com.dorroria.ondaceroradio.data.datasource.cloud.NewsDataSourceCloud
import com.dorroria.ondaceroradio.data.datasource.cloud.NewsDataSourceCloudImpl
import com.dorroria.ondaceroradio.data.datasource.cloud.PropertyDataSourceCloud
import com.dorroria.ondaceroradio.data.datasource.cloud.PropertyDataSourceCloudImpl
import com.dorroria.ondaceroradio.data.datasource.cloud.SearchDataSourceCloud
import com.dorroria.ondaceroradio.data.datasource.cloud.SearchDataSourceCloudImpl
import com.dorroria.ondaceroradio.data.datasource.cloud.StationDataSourceCloud
import com.dorroria.ondaceroradio.data.datasource.cloud.StationDataSourceCloudImpl
import com.dorroria.ondaceroradio.data.datasource.local.AudioProgressDataSourceLocal
import com.dorroria.ondaceroradio.data.datasource.local.AudioProgressDataSourceLocalImpl
import com.dorroria.ondaceroradio.data.datasource.local.FavoritesDataSourceLocal
import com.dorroria.ondaceroradio.data.datasource.local.FavoritesDataSourceLocalImpl
import com.dorroria.ondaceroradio.data.datasource.local.LoggedUserDataSourceLocal
import com.dorroria.ondaceroradio.data.datasource.local.LoggedUserDataSourceLocalImpl
import com.dorroria.ondaceroradio.data.datasource.local.PlaylistDataSourceLocal
import com.dorroria.ondaceroradio.data.datasource.local.PlaylistDataSourceLocalImpl
import com.dorroria.ondaceroradio.data.datasource.local.RatingEventsDataSourceLocal
import com.dorroria.ondaceroradio.data.datasource.local.RatingEventsDataSourceLocalImpl
import com.dorroria.ondaceroradio.data.datasource.local.SelectedStationDataSourceLocal
import com.dorroria.ondaceroradio.data.datasource.local.SelectedStationDataSourceLocalImpl
import com.dorroria.ondaceroradio.data.datasource.local.SettingsDataSourceLocal
import com.dorroria.ondaceroradio.data.datasource.local.SettingsDataSourceLocalImpl
import com.dorroria.ondaceroradio.data.datasource.local.TooltipDataSourceLocal
import com.dorroria.ondaceroradio.data.datasource.local.TooltipDataSourceLocalImpl
import com.dorroria.ondaceroradio.data.datasource.local.UsersDataSourceLocal
import com.dorroria.ondaceroradio.data.datasource.local.UsersDataSourceLocalImpl
import com.dorroria.ondaceroradio.data.datasource.shop.HMSServices
import com.dorroria.ondaceroradio.data.datasource.shop.HMSServicesImpl
import org.koin.dsl.module

/**
 * The cloud and local data sources, and the mobile services of the device.
 */
val dataSourceModule = module {
    single<AudioDataSourceCloud> { AudioDataSourceCloudImpl(get()) }
    single<ContentLinkDataSourceCloud> { ContentLinkDataSourceCloudImpl(get()) }
    single<LiveDataSourceCloud> { LiveDataSourceCloudImpl(get()) }
    single<NewsDataSourceCloud> { NewsDataSourceCloudImpl(get()) }
    single<PropertyDataSourceCloud> { PropertyDataSourceCloudImpl(get()) }
    single<SearchDataSourceCloud> { SearchDataSourceCloudImpl(get()) }
    single<StationDataSourceCloud> { StationDataSourceCloudImpl(get()) }

    single<AudioProgressDataSourceLocal> { AudioProgressDataSourceLocalImpl(get()) }
    single<FavoritesDataSourceLocal> { FavoritesDataSourceLocalImpl(get()) }
    single<LoggedUserDataSourceLocal> { LoggedUserDataSourceLocalImpl(get()) }
    single<PlaylistDataSourceLocal> { PlaylistDataSourceLocalImpl(get()) }
    single<RatingEventsDataSourceLocal> { RatingEventsDataSourceLocalImpl(get()) }
    single<SelectedStationDataSourceLocal> { SelectedStationDataSourceLocalImpl(get()) }
    single<SettingsDataSourceLocal> { SettingsDataSourceLocalImpl(get()) }
    single<TooltipDataSourceLocal> { TooltipDataSourceLocalImpl(get(), get()) }
    single<UsersDataSourceLocal> { UsersDataSourceLocalImpl(get()) }

    single<HMSServices> { HMSServicesImpl() }
}
