/*
 * Popup with a background, an overlay image, a yes button and a close button. The yes button sets
 * a saved flag and fades to the store; the close button hands removal back to the game-over panel.
 */
package com.brivano.Layers;

import com.norradex.letsskatepremium.AppSettings;
import com.brivano.Common.Macros;
import com.brivano.Controls.GrowButton;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class NewDesignLayer extends CCLayer {
	CCSprite	bgSprite = CCSprite.sprite("BgMain.png");
	CCSprite	overSprite;
	
	public NewDesignLayer() {
		Macros.LOCATE_NODE_CENTER(this, bgSprite);
		
		overSprite = CCSprite.sprite("newBg.png");
		Macros.LOCATE_NODE_CENTER(this, overSprite);
		
		GrowButton btnYes = GrowButton.button("btnYes_on.png", "btnYes_off.png", this, "actionYes");
		Macros.POSITION_NODE(btnYes, 240, 35);
		addChild(btnYes);
		
		GrowButton btnTabExit = GrowButton.button("btClose_on.png", "btClose_off.png", this, "actionBack");
		Macros.POSITION_NODE(btnTabExit, 456, 297);
		addChild(btnTabExit);
	}
	
	/**
	 * Assumes that GameOverLayer.instance() is the panel that added this popup, because that panel
	 * removes the popup and restores its own buttons.
	 */
	public void actionBack(Object sender) {
		GameOverLayer	overLayer = GameOverLayer.instance();
		overLayer.removeNewDesignLayer();
	}
	
	public void actionYes(Object sender) {
		// Saving the flag first stops GameOverLayer.dispNewDesignLayer from opening the popup
		// again.
		AppSettings.setStateNewState(true);
		Macros.REPLACE_LAYER_WITH_FADE(this, new StoreLayer(), 0.3f, ccColor3B.ccBLACK);
	}
}
