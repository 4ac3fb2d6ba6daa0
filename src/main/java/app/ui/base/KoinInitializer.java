/*
 * Starts the app's Koin dependency container and registers every module it should know about. The
 * module groups are static arrays, so their generated Koin modules are built once, when the class
 * is first loaded by the first init call. init hands configureKoin to startKoin as the setup
 * lambda. configureKoin sets up logging and the Android context, collects the five standalone
 * modules and the seven groups into one SpreadBuilder, and registers the flattened list in a
 * single modules call. Koin's global context can be started only once per process, so init must be
 * called a single time.
 */
package app.ui.base;

import kotlin.jvm.internal.SpreadBuilder;

import android.app.Application;

import com.melnenix.core.common.CoreCommonModule;
import com.melnenix.core.common.coroutines.CoroutinesDispatcherModule;
import com.melnenix.core.config.data.ConfigDataModule;
import com.melnenix.core.config.data.local.ConfigLocalDataModule;
import com.melnenix.core.config.domain.ConfigDomainModule;
import com.melnenix.core.data.CoreDataModule;
import com.melnenix.core.database.olddb.data.OldDatabaseDataModule;
import com.melnenix.core.database.olddb.domain.OldDatabaseDomainModule;
import com.melnenix.core.database.preferences.data.PreferencesDataModule;
import com.melnenix.core.database.preferences.domain.PreferencesDomainModule;
import com.melnenix.core.media.mediaconverter.data.MediaConverterDataModule;
import com.melnenix.core.media.mediaconverter.domain.MediaConverterDomainModule;
import com.melnenix.core.metrics.wall.data.WallMetricsDataModule;
import com.melnenix.core.metrics.wall.domain.WallMetricsDomainModule;
import com.melnenix.obbetor.data.ObbetorDataModule;
import com.melnenix.obbetor.data.local.ObbetorLocalDataModule;
import com.melnenix.obbetor.domain.ObbetorDomainModule;
import com.melnenix.forms.data.FormsDataModule;
import com.melnenix.forms.domain.FormsDomainModule;
import com.melnenix.navigation.presentation.NavigationModule;
import com.valtevel.brasarex.AppModule;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;
import org.koin.core.context.DefaultContextExtKt;
import org.koin.core.logger.Level;
import org.koin.core.module.Module;
import org.koin.ksp.generated.AppModuleGencom_valtevel_brasarexKt;
import org.koin.ksp.generated.ConfigDataModuleGencom_melnenix_core_config_dataKt;
import org.koin.ksp.generated.ConfigDomainModuleGencom_melnenix_core_config_domainKt;
import org.koin.ksp.generated.ConfigLocalDataModuleGencom_melnenix_core_config_data_localKt;
import org.koin.ksp.generated.CoreCommonModuleGencom_melnenix_core_commonKt;
import org.koin.ksp.generated.CoreDataModuleGencom_melnenix_core_dataKt;
import org.koin.ksp.generated.CoroutinesDispatcherModuleGencom_melnenix_core_common_coroutinesKt;
import org.koin.ksp.generated.ObbetorDataModuleGencom_melnenix_obbetor_dataKt;
import org.koin.ksp.generated.ObbetorDomainModuleGencom_melnenix_obbetor_domainKt;
import org.koin.ksp.generated.ObbetorLocalDataModuleGencom_melnenix_obbetor_data_localKt;
import org.koin.ksp.generated.FormsDataModuleGencom_melnenix_forms_dataKt;
import org.koin.ksp.generated.FormsDomainModuleGencom_melnenix_forms_domainKt;
import org.koin.ksp.generated.MediaConverterDataModuleGencom_melnenix_core_media_mediaconverter_dataKt;
import org.koin.ksp.generated.MediaConverterDomainModuleGencom_melnenix_core_media_mediaconverter_domainKt;
import org.koin.ksp.generated.NavigationModuleGencom_melnenix_navigation_presentationKt;
import org.koin.ksp.generated.OldDatabaseDataModuleGencom_melnenix_core_database_olddb_dataKt;
import org.koin.ksp.generated.OldDatabaseDomainModuleGencom_melnenix_core_database_olddb_domainKt;
import org.koin.ksp.generated.PreferencesDataModuleGencom_melnenix_core_database_preferences_dataKt;
import org.koin.ksp.generated.PreferencesDomainModuleGencom_melnenix_core_database_preferences_domainKt;
import org.koin.ksp.generated.WallMetricsDataModuleGencom_melnenix_core_metrics_wall_dataKt;
import org.koin.ksp.generated.WallMetricsDomainModuleGencom_melnenix_core_metrics_wall_domainKt;

import kotlin.Unit;

import wallmetrics.WallMetricsModules;

public abstract class KoinInitializer {
  /**
   * Holds config data, local config data and config domain, each built by passing a fresh module
   * instance to its generated getModule.
   */
  private static final Module[] configDataModules = {
    ConfigDataModuleGencom_melnenix_core_config_dataKt.getModule(new ConfigDataModule()),
    ConfigLocalDataModuleGencom_melnenix_core_config_data_localKt.getModule(new ConfigLocalDataModule()),
    ConfigDomainModuleGencom_melnenix_core_config_domainKt.getModule(new ConfigDomainModule())
  };

