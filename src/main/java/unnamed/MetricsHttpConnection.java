/*
 * Delegates each HttpURLConnection call to the wrapped connection and feeds timing and response
 * details into a NetworkMetricsBuilder, with one MetricsTimer for all timestamps. The first
 * response-reading call, or connect, resets the timer and stamps the request start; the first
 * getResponseCode or getResponseMessage stamps the response start. An IOException caught around a
 * delegated call stamps the request end, logs the builder as a failure through MetricsUtils and is
 * rethrown. Streams are wrapped in MetricsInputStream or MetricsOutputStream sharing the builder
 * and timer, while disconnect and non-stream content finish the record by calling complete.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Map;

/**
 * Wraps an {@link HttpURLConnection} and records network metrics for the calls delegated to it.
 * Streams handed out by the connection are wrapped so that their traffic is measured as well.
 */
public final class MetricsHttpConnection {

  // -1 while the value has not been recorded yet.
  public long requestStartMicros = -1L;
  /**
   * Shares the -1 sentinel with requestStartMicros and is set once, from timer.getCurrentMicros,
   * by whichever of getResponseCode or getResponseMessage runs first.
   */
  public long responseStartMicros = -1L;
  public final HttpURLConnection connection;
  public final NetworkMetricsBuilder metricsBuilder;
  /**
   * One timer serves the whole request: it is reset at the request start and read for the response
   * start, the request end and by the wrapped streams.
   */
  public final MetricsTimer timer;

  public MetricsHttpConnection(HttpURLConnection connection, MetricsTimer timer,
      NetworkMetricsBuilder metricsBuilder) {
    this.connection = connection;
    this.metricsBuilder = metricsBuilder;
    this.timer = timer;

    // The URL is recorded at construction, so it is in the builder even if no request call
    // follows.
    this.metricsBuilder.setUrl(this.connection.getURL().toString());
  }

  public final int getConnectTimeout() {
    return connection.getConnectTimeout();
  }

  public final int getHeaderFieldInt(String field, int defaultVal) {
    // Reading a header means the request has to be sent, so each header and content getter stamps
    // the request start and HTTP method before delegating.
    recordRequestStart();
    return connection.getHeaderFieldInt(field, defaultVal);
  }

  public final long getContentLengthLong() {
    recordRequestStart();
    return connection.getContentLengthLong();
  }

  public final long getHeaderFieldDate(String field, long defaultVal) {
    recordRequestStart();
    return connection.getHeaderFieldDate(field, defaultVal);
  }

  /**
   * Here a failure to read the response code is only logged and does not end the record, unlike
   * the other response methods; a null error stream comes back as null instead of being wrapped.
   */
  public final InputStream getErrorStream() {
    recordRequestStart();
    try {
      metricsBuilder.setResponseCode(connection.getResponseCode());
    } catch (IOException e) {
      Log.d(
          "FirebasePerformance", "IOException thrown trying to obtain the response code");
    }
    InputStream result = connection.getErrorStream();
    return result == null ? result: new MetricsInputStream(result, metricsBuilder, timer);
  }

  /**
   * Unlike the response getters, this does not call recordRequestStart, so opening the body stream
   * stamps neither the start time nor the method.
   */
  public final OutputStream getOutputStream() throws IOException {
    try {
      return new MetricsOutputStream(connection.getOutputStream(), metricsBuilder, timer);
    } catch (IOException e) {
      metricsBuilder.setRequestEndMicros(timer.getCurrentMicros());
      MetricsUtils.logFailure(metricsBuilder);
      throw e;
    }
  }

  public final Object getContent() throws IOException {
    recordRequestStart();
    // This call sits outside the try below, so an IOException from it reaches the caller without
    // the record being ended or logged.
    metricsBuilder.setResponseCode(connection.getResponseCode());
    Object content = null;
    try {
      content = connection.getContent();
    } catch (IOException e) {
      metricsBuilder.setRequestEndMicros(timer.getCurrentMicros());
      MetricsUtils.logFailure(metricsBuilder);
      throw e;
    }
    // A stream result is wrapped; any other result completes the metrics right away.
    if (content instanceof InputStream) {
      metricsBuilder.setResponseContentType(connection.getContentType());
      InputStream stream = (InputStream) content;
      content = new MetricsInputStream(stream, metricsBuilder, timer);
    } else {
      metricsBuilder.setResponseContentType(connection.getContentType());
      // With no stream to measure, the payload size is taken from the Content-Length header, which
      // getContentLength gives as -1 when unknown.
      metricsBuilder.setResponsePayloadBytes(connection.getContentLength());
      metricsBuilder.setRequestEndMicros(timer.getCurrentMicros());
      metricsBuilder.complete();
    }
    return content;
  }

