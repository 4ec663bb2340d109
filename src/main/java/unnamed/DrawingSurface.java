/*
 * Contract for a surface that hands out sized buffers, registers callbacks and flushes.
 */
package unnamed;

public interface DrawingSurface {
  public SurfaceBuffer obtainBuffer(int width, int height);
  public void registerCallback(SurfaceCallback callback);
  public void flush();
}
