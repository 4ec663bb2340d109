/*
 * Serves as an async fallback step: the input, cast to Throwable, becomes the failure of the
 * deferred SettableFuture, while the returned future succeeds at once with null, so the chain it
 * sits in still completes normally.
 */
package unnamed;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

public final class ErrorRecoveryFunction implements AsyncFunction {

  public final SettableFuture deferred;

  public ErrorRecoveryFunction(SettableFuture deferred) {
    this.deferred = deferred;
  }

  @Override
  public final ListenableFuture apply(Object input) {
    deferred.setException((Throwable) input);
    return Futures.immediateFuture(null);
  }
}
