/*
 * An empty class with no fields or methods.
 */
package gbs.rizki.master;

public class EntryDetailSCServiceItem {
}
