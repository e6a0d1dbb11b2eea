package http;

/**
 * A URL split into its base and its query string (null when there is none).
 */
public interface UrlParts {
  String baseUrl();

  String query();
}
