package unnamed;

public final class MetricsUtils {

  /**
   * Marks the metric as failed and completes it.
   */
  public static void logFailure(NetworkMetricsBuilder builder) {
    builder.failed = true;
    builder.complete();
  }
}
