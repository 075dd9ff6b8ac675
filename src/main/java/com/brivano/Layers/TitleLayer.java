/*
 * Builds the title screen: a background, a play button, and a settings button that shows or hides
 * music and sound toggles over a backing panel. Each button is created with this layer and the
 * name of one of the public action methods below. The constructor applies the stored mute choices
 * to the sound manager before starting background track 3. Mute state lives in AppSettings. The
 * music and sound handlers keep the SoundManager mute flags and the cross overlays in step with
 * it.
 */
package com.brivano.Layers;

import com.norradex.letsskatepremium.AppSettings;
import com.norradex.letsskatepremium.LetsSkateActivity;
import com.norradex.letsskatepremium.PenguinApplication;
import com.brivano.Common.Macros;
import com.brivano.Controls.GrowButton;
import com.brivano.Managers.ResourceManager;
import com.brivano.Managers.SoundManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

public class TitleLayer extends CCLayer {
	/**
	 * True while the settings panel is shown; actionSetting flips it, and it starts false to match
	 * the hidden controls set up in the constructor.
	 */
	boolean		m_isOpenSetting= false;
	boolean		m_isOpenOther= false;
	
	ResourceManager resManager;
	
	CCSprite sprTitle;
	GrowButton btnPlay;
	
	CCSprite backSetting;
	GrowButton btnMusic;
	GrowButton btnSound;
	GrowButton btnHelp;
	GrowButton btnAchievements;
	GrowButton btnFaceBook;

	/**
	 * Cross sprites placed at the same coordinates as the music (50,155) and sound (50,112)
	 * buttons, shown over a button whose channel is muted.
	 */
	CCSprite muteMusic;
	CCSprite muteSound;

	public TitleLayer () 
	{
		resManager = ResourceManager.sharedResourceManager();
		
		sprTitle = CCSprite.sprite("titleBG.png");
		Macros.LOCATE_NODE_CENTER(this, sprTitle);
		
		btnPlay = GrowButton.button("titleBtPlay_on.png", "titleBtPlay_on.png", this, "actionMission");
		Macros.POSITION_NODE(btnPlay, 240, 100);
		addChild(btnPlay);
		
		backSetting = CCSprite.sprite("back_setting.png");
		// A bottom-centre anchor makes the panel's base sit at the setting button's position
		// (50,60), so the panel extends upward behind the music and sound buttons.
		backSetting.setAnchorPoint(0.5f, 0);
		Macros.LOCATE_NODE_YY(this, backSetting, 50, 60);
		
		
		GrowButton btnSetting = GrowButton.button("icon_setting_on.png", "icon_setting_off.png", this, "actionSetting");
		Macros.POSITION_NODE(btnSetting, 50, 60);
		addChild(btnSetting);

		btnMusic = GrowButton.button("titleBtMusic_on.png", "titleBtStore_off.png", this, "actionMusic");
		Macros.POSITION_NODE(btnMusic, 50, 155);
		addChild(btnMusic);
		
		btnSound = GrowButton.button("titleBtSound_on.png", "titleBtStore_off.png", this, "actionSound");
		Macros.POSITION_NODE(btnSound, 50, 112);
		addChild(btnSound);
		
		// help, achievements and facebook buttons are created but not added to the layer
		btnHelp = GrowButton.button("titleBtHelp_on.png", "titleBtStore_off.png", this, "actionInfo");
		Macros.POSITION_NODE(btnHelp, 430, 60);

		btnAchievements = GrowButton.button("titleBtGC_on.png", "titleBtStore_off.png", this, "actionAchievements");
		Macros.POSITION_NODE(btnAchievements, 430, 105);
	
		btnFaceBook = GrowButton.button("titleBtFB_on.png", "titleBtStore_off.png", this, "actionFacebook");
		Macros.POSITION_NODE(btnFaceBook, 430, 150);

		// The settings controls start hidden, so the first tap on the settings button opens the
		// panel.
		btnMusic.setVisible(false);
		btnSound.setVisible(false);
		backSetting.setVisible(false);
			
		muteMusic = CCSprite.sprite("btn_x.png");
		Macros.LOCATE_NODE_YY(this, muteMusic, 50, 155);

		muteSound = CCSprite.sprite("btn_x.png");
		Macros.LOCATE_NODE_YY(this, muteSound, 50, 112);
		
		muteMusic.setVisible(false);
		muteSound.setVisible(false);
		
		// Mute flags are applied before playBackgroundMusic so that music muted in an earlier
		// session starts silent.
		if(AppSettings.getMuteMusic())
		{
			SoundManager.sharedSoundManager().setBackgroundMusicMute(true);
		}else {
			SoundManager.sharedSoundManager().setBackgroundMusicMute(false);
		}
		
		if(AppSettings.getMuteSound())
		{
			SoundManager.sharedSoundManager().setEffectMute(true);
		}else
		{
			SoundManager.sharedSoundManager().setEffectMute(false);
		}
		
		SoundManager.sharedSoundManager().playBackgroundMusic(3);
		
		LetsSkateActivity.instance.showFullAd();
		System.gc();
		
	}
	
