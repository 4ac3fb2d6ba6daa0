/*
 * Provides one CryptoManager that wraps the Aead singleton, the same Aead that AppModule
 * registers.
 */
@file:JvmName("CoreCommonModuleGencom_melnenix_core_commonKt")

package org.koin.ksp.generated

import com.google.crypto.tink.Aead
import com.melnenix.core.common.CoreCommonModule
import com.melnenix.core.common.crypto.CryptoManager
import org.koin.core.module.Module
import org.koin.dsl.module

public val com_melnenix_core_common_CoreCommonModule: Module = module {
	single<CryptoManager> {
		// Resolution fails unless a module that supplies Aead is loaded too.
		CryptoManager(get<Aead>())
	} 
}

public fun CoreCommonModule.getModule(): Module {
	return com_melnenix_core_common_CoreCommonModule
}
