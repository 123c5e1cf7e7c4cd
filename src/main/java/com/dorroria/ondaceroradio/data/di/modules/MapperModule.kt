/*
 * Registers the data-layer mappers as Koin singletons, each bound to its interface type so callers
 * inject the interface rather than the implementation. None of the implementations pulls other
 * dependencies from the container; only the playlist item mapper is given a value, the base URL
 * string.
 */
package com.dorroria.ondaceroradio.data.di.modules

import com.dorroria.ondaceroradio.data.mapper.AudioProgressMapper
import com.dorroria.ondaceroradio.data.mapper.AudioProgressMapperImpl
import com.dorroria.ondaceroradio.data.mapper.FavoriteMapper
import com.dorroria.ondaceroradio.data.mapper.FavoriteMapperImpl
import com.dorroria.ondaceroradio.data.mapper.LoggedUserMapper
import com.dorroria.ondaceroradio.data.mapper.LoggedUserMapperImpl
import com.dorroria.ondaceroradio.data.mapper.PlaylistItemMapper
import com.dorroria.ondaceroradio.data.mapper.PlaylistItemMapperImpl
import com.dorroria.ondaceroradio.data.mapper.RatingEventMapper
import com.dorroria.ondaceroradio.data.mapper.RatingEventMapperImpl
import com.dorroria.ondaceroradio.data.mapper.SelectedStationMapper
import com.dorroria.ondaceroradio.data.mapper.SelectedStationMapperImpl
import com.dorroria.ondaceroradio.data.mapper.SettingsMapper
import com.dorroria.ondaceroradio.data.mapper.SettingsMapperImpl
import com.dorroria.ondaceroradio.data.mapper.TooltipMapper
import com.dorroria.ondaceroradio.data.mapper.TooltipMapperImpl
import com.dorroria.ondaceroradio.data.mapper.UserMapper
import com.dorroria.ondaceroradio.data.mapper.UserMapperImpl
import org.koin.dsl.module

class MapperModule {
    /**
     * Separate literal with the same value as ApiModule.baseUrl; editing one does not change the
     * other.
     */
    val baseUrl = "https://api.radio.example/"

    val module = module {
        // single<T> registers the entry under the interface type, so a lookup by
        // AudioProgressMapperImpl itself would not find it.
        single<AudioProgressMapper> { AudioProgressMapperImpl() }
        single<FavoriteMapper> { FavoriteMapperImpl() }
        single<LoggedUserMapper> { LoggedUserMapperImpl() }
        // Receives the base URL as a plain string at construction rather than reading it from
        // Retrofit.
        single<PlaylistItemMapper> { PlaylistItemMapperImpl(baseUrl) }
        single<RatingEventMapper> { RatingEventMapperImpl() }
        single<SelectedStationMapper> { SelectedStationMapperImpl() }
        single<SettingsMapper> { SettingsMapperImpl() }
        single<TooltipMapper> { TooltipMapperImpl() }
        single<UserMapper> { UserMapperImpl() }
    }
}
