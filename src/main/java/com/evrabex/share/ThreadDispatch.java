/*
 * Declares an empty public class with no fields or methods.
 */
package com.evrabex.share;

public class ThreadDispatch {
}
