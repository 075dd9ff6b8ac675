/*
 * Shows one store item at a time for the category StoreLayer picks through selectCategories: 0
 * characters, 1 boosts, 2 skips, 3 the all-items pack. The arrow buttons cycle the index for the
 * current category. Each change goes through animateStagePreview, which shows either Buy or Equip
 * from the purchase records in AppSettings and redraws the preview sprite through dispChar. Buy
 * hands the chosen index to the activity's purchase object, or posts a handler message when
 * purchasing is closed. Equip applies the item by setting the player, setting the power-up count
 * or unlocking levels.
 */
package com.brivano.Layers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dongfeng.util.IAPManager;
import com.norradex.letsskatepremium.AppSettings;
import com.norradex.letsskatepremium.LetsSkateActivity;
import com.brivano.Common.Macros;
import com.brivano.Common.SharedPref;
import com.brivano.Controls.GrowButton;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class StoreSubAvatarLayer extends CCLayer {
	CCSprite sprViewLevel;
	
	/**
	 * Arrow wrapping keeps these ranges: currentPlayer 0–4, currentBoost and currentSkip 0–2.
	 */
	int currentPlayer = 0;
	int currentBoost = 0;
	int currentSkip = 0;
	int currentCoin = 0;
	
	/**
	 * 0 characters, 1 boosts, 2 skips, 3 all-items pack; chosen through selectCategories.
	 */
	int m_nSelCategory = 0;
	
	/**
	 * The arrow actions only move an index while this is true; showCurrentState and actionReset
	 * set it.
	 */
	boolean charDowned;
	boolean m_fHighResolution;
	
	TextView m_pNameText;	
	GrowButton leftStageMenu;
	GrowButton rightStageMenu;
	GrowButton playBt;
	GrowButton restoreBt;
	GrowButton buyMenu, selectMenu;
	
	EditText m_NameEditView = null;
	AlertDialog m_pEnterNameAlert;

	public StoreSubAvatarLayer()
	{
		// initLoad ends in showCurrentState, which resets currentPlayer to 0, so the preview opens
		// on character 0 whatever this reads.
		currentPlayer = AppSettings.getCurrentPlayer();
			
		setIsTouchEnabled(true);
		initLoad();
		
	}
	/**
	 * The ordinals are used as z-orders: preview at 0, arrows at 1. Higher z draws on top, so the
	 * arrows sit over the preview.
	 */
	static public enum AVATOR_BG_ORDER
	{
		CHAR_AVATAR_ORDER,
		LEFT_AVATAR_ORDER,
		COIN_AVATAR_ORDE,
	}
	public void initLoad()
	{
		leftStageMenu = GrowButton.button("btLeft_on.png", "btLeft_off.png", this, "actionArrowLeft");
		Macros.POSITION_NODE(leftStageMenu, 85,165);
		addChild(leftStageMenu, AVATOR_BG_ORDER.LEFT_AVATAR_ORDER.ordinal());
		
		rightStageMenu = GrowButton.button("btRight_on.png", "btRight_off.png", this, "actionArrowRight");
		Macros.POSITION_NODE(rightStageMenu, 400, 170);
		addChild(rightStageMenu, AVATOR_BG_ORDER.LEFT_AVATAR_ORDER.ordinal());
				
		playBt = GrowButton.button("btn_play_store0.png", "btn_play_store1.png", this, "actionPlay");
		Macros.POSITION_NODE(playBt, 400, 77);
		addChild(playBt);

		restoreBt = GrowButton.button("btnClear_on.png", "btnClear_off.png", this, "actionReset");
		Macros.POSITION_NODE(restoreBt, 400, 115);
		addChild(restoreBt);
		
		// Buy and Equip share the position (240, 75); setPropertyOfSprites shows at most one of
		// them.
		buyMenu = GrowButton.button("btBuy_on.png", "btBuy_off.png", this, "actionBuy");
		Macros.POSITION_NODE(buyMenu, 240, 75);
		addChild(buyMenu);
		
		selectMenu = GrowButton.button("btEquip_on.png", "btEquip_off.png", this, "actionSelect");
		Macros.POSITION_NODE(selectMenu, 240, 75);
		addChild(selectMenu);
		
		showCurrentState();		
	}
	
	public void selectCategories(int nCat)
	{
		m_nSelCategory = nCat;
		showCurrentState();
		
	}
	
	/**
	 * Resets only the character index. Boost and skip keep their last index, so returning to
	 * boosts at index 2 still shows boost 2.
	 */
	public void showCurrentState()
	{
		charDowned = true;
		currentPlayer = 0;
		dispChar();

		setPropertyOfSprites();
	}

	public void setPropertyOfSprites()
	{
		if (m_nSelCategory == 0)
		{
			// Character 0 can always be equipped; other entries need their own SKU or "item_all".
			// Each category's SKU array is indexed with its own current item.
			if (currentPlayer == 0 || AppSettings.getPucharseItem(IAPManager.SKU_CHR[currentPlayer]) || AppSettings.getPucharseItem("item_all"))
			{
				selectMenu.setVisible(true);
				buyMenu.setVisible(false);			
			}
			else
			{
				selectMenu.setVisible(false);
				buyMenu.setVisible(true);			
			}
		}
		else if (m_nSelCategory == 1)
		{
			if (AppSettings.getPucharseItem(IAPManager.SKU_BOOST[currentBoost]) ||  AppSettings.getPucharseItem("item_all"))
			{
				selectMenu.setVisible(true);
				buyMenu.setVisible(false);				
			}
			else
			{
				selectMenu.setVisible(false);
				buyMenu.setVisible(true);
			}
		}
		else if (m_nSelCategory == 2)
		{
			if (AppSettings.getPucharseItem(IAPManager.SKU_SKIP[currentSkip]) || AppSettings.getPucharseItem("item_all"))
			{
				selectMenu.setVisible(true);
				buyMenu.setVisible(false);					
			}
			else
			{
				selectMenu.setVisible(false);
				buyMenu.setVisible(true);
			}
		}
		else if (m_nSelCategory == 3)
		{
			// Once the pack is owned there is nothing to equip or buy here, so both buttons are
			// hidden.
			if (AppSettings.getPucharseItem("item_all"))
			{
				selectMenu.setVisible(false);
				buyMenu.setVisible(false);					
			}
			else
			{
				selectMenu.setVisible(false);
				buyMenu.setVisible(true);
			}
		}
	}
	public void animateStagePreview()
	{
		int setStageOrder;
		if(charDowned==true)
		{
			if(currentPlayer==0);
			else
			{
				setStageOrder = currentPlayer;
			}
		}
		setPropertyOfSprites();
		changePreviewSprite();						
	}
	
	public void changePreviewSprite()
	{
		if(charDowned==true)
		{
			dispChar();
		}
	}
	/**
	 * Stepping left from 0 wraps to the last index: 4 for characters, 2 for boosts and skips. In
	 * category 3 no index changes, but the refresh still runs.
	 */
	public void actionArrowLeft(Object sender)
	{
		if(charDowned==true)
		{
			if (m_nSelCategory == 0)
			{
				currentPlayer--;
				if(currentPlayer<0)
					currentPlayer = 4;
				
			}
			else if (m_nSelCategory == 1)
			{
				currentBoost--;
				if(currentBoost<0)
					currentBoost = 2;
			}
			
			else if (m_nSelCategory == 2)
			{
				currentSkip--;
				if(currentSkip<0)
					currentSkip = 2;
			}
		}
		animateStagePreview();				
	}
	public void actionArrowRight(Object sender)
	{											
		if(charDowned==true)
		{
			if (m_nSelCategory == 0)
			{
				// Modulo wraps forward, e.g. character 4 goes to (4+1)%5 = 0.
				currentPlayer = (currentPlayer+1)%5;				
			}
			else if (m_nSelCategory == 1)
			{ 
				currentBoost = (currentBoost+1)%3;							
			}
			else if (m_nSelCategory == 2)
			{
				currentSkip = (currentSkip+1)%3;					
			}
		}
		animateStagePreview();
	}
	public void dispChar()
	{
		String sprName;
		if (m_nSelCategory == 0)
		{	
			// The index goes into the file name: character 3 gives "store_dragon30.png", boost 1
			// gives "speed_coin1.png".
			sprName = String.format("store_dragon%d0.png", currentPlayer);
		}
		else if (m_nSelCategory == 1)
		{   
			sprName = String.format("speed_coin%d.png", currentBoost);
		}
		else if (m_nSelCategory == 2)
		{  	
			sprName = String.format("skip_coin%d.png", currentSkip);				
		}	
		else
		{
			sprName = "allopen_coin.png";
		}
		
		// Removes the previous preview before adding the new one, so only one preview sprite is
		// shown.
		removeChild(sprViewLevel, true);
		sprViewLevel = CCSprite.sprite(sprName);
		sprViewLevel.setAnchorPoint(0.5f, 0.5f); 
		addChild(sprViewLevel, AVATOR_BG_ORDER.CHAR_AVATAR_ORDER.ordinal());
		setPositionCharCategoryWithPreview();
	}
	public void setPositionCharCategoryWithPreview()
	{
		Macros.LOCATE_NODE(sprViewLevel, 240, 170);
	}
	
   /*****************************************************************************
    * Touch Events
    *****************************************************************************/
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Allow this touch to pass down.
		boolean flag = super.ccTouchesBegan(event);
		
		return flag;
	}
	
	/**
	 * Clears every stored preference and reloads the defaults, then writes First_Install as false.
	 * After that the view is shown from character 0 again.
	 */
	public void actionReset(Object sender) {
		SharedPref.removeAll();
		AppSettings.loadUserDefaults();
		SharedPref.putValue("First_Install", false);
		
		charDowned = true;
		showCurrentState();
	}

	public void actionPlay(Object sender) {
		StageLayer.getCurStage();
		
		Macros.REPLACE_LAYER_WITH_FADE(this, new StageLayer(), 0.3f, ccColor3B.ccBLACK);
	}

    public void actionSelect(Object sender) 
    {
		if (m_nSelCategory == 0)
		{	
			AppSettings.setCurrentPlayer(currentPlayer);
		}
		else if (m_nSelCategory == 1)
		{   
			// Sets the power-up count, not adds to it: boost 0 gives 5, boost 1 gives 15, and any
			// other index gives 50.
			if(currentBoost == 0)
				AppSettings.setPowerups(5);
			else if (currentBoost == 1)
				AppSettings.setPowerups(15);
			else 
				AppSettings.setPowerups(50);		
		}
		else if (m_nSelCategory == 2)
		{  	
		    // Skips move the unlocked range forward by 3 or 8 levels, or up to STAGE_NUM; the loop
		    // then flags levels 1 to nCurLevel. For example, level 4 with skip 1 flags levels 1
		    // to 12.
		    int nCurLevel = AppSettings.getLevel();
			if(currentSkip == 0)
				nCurLevel += 3;
			else if (currentSkip == 1)
				nCurLevel += 8;
			else if (currentSkip == 2)
				nCurLevel = StageLayer.STAGE_NUM;			 	
			
			for(int i=1; i<=nCurLevel; i++)
				AppSettings.setLockForLevel(i, true);				
		}	
    }
    public void actionBuy(Object sender)
    {
		// When purchasing is closed, posts message code 2 to the activity handler and returns
		// before any purchase call.
		if (!AppSettings.ST_OPENED_PURCHARSE)
		{
			Message msg = Message.obtain();
			msg.what = 2;
			LetsSkateActivity.handler.sendMessage(msg);
			
			return;
		}
		// 판매 version
		if (m_nSelCategory == 0)
		{	
			LetsSkateActivity.instance.m_pucharse.onBuyCharacter(currentPlayer);
		}
		else if (m_nSelCategory == 1)
		{   
			LetsSkateActivity.instance.m_pucharse.onBuyBoost(currentBoost);
		}
		else if (m_nSelCategory == 2)
		{  	
			LetsSkateActivity.instance.m_pucharse.onBuySkip(currentSkip);				
		}
		else if (m_nSelCategory == 3)
		{  	
			LetsSkateActivity.instance.m_pucharse.onBuyAll();				
		}
		
    }

    /**
     * Builds the name dialog inside a Runnable posted to the activity's ad handler, so the Android
     * views are created on that handler's thread. Pressing OK stores the edited text as the name,
     * and Cancel discards it.
     */
    void dispNameAlertView() 
    {
    	LetsSkateActivity.getAdHandler().post(new Runnable() {

			@Override
			public void run() {
				// 사용자 Resolution.
				int nWidth = (int)Macros.LOGICAL_TO_REAL_X(150);
				int nHeight = (int)Macros.LOGICAL_TO_REAL_Y(28);
					
				FrameLayout.LayoutParams nameEditParam = new FrameLayout.LayoutParams(nWidth, nHeight);
				nameEditParam.gravity = Gravity.TOP | Gravity.LEFT;
				
				m_NameEditView = new EditText(CCDirector.theApp);
				m_NameEditView.setLayoutParams(nameEditParam);
				// Text height is 43% of the box height in pixels: a 60-pixel box gives (int)(0.43
				// * 60) = 25.
				m_NameEditView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (0.43 * nHeight));
				m_NameEditView.setText(AppSettings.getPwName());
				

				// Dialog 생성함.
				AlertDialog.Builder builder = new AlertDialog.Builder (
					CCDirector.theApp)
						.setMessage("Enter Penguin's Name").setPositiveButton(
								"OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										 AppSettings.setPwName(m_NameEditView.getText().toString());
									}
								}).setNegativeButton("Cancel",null)
						.setView(m_NameEditView);
					
				builder.create().show();
					
			}
    	});
    }
}
