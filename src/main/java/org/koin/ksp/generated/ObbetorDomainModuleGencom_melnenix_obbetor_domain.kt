/*
 * Koin module with SendYdevLogsDefault, built on ObbetorRepository and bound to SendYdevLogs, and
 * YdevJavaHelper, which receives that same single instance. YdevJavaHelper is registered under its
 * own class only.
 */
package org.koin.ksp.generated

import com.melnenix.obbetor.domain.ObbetorDomainModule
import com.melnenix.obbetor.domain.SendYdevLogs
import com.melnenix.obbetor.domain.SendYdevLogsDefault
import com.melnenix.obbetor.domain.YdevJavaHelper
import com.melnenix.obbetor.repository.ObbetorRepository
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

public val ObbetorDomainModule.module : Module
    get() = com_melnenix_obbetor_domain_ObbetorDomainModule

public val com_melnenix_obbetor_domain_ObbetorDomainModule : Module = module {
        single<SendYdevLogsDefault> { SendYdevLogsDefault(get<ObbetorRepository>()) } bind SendYdevLogs::class
        single<YdevJavaHelper> { YdevJavaHelper(get<SendYdevLogs>()) }
    }
