/*
 * Declares an empty interface that requires no methods.
 */
package app.util;

public interface Annotation {
}
