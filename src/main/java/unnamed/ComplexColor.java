package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;

/**
 * A colour, or a colour state list with its default colour.
 */
public final class ComplexColor {

  public final ColorStateList colorStateList;
  public final int color;

  private ComplexColor(ColorStateList colorStateList, int color) {
    this.colorStateList = colorStateList;
    this.color = color;
  }

  public static ComplexColor fromColor(int color) {
    return new ComplexColor(null, color);
  }

  /**
   * The colour or colour state list that the resource holds, null when it holds neither.
   */
  public static ComplexColor fromResource(Resources resources, int id, Resources.Theme theme) {
    try {
      ColorStateList list = resources.getColorStateList(id, theme);
      return new ComplexColor(list.isStateful() ? list : null, list.getDefaultColor());
    } catch (Resources.NotFoundException e) {
      return null;
    }
  }
}
