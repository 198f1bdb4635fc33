package com.ixteria.tictactoetat;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;

public class GameAudioManager {

  private final String TAG = this.getClass().getSimpleName();

  private MediaPlayer mMediaPlayer;
  private AudioManager audioManager = null;
  private MediaPlayerManager mediaPlayerManager = null;
  private AudioAttributes playbackAttributes;
  private AudioFocusRequest focusRequest;

  // recalled in case of focus change
  private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener =
      focusChange -> handleAudioFocusChange(focusChange);

  /**
   * Android 8.0 (API 26) added AudioFocusRequest. Older versions use the listener-based focus
   * calls.
   */
  private boolean isBuildVersionOreoPlus = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);

  public GameAudioManager() {
    mediaPlayerManager = new MediaPlayerManager();
  }

  /**
   * Runs on system focus changes. A transient loss pauses and rewinds to 0, so regaining focus
   * replays the clip from the start.
   */
  private void handleAudioFocusChange(int focusChange) {

    switch (focusChange) {
      case AudioManager.AUDIOFOCUS_GAIN:
        // resume/replay audio; a request that was delayed has no player to resume
        if (mMediaPlayer != null) mMediaPlayer.start();
        break;
      case AudioManager.AUDIOFOCUS_LOSS:
        releaseMediaPlayer();
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        // pause audio
        if (mMediaPlayer == null) break;
        mMediaPlayer.pause();
        mMediaPlayer.seekTo(0);
        break;
      default:
        throw new IllegalArgumentException();
    }
  }

  /**
   * Request to manage playback for short audio
   *
   * @param targetContext: content requesting media
   * @param resId: resource for the media to be played
   */
  public void managePlayback(Context targetContext, int resId) {

    Log.i(TAG, "managePlayback: CALLED : " + targetContext.getClass().getSimpleName());

    // perform these manipulations only when they are genuinely needed
    if (audioManager == null) {
      // Fetched on the first call and reused on later calls.
      audioManager = (AudioManager) targetContext.getSystemService(Context.AUDIO_SERVICE);
    }

    int requestResult =
        (isBuildVersionOreoPlus) ? requestAudioManagerOreo() : requestAudioManagerLollipop();
    // A failed or delayed request plays nothing now.
    if (requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
      mediaPlayerManager.playMedia(targetContext, resId);
    else Log.i(TAG, "onItemClick: ERROR");
  }

  /**
   * Builds and stores a new request on each call, so releaseAudioFocusOreo abandons the latest
   * one.
   */
  private int requestAudioManagerOreo() {
    playbackAttributes =
        new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build();

    // Delayed gain is accepted, so the request may return delayed and deliver AUDIOFOCUS_GAIN
    // later.
    focusRequest =
        new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(playbackAttributes)
            .setAcceptsDelayedFocusGain(true)
            .setOnAudioFocusChangeListener(audioFocusChangeListener)
            .build();

    return audioManager.requestAudioFocus(focusRequest);
  }

  private int requestAudioManagerLollipop() {
    // Before API 26 this asks for transient focus; API 26 and later ask for full AUDIOFOCUS_GAIN.
    return audioManager.requestAudioFocus(
        audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
  }

  private void releaseAudioFocus() {
    if (isBuildVersionOreoPlus) releaseAudioFocusOreo();
    else releaseAudioFocusLollipop();
  }

  private void releaseAudioFocusOreo() {
    audioManager.abandonAudioFocusRequest(focusRequest);
  }

  private void releaseAudioFocusLollipop() {
    audioManager.abandonAudioFocus(audioFocusChangeListener);
  }

  /**
   * Release the media player if it currently exists because we are done with it, and abandon the
   * audio focus so that other audio can resume
   *
   * @return if mMediaPlayer was reelased
   */
  public boolean releaseMediaPlayer() {
    // Returns false when no player exists, so repeated calls are harmless.
    boolean deleted = mediaPlayerManager.releaseMediaPlayer();
    if (deleted) Log.i(TAG, "releaseMediaPlayer: MediaPlayer released");
    if (audioManager != null) releaseAudioFocus();
    return deleted;
  }

  /**
   * Non-static, so it shares mMediaPlayer and the focus helpers with the outer instance.
   */
  public class MediaPlayerManager {

    private MediaPlayer.OnPreparedListener mPreparedListener = (mediaPlayer) -> mediaPlayer.start();

    /**
     * Releases the player first and then abandons focus, so other audio can resume.
     */
    private MediaPlayer.OnCompletionListener mCompletionListener =
        (mediaPlayer) -> {
          releaseMediaPlayer();
          releaseAudioFocus();
        };

    /**
     * Only GameAudioManager creates this class.
     */
    private MediaPlayerManager() {}

    /**
     * Play media according to resource passed
     *
     * @param targetContext Context of application activity requesting media
     * @param resId Resource ID of the media to be played
     */
    public void playMedia(Context targetContext, int resId) {

      // Only one player exists at a time. Any earlier clip is stopped and freed before the new one
      // is created.
      releaseMediaPlayer();

      mMediaPlayer = MediaPlayer.create(targetContext, resId);
      mMediaPlayer.setOnPreparedListener(mPreparedListener);
      mMediaPlayer.setOnCompletionListener(mCompletionListener);
    }

    /**
     * Release the media player if it currently exists because we are done with it
     *
     * @return if mMediaPlayer was released.
     */
    public boolean releaseMediaPlayer() {
      // Nulling the field makes a second call return false instead of releasing twice.
      if (mMediaPlayer != null) {
        mMediaPlayer.release();
        mMediaPlayer = null;
        return true;
      } else return false;
    }
  }
}
