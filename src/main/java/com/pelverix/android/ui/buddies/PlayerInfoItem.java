/*
 * A read-only player row for the buddy list, built from a PlayerInfo. It has no button, can't be
 * pressed and sits on a white background. It shows a flag whose code comes from the player's
 * status value.
 */
package com.pelverix.android.ui.buddies;

import android.content.res.Resources;

import com.pelverix.android.R;
import com.pelverix.android.buddies.PlayerInfo;

/**
 * A player item in the buddy list, without a button.
 *
 */
public final class PlayerInfoItem extends BuddyListItem {
  
  // Final members.
  private final String userId;
  private final String avatarUrl;
  private final String displayName;
  private final String status;
  
  // -------------------------------------------------------------------------

  /**
   * Constructor.
   * @param playerInfo the player info.
   */
  public PlayerInfoItem(final PlayerInfo playerInfo) {
    // The four values are read once here, so later changes to the PlayerInfo are not reflected in
    // the item.
    super(null);
    this.userId = playerInfo.getUserId();
    this.avatarUrl = playerInfo.getAvatarUrl();
    this.displayName = playerInfo.getDisplayName();
    this.status = playerInfo.getStatus();
  }

  @Override
  protected final boolean isPressable() {
    return false;
  }
  
  @Override
  protected final int getBackgroundResource() {
    return R.color.np__white;
  }

  @Override
  protected final int getColor(final Resources res) {
    return 0;
  }
  
  @Override
  protected final String getButtonText() {
    return null;
  }

  @Override
  protected final boolean showsFlag() {
    return true;
  }
  
  @Override
  protected final boolean isButtonHidden() {
    return true;
  }
  
  @Override
  public final String getId() {
    return userId;
  }

  @Override
  public final String getName() {
    return displayName;
  }

  @Override
  public final String getImageUrl() {
    return avatarUrl;
  }

  @Override
  public final String getFlagCode() {
    // The flag code is the player's status string, and showsFlag above enables the flag for every
    // instance.
    return status;
  }
}
