package app.exception;

/**
 * Thrown when a view is touched off the UI thread.
 */
public class UiThreadException extends RuntimeException {
  public UiThreadException(String message) {
    super(message);
  }
}
