/*
 * Robolectric tests drive MainActivity in two-player mode through the AppRunner helpers: they tap
 * grid squares by key, let the looper run with idle, then read view texts, text colours, the
 * latest toast and the latest dialog. twoPlayersGame fixes the mode, the middle difficulty and X
 * as first mover, and varies only the number of rounds. Lifecycle calls on the controller check
 * that the tally and the end-of-game dialog survive going to the background and being recreated.
 * The last tests call the win check, testWin, WinCase and Utils directly on hand-built boards of
 * row a.
 */
package com.ixteria.tictactoetat;

import static com.ixteria.tictactoetat.AppRunner.idle;
import static com.ixteria.tictactoetat.AppRunner.tap;
import static com.ixteria.tictactoetat.AppRunner.text;
import static com.ixteria.tictactoetat.AppRunner.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TwoPlayerGameTest {

    /**
     * Returns the activity alone, for tests that never need lifecycle calls on the controller.
     */
    private static MainActivity twoPlayers(int rounds) {
        return twoPlayersGame(rounds).get();
    }

    /**
     * The rounds argument is the total shown as "Round n of rounds" in the round display.
     */
    private static ActivityController<MainActivity> twoPlayersGame(int rounds) {
        return AppRunner.startGame(R.string.pref_screen_two_players_mode_value,
                R.string.pref_screen_mid_diff_value, R.string.pref_screen_x_first_mover_value, rounds);
    }

    /**
     * Lets a test tell the win colour, the aider colour and the plain grid colour apart on one
     * square.
     */
    private static int colour(MainActivity game, String key) {
        return view(game, key).getCurrentTextColor();
    }

    @Test
    public void wonRoundIsMarkedCountedAndTheOtherPlayerStartsTheNext() {
        ActivityController<MainActivity> controller = twoPlayersGame(3);
        MainActivity game = controller.get();
        assertEquals("TWO PLAYERS", text(game, R.id.mode_n_diff_display));
        assertEquals("Player X", text(game, R.id.current_player_name));
        tap(game, "c1");
        assertEquals("X", view(game, "c1").getText().toString());
        assertEquals("Player O", text(game, R.id.current_player_name));
        // Tapping the occupied c1 again changes nothing: the square keeps X and the turn stays
        // with O.
        tap(game, "c1");
        assertEquals("X", view(game, "c1").getText().toString());
        assertEquals("Player O", text(game, R.id.current_player_name));

        // X, X, X, O, O on row c, with X's last move in its run of three: a win for X.
        tap(game, "c4", "c2", "c5", "c3");
        // The squares of X's run get the win colour, while c5, an O square in the same row, gets
        // the aider colour.
        int win = ContextCompat.getColor(game, R.color.grid_win_text_colour);
        int aider = ContextCompat.getColor(game, R.color.aider_sym_colour);
        assertEquals(win, colour(game, "c3"));
        assertEquals(aider, colour(game, "c5"));
        assertEquals("1 - 0", text(game, R.id.players_tally_score));
        assertEquals("Player X wins round 1", ShadowToast.getTextOfLatestToast());
        // the game goes to the background and back: the tally stays
        controller.pause().stop().restart().resume();
        assertEquals("1 - 0", text(game, R.id.players_tally_score));
        // Once the round is won, taps are ignored until the next round starts.
        tap(game, "a1");
        assertEquals("", view(game, "a1").getText().toString());

        // The next round starts only after a delay, so the looper is run on by 4000 ms.
        idle(4000);
        assertEquals("Round 2 of 3", text(game, R.id.round_display));
        assertEquals("", view(game, "c3").getText().toString());
        assertEquals(ContextCompat.getColor(game, R.color.grid_text_colour), colour(game, "c3"));
        // X opened round 1, so O opens round 2.
        assertEquals("Player O", text(game, R.id.current_player_name));
        tap(game, "e5");
        assertEquals("O", view(game, "e5").getText().toString());
    }

    @Test
    public void lastRoundEndsInTheDialogThenPlayAgainAndQuit() {
        MainActivity game = twoPlayers(1);
        // X plays a1 to a5 while O plays b1 to b4, so X's fifth move completes row a and wins the
        // only round.
        tap(game, "a1", "b1", "a2", "b2", "a3", "b3", "a4", "b4", "a5");
        AlertDialog dialog = waitForDialog(3000);
        assertEquals("Player X wins the game 1-0!", message(dialog));
        // Play again restarts at round 1 of 1 with a zero tally and an empty grid.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("Round 1 of 1", text(game, R.id.round_display));
        assertEquals("0 - 0", text(game, R.id.players_tally_score));
        assertEquals("", view(game, "a1").getText().toString());

        // This move sequence fills the grid without a win, so the tally stays at 0 - 0.
        tap(game, AppRunner.DRAW_MOVES);
        assertEquals("0 - 0", text(game, R.id.players_tally_score));
        dialog = waitForDialog(1000);
        assertEquals("The game is drawn after 1 round.", message(dialog));
        // The negative button quits, leaving the activity finishing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(game.isFinishing());
    }

    @Test
    public void finalDialogWaitsOutTheBackgroundAndOutlivesARotation() {
        ActivityController<MainActivity> controller = twoPlayersGame(1);
        tap(controller.get(), "a1", "b1", "a2", "b2", "a3", "b3", "a4", "b4", "a5");
        // The game goes to the background before the dialog's delay has run out, and 3000 ms pass
        // while it is stopped.
        controller.pause().stop();
        idle(3000);
        controller.restart().resume();
        assertEquals("Player X wins the game 1-0!", message(waitForDialog(0)));
        // Recreation acts like a rotation, and the dialog must still be there afterwards with the
        // same message.
        controller.recreate();
        AlertDialog dialog = waitForDialog(0);
        assertEquals("Player X wins the game 1-0!", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void drawnRoundBeforeTheLastStartsAnother() {
        MainActivity game = twoPlayers(2);
        // With 2 rounds, a drawn first round ends in a toast and a new round, not in the dialog.
        tap(game, AppRunner.DRAW_MOVES);
        assertEquals("Round 1 is drawn", ShadowToast.getTextOfLatestToast());
        idle(4000);
        assertEquals("Round 2 of 2", text(game, R.id.round_display));
    }

    @Test
    public void dialogPutsTheHigherScoreFirstAndCountsRounds() {
        MainActivity game = twoPlayers(1);
        // "Ann" with 1 and 3 gives "3-1": the larger of the last two numbers comes first, whatever
        // order they are passed in.
        new GameWonDialogFragment("O", "Ann", 4, 1, 3).show(game.getSupportFragmentManager(), "won");
        assertEquals("Ann wins the game 3-1!", message(waitForDialog(0)));
        // For a draw, the message counts rounds from the third argument and uses "rounds" for 2,
        // against "1 round" for a single round earlier.
        new GameWonDialogFragment(MainActivity.GAME_DRAW, " ", 2, 1, 1).show(game.getSupportFragmentManager(), "drawn");
        assertEquals("The game is drawn after 2 rounds.", message(waitForDialog(0)));
    }

    @Test
    public void gridTextSizeKeepsTheFractionOfAnInch() {
        // 100 px on the 160 dpi screen: 0.35 of 0.625 inch
        assertEquals(0.21875f, Utils.computeTextSize(twoPlayers(1), 100), 1e-6f);
    }

    @Test
    public void winShapesAndNearMisses() {
        // The activity is built but never created, because the win checks need no lifecycle.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).get();
        // five alike win for anyone, whatever was played last
        assertTrue(wins(game, "XXXXX", "a1", "O"));
        // four from one end: the last move must be in the run and be the player's
        assertTrue(wins(game, "XXXXO", "a4", "X"));
        // OXXXX is four from the other end, and a2 lies inside the run.
        assertTrue(wins(game, "OXXXX", "a2", "X"));
        // a5 holds O, so it lies outside X's run of four.
        assertFalse(wins(game, "XXXXO", "a5", "X"));
        assertFalse(wins(game, "XXXXO", "a4", "O"));
        // three from one end with the other two alike
        assertTrue(wins(game, "XXXOO", "a2", "X"));
        assertTrue(wins(game, "OOXXX", "a3", "X"));
        assertTrue(wins(game, "OOOXX", "a1", "O"));
        // a4 holds O, so it is outside X's run of three.
        assertFalse(wins(game, "XXXOO", "a4", "X"));
        // The two squares after the three X's differ, and in XXOXX only two X's sit at the end.
        assertFalse(wins(game, "XXXOX", "a1", "X"));
        assertFalse(wins(game, "XXOXX", "a1", "X"));
        // an empty square never wins
        Map<String, String> four = board("XXXXX");
        four.remove("a5");
        // Arguments are the board, the last key, the player, then the five keys of the line being
        // checked.
        assertFalse(game.runWinSanityCheck(four, "a1", "X", "a1", "a2", "a3", "a4", "a5"));
    }

    @Test
    public void testWinCountsEveryWinOrStopsAtTheFirst() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).get();
        // Fills the win cases that testWin walks, so it must run before testWin is called.
        Utils.initialiseWinCases();
        Map<String, String> board = board("XXXXX");
        // X now fills row a, column 1 and the diagonal a1 to e5, which gives three lines through
        // a1.
        for (String key : new String[]{"b1", "c1", "d1", "e1", "b2", "c3", "d4", "e5"}) board.put(key, "X");
        assertEquals(3, game.testWin(board, true, "a1", "X"));
        // With false, testWin stops at the first win and returns the flag instead of a count.
        assertEquals(MainActivity.FLAG_WIN_FOUND, game.testWin(board, false, "a1", "X"));
        // Row a becomes XXOXX, which is not a win, leaving the column and the diagonal.
        board.put("a3", "O");
        assertEquals(2, game.testWin(board, true, "a1", "X"));
    }

    @Test
    public void winCaseRefusesMissingPlaces() {
        // getFourth and getFifth throw different exception types where the place is missing, and
        // the setters return false instead of throwing.
        WinCase three = new WinCase("a1", "a2", "a3"), four = new WinCase("a1", "a2", "a3", "a4");
        assertThrows(IndexOutOfBoundsException.class, three::getFourth);
        assertThrows(ArrayIndexOutOfBoundsException.class, three::getFifth);
        assertThrows(ArrayIndexOutOfBoundsException.class, four::getFifth);
        assertFalse(three.setFourth("b1"));
        assertFalse(four.setFifth("b1"));
        // toString joins the places with single spaces.
        assertEquals("a1 a2 a3 a4", four.toString());
        assertTrue(four.setFourth("b4"));
        assertEquals("b4", four.getFourth());
    }

    /**
     * Only row a is checked, with a1 to a5 as the line.
     */
    private static boolean wins(MainActivity game, String symbols, String key, String player) {
        return game.runWinSanityCheck(board(symbols), key, player, "a1", "a2", "a3", "a4", "a5");
    }

    /**
     * Maps a1 to a5 to the first five characters, so the string needs at least five characters or
     * charAt throws.
     */
    private static Map<String, String> board(String symbolsOnRowA) {
        Map<String, String> board = new HashMap<>();
        for (int i = 0; i < 5; i++) board.put("a" + (i + 1), String.valueOf(symbolsOnRowA.charAt(i)));
        return board;
    }

    /**
     * Runs the looper for millis first so that a delayed dialog can appear, then casts the latest
     * shown dialog.
     */
    private static AlertDialog waitForDialog(long millis) {
        idle(millis);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the standard message view of an AlertDialog.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
