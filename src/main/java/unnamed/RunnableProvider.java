package unnamed;

import com.google.common.base.Preconditions;

import javax.inject.Provider;

public final class RunnableProvider implements Provider<Object> {

  public final RunnableSupplier delegate;

  public RunnableProvider(RunnableSupplier delegate) {
    this.delegate = delegate;
  }

  /**
   * A null from the supplier is rejected by checkNotNull with the message below.
   */
  @Override
  public final Object get() {
    Runnable instance = delegate.get();
    Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }
}