  /**
   * Holds the two media converter modules, data before domain.
   */
  private static final Module[] mediaModules = {
    MediaConverterDataModuleGencom_melnenix_core_media_mediaconverter_dataKt.getModule(new MediaConverterDataModule()),
    MediaConverterDomainModuleGencom_melnenix_core_media_mediaconverter_domainKt.getModule(new MediaConverterDomainModule())
  };

  /**
   * This group lists domain before data, unlike the other groups, and that order carries into the
   * final module list.
   */
  private static final Module[] oldDbModules = {
    OldDatabaseDomainModuleGencom_melnenix_core_database_olddb_domainKt.getModule(new OldDatabaseDomainModule()),
    OldDatabaseDataModuleGencom_melnenix_core_database_olddb_dataKt.getModule(new OldDatabaseDataModule())
  };

  private static final Module[] preferencesModules = {
    PreferencesDataModuleGencom_melnenix_core_database_preferences_dataKt.getModule(new PreferencesDataModule()),
    PreferencesDomainModuleGencom_melnenix_core_database_preferences_domainKt.getModule(new PreferencesDomainModule())
  };

  /**
   * WallMetricsModules.getModule() supplies a module without a generated wrapper, and it sits
   * between the data and domain modules.
   */
  private static final Module[] wallMetricsModules = {
    WallMetricsDataModuleGencom_melnenix_core_metrics_wall_dataKt.getModule(new WallMetricsDataModule()),
    WallMetricsModules.getModule(),
    WallMetricsDomainModuleGencom_melnenix_core_metrics_wall_domainKt.getModule(new WallMetricsDomainModule())
  };

  /**
   * Holds four modules; the last comes from devices.ResetSessionModule rather than from a
   * generated wrapper.
   */
  private static final Module[] obbetorModules = {
    ObbetorDataModuleGencom_melnenix_obbetor_dataKt.getModule(new ObbetorDataModule()),
    ObbetorDomainModuleGencom_melnenix_obbetor_domainKt.getModule(new ObbetorDomainModule()),
    ObbetorLocalDataModuleGencom_melnenix_obbetor_data_localKt.getModule(new ObbetorLocalDataModule()),
    devices.ResetSessionModule.getModule()
  };


  private static final Module[] formsModules = {
    FormsDataModuleGencom_melnenix_forms_dataKt.getModule(new FormsDataModule()),
    FormsDomainModuleGencom_melnenix_forms_domainKt.getModule(new FormsDomainModule())
  };

  /**
   * Call this with the Application before any code asks Koin for a dependency.
   */
  public static final void init(final Application application) {
    DefaultContextExtKt.startKoin(koinApp -> configureKoin(application, koinApp));
  }

  /**
   * Returns Unit because startKoin expects a Kotlin function that returns Unit; the Unit.INSTANCE
   * at the end fills that role.
   */
  private static Unit configureKoin(Application application, KoinApplication koinApp) {
    // Only error-level Koin messages reach the Android log.
    KoinExtKt.androidLogger(koinApp, Level.ERROR);
    // Makes the Application available as the Context for module definitions that need one.
    KoinExtKt.androidContext(koinApp, application);
    // Sized for the five single modules plus the seven module groups below
    SpreadBuilder spreadBuilder = new SpreadBuilder(12);
    // Each single module is built here, on every configureKoin call, unlike the static groups.
    spreadBuilder.add(AppModuleGencom_valtevel_brasarexKt.getModule(new AppModule()));
    spreadBuilder.add(CoreCommonModuleGencom_melnenix_core_commonKt.getModule(new CoreCommonModule()));
    spreadBuilder.add(CoroutinesDispatcherModuleGencom_melnenix_core_common_coroutinesKt.getModule(new CoroutinesDispatcherModule()));
    spreadBuilder.add(CoreDataModuleGencom_melnenix_core_dataKt.getModule(new CoreDataModule()));
    spreadBuilder.add(NavigationModuleGencom_melnenix_navigation_presentationKt.getModule(new NavigationModule()));

    // addSpread copies each group's elements, so the groups add 3, 2, 2, 2, 3, 4 and 2 modules.
    spreadBuilder.addSpread(configDataModules);
    spreadBuilder.addSpread(mediaModules);
    spreadBuilder.addSpread(oldDbModules);
    spreadBuilder.addSpread(preferencesModules);
    spreadBuilder.addSpread(wallMetricsModules);
    spreadBuilder.addSpread(obbetorModules);
    spreadBuilder.addSpread(formsModules);

    // The array is sized from spreadBuilder.size(), which counts modules, not add calls: 5 singles
    // plus 18 grouped modules gives 23 entries.
    koinApp.modules((org.koin.core.module.Module[]) spreadBuilder.toArray(new org.koin.core.module.Module[spreadBuilder.size()]));
    return Unit.INSTANCE;
  }

}
