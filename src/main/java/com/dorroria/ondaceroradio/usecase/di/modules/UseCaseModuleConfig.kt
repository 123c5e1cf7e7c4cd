/*
 * Fills a Koin module with one singleton definition per use case, each bound to its interface so
 * callers can resolve either the interface or the implementation type. Each definition only
 * registers a lambda; the implementation is built on first request, when each get() looks up its
 * constructor parameter's type in the same Koin container, and the result is then cached. Several
 * use cases take other use cases, such as the logged-user, favourites, settings, tooltip and
 * audio-progress ones, and receive that shared singleton rather than a fresh copy. Repositories
 * and mappers are not registered by this function and must be in the container by the time a use
 * case is first resolved, or Koin throws at that moment.
 */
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
     * Runs every registration in one pass on the given module, so the order of the calls below has
     * no effect on resolution, only on readability. Calling it twice on the same module gives each
     * type a second definition, and what happens then depends on Koin's override setting.
     */
    override fun invoke(module: Module) {
          // Inside each lambda the Scope is the receiver, so each bare get() is Scope.get with its
          // type inferred from the constructor parameter it fills; the parameter names play no
          // part in lookup.
          module.single {
                  // Needs nothing but the property repository, so its first resolution creates no
                  // other use case.
                  CallUrlHitsUseCaseImpl(
                    propertyRepository = get(),)
          } bind CallUrlHitsUseCase::class

          // Depends on use cases that are registered further down, which works because
          // resolution is lazy. None of them, nor their dependencies, may require
          // SearchTermTypeUseCase, or resolving it would recurse without end.
          module.single {
                  // The named arguments only pick the constructor slot; Koin matches each by the
                  // parameter's declared type. The parameter named getAllAudioProgressUseCaseImpl
                  // is resolved the same way as its siblings, whatever its suffix suggests.
                  SearchTermTypeUseCaseImpl(
                    searchRepository = get(),
                    searchResultMapper = get(),
                    getAllFavoritesUseCase = get(),
                    getPlaylistItemsUseCase = get(),
                    getAllAudioProgressUseCaseImpl = get(),)
          } bind SearchTermTypeUseCase::class

          module.single {
                  // The argument named repository is filled by type, like the others.
                  // GetScheduleByUrlUseCaseImpl further down also takes a
                  // getProgrammationUrlUseCase argument, so both get the same cached instance when
                  // that argument is typed as this interface.
                  GetProgrammationUrlUseCaseImpl(
                    repository = get(),)
          } bind GetProgrammationUrlUseCase::class

          module.single {
                  // Pairs the property repository with a mapper. The tab URL use cases below
                  // follow the same two-argument shape, but each names a different mapper and may
                  // therefore receive a different mapper type.
                  GetOnDemandTabsUrlUseCaseImpl(
                    propertyRepository = get(),
                    propertyMapper = get(),)
          } bind GetOnDemandTabsUrlUseCase::class

          module.single {
                  // A single repository argument and no mapper, unlike most of the station use
                  // cases that follow.
                  GetStationDetailUseCaseImpl(
                    repository = get(),)
          } bind GetStationDetailUseCase::class

          module.single {
                  // Same argument types by name as GetOnDemandProgramsUseCaseImpl below. Because
                  // both are singletons, they hold the very same repository and mapper instances
                  // when those types match.
                  GetStationProgramsFromUrlUseCaseImpl(
                    programRepository = get(),
                    programMapper = get(),)
          } bind GetStationProgramsFromUrlUseCase::class

          // Needs both programRepository and programMapper. Both must be registered before this
          // is first requested.
          module.single {
                  // Building this one does not create GetStationProgramsFromUrlUseCaseImpl; they
                  // only share the repository and mapper, not each other.
                  GetOnDemandProgramsUseCaseImpl(
                    programRepository = get(),
                    programMapper = get(),)
          } bind GetOnDemandProgramsUseCase::class

          module.single {
                  // Takes the program repository without a mapper, so whatever shape the
                  // repository returns is what callers of this use case receive.
                  GetProgramByIdUseCaseImpl(
                    programRepository = get(),)
          } bind GetProgramByIdUseCase::class

          module.single {
                  // The audio repository and mapper are resolved only here in this function, so
                  // this definition is the only one that fails if either of them is missing.
                  GetAudiosFromLinkUseCaseImpl(
                    audioRepository = get(),
                    audioMapper = get(),)
          } bind GetAudiosFromLinkUseCase::class

          // Both section use cases share the programRepository and programMapper singletons.
          module.single {
                  GetProgramSectionDetailUseCaseImpl(
                    programRepository = get(),
                    programMapper = get(),)
          } bind GetProgramSectionDetailUseCase::class

          module.single {
                  // Built on first request like the rest, and independently of
                  // GetProgramSectionDetailUseCaseImpl, which may never be created if nothing asks
                  // for it.
                  GetProgramSectionsListUseCaseImpl(
                    programRepository = get(),
                    programMapper = get(),)
          } bind GetProgramSectionsListUseCase::class

          module.single {
                  // Its getLoggedUserUseCase argument means the first request for station lists
                  // also creates the logged-user use case, together with that use case's own
                  // repository and mapper, if they do not exist yet.
                  GetStationsUseCaseImpl(
                    stationRepository = get(),
                    stationMapper = get(),
                    getLoggedUserUseCase = get(),)
          } bind GetStationsUseCase::class

          module.single {
                  // Same two argument types as GetSelectedStationUseCaseImpl below; the two differ
                  // only in the implementation class Koin constructs.
                  GetSelectedStationOrDefaultUseCaseImpl(
                    repository = get(),
                    mapper = get(),)
          } bind GetSelectedStationOrDefaultUseCase::class

          module.single {
                  // Takes the same three use-case dependencies as SearchTermTypeUseCaseImpl, so
                  // both search paths share the favourites, playlist and progress singletons. The
                  // last argument is filled by its declared type, whatever its name.
                  SearchTermAllUseCaseImpl(
                    searchRepository = get(),
                    searchMapper = get(),
                    getAllFavoritesUseCase = get(),
                    getPlaylistItemsUseCase = get(),
                    getProgressUseCaseImpl = get(),)
          } bind SearchTermAllUseCase::class

          module.single {
                  // Shares its repository and mapper with the other selected-station definitions.
                  // None of them depends on another use case, so resolving them creates no further
                  // use cases.
                  GetSelectedStationUseCaseImpl(
                    repository = get(),
                    mapper = get(),)
          } bind GetSelectedStationUseCase::class

          module.single {
                  // Needs only the repository, so checking selection does not pull in a mapper.
                  CheckStationIsSelectedUseCaseImpl(
                    repository = get(),)
          } bind CheckStationIsSelectedUseCase::class

          module.single {
                  // Writes and reads of the selected station go through the one repository
                  // singleton that all the selected-station use cases here resolve by the same
                  // type.
                  SaveSelectedStationUseCaseImpl(
                    repository = get(),
                    mapper = get(),)
          } bind SaveSelectedStationUseCase::class

          module.single {
                  // Like CheckStationIsSelectedUseCaseImpl, it needs only the repository.
                  DeleteSelectedStationsUseCaseImpl(
                    repository = get(),)
          } bind DeleteSelectedStationsUseCase::class

          module.single {
                  // Same argument pair as the section and on-demand program definitions, so with
                  // matching types all of them share one repository and one mapper.
                  GetProgramDetailUseCaseImpl(
                    programRepository = get(),
                    programMapper = get(),)
          } bind GetProgramDetailUseCase::class

          // GetAllFavorites also takes the logged user and a mapper; the other favourite use cases
          // need only favoritesRepository.
          module.single {
                  AddFavoriteUseCaseImpl(
                    favoritesRepository = get(),)
          } bind AddFavoriteUseCase::class

          module.single {
                  // Arguments named getAllFavoritesUseCase appear in SearchTermTypeUseCaseImpl,
                  // SearchTermAllUseCaseImpl and GetScheduleByUrlUseCaseImpl; resolved through
                  // this binding, all three share this one instance, created on whichever of them
                  // is requested first.
                  GetAllFavoritesUseCaseImpl(
                    favoritesRepository = get(),
                    getLoggedUserUseCase = get(),
                    favoriteMapper = get(),)
          } bind GetAllFavoritesUseCase::class

          module.single {
                  // The add, remove and check definitions each take a single favoritesRepository
                  // argument and no other use case.
                  RemoveFavoriteUseCaseImpl(
                    favoritesRepository = get(),)
          } bind RemoveFavoriteUseCase::class

          module.single {
                  // Answers from the repository alone; no logged-user use case is injected here,
                  // unlike GetAllFavoritesUseCaseImpl.
                  CheckProgramIsFavoriteUseCaseImpl(
                    favoritesRepository = get(),)
          } bind CheckProgramIsFavoriteUseCase::class

          // All playlist-item use cases share the one playlistRepository singleton, so writes
          // made through one are visible to the others through that instance.
          module.single {
                  AddPlaylistItemUseCaseImpl(
                    playlistRepository = get(),)
          } bind AddPlaylistItemUseCase::class

          module.single {
                  // The count use case gets its own implementation rather than reusing
                  // GetPlaylistItemsUseCaseImpl, so counting does not go through the list use
                  // case.
                  GetCountPlaylistItemsUseCaseImpl(
                    playlistRepository = get(),)
          } bind GetCountPlaylistItemsUseCase::class

          module.single {
                  // The search definitions above take arguments named getPlaylistItemsUseCase, so
                  // resolving either search use case also creates this singleton.
                  GetPlaylistItemsUseCaseImpl(
                    playlistRepository = get(),)
          } bind GetPlaylistItemsUseCase::class

          module.single {
                  // Removal needs the repository alone.
                  RemovePlaylistItemUseCaseImpl(
                    playlistRepository = get(),)
          } bind RemovePlaylistItemUseCase::class

          module.single {
                  // Updates go through the same repository singleton as the other playlist
                  // definitions.
                  UpdatePlaylistItemsUseCaseImpl(
                    playlistRepository = get(),)
          } bind UpdatePlaylistItemsUseCase::class

          // The settings use cases read settingsRepository under the logged user's name.
          module.single {
                  // Delegates to CreateSettingUseCase instead of holding a repository, so
                  // first-run settings are created through the same path, with mapper and logged
                  // user, as any other setting.
                  CreateFirstRunSettingsUseCaseImpl(
                    createSettingUseCase = get(),)
          } bind CreateFirstRunSettingsUseCase::class

          module.single {
                  // Shared by CreateFirstRunSettingsUseCaseImpl and FindSettingUseCaseImpl through
                  // their createSettingUseCase arguments; resolving either of them creates this
                  // one first.
                  CreateSettingUseCaseImpl(
                    settingsRepository = get(),
                    settingsMapper = get(),
                    getLoggedUserUseCase = get(),)
          } bind CreateSettingUseCase::class

          module.single {
                  // Resolving it builds a chain: this use case, then CreateSettingUseCaseImpl,
                  // then the logged-user use case, with their repositories and mappers, each
                  // created once and reused afterwards.
                  FindSettingUseCaseImpl(
                    settingsRepository = get(),
                    settingsMapper = get(),
                    getLoggedUserUseCase = get(),
                    createSettingUseCase = get(),)
          } bind FindSettingUseCase::class

          module.single {
                  // Unlike the other settings definitions it takes no mapper and no logged-user
                  // use case, only the repository.
                  GetAllSettingsUseCaseImpl(
                    settingsRepository = get(),)
          } bind GetAllSettingsUseCase::class

          module.single {
                  UpdateSettingUseCaseImpl(
                    settingsRepository = get(),
                    settingsMapper = get(),
                    getLoggedUserUseCase = get(),)
          } bind UpdateSettingUseCase::class

          // The plain user use cases resolve the usersRepository singleton, the logged-user ones
          // the loggedUserRepository one.
          module.single {
                  // This and FindUserUseCaseImpl below are also taken as arguments by
                  // FindLoggedUserOrCreateUseCaseImpl, so the same instances serve direct callers
                  // and that use case.
                  CreateUserUseCaseImpl(
                    usersRepository = get(),)
          } bind CreateUserUseCase::class

          module.single {
                  // Looks up through the users repository only.
                  FindUserUseCaseImpl(
                    usersRepository = get(),)
          } bind FindUserUseCase::class

          module.single {
                  // No mapper is injected into the plain user definitions; each has the repository
                  // as its only argument.
                  GetAllUsersUseCaseImpl(
                    usersRepository = get(),)
          } bind GetAllUsersUseCase::class

          module.single {
                  // Same single-argument shape as the other plain user definitions.
                  RemoveUserUseCaseImpl(
                    usersRepository = get(),)
          } bind RemoveUserUseCase::class

          module.single {
                  // Updates go through the same users repository singleton as creates, finds and
                  // removals.
                  UpdateUserUseCaseImpl(
                    usersRepository = get(),)
          } bind UpdateUserUseCase::class

          module.single {
                  // Add, get and update for the logged user each pair the repository with a
                  // mapper; delete needs the repository alone.
                  AddLoggedUserUseCaseImpl(
                    repository = get(),
                    mapper = get(),)
          } bind AddLoggedUserUseCase::class

          module.single {
                  // Takes no mapper, so deletion works without converting any model.
                  DeleteLoggedUserUseCaseImpl(
                    repository = get(),)
          } bind DeleteLoggedUserUseCase::class

          // Unlike the other logged-user use cases, this one falls back on the plain user use cases
          // when no logged user is stored.
          module.single {
                  FindLoggedUserOrCreateUseCaseImpl(
                    repository = get(),
                    findUserUseCase = get(),
                    createUserUseCase = get(),)
          } bind FindLoggedUserOrCreateUseCase::class

          module.single {
                  // Ten definitions in this function take an argument named getLoggedUserUseCase;
                  // resolved through this binding they all share one instance. Its own arguments
                  // are only a repository and a mapper, so it pulls in no other use case.
                  GetLoggedUserUseCaseImpl(
                    repository = get(),
                    mapper = get(),)
          } bind GetLoggedUserUseCase::class

          module.single {
                  // Takes the logged-user getter besides its repository and mapper, so resolving
                  // it also creates that getter if nothing has done so yet.
                  UpdateLoggedUserUseCaseImpl(
                    repository = get(),
                    mapper = get(),
                    getLoggedUserUseCase = get(),)
          } bind UpdateLoggedUserUseCase::class

          module.single {
                  // The live signal repository and mapper are resolved only here.
                  GetLiveSignalUseCaseImpl(
                    repository = get(),
                    mapper = get(),)
          } bind GetLiveSignalUseCase::class

          module.single {
                  // Its only argument is the Conviva flag use case, registered below through
                  // ConvivaEnabledUseCaseDefinition; the parameter resolves whether it is typed as
                  // the interface or as the implementation, since that definition binds both.
                  GetAudioForPlayerUseCaseImpl(
                    convivaEnabledUseCase = get(),)
          } bind GetAudioForPlayerUseCase::class

          // Reads metricsRepository only.
          module.single {
                  NewUserUseCaseImpl(
                    metricsRepository = get(),)
          } bind NewUserUseCase::class

          module.single {
                  // Pairs the advertising-id repository with its mapper; NewUserUseCaseImpl above
                  // needs no mapper.
                  AdvertisingIdUseCaseImpl(
                    advertisingIdRepository = get(),
                    advertisingIdMapper = get(),)
          } bind AdvertisingIdUseCase::class

          module.single {
                  // The three news definitions share the news repository type but each takes a
                  // differently named mapper, so each may resolve a different mapper type.
                  GetNewsMenuItemsUseCaseImpl(
                    newsRepository = get(),
                    menuBaseMapper = get(),)
          } bind GetNewsMenuItemsUseCase::class

          module.single {
                  // Built independently of the menu and item use cases; requesting one news use
                  // case does not create the others.
                  GetNewsBlocksUseCaseImpl(
                    newsRepository = get(),
                    blockBaseMapper = get(),)
          } bind GetNewsBlocksUseCase::class

          module.single {
                  // Same shape as the two news definitions above.
                  GetNewsItemsUseCaseImpl(
                    newsRepository = get(),
                    newsBaseMapper = get(),)
          } bind GetNewsItemsUseCase::class

          module.single {
                  // Same argument shape as GetOnDemandTabsUrlUseCaseImpl, with a mapper named
                  // propertyMapper in both.
                  GetNewsTabsUrlUseCaseImpl(
                    propertyRepository = get(),
                    propertyMapper = get(),)
          } bind GetNewsTabsUrlUseCase::class

          module.single {
                  // The mapper here is named propertySearchMapper, so it may be a different type
                  // from the propertyMapper used by the other tab URL definitions.
                  GetSearchTabsUrlUseCaseImpl(
                    propertyRepository = get(),
                    propertySearchMapper = get(),)
          } bind GetSearchTabsUrlUseCase::class

          module.single {
                  // This and the next two name their repository propertiesRepository where others
                  // use propertyRepository; Koin ignores the names and matches by the declared
                  // parameter type.
                  GetCoverUrlsUseCaseImpl(
                    propertiesRepository = get(),
                    propertiesCoverMapper = get(),)
          } bind GetCoverUrlsUseCase::class

          module.single {
                  // Property-based like its neighbours, with its own superHighlightsMapper.
                  GetSuperHighlightsUrlsUseCaseImpl(
                    propertiesRepository = get(),
                    superHighlightsMapper = get(),)
          } bind GetSuperHighlightsUrlsUseCase::class

          module.single {
                  // Property-based too, with a mapper named propertiesMapper.
                  GetStationsUrlUseCaseImpl(
                    propertiesRepository = get(),
                    propertiesMapper = get(),)
          } bind GetStationsUrlUseCase::class

          module.single {
                  // Generic names repository and mapper, filled purely by the constructor's
                  // parameter types.
                  CheckUrlUseCaseImpl(
                    repository = get(),
                    mapper = get(),)
          } bind CheckUrlUseCase::class

          module.single {
                  // Shared by SaveAudioProgressUseCaseImpl and the two search definitions through
                  // their progress arguments, so all of them read through this one instance.
                  GetAllAudioProgressUseCaseImpl(
                    repository = get(),
                    mapper = get(),)
          } bind GetAllAudioProgressUseCase::class

          module.single {
                  // Takes the get-all progress use case besides its own repository, so the first
                  // save also creates that reader if it does not exist yet.
                  SaveAudioProgressUseCaseImpl(
                    repository = get(),
                    getAllAudioProgressUseCase = get(),
                    mapper = get(),)
          } bind SaveAudioProgressUseCase::class

          module.single {
                  // Four arguments, one repository and three mappers; all four must be resolvable
                  // or creating it, and anything that depends on it such as
                  // GetScheduleByUrlUseCaseImpl, fails.
                  GetScheduleUseCaseImpl(
                    programRepository = get(),
                    scheduleMapper = get(),
                    dateMapper = get(),
                    broadcastMapper = get(),)
          } bind GetScheduleUseCase::class

          module.single {
                  // Takes the program repository with no mapper.
                  GetLastBulletinUseCaseImpl(
                    programRepository = get(),)
          } bind GetLastBulletinUseCase::class

          module.single {
                  // Holds no repository; it combines three use cases, so its first resolution also
                  // creates the programmation-URL, favourites and schedule singletons, plus their
                  // own dependencies.
                  GetScheduleByUrlUseCaseImpl(
                    getProgrammationUrlUseCase = get(),
                    getAllFavoritesUseCase = get(),
                    getScheduleUseCase = get(),)
          } bind GetScheduleByUrlUseCase::class

          // Passes the object itself as the definition, which works because its (Scope,
          // ParametersHolder) function type matches Koin's definition type. The primary type is
          // GetConvivaEnabledUseCaseImpl and bind adds the interface.
          module.single(definition = ConvivaEnabledUseCaseDefinition) bind GetConvivaEnabledUseCase::class

          module.single {
                  // Needs only the property repository, like the Conviva definition, but it is
                  // written as an ordinary lambda.
                  GetFreewheelEnabledUseCaseImpl(
                    propertyRepository = get(),)
          } bind GetFreewheelEnabledUseCase::class

          // Needs tooltipRepository together with the logged user and a mapper.
          module.single {
                  GetScreenTooltipUseCaseImpl(
                    tooltipRepository = get(),
                    getLoggedUserUseCase = get(),
                    tooltipMapper = get(),)
          } bind GetScreenTooltipUseCase::class

          module.single {
                  // Same three arguments by name as GetScreenTooltipUseCaseImpl, so when the types
                  // match both share the repository, mapper and logged-user instances.
                  SaveTooltipUseCaseImpl(
                    tooltipRepository = get(),
                    getLoggedUserUseCase = get(),
                    tooltipMapper = get(),)
          } bind SaveTooltipUseCase::class

          module.single {
                  // Holds no repository; it works only through the get and save tooltip use cases,
                  // so resolving it creates both of them if they do not exist yet.
                  DisableAllTooltipsUseCaseImpl(
                    getScreenTooltipUseCase = get(),
                    saveTooltipUseCase = get(),)
          } bind DisableAllTooltipsUseCase::class

          module.single {
                  // Same two dependencies as DisableAllTooltipsUseCaseImpl, so both act on the
                  // same shared get and save tooltip singletons.
                  EnableAllTooltipsUseCaseImpl(
                    getScreenTooltipUseCase = get(),
                    saveTooltipUseCase = get(),)
          } bind EnableAllTooltipsUseCase::class

          // Despite its tooltips package, this reads propertyRepository and not
          // tooltipRepository.
          module.single {
                  GetStartoverTooltipsUseCaseImpl(
                    propertyRepository = get(),)
          } bind GetStartoverTooltipsUseCase::class

          module.single {
                  // Pairs the property repository with a rating config mapper; no logged-user use
                  // case is involved.
                  GetRatingConfigUseCaseImpl(
                    propertyRepository = get(),
                    ratingConfigMapper = get(),)
          } bind GetRatingConfigUseCase::class

          // Both rating-event use cases share the single ratingEventRepository.
          // GetRatingConfigUseCaseImpl, above, reads propertyRepository instead.
          module.single {
                  GetSavedRatingEventsUseCaseImpl(
                    ratingEventRepository = get(),
                    ratingEventMapper = get(),
                    getLoggedUserUseCase = get(),)
          } bind GetSavedRatingEventsUseCase::class

          module.single {
                  // Same three arguments by name as GetSavedRatingEventsUseCaseImpl, so when the
                  // types match saves and reads go through the same repository and mapper
                  // instances.
                  SaveRatingEventUseCaseImpl(
                    ratingEventRepository = get(),
                    ratingEventMapper = get(),
                    getLoggedUserUseCase = get(),)
          } bind SaveRatingEventUseCase::class

    }

}
