package org.koin.ksp.generated

import com.melnenix.core.config.domain.ConfigDomainModule
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Every definition in this module is lazy, so nothing is built until first requested; resolution
 * failures for j8.ConfigRepository surface at that first get, not at startup.
 */
public val com_melnenix_core_config_domain_ConfigDomainModule: Module = module(createdAtStart=false) {
	// ConfigJavaHelper resolves its three sources by their c8 interface types, so it receives the
	// instances bound below (GetYdevModeDefault, GetDynamicDynamicHostDefault,
	// GetShowDebugViewsDefault); removing one of those binds makes this get fail at runtime.
	single<com.melnenix.core.config.domain.ConfigJavaHelper>(qualifier=null, createdAtStart=false) { com.melnenix.core.config.domain.ConfigJavaHelper(get<c8.YdevModeSource>(), get<c8.DynamicHostSource>(), get<c8.DebugViewsSource>()) }
	// Each single is one shared instance per Koin container; the bind adds the c8 type as a second
	// key to that same instance, so a lookup by either type returns one object.
	single<com.melnenix.core.config.domain.usecase.GetCurrentClientDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.GetCurrentClientDefault(get<j8.ConfigRepository>())
	} bind c8.FormsRepository::class
	single<com.melnenix.core.config.domain.usecase.GetCurrentLanguageDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.GetCurrentLanguageDefault(get<j8.ConfigRepository>())
	} bind c8.LanguageRepository::class
	single<com.melnenix.core.config.domain.usecase.GetCurrentUserDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.GetCurrentUserDefault(get<j8.ConfigRepository>())
	} bind c8.UserParamsSource::class
	// This use case is looked up by c8.ProductDetailContract, so callers asking for that type get
	// this version reader.
	single<com.melnenix.core.config.domain.usecase.GetCurrentVersionDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.GetCurrentVersionDefault(get<j8.ConfigRepository>())
	} bind c8.ProductDetailContract::class
	single<com.melnenix.core.config.domain.usecase.GetDynamicDynamicHostDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.GetDynamicDynamicHostDefault(get<j8.ConfigRepository>())
	} bind c8.DynamicHostSource::class
	single<com.melnenix.core.config.domain.usecase.GetSessionIdDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.GetSessionIdDefault(get<j8.ConfigRepository>())
	} bind c8.FormsSource::class
	single<com.melnenix.core.config.domain.usecase.GetShowDebugViewsDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.GetShowDebugViewsDefault(get<j8.ConfigRepository>())
	} bind c8.DebugViewsSource::class
	// Exposed as c8.WallMetricsSender, so code requesting that type receives this counter use
	// case.
	single<com.melnenix.core.config.domain.usecase.GetVisualizationsCounterDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.GetVisualizationsCounterDefault(get<j8.ConfigRepository>())
	} bind c8.WallMetricsSender::class
	single<com.melnenix.core.config.domain.usecase.GetYdevModeDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.GetYdevModeDefault(get<j8.ConfigRepository>())
	} bind c8.YdevModeSource::class
	single<com.melnenix.core.config.domain.usecase.SetConfigAppDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.SetConfigAppDefault(get<j8.ConfigRepository>())
	} bind c8.ConfigAppWriter::class
	single<com.melnenix.core.config.domain.usecase.SetCurrentClientDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.SetCurrentClientDefault(get<j8.ConfigRepository>())
	} bind c8.ClientWriter::class
	single<com.melnenix.core.config.domain.usecase.SetCurrentLanguageDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.SetCurrentLanguageDefault(get<j8.ConfigRepository>())
	} bind c8.LanguageWriter::class
	single<com.melnenix.core.config.domain.usecase.SetCurrentUserDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.SetCurrentUserDefault(get<j8.ConfigRepository>())
	} bind c8.UserWriter::class
	single<com.melnenix.core.config.domain.usecase.SetCurrentVersionDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.SetCurrentVersionDefault(get<j8.ConfigRepository>())
	} bind c8.VersionWriter::class
	single<com.melnenix.core.config.domain.usecase.SetDecorationDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.SetDecorationDefault(get<j8.ConfigRepository>())
	} bind c8.DecorationWriter::class
	single<com.melnenix.core.config.domain.usecase.SetDynamicDynamicHostDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.SetDynamicDynamicHostDefault(get<j8.ConfigRepository>())
	} bind c8.DynamicHostWriter::class
	single<com.melnenix.core.config.domain.usecase.SetSessionIdDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.SetSessionIdDefault(get<j8.ConfigRepository>())
	} bind c8.SessionIdWriter::class
	single<com.melnenix.core.config.domain.usecase.SetShowDebugViewsDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.SetShowDebugViewsDefault(get<j8.ConfigRepository>())
	} bind c8.DebugViewsWriter::class
	single<com.melnenix.core.config.domain.usecase.SetYdevModeDefault> (createdAtStart=false) {
		com.melnenix.core.config.domain.usecase.SetYdevModeDefault(get<j8.ConfigRepository>())
	} bind c8.YdevModeWriter::class
}
/**
 * Returns the same module value on every call, so including it twice in startKoin loads identical
 * definitions rather than new copies.
 */
public fun ConfigDomainModule.getModule(): Module = com_melnenix_core_config_domain_ConfigDomainModule
