/*
 * Inflates the loading-screen player row layout into itself and fills it with a TournamentPlayer's
 * avatar, name, flag and, when the user's level display mode is 1, a level line. The constructor
 * calls init, which looks up the four sub views and then applies an OpponentState. applySize reads
 * that state's index from three integer resource arrays to size the picture and both texts.
 * setPlayer must come after construction because it writes into the sub views found by init, and
 * setSize reapplies sizes only when the state changes.
 */
package com.pelverix.android.ui.tournaments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelverix.android.R;
import com.pelverix.android.common.ImageLoader;
import com.pelverix.android.common.util.LocalizedStrings;
import com.pelverix.android.open.ui.NPCircularImageView;
import com.pelverix.android.profile.UserManager;
import com.pelverix.android.profile.UserSettings;
import com.pelverix.android.tournament.TournamentPlayer;
import com.pelverix.android.ui.dialogs.FlagResolver;

/**
 * View that displays an opponent's name, photo, flag and level
 */
final class OpponentView extends LinearLayout {

    /**
     * Each constant carries the index used to pick one entry from the picture, name and level size
     * resource arrays, so every one of those arrays needs at least three entries.
     */
    public enum OpponentState {
        L(0),
        M(1),
        S(2);

        private int index;
        OpponentState(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    private TournamentPlayer _player;
    private OpponentState _size;

    // Sub Views
    private NPCircularImageView _profileImage;
    private ImageView _countryFlag;
    private TextView _nameText;
    private TextView _levelText;

    public OpponentView(Context context, OpponentState size) {
        super(context, null);
        init(size);
    }

    protected void init(OpponentState size) {
        inflate(getContext(), R.layout.np__layout_loading_tournament_player_item, this);

        _profileImage = (NPCircularImageView) findViewById(R.id.np__loading_tournament_player_item_profile_image);
        _countryFlag = (ImageView) findViewById(R.id.np__loading_tournament_player_item_player_country_code);
        _nameText = (TextView) findViewById(R.id.np__loading_tournament_player_item_player_name);
        _levelText = (TextView) findViewById(R.id.np__loading_tournament_player_item_player_level);

        applySize(size);
    }

    private void applySize(OpponentState size) {
        _size = size;
        // The array value is scaled by screen density to get pixels; for example 40 at density 2.0
        // gives 80 pixels, and the cast drops any fraction.
        int pictureSize = (int)(getResources().getDisplayMetrics().density * getResources().getIntArray(R.array.np__tournament_loading_player_picture_size)[_size.getIndex()]);
        int nameSize = getResources().getIntArray(R.array.np__tournament_loading_player_name_size)[_size.getIndex()];
        int levelSize = getResources().getIntArray(R.array.np__tournament_loading_player_level_size)[_size.getIndex()];

        _profileImage.setLayoutParams(new LayoutParams(pictureSize, pictureSize));
        // setTextSize with a bare number treats it as scaled pixels, so the name and level array
        // values are not multiplied by density the way the picture size is.
        _nameText.setTextSize(nameSize);
        _levelText.setTextSize(levelSize);
    }

    public TournamentPlayer getPlayer() {
        return _player;
    }

    public void setPlayer(TournamentPlayer player) {
        _player = player;

        ImageLoader.getInstance().loadWithOptions(_player.avatarUrl, _profileImage, ImageLoader.ScaleMode.FIT_CENTER, R.drawable.np__ic_default_player_profile, true);
        _nameText.setText(_player.name);
        // The flag is resolved from the player's profileUrl value, which is passed to FlagResolver
        // as the country code.
        String playerCountryCode = _player.profileUrl;

        final int playerFlag = FlagResolver.getFlagResId(getContext(), playerCountryCode);
        final Drawable drawable = getResources().getDrawable(playerFlag);
        _countryFlag.setImageDrawable(drawable);

        UserManager manager = UserManager.getInstance();
        UserSettings settings = null;
        // The assignment inside the condition fetches the profile only once the manager is known
        // to be non-null, so a missing manager or profile hides the level line instead of failing.
        boolean showLevel = (manager != null && ((settings = manager.getUserProfile()) != null) && (settings.screenSettings.levelDisplay.mode == 1));
        if (showLevel) {
            String levelString = LocalizedStrings.getStringById(R.string.np__string_service_loading_level_text_key);
            _levelText.setText(levelString + " " + _player.seat);
        } else {
            _levelText.setVisibility(GONE);
        }
    }

    public void setSize(OpponentState size) {
        if (_size != size) {
            applySize(size);
        }
    }

}
