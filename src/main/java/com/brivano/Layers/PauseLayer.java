/*
 * Shows a half-transparent pause overlay with resume, main-menu and restart buttons plus music and
 * sound mute toggles. The owner registers a callback with setTarget, which is resolved once by
 * reflection. Resume, and restart in single-player mode, invoke that callback with this layer and
 * then remove the overlay. In multiplayer mode, restart and main menu instead replace the scene
 * and report a forfeit to Nextpeer. The mute toggles write AppSettings, drive SoundManager and
 * keep the X markers in step.
 */
package com.brivano.Layers;

import com.norradex.letsskatepremium.AppSettings;
import com.norradex.letsskatepremium.PenguinApplication;
import com.brivano.Common.Macros;
import com.brivano.Controls.GrowButton;
import com.brivano.Managers.SoundManager;
import com.pelverix.android.Nextpeer;

import java.lang.reflect.Method;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class PauseLayer extends CCColorLayer {
	   
	Object mReciever;
	String mSelector;
	Method invocation;
	
	boolean resetGame;
	
	CCSprite muteMusic;
	CCSprite muteSound;
		
	public PauseLayer() {
		// Colour is RGBA (0, 0, 128, 128): blue at about half opacity, so the paused game stays
		// visible beneath it.
		super(ccColor4B.ccc4(0, 0, 128, 128));
							
		// pause label
		CCSprite labelSprite = CCSprite.sprite("PauseTxt.png");
		Macros.LOCATE_NODE(this, labelSprite, 240, 219);
						
		// resume button
		GrowButton btnResume = GrowButton.button("btPauseResume_on.png", "btPauseResume_off.png", this, "actionResume");
		Macros.POSITION_NODE(btnResume, 160, 130);
		this.addChild(btnResume);
		
		// main menu button
		GrowButton btnLevelMenu = GrowButton.button("btPauseLevelMenu_on.png", "btPauseLevelMenu_off.png", this, "actionMainMenu");
		Macros.POSITION_NODE(btnLevelMenu, 240, 130);
		this.addChild(btnLevelMenu);
		
		// restart button
		GrowButton btnNewGame = GrowButton.button("btPauseRestart_on.png", "btPauseRestart_off.png", this, "actionNewGame");
		Macros.POSITION_NODE(btnNewGame, 320, 130);
		this.addChild(btnNewGame);
		
		// music button
		GrowButton btnMusic = GrowButton.button("titleBtMusic_on.png", "titleBtStore_off.png", this, "actionMusic");
		Macros.POSITION_NODE(btnMusic, 350, 50);
		this.addChild(btnMusic);
		
		// sound button
		GrowButton btnSound = GrowButton.button("titleBtSound_on.png", "titleBtStore_off.png", this, "actionSound");
		Macros.POSITION_NODE(btnSound, 420, 50);
		this.addChild(btnSound);
				
		// music mute
		muteMusic = CCSprite.sprite("btn_x.png");
		Macros.LOCATE_NODE_YY(this, muteMusic, 350, 50);				
		
		// sound mute
		muteSound = CCSprite.sprite("btn_x.png");
		Macros.LOCATE_NODE_YY(this, muteSound, 420, 50);
		
		// Both X markers start visible and are hidden here unless the saved setting says that
		// channel is muted.
		if (!AppSettings.getMuteMusic())
			muteMusic.setVisible(false);
		if (!AppSettings.getMuteSound())
			muteSound.setVisible(false);		
		
		resetGame = false;
	}	
	
	/**
	 * Looks up a public method named cb that takes one Object, on the receiver's class. If either
	 * argument is null or no such method exists, invocation keeps its previous value and only a
	 * stack trace is printed.
	 */
	public void setTarget(Object rec, String cb) {
		mReciever = rec;
		mSelector = cb;
		
		if (rec != null && cb != null) {
			try {
				invocation = rec.getClass().getMethod(cb, new Class[]{Object.class} );
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
		
	public void actionResume(Object sender) {		
		resetGame = false;
		
		try {
			// Any failure of the callback, including an invocation that was never resolved, is
			// caught and printed, and the overlay is still removed below.
			PenguinApplication.m_nGameState = 1;
			invocation.invoke(mReciever, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		this.removeFromParentAndCleanup(true);
	}
	
	public void actionNewGame(Object sender) {
		// Marks this pause as a restart before the owner's callback receives the layer, whereas
		// resume leaves the flag false.
		resetGame = true;
		
		PenguinApplication.m_nGameState = 0;
		
		// In multiplayer mode the owner is not called back: the scene goes straight to stage
		// selection and the current tournament is forfeited.
		if (!PenguinApplication.m_bSingle) {
			Macros.REPLACE_LAYER(this, new StageLayer());
			
			Nextpeer.reportForfeitForCurrentTournament();
		}			
		else {
			try {
				invocation.invoke(mReciever, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			this.removeFromParentAndCleanup(true);
		}			
	}
	
	public void actionMainMenu(Object sender) {
		
		if (!PenguinApplication.m_bSingle) {
			Macros.REPLACE_LAYER(this, new TitleLayer());
			
			Nextpeer.reportForfeitForCurrentTournament();
		} 
		else {
			Macros.REPLACE_LAYER_WITH_FADE(this, new TitleLayer(), 0.3f, ccColor3B.ccBLACK);
			this.removeFromParentAndCleanup(true);
		}			
	}
	
	public void actionMusic(Object sender) {
		if (AppSettings.getMuteMusic()) {
			AppSettings.setMuteMusic(false);
			
			SoundManager.sharedSoundManager().setBackgroundMusicMute(false);
			// Unmuting starts background track 0 rather than resuming the paused music.
			SoundManager.sharedSoundManager().playBackgroundMusic(0);
			
			muteMusic.setVisible(false);
		} else {
			AppSettings.setMuteMusic(true);
			
			SoundManager.sharedSoundManager().pauseBackgroundMusic();			
			
			muteMusic.setVisible(true);
			
			SoundManager.sharedSoundManager().setBackgroundMusicMute(true);
		}	
	}

	public void actionSound(Object sender) {
		if (AppSettings.getMuteSound()) {
			AppSettings.setMuteSound(false);		
			
			muteSound.setVisible(false);
			
			SoundManager.sharedSoundManager().setEffectMute(false);
		} else {
			AppSettings.setMuteSound(true);							
			
			muteSound.setVisible(true);
			
			SoundManager.sharedSoundManager().setEffectMute(true);
		}	
	}
}
