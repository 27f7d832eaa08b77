/*
 * Declares an empty class with no fields, methods or explicit constructor.
 */
package gbs.rizki.model;

public class ItemOpname {
}
