/*
 * An empty public class with no fields, methods or state of its own.
 */
package app.menu;

public class BaseHolder {
}
