package unnamed;

import android.util.Log;

/**
 * Run when a source's future is done: logs the time since startMs for that source.
 */
public final class LatencyRecorder implements Runnable {

  public final FutureSource<?> source;
  public final long startMs;

  public LatencyRecorder(FutureSource<?> source, long startMs) {
    this.source = source;
    this.startMs = startMs;
  }

  @Override
  public void run() {
    Log.i("LatencyRecorder", source + " took " + (AppServices.clock().now() - startMs) + " ms");
  }
}
