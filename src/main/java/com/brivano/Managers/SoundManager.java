package com.brivano.Managers;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import com.norradex.letsskatepremium.AppSettings;

import java.io.IOException;
import java.util.ArrayList;

import org.cocos2d.nodes.CCDirector;

/**
 * Music and effects from the app's assets through one SoundPool: music tracks 0 (in game) and 3
 * (menus) are music0.wav and music3.wav, looped; effects 1 to 4 (coin, level done, rocket, cloud
 * bonus) are effect1.wav to effect4.wav. Volumes are the settings' music and effect values.
 */
public class SoundManager
{
	static final int[] MUSIC_TRACKS = { 0, 3 };
	static final int EFFECT_COUNT = 4;

	private static SoundManager _sharedSoundManager = null;

	private SoundPool soundPool;
	private ArrayList<AssetFileDescriptor> files = new ArrayList<AssetFileDescriptor>();
	/**
	 * Indexed by track number, so the array needs room for track 3. Slots 1 and 2 stay 0.
	 */
	private int[] musicIds = new int[4];
	/**
	 * Indexed by effect id 1 to 4; slot 0 stays 0.
	 */
	private int[] effectIds = new int[EFFECT_COUNT + 1];
	private int musicTrack = -1;
	private int musicStream = 0;
	private boolean musicMute;
	private boolean effectMute;

	public static SoundManager sharedSoundManager()
	{
		if (_sharedSoundManager == null)
		{
			_sharedSoundManager = new SoundManager();
		}
		return _sharedSoundManager;
	}

	SoundManager()
	{
		// One stream for music and four for effects. Past that, SoundPool stops a lower-priority
		// stream, so effects (priority 1) go before music (priority 2).
		soundPool = new SoundPool.Builder().setMaxStreams(EFFECT_COUNT + 1).build();
		// Loading takes a while; music asked for before its track is loaded starts once it is.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
		{
			public void onLoadComplete(SoundPool pool, int sampleId, int status)
			{
				// Status 0 is success. Starts the music only if this sample is the track asked for
				// and it is not already playing.
				if (status == 0 && musicTrack >= 0 && sampleId == musicIds[musicTrack] && musicStream == 0)
					playBackgroundMusic(musicTrack);
			}
		});
		for (int track : MUSIC_TRACKS)
			musicIds[track] = load(String.format("music%d.wav", track));
		for (int id = 1; id <= EFFECT_COUNT; id++)
			effectIds[id] = load(String.format("effect%d.wav", id));
	}

	/** The descriptors stay open with the pool, which lasts as long as the app. */
	int load(String file)
	{
		try
		{
			AssetFileDescriptor fd = CCDirector.theApp.getAssets().openFd(file);
			files.add(fd);
			return soundPool.load(fd, 1);
		}
		catch (IOException e)
		{
			// A missing asset fails at construction, not at play time.
			throw new IllegalStateException("no sound " + file + " in the assets", e);
		}
	}

	/**
	 * Loops the track from where it was paused; another track stops the one playing. While the
	 * music is muted the track is only noted.
	 */
	public void playBackgroundMusic(int track)
	{
		if (track != musicTrack)
		{
			if (musicStream != 0)
				soundPool.stop(musicStream);
			musicStream = 0;
			musicTrack = track;
		}
		if (musicMute)
			return;
		if (musicStream != 0)
		{
			soundPool.resume(musicStream);
			return;
		}
		// The volume is read when the stream starts; later changes do not reach a stream that is
		// already playing.
		float volume = AppSettings.musicVolume();
		// SoundPool returns 0 while the sample is still loading. musicStream then stays 0, and the
		// load listener starts the track.
		musicStream = soundPool.play(musicIds[track], volume, volume, 2, -1, 1f);
	}

	public void pauseBackgroundMusic()
	{
		if (musicStream != 0)
			soundPool.pause(musicStream);
	}

	public void setBackgroundMusicMute(boolean mute)
	{
		musicMute = mute;
		// Unmuting does not restart the music; the next playBackgroundMusic call resumes it.
		if (mute)
			pauseBackgroundMusic();
	}

	public void setEffectMute(boolean mute)
	{
		effectMute = mute;
	}

	public void playEffect(int id, boolean loop)
	{
		if (effectMute)
			return;
		float volume = AppSettings.effectVolume();
		// An id of 0 plays sample 0, which is nothing, and an id above 4 throws.
		soundPool.play(effectIds[id], volume, volume, 1, loop ? -1 : 0, 1f);
	}
}
