/*
 * An Annotation implementation with no fields or behaviour, created by a no-argument constructor.
 */
package app.annotation;

import app.util.Annotation;

public final class DefaultAnnotation implements Annotation {

  public DefaultAnnotation() {
  }
}
