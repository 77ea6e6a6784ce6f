/*
 * Empty abstract class; it declares no state and no behaviour.
 */
package app.base;

public abstract  class BaseModelE {
}
