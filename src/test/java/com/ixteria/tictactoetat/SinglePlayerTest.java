/*
 * Plays against the computer on a Robolectric game screen, advancing the main looper to time the
 * computer's replies. The computer answers X between 1400 and 1500 ms later, and a tap in that gap
 * is ignored. When O starts, the computer moves at about 3000 ms. Other tests write boards
 * straight into gameHashMap and playableGridsHMap and set mCurrentPlayer and clickRegistered. They
 * then call onComputerTurn, flagAbetWin or computeProb directly to check wins, forced moves and
 * scoring.
 */
package com.ixteria.tictactoetat;

import static com.ixteria.tictactoetat.AppRunner.idle;
import static com.ixteria.tictactoetat.AppRunner.tap;
import static com.ixteria.tictactoetat.AppRunner.text;
import static com.ixteria.tictactoetat.AppRunner.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayerTest {

    /**
     * Two rounds, so the loop below can detect the switch to round 2.
     */
    private static MainActivity vsPhone(int difficulty, int firstMover) {
        return AppRunner.startGame(R.string.pref_screen_single_player_mode_value, difficulty, firstMover, 2).get();
    }

    @Test
    public void computerAnswersAndPlaysRoundsToTheEndAtEveryDifficulty() {
        int[] difficulties = {R.string.pref_screen_low_diff_value, R.string.pref_screen_mid_diff_value,
                R.string.pref_screen_high_diff_value};
        for (int difficulty : difficulties) {
            MainActivity game = vsPhone(difficulty, R.string.pref_screen_x_first_mover_value);
            String name = AppRunner.str(difficulty);
            assertEquals("SINGLE PLAYER  |  " + name.toUpperCase(), text(game, R.id.mode_n_diff_display));

            tap(game, "c3");
            idle(1400);
            // Tapped within the computer's thinking time, so the board still holds only c3.
            tap(game, "a1");
            assertEquals(1, game.gameHashMap.size());
            idle(100);
            assertEquals(2, game.gameHashMap.size());
            assertTrue(game.gameHashMap.containsValue("O"));
            assertEquals("Player X", text(game, R.id.current_player_name));

            // Taps the first free square whenever clickRegistered is clear and idles 100 ms per
            // step. It stops when round 2 begins or after 600 steps, which is 60 s of looper time.
            for (int step = 0; step < 600 && text(game, R.id.round_display).startsWith("Round 1"); step++) {
                if (!game.clickRegistered) tap(game, firstEmpty(game));
                idle(100);
            }
            assertEquals(name, "Round 2 of 2", text(game, R.id.round_display));
            // The new round makes all 25 squares playable again, and with O starting, O switches
            // to MAX.
            assertEquals(25, game.playableGridsHMap.size());
            assertEquals(Player.Algorithm.MAX, game.playerO.getAlgorithm());
            // O starts the second round.
            idle(1500);
            assertEquals(1, game.gameHashMap.size());
            assertTrue(game.gameHashMap.containsValue("O"));
        }
    }

    @Test
    public void computerStartsThreeSecondsInWhenOMovesFirst() {
        MainActivity game = vsPhone(R.string.pref_screen_high_diff_value, R.string.pref_screen_o_first_mover_value);
        assertEquals("Player O", text(game, R.id.current_player_name));
        // At 2900 ms the computer has not moved and the tap is ignored; by 3000 ms its O is down
        // and X is current.
        idle(2900);
        tap(game, "a1");
        assertTrue(game.gameHashMap.isEmpty());
        idle(100);
        assertEquals(1, game.gameHashMap.size());
        assertEquals("Player X", text(game, R.id.current_player_name));
    }

    @Test
    public void computerTakesItsWinAtHighDifficulty() {
        MainActivity game = vsPhone(R.string.pref_screen_high_diff_value, R.string.pref_screen_x_first_mover_value);
        // O holds a1 to a4, so a5 completes row a; X's b-row squares and d5 leave it open.
        String[] o = {"a1", "a2", "a3", "a4"}, x = {"b1", "b2", "b3", "d5"};
        for (int i = 0; i < 4; i++) {
            game.gameHashMap.put(o[i], "O");
            game.gameHashMap.put(x[i], "X");
            game.playableGridsHMap.remove(o[i]);
            game.playableGridsHMap.remove(x[i]);
        }
        game.mCurrentPlayer = "O";
        // Puts the game in the state it has after X's move, so onComputerTurn can be called
        // directly.
        game.clickRegistered = true;
        assertEquals("a5", game.onComputerTurn());
        assertEquals("O", view(game, "a5").getText().toString());
        // The tally lists X's score first, so O's win shows 0 - 1.
        assertEquals("0 - 1", text(game, R.id.players_tally_score));
    }

    @Test
    public void computerStillMovesWhenItsLastSquareIsAWinItSkips() {
        // O first: 24 moves with no win, then c3 is left and wins for O. At low the computer
        // skips a win one time in four, so it is asked again and again.
        String[] moves = {"a5", "a2", "a3", "a1", "b5", "b2", "b4", "d5", "c4", "e3", "c5", "c2",
                "d1", "d2", "e2", "d4", "d3", "c1", "e4", "a4", "b3", "e5", "b1", "e1"};
        MainActivity game = vsPhone(R.string.pref_screen_low_diff_value, R.string.pref_screen_x_first_mover_value);
        // 60 tries make a skip very likely: the chance of never skipping is 0.75^60, about 3 in
        // 100 million.
        for (int time = 0; time < 60; time++) {
            game.gameHashMap.clear();
            // Even indices are O's because O moved first in this scripted board.
            for (int i = 0; i < moves.length; i++) game.gameHashMap.put(moves[i], i % 2 == 0 ? "O" : "X");
            game.playableGridsHMap.clear();
            game.playableGridsHMap.put("c3", 0);
            game.mCurrentPlayer = "O";
            game.clickRegistered = true;
            // With only c3 left, a skipped win must still end on c3.
            assertEquals("c3", game.onComputerTurn());
        }
    }

    @Test
    public void aMoveThatLetsXWinIsFlaggedWorstForO() {
        MainActivity game = vsPhone(R.string.pref_screen_high_diff_value, R.string.pref_screen_x_first_mover_value);
        Map<String, String> board = new HashMap<>();
        for (String key : new String[]{"e1", "e2", "e3", "e4"}) board.put(key, "X");
        // Keeps the playable map consistent with the X squares on the board.
        game.playableGridsHMap.keySet().removeAll(board.keySet());
        // O plays MIN when X starts: a square that hands X the e-row scores +1000.
        assertEquals(Player.Algorithm.MIN, game.playerO.getAlgorithm());
        board.put("a1", "O");
        // a1 does not block row e, so e5 would give X five in a row: the move is scored +1000 and
        // e5 recorded as the square that allows it.
        assertEquals(MainActivity.plus1000, game.flagAbetWin(board, "a1", 3));
        assertEquals("e5", MainActivity.abetGridKey);
        board.put("e5", "O");
        game.playableGridsHMap.remove("e5");
        // With e5 taken by O, no such square remains, and the score 3 passed in comes back
        // unchanged.
        assertEquals(3, game.flagAbetWin(board, "a1", 3));
    }

    @Test
    public void computeProbCountsTheLinesThatOneSymbolWouldFill() {
        MainActivity game = vsPhone(R.string.pref_screen_high_diff_value, R.string.pref_screen_x_first_mover_value);
        Map<String, String> board = new HashMap<>();
        board.put("c3", "X");
        game.playableGridsHMap.remove("c3");
        // Every other square filled with O: only lines through c3 are spoilt.
        assertEquals(12 - 4, game.computeProb("c3", "O", game.playableGridsHMap, board,
                GameCurtilages.getCurt()));
        // computeProb writes its trial symbol into the board it is given, so a1 holds O
        // afterwards.
        assertEquals("O", board.get("a1"));
    }

    /**
     * Returns any playable square that is not yet taken, in the playable map's iteration order.
     */
    private static String firstEmpty(MainActivity game) {
        for (String key : game.playableGridsHMap.keySet())
            if (!game.gameHashMap.containsKey(key)) return key;
        throw new AssertionError("board full");
    }
}
