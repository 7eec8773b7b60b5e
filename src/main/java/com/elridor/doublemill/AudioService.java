/*
 * Loads the game's sound effects from the audio/ assets folder into a SoundPool and plays them by
 * file name at the device's music stream volume. loadAudio must run before playAudio can make a
 * sound. dispose releases the pool and clears the map, and after that playAudio does nothing until
 * loadAudio is called again. Playback also depends on the play_audio preference, which counts as
 * true when it is unset.
 */
package com.elridor.doublemill;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

public class AudioService {
	public static final String START_NEW_GAME = "start_new_game.ogg";
	public static final String STONE_PLACED = "stone_placed.ogg";
	public static final String STONE_REMOVED = "stone_removed.ogg";
	public static final String STONE_MOVED = "stone_moved.ogg";
	public static final String MILL_CLOSED = "mill_closed.ogg";
	public static final String GAME_WON = "game_won.ogg";
	public static final String GAME_LOST = "game_lost.ogg";
	public static final String GAME_DRAW = "game_draw.ogg";

	private static final String AUDIO_PATH = "audio/";

	private final Context context;
	private final PreferencesService prefs;
	private SoundPool soundPool;
	private HashMap<String, Integer> sounds;

	public AudioService(Context context, PreferencesService preferencesService) {
		this.context = context;
		this.prefs = preferencesService;
	}

	public void loadAudio() {
		// Up to 5 sounds can play at once on the music stream, which is the same stream getVolume
		// reads.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		sounds = new HashMap<>();

		sounds.put(START_NEW_GAME, loadAudio(context, START_NEW_GAME));
		sounds.put(STONE_PLACED, loadAudio(context, STONE_PLACED));
		sounds.put(STONE_REMOVED, loadAudio(context, STONE_REMOVED));
		sounds.put(STONE_MOVED, loadAudio(context, STONE_MOVED));
		sounds.put(MILL_CLOSED, loadAudio(context, MILL_CLOSED));
		sounds.put(GAME_WON, loadAudio(context, GAME_WON));
		sounds.put(GAME_LOST, loadAudio(context, GAME_LOST));
		sounds.put(GAME_DRAW, loadAudio(context, GAME_DRAW));
	}

	private int loadAudio(Context context, String filename) {
		// On IOException the method returns 0, and loadAudio stores that under the key like any
		// other id.
		int soundId = 0;
		try {
			AssetFileDescriptor afd = context.getAssets().openFd(AUDIO_PATH + filename);
			soundId = soundPool.load(afd, 1);
			afd.close();
		} catch (IOException e) {
			// seems like there was no audio file for this
		}
		return soundId;
	}

	public void playAudio(String audioKey) {
		if (soundPool != null && prefs.getBoolean("play_audio", true)) {
			Integer soundId = sounds.get(audioKey);
			if (soundId != null) {
				float volume = getVolume();
				// Plays at the same volume on both channels, with priority 1, no loop and normal
				// rate 1f.
				soundPool.play(soundId, volume, volume, 1, 0, 1f);
			}
		}
	}

	private float getVolume() {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Ratio of current to maximum stream volume; for example, 9 of 15 gives 0.6.
		return actualVolume / maxVolume;
	}

	public void dispose() {
		if (soundPool != null) {
			soundPool.release();
		}
		soundPool = null;
		sounds = null;
	}

}
