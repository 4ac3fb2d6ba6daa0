/*
 * Registers two CoroutineDispatcher singletons from CoroutinesDispatcherModule, told apart by the
 * qualifiers mainDispatcher and ioDispatcher, and getModule returns that same top-level Module
 * value.
 */
package org.koin.ksp.generated

import com.melnenix.core.common.coroutines.CoroutinesDispatcherModule
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

public val com_melnenix_core_common_coroutines_CoroutinesDispatcherModule: Module = module { 
    CoroutinesDispatcherModule().defineCoroutinesDispatcherModule()
}

context(koinModule: Module)
private fun CoroutinesDispatcherModule.defineCoroutinesDispatcherModule() {
    // Both definitions have the type CoroutineDispatcher, so a caller must pass the matching named
    // qualifier to pick one.
    koinModule.single<CoroutineDispatcher>(qualifier = named("mainDispatcher")) {
        provideMainDispatcher()
    } bind CoroutineDispatcher::class
    koinModule.single<CoroutineDispatcher>(qualifier = named("ioDispatcher")) {
        provideIODispatcher()
    } bind CoroutineDispatcher::class
}

public fun CoroutinesDispatcherModule.getModule(): Module {
    return com_melnenix_core_common_coroutines_CoroutinesDispatcherModule
}
