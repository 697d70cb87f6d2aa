/*
 * Declares an empty final class with no fields or methods.
 */
package com.solvenor.photoediter.utils;

public final class ReservedUtilsA {
}
