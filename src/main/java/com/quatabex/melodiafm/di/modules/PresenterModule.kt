/*
 * Declares how Koin builds every presenter the screens and dialogs use, each wired to the use
 * cases, mappers and metrics managers it needs. All but one are `viewModel` definitions, so each
 * Android owner that asks for one gets a single instance that its ViewModelStore keeps across
 * configuration changes. The deeplink presenter is a `factory` instead, so every request builds a
 * fresh object. Each definition uses `bind` to add its interface as a second lookup type, so
 * callers can inject the interface and get the implementation. Nothing is built when the module is
 * loaded; each lambda runs only when its type is first requested from a given owner.
 */
package com.quatabex.melodiafm.di.modules

import com.dorroria.ondaceroradio.usecase.usecase.audio.GetAudiosFromLinkUseCase
import com.dorroria.ondaceroradio.usecase.usecase.checkurl.CheckUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.AddLoggedUserUseCase
import com.dorroria.ondaceroradio.usecase.usecase.loggeduser.FindLoggedUserOrCreateUseCase
import com.dorroria.ondaceroradio.usecase.usecase.programs.GetOnDemandProgramsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.programs.GetProgramDetailUseCase
import com.dorroria.ondaceroradio.usecase.usecase.programs.GetStationProgramsFromUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetCoverUrlsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetOnDemandTabsUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetStationsUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.properties.GetSuperHighlightsUrlsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.schedule.GetScheduleByUrlUseCase
import com.dorroria.ondaceroradio.usecase.usecase.sections.GetProgramSectionDetailUseCase
import com.dorroria.ondaceroradio.usecase.usecase.sections.GetProgramSectionsListUseCase
import com.dorroria.ondaceroradio.usecase.usecase.settings.FindSettingUseCase
import com.dorroria.ondaceroradio.usecase.usecase.settings.UpdateSettingUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.GetSelectedStationOrDefaultUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.GetSelectedStationUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.GetStationsUseCase
import com.dorroria.ondaceroradio.usecase.usecase.station.SaveSelectedStationUseCase
import com.dorroria.shared.cmp.CmpManager
import com.dorroria.shared.mapper.PaginatedListBaseAudioMapper
import com.dorroria.shared.mapper.PaginationMapper
import com.dorroria.shared.mapper.ProgramMapper
import com.dorroria.shared.mapper.ProgramSectionMapper
import com.dorroria.shared.mapper.PropertyMapper
import com.dorroria.shared.mapper.ScheduleMapper
import com.dorroria.shared.mapper.SettingsMapper
import com.dorroria.shared.metrics.comscore.ComscoreMgr
import com.dorroria.shared.metrics.launch.AdobeConsentUtils
import com.dorroria.shared.ui.audiosleep.AudioSleepPresenter
import com.dorroria.shared.ui.audiosleep.AudioSleepPresenterImpl
import com.atresmedia.controlversion.library.manager.VersionControlManager
import com.quatabex.melodiafm.mapper.PropertyCoverMapper
import com.quatabex.melodiafm.mapper.StationMapper
import com.quatabex.melodiafm.mapper.SuperHighlightsMapper
import com.quatabex.melodiafm.metrics.comscore.ComscoreManager
import com.quatabex.melodiafm.metrics.launch.MelodiaFMLaunchMgr
import com.quatabex.melodiafm.ui.customview.selectstationview.SelectStationPresenter
import com.quatabex.melodiafm.ui.customview.selectstationview.SelectStationPresenterImpl
import com.quatabex.melodiafm.ui.dialogs.contactdetail.ContactDetailPresenter
import com.quatabex.melodiafm.ui.dialogs.contactdetail.ContactDetailPresenterImpl
import com.quatabex.melodiafm.ui.main.BottomBarHidePresenter
import com.quatabex.melodiafm.ui.main.BottomBarHidePresenterImpl
import com.quatabex.melodiafm.ui.main.MainActivitySharedViewModel
import com.quatabex.melodiafm.ui.main.MainPresenter
import com.quatabex.melodiafm.ui.main.MainPresenterImpl
import com.quatabex.melodiafm.ui.main.SignalPresenter
import com.quatabex.melodiafm.ui.main.SignalPresenterImpl
import com.quatabex.melodiafm.ui.main.home.HomePresenter
import com.quatabex.melodiafm.ui.main.home.HomePresenterImpl
import com.quatabex.melodiafm.ui.main.ondemand.OnDemandPresenter
import com.quatabex.melodiafm.ui.main.ondemand.OnDemandPresenterImpl
import com.quatabex.melodiafm.ui.main.ondemand.programs.OnDemandProgramsPresenter
import com.quatabex.melodiafm.ui.main.ondemand.programs.OnDemandProgramsPresenterImpl
import com.quatabex.melodiafm.ui.main.schedule.SchedulePresenter
import com.quatabex.melodiafm.ui.main.schedule.SchedulePresenterImpl
import com.quatabex.melodiafm.ui.main.schedule.scheduleday.ScheduleDayPresenter
import com.quatabex.melodiafm.ui.main.schedule.scheduleday.ScheduleDayPresenterImpl
import com.quatabex.melodiafm.ui.player.audio.AudioFullPlayerPresenter
import com.quatabex.melodiafm.ui.player.audio.AudioFullPlayerPresenterImpl
import com.quatabex.melodiafm.ui.player.bottomplayer.BottomPlayerPresenter
import com.quatabex.melodiafm.ui.player.bottomplayer.BottomPlayerPresenterImpl
import com.quatabex.melodiafm.ui.player.live.LiveFullPlayerPresenter
import com.quatabex.melodiafm.ui.player.live.LiveFullPlayerPresenterImpl
import com.quatabex.melodiafm.ui.programdetail.ProgramDetailPresenter
import com.quatabex.melodiafm.ui.programdetail.ProgramDetailPresenterImpl
import com.quatabex.melodiafm.ui.programdetail.fullprograms.FullProgramsPresenter
import com.quatabex.melodiafm.ui.programdetail.fullprograms.FullProgramsPresenterImpl
import com.quatabex.melodiafm.ui.programdetail.programnotedaudios.ProgramNotedAudiosPresenter
import com.quatabex.melodiafm.ui.programdetail.programnotedaudios.ProgramNotedAudiosPresenterImpl
import com.quatabex.melodiafm.ui.programdetail.programsections.ProgramSectionsPresenter
import com.quatabex.melodiafm.ui.programdetail.programsections.ProgramSectionsPresenterImpl
import com.quatabex.melodiafm.ui.sectiondetail.SectionDetailPresenter
import com.quatabex.melodiafm.ui.sectiondetail.SectionDetailPresenterImpl
import com.quatabex.melodiafm.ui.settings.SettingsPresenter
import com.quatabex.melodiafm.ui.settings.SettingsPresenterImpl
import com.quatabex.melodiafm.ui.startup.StartupPresenter
import com.quatabex.melodiafm.ui.startup.StartupPresenterImpl
import com.quatabex.melodiafm.ui.startup.deeplink.service.DeeplinkPresenter
import com.quatabex.melodiafm.ui.startup.deeplink.service.DeeplinkPresenterImpl
import com.quatabex.melodiafm.ui.stationselector.StationSelectorPresenter
import com.quatabex.melodiafm.ui.stationselector.StationSelectorPresenterImpl

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The module must be passed to Koin at startup, or loaded later, before any of these types can be
 * injected. Every `get` below resolves by class alone, with no qualifier and no injection
 * parameters, so it picks the unqualified definition of that type in whatever scope that
 * definition gives it.
 */
