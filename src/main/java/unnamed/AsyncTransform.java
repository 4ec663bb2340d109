package unnamed;

/**
 * Turns an input into a PendingResult.
 */
public interface AsyncTransform {
  PendingResult apply(Object input);
}