	/**
	 * Wraps a new title layer in a fresh scene for the director to run.
	 */
	public static CCScene scene()
	{
		CCScene s = CCScene.node_2();
		
		TitleLayer layer = new TitleLayer();
		s.addChild(layer);
		
		return s;
		
	}
	
	public void actionMission(Object sender) 
	{
		// Premium users get the current stage and a 0.3 second fade through black into the stage
		// screen. Everyone else is sent to the store, with fFromTitleLayer set first to record
		// that the title screen opened it.
		if(PenguinApplication.m_bPremium==true)
		{
			StageLayer.getCurStage();
			
			Macros.REPLACE_LAYER_WITH_FADE(this, new StageLayer(), 0.3f, ccColor3B.ccBLACK);
		}
		else
		{
			LetsSkateActivity.fFromTitleLayer = true;
			Macros.REPLACE_LAYER(this, new StoreLayer());
		}
	}
	
	public void actionSetting(Object sender) 
	{
		// When the panel opens, a cross is shown only for a channel whose mute setting is on. When
		// it closes, both crosses are hidden whatever the settings are.
		m_isOpenSetting = !m_isOpenSetting;
		
		if(m_isOpenSetting)
		{
			btnMusic.setVisible(true);
			btnSound.setVisible(true);
			backSetting.setVisible(true);
			
			
			if(AppSettings.getMuteMusic())
				muteMusic.setVisible(true);
			
			if(AppSettings.getMuteSound())
				muteSound.setVisible(true);
		}
		else 
		{
			btnMusic.setVisible(false);
			btnSound.setVisible(false);
			backSetting.setVisible(false);
			
			muteMusic.setVisible(false);
			muteSound.setVisible(false);
		}
	}
		
	/**
	 * This is the handler wired to btnHelp. It marks the title screen as the origin before
	 * switching to the info screen.
	 */
	public void actionInfo(Object sender) 
	{
		LetsSkateActivity.fFromTitleLayer = true;
		
		Macros.REPLACE_LAYER(this, new InfoLayer());
	}

	public void actionStore(Object sender) 
	{
		LetsSkateActivity.fFromTitleLayer = true;
		
		Macros.REPLACE_LAYER(this, new StoreLayer());
	}
	
	public void actionHelp(Object sender) 
	{		
		LetsSkateActivity.fFromTitleForHelp = true;
		
		Macros.REPLACE_LAYER_WITH_FADE(this, new HelpLayer(), 0.3f, ccColor3B.ccBLACK);	
	}
	
	public void actionFacebook(Object sender) 
	{
		AppSettings.startWebAction("http://www.facebook.com");
	}
	
	public void actionAchievements(Object sender) {
	    ((LetsSkateActivity)CCDirector.theApp).showAchievements();
	}
	
	/**
	 * Unmuting restarts track 3 because muting pauses the music rather than only silencing it.
	 * Each branch updates the saved setting, the sound manager and the cross overlay together.
	 */
	public void actionMusic(Object sender) 
	{
		if(AppSettings.getMuteMusic())
		{
			AppSettings.setMuteMusic(false);
			
			SoundManager.sharedSoundManager().setBackgroundMusicMute(false);
			SoundManager.sharedSoundManager().playBackgroundMusic(3);
			muteMusic.setVisible(false);
			
		}else {
			AppSettings.setMuteMusic(true);
			
			SoundManager.sharedSoundManager().pauseBackgroundMusic();
			muteMusic.setVisible(true);
			SoundManager.sharedSoundManager().setBackgroundMusicMute(true);
		}
		
	}
	
	/**
	 * Effects need only the mute flag to change; no playback is paused or restarted, unlike
	 * actionMusic.
	 */
	public void actionSound(Object sender) 
	{	
		if(AppSettings.getMuteSound())
		{
			AppSettings.setMuteSound(false);
			
			muteSound.setVisible(false);
			
			SoundManager.sharedSoundManager().setEffectMute(false);
		}else
		{
			AppSettings.setMuteSound(true);
			muteSound.setVisible(true);	
			SoundManager.sharedSoundManager().setEffectMute(true);
		}
	}
}
