/*
 * Shows the game-over panel. It is a translucent overlay with a title, the score, and buttons for
 * the level menu, a retry and the store. As with the level-complete panel, the result values and
 * the callback must be set before the layer enters the scene, because onEnter reads them once. A
 * successful run saves a ranking for the level without drawing stars. A failed run may open a
 * NewDesignLayer popup, which hides this panel's buttons until the popup calls
 * removeNewDesignLayer.
 */
package com.brivano.Layers;

import com.badlogic.gdx.math.MathUtils;
import com.norradex.letsskatepremium.AppSettings;
import com.norradex.letsskatepremium.PenguinApplication;
import com.brivano.Common.Macros;
import com.brivano.Controls.GrowButton;

import java.lang.reflect.Method;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class GameOverLayer extends CCColorLayer {
	
	/**
	 * These are passed as addChild's second argument, which is the z-order, so these two buttons
	 * draw above the popup added at z 100.
	 */
	private static final int kTagTryButton = 1111;
	private static final int kTagNextLevelButton = 1112;
	
	/**
	 * The most recently built layer; NewDesignLayer reaches its parent panel through it.
	 */
	private static GameOverLayer instance = null;
	
	CCSprite labelSprite;
	CCSprite scoreBgSprite;
	GrowButton btnLevelMenu;
	GrowButton btnTryAgain;
	GrowButton actionStore;
	CCLabel labelScore;
	
	Object		mReciever;
	String		mSelector;
	Method		invocation;
	
	public int playingTime;
	public int rankingTime;
	public int rankingCoin;
	public int level;
	public int stage;
	
	private boolean successed;
	private int gold;
	private int score;
	
	/**
	 * Created by dispNewDesignLayer and removed by removeNewDesignLayer.
	 */
	NewDesignLayer	designLayer;
	
	public boolean nextLevel;
	
	public static GameOverLayer instance() {
		return instance;
	}
	
	public GameOverLayer() {
		super(ccColor4B.ccc4(0, 0, 128, 128));
		instance = this;
		labelSprite = CCSprite.sprite("GameOverTxt.png");
		Macros.LOCATE_NODE(this, labelSprite, 240, 228);
		scoreBgSprite = CCSprite.sprite("GameOverScoreBg.png");
		Macros.LOCATE_NODE(this, scoreBgSprite, 240, 176);
		
		btnLevelMenu = GrowButton.button("btLevelMenu_on.png", 
				"btLevelMenu_off.png", this, "actionLevelMenu");
		Macros.POSITION_NODE(btnLevelMenu, 132, 77);
		addChild(btnLevelMenu, kTagNextLevelButton);
		
		btnTryAgain = GrowButton.button("btTryAgain_on.png", 
				"btTryAgain_off.png", this, "actionTryAgain");
		Macros.POSITION_NODE(btnTryAgain, 350, 77);
		addChild(btnTryAgain, kTagTryButton);
		
		actionStore = GrowButton.button("btGOStore_on.png", 
				"btGOStore_off.png", this, "actionStore");
		Macros.POSITION_NODE(actionStore, 240, 124);
		addChild(actionStore);
		
		labelScore = CCLabel.makeLabel(String.format("SCORE : %d", score), "Spheric.ttf", 26);
		Macros.LOCATE_NODE(labelScore, 240, 170);
		labelScore.setColor(ccColor3B.ccYELLOW);
		addChild(labelScore);
		
		successed = false;
		gold = 0;
		nextLevel = false;
		
		if (PenguinApplication.m_bPremium)
			actionStore.setVisible(false);
	}
	
	protected void dealloc() {
		removeAllChildren(true);
	}
	
	void setTarget(Object rec, String cb) {
		mReciever = rec;
		mSelector = cb;
		
		if(rec != null && cb != null) {
			try {
				invocation = rec.getClass().getMethod(cb, Object.class);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void displayGameOverAnimation(Object sender) {
		// Calls the method named updatePenginCoin every 0.05 seconds until onExit unschedules it.
		this.schedule("updatePenginCoin", 0.05f);
	}
	
	@Override
	public void onExit() {
		dealloc();
		super.onExit();
		unschedule("updatePenginCoin");
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		// score is set after construction, so the label is refreshed here.
		labelScore.setString(String.format("SCORE : %d", score));
		if(successed) {
			btnLevelMenu.setVisible(true);
			btnTryAgain.setVisible(true);
			int gold_ranking;
			// Same thresholds as the level-complete panel: with rankingCoin 30, gold of 20 or more
			// ranks 1 and 10 to 19 ranks 2.
			if(gold >= rankingCoin * 2 / 3)
				gold_ranking = 1;
			else if(gold >= rankingCoin / 3)
				gold_ranking = 2;
			else
				gold_ranking = 3;
			int time_ranking;
			if(playingTime < rankingTime / 3)
				time_ranking = 1;
			else if(playingTime < rankingTime * 2 / 3)
				time_ranking = 2;
			else
				time_ranking = 3;
			
			float gold_weight = 0.5f;
			float time_weight = 0.5f;
			// Averaged and rounded half up; for example ranks 3 and 2 give 2.5 and save 3. The
			// rank is stored, but no stars are drawn on this panel.
			int game_ranking = MathUtils.round(gold_ranking * gold_weight + time_ranking * time_weight);
			AppSettings.setRankingForLevel(game_ranking, level, stage);
		} else {
			btnLevelMenu.setVisible(true);
			btnTryAgain.setVisible(true);
			// The buttons are shown first because dispNewDesignLayer may hide them again when it
			// opens the popup.
			dispNewDesignLayer();
		}
	}
	
	void setTitle(String title) {
	}
	
	public void actionLevelMenu(Object sender) {
		Macros.REPLACE_LAYER_WITH_FADE(this, new StageLayer(), 0.3f, ccColor3B.ccBLACK);
	}
	
	public void actionTryAgain(Object sender) {
		nextLevel = false;
		if(PenguinApplication.m_bSingle) {		
			try {	
				// The callback receives this layer and can read nextLevel, which is false on this
				// path.
				invocation.invoke(mReciever, this);
			} catch(Exception e) {
				e.printStackTrace();
			}
			removeFromParentAndCleanup(true);
		} else {
			Macros.REPLACE_LAYER_WITH_FADE(this, new StageLayer(), 0.3f, ccColor3B.ccBLACK);
		}		
	}
	
	public void actionStore(Object sender) {
		Macros.REPLACE_LAYER_WITH_FADE(this, new StoreLayer(), 0.3f, ccColor3B.ccBLACK);
	}
	
	public void setRankingValue(int time, int coin, int level, int stage) {
		this.rankingTime = time;
		this.rankingCoin = coin;
		this.level = level;
		this.stage = stage;
	}
	
	public void dispNewDesignLayer() {
		// Once the popup's yes button has set this flag, the popup is never shown again.
		if (AppSettings.getStateNewState() == true) {
			return;
		}
		
		// Hides every button, including the store button; removeNewDesignLayer shows all three
		// again.
		setBtnState(false);
		designLayer = new NewDesignLayer();
		// The popup starts at 70% size and grows to full size over 0.15 seconds.
		designLayer.setScale(0.7f);
		addChild(designLayer, 100);
		CCScaleTo scaleAction = CCScaleTo.action(0.15f, 1);
		designLayer.runAction(scaleAction);
	}
	
	public void removeNewDesignLayer() {
		setBtnState(true);
		removeChild(designLayer, true);
	}
	
	public void setBtnState(boolean fFlag) {
		actionStore.setVisible(fFlag);
		btnLevelMenu.setVisible(fFlag);
		btnTryAgain.setVisible(fFlag);
	}
	
	public boolean isSuccessed() {
		return successed;
	}

	public void setSuccessed(boolean successed) {
		this.successed = successed;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
