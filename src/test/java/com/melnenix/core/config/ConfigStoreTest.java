/*
 * Starts Koin with the app, common, coroutine and config modules, saves a dynamic host and then a
 * full app config, and checks that saving the config leaves the host in place. The host is read
 * back through the GetDynamicHost use case and ConfigJavaHelper. The raw DataStore named
 * "config-app" is then read directly to check that no stored value holds the host in plain text,
 * and that one of them decrypts to it with CryptoManager.
 */
package com.melnenix.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.melnenix.core.common.CoreCommonModule;
import com.melnenix.core.common.coroutines.CoroutinesDispatcherModule;
import com.melnenix.core.common.crypto.CryptoManager;
import com.melnenix.core.config.data.ConfigDataModule;
import com.melnenix.core.config.data.local.ConfigLocalDataModule;
import com.melnenix.core.config.domain.ConfigDomainModule;
import com.melnenix.core.config.domain.ConfigJavaHelper;
import com.valtevel.brasarex.AppModule;

import java.util.Collections;

import kotlinx.coroutines.flow.FlowKt;
import model.AppConfigModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.qualifier.QualifierKt;
import org.koin.java.KoinJavaComponent;
import org.koin.ksp.generated.AppModuleGencom_valtevel_brasarexKt;
import org.koin.ksp.generated.ConfigDataModuleGencom_melnenix_core_config_dataKt;
import org.koin.ksp.generated.ConfigDomainModuleGencom_melnenix_core_config_domainKt;
import org.koin.ksp.generated.ConfigLocalDataModuleGencom_melnenix_core_config_data_localKt;
import org.koin.ksp.generated.CoreCommonModuleGencom_melnenix_core_commonKt;
import org.koin.ksp.generated.CoroutinesDispatcherModuleGencom_melnenix_core_common_coroutinesKt;
import org.robolectric.RobolectricTestRunner;

import testsupport.Suspend;
import testsupport.TestKoin;
import usecase.GetDynamicHost;
import usecase.SetConfigApp;
import usecase.SetDynamicHost;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    @Before
    public void setUp() {
        // Each generated module is built from its module class, and only these are loaded, so
        // everything the test asks KoinJavaComponent for must be declared in them.
        TestKoin.start(
            AppModuleGencom_valtevel_brasarexKt.getModule(new AppModule()),
            CoreCommonModuleGencom_melnenix_core_commonKt.getModule(new CoreCommonModule()),
            CoroutinesDispatcherModuleGencom_melnenix_core_common_coroutinesKt.getModule(new CoroutinesDispatcherModule()),
            ConfigDataModuleGencom_melnenix_core_config_dataKt.getModule(new ConfigDataModule()),
            ConfigLocalDataModuleGencom_melnenix_core_config_data_localKt.getModule(new ConfigLocalDataModule()),
            ConfigDomainModuleGencom_melnenix_core_config_domainKt.getModule(new ConfigDomainModule()));
    }

    @After
    public void tearDown() throws Exception {
        TestKoin.stop();
    }

    @Test
    public void hostIsSavedEncryptedAndKeptWhenTheAppConfigIsSaved() throws Exception {
        SetDynamicHost setHost = KoinJavaComponent.get(SetDynamicHost.class);
        SetConfigApp setConfigApp = KoinJavaComponent.get(SetConfigApp.class);
        GetDynamicHost getHost = KoinJavaComponent.get(GetDynamicHost.class);

        // Suspend.run calls the suspending use case with a continuation and returns its result,
        // which keeps the saves in order.
        Suspend.run(c -> setHost.invoke("127.0.0.1:18080", c));
        // The config is saved after the host, so this step checks that writing the app config does
        // not overwrite the host saved before it.
        Suspend.run(c -> setConfigApp.invoke(new AppConfigModel(true, 0, false, true, true, 3, 1, true, true,
            Collections.emptyList(), null, true, 2, false, false, "", false, false, false, false, false, true), c));

        assertEquals("127.0.0.1:18080", Suspend.run(c -> getHost.invoke(c)));
        ConfigJavaHelper config = KoinJavaComponent.get(ConfigJavaHelper.class);
        assertEquals("127.0.0.1:18080", config.getHost());

        // The store is looked up by type and the "config-app" qualifier, to read what is on disk
        // rather than what the use cases return.
        DataStore<Preferences> store = KoinJavaComponent.get(DataStore.class, QualifierKt.named("config-app"));
        Preferences stored = Suspend.run(c -> FlowKt.first(store.getData(), c));
        CryptoManager crypto = KoinJavaComponent.get(CryptoManager.class);
        boolean hostFound = false;
        for (Object value : stored.asMap().values()) {
            // No stored value may contain the host in readable form.
            assertFalse(value.toString().contains("127.0.0.1"));
            // hostFound turns true as soon as any stored value decrypts to the exact host string.
            hostFound |= crypto.decrypt(value.toString()).equals("127.0.0.1:18080");
        }
        assertTrue(hostFound);
    }
}
