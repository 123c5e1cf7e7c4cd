/*
 * Registers each mapper implementation as a Koin singleton bound to its interface, so consumers
 * can inject by interface type. Each instance is created on first request and then reused.
 */
package com.quatabex.melodiafm.di.modules

import com.dorroria.shared.mapper.ContactDataMapper
import com.quatabex.melodiafm.mapper.ContactDataMapperImpl
import com.quatabex.melodiafm.mapper.FrequencyMapper
import com.quatabex.melodiafm.mapper.FrequencyMapperImpl
import com.quatabex.melodiafm.mapper.PropertyCoverMapper
import com.quatabex.melodiafm.mapper.PropertyCoverMapperImpl
import com.quatabex.melodiafm.mapper.StationMapper
import com.quatabex.melodiafm.mapper.StationMapperImpl
import com.quatabex.melodiafm.mapper.SuperHighlightsMapper
import com.quatabex.melodiafm.mapper.SuperHighlightsMapperImpl
import org.koin.dsl.bind
import org.koin.dsl.module

val mapperModule = module {
    single { PropertyCoverMapperImpl() }.bind<PropertyCoverMapper>()
    single { ContactDataMapperImpl(get()) }.bind<ContactDataMapper>()
    // Both constructor arguments are resolved by type through get(), so their providers must exist
    // somewhere in the Koin graph or creation fails at runtime.
    single { StationMapperImpl(get(), get()) }.bind<StationMapper>()
    single { FrequencyMapperImpl() }.bind<FrequencyMapper>()
    single { SuperHighlightsMapperImpl() }.bind<SuperHighlightsMapper>()
}
