/*
 * Three constants; ordinal() and values() follow declaration order shown here.
 */
package gbs.rizki.model;

public enum OfflineEnum {
  RELOAD_ONLINE,
  RELOAD_OFFLINE,
  NORELOAD_ONLINE
}
