package com.dorroria.ondaceroradio.usecase.di.modules

import com.dorroria.ondaceroradio.usecase.usecase.audio.GetAudioForPlayerUseCase
import com.dorroria.ondaceroradio.usecase.usecase.audio.GetAudioForPlayerUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.audio.GetAudiosFromLinkUseCase
import com.dorroria.ondaceroradio.usecase.usecase.audio.GetAudiosFromLinkUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.audioprogress.GetAllAudioProgressUseCase
import com.dorroria.ondaceroradio.usecase.usecase.audioprogress.GetAllAudioProgressUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.audioprogress.SaveAudioProgressUseCase
import com.dorroria.ondaceroradio.usecase.usecase.audioprogress.SaveAudioProgressUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.checkurl.CheckUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.checkurl.CheckUrlUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.favorites.AddFavoriteUseCase
import com.dorroria.ondaceroradio.usecase.usecase.favorites.AddFavoriteUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.favorites.CheckProgramIsFavoriteUseCase
import com.dorroria.ondaceroradio.usecase.usecase.favorites.CheckProgramIsFavoriteUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.favorites.GetAllFavoritesUseCase
import com.dorroria.ondaceroradio.usecase.usecase.favorites.GetAllFavoritesUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.favorites.RemoveFavoriteUseCase
import com.dorroria.ondaceroradio.usecase.usecase.favorites.RemoveFavoriteUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.lastbulletin.GetLastBulletinUseCase
import com.dorroria.ondaceroradio.usecase.usecase.lastbulletin.GetLastBulletinUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.live.GetLiveSignalUseCase
import com.dorroria.ondaceroradio.usecase.usecase.live.GetLiveSignalUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.AddLoggedUserUseCase
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.AddLoggedUserUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.DeleteLoggedUserUseCase
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.DeleteLoggedUserUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.FindLoggedUserOrCreateUseCase
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.FindLoggedUserOrCreateUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.GetLoggedUserUseCase
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.GetLoggedUserUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.UpdateLoggedUserUseCase
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.UpdateLoggedUserUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.metrics.AdvertisingIdUseCase
import com.dorroria.ondaceroradio.usecase.usecase.metrics.AdvertisingIdUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.metrics.NewUserUseCase
import com.dorroria.ondaceroradio.usecase.usecase.metrics.NewUserUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.news.GetNewsBlocksUseCase
import com.dorroria.ondaceroradio.usecase.usecase.news.GetNewsBlocksUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.news.GetNewsItemsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.news.GetNewsItemsUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.news.GetNewsMenuItemsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.news.GetNewsMenuItemsUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.playlistitems.AddPlaylistItemUseCase
import com.dorroria.ondaceroradio.usecase.usecase.playlistitems.AddPlaylistItemUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.playlistitems.GetCountPlaylistItemsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.playlistitems.GetCountPlaylistItemsUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.playlistitems.GetPlaylistItemsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.playlistitems.GetPlaylistItemsUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.playlistitems.RemovePlaylistItemUseCase
import com.dorroria.ondaceroradio.usecase.usecase.playlistitems.RemovePlaylistItemUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.playlistitems.UpdatePlaylistItemsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.playlistitems.UpdatePlaylistItemsUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.programs.GetOnDemandProgramsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.programs.GetOnDemandProgramsUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.programs.GetProgramByIdUseCase
import com.dorroria.ondaceroradio.usecase.usecase.programs.GetProgramByIdUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.programs.GetProgramDetailUseCase
import com.dorroria.ondaceroradio.usecase.usecase.programs.GetProgramDetailUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.programs.GetStationProgramsFromUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.programs.GetStationProgramsFromUrlUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetConvivaEnabledUseCase
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetCoverUrlsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetCoverUrlsUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetFreewheelEnabledUseCase
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetFreewheelEnabledUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetNewsTabsUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetNewsTabsUrlUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetOnDemandTabsUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetOnDemandTabsUrlUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetProgrammationUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetProgrammationUrlUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetSearchTabsUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetSearchTabsUrlUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetStationsUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetStationsUrlUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetSuperHighlightsUrlsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetSuperHighlightsUrlsUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.rating.GetRatingConfigUseCase
import com.dorroria.ondaceroradio.usecase.usecase.rating.GetRatingConfigUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.rating.GetSavedRatingEventsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.rating.GetSavedRatingEventsUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.rating.SaveRatingEventUseCase
import com.dorroria.ondaceroradio.usecase.usecase.rating.SaveRatingEventUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.schedule.GetScheduleByUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.schedule.GetScheduleByUrlUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.schedule.GetScheduleUseCase
import com.dorroria.ondaceroradio.usecase.usecase.schedule.GetScheduleUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.search.SearchTermAllUseCase
import com.dorroria.ondaceroradio.usecase.usecase.search.SearchTermAllUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.search.SearchTermTypeUseCase
import com.dorroria.ondaceroradio.usecase.usecase.search.SearchTermTypeUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.sections.GetProgramSectionDetailUseCase
import com.dorroria.ondaceroradio.usecase.usecase.sections.GetProgramSectionDetailUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.sections.GetProgramSectionsListUseCase
import com.dorroria.ondaceroradio.usecase.usecase.sections.GetProgramSectionsListUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.settings.CreateFirstRunSettingsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.settings.CreateFirstRunSettingsUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.settings.CreateSettingUseCase
import com.dorroria.ondaceroradio.usecase.usecase.settings.CreateSettingUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.settings.FindSettingUseCase
import com.dorroria.ondaceroradio.usecase.usecase.settings.FindSettingUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.settings.GetAllSettingsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.settings.GetAllSettingsUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.settings.UpdateSettingUseCase
import com.dorroria.ondaceroradio.usecase.usecase.settings.UpdateSettingUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.station.CheckStationIsSelectedUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.CheckStationIsSelectedUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.station.DeleteSelectedStationsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.DeleteSelectedStationsUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.station.GetSelectedStationOrDefaultUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.GetSelectedStationOrDefaultUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.station.GetSelectedStationUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.GetSelectedStationUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.station.GetStationDetailUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.GetStationDetailUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.station.GetStationsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.GetStationsUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.station.SaveSelectedStationUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.SaveSelectedStationUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.tooltips.DisableAllTooltipsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.tooltips.DisableAllTooltipsUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.tooltips.EnableAllTooltipsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.tooltips.EnableAllTooltipsUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.tooltips.GetScreenTooltipUseCase
import com.dorroria.ondaceroradio.usecase.usecase.tooltips.GetScreenTooltipUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.tooltips.GetStartoverTooltipsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.tooltips.GetStartoverTooltipsUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.tooltips.SaveTooltipUseCase
import com.dorroria.ondaceroradio.usecase.usecase.tooltips.SaveTooltipUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.urlhits.CallUrlHitsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.urlhits.CallUrlHitsUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.user.CreateUserUseCase
import com.dorroria.ondaceroradio.usecase.usecase.user.CreateUserUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.user.FindUserUseCase
import com.dorroria.ondaceroradio.usecase.usecase.user.FindUserUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.user.GetAllUsersUseCase
import com.dorroria.ondaceroradio.usecase.usecase.user.GetAllUsersUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.user.RemoveUserUseCase
import com.dorroria.ondaceroradio.usecase.usecase.user.RemoveUserUseCaseImpl
import com.dorroria.ondaceroradio.usecase.usecase.user.UpdateUserUseCase
import com.dorroria.ondaceroradio.usecase.usecase.user.UpdateUserUseCaseImpl

