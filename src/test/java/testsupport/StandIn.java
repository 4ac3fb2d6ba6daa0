package testsupport;

import app.ui.base.KoinInitializer;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Paths;

import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

import server.CoreDataEndpoints;

import usecase.SetDynamicHost;

/**
 * Runs the backend stand-in on a free local port for one test.
 */
public final class StandIn {
    private final HttpServer server;
    public final CoreDataEndpoints endpoints;

    public StandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        endpoints = new CoreDataEndpoints(Paths.get("stubs/server/core-data.json"));
        endpoints.register(server);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Starts Koin as the app does, with the dynamic host setting pointing at this stand-in.
     */
    public void startApp() throws InterruptedException {
        FakeAndroidKeyStore.install();
        KoinInitializer.init(RuntimeEnvironment.getApplication());
        useAsHost();
    }

    /**
     * Points the dynamic host setting, kept per user, at this stand-in.
     */
    public void useAsHost() throws InterruptedException {
        SetDynamicHost setHost = KoinJavaComponent.get(SetDynamicHost.class);
        Suspend.run(c -> setHost.invoke("localhost:" + server.getAddress().getPort(), c));
    }
}
