/*
 * Declares an empty class with no fields or methods.
 */
package app.property.size;

public class IconSize {
}
