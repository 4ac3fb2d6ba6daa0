/*
 * Koin module with one ObbetorDatabase singleton. provideRoomDatabase makes it on a module
 * instance created once with the module, and it needs a Context from the container.
 */
package org.koin.ksp.generated

import android.content.Context
import com.melnenix.obbetor.data.local.ObbetorDatabase
import com.melnenix.obbetor.data.local.ObbetorLocalDataModule
import org.koin.core.module.Module
import org.koin.dsl.module

public val ObbetorLocalDataModule.module : Module
    get() = com_melnenix_obbetor_data_local_ObbetorLocalDataModule

public val com_melnenix_obbetor_data_local_ObbetorLocalDataModule : Module = module {
        val moduleInstance = ObbetorLocalDataModule()
        single<ObbetorDatabase> { moduleInstance.provideRoomDatabase(get<Context>()) }
    }
