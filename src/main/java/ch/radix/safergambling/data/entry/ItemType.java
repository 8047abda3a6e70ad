/*
 * Tells a list row apart as a section header or an entry.
 */
package ch.radix.safergambling.data.entry;

public enum ItemType {
  Header,
  Entry
}
