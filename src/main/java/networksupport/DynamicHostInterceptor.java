/*
 * Rewrites each outgoing ktor request's host, and its port when one is given, to the value from
 * the factory's dynamic-host function, which may suspend. invoke binds a fresh instance to the
 * request's pipeline context and runs invokeSuspend. The label field lets a resume continue with
 * the fetched host.
 */
package networksupport;

import com.melnenix.core.data.networking.HttpClientFactory;

import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.http.URLBuilder;
import io.ktor.util.pipeline.PipelineContext;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

/**
 * Request interceptor that points each request at the configured host ("host" or "host:port"),
 * read through GetDynamicHost.
 */
public final class DynamicHostInterceptor extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    private final HttpClientFactory factory;
    private PipelineContext<Object, HttpRequestBuilder> context;
    /**
     * 0 before the host is asked for and 1 once the lookup has started. It is set before the call
     * so that a resume lands in case 1.
     */
    private int label;

    public DynamicHostInterceptor(HttpClientFactory factory, Continuation completion) {
        super(3, completion);
        this.factory = factory;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invoke(Object context, Object subject, Object continuation) {
        // A new instance per request keeps context and label from being shared between concurrent
        // requests.
        DynamicHostInterceptor interceptor = new DynamicHostInterceptor(this.factory, (Continuation) continuation);
        interceptor.context = (PipelineContext<Object, HttpRequestBuilder>) context;
        return interceptor.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object host;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                host = HttpClientFactory.access$getGetDynamicHost$p(this.factory).invoke(this);
                // On suspension the marker is returned, and invokeSuspend is later called again
                // with the host as result.
                if (host == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return host;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                host = result;
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        URLBuilder url = this.context.getContext().getUrl();
        String configured = (String) host;
        // Splits at the last colon, e.g. "server:8443" gives host "server" and port 8443. With no
        // colon, or one at index 0, the whole string becomes the host.
        int colon = configured.lastIndexOf(':');
        if (colon > 0) {
            url.setHost(configured.substring(0, colon));
            // A port that is not a number throws NumberFormatException out of the request.
            url.setPort(Integer.parseInt(configured.substring(colon + 1)));
        } else {
            url.setHost(configured);
        }
        return Unit.INSTANCE;
    }
}
