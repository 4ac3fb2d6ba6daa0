/*
 * Koin module providing the main and IO coroutine dispatchers as singletons, told apart by the
 * names mainDispatcher and ioDispatcher because both share the CoroutineDispatcher type.
 */
package com.melnenix.core.common.coroutines;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import org.koin.core.annotation.Module;
import org.koin.core.annotation.Named;
import org.koin.core.annotation.Singleton;

@Module
public final class CoroutinesDispatcherModule {

    @Singleton
    @Named("mainDispatcher")
    public final CoroutineDispatcher provideMainDispatcher() {
        return Dispatchers.getMain();
    }

    @Singleton
    @Named("ioDispatcher")
    public final CoroutineDispatcher provideIODispatcher() {
        return Dispatchers.getIO();
    }
}
