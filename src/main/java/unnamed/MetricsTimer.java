package unnamed;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

/**
 * Wall-clock time in microseconds since the epoch, with a start that reset() sets.
 */
public final class MetricsTimer {

  private long startMicros = getCurrentMicros();

  public void reset() {
    startMicros = getCurrentMicros();
  }

  public long getStartMicros() {
    return startMicros;
  }

  public long getCurrentMicros() {
    return ChronoUnit.MICROS.between(Instant.EPOCH, Instant.now());
  }
}
