package unnamed;

public final class ErrorRecoveryFunction implements AsyncTransform {

  public final SettableResult deferred;

  public ErrorRecoveryFunction(SettableResult deferred) {
    this.deferred = deferred;
  }

  /**
   * The input is taken as the failure and passed to deferred, and an already-completed null result
   * is returned. Any non-Throwable input throws ClassCastException.
   */
  @Override
  public final PendingResult apply(Object input) {
    deferred.setException((Throwable) input);
    return FutureUtils.immediate((Object)null);
  }
}
