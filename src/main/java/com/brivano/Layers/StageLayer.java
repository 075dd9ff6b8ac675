/*
 * Runs the stage-selection screen. A rope-way preview card shows the current stage number, its
 * saved score and a lock, and arrow buttons cycle through STAGE_NUM stages with a slide animation
 * that rebuilds the card. The selected stage lives in the static m_level, so it carries over
 * between instances, and getCurStage loads it from AppSettings. Play saves the stage, hands it to
 * GameLayer, and then either starts the game or goes to mode selection. The static instance points
 * at the live layer and is cleared when it leaves through play, help or back.
 */
package com.brivano.Layers;

import android.view.MotionEvent;

import com.norradex.letsskatepremium.AppSettings;
import com.norradex.letsskatepremium.PenguinApplication;
import com.brivano.Common.Macros;
import com.brivano.Controls.GrowButton;
import com.brivano.Managers.ResourceManager;
import com.brivano.Managers.SoundManager;
import com.pelverix.android.Nextpeer;

import org.cocos2d.actions.ease.CCEaseBackInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class StageLayer extends CCLayer {
	
	/**
	 * Set by the constructor and reset to null by onActionPlay, actionHelp and actionBack.
	 */
	public static StageLayer instance = null;
	
	public static int STAGE_NUM = 20;
	
	/**
	 * Static, so every new StageLayer opens on the last selected stage; until getCurStage or an
	 * arrow press changes it, it is 0.
	 */
	private static int m_level;				
	
	CCSprite sprViewLevel = null;
	CCSprite sprLock;
	
	CCLabel labelLevel;
	CCLabel labelScore;
	
	ResourceManager resManager;
	
	GrowButton playMenu;
	
	int m_score = 0;
	
	CCSprite backSprite;
	
	float m_fDownPos = 0.0f;
	
	/**
	 * Ordinals are used as z-orders, later constants drawing on top (BACK_WORLD 0 up to
	 * LABEL_WORLD 4); SMLayer uses them as well.
	 */
	enum Background_Order {
		BACK_WORLD,
		STAGE_SPRITE_WORLD,
		BUTTON_WORLD,
		LOCK_WORLD,
		LABEL_WORLD
	}
	
	public StageLayer() {
		PenguinApplication.m_nGameState = 5;
		
		instance = this;
		
		m_score = AppSettings.getLevelScore(m_level);
		
		SoundManager.sharedSoundManager().playBackgroundMusic(3);
				
		resManager = ResourceManager.sharedResourceManager();
					
		backSprite = CCSprite.sprite("worldBg.png");
		Macros.LOCATE_NODE_CENTER(backSprite);
		addChild(backSprite, Background_Order.BACK_WORLD.ordinal());
		
		CCSprite ropeSprite = CCSprite.sprite("rope.png");
		Macros.LOCATE_NODE(ropeSprite, 240, 320);
		addChild(ropeSprite, Background_Order.BACK_WORLD.ordinal());
		
		sprViewLevel = CCSprite.sprite("ropeway1.png");
		Macros.LOCATE_NODE_YY(sprViewLevel, 240, 200);
		addChild(sprViewLevel, Background_Order.STAGE_SPRITE_WORLD.ordinal());
				
		playMenu = GrowButton.button("worldBtPlay_on.png", "worldBtPlay_off.png", this, "actionPlay");
		Macros.POSITION_NODE(playMenu, 240, 28);
		addChild(playMenu, Background_Order.BUTTON_WORLD.ordinal());
		
		GrowButton leftStageMenu = GrowButton.button("worldBtLeft_on.png", "worldBtLeft_off.png", this, "actionArrowLeft");
		Macros.POSITION_NODE(leftStageMenu, 68, 170);
		addChild(leftStageMenu, Background_Order.BUTTON_WORLD.ordinal());
		
		GrowButton rightStageMenu = GrowButton.button("worldBtRight_on.png", "worldBtRight_off.png", this, "actionArrowRight");
		Macros.POSITION_NODE(rightStageMenu, 412, 170);
		addChild(rightStageMenu, Background_Order.BUTTON_WORLD.ordinal());
		
		GrowButton helpMenu = GrowButton.button("btn_title_help_on.png", "btn_title_help_off.png", this, "actionHelp");
		Macros.POSITION_NODE(helpMenu, 412, 100);
		addChild(helpMenu, Background_Order.BUTTON_WORLD.ordinal());
		
		GrowButton backMenu = GrowButton.button("btClose_on.png", "btClose_off.png", this, "actionBack");
		Macros.POSITION_NODE(backMenu, 43, 50);
		addChild(backMenu, Background_Order.BUTTON_WORLD.ordinal());
						
		labelLevel = CCLabel.makeLabel("STAGE" + m_level, "Spheric.ttf", 20);
		labelLevel.setPosition(71, 75);
		// Label, score and lock are children of the preview card, so they move with it and are
		// discarded with it in changePreviewSprite.
		sprViewLevel.addChild(labelLevel, Background_Order.LABEL_WORLD.ordinal());
					
		labelScore = CCLabel.makeLabel(""+m_score, "Spheric.ttf", 20);
		labelScore.setPosition(71, 22);
		sprViewLevel.addChild(labelScore, Background_Order.LABEL_WORLD.ordinal());
	
		sprLock = CCSprite.sprite("lock.png");
		sprLock.setPosition(71, -20);
		sprViewLevel.addChild(sprLock, Background_Order.LOCK_WORLD.ordinal());
																	
		setPropertyOfSprites();
		
		setIsTouchEnabled(true);
	}
	
	public static CCScene scene() {
		CCScene scene = CCScene.node_2();				
		
		scene.addChild(new StageLayer());
						
		return scene;		
	}

	/**
	 * Has to run before a StageLayer is built for the card to show the saved stage rather than
	 * whatever value the static field holds.
	 */
	public static void getCurStage() {
		m_level = AppSettings.getLevel();
	}
	
	public void finishNextpeer(int score) {
		Nextpeer.reportControlledTournamentOverWithScore(score);
	}
	
	public void actionPlay(Object sender) {
		onActionPlay();
	}
	
    public void onActionPlay() {    	
		// save last level
	    AppSettings.setLevel(m_level);
		
	    // GameLayer receives a fixed stage 1 together with the chosen level, which was saved to
	    // AppSettings just above.
	    GameLayer.setStageAndLevel(1, m_level);

	    // When m_bPremium is set, mode selection is skipped. Single-player is forced, and after a
	    // 0.2 s delay, with the loading image already on screen, onActionGoPlay fades to
	    // GameLayer. Otherwise the player goes to SMLayer to choose a mode.
	    if (PenguinApplication.m_bPremium) {
	    	PenguinApplication.m_bSingle = true;
	    	
			CCSprite loadingSprite = CCSprite.sprite("loading.png");
			Macros.LOCATE_NODE(loadingSprite, 240, 160);
			addChild(loadingSprite, StageLayer.Background_Order.LABEL_WORLD.ordinal());					
			
			runAction(CCSequence.actions(CCDelayTime.action_3(0.2f), CCCallFunc.action(this, "onActionGoPlay")));
	    } else {
    		Macros.REPLACE_LAYER_WITH_FADE(this, new SMLayer(), 0.3f, ccColor3B.ccBLACK);	
	    }
	    
	    instance = null;
    }
    
    public void onActionGoPlay() {
    	Macros.REPLACE_LAYER_WITH_FADE(this, new GameLayer(), 0.3f, ccColor3B.ccBLACK);    	
    }
	
	public void actionHelp(Object sender) {
		instance = null;
		
		Macros.REPLACE_LAYER_WITH_FADE(this, new HelpLayer(), 0.3f, ccColor3B.ccBLACK);
	}

	public void actionBack(Object sender) {
		// With m_bPremium set, back leads to the title screen; otherwise it leads to the store
		// screen.
		if (PenguinApplication.m_bPremium) {
			Macros.REPLACE_LAYER_WITH_FADE(this, new TitleLayer(), 0.3f, ccColor3B.ccBLACK);
		} else {
			Macros.REPLACE_LAYER_WITH_FADE(this, new StoreLayer(), 0.3f, ccColor3B.ccBLACK);
		}
		
		instance = null;
	}
	
	/**
	 * Slides the card off to logical x -20 with an ease, then changePreviewSprite swaps in a fresh
	 * card for the new m_level; used when stepping forward.
	 */
	private void animateStagePreviewLeft() {
		float y = Macros.LOGICAL_TO_REAL_Y(200);
		
		CCMoveTo movetozero = CCMoveTo.action(0.1f, CGPoint.ccp(Macros.LOGICAL_TO_REAL_X(-20), y));

		CCEaseBackInOut ease = CCEaseBackInOut.action_3(movetozero);
		CCMoveTo backto1 = CCMoveTo.action(0.2f, CGPoint.ccp(Macros.LOGICAL_TO_REAL_X(250), y));
		CCMoveTo backto2 = CCMoveTo.action(0.2f, CGPoint.ccp(Macros.LOGICAL_TO_REAL_X(230), y));
		CCMoveTo backto3 = CCMoveTo.action(0.2f, CGPoint.ccp(Macros.LOGICAL_TO_REAL_X(245), y));
		CCMoveTo backto4 = CCMoveTo.action(0.2f, CGPoint.ccp(Macros.LOGICAL_TO_REAL_X(240), y));

		CCCallFunc changeFunc = CCCallFunc.action(this, "changePreviewSprite");
		
		CCSequence sequence = CCSequence.actions(ease, changeFunc, backto1, backto2, backto3, backto4);
		
		sprViewLevel.runAction(sequence);
	}
	
	/**
	 * Mirror of animateStagePreviewLeft: the card leaves towards logical x 500 before being
	 * rebuilt; used when stepping back.
	 */
	private void animateStagePreviewRight() {
		float y = Macros.LOGICAL_TO_REAL_Y(200);
		
		CCMoveTo movetozero = CCMoveTo.action(0.1f, CGPoint.ccp(Macros.LOGICAL_TO_REAL_X(500), y));

		CCEaseBackInOut ease = CCEaseBackInOut.action_3(movetozero);
		CCMoveTo backto1 = CCMoveTo.action(0.2f, CGPoint.ccp(Macros.LOGICAL_TO_REAL_X(230), y));
		CCMoveTo backto2 = CCMoveTo.action(0.2f, CGPoint.ccp(Macros.LOGICAL_TO_REAL_X(250), y));
		CCMoveTo backto3 = CCMoveTo.action(0.2f, CGPoint.ccp(Macros.LOGICAL_TO_REAL_X(235), y));
		CCMoveTo backto4 = CCMoveTo.action(0.2f, CGPoint.ccp(Macros.LOGICAL_TO_REAL_X(240), y));

		CCCallFunc changeFunc = CCCallFunc.action(this, "changePreviewSprite");
		
		CCSequence sequence = CCSequence.actions(ease, changeFunc, backto1, backto2, backto3, backto4);
		
		sprViewLevel.runAction(sequence);
	}
	
	private void setPropertyOfSprites() {
		// Stage 1 is always playable. Any other stage shows the lock and hides Play unless
		// AppSettings.getLockForLevel returns true for it.
		if (AppSettings.getLockForLevel(m_level) || m_level == 1) {
			sprLock.setVisible(false);
			playMenu.setVisible(true);
		} else {
			sprLock.setVisible(true);
			playMenu.setVisible(false);	
		}
		
		// Reloads the score for m_level, so the label is correct after an arrow press has changed
		// the stage.
		m_score = AppSettings.getLevelScore(m_level);
		labelScore.setString(""+m_score);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		m_fDownPos = event.getRawX();
		
		return true;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Releases with more than one finger are rejected without reaching the base-class handler.
		if (event.getPointerCount() > 1) {
			return false;
		}
		
		event.getRawX();
		
		return super.ccTouchesEnded(event);
	}
	
	public void actionArrowLeft(Object sender) {
		// Wraps below 1 to the last stage: from 1 it drops to 0, then becomes STAGE_NUM (20).
		m_level--;
		if (m_level < 1)
			m_level = STAGE_NUM;
			
		animateStagePreviewRight();						
	}
	
	public void actionArrowRight(Object sender) {
		// Wraps past the last stage to the first: from 20 it rises to 21, then becomes 1.
		m_level++;
		if (m_level > STAGE_NUM)
			m_level = 1;
			
		animateStagePreviewLeft();			
	}
	
	public void changePreviewSprite() {
		// The whole card, with its label, score and lock children, is destroyed and rebuilt at
		// logical (240, 200) instead of being updated in place.
		sprViewLevel.removeFromParentAndCleanup(true);
		sprViewLevel = null;
		
		sprViewLevel = CCSprite.sprite("ropeway1.png");
		Macros.LOCATE_NODE_YY(sprViewLevel, 240, 200);
		addChild(sprViewLevel, Background_Order.STAGE_SPRITE_WORLD.ordinal());
				
		labelLevel = CCLabel.makeLabel("STAGE" + m_level, "Spheric.ttf", 20);
		labelLevel.setPosition(71, 75);
		sprViewLevel.addChild(labelLevel, Background_Order.LABEL_WORLD.ordinal());
					
		// Built with the previous stage's m_score; setPropertyOfSprites below reloads the score
		// and overwrites this text.
		labelScore = CCLabel.makeLabel(""+m_score, "Spheric.ttf", 20);
		labelScore.setPosition(71, 22);
		sprViewLevel.addChild(labelScore, Background_Order.LABEL_WORLD.ordinal());
		
		sprLock = CCSprite.sprite("lock.png");
		sprLock.setPosition(71, -20);
		sprViewLevel.addChild(sprLock, Background_Order.LOCK_WORLD.ordinal());
	
		setPropertyOfSprites();
	}
}
