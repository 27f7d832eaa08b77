/*
 * Declares an empty class with no fields or methods.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class OpnameListAdapter {
}
