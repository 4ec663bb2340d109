package unnamed;

/**
 * One part of a combined result.
 */
public interface Contribution<T> {
  void contributeTo(T result);
}
