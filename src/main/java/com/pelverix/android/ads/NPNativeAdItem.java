/*
 * Extends the base ad item with an image URL, a title, body text and a list of button actions,
 * filled from JSON and passed between Android components as a Parcelable. writeToParcel and the
 * CREATOR handle the same fields in the same order: ID, image URL, text, title, type, then the
 * button array. Equality adds only the title to the inherited ID comparison.
 */
package com.pelverix.android.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NPNativeAdItem extends NPAdItem implements Parcelable {
  /** The image URL */
  @SerializedName("imageUrl")
  private String imageUrl;

  /** The item title */
  @SerializedName("title")
  private String title;

  /** The item text */
  @SerializedName("text")
  private String text;

  /** The button actions */
  @SerializedName("buttonActions")
  private List<NPAdsButtonActionItem> buttonActions;

  /**
   * Gets the image URL
   */
  public final String getImageUrl() {
    return imageUrl;
  }

  /**
   * Gets the title
   */
  public final String getTitle() {
    return title;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Gets the button actions
   */
  public final List<NPAdsButtonActionItem> getButtonActions() {
    return buttonActions;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // A null argument, a different class or a different ID all fail in the parent check, so the
    // cast below is reached only for objects with equal IDs.
    if (!super.equals(obj)) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    NPNativeAdItem other = (NPNativeAdItem) obj;
    if (title == null) {
      if (other.title != null) {
        return false;
      }
    } else if (!title.equals(other.title)) {
      return false;
    }
    return true;
  }

  /**
   * Gets the text of this item.
   */
  public final String getText() {
    return text;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    // Starts from the ID-based hash, so items that are equal by ID and title share a hash.
    int result = super.hashCode();
    result = prime * result + ((title == null) ? 0 : title.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "NPNativeAdItem [mTitle=" + title
      + ", mText=" + text + ", mId()=" + getItemId()
      + ", mType()=" + getItemType() + "]";
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Fields are written one by one because the base class is not Parcelable. This order must
    // match createFromParcel exactly, or every later field is read into the wrong slot.
    dest.writeString(getItemId());
    dest.writeString(imageUrl);
    dest.writeString(text);
    dest.writeString(title);
    dest.writeInt(getItemType());
    // A null buttonActions, for example when the response had no button list, is written as a null array.
    dest.writeParcelableArray(buttonActions == null ? null
        : buttonActions.toArray(new NPAdsButtonActionItem[buttonActions.size()]), flags);
  }

  public static final Parcelable.Creator<NPNativeAdItem> CREATOR =
      new Parcelable.Creator<NPNativeAdItem>() {
        @Override
        public NPNativeAdItem createFromParcel(Parcel in) {
          // Package access lets the creator set the inherited itemId and itemType fields directly.
          NPNativeAdItem item = new NPNativeAdItem();
          item.itemId = in.readString();
          item.imageUrl = in.readString();
          item.text = in.readString();
          item.title = in.readString();
          item.itemType = in.readInt();
          // The class loader of the button type is needed to rebuild the elements. A null array
          // leaves buttonActions null, so a list that was absent stays absent rather than becoming
          // empty.
          Parcelable[] buttons = in.readParcelableArray(NPAdsButtonActionItem.class.getClassLoader());
          if (buttons != null) {
            item.buttonActions = new ArrayList<NPAdsButtonActionItem>();
            for (Parcelable button : buttons) {
              item.buttonActions.add((NPAdsButtonActionItem) button);
            }
          }
          return item;
        }

        @Override
        public NPNativeAdItem[] newArray(int size) {
          return new NPNativeAdItem[size];
        }
      };
}
