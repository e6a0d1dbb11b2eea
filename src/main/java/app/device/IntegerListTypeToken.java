/*
 * Captures the generic type List<Integer> so Gson can read JSON arrays into integer lists.
 */
package app.device;

import java.util.List;

import com.google.gson.reflect.TypeToken;

public final class IntegerListTypeToken extends TypeToken<List<Integer>> { }
