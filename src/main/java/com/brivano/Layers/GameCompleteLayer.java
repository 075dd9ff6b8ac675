/*
 * Shows the result panel after a level is completed. It is a translucent overlay with a title, the
 * score, up to three stars, and buttons for the level menu, the next level and the store. The game
 * supplies the result through the setters and setRankingValue, and may register a callback with
 * setTarget. All of this must happen before the layer enters the scene, because onEnter reads
 * these values once to fill the label, choose the buttons and stars, and save the level's ranking.
 * Each button handler either calls the registered callback and removes the layer, or fades to
 * another layer.
 */
package com.brivano.Layers;

import com.badlogic.gdx.math.MathUtils;
import com.norradex.letsskatepremium.AppSettings;
import com.norradex.letsskatepremium.PenguinApplication;
import com.brivano.Common.Macros;
import com.brivano.Controls.GrowButton;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class GameCompleteLayer extends CCColorLayer {
	
	/**
	 * Set to the most recently constructed layer, so instance() returns null until one has been
	 * built.
	 */
	private static GameCompleteLayer instance = null;
	
	CCSprite labelSprite;
	CCSprite scoreBgSprite;
	GrowButton btnLevelMenu;
	GrowButton btnTryNext;
	GrowButton actionStore;
	CCLabel labelScore;
	
	/**
	 * Each star has an on sprite and an off sprite at the same spot, both hidden at first; onEnter
	 * shows one of each pair to draw the rating.
	 */
	CCSprite star1OnSprite;
	CCSprite star1OffSprite;
	
	CCSprite star2OnSprite;
	CCSprite star2OffSprite;
	
	CCSprite star3OnSprite;
	CCSprite star3OffSprite;
	
	/**
	 * Filled by setTarget; invocation stays unset when setTarget was never called or the method
	 * lookup failed.
	 */
	Object		mReciever;
	String		mSelector;
	Method		invocation;
	
	public int playingTime;
	public int rankingTime;
	public int rankingCoin;
	public int level;
	public int stage;
	
	private boolean	   successed;
	private int        gold;
	private int        score;
	private int        pc;
	
	public boolean     nextLevel;
	
	public static GameCompleteLayer instance() {
		return instance;
	}
	
	public GameCompleteLayer() {
		// Components are red, green, blue and alpha, so this is a half-transparent blue backdrop.
		super(ccColor4B.ccc4(0, 0, 0x80, 0x80));
		instance = this;
		labelSprite = CCSprite.sprite("LevelComLabel.png");
		Macros.LOCATE_NODE(this, labelSprite, 240, 278);
		scoreBgSprite = CCSprite.sprite("GameOverScoreBg.png");
		Macros.LOCATE_NODE(this, scoreBgSprite, 240, 178);
		
		btnLevelMenu = GrowButton.button("btLevelMenu_on.png", 
				"btLevelMenu_off.png", this, "actionLevelMenu");
		Macros.POSITION_NODE(btnLevelMenu, 132, 124);
		addChild(btnLevelMenu);
		
		btnTryNext = GrowButton.button("btLCNxtLevel_on.png", 
				"btLCNxtLevel_on.png", this, "actionNextLevel");
		Macros.POSITION_NODE(btnTryNext, 356, 124);
		addChild(btnTryNext);
		
		actionStore = GrowButton.button("btGOStore_on.png", "btGOStore_off.png", this, "actionStore");
		Macros.POSITION_NODE(actionStore, 240, 79);
		addChild(actionStore);
		
		// score is still 0 at this point; onEnter rewrites the text with the value set before
		// entry.
		labelScore = CCLabel.makeLabel(String.format("SCORE : %d", score), "Spheric.ttf", 26);
		Macros.LOCATE_NODE(labelScore, 240, 170);
		labelScore.setColor(ccColor3B.ccYELLOW);
		addChild(labelScore);
		
		star1OnSprite = CCSprite.sprite("LCStarOn.png");
		star1OffSprite = CCSprite.sprite("LCStarOff.png");
		Macros.LOCATE_NODE(this, star1OnSprite, 171, 222);
		Macros.LOCATE_NODE(this, star1OffSprite, 171, 222);
		star1OnSprite.setVisible(false);
		star1OffSprite.setVisible(false);
		
		star2OnSprite = CCSprite.sprite("LCStarOn.png");
		star2OffSprite = CCSprite.sprite("LCStarOff.png");
		Macros.LOCATE_NODE(this, star2OnSprite, 240, 222);
		Macros.LOCATE_NODE(this, star2OffSprite, 240, 222);
		star2OnSprite.setVisible(false);
		star2OffSprite.setVisible(false);
		
		star3OnSprite = CCSprite.sprite("LCStarOn.png");
		star3OffSprite = CCSprite.sprite("LCStarOff.png");
		Macros.LOCATE_NODE(this, star3OnSprite, 305, 222);
		Macros.LOCATE_NODE(this, star3OffSprite, 305, 222);
		star3OnSprite.setVisible(false);
		star3OffSprite.setVisible(false);
		
		successed = false;
		gold = 0;
		pc = 0;
		nextLevel = false;
		
		if (PenguinApplication.m_bPremium)
			actionStore.setVisible(false);
	}
	
	protected void dealloc() {
		removeAllChildren(true);
	}
	
	/**
	 * Looks up a public method named cb on the receiver's class that takes a single Object
	 * parameter; the action handlers later call it with this layer as the argument. A lookup
	 * failure is only printed.
	 */
	void setTarget(Object rec, String cb) {
		mReciever = rec;
		mSelector = cb;
		if(rec != null && cb != null){
			try {
				invocation = rec.getClass().getMethod(cb, Object.class);
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public void displayGameOverAnimation(Object sender)
	{
	}
	
	@Override
	public void onExit() {
		// Children are released with cleanup before the base exit handling runs, so the panel is
		// emptied each time it leaves the scene.
		dealloc();
		super.onExit();
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		labelScore.setString(String.format("SCORE : %d", score));
		if(successed) {
			btnLevelMenu.setVisible(true);
			// The next-level button is offered only while level is below 20.
			btnTryNext.setVisible(level < 20);
			// Rank 1 is the best result (three stars), rank 3 the worst
			int gold_ranking;
			// Integer thresholds: with rankingCoin 30, gold of 20 or more ranks 1, 10 to 19 ranks
			// 2, and less ranks 3; a rankingCoin of 0 makes any non-negative gold rank 1.
			if(gold >= rankingCoin * 2 / 3)
				gold_ranking = 1;
			else if(gold >= rankingCoin / 3)
				gold_ranking = 2;
			else
				gold_ranking = 3;
			int time_ranking;
			// Faster is better: with rankingTime 90, a playingTime under 30 ranks 1, 30 to 59
			// ranks 2, and 60 or more ranks 3.
			if(playingTime < rankingTime / 3)
				time_ranking = 1;
			else if(playingTime < rankingTime * 2 / 3)
				time_ranking = 2;
			else
				time_ranking = 3;
			
			float gold_weight = 0.5f;
			float time_weight = 0.5f;
			// Equal weights average the two ranks and round half up; for example gold 1 and time 2
			// give 1.5, which becomes 2 (two stars), and gold 2 and time 3 give 2.5, which becomes
			// 3.
			int game_ranking = MathUtils.round(gold_ranking * gold_weight + time_ranking * time_weight);
			
			if(game_ranking == 1) {
				star1OnSprite.setVisible(true);
				star2OnSprite.setVisible(true);
				star3OnSprite.setVisible(true);
			} else if(game_ranking == 2) {
				star1OnSprite.setVisible(true);
				star2OnSprite.setVisible(true);
				star3OnSprite.setVisible(false);
				star3OffSprite.setVisible(true);
			} else {
				star1OnSprite.setVisible(true);
				star2OnSprite.setVisible(false);
				star3OnSprite.setVisible(false);
				star2OffSprite.setVisible(true);
				star3OffSprite.setVisible(true);
			}
			// The rank is stored per level and stage; only a successful run saves one.
			AppSettings.setRankingForLevel(game_ranking, level, stage);
		} else {
			// A failed run shows no stars and offers only the level menu.
			btnLevelMenu.setVisible(true);
			btnTryNext.setVisible(false);
		}
	}
	
	void setTitle(String title) {
	}
	
	public void actionLevelMenu(Object sender) {
		Macros.REPLACE_LAYER_WITH_FADE(this, new StageLayer(), 0.3f, ccColor3B.ccBLACK);
	}
	
	public void actionTryAgain(Object sender) {
		// nextLevel tells the callback receiver, which gets this layer as its argument, whether to
		// retry or advance.
		nextLevel = false;
		// When PenguinApplication.m_bSingle is set, control goes back to the registered callback
		// and the overlay removes itself; otherwise the whole layer is replaced by the stage menu.
		if(PenguinApplication.m_bSingle){
			try 
			{	
				invocation.invoke(mReciever, this);
			}catch(IllegalArgumentException e) {
				e.printStackTrace();
			}catch(IllegalAccessException e) {
				e.printStackTrace();
			}catch(InvocationTargetException e) {
				e.printStackTrace();
			}
			removeFromParentAndCleanup(true);
		}else{
			Macros.REPLACE_LAYER_WITH_FADE(this, new StageLayer(), 0.3f, ccColor3B.ccBLACK);
		}		
	}
	
	public void actionNextLevel(Object sender) {
		// Set before the callback runs so the receiver can read it from the layer it is passed.
		nextLevel = true;
		if(PenguinApplication.m_bSingle) {
			try {
				invocation.invoke(mReciever, this);
			} catch(IllegalArgumentException e) {
				e.printStackTrace();
			} catch(IllegalAccessException e) {
				e.printStackTrace();
			} catch(InvocationTargetException e) {
				e.printStackTrace();
			}
			removeFromParentAndCleanup(true);
		} else {
			Macros.REPLACE_LAYER_WITH_FADE(this, new StageLayer(), 0.3f, ccColor3B.ccBLACK);
		}
	}
	
	public void actionEmail(Object sender) {
		AppSettings.sendEmail("score");
	}
	
	public void actionStore(Object sender) {
		Macros.REPLACE_LAYER_WITH_FADE(this, new StoreLayer(), 0.3f, ccColor3B.ccBLACK);
	}
	
	/**
	 * These targets feed the ranking in onEnter; level also decides whether the next-level button
	 * appears.
	 */
	public void setRankingValue(int time, int coin, int level, int stage) {
		this.rankingTime = time;
		this.rankingCoin = coin;
		this.level = level;
		this.stage = stage;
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

	public int getPc() {
		return pc;
	}

	public void setPc(int pc) {
		this.pc = pc;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
