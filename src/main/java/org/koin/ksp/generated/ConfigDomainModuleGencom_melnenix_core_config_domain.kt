package org.koin.ksp.generated

import com.melnenix.core.config.domain.ConfigDomainModule
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Every definition in this module is lazy, so nothing is built until first requested; resolution
 * failures for repository.ConfigRepository surface at that first get, not at startup.
 */
public val com_melnenix_core_config_domain_ConfigDomainModule: Module = module(createdAtStart=false) {
	// ConfigJavaHelper resolves its three sources by their use-case interface types, so it receives the
	// instances bound below (GetYdevModeDefault, GetDynamicDynamicHostDefault,
	// GetShowDebugViewsDefault); removing one of those binds makes this get fail at runtime.
	single<com.melnenix.core.config.domain.ConfigJavaHelper>(qualifier=null, createdAtStart=false) { com.melnenix.core.config.domain.ConfigJavaHelper(get<usecase.GetYdevMode>(), get<usecase.GetDynamicHost>(), get<usecase.GetShowDebugViews>()) }
	// Each single is one shared instance per Koin container; the bind adds the use-case type as a second
	// key to that same instance, so a lookup by either type returns one object.
	single<com.melnenix.core.config.domain.usecase.GetCurrentClientDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.GetCurrentClientDefault(get<repository.ConfigRepository>())
	} bind usecase.GetCurrentClient::class
	single<com.melnenix.core.config.domain.usecase.GetCurrentLanguageDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.GetCurrentLanguageDefault(get<repository.ConfigRepository>())
	} bind usecase.GetCurrentLanguage::class
	single<com.melnenix.core.config.domain.usecase.GetCurrentUserDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.GetCurrentUserDefault(get<repository.ConfigRepository>())
	} bind usecase.GetCurrentUser::class
	// This use case is looked up by usecase.GetCurrentVersion, so callers asking for that type get
	// this version reader.
	single<com.melnenix.core.config.domain.usecase.GetCurrentVersionDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.GetCurrentVersionDefault(get<repository.ConfigRepository>())
	} bind usecase.GetCurrentVersion::class
	single<com.melnenix.core.config.domain.usecase.GetDynamicDynamicHostDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.GetDynamicDynamicHostDefault(get<repository.ConfigRepository>())
	} bind usecase.GetDynamicHost::class
	single<com.melnenix.core.config.domain.usecase.GetSessionIdDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.GetSessionIdDefault(get<repository.ConfigRepository>())
	} bind usecase.GetSessionId::class
	single<com.melnenix.core.config.domain.usecase.GetShowDebugViewsDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.GetShowDebugViewsDefault(get<repository.ConfigRepository>())
	} bind usecase.GetShowDebugViews::class
	// Exposed as usecase.GetVisualizationsCounter, so code requesting that type receives this counter use
	// case.
	single<com.melnenix.core.config.domain.usecase.GetVisualizationsCounterDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.GetVisualizationsCounterDefault(get<repository.ConfigRepository>())
	} bind usecase.GetVisualizationsCounter::class
	single<com.melnenix.core.config.domain.usecase.GetYdevModeDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.GetYdevModeDefault(get<repository.ConfigRepository>())
	} bind usecase.GetYdevMode::class
	single<com.melnenix.core.config.domain.usecase.SetConfigAppDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.SetConfigAppDefault(get<repository.ConfigRepository>())
	} bind usecase.SetConfigApp::class
	single<com.melnenix.core.config.domain.usecase.SetCurrentClientDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.SetCurrentClientDefault(get<repository.ConfigRepository>())
	} bind usecase.SetCurrentClient::class
	single<com.melnenix.core.config.domain.usecase.SetCurrentLanguageDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.SetCurrentLanguageDefault(get<repository.ConfigRepository>())
	} bind usecase.SetCurrentLanguage::class
	single<com.melnenix.core.config.domain.usecase.SetCurrentUserDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.SetCurrentUserDefault(get<repository.ConfigRepository>())
	} bind usecase.SetCurrentUser::class
	single<com.melnenix.core.config.domain.usecase.SetCurrentVersionDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.SetCurrentVersionDefault(get<repository.ConfigRepository>())
	} bind usecase.SetCurrentVersion::class
	single<com.melnenix.core.config.domain.usecase.SetDecorationDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.SetDecorationDefault(get<repository.ConfigRepository>())
	} bind usecase.SetDecoration::class
	single<com.melnenix.core.config.domain.usecase.SetDynamicDynamicHostDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.SetDynamicDynamicHostDefault(get<repository.ConfigRepository>())
	} bind usecase.SetDynamicHost::class
	single<com.melnenix.core.config.domain.usecase.SetSessionIdDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.SetSessionIdDefault(get<repository.ConfigRepository>())
	} bind usecase.SetSessionId::class
	single<com.melnenix.core.config.domain.usecase.SetShowDebugViewsDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.SetShowDebugViewsDefault(get<repository.ConfigRepository>())
	} bind usecase.SetShowDebugViews::class
	single<com.melnenix.core.config.domain.usecase.SetYdevModeDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.SetYdevModeDefault(get<repository.ConfigRepository>())
	} bind usecase.SetYdevMode::class
}
/**
 * Returns the same module value on every call, so including it twice in startKoin loads identical
 * definitions rather than new copies.
 */
public fun ConfigDomainModule.getModule(): Module = com_melnenix_core_config_domain_ConfigDomainModule
