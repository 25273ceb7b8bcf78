/*
 * Declares an empty class with no fields or methods.
 */
package de.selnoria.randomitemdrop.main;

public class PublicFiles {
}
