/*
 * Wires the obbetor data layer into Koin as three singletons: a repository that combines a local
 * and a remote data source, a local source backed by ObbetorDatabase, and a remote source backed
 * by the shared HttpClient. Each is registered under its concrete class and bound to its
 * interface, and the repository looks up its sources through those interfaces. ObbetorDatabase and
 * HttpClient are not defined here, so modules that supply them must be loaded too.
 */
package org.koin.ksp.generated

import com.melnenix.obbetor.data.ObbetorDataModule
import com.melnenix.obbetor.data.ObbetorLocalRepositoryDefault
import com.melnenix.obbetor.data.local.ObbetorDatabase
import com.melnenix.obbetor.data.local.ObbetorLocalDataSourceDefault
import com.melnenix.obbetor.data.remote.ObbetorRemoteDataSourceDefault
import com.melnenix.obbetor.datasource.ObbetorLocalDataSource
import com.melnenix.obbetor.datasource.ObbetorRemoteDataSource
import io.ktor.client.HttpClient
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import com.melnenix.obbetor.repository.ObbetorRepository

/**
 * Unlike the other modules, no ObbetorDataModule instance is created, since these definitions call
 * constructors directly.
 */
public val com_melnenix_obbetor_data_ObbetorDataModule: Module = module { 
    defineObbetorDataModule()
}

context(koinModule: Module)
private fun defineObbetorDataModule() {
    // Consumers should ask for ObbetorRepository; the bind lets the interface resolve to this one
    // instance.
    koinModule.single<ObbetorLocalRepositoryDefault>(null) {
        ObbetorLocalRepositoryDefault(get<ObbetorLocalDataSource>(),
            get<ObbetorRemoteDataSource>())
    } bind ObbetorRepository::class
    // Bound to ObbetorLocalDataSource so that the repository's get<ObbetorLocalDataSource>() finds
    // this instance.
    koinModule.single<ObbetorLocalDataSourceDefault>(null) {
        ObbetorLocalDataSourceDefault(get<ObbetorDatabase>())
    } bind ObbetorLocalDataSource::class
    koinModule.single<ObbetorRemoteDataSourceDefault>(null) {
        ObbetorRemoteDataSourceDefault(get<HttpClient>())
    } bind ObbetorRemoteDataSource::class
}

public fun ObbetorDataModule.getModule(): Module {
    return com_melnenix_obbetor_data_ObbetorDataModule
}