val presenterModule: Module = module {
    // The `viewModel` DSL only accepts ViewModel subclasses, so StartupPresenterImpl and every
    // other implementation declared this way must extend ViewModel.
    viewModel {
        // Arguments are positional and must follow the constructor's parameter order. ComscoreMgr
        // and ComscoreManager are separate classes, so each of these two calls resolves its own
        // definition. A missing definition for any of the thirteen types throws only when this
        // presenter is first requested, not when the module loads.
        StartupPresenterImpl(
            get(clazz = VersionControlManager::class, qualifier = null, parameters = null),
            get(clazz = FindLoggedUserOrCreateUseCase::class, qualifier = null, parameters = null),
            get(clazz = AddLoggedUserUseCase::class, qualifier = null, parameters = null),
            get(clazz = SaveSelectedStationUseCase::class, qualifier = null, parameters = null),
            get(clazz = GetSelectedStationUseCase::class, qualifier = null, parameters = null),
            get(clazz = GetStationsUrlUseCase::class, qualifier = null, parameters = null),
            get(clazz = GetStationsUseCase::class, qualifier = null, parameters = null),
            get(clazz = PropertyMapper::class, qualifier = null, parameters = null),
            get(clazz = CmpManager::class, qualifier = null, parameters = null),
            get(clazz = MelodiaFMLaunchMgr::class, qualifier = null, parameters = null),
            get(clazz = ComscoreMgr::class, qualifier = null, parameters = null),
            get(clazz = AdobeConsentUtils::class, qualifier = null, parameters = null),
            get(clazz = ComscoreManager::class, qualifier = null, parameters = null)
        )
    } bind StartupPresenter::class

    viewModel {
        // Receives both the stations use case and the use case that supplies the stations URL,
        // plus PropertyMapper, alongside the selected-or-default station lookup and StationMapper.
        SelectStationPresenterImpl(
            get(clazz = GetStationsUseCase::class, qualifier = null,
                parameters = null),
            get(clazz = GetSelectedStationOrDefaultUseCase::class, qualifier = null, parameters = null),
            get(clazz = StationMapper::class, qualifier = null, parameters = null),
            get(clazz = GetStationsUrlUseCase::class, qualifier = null, parameters = null),
            get(clazz = PropertyMapper::class, qualifier = null, parameters = null)
        )
    } bind SelectStationPresenter::class

    viewModel {
        // Depends only on the two metrics managers and no use case, so building it costs nothing
        // beyond resolving those two.
        AudioFullPlayerPresenterImpl(
            get(clazz = MelodiaFMLaunchMgr::class, qualifier = null, parameters = null),
            get(clazz = ComscoreManager::class, qualifier = null, parameters = null)
        )
    } bind AudioFullPlayerPresenter::class

    viewModel {
        // Takes the program-detail use case with ProgramMapper, the same pair as the
        // program-detail and section-detail presenters, plus both metrics managers.
        LiveFullPlayerPresenterImpl(
            get(clazz = GetProgramDetailUseCase::class, qualifier = null, parameters = null),
            get(clazz = ProgramMapper::class, qualifier = null, parameters = null),
            get(clazz = MelodiaFMLaunchMgr::class, qualifier = null, parameters = null),
            get(clazz = ComscoreManager::class, qualifier = null, parameters = null)
        )
    } bind LiveFullPlayerPresenter::class

    viewModel {
        // Needs only the audio-from-link use case and PaginatedListBaseAudioMapper;
        // HomePresenterImpl, SectionDetailPresenterImpl and the two program-detail list presenters
        // also take this pair.
        MainPresenterImpl(
            get(clazz = GetAudiosFromLinkUseCase::class, qualifier = null, parameters = null),
            get(clazz = PaginatedListBaseAudioMapper::class, qualifier = null, parameters = null)
        )
    } bind MainPresenter::class

    viewModel {
        // Has twelve dependencies, the second most here after StartupPresenterImpl. Adding,
        // removing or reordering a constructor parameter in HomePresenterImpl means editing this
        // argument list to match. A mismatched type fails to compile, but a type with no
        // definition anywhere only fails at runtime when the home screen first asks for its
        // presenter.
        HomePresenterImpl(
            get(clazz = GetStationProgramsFromUrlUseCase::class, qualifier = null, parameters = null),
            get(clazz = GetCoverUrlsUseCase::class, qualifier = null, parameters = null),
            get(clazz = GetSuperHighlightsUrlsUseCase::class, qualifier = null, parameters = null),
            get(clazz = PropertyCoverMapper::class, qualifier = null, parameters = null),
            get(clazz = SuperHighlightsMapper::class, qualifier = null, parameters = null),
            get(clazz = ProgramMapper::class, qualifier = null, parameters = null),
            get(clazz = GetAudiosFromLinkUseCase::class, qualifier = null, parameters = null),
            get(clazz = PaginatedListBaseAudioMapper::class, qualifier = null, parameters = null),
            get(clazz = PaginationMapper::class, qualifier = null, parameters = null),
            get(clazz = MelodiaFMLaunchMgr::class, qualifier = null, parameters = null),
            get(clazz = GetProgramDetailUseCase::class, qualifier = null, parameters = null),
            get(clazz = ComscoreManager::class, qualifier = null, parameters = null)
        )
    } bind HomePresenter::class

    viewModel {
        // Gets the tabs URL use case, the selected-station use case and PropertyMapper.
        OnDemandPresenterImpl(
            get(clazz = GetOnDemandTabsUrlUseCase::class,
                qualifier = null, parameters = null),
            get(clazz = GetSelectedStationUseCase::class, qualifier = null, parameters = null),
            get(clazz = PropertyMapper::class, qualifier = null, parameters = null)
        )
    } bind OnDemandPresenter::class

    // The implementation has a no-argument constructor, so there is nothing to resolve. It is
    // still held per owner like the other view models.
    viewModel { BottomPlayerPresenterImpl() } bind BottomPlayerPresenter::class

    viewModel {
        // Takes both the find and update setting use cases together with CmpManager and
        // AdobeConsentUtils, which StartupPresenterImpl also receives, plus both metrics managers.
        SettingsPresenterImpl(
            get(clazz = CmpManager::class, qualifier = null, parameters = null),
            get(clazz = MelodiaFMLaunchMgr::class, qualifier = null, parameters = null),
            get(clazz = ComscoreManager::class, qualifier = null, parameters = null),
            get(clazz = FindSettingUseCase::class, qualifier = null, parameters = null),
            get(clazz = UpdateSettingUseCase::class, qualifier = null, parameters = null),
            get(clazz = AdobeConsentUtils::class, qualifier = null, parameters = null)
        )
    } bind SettingsPresenter::class

    viewModel {
        // Same shape as the program-detail presenter except that the first argument is the
        // on-demand programs use case rather than the program-detail one.
        OnDemandProgramsPresenterImpl(
            get(clazz = GetOnDemandProgramsUseCase::class, qualifier = null, parameters = null),
            get(clazz = ProgramMapper::class, qualifier = null, parameters = null),
            get(clazz = MelodiaFMLaunchMgr::class, qualifier = null, parameters = null),
            get(clazz = ComscoreManager::class, qualifier = null, parameters = null)
        )
    } bind OnDemandProgramsPresenter::class

    viewModel {
        // Gets SaveSelectedStationUseCase, which StartupPresenterImpl also receives, so both can
        // write the selected station through whatever instance that use case's own definition
        // yields.
        StationSelectorPresenterImpl(
            get(clazz = MelodiaFMLaunchMgr::class, qualifier = null, parameters = null),
            get(clazz = SaveSelectedStationUseCase::class, qualifier = null, parameters = null),
            get(clazz = StationMapper::class, qualifier = null, parameters = null),
            get(clazz = ComscoreManager::class, qualifier = null, parameters = null)
        )
    } bind StationSelectorPresenter::class

    viewModel {
        // Identical dependency list, in identical order, to LiveFullPlayerPresenterImpl above; an
        // edit to one constructor does not carry over to the other.
        ProgramDetailPresenterImpl(
            get(clazz = GetProgramDetailUseCase::class, qualifier = null, parameters = null),
            get(clazz = ProgramMapper::class, qualifier = null, parameters = null),
            get(clazz = MelodiaFMLaunchMgr::class, qualifier = null, parameters = null),
            get(clazz = ComscoreManager::class, qualifier = null, parameters = null)
        )
    } bind ProgramDetailPresenter::class

    viewModel {
        // Combines program detail, section detail and paginated audio loading, so it needs both
        // ProgramMapper and ProgramSectionMapper as well as PaginatedListBaseAudioMapper and
        // PaginationMapper. Ten arguments in all, and their order must follow the constructor.
        SectionDetailPresenterImpl(
            get(clazz = GetProgramDetailUseCase::class,
                qualifier = null, parameters = null),
            get(clazz = ProgramMapper::class, qualifier = null, parameters = null),
            get(clazz = GetProgramSectionDetailUseCase::class, qualifier = null, parameters = null),
            get(clazz = GetAudiosFromLinkUseCase::class, qualifier = null, parameters = null),
            get(clazz = ProgramSectionMapper::class,
                qualifier = null, parameters = null),
            get(clazz = PaginatedListBaseAudioMapper::class, qualifier = null, parameters = null),
            get(clazz = PaginationMapper::class, qualifier = null, parameters = null),
            get(clazz = MelodiaFMLaunchMgr::class,
                qualifier = null, parameters = null),
            get(clazz = ComscoreManager::class, qualifier = null, parameters = null)
        )
    } bind SectionDetailPresenter::class

    viewModel {
        // Takes the audio-from-link use case, both pagination mappers and MelodiaFMLaunchMgr, but
        // not ComscoreManager, unlike most screen presenters here.
        FullProgramsPresenterImpl(
            get(clazz = GetAudiosFromLinkUseCase::class,
                qualifier = null, parameters = null),
            get(clazz = PaginatedListBaseAudioMapper::class, qualifier = null, parameters = null),
            get(clazz = PaginationMapper::class, qualifier = null, parameters = null),
            get(clazz = MelodiaFMLaunchMgr::class,
                qualifier = null, parameters = null)
        )
    } bind FullProgramsPresenter::class

    viewModel {
        // Same four dependencies in the same order as FullProgramsPresenterImpl; the two are still
        // separate definitions, so each owner gets a distinct instance of each.
        ProgramNotedAudiosPresenterImpl(
            get(clazz = GetAudiosFromLinkUseCase::class,
                qualifier = null, parameters = null),
            get(clazz = PaginatedListBaseAudioMapper::class, qualifier = null, parameters = null),
            get(clazz = PaginationMapper::class, qualifier = null, parameters = null),
            get(clazz = MelodiaFMLaunchMgr::class, qualifier = null, parameters = null)
        )
    } bind ProgramNotedAudiosPresenter::class

    viewModel {
        // Needs only the sections-list use case and ProgramSectionMapper.
        ProgramSectionsPresenterImpl(
            get(clazz = GetProgramSectionsListUseCase::class, qualifier = null, parameters = null),
            get(clazz = ProgramSectionMapper::class,
            qualifier = null, parameters = null)
        )
    } bind ProgramSectionsPresenter::class

    viewModel {
        // Built with no dependencies; it is registered as a view model and bound to its interface
        // like the others.
        ContactDetailPresenterImpl()
    } bind ContactDetailPresenter::class

    viewModel {
        // Both the implementation and its interface come from the shared package rather than this
        // app's packages, yet they are registered here, so this module is what makes that
        // presenter injectable in this app.
        AudioSleepPresenterImpl()
    } bind AudioSleepPresenter::class

    viewModel {
        // The only presenter that receives SettingsMapper; it also reads and writes settings and
        // looks up the selected station, mapped through StationMapper.
        SignalPresenterImpl(
            get(clazz = UpdateSettingUseCase::class, qualifier = null, parameters = null),
            get(clazz = FindSettingUseCase::class, qualifier = null, parameters = null),
            get(clazz = GetSelectedStationUseCase::class, qualifier = null, parameters = null),
            get(clazz = SettingsMapper::class, qualifier = null, parameters = null),
            get(clazz = StationMapper::class, qualifier = null, parameters = null)
        )
    } bind SignalPresenter::class

    viewModel {
        // Receives the selected-station use case alongside the schedule-by-URL use case and
        // ScheduleMapper, plus both metrics managers.
        SchedulePresenterImpl(
            get(clazz = MelodiaFMLaunchMgr::class, qualifier = null, parameters = null),
            get(clazz = GetSelectedStationUseCase::class, qualifier = null, parameters = null),
            get(clazz = GetScheduleByUrlUseCase::class, qualifier = null, parameters = null),
            get(clazz = ScheduleMapper::class, qualifier = null, parameters = null),
            get(clazz = ComscoreManager::class, qualifier = null, parameters = null)
        )
    } bind SchedulePresenter::class

    viewModel {
        // No dependencies to resolve; the instance is still kept per owner.
        ScheduleDayPresenterImpl()
    } bind ScheduleDayPresenter::class

    viewModel {
        // No dependencies to resolve; it is bound to BottomBarHidePresenter so callers can ask for
        // the interface.
        BottomBarHidePresenterImpl()
    } bind BottomBarHidePresenter::class

    // Has no `bind`, so it can only be requested by its concrete class. Which instance a caller
    // gets depends on the owner it resolves against: a request scoped to the activity returns the
    // activity's instance, while one scoped to a fragment returns that fragment's own.
    viewModel { MainActivitySharedViewModel() }

    // `factory` builds a new DeeplinkPresenterImpl on every resolution and keeps no reference to
    // it, so no state carries over from one injection to the next. It also does not need to be a
    // ViewModel or to have an owner with a ViewModelStore.
    factory {
        // Its single dependency is CheckUrlUseCase, resolved again on each creation.
        DeeplinkPresenterImpl(
            get(clazz = CheckUrlUseCase::class,
            qualifier = null, parameters = null)
        )
    } bind DeeplinkPresenter::class
}
