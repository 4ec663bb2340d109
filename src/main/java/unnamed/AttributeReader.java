/*
 * Reads typed values out of a TypedArray for the attributes of an XML element, but only after
 * checking that the parser's current element carries the attribute in the Android namespace. When
 * the attribute is absent, the caller's default (or null for strings and TypedValues) comes back
 * without the TypedArray being read. obtainAttributes builds the TypedArray the readers take, so
 * callers obtain it first, keep the parser on the same element, and pass attribute names and
 * indices that match the attrs array.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

/**
 * Utility class containing helper methods to read Attributes from XML resource.
 *
 * Attribute Readers:
 *
 * @see readBoolean
 * @see readColor
 * @see readDimension
 * @see readFloat
 * @see readInt
 * @see readString
 * @see readTypedValue
 */
public class AttributeReader {

  public static float readFloat(TypedArray typedArray, XmlPullParser parser, String attributeName, int index, float defaultValue) {
    if (!hasAttribute(parser, attributeName)) {
      return defaultValue;
    }

    return typedArray.getFloat(index, defaultValue);
  }

  public static int readColor(TypedArray typedArray, XmlPullParser parser, String attributeName, int index, int defaultValue) {
    if (!hasAttribute(parser, attributeName)) {
      return defaultValue;
    }

    return typedArray.getColor(index, defaultValue);
  }

  /**
   * With no theme, attributes resolve from resources alone; with a theme, theme attribute
   * references resolve too, with 0 for both the default style attribute and the default style
   * resource, so no style defaults apply.
   */
  public static TypedArray obtainAttributes(Resources resources, Resources.Theme theme, AttributeSet attributeSet, int[] attrs) {
    if (theme == null) {
      return resources.obtainAttributes(attributeSet, attrs);
    } else {
      return theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
    }
  }

  public static TypedValue readTypedValue(TypedArray typedArray, XmlPullParser parser, String attributeName, int index) {
    if (!hasAttribute(parser, attributeName)) {
      return null;
    }

    return typedArray.peekValue(index);
  }

  public static String readString(TypedArray typedArray, XmlPullParser parser, String attributeName, int index) {
    if (!hasAttribute(parser, attributeName)) {
      return null;
    }

    return typedArray.getString(index);
  }

  /**
   * Returns a ComplexColor: a literal color in the attribute is wrapped directly, otherwise its
   * resource id is resolved against the theme. A missing attribute, or a resource that yields
   * null, falls back to defaultValue wrapped as a plain color.
   */
  public static ComplexColor readDimension(
      TypedArray typedArray,
      XmlPullParser parser,
      Resources.Theme theme,
      String attributeName,
      int index,
      int defaultValue) {

    if (hasAttribute(parser, attributeName)) {
      TypedValue typedValue = new TypedValue();
      typedArray.getValue(index, typedValue);

      // The TYPE_FIRST_COLOR_INT to TYPE_LAST_COLOR_INT range covers inline colors written as
      // #RGB, #ARGB, #RRGGBB or #AARRGGBB, whose packed value sits in data.
      if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
          typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {

        return ComplexColor.fromColor(typedValue.data);

      }

      // getResourceId gives 0 when the value is not a resource reference, and that 0 is handed to
      // fromResource as it is.
      ComplexColor result = ComplexColor.fromResource(typedArray.getResources(), typedArray.getResourceId(index, 0), theme);
      if (result != null) {
        return result;
      }
    }

    return ComplexColor.fromColor(defaultValue);
  }

  public static boolean readBoolean(TypedArray typedArray, XmlPullParser parser, String attributeName, int index, boolean defaultValue) {
    if (!hasAttribute(parser, attributeName)) {
      return defaultValue;
    }

    return typedArray.getBoolean(index, defaultValue);
  }

  /**
   * Only the Android namespace is checked, so an attribute written under another prefix or with no
   * prefix counts as absent.
   */
  public static boolean hasAttribute(XmlPullParser parser, String attributeName) {
    return parser
        .getAttributeValue("http://schemas.android.com/apk/res/android", attributeName) != null;
  }

  public static int readInt(TypedArray typedArray, XmlPullParser parser, String attributeName, int index, int defaultValue) {
    if (!hasAttribute(parser, attributeName)) {
      return defaultValue;
    }

    return typedArray.getInt(index, defaultValue);
  }

  public static int readResourceId(TypedArray typedArray, XmlPullParser parser, String attributeName, int index, int defaultValue) {
    if (!hasAttribute(parser, attributeName)) {
      return defaultValue;
    }

    return typedArray.getResourceId(index, defaultValue);
  }
}
