/*
 * Declares an empty public class with no fields or methods.
 */
package com.evrabex.mount;

public class MountService {
}
