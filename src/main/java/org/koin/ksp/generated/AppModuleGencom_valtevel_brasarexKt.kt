/*
 * Registers two Koin singletons, an Aead built from the Application and an AppCoroutineScope, both
 * made by one shared AppModule instance; getModule returns this same module value.
 */
@file:JvmName("AppModuleGencom_valtevel_brasarexKt")

package org.koin.ksp.generated

import com.google.crypto.tink.Aead
import coroutines.AppCoroutineScope
import android.app.Application
import com.valtevel.brasarex.AppModule
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

public val com_valtevel_brasarex_AppModule: Module = module {
	// One AppModule is created when the module is defined, and both provider lambdas call into
	// that object.
	val moduleInstance = AppModule()
	single<Aead> {
		// An Application must already be registered in Koin, or resolving Aead fails.
		moduleInstance.provideAead(get<Application>())
	} bind (Aead::class)
	single<AppCoroutineScope> {
		moduleInstance.provideCoroutineScope()
	} bind (AppCoroutineScope::class)
}

public fun AppModule.getModule(): Module {
	return com_valtevel_brasarex_AppModule
}
