/*
 * Declares an empty public class with no fields or methods.
 */
package gbs.rizki.fungsi;

public class FungsiPrintUsage {
}
