/*
 * Restarts Koin through KoinInitializer.init and resolves every registered definition by its
 * primary type and qualifier. Each null or exception is collected as text, so a single run reports
 * every failing definition. The count check guards against an init that registers almost nothing
 * and so passes trivially.
 */
package app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.instance.InstanceFactory;
import org.robolectric.RobolectricTestRunner;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.RuntimeEnvironment;

import testsupport.FakeAndroidKeyStore;
import testsupport.TestKoin;

@RunWith(RobolectricTestRunner.class)
public class KoinInitializerTest {

    @After
    public void tearDown() throws Exception {
        TestKoin.stop();
    }

    @Test
    public void everyDefinitionOfEveryModuleResolves() {
        FakeAndroidKeyStore.install();
        // The application (AndroidApplication) has started Koin already: start it again here.
        DefaultContextExtKt.stopKoin();
        KoinInitializer.init(RuntimeEnvironment.getApplication());

        Koin koin = GlobalContext.INSTANCE.get();
        List<String> failures = new ArrayList<>();
        // Covers every registered factory, including definitions never requested by any screen in
        // the other tests.
        for (InstanceFactory<?> factory : koin.getInstanceRegistry().getInstances().values()) {
            BeanDefinition<?> definition = factory.getBeanDefinition();
            try {
                // Resolved with no parameters, so a definition that needs parameters is reported
                // as a failure.
                if (koin.get(definition.getPrimaryType(), definition.getQualifier(), null) == null) {
                    failures.add(definition + " gave null");
                }
            } catch (RuntimeException e) {
                failures.add(definition + ": " + e);
            }
        }
        // More than 60 definitions must exist. Comparing the failures with an empty list shows all
        // of them in one message.
        assertTrue(koin.getInstanceRegistry().getInstances().size() > 60);
        assertEquals(new ArrayList<String>(), failures);
    }
}