  /**
   * Same flow as getContent(), with the preferred types passed through to the connection.
   */
  public final Object getContent(Class[] types) throws IOException {
    recordRequestStart();
    metricsBuilder.setResponseCode(connection.getResponseCode());
    Object content = null;
    try {
      content = connection.getContent(types);
    } catch (IOException e) {
      metricsBuilder.setRequestEndMicros(timer.getCurrentMicros());
      MetricsUtils.logFailure(metricsBuilder);
      throw e;
    }
    // A stream result is wrapped; any other result completes the metrics right away.
    if (content instanceof InputStream) {
      metricsBuilder.setResponseContentType(connection.getContentType());
      InputStream stream = (InputStream) content;
      content = new MetricsInputStream(stream, metricsBuilder, timer);
    } else {
      metricsBuilder.setResponseContentType(connection.getContentType());
      metricsBuilder.setResponsePayloadBytes(connection.getContentLength());
      metricsBuilder.setRequestEndMicros(timer.getCurrentMicros());
      metricsBuilder.complete();
    }
    return content;
  }

  public final String getContentEncoding() {
    recordRequestStart();
    return connection.getContentEncoding();
  }

  public final String getHeaderField(int pos) {
    recordRequestStart();
    return connection.getHeaderField(pos);
  }

  public final String getHeaderField(String name) {
    recordRequestStart();
    return connection.getHeaderField(name);
  }

  public final URL getUrl() {
    return connection.getURL();
  }

  /**
   * Does not stamp the request start, yet a failure still ends the record and logs it.
   */
  public final Permission getPermission() throws IOException {
    try {
      return connection.getPermission();
    } catch (IOException e) {
      metricsBuilder.setRequestEndMicros(timer.getCurrentMicros());
      MetricsUtils.logFailure(metricsBuilder);
      throw e;
    }
  }

  public final Map<String, List<String>> getHeaderFields() {
    recordRequestStart();
    return connection.getHeaderFields();
  }

  /**
   * Stamps the request start the same way as recordRequestStart but leaves the HTTP method unset
   * until some later call runs recordRequestStart.
   */
  public final void connect() throws IOException {
    if (requestStartMicros == -1L) {
      timer.reset();
      requestStartMicros = timer.getStartMicros();
      metricsBuilder.setRequestStartMicros(requestStartMicros);
    }
    try {
      connection.connect();
    } catch (IOException e) {
      metricsBuilder.setRequestEndMicros(timer.getCurrentMicros());
      MetricsUtils.logFailure(metricsBuilder);
      throw e;
    }
  }

  public final void setChunkedStreamingMode(int chunk) {
    connection.setChunkedStreamingMode(chunk);
  }

  public final void setFixedLengthStreamingMode(long contentLength) {
    connection.setFixedLengthStreamingMode(contentLength);
  }

  public final void setRequestMethod(String method) throws ProtocolException {
    connection.setRequestMethod(method);
  }

  public final void addRequestProperty(String field, String newValue) {
    connection.addRequestProperty(field, newValue);
  }

  public final void setAllowUserInteraction(boolean newValue) {
    connection.setAllowUserInteraction(newValue);
  }

  public final boolean getAllowUserInteraction() {
    return connection.getAllowUserInteraction();
  }

  public final int getContentLength() {
    recordRequestStart();
    return connection.getContentLength();
  }

  public final long getDate() {
    recordRequestStart();
    return connection.getDate();
  }

  public final long getHeaderFieldLong(String name,  long def) {
    recordRequestStart();
    return connection.getHeaderFieldLong(name, def);
  }

  /**
   * Response code and content type are recorded before the body is opened; the returned stream
   * goes on measuring with the same builder and timer.
   */
  public final InputStream getInputStream() throws IOException {
    recordRequestStart();
    metricsBuilder.setResponseCode(connection.getResponseCode());
    metricsBuilder.setResponseContentType(connection.getContentType());
    try {
      InputStream stream = connection.getInputStream();
      return new MetricsInputStream(stream, metricsBuilder, timer);
    } catch (IOException e) {
      metricsBuilder.setRequestEndMicros(timer.getCurrentMicros());
      MetricsUtils.logFailure(metricsBuilder);
      throw e;
    }
  }

  public final String getContentType() {
    recordRequestStart();
    return connection.getContentType();
  }

  public final String getHeaderFieldKey(int position) {
    recordRequestStart();
    return connection.getHeaderFieldKey(position);
  }

  public final String getRequestProperty(String field) {
    return connection.getRequestProperty(field);
  }

  public final Map<String, List<String>> getRequestProperties() {
    return connection.getRequestProperties();
  }

  /**
   * Stamps the end and completes the record before closing the connection, whether or not any
   * response was read.
   */
  public final void disconnect() {
    metricsBuilder.setRequestEndMicros(timer.getCurrentMicros());
    metricsBuilder.complete();
    connection.disconnect();
  }

