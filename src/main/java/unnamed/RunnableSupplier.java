package unnamed;

public interface RunnableSupplier {
  Runnable get();
}
