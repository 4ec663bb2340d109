/*
 * Keeps one process-wide MetricsConfig in an AtomicReference that getInstance reads and
 * setInstance replaces; getInstance returns null until something is set. The public initialized
 * flag is not touched here.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the shared {@link MetricsConfig} instance.
 */
public final class ConfigHolder {
  public static final AtomicReference<MetricsConfig> instanceRef = new AtomicReference<>();
  public static final AtomicBoolean initialized = new AtomicBoolean();

  public static MetricsConfig getInstance() {
    return instanceRef.get();
  }

  public static void setInstance(MetricsConfig metricsConfig) {
    instanceRef.set(metricsConfig);
  }
}
