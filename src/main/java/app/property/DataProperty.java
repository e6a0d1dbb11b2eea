/*
 * A named data property that hands its name and value unchanged to the PropertyValue constructor.
 */
package app.property;

public class DataProperty<T> extends PropertyValue<T> {

  public DataProperty(String name, T value) {
    super(name, value);
  }

}
