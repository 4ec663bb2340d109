/*
 * Starts every contribution future from the given sources and, once all have finished, whether
 * they succeeded or failed, runs a ResultCombiner on the executor with those futures and the
 * supplied result. The order of the combined list follows the set's iteration order.
 */
package unnamed;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public final class FutureCollector<T> {

  public final Set<FutureSource<? extends Contribution<T>>> futures;
  public final Executor executor;

  public FutureCollector(Executor executor, Set<FutureSource<? extends Contribution<T>>> futures) {
    this.executor = executor;
    this.futures = futures;
  }

  public final ListenableFuture<T> combine(T result) {
    List<ListenableFuture<? extends Contribution<T>>> futuresList = new ArrayList<>(futures.size());
    for (FutureSource<? extends Contribution<T>> source : futures) {
      ListenableFuture<? extends Contribution<T>> future = source.get();
      // The flag is read once per source; when it is on, the listener receives the source and
      // start time and runs on the completing thread through directExecutor.
      if (FeatureFlags.timingEnabled.get()) {
        long startMs = AppServices.clock().now();
        future.addListener(new LatencyRecorder(source, startMs), MoreExecutors.directExecutor());
      }
      futuresList.add(future);
    }
    // whenAllComplete does not fail fast, so the combiner sees every future; an empty set
    // completes at once.
    return Futures
        .whenAllComplete(futuresList)
        .call(new ResultCombiner(futuresList, result), executor);
  }
}
