package testsupport;

import com.sun.net.httpserver.HttpServer;

import io.ktor.client.HttpClient;
import io.ktor.client.HttpClientKt;
import io.ktor.client.engine.cio.CIO;
import io.ktor.client.plugins.DefaultRequestKt;
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationKt;
import io.ktor.http.ContentType;
import io.ktor.http.HttpMessagePropertiesKt;
import io.ktor.serialization.kotlinx.json.JsonSupportKt;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.registry.ScopeRegistry;

import server.CoreDataEndpoints;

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

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The shared HttpClient as the core data module provides it (JSON both ways), with the
     * stand-in as its host.
     */
    public Module httpClientModule() {
        HttpClient client = HttpClientKt.HttpClient(CIO.INSTANCE, config -> {
            config.install(ContentNegotiationKt.getContentNegotiation(), negotiation -> {
                JsonSupportKt.json(negotiation, JsonSupportKt.getDefaultJson(), ContentType.Application.INSTANCE.getJson());
                return Unit.INSTANCE;
            });
            DefaultRequestKt.defaultRequest(config, request -> {
                request.url(url());
                HttpMessagePropertiesKt.contentType(request, ContentType.Application.INSTANCE.getJson());
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        Module module = new Module(false);
        module.indexPrimaryType(new SingleInstanceFactory<>(new BeanDefinition<>(ScopeRegistry.Companion.getRootScopeQualifier(),
            Reflection.getOrCreateKotlinClass(HttpClient.class), null, (scope, parameters) -> client, Kind.Singleton, Collections.emptyList())));
        return module;
    }
}
