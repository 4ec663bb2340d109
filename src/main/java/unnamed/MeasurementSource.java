/*
 * Contract exposing an enabled flag, ratio, label, count and timestamp.
 */
package unnamed;

public interface MeasurementSource {

  public boolean isEnabled();

  public double getRatio();

  public String getLabel();

  public int getCount();

  public long getTimestamp();
}
