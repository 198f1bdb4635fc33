/*
 * Checks the toolbar's sound switch, the clips that moves and game endings play,
 * GameAudioManager's response to audio-focus changes, and the share chooser. Robolectric's shadow
 * media players are collected as they are created, so a test can read which clip played, in what
 * order and in what state. Focus requests and abandons are read back from the shadow AudioManager.
 */
package com.ixteria.tictactoetat;

import static com.ixteria.tictactoetat.AppRunner.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Filled by the create listener in creation order: index 0 is the first clip a test played,
     * and size counts the players made.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** In the device's place: every clip is known and lasts 250 ms. */
    @Before
    public void knowTheClips() {
        // Each clip lasts 250 ms and has no preparation delay, so idling 300 ms carries any clip
        // past its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private static MenuItem soundItem(MainActivity game) {
        return ((Toolbar) game.findViewById(R.id.toolbar)).getMenu().findItem(R.id.sound_toggle);
    }

    /**
     * Compares drawables by the resource they were created from rather than by object.
     */
    private static int iconOf(MenuItem item) {
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    @Test
    public void soundToggleFlipsItsIconIsStoredAndPlaysTheSwitch() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh install starts with sound off, so the muted icon shows.
        assertEquals(R.drawable.ic_volume_off_white_24dp, iconOf(soundItem(game)));
        ShadowAudioManager audio = shadowOf((AudioManager) game.getSystemService(Context.AUDIO_SERVICE));

        AppRunner.toolbarAction(game, R.id.sound_toggle);
        assertEquals(R.drawable.ic_volume_on_white_24dp, iconOf(soundItem(game)));
        assertTrue(game.getSharedPreferences("soundPref", 0).getBoolean("soundKey", false));
        assertEquals(1, players.size());
        assertEquals(R.raw.drill_switch, players.get(0).getSourceResId());
        // Playback requests audio focus before the clip starts.
        assertNotNull(audio.getLastAudioFocusRequest());
        idle(10);
        assertEquals(State.STARTED, players.get(0).getState());
        idle(300);
        // By 310 ms the 250 ms clip is over, its player has reached END, and focus has been given
        // back.
        assertEquals(State.END, players.get(0).getState());
        assertNotNull(audio.getLastAbandonedAudioFocusRequest());

        AppRunner.toolbarAction(game, R.id.sound_toggle);
        assertEquals(R.drawable.ic_volume_off_white_24dp, iconOf(soundItem(game)));
        // Switching sound off creates no player, so the count stays at 1.
        assertEquals(1, players.size());
        AppRunner.toolbarAction(game, R.id.sound_toggle);
        // A new activity reads the stored true and opens with the sound-on icon.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.ic_volume_on_white_24dp, iconOf(soundItem(next)));
    }

    @Test
    public void withSoundOnMovesAndTheGamesEndPlayTheirClips() {
        MainActivity game = AppRunner.startGame(R.string.pref_screen_two_players_mode_value,
                R.string.pref_screen_mid_diff_value, R.string.pref_screen_x_first_mover_value, 1).get();
        AppRunner.toolbarAction(game, R.id.sound_toggle);
        // Clearing after the toggle drops the switch clip, so the move clips start at index 0.
        players.clear();
        // X takes a1 to a5 while O answers along row b, so a5 completes row a for X on the ninth
        // tap.
        AppRunner.tap(game, "a1", "b1", "a2", "b2", "a3", "b3", "a4", "b4", "a5");
        idle(3000);
        assertEquals(List.of(R.raw.mario_jumping_mike_koenig, R.raw.strong_punch_mike_koenig),
                sources().subList(0, 2));
        assertTrue(sources().contains(R.raw.short_triumphal_fanfare_john_stracke));

        // Acts as a tap on the result dialog's positive button, after which the board takes the 25
        // draw moves.
        game.onDialogPositiveClick(null);
        players.clear();
        AppRunner.tap(game, AppRunner.DRAW_MOVES);
        idle(1000);
        // The last clip created after the board fills without a winner is the buzzer.
        assertEquals(R.raw.basketball_buzzer_sound_bible_dot_com, (int) sources().get(sources().size() - 1));
    }

    @Test
    public void focusChangesPauseOrReleaseThePlayer() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameAudioManager manager = new GameAudioManager();
        manager.managePlayback(game, R.raw.drill_switch);
        // Lets the player start before focus is changed under it.
        idle(10);
        ShadowAudioManager audio = shadowOf((AudioManager) game.getSystemService(Context.AUDIO_SERVICE));
        AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;
        ShadowMediaPlayer player = players.get(0);

        // A transient loss pauses the player, with its position at 0; a later gain starts it
        // again.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idle(0);
        assertEquals(State.PAUSED, player.getState());
        assertEquals(0, player.getCurrentPositionRaw());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(State.STARTED, player.getState());
        // A focus code the listener does not handle throws.
        assertThrows(IllegalArgumentException.class, () -> focus.onAudioFocusChange(12345));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(State.END, player.getState());
        // After a permanent loss the player has ended, and releaseMediaPlayer reports false.
        assertFalse(manager.releaseMediaPlayer());

        // a delayed request plays nothing, and its later gain or pause finds no player
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_DELAYED);
        manager.managePlayback(game, R.raw.drill_switch);
        AudioManager.OnAudioFocusChangeListener delayed = audio.getLastAudioFocusRequest().listener;
        delayed.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        delayed.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        // Still one player: the delayed request created none, and neither did the gain or the
        // pause that followed.
        assertEquals(1, players.size());
    }

    @Test
    public void shareOffersTheGameThroughAChooser() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRunner.toolbarAction(game, R.id.share);
        // The share action starts one chooser wrapping a plain-text SEND intent whose text
        // contains the package name.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(AppRunner.str(R.string.share_via), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertNotNull(send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.ixteria.tictactoetat"));
        // Nothing else was started after the chooser.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    /**
     * Source resource ids in player-creation order.
     */
    private List<Integer> sources() {
        List<Integer> ids = new ArrayList<>();
        for (ShadowMediaPlayer player : players) ids.add(player.getSourceResId());
        return ids;
    }
}
