package unnamed;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

public final class SharedExecutors {
  // Listeners run on the thread that completes the future.
  public static final Executor listenerExecutor = MoreExecutors.directExecutor();
}
