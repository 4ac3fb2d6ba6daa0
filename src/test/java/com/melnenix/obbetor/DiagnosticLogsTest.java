package com.melnenix.obbetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.callback.ErrorInfo;
import app.callback.ResultCallback;

import com.google.gson.JsonObject;
import com.melnenix.obbetor.data.local.ObbetorDatabase;
import com.melnenix.obbetor.domain.ApplicationObbetor;
import com.melnenix.obbetor.domain.ManualObbetor;
import com.melnenix.obbetor.domain.ServiceObbetor;
import com.melnenix.obbetor.domain.YdevJavaHelper;
import com.melnenix.obbetor.repository.ObbetorRepository;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandIn;
import testsupport.Suspend;
import testsupport.TestKoin;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticLogsTest {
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
    public void recordedLogsAreSentAndTheServiceAndManualLogsCleared() throws Exception {
        ObbetorRepository repository = KoinJavaComponent.get(ObbetorRepository.class);
        // The application record supplies the version code that appears under application in the
        // sent body.
        Suspend.run(c -> repository.storeApplicationObbetor(new ApplicationObbetor("412", "com.valtevel.brasarex"), c));
        // The request body is valid JSON and the response is not. The sent body carries the
        // request as a parsed object and the response as the plain string.
        Suspend.run(c -> repository.storeServiceObbetor(new ServiceObbetor("POST", 1700000000000L, "/api/login", "{\"user\":\"ana\"}", "not json"), c));
        Suspend.run(c -> repository.storeManualObbetor(new ManualObbetor("Chat", 1700000001000L, "socket closed"), c));
        // Two manual logs are stored in order, and the second is read at index 1 of manual_logs,
        // so storage order is kept.
        Suspend.run(c -> repository.storeManualObbetor(new ManualObbetor("Wall", 1700000002000L, "page 2 loaded"), c));

        // A one-element array, because a local used inside the anonymous class must be effectively
        // final.
        boolean[] succeeded = {false};
        YdevJavaHelper helper = KoinJavaComponent.get(YdevJavaHelper.class);
        helper.sendYdevLogs(new ResultCallback() {
            @Override
            public void onSuccess() {
                succeeded[0] = true;
            }

            @Override
            public void onError(ErrorInfo error) {
            }
        });

        assertTrue(succeeded[0]);
        JsonObject sent = standIn.endpoints.ydevLogs().get(0);
        assertEquals("412", sent.getAsJsonObject("application").get("version_code").getAsString());
        assertEquals("ana", sent.getAsJsonArray("services_history").get(0).getAsJsonObject().getAsJsonObject("request").get("user").getAsString());
        assertEquals("not json", sent.getAsJsonArray("services_history").get(0).getAsJsonObject().get("response").getAsString());
        assertEquals("page 2 loaded", sent.getAsJsonArray("manual_logs").get(1).getAsJsonObject().get("msg").getAsString());
        // No device record was stored, and device is still present in the body as JSON null; a
        // missing key would make get return null and this line throw.
        assertTrue(sent.get("device").isJsonNull());

        ObbetorDatabase db = KoinJavaComponent.get(ObbetorDatabase.class);
        assertTrue(((List<?>) Suspend.run(c -> db.manualLogDao().getAll(c))).isEmpty());
        assertTrue(((List<?>) Suspend.run(c -> db.serviceLogDao().getAll(c))).isEmpty());
        // Only service and manual logs are cleared; the application record stays active.
        assertNotNull(Suspend.run(c -> db.applicationLogDao().getActiveLog(c)));
    }

    @Test
    public void logsAreKeptAndTheErrorReportedWhenTheSendFails() throws Exception {
        ObbetorRepository repository = KoinJavaComponent.get(ObbetorRepository.class);
        Suspend.run(c -> repository.storeManualObbetor(new ManualObbetor("Chat", 1700000001000L, "socket closed"), c));
        standIn.stop();

        ErrorInfo[] failure = {null};
        YdevJavaHelper helper = KoinJavaComponent.get(YdevJavaHelper.class);
        helper.sendYdevLogs(new ResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(ErrorInfo error) {
                failure[0] = error;
            }
        });

        assertNotNull(failure[0]);
        ObbetorDatabase db = KoinJavaComponent.get(ObbetorDatabase.class);
        // The single manual log survives the failed send.
        assertEquals(1, ((List<?>) Suspend.run(c -> db.manualLogDao().getAll(c))).size());
    }
}