import org.koin.core.module.Module
import org.koin.dsl.bind

// Registers every use case as a singleton bound to its interface.
internal object UseCaseModuleConfig: (Module) -> Unit {
    /**
     * Only declares definitions and creates nothing. Koin builds each single lazily on first
     * request, so the order below can change freely. A missing repository fails only when a
     * definition that needs it is first resolved, not when this module loads.
     */
    override fun invoke(module: Module) {
          // Each get() resolves by the declared type of its constructor parameter. bind adds the
          // interface as a second type for the same definition, so asking for the Impl or the
          // interface returns one shared instance.
          module.single {
                  CallUrlHitsUseCaseImpl(
                    propertyRepository = get(),)
          } bind CallUrlHitsUseCase::class

          // Depends on two use cases that are registered further down, which works because
          // resolution is lazy. Neither of them, nor their dependencies, may require
          // SearchTermTypeUseCase, or resolving it would recurse without end.
          module.single {
                  SearchTermTypeUseCaseImpl(
                    getStationDetailUseCase = get(),
                    getOnDemandProgramsUseCase = get(),)
          } bind SearchTermTypeUseCase::class

          module.single {
                  GetProgrammationUrlUseCaseImpl(
                    propertyRepository = get(),)
          } bind GetProgrammationUrlUseCase::class

          module.single {
                  GetOnDemandTabsUrlUseCaseImpl(
                    propertyRepository = get(),)
          } bind GetOnDemandTabsUrlUseCase::class

          // This same singleton is injected into SearchTermTypeUseCaseImpl and handed to any
          // direct caller, so any state it holds is shared between them.
          module.single {
                  GetStationDetailUseCaseImpl(
                    storageRepository = get(),)
          } bind GetStationDetailUseCase::class

          module.single {
                  GetStationProgramsFromUrlUseCaseImpl(
                    appConfigurationRepository = get(),)
          } bind GetStationProgramsFromUrlUseCase::class

          // Needs both appConfigurationRepository and propertyRepository. Both must be registered
          // before this is first requested.
          module.single {
                  GetOnDemandProgramsUseCaseImpl(
                    appConfigurationRepository = get(),
                    propertyRepository = get(),)
          } bind GetOnDemandProgramsUseCase::class

          // Same two repositories as GetOnDemandProgramsUseCaseImpl. The single repository
          // instances are shared with it.
          module.single {
                  GetProgramByIdUseCaseImpl(
                    appConfigurationRepository = get(),
                    propertyRepository = get(),)
          } bind GetProgramByIdUseCase::class

          module.single {
                  GetAudiosFromLinkUseCaseImpl(
                    appConfigurationRepository = get(),)
          } bind GetAudiosFromLinkUseCase::class

          // Mixes appConfigurationRepository with storageRepository. The other section use case
          // above needs only appConfigurationRepository.
          module.single {
                  GetProgramSectionDetailUseCaseImpl(
                    appConfigurationRepository = get(),
                    storageRepository = get(),)
          } bind GetProgramSectionDetailUseCase::class

          module.single {
                  GetProgramSectionsListUseCaseImpl(
                    appConfigurationRepository = get(),)
          } bind GetProgramSectionsListUseCase::class

          module.single {
                  GetStationsUseCaseImpl(
                    appConfigurationRepository = get(),)
          } bind GetStationsUseCase::class

          module.single {
                  GetSelectedStationOrDefaultUseCaseImpl(
                    storageRepository = get(),)
          } bind GetSelectedStationOrDefaultUseCase::class

          module.single {
                  SearchTermAllUseCaseImpl(
                    propertyRepository = get(),)
          } bind SearchTermAllUseCase::class

          module.single {
                  GetSelectedStationUseCaseImpl(
                    storageRepository = get(),)
          } bind GetSelectedStationUseCase::class

          module.single {
                  CheckStationIsSelectedUseCaseImpl(
                    storageRepository = get(),)
          } bind CheckStationIsSelectedUseCase::class

          module.single {
                  SaveSelectedStationUseCaseImpl(
                    storageRepository = get(),)
          } bind SaveSelectedStationUseCase::class

          module.single {
                  DeleteSelectedStationsUseCaseImpl(
                    storageRepository = get(),)
          } bind DeleteSelectedStationsUseCase::class

          module.single {
                  GetProgramDetailUseCaseImpl(
                    storageRepository = get(),)
          } bind GetProgramDetailUseCase::class

          // AddFavorite, GetAllFavorites and CheckProgramIsFavorite also take storageRepository.
          // RemoveFavorite, below, needs only favoritesRepository.
          module.single {
                  AddFavoriteUseCaseImpl(
                    favoritesRepository = get(),
                    storageRepository = get(),)
          } bind AddFavoriteUseCase::class

          module.single {
                  GetAllFavoritesUseCaseImpl(
                    favoritesRepository = get(),
                    storageRepository = get(),)
          } bind GetAllFavoritesUseCase::class

          module.single {
                  RemoveFavoriteUseCaseImpl(
                    favoritesRepository = get(),)
          } bind RemoveFavoriteUseCase::class

          module.single {
                  CheckProgramIsFavoriteUseCaseImpl(
                    favoritesRepository = get(),
                    storageRepository = get(),)
          } bind CheckProgramIsFavoriteUseCase::class

          // All playlist-item use cases share the one playlistItemRepository singleton, so writes
          // made through one are visible to the others through that instance.
          module.single {
                  AddPlaylistItemUseCaseImpl(
                    playlistItemRepository = get(),)
          } bind AddPlaylistItemUseCase::class

          module.single {
                  GetCountPlaylistItemsUseCaseImpl(
                    playlistItemRepository = get(),)
          } bind GetCountPlaylistItemsUseCase::class

          module.single {
                  GetPlaylistItemsUseCaseImpl(
                    playlistItemRepository = get(),)
          } bind GetPlaylistItemsUseCase::class

          module.single {
                  RemovePlaylistItemUseCaseImpl(
                    playlistItemRepository = get(),)
          } bind RemovePlaylistItemUseCase::class

          module.single {
                  UpdatePlaylistItemsUseCaseImpl(
                    playlistItemRepository = get(),)
          } bind UpdatePlaylistItemsUseCase::class

          // The settings use cases depend only on settingRepository.
          module.single {
                  CreateFirstRunSettingsUseCaseImpl(
                    settingRepository = get(),)
          } bind CreateFirstRunSettingsUseCase::class

          module.single {
                  CreateSettingUseCaseImpl(
                    settingRepository = get(),)
          } bind CreateSettingUseCase::class

          module.single {
                  FindSettingUseCaseImpl(
                    settingRepository = get(),)
          } bind FindSettingUseCase::class

          module.single {
                  GetAllSettingsUseCaseImpl(
                    settingRepository = get(),)
          } bind GetAllSettingsUseCase::class

          module.single {
                  UpdateSettingUseCaseImpl(
                    settingRepository = get(),)
          } bind UpdateSettingUseCase::class

          // Both the plain user and the logged-user use cases resolve the same userRepository
          // singleton.
          module.single {
                  CreateUserUseCaseImpl(
                    userRepository = get(),)
          } bind CreateUserUseCase::class

          module.single {
                  FindUserUseCaseImpl(
                    userRepository = get(),)
          } bind FindUserUseCase::class

          module.single {
                  GetAllUsersUseCaseImpl(
                    userRepository = get(),)
          } bind GetAllUsersUseCase::class

          module.single {
                  RemoveUserUseCaseImpl(
                    userRepository = get(),)
          } bind RemoveUserUseCase::class

          module.single {
                  UpdateUserUseCaseImpl(
                    userRepository = get(),)
          } bind UpdateUserUseCase::class

          module.single {
                  AddLoggedUserUseCaseImpl(
                    userRepository = get(),)
          } bind AddLoggedUserUseCase::class

          module.single {
                  DeleteLoggedUserUseCaseImpl(
                    userRepository = get(),)
          } bind DeleteLoggedUserUseCase::class

          // Unlike the other logged-user use cases, this one and UpdateLoggedUserUseCaseImpl also
          // need firebaseRepository. If that repository is not registered, only these two fail on
          // first use.
          module.single {
                  FindLoggedUserOrCreateUseCaseImpl(
                    userRepository = get(),
                    firebaseRepository = get(),)
          } bind FindLoggedUserOrCreateUseCase::class

          module.single {
                  GetLoggedUserUseCaseImpl(
                    userRepository = get(),)
          } bind GetLoggedUserUseCase::class

          module.single {
                  UpdateLoggedUserUseCaseImpl(
                    userRepository = get(),
                    firebaseRepository = get(),)
          } bind UpdateLoggedUserUseCase::class

          module.single {
                  GetLiveSignalUseCaseImpl(
                    appConfigurationRepository = get(),)
          } bind GetLiveSignalUseCase::class

          // convivaEnabledUseCase is satisfied by the definition registered through
          // ConvivaEnabledUseCaseDefinition, not by a repository. Removing that definition or its
          // bind breaks this one when it is first resolved.
          module.single {
                  GetAudioForPlayerUseCaseImpl(
                    convivaEnabledUseCase = get(),)
          } bind GetAudioForPlayerUseCase::class

          // Reads from both propertyRepository and storageRepository.
          module.single {
                  NewUserUseCaseImpl(
                    propertyRepository = get(),
                    storageRepository = get(),)
          } bind NewUserUseCase::class

          // Takes no constructor arguments, so nothing it uses is supplied by this container.
          module.single {
                  AdvertisingIdUseCaseImpl()
          } bind AdvertisingIdUseCase::class

          module.single {
                  GetNewsMenuItemsUseCaseImpl(
                    appConfigurationRepository = get(),)
          } bind GetNewsMenuItemsUseCase::class

          module.single {
                  GetNewsBlocksUseCaseImpl(
                    appConfigurationRepository = get(),)
          } bind GetNewsBlocksUseCase::class

          module.single {
                  GetNewsItemsUseCaseImpl(
                    appConfigurationRepository = get(),)
          } bind GetNewsItemsUseCase::class

          module.single {
                  GetNewsTabsUrlUseCaseImpl(
                    propertyRepository = get(),)
          } bind GetNewsTabsUrlUseCase::class

          module.single {
                  GetSearchTabsUrlUseCaseImpl(
                    propertyRepository = get(),)
          } bind GetSearchTabsUrlUseCase::class

          module.single {
                  GetCoverUrlsUseCaseImpl(
                    propertyRepository = get(),)
          } bind GetCoverUrlsUseCase::class

          // Among the properties use cases, this is the only one that also takes
          // appConfigurationRepository.
          module.single {
                  GetSuperHighlightsUrlsUseCaseImpl(
                    propertyRepository = get(),
                    appConfigurationRepository = get(),)
          } bind GetSuperHighlightsUrlsUseCase::class

          module.single {
                  GetStationsUrlUseCaseImpl(
                    propertyRepository = get(),)
          } bind GetStationsUrlUseCase::class

          module.single {
                  CheckUrlUseCaseImpl(
                    appConfigurationRepository = get(),)
          } bind CheckUrlUseCase::class

          module.single {
                  GetAllAudioProgressUseCaseImpl(
                    storageRepository = get(),)
          } bind GetAllAudioProgressUseCase::class

          module.single {
                  SaveAudioProgressUseCaseImpl(
                    storageRepository = get(),)
          } bind SaveAudioProgressUseCase::class

          module.single {
                  GetScheduleUseCaseImpl(
                    appConfigurationRepository = get(),)
          } bind GetScheduleUseCase::class

          module.single {
                  GetLastBulletinUseCaseImpl(
                    appConfigurationRepository = get(),)
          } bind GetLastBulletinUseCase::class

          module.single {
                  GetScheduleByUrlUseCaseImpl(
                    appConfigurationRepository = get(),)
          } bind GetScheduleByUrlUseCase::class

          // Registers the named definition object instead of an inline lambda. Any parameters
          // passed at resolution are ignored, because the object reads only from the scope. The
          // bind is what lets consumers request GetConvivaEnabledUseCase.
          module.single(definition = ConvivaEnabledUseCaseDefinition) bind GetConvivaEnabledUseCase::class

          module.single {
                  GetFreewheelEnabledUseCaseImpl(
                    propertyRepository = get(),)
          } bind GetFreewheelEnabledUseCase::class

          // Needs tooltipsRepository together with appConfigurationRepository. The other tooltip
          // use cases take only one repository.
          module.single {
                  GetScreenTooltipUseCaseImpl(
                    tooltipsRepository = get(),
                    appConfigurationRepository = get(),)
          } bind GetScreenTooltipUseCase::class

          module.single {
                  SaveTooltipUseCaseImpl(
                    tooltipsRepository = get(),)
          } bind SaveTooltipUseCase::class

          module.single {
                  DisableAllTooltipsUseCaseImpl(
                    tooltipsRepository = get(),)
          } bind DisableAllTooltipsUseCase::class

          module.single {
                  EnableAllTooltipsUseCaseImpl(
                    tooltipsRepository = get(),)
          } bind EnableAllTooltipsUseCase::class

          // Despite its tooltips package, this reads propertyRepository and not
          // tooltipsRepository.
          module.single {
                  GetStartoverTooltipsUseCaseImpl(
                    propertyRepository = get(),)
          } bind GetStartoverTooltipsUseCase::class

          module.single {
                  GetRatingConfigUseCaseImpl(
                    propertyRepository = get(),)
          } bind GetRatingConfigUseCase::class

          // Both rating-event use cases share the single ratingRepository.
          // GetRatingConfigUseCaseImpl, above, reads propertyRepository instead.
          module.single {
                  GetSavedRatingEventsUseCaseImpl(
                    ratingRepository = get(),)
          } bind GetSavedRatingEventsUseCase::class

          module.single {
                  SaveRatingEventUseCaseImpl(
                    ratingRepository = get(),)
          } bind SaveRatingEventUseCase::class

    }

}
