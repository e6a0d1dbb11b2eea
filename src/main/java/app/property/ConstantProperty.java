/*
 * A named property value that passes its name and value unchanged to the PropertyValue
 * constructor.
 */
package app.property;

public class ConstantProperty<T> extends PropertyValue<T> {

  public ConstantProperty(String name, T value) {
    super(name, value);
  }

}
