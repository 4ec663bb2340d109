package unnamed;

/**
 * Starts a piece of work and returns its PendingResult.
 */
public interface FutureSource<V> {
  PendingResult<V> get();
}
