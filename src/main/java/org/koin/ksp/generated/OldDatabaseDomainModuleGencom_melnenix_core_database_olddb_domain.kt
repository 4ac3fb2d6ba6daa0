/*
 * Registers GetCurrentUser and SetCurrentUser as singles, each wrapping the same-named usecase
 * type imported under an alias. Those usecase types must be provided by another loaded module.
 */
package org.koin.ksp.generated

import com.melnenix.core.database.olddb.domain.GetCurrentUser
import com.melnenix.core.database.olddb.domain.OldDatabaseDomainModule
import com.melnenix.core.database.olddb.domain.SetCurrentUser
import org.koin.core.module.Module
import org.koin.dsl.module
import usecase.GetCurrentUser as UserParamsSource
import usecase.SetCurrentUser as UserSessionStore

public val OldDatabaseDomainModule.module: Module get() = com_melnenix_core_database_olddb_domain_OldDatabaseDomainModule

/**
 * Both definitions call constructors directly, so no OldDatabaseDomainModule instance is created.
 */
public val com_melnenix_core_database_olddb_domain_OldDatabaseDomainModule: Module = module {
    /**
     * Declaration GetCurrentUser
     */
    single<GetCurrentUser> { GetCurrentUser(get<UserParamsSource>()) }
    /**
     * Declaration SetCurrentUser
     */
    single<SetCurrentUser> { SetCurrentUser(get<UserSessionStore>()) }
}
