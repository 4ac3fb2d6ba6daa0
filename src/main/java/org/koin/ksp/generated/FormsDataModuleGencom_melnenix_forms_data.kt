/*
 * Koin module with two singletons: the remote data source built from the container's HttpClient,
 * and DynamicFuncSourceDefault built on that source. Each is bound to its interface, so callers
 * ask for FormsRemoteDataSource or DynamicFuncSource. The HttpClient must come from another loaded
 * module.
 */
package org.koin.ksp.generated

import com.melnenix.forms.data.DynamicFuncSourceDefault
import com.melnenix.forms.data.FormsDataModule
import com.melnenix.forms.data.remote.FormsRemoteDataSource
import com.melnenix.forms.data.remote.FormsRemoteDataSourceDefault
import com.melnenix.forms.domain.repository.DynamicFuncSource
import io.ktor.client.HttpClient
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

public val FormsDataModule.module : Module
    get() = com_melnenix_forms_data_FormsDataModule

public val com_melnenix_forms_data_FormsDataModule : Module = module {
        single<DynamicFuncSourceDefault> { DynamicFuncSourceDefault(get<FormsRemoteDataSource>()) } bind DynamicFuncSource::class
        single<FormsRemoteDataSourceDefault> { FormsRemoteDataSourceDefault(get<HttpClient>()) } bind FormsRemoteDataSource::class
    }
