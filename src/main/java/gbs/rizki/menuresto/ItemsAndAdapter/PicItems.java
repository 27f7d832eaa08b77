/*
 * Declares an empty class that has no fields or methods.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class PicItems {
}
