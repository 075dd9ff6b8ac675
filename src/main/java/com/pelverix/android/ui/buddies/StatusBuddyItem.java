/*
 * A buddy row whose color, button label and clickability come from the relation status fetched for
 * that buddy and from whether the row is the current user. Only the UNAVAILABLE case is told
 * apart; every other status counts as available.
 */
package com.pelverix.android.ui.buddies;

import android.content.res.Resources;

import com.pelverix.android.R;
import com.pelverix.android.buddies.BuddyService;
import com.pelverix.android.common.util.LocalizedStrings;

/**
 * An item in the buddy list.
 *
 */
final class StatusBuddyItem extends BaseBuddyItem {

  // Final members.
  private final boolean isAvailable;
  private final boolean isSelf;
  
  // -------------------------------------------------------------------------

  /**
   * Constructor.
   * @param buddy the buddy.
   * @param status the buddy's relation status.
   * @param isSelf if the item is the current user.
   * @param listener the item click listener.
   */
  public StatusBuddyItem(final com.pelverix.android.buddies.BuddyItem buddy,
      final BuddyService.RelationStatus status,
      final boolean isSelf,
      final OnBuddySelectedListener listener) {
    super(buddy, listener);
    
    // Any status other than UNAVAILABLE sets this true, which makes the button read play;
    // UNAVAILABLE gives the add label instead.
    this.isAvailable = status != BuddyService.RelationStatus.UNAVAILABLE;
    this.isSelf = isSelf;
  }
  
  @Override
  protected final int getColor(final Resources res) {
    final int color;
    
    // Self is checked first, so the current user's row is grey whatever its status; otherwise
    // available rows get red and unavailable ones get green.
    if (isSelf) {
      color = res.getColor(R.color.np__grey);
    } else if (isAvailable) {
      color = res.getColor(R.color.np__palette_red);
    } else {
      color = res.getColor(R.color.np__palette_green);
    } 
    
    return color;
  }

  @Override
  protected final boolean isClickable() {
    return !isSelf;
  }
  
  @Override
  protected final String getButtonText() {
    final String text;
    
    if (isAvailable) {
      text = LocalizedStrings.getStringById(R.string.np__string_service_player_buddies_button_play_key);
    } else {
      text = LocalizedStrings.getStringById(R.string.np__string_service_player_buddies_button_add_key);
    }
    
    return text;
  }

  @Override
  protected final boolean showsFlag() {
    return true;
  }
}
