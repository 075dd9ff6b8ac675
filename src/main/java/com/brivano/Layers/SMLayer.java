/*
 * Lets the player choose single- or multiplayer before a stage starts. Each choice stores the mode
 * in the shared PenguinApplication.m_bSingle flag and shows a loading image. After a 0.2 s delay
 * it fades to a new GameLayer, while the close button fades back to stage selection.
 */
package com.brivano.Layers;

import com.norradex.letsskatepremium.PenguinApplication;
import com.brivano.Common.Macros;
import com.brivano.Controls.GrowButton;

import java.lang.reflect.Method;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class SMLayer extends CCColorLayer {
	
	Object mReciever;
	String mSelector;
	Method invocation;	
	
	boolean resetGame;
	
	public SMLayer() {
		// Same half-transparent blue backdrop as the pause overlay.
		super(ccColor4B.ccc4(0, 0, 128, 128));
							
		// mode select background
		CCSprite labelSprite = CCSprite.sprite("bg_mode.png");
		Macros.LOCATE_NODE_CENTER(this, labelSprite);
						
		GrowButton btnSingle = GrowButton.button("btn_p_single0.png", "btn_p_single1.png", this, "actionSingle");
		Macros.POSITION_NODE(btnSingle, 180, 130);
		this.addChild(btnSingle);
		
		GrowButton btnMulti = GrowButton.button("btn_p_multi0.png", "btn_p_multi1.png", this, "actionMulti");
		Macros.POSITION_NODE(btnMulti, 300, 130);
		this.addChild(btnMulti);
		
		GrowButton backMenu = GrowButton.button("btClose_on.png", "btClose_off.png", this, "actionBack");
		Macros.POSITION_NODE(backMenu, 43.0f, 50.0f);
		// StageLayer's Background_Order ordinals serve as z-orders here; the loading image uses
		// LABEL_WORLD, so it draws above these buttons.
		addChild(backMenu, StageLayer.Background_Order.BUTTON_WORLD.ordinal());		
	}
	
	public void actionSingle(Object sender) {
		PenguinApplication.m_bSingle = true;
		
		CCSprite loadingSprite = CCSprite.sprite("loading.png");
		Macros.LOCATE_NODE(loadingSprite, 240, 160);
		this.addChild(loadingSprite, StageLayer.Background_Order.LABEL_WORLD.ordinal());					
		
		// onActionPlay is named by a string, so renaming it breaks this delayed call. The
		// GameLayer is built only after the 0.2 s delay, with the loading image already added.
		runAction(CCSequence.actions(CCDelayTime.action_3(0.2f), CCCallFunc.action(this, "onActionPlay")));
	}

	public void actionMulti(Object sender) {
		PenguinApplication.m_bSingle = false;
		
		CCSprite loadingSprite = CCSprite.sprite("loading.png");
		Macros.LOCATE_NODE(loadingSprite, 240, 160);
		this.addChild(loadingSprite, StageLayer.Background_Order.LABEL_WORLD.ordinal());				
				
		runAction(CCSequence.actions(CCDelayTime.action_3(0.2f), CCCallFunc.action(this, "onActionPlay")));
	}

    public void onActionPlay() {
    	Macros.REPLACE_LAYER_WITH_FADE(this, new GameLayer(), 0.3f, ccColor3B.ccBLACK);
    }
	
	public void actionBack(Object sender) {		
		Macros.REPLACE_LAYER_WITH_FADE(this, new StageLayer(), 0.3f, ccColor3B.ccBLACK);			
	}
}
