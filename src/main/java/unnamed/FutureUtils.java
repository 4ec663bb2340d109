package unnamed;

import com.google.common.util.concurrent.Futures;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class FutureUtils {

  public static <V> PendingResult<V> immediate(V value) {
    SettableResult<V> result = new SettableResult<>();
    result.set(value);
    return result;
  }

  public static Combiner whenAllComplete(List<? extends PendingResult<?>> futures) {
    return new Combiner(Futures.whenAllComplete(futures));
  }

  /**
   * Runs a callable once every future is done, successful or not.
   */
  public static final class Combiner {
    private final Futures.FutureCombiner<?> combiner;

    Combiner(Futures.FutureCombiner<?> combiner) {
      this.combiner = combiner;
    }

    /**
     * The returned PendingResult completes with the callable's result or its exception.
     */
    public <C> PendingResult<C> call(Callable<C> callable, Executor executor) {
      SettableResult<C> result = new SettableResult<>();
      result.setFuture(combiner.call(callable, executor));
      return result;
    }
  }
}
