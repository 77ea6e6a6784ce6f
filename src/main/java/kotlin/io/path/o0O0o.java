/*
 * Declares an abstract class with no fields, methods or declared constructors.
 */
package kotlin.io.path;

public abstract class o0O0o {
}
