/*
 * Registers Koin singletons for networking: one shared HttpClient made by provideHttpClient from
 * an HttpClientFactory, which is built from five use-case values looked up in the container. Those
 * use cases are not defined here, so a module that supplies them must be loaded as well.
 */
package org.koin.ksp.generated

import usecase.GetCurrentClient
import usecase.GetSessionId
import usecase.GetCurrentLanguage
import usecase.GetDynamicHost
import usecase.GetCurrentVersion
import com.melnenix.core.data.CoreDataModule
import com.melnenix.core.data.networking.HttpClientFactory
import io.ktor.client.HttpClient
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

public val com_melnenix_core_data_CoreDataModule: Module = module { 
    CoreDataModule().defineCoreDataModule()
}

context(koinModule: Module)
private fun CoreDataModule.defineCoreDataModule() {
    // Koin singles are created on first request, so this one can depend on the factory defined
    // below it.
    koinModule.single<HttpClient>(null) {
        provideHttpClient(get<HttpClientFactory>())
    } bind HttpClient::class
    koinModule.single<HttpClientFactory>(null) {
        HttpClientFactory(get<GetCurrentClient>(),
            get<GetSessionId>(),
            get<GetCurrentLanguage>(),
            get<GetCurrentVersion>(),
            get<GetDynamicHost>())
    }
}

public fun CoreDataModule.getModule(): Module {
    return com_melnenix_core_data_CoreDataModule
}
