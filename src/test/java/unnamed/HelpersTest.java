/*
 * Exercises shared helpers from the caller's side: FutureCollector merging contributions from
 * several future sources, ErrorRecoveryFunction passing a failure on to a deferred future,
 * RunnableProvider's null check, and ConfigHolder. Each source is a SettableFuture kept in
 * pending, so each test decides when and how every source completes. The direct executor runs
 * callbacks on the completing thread, so effects are visible as soon as set returns.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Futures, provider and shared config, from a caller's side. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * Kept in creation order: index i belongs to the i-th part passed to collector.
     */
    final List<SettableFuture<Contribution<List<String>>>> pending = new ArrayList<>();

    private FutureCollector<List<String>> collector(String... parts) {
        // LinkedHashSet keeps insertion order, which the in-order test relies on. Each lambda is a
        // distinct object, so none are dropped as duplicates.
        Set<FutureSource<? extends Contribution<List<String>>>> sources = new LinkedHashSet<>();
        for (String part : parts) {
            SettableFuture<Contribution<List<String>>> future = SettableFuture.create();
            pending.add(future);
            sources.add(() -> future);
        }
        // The part strings only set how many sources there are; what each source contributes is
        // chosen later through adds.
        return new FutureCollector<>(MoreExecutors.directExecutor(), sources);
    }

    private static Contribution<List<String>> adds(String part) {
        // The contribution appends its part to the shared result list.
        return result -> result.add(part);
    }

    @After
    public void timingOff() {
        // The flag is static, so it is reset after every test to keep it from leaking into the
        // next one.
        FeatureFlags.timingEnabled.set(false);
    }

    @Test
    public void combinesEverySourceInOrder() throws Exception {
        List<String> result = new ArrayList<>();
        ListenableFuture<List<String>> combined = collector("a", "b").combine(result);
        // Completes "b" first; the combined future stays pending until "a" is set too.
        pending.get(1).set(adds("b"));
        assertFalse(combined.isDone());
        pending.get(0).set(adds("a"));
        // combine hands back the very list it was given.
        assertSame(result, combined.get());
        // The result lists a before b although b completed first, so contributions are applied in
        // source order, not in completion order.
        assertEquals(Arrays.asList("a", "b"), result);
        // With timing off, nothing is logged under LatencyRecorder.
        assertTrue(ShadowLog.getLogsForTag("LatencyRecorder").isEmpty());
    }

    @Test
    public void failedSourceFailsCombinedAndLatencyIsRecorded() throws Exception {
        FeatureFlags.timingEnabled.set(true);
        ListenableFuture<List<String>> combined = collector("a", "b").combine(new ArrayList<>());
        IllegalStateException failure = new IllegalStateException("source failed");
        // One source fails and the other succeeds; the combined future still fails, with the
        // original exception as its cause.
        pending.get(0).setException(failure);
        pending.get(1).set(adds("b"));
        try {
            combined.get();
            fail();
        } catch (ExecutionException e) {
            assertSame(failure, e.getCause());
        }
        // With two sources and timing on, two LatencyRecorder entries are expected even though one
        // source failed.
        assertEquals(2, ShadowLog.getLogsForTag("LatencyRecorder").size());
    }

    @Test
    public void errorRecoveryFailsDeferred() throws Exception {
        SettableFuture<String> deferred = SettableFuture.create();
        IllegalStateException failure = new IllegalStateException();
        // apply returns a future that completes with null, while the failure itself is delivered
        // to deferred.
        ListenableFuture recovered = new ErrorRecoveryFunction(deferred).apply(failure);
        assertNull(recovered.get());
        try {
            deferred.get();
            fail();
        } catch (ExecutionException e) {
            assertSame(failure, e.getCause());
        }
    }

    @Test
    public void providerHandsOnRunnableAndRejectsNull() {
        Runnable runnable = () -> { };
        assertSame(runnable, new RunnableProvider(() -> runnable).get());
        try {
            // A supplier that returns null makes get throw NullPointerException instead of handing
            // null on.
            new RunnableProvider(() -> null).get();
            fail();
        } catch (NullPointerException e) {
            assertEquals("Cannot return null from a non-@Nullable @Provides method", e.getMessage());
        }
    }

    @Test
    public void configHolderHandsBackConfig() {
        MetricsConfig config = new MetricsConfig();
        ConfigHolder.setInstance(config);
        assertSame(config, ConfigHolder.getInstance());
    }
}
