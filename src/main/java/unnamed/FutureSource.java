package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Starts a piece of work and returns its future.
 */
public interface FutureSource<V> {
  ListenableFuture<V> get();
}
