/*
 * Builds the store screen from four tab toggles (avatar, upgrades, power-ups, buy coins) and a
 * child StoreSubAvatarLayer that shows the items for the chosen tab. Each tab action passes its
 * category index 0–3 to that child and to selectSideState, which lights one tab and records the
 * index in LetsSkateActivity.nSelectIdx. scene() creates the layer and stores it in a static so
 * sharedStoreLayer can return it. onEnter builds all nodes and opens the avatar tab. From then on,
 * draw rewrites the balance labels and a scheduled check rebuilds the coin label when the balance
 * changes.
 */
package com.brivano.Layers;

import com.norradex.letsskatepremium.AppSettings;
import com.norradex.letsskatepremium.LetsSkateActivity;
import com.brivano.Common.Macros;
import com.brivano.Controls.GrowButton;
import com.brivano.Managers.SoundManager;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class StoreLayer extends CCLayer {

	/**
	 * True only while the avatar tab is active; each of the four tab actions sets it.
	 */
	boolean avatarDowned;
	boolean fPushEnable;
	
	/**
	 * Last coin balance seen by onSearchCoinFontSize; onEnter seeds it with -100, so the first
	 * check counts as a change unless the balance really is -100.
	 */
	int m_nTmpScore;
	
	/**
	 * Only scene() assigns this, so sharedStoreLayer returns null until scene() has run, even if a
	 * StoreLayer was built directly.
	 */
	static StoreLayer	_sharedStoreLayer = null;
	
	CCSprite sprTitle;
	CCLabel  labelMyPC, labelMyPowerup;
	GrowButton btnTabExit;
	
	CCMenuItemToggle btnAvator;
	CCMenuItemToggle btnUpgrade;
	CCMenuItemToggle btnPowerup;
	CCMenuItemToggle btnBuyCoin;
	
	StoreSubAvatarLayer subAvatarLayer;

	final int SIDE_NUM = 4;
	
	public static CCScene scene()	{
		CCScene scene = CCScene.node_2();
		StoreLayer layer = new StoreLayer();
		_sharedStoreLayer = layer;
		scene.addChild(layer);
		return scene;
	}
	
	public static StoreLayer sharedStoreLayer() {
		return _sharedStoreLayer;
	}

	public StoreLayer()
	{
		this.setIsTouchEnabled(true);
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		
		m_nTmpScore = -100;

		SoundManager.sharedSoundManager().playBackgroundMusic(3);
		
		CCSprite sprBack = CCSprite.sprite("worldBg.png");
		Macros.LOCATE_NODE_CENTER(this, sprBack);
		
		sprTitle = CCSprite.sprite("bg_store.png");
		Macros.LOCATE_NODE_CENTER(this, sprTitle);
		
		labelMyPC = CCLabel.makeLabel("11", CGSize.zero(), CCLabel.TextAlignment.LEFT, "Spheric.ttf", 18);
		labelMyPC.setAnchorPoint(0,1);
		
		CCMenuItemImage btnOn, btnOff;
		btnOn 	= CCMenuItemImage.item("btAvatar_on.png", "btAvatar_on.png");
		btnOff	= CCMenuItemImage.item("btAvatar_off.png", "btAvatar_off.png");
		// Item 0 is the "_on" image and item 1 the "_off" image; selectSideState puts the active
		// tab on index 1 and the others on index 0.
		btnAvator = CCMenuItemToggle.item(this, "actionShowSelAvatar", btnOn, btnOff);
		Macros.LOCATE_NODE(btnAvator, 40, 230);
		
		btnOn 	= CCMenuItemImage.item("btUpGrades_on.png", "btUpGrades_on.png");
		btnOff	= CCMenuItemImage.item("btUpGrades_off.png", "btUpGrades_off.png");
		btnUpgrade = CCMenuItemToggle.item(this, "actionShowSelUpgrade", btnOn, btnOff);
		Macros.LOCATE_NODE(btnUpgrade, 40, 272);
		
		btnOn 	= CCMenuItemImage.item("btPowerUps_on.png", "btPowerUps_on.png");
		btnOff	= CCMenuItemImage.item("btPowerUps_off.png", "btPowerUps_off.png");
		btnPowerup = CCMenuItemToggle.item(this, "actionShowSelPowerup", btnOn, btnOff);
		Macros.LOCATE_NODE(btnPowerup, 40, 130);

		btnOn 	= CCMenuItemImage.item("btBuyCoins_on.png", "btBuyCoins_on.png");
		btnOff	= CCMenuItemImage.item("btBuyCoins_off.png", "btBuyCoins_off.png");
		btnBuyCoin = CCMenuItemToggle.item(this, "actionShowSelBuyCoin", btnOn, btnOff);
		Macros.LOCATE_NODE(btnBuyCoin, 40, 90);
		
		// With anchor (0,1), each position set above refers to the button's top-left corner.
		btnAvator.setAnchorPoint(0, 1);
		btnUpgrade.setAnchorPoint(0, 1);
		btnPowerup.setAnchorPoint(0, 1);
		btnBuyCoin.setAnchorPoint(0, 1);
		
		CCMenu menu;
		menu = CCMenu.menu(btnAvator, btnUpgrade, btnPowerup, btnBuyCoin);
		this.addChild(menu);
		// Placing the menu at the origin makes the item positions act as layer coordinates.
		menu.setPosition(0, 0);
		
		btnTabExit = GrowButton.button("btClose_on.png", "btClose_off.png", this, "actionBack");
		Macros.POSITION_NODE(btnTabExit, 80, 30);
		this.addChild(btnTabExit);
		
		// The sub-layer must exist before actionShowSelAvatar runs below, because every tab action
		// calls subAvatarLayer.selectCategories.
		subAvatarLayer = new StoreSubAvatarLayer();
		addChild(subAvatarLayer);
        subAvatarLayer.setIsTouchEnabled(true);
        
        avatarDowned = true;
        
		labelMyPowerup = CCLabel.makeLabel("11", "Spheric.ttf", 18);
		
		selectSideState(0);
		actionShowSelAvatar(null);
		
		// The selector is resolved by method name and called each frame with the elapsed time, so
		// renaming onSearchCoinFontSize would break it.
		schedule("onSearchCoinFontSize");
	}
	
	public void actionShowSelAvatar(Object sender)
	{
		subAvatarLayer.selectCategories(0);
		selectSideState(0);
		avatarDowned = true;
		
	}
	public void actionShowSelUpgrade(Object sender)
	{
		subAvatarLayer.selectCategories(1);
		selectSideState(1);
		avatarDowned = false;
		
	}
	public void actionShowSelPowerup(Object sender)
	{
		subAvatarLayer.selectCategories(2);
		selectSideState(2);
		avatarDowned = false;
	}
	public void actionShowSelBuyCoin(Object sender)
	{
		subAvatarLayer.selectCategories(3);
		selectSideState(3);
		avatarDowned = false;
	}
	/**
	 * Picks the destination from fFromTitleLayer, then clears the flag, so the next exit goes to
	 * StageLayer unless other code sets the flag again.
	 */
	public void actionBack(Object sender)
	{
    	if (LetsSkateActivity.fFromTitleLayer)
    	{
    		Macros.REPLACE_LAYER_WITH_FADE(this, new TitleLayer(), 0.3f, ccColor3B.ccBLACK);
    	}
    	else
    	{
    		Macros.REPLACE_LAYER_WITH_FADE(this, new StageLayer(), 0.3f, ccColor3B.ccBLACK);
    	}
		
		LetsSkateActivity.fFromTitleLayer = false;
	}
	
	/*********************************************************************
	 * On Draw
	 *********************************************************************/
	
	@Override
	public void draw(GL10 gl) {
		// Called every frame, so both labels follow AppSettings without being told of changes.
		int nGold = AppSettings.getMyPC();
		labelMyPC.setString(String.format("%d", nGold));
		
		int nPowerups = AppSettings.getPowerups();
		labelMyPowerup.setString(String.format("%d", nPowerups));
		
	}
	
	/**
	 * Expects 0–3. Any other value falls to the last branch, which lights the buy-coins tab while
	 * nSelectIdx still stores the raw value; 7, for example, lights buy coins and stores 7.
	 */
	public void selectSideState(int nIdx)
	{
		LetsSkateActivity.nSelectIdx = nIdx;
		if (nIdx == 0)
		{
			btnAvator.setSelectedIndex(1);
			btnUpgrade.setSelectedIndex(0);
			btnPowerup.setSelectedIndex(0);
			btnBuyCoin.setSelectedIndex(0);
		}
		else if(nIdx == 1)
		{
			btnAvator.setSelectedIndex(0);
			btnUpgrade.setSelectedIndex(1);
			btnPowerup.setSelectedIndex(0);
			btnBuyCoin.setSelectedIndex(0);			
		}
		else if(nIdx == 2)
		{
			btnAvator.setSelectedIndex(0);
			btnUpgrade.setSelectedIndex(0);
			btnPowerup.setSelectedIndex(1);
			btnBuyCoin.setSelectedIndex(0);			
		}
		else 
		{
			btnAvator.setSelectedIndex(0);
			btnUpgrade.setSelectedIndex(0);
			btnPowerup.setSelectedIndex(0);
			btnBuyCoin.setSelectedIndex(1);	
		}
	}
	
	/**
	 * Only rebuilds the label when the balance changes. Above 99999 the new label uses 14-point
	 * text, otherwise 18-point: 100000 gives 14, 99999 gives 18.
	 */
	public void onSearchCoinFontSize(float dt)
	{
		// Score display part;
		int nGold = AppSettings.getMyPC();
		if (m_nTmpScore != nGold)
		{
			m_nTmpScore = nGold;
			removeChild(labelMyPC, true);
			
			// 주의: 이렇게 크기 지정해주면, Left Top 부터 출력되는 것처럼 됨;;
			if (nGold>99999)
			{
				labelMyPC = CCLabel.makeLabel("11", CGSize.zero(), CCLabel.TextAlignment.LEFT, "Spheric.ttf", 14);
				labelMyPC.setAnchorPoint(0,1);
			}
			else	
			{
				labelMyPC = CCLabel.makeLabel("11", CGSize.zero(), CCLabel.TextAlignment.LEFT, "Spheric.ttf", 18);
				labelMyPC.setAnchorPoint(0,1);				
			}
		}
	}
	
}
