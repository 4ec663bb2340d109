package unnamed;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Applies each done future's contribution to the result, in order. A failed future makes call throw.
 */
public final class ResultCombiner<T> implements Callable<T> {

  public final List<? extends Future<? extends Contribution<T>>> futures;
  public final T result;

  public ResultCombiner(List<? extends Future<? extends Contribution<T>>> futures, T result) {
    this.futures = futures;
    this.result = result;
  }

  @Override
  public T call() throws Exception {
    for (Future<? extends Contribution<T>> future : futures) {
      future.get().contributeTo(result);
    }
    return result;
  }
}
