/*
 * Declares an empty final class with no fields, methods or constructors of its own.
 */
package com.solvenor.photoediter.ui.purchase;

public final class
BillingPlaceholder {
}
