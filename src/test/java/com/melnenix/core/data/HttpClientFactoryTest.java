/*
 * Starts a local HttpServer and Koin with the core data module, saves the server's address as the
 * dynamic host and "31" as the current client, and then sends a request built with another host
 * through the Koin HttpClient. The handler records the path and the Clientid header that arrive,
 * so the test proves that the client both redirects the request to the configured host and adds
 * the client id.
 */
package com.melnenix.core.data;

import static org.junit.Assert.assertEquals;

import com.melnenix.core.common.CoreCommonModule;
import com.melnenix.core.common.coroutines.CoroutinesDispatcherModule;
import com.melnenix.core.config.data.ConfigDataModule;
import com.melnenix.core.config.data.local.ConfigLocalDataModule;
import com.melnenix.core.config.domain.ConfigDomainModule;
import com.sun.net.httpserver.HttpServer;
import com.valtevel.brasarex.AppModule;

import io.ktor.client.HttpClient;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.client.request.HttpRequestKt;
import io.ktor.client.statement.HttpResponse;
import io.ktor.client.statement.HttpStatement;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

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
import org.koin.ksp.generated.CoreDataModuleGencom_melnenix_core_dataKt;
import org.koin.ksp.generated.CoroutinesDispatcherModuleGencom_melnenix_core_common_coroutinesKt;
import org.robolectric.RobolectricTestRunner;

import testsupport.Suspend;
import testsupport.TestKoin;
import usecase.SetCurrentClient;
import usecase.SetDynamicHost;

@RunWith(RobolectricTestRunner.class)
public class HttpClientFactoryTest {
    private HttpServer server;
    /**
     * The handler runs on the server's own thread, so the recorded text is passed to the test
     * thread through an AtomicReference.
     */
    private final AtomicReference<String> received = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back with getAddress().getPort()
        // when the host is saved.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records the path and the Clientid header as one string, such as "/metrics/wall 31".
            received.set(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Clientid"));
            // 204 with a length of -1 sends a response without a body, and close ends the
            // exchange.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        TestKoin.start(
            AppModuleGencom_valtevel_brasarexKt.getModule(new AppModule()),
            CoreCommonModuleGencom_melnenix_core_commonKt.getModule(new CoreCommonModule()),
            CoroutinesDispatcherModuleGencom_melnenix_core_common_coroutinesKt.getModule(new CoroutinesDispatcherModule()),
            ConfigDataModuleGencom_melnenix_core_config_dataKt.getModule(new ConfigDataModule()),
            ConfigLocalDataModuleGencom_melnenix_core_config_data_localKt.getModule(new ConfigLocalDataModule()),
            ConfigDomainModuleGencom_melnenix_core_config_domainKt.getModule(new ConfigDomainModule()),
            CoreDataModuleGencom_melnenix_core_dataKt.getModule(new CoreDataModule()));
    }

    @After
    public void tearDown() throws Exception {
        TestKoin.stop();
        // Koin is stopped before the server, and stop(0) closes the server without waiting.
        server.stop(0);
    }

    @Test
    public void requestGoesToTheConfiguredHostWithTheClientId() throws Exception {
        SetDynamicHost setHost = KoinJavaComponent.get(SetDynamicHost.class);
        SetCurrentClient setClient = KoinJavaComponent.get(SetCurrentClient.class);
        // The host is saved as address and port without a scheme, in the same form that
        // ConfigStoreTest uses.
        Suspend.run(c -> setHost.invoke("127.0.0.1:" + server.getAddress().getPort(), c));
        Suspend.run(c -> setClient.invoke("31", c));

        HttpClient client = KoinJavaComponent.get(HttpClient.class);
        HttpRequestBuilder request = new HttpRequestBuilder();
        // The request names a host under the reserved .invalid domain, which never resolves, so it
        // can only reach the local server if the client replaces the host with the configured one.
        HttpRequestKt.url(request, "http://api.invalid/metrics/wall");
        HttpResponse response = Suspend.run(c -> new HttpStatement(request, client).execute(c));

        assertEquals(204, response.getStatus().getValue());
        // The path is kept unchanged while the host is replaced, and the saved client id arrives
        // in the Clientid header.
        assertEquals("/metrics/wall 31", received.get());
    }
}
