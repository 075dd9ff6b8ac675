/*
 * Full-screen help page that starts background music track 3 and fades back to the stage menu
 * through a close button in the lower-left corner.
 */
package com.brivano.Layers;

import com.brivano.Common.Macros;
import com.brivano.Controls.GrowButton;
import com.brivano.Managers.SoundManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class HelpLayer extends CCLayer {
	
	final int kBirdX = 200;
	
	CCSprite bg;
	
	/**
	 * Stored statically by setStageAndLevel, so the values persist across instances.
	 */
	private static int level;
	private static int stage;
	
	public static void setStageAndLevel(int nStage, int nLevel) {
		stage = nStage;
		level = nLevel;
	}

	public HelpLayer() {
		SoundManager.sharedSoundManager().playBackgroundMusic(3);
		
		bg = CCSprite.sprite("bg_help.png");
		Macros.LOCATE_NODE_CENTER(this, bg);
		
		GrowButton btnTabExit = GrowButton.button("btClose_on.png", "btClose_off.png", this, "actionBack");
		Macros.POSITION_NODE(btnTabExit, 40, 40);
		addChild(btnTabExit);
	}
	
	public void actionBack(Object sender) {
		Macros.REPLACE_LAYER_WITH_FADE(this, new StageLayer(), 0.3f, ccColor3B.ccBLACK);
	}
}
