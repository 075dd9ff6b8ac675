/*
 * Base tile that pairs an avatar image with a rank label. Subclasses inflate their own layout and
 * report the ids of those two child views, and the setters find the views by those ids. Ranks are
 * zero-based inside the tile but shown one higher, and the label's background colour depends on
 * the rank.
 */
package com.pelverix.android.ui.ranking;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.open.NPLog;
import com.pelverix.android.open.ui.NPCircularImageView;

/**
 * A tile showing a player's avatar and rank.
 */
public abstract class NPRankTileView extends RelativeLayout {

	protected int rank;
	protected String avatarUrl;
	protected boolean highlighted;

	/**
	 * Only stores the values; the subclass constructor must inflate its layout before calling the
	 * setters, because they look up child views by id.
	 */
	public NPRankTileView(Context context, String avatarUrl, int rank, 
			boolean highlighted) {
		super(context);

		this.rank = rank;
		this.avatarUrl = avatarUrl;
		this.highlighted = highlighted;
	}

	public abstract int getAvatarViewId();
	public abstract int getRankViewId();

	public final void setRank(int rank) {
		this.rank = rank;

		Resources resources = getResources();
		TextView rankView = (TextView) findViewById(getRankViewId());
		if (rankView == null) {
			NPLog.e("NPRankTileView - Could not find the player rank, abourt set");
			return;
		}

		// The rank is zero-based, so rank 0 is shown as number 1 through the format string.
		rankView.setText(resources.getString(R.string.np__ranks_display_rank_number, rank + 1));

		Drawable rankBackgroundDrawable = rankView.getBackground();
		// Only a GradientDrawable background is recoloured: ranks 0, 1 and 2 get orange, blue and
		// purple, and every other rank gets grey.
		if (rankBackgroundDrawable != null && rankBackgroundDrawable instanceof GradientDrawable) {
			int backgroundColor = 0;
			switch(rank) {
			case 0:
				backgroundColor = resources.getColor(R.color.np__current_matches_ribbon_orange);
				break;
			case 1:
				backgroundColor = resources.getColor(R.color.np__current_matches_ribbon_blue);
				break;
			case 2:
				backgroundColor = resources.getColor(R.color.np__current_matches_ribbon_purple);
				break;
			default:
				backgroundColor = resources.getColor(R.color.np__current_matches_ribbon_grey);
				break;
			}

			((GradientDrawable)rankView.getBackground()).setColor(backgroundColor);
		}

	}

	public final void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;

		NPCircularImageView imageView = (NPCircularImageView) findViewById(getAvatarViewId());
		// The highlighted tile gets an orange border whose width comes from a dimension resource;
		// other tiles get a white border of zero width.
		if (highlighted) {
			imageView.setBorderColor(getResources().getColor(R.color.np__palette_orange));
			imageView.setBorderWidth((int)getResources().getDimension(R.dimen.np__ranks_display_list_avatar_border_size));
		} else {
			imageView.setBorderColor(getResources().getColor(R.color.np__white));
			imageView.setBorderWidth(0);
		}

		ImageLoader.getInstance().loadResized(avatarUrl, imageView, ImageLoader.ScaleMode.FIT_CENTER, R.drawable.np__ic_default_player_profile);
	}

	public final String getAvatarUrl() {
		return this.avatarUrl;
	}

	public final int getRank() {
		return this.rank;
	}

}
