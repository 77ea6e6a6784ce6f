/*
 * An abstract class with no members; subclasses inherit nothing from it.
 */
package com.v4.mvc.entity;

public abstract class BaseResponseEntity {
}
