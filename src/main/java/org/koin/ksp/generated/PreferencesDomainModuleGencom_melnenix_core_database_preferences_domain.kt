/*
 * Supplies Koin with one lazily built PreferencesHappyJavaHelper singleton, constructed from
 * whatever PreferencesDataStore the container resolves, and hands that module out through
 * PreferencesDomainModule.getModule().
 */
package org.koin.ksp.generated

import com.melnenix.core.database.preferences.domain.PreferencesDomainModule
import com.melnenix.core.database.preferences.domain.PreferencesHappyJavaHelper
import org.koin.core.module.Module
import org.koin.dsl.module
import preferences.PreferencesDataStore

val com_melnenix_core_database_preferences_domain_PreferencesDomainModule: Module = module {
	    
	    single<PreferencesHappyJavaHelper>(
		    qualifier = null,
		    createdAtStart = false
		) {
            // Registered only under its concrete class, so a lookup by any supertype will not find
            // it.
            PreferencesHappyJavaHelper(
			    get<PreferencesDataStore>()
			    )
        }
	}

fun PreferencesDomainModule.getModule(): Module {
    return com_melnenix_core_database_preferences_domain_PreferencesDomainModule
}
