package unnamed;

public final class AppServices {

  public interface Clock {
    long now();
  }

  private static final Clock clock = System::currentTimeMillis;

  /**
   * Wall-clock time in milliseconds.
   */
  public static Clock clock() {
    return clock;
  }
}
