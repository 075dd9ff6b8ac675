/*
 * Describes an ad button by its raw action code and its label, read from the JSON fields type and
 * text, and passed between Android components as a Parcelable. The raw code is kept as an int and
 * mapped to ButtonActionType only when read, so codes the app does not know survive parceling and
 * surface as UNSUPPORTED.
 */
package com.pelverix.android.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NPAdsButtonActionItem
    implements Parcelable {
  /** The action type */
  @SerializedName("type")
  private int actionType;  // ButtonActionType

  /** The button text */
  @SerializedName("text")
  private String text;

  /**
   * Gets the action type
   */
  public final ButtonActionType getActionType() {
    // For example, a stored code of 2 yields CREATE_MATCH, while 1 matches no constant and yields
    // UNSUPPORTED.
    return ButtonActionType.fromCode(actionType);
  }

  /**
   * Gets the text of this item
   */
  public final String getText() {
    return text;
  }

  @Override
  public int describeContents() {
    return 0;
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
    NPAdsButtonActionItem other = (NPAdsButtonActionItem) obj;
    if (text == null) {
      if (other.text != null) {
        return false;
      }
    } else if (!text.equals(other.text)) {
      return false;
    }
    if (actionType != other.actionType) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((text == null) ? 0 : text.hashCode());
    // The hash combines the same two fields that equals compares, so equal items share a hash.
    result = prime * result + actionType;
    return result;
  }

  @Override
  public String toString() {
    return "NPAdsButtonAction [mType=" + actionType
      + ", mText=" + text + "]";
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(text);
    // The int is boxed to Integer and written as a Serializable, so createFromParcel must read the
    // text first and then cast this value back to Integer.
    dest.writeSerializable(actionType);
  }

  public static final Parcelable.Creator<NPAdsButtonActionItem> CREATOR =
      new Parcelable.Creator<NPAdsButtonActionItem>() {
        @Override
        public NPAdsButtonActionItem createFromParcel(Parcel in) {
          NPAdsButtonActionItem item = new NPAdsButtonActionItem();
          item.text = in.readString();
          item.actionType = (Integer) in.readSerializable();
          return item;
        }

        @Override
        public NPAdsButtonActionItem[] newArray(int size) {
          return new NPAdsButtonActionItem[size];
        }
      };
}
