package unnamed;

public final class RunnableProvider implements ObjectProvider {

  public final RunnableSupplier delegate;

  public RunnableProvider(RunnableSupplier delegate) {
    this.delegate = delegate;
  }

  /**
   * A null from the supplier is rejected by ensureNotNull with the message below.
   */
  @Override
  public final Object get() {
    Runnable instance = delegate.get();
    ProvisionChecks.ensureNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }
}
