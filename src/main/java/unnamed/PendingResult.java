package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * A result that completes later; listeners run once it is done.
 */
public interface PendingResult<V> extends ListenableFuture<V> {
}
