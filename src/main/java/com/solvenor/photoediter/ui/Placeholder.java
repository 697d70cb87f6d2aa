/*
 * Declares an empty final class with no fields or methods.
 */
package com.solvenor.photoediter.ui;

public final class Placeholder {
}
