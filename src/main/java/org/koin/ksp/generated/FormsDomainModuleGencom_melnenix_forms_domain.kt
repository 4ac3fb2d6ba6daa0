/*
 * Koin module of three singleton use cases, each registered under its concrete class and bound to
 * its interface. GetUserDynamicParamsDefault combines the current user, session id, current client
 * and GetDynamicFunc. GetDynamicOptionsDefault builds on DynamicFuncSource and
 * GetUserDynamicParams. DynamicFuncSource and the three usecase-package dependencies come from
 * other loaded modules.
 */
package org.koin.ksp.generated

import com.melnenix.forms.domain.FormsDomainModule
import com.melnenix.forms.domain.usecases.GetDynamicFuncDefault
import com.melnenix.forms.domain.usecases.GetDynamicOptionsDefault
import com.melnenix.forms.domain.usecases.GetUserDynamicParamsDefault
import usecase.GetCurrentUser
import usecase.GetSessionId
import usecase.GetCurrentClient
import com.melnenix.forms.domain.usecases.GetDynamicFunc
import com.melnenix.forms.domain.usecases.GetDynamicOptions
import com.melnenix.forms.domain.usecases.GetUserDynamicParams
import com.melnenix.forms.domain.repository.DynamicFuncSource
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Exposes the module through the annotated class, so callers load it without naming the long
 * generated value.
 */
public val FormsDomainModule.module : Module
    get() = com_melnenix_forms_domain_FormsDomainModule

public val com_melnenix_forms_domain_FormsDomainModule : Module = module {
        // Every binding is a single, so one GetDynamicFunc instance serves both outside callers
        // and GetUserDynamicParamsDefault.
        single<GetDynamicFuncDefault> { GetDynamicFuncDefault(get<DynamicFuncSource>()) } bind GetDynamicFunc::class 
        // GetDynamicOptionsDefault resolves GetUserDynamicParams, which line 25 binds, so both
        // must sit in the same started Koin graph.
        single<GetDynamicOptionsDefault> { GetDynamicOptionsDefault(get<DynamicFuncSource>(), get<GetUserDynamicParams>()) } bind GetDynamicOptions::class 
        // Needs GetDynamicFunc bound by line 23; singles resolve lazily, so declaration order
        // within the module does not matter.
        single<GetUserDynamicParamsDefault> { GetUserDynamicParamsDefault(get<GetCurrentUser>(), get<GetSessionId>(), get<GetDynamicFunc>(), get<GetCurrentClient>()) } bind GetUserDynamicParams::class 
    }
