package com.melnenix.forms;

import static org.junit.Assert.assertEquals;

import com.melnenix.core.common.SendErrors;
import com.melnenix.forms.domain.usecases.GetDynamicOptions;
import com.melnenix.forms.domain.usecases.GetUserDynamicParams;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.melnenix.forms.domain.usecases.OptionsCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import option.FieldOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.StandIn;
import testsupport.Suspend;
import testsupport.TestKoin;

@RunWith(RobolectricTestRunner.class)
public class DynamicOptionsTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
        standIn.startApp();
    }

    @After
    public void tearDown() throws Exception {
        TestKoin.stop();
        standIn.stop();
    }

    @Test
    public void optionsComeFromTheServerWithTheUserAndProxySession() throws Exception {
        standIn.logIn("7");
        List<FieldOption> received = new ArrayList<>();
        OptionsCallback callback = new OptionsCallback() {
            @Override
            public void onSuccess(List<FieldOption> options) {
                received.addAll(options);
            }

            @Override
            public void onFailure(SendErrors.SendError error) {
                // A failure throws inside the callback, so the test fails there and not at the
                // later list comparison.
                throw new AssertionError(error);
            }
        };

        GetDynamicOptions getDynamicOptions = KoinJavaComponent.get(GetDynamicOptions.class);
        // area=5 is a fixed parameter passed as given. The names user_id, session_id and
        // FUNC_PROXY ask the use case to fill in values from the session.
        Suspend.run(c -> getDynamicOptions.invoke("/api/dynamic_options/cost_centers", Collections.singletonMap("area", "5"),
            new ArrayList<>(Arrays.asList("user_id", "session_id", "FUNC_PROXY")), callback, c));

        // List.equals compares position by position, so the options must arrive in the server's
        // order.
        assertEquals(Arrays.asList(new FieldOption("10", "Madrid"), new FieldOption("20", "Lisboa"), new FieldOption("30", "Paris")), received);
        Map<String, String> params = standIn.endpoints.optionRequests().get(0);
        assertEquals("5", params.get("area"));
        assertEquals("7", params.get("user_id"));
        // Here session_id is the proxy session's value. In the next test, without FUNC_PROXY among
        // the names, it is the login's own session id.
        assertEquals("proxy-session-4411", params.get("session_id"));
    }

    @Test
    public void theFormsUserParamsAreTheLoginsUserClientAndSession() throws Exception {
        standIn.logIn("7");

        GetUserDynamicParams getParams = KoinJavaComponent.get(GetUserDynamicParams.class);
        Map<String, String> params = Suspend.run(c -> getParams.invoke(new ArrayList<>(Arrays.asList("user_id", "client_id", "session_id")), c));

        assertEquals("7", params.get("user_id"));
        assertEquals(standIn.data().userById("7").get("client_id").getAsString(), params.get("client_id"));
        // the session of the main screen's renewed login
        assertEquals(ResponseLogin.loadInstance(RuntimeEnvironment.getApplication()).getSessionId(), params.get("session_id"));
    }
}
