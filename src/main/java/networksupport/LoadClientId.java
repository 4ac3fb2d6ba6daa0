/*
 * A two-state coroutine that asks the factory's getCurrentClient use case for the client and
 * returns it as its own result. invoke always builds a fresh instance through create, so every run
 * starts at label 0. invokeSuspend either returns the client at once or suspends, then returns the
 * value it was resumed with.
 */
package networksupport;

import com.melnenix.core.data.networking.HttpClientFactory;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that reads the current client, sent as the client id header.
 */
public final class LoadClientId extends SuspendLambda implements Function2<Object, Object, Object> {
    private final HttpClientFactory factory;
    /**
     * Resumption state: 0 before the call, 1 while waiting on the use case; any other value is
     * rejected.
     */
    private int label;

    public LoadClientId(HttpClientFactory factory, Continuation completion) {
        super(2, completion);
        this.factory = factory;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadClientId(this.factory, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadClientId) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call so that, if it suspends, the resumed run lands in case 1
                // instead of calling again.
                this.label = 1;
                Object client = this.factory.getCurrentClient.invoke(this);
                return client == suspended ? suspended : client;
            case 1:
                // Resumed with the client the use case returned.
                ResultKt.throwOnFailure(result);
                return result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
