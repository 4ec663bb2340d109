package unnamed;

import com.google.common.base.Preconditions;

public final class ProvisionChecks {

  /**
   * Throws NullPointerException with the message when value is null.
   */
  public static <T> T ensureNotNull(T value, String message) {
    return Preconditions.checkNotNull(value, message);
  }
}
