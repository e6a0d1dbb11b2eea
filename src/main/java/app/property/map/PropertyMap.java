/*
 * A HashMap from string keys to values of any type, adding nothing beyond HashMap itself.
 */
package app.property.map;

import java.util.HashMap;

public class PropertyMap extends HashMap<String,Object> {}
