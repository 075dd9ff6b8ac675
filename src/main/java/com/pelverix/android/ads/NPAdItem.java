/*
 * Holds the ID and numeric type of an ad item, read from the JSON fields id and type. Equality and
 * the hash code use only the ID, so two items with the same ID but different types compare equal.
 */
package com.pelverix.android.ads;

import com.google.gson.annotations.SerializedName;

public class NPAdItem {
  /** The item ID */
  @SerializedName("id")
  String itemId;

  /** The item type */
  @SerializedName("type")
  int itemType;

  /**
   * Gets the item ID
   */
  public final String getItemId() {
    return itemId;
  }

  /**
   * Gets the item type
   */
  public final int getItemType() {
    return itemType;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    NPAdItem other = (NPAdItem) obj;
    // Two null IDs count as equal.
    if (itemId == null) {
      if (other.itemId != null) {
        return false;
      }
    } else if (!itemId.equals(other.itemId)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((itemId == null) ? 0 : itemId.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "NPAdItem [mId=" + itemId + ", mType=" + itemType + "]";
  }
}