  public final void setConnectTimeout(int timeoutMillis) {
    connection.setConnectTimeout(timeoutMillis);
  }

  public final void setIfModifiedSince(long newValue) {
    connection.setIfModifiedSince(newValue);
  }

  public final void setRequestProperty(String field, String newValue) {
    connection.setRequestProperty(field, newValue);
  }

  public final void setDefaultUseCaches(boolean newValue) {
    connection.setDefaultUseCaches(newValue);
  }

  public final boolean getDefaultUseCaches() {
    return connection.getDefaultUseCaches();
  }

  public final int getReadTimeout() {
    return connection.getReadTimeout();
  }

  public final long getExpiration() {
    recordRequestStart();
    return connection.getExpiration();
  }

  public final String getRequestMethod() {
    return connection.getRequestMethod();
  }

  /**
   * Example: if the first call is getHeaderField and the timer then reports start t,
   * requestStartMicros becomes t and every later call keeps t, while the HTTP method below is
   * written again on each call.
   */
  public final void recordRequestStart() {
    // The request start time is only recorded once, on the first instrumented call.
    if (requestStartMicros == -1L) {
      timer.reset();
      requestStartMicros = timer.getStartMicros();
      metricsBuilder.setRequestStartMicros(requestStartMicros);
    }

    String requestMethod = connection.getRequestMethod();
    if (requestMethod != null) {
      metricsBuilder.setHttpMethod(requestMethod);
    } else if (connection.getDoOutput()) {
      // Without an explicit method, enabled output means POST, otherwise GET.
      metricsBuilder.setHttpMethod("POST");
    } else {
      metricsBuilder.setHttpMethod("GET");
    }

  }

  public final void setFixedLengthStreamingMode(int length) {
    connection.setFixedLengthStreamingMode(length);
  }

  public final void setDoInput(boolean newValue) {
    connection.setDoInput(newValue);
  }

  public final boolean getDoInput() {
    return connection.getDoInput();
  }

  /**
   * The response start is stamped before the delegated call, so it marks when waiting for the
   * response began, not when the response arrived.
   */
  public final int getResponseCode() throws IOException {
    recordRequestStart();
    if (responseStartMicros == -1L) {
      responseStartMicros = timer.getCurrentMicros();
      metricsBuilder.setResponseStartMicros(responseStartMicros);
    }
    try {
      int responseCode = connection.getResponseCode();
      metricsBuilder.setResponseCode(responseCode);
      return responseCode;
    } catch (IOException e) {
      metricsBuilder.setRequestEndMicros(timer.getCurrentMicros());
      MetricsUtils.logFailure(metricsBuilder);
      throw e;
    }
  }

  public final long getIfModifiedSince() {
    return connection.getIfModifiedSince();
  }

  public final String getResponseMessage() throws IOException {
    recordRequestStart();
    if (responseStartMicros == -1L) {
      responseStartMicros = timer.getCurrentMicros();
      metricsBuilder.setResponseStartMicros(responseStartMicros);
    }
    try {
      String responseMessage = connection.getResponseMessage();
      // The message alone does not give the code, so a separate getResponseCode call records it.
      metricsBuilder.setResponseCode(connection.getResponseCode());
      return responseMessage;
    } catch (IOException e) {
      metricsBuilder.setRequestEndMicros(timer.getCurrentMicros());
      MetricsUtils.logFailure(metricsBuilder);
      throw e;
    }
  }

  public final void setReadTimeout(int timeoutMillis) {
    connection.setReadTimeout(timeoutMillis);
  }

  public final void setDoOutput(boolean newValue) {
    connection.setDoOutput(newValue);
  }

  public final boolean getDoOutput() {
    return connection.getDoOutput();
  }

  public final long getLastModified() {
    recordRequestStart();
    return connection.getLastModified();
  }

  public final void setInstanceFollowRedirects(boolean followRedirects) {
    connection.setInstanceFollowRedirects(followRedirects);
  }

  public final boolean getInstanceFollowRedirects() {
    return connection.getInstanceFollowRedirects();
  }

  /**
   * Equality, hash code and toString all defer to the wrapped connection.
   */
  @Override
  public final boolean equals(Object obj) {
    return connection.equals(obj);
  }

  public final void setUseCaches(boolean newValue) {
    connection.setUseCaches(newValue);
  }

  public final boolean getUseCaches() {
    return connection.getUseCaches();
  }

  public final boolean isUsingProxy() {
    return connection.usingProxy();
  }

  @Override
  public final int hashCode() {
    return connection.hashCode();
  }

  @Override
  public final String toString() {
    return connection.toString();
  }
}
