package app.property;

import app.property.size.IconSize;

/**
 * Utility class for constructing a {@link PropertyValue}.
 */
public class PropertyFactory {

  public static PropertyValue<IconSize> iconSize(IconSize iconSize) {
    return new DataProperty<>("icon-size", iconSize);
  }
}
