package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FeatureFlags {
  // Off unless a caller turns it on.
  public static final AtomicBoolean timingEnabled = new AtomicBoolean(false);
}
