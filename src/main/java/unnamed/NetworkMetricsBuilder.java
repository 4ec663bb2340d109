package unnamed;

import android.util.Log;

/**
 * Collects the metrics of one network request. complete() finishes the metric and logs it once.
 */
public final class NetworkMetricsBuilder {

  // -1 while a value has not been recorded yet.
  public String url;
  public String httpMethod;
  public long requestStartMicros = -1L;
  public long responseStartMicros = -1L;
  public long requestEndMicros = -1L;
  public int responseCode = -1;
  public String responseContentType;
  public long requestPayloadBytes = -1L;
  public long responsePayloadBytes = -1L;
  public boolean failed;
  public boolean completed;

  public void setUrl(String url) {
    this.url = url;
  }

  public void setHttpMethod(String httpMethod) {
    this.httpMethod = httpMethod;
  }

  public void setRequestStartMicros(long requestStartMicros) {
    this.requestStartMicros = requestStartMicros;
  }

  public void setResponseStartMicros(long responseStartMicros) {
    this.responseStartMicros = responseStartMicros;
  }

  public void setRequestEndMicros(long requestEndMicros) {
    this.requestEndMicros = requestEndMicros;
  }

  public void setResponseCode(int responseCode) {
    this.responseCode = responseCode;
  }

  public void setResponseContentType(String responseContentType) {
    this.responseContentType = responseContentType;
  }

  public void setRequestPayloadBytes(long requestPayloadBytes) {
    this.requestPayloadBytes = requestPayloadBytes;
  }

  public void setResponsePayloadBytes(long responsePayloadBytes) {
    this.responsePayloadBytes = responsePayloadBytes;
  }

  /**
   * Only the first call finishes and logs the metric; later calls change nothing.
   */
  public void complete() {
    if (completed) {
      return;
    }
    completed = true;
    Log.i("NetworkMetrics", httpMethod + " " + url + " code=" + responseCode + " type=" + responseContentType
        + " start=" + requestStartMicros + " responseStart=" + responseStartMicros + " end=" + requestEndMicros
        + " requestBytes=" + requestPayloadBytes + " responseBytes=" + responsePayloadBytes + " failed=" + failed);
  }
}
