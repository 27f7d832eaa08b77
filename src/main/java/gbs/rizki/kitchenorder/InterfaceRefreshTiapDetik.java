/*
 * Declares one callback, initSetelahDetikSelesai, for implementing classes to define.
 */
package gbs.rizki.kitchenorder;

public interface InterfaceRefreshTiapDetik {
	public void initSetelahDetikSelesai();
}
