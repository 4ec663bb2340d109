package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read through it. The end of the stream or close() records the response payload
 * bytes and the end time and completes the metric; an IOException records the end time, logs the
 * failure and is rethrown.
 */
public final class MetricsInputStream extends FilterInputStream {

  private final NetworkMetricsBuilder metricsBuilder;
  private final MetricsTimer timer;
  private long bytesRead;

  public MetricsInputStream(InputStream in, NetworkMetricsBuilder metricsBuilder, MetricsTimer timer) {
    super(in);
    this.metricsBuilder = metricsBuilder;
    this.timer = timer;
  }

  @Override
  public int read() throws IOException {
    int b;
    try {
      b = super.read();
    } catch (IOException e) {
      throw fail(e);
    }
    count(b == -1 ? -1 : 1);
    return b;
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    int n;
    try {
      n = super.read(buffer, offset, length);
    } catch (IOException e) {
      throw fail(e);
    }
    count(n);
    return n;
  }

  @Override
  public void close() throws IOException {
    try {
      super.close();
    } catch (IOException e) {
      throw fail(e);
    }
    finish();
  }

  private void count(int n) {
    // The first byte that arrives is the start of the response, when nothing recorded it earlier.
    if (metricsBuilder.responseStartMicros == -1L) {
      metricsBuilder.setResponseStartMicros(timer.getCurrentMicros());
    }
    if (n == -1) {
      finish();
    } else {
      bytesRead += n;
    }
  }

  private void finish() {
    metricsBuilder.setResponsePayloadBytes(bytesRead);
    metricsBuilder.setRequestEndMicros(timer.getCurrentMicros());
    metricsBuilder.complete();
  }

  private IOException fail(IOException e) {
    metricsBuilder.setRequestEndMicros(timer.getCurrentMicros());
    MetricsUtils.logFailure(metricsBuilder);
    return e;
  }
}
