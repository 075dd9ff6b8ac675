/*
 * Full-screen info page that starts background music track 3 and fades back to the title layer
 * when its close button is pressed.
 */
package com.brivano.Layers;

import com.brivano.Common.Macros;
import com.brivano.Controls.GrowButton;
import com.brivano.Managers.SoundManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class InfoLayer extends CCLayer {
	
	final int kBirdX = 200;
	
	CCSprite bg;

	public InfoLayer() {
		SoundManager.sharedSoundManager().playBackgroundMusic(3);
		
		bg = CCSprite.sprite("info.png");
		Macros.LOCATE_NODE_CENTER(this, bg);
		
		GrowButton btnTabExit = GrowButton.button("btClose_on.png", "btClose_off.png", this, "actionBack");
		Macros.POSITION_NODE(btnTabExit, 40, 40);
		addChild(btnTabExit);
	}
	
	/**
	 * Returns to TitleLayer, whereas the help page returns to the stage menu.
	 */
	public void actionBack(Object sender) {
		Macros.REPLACE_LAYER_WITH_FADE(this, new TitleLayer(), 0.3f, ccColor3B.ccBLACK);
	}
}
