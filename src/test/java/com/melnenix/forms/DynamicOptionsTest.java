package com.melnenix.forms;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.melnenix.core.common.CoreCommonModule;
import com.melnenix.core.common.SendErrors;
import com.melnenix.core.common.coroutines.CoroutinesDispatcherModule;
import com.melnenix.core.config.data.ConfigDataModule;
import com.melnenix.core.config.data.local.ConfigLocalDataModule;
import com.melnenix.core.config.domain.ConfigDomainModule;
import com.melnenix.forms.data.FormsDataModule;
import com.melnenix.forms.domain.FormsDomainModule;
import com.melnenix.forms.domain.usecases.GetDynamicOptions;
import com.melnenix.forms.domain.usecases.OptionsCallback;
import com.valtevel.brasarex.AppModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import option.FieldOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.koin.ksp.generated.AppModuleGencom_valtevel_brasarexKt;
import org.koin.ksp.generated.ConfigDataModuleGencom_melnenix_core_config_dataKt;
import org.koin.ksp.generated.ConfigDomainModuleGencom_melnenix_core_config_domainKt;
import org.koin.ksp.generated.ConfigLocalDataModuleGencom_melnenix_core_config_data_localKt;
import org.koin.ksp.generated.CoreCommonModuleGencom_melnenix_core_commonKt;
import org.koin.ksp.generated.CoroutinesDispatcherModuleGencom_melnenix_core_common_coroutinesKt;
import org.koin.ksp.generated.FormsDataModuleGencom_melnenix_forms_dataKt;
import org.koin.ksp.generated.FormsDomainModuleGencom_melnenix_forms_domainKt;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandIn;
import testsupport.Suspend;
import testsupport.TestKoin;
import usecase.SetCurrentUser;

@RunWith(RobolectricTestRunner.class)
public class DynamicOptionsTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
        TestKoin.start(
            AppModuleGencom_valtevel_brasarexKt.getModule(new AppModule()),
            CoreCommonModuleGencom_melnenix_core_commonKt.getModule(new CoreCommonModule()),
            CoroutinesDispatcherModuleGencom_melnenix_core_common_coroutinesKt.getModule(new CoroutinesDispatcherModule()),
            ConfigDataModuleGencom_melnenix_core_config_dataKt.getModule(new ConfigDataModule()),
            ConfigLocalDataModuleGencom_melnenix_core_config_data_localKt.getModule(new ConfigLocalDataModule()),
            ConfigDomainModuleGencom_melnenix_core_config_domainKt.getModule(new ConfigDomainModule()),
            standIn.httpClientModule(),
            FormsDataModuleGencom_melnenix_forms_dataKt.getModule(new FormsDataModule()),
            FormsDomainModuleGencom_melnenix_forms_domainKt.getModule(new FormsDomainModule()));
    }

    @After
    public void tearDown() throws Exception {
        TestKoin.stop();
        standIn.stop();
    }

    @Test
    public void optionsComeFromTheServerWithTheUserAndProxySession() throws Exception {
        SetCurrentUser setCurrentUser = KoinJavaComponent.get(SetCurrentUser.class);
        Suspend.run(c -> setCurrentUser.invoke("55", c));
        List<FieldOption> received = new ArrayList<>();
        OptionsCallback callback = new OptionsCallback() {
            @Override
            public void onSuccess(List<FieldOption> options) {
                received.addAll(options);
            }

            @Override
            public void onFailure(SendErrors.SendError error) {
                throw new AssertionError(error);
            }
        };

        GetDynamicOptions getDynamicOptions = KoinJavaComponent.get(GetDynamicOptions.class);
        Suspend.run(c -> getDynamicOptions.invoke("/api/dynamic_options/cost_centers", Collections.singletonMap("area", "5"),
            new ArrayList<>(Arrays.asList("user_id", "session_id", "FUNC_PROXY")), callback, c));

        assertEquals(Arrays.asList(new FieldOption("10", "Madrid"), new FieldOption("20", "Lisboa"), new FieldOption("30", "Paris")), received);
        JsonObject params = standIn.endpoints.optionRequests().get(0);
        assertEquals("5", params.get("area").getAsString());
        assertEquals("55", params.get("user_id").getAsString());
        assertEquals("proxy-session-4411", params.get("session_id").getAsString());
    }
}
