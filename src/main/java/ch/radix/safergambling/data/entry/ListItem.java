/*
 * Wraps one row of a list as either a header carrying a title or an entry carrying an Entry. The
 * type is set by whichever constructor is used.
 */
package ch.radix.safergambling.data.entry;

import kotlin.jvm.internal.Intrinsics;

public final class ListItem {
  private final ItemType type;
  private String title;
  private Entry entry;

  public final ItemType getType() {
    return type;
  }

  public final Entry getEntry() {
    return entry;
  }

  public final String getTitle() {
    return title;
  }

  public ListItem(ItemType type) {
    Intrinsics.checkParameterIsNotNull(type, "type");
    this.type = type;
  }

  public ListItem(Entry entry) {
    this(ItemType.Entry);
    Intrinsics.checkParameterIsNotNull(entry, "entry");
    this.entry = entry;
  }

  public ListItem(String title) {
    this(ItemType.Header);
    Intrinsics.checkParameterIsNotNull(title, "title");
    this.title = title;
  }

  @Override
  public String toString() {
    // The title is checked first, so a header prints as Header(title). An item with neither field
    // set falls back to Object's text.
    return title != null
        ? "Header(" + title + ")"
        : entry != null
            ? entry.toString()
            : super.toString();
  }
}
