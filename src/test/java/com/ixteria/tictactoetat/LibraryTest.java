/*
 * Exercises the AI's plain-Java pieces without Android. ProbRange turns a map of square scores
 * into an ordered range that depends on algorithm and difficulty, rewriting the map in place.
 * transformWinCase reorders a five-cell line. CasesUtils builds simulated boards and the matching
 * playable squares. Curtilage and GameCurtilages hold the win lines of a square region of the
 * board. Each check works on fresh maps, except where one map is reused on purpose to show what a
 * call adds.
 */
package com.ixteria.tictactoetat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ixteria.tictactoetat.GameCurtilages.CurtCoordinates;
import com.ixteria.tictactoetat.Player.Algorithm;
import com.ixteria.tictactoetat.Player.GameDifficulty;
import com.ixteria.tictactoetat.ProbRange.Mirror;
import com.ixteria.tictactoetat.ProbRange.Shifter;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The AI's plain-Java parts: no Android needed. */
public class LibraryTest {

    /**
     * Uses an empty board, so only difficulty, algorithm and scores decide the order; probMap is
     * handed through and may be rewritten in place.
     */
    private static List<Integer> range(Algorithm algorithm, GameDifficulty difficulty, HashMap<String, Integer> probMap) {
        return ProbRange.initProbRange(new HashMap<>(), difficulty, algorithm, probMap).getProbArrayList();
    }

    /**
     * Two real scores, 3 and 5, plus the -1000 and +1000 markers; each call gives a new mutable
     * copy, because initProbRange changes the map it is given.
     */
    private static HashMap<String, Integer> markedOptions() {
        return new HashMap<>(Map.of("b2", 3, "c3", 5, "a1", -1000, "e5", 1000));
    }

    @Test
    public void probRangeOrdersByAlgorithmAndDifficulty() {
        HashMap<String, Integer> options = markedOptions();
        // The markers become 2 and 6, one step outside each real score. MAX at HIGH lists every
        // integer from 6 down to 2, including 4, which no square scores.
        assertEquals(List.of(6, 5, 4, 3, 2), range(Algorithm.MAX, GameDifficulty.HIGH, options));
        // the markers moved just outside the range of the real scores
        assertEquals(Map.of("b2", 3, "c3", 5, "a1", 2, "e5", 6), options);
        // LOW reverses the HIGH order for MAX. MIN at any difficulty gives what MAX gives at the
        // opposite end: MIN HIGH equals MAX LOW.
        assertEquals(List.of(2, 3, 4, 5, 6), range(Algorithm.MAX, GameDifficulty.LOW, markedOptions()));
        // MID swaps neighbouring pairs of the HIGH order and leaves an odd last value. For MAX,
        // 6,5 and 4,3 become 5,6 and 3,4, with 2 last. For MIN, 2,3 and 4,5 become 3,2 and 5,4,
        // with 6 last.
        assertEquals(List.of(5, 6, 3, 4, 2), range(Algorithm.MAX, GameDifficulty.MID, markedOptions()));
        assertEquals(List.of(2, 3, 4, 5, 6), range(Algorithm.MIN, GameDifficulty.HIGH, markedOptions()));
        assertEquals(List.of(6, 5, 4, 3, 2), range(Algorithm.MIN, GameDifficulty.LOW, markedOptions()));
        assertEquals(List.of(3, 2, 5, 4, 6), range(Algorithm.MIN, GameDifficulty.MID, markedOptions()));
        // MID leaves three or fewer as they are; a lone marker stays itself
        assertEquals(List.of(4, 3, 2), range(Algorithm.MAX, GameDifficulty.MID, new HashMap<>(Map.of("a1", 2, "a2", 4))));
        // A lone -1000 has no real score to sit beside, so it is left as it is and forms the whole
        // range.
        assertEquals(List.of(-1000), range(Algorithm.MAX, GameDifficulty.HIGH, new HashMap<>(Map.of("c3", -1000))));
        // markers alone keep their order either side of 0
        HashMap<String, Integer> onlyMarkers = new HashMap<>(Map.of("a1", -1000, "e5", 1000));
        // Markers alone become -1 and +1, and the range still includes 0 between them.
        assertEquals(List.of(1, 0, -1), range(Algorithm.MAX, GameDifficulty.HIGH, onlyMarkers));
        assertEquals(Map.of("a1", -1, "e5", 1), onlyMarkers);
    }

    /**
     * Row a holds O at a1 and X at a5. The check shows a2 and a3 rise from 0 to 1, while e3, off
     * that row, stays 0.
     */
    @Test
    public void probRangeRaisesSquaresThatBuildOnTheBoard() {
        // row a: O, _, _, _, X; squares a2..a4 are projected wins, so MAX raises them
        Map<String, String> board = new HashMap<>(Map.of("a1", "O", "a5", "X"));
        HashMap<String, Integer> options = new HashMap<>(Map.of("a2", 0, "a3", 0, "e3", 0));
        // options is changed in place, so the raised scores are read back from the map.
        ProbRange range = ProbRange.initProbRange(board, GameDifficulty.HIGH, Algorithm.MAX, options);
        // raised once: only the line's unshifted order matches
        int raised = options.get("a3");
        assertEquals(1, raised);
        assertEquals(raised, (int) options.get("a2"));
        assertEquals(0, (int) options.get("e3"));
        // Scores 1 and 0 give a HIGH MAX range of 1 then 0, so the range at index raised (1) holds
        // 0.
        assertEquals(raised, (int) range.getProbArrayList().get(0));
        assertEquals(0, (int) range.getProbArrayList().get(raised));
    }

    @Test
    public void transformWinCaseMirrorsThenShifts() {
        WinCase line = new WinCase("A", "B", "C", "D", "E");
        // Mirror alone reverses all five cells.
        assertArrayEquals(new String[]{"E", "D", "C", "B", "A"}, ProbRange.transformWinCase(line, Mirror.YES, null));
        // The 4x4 shifts rotate only the first four cells and the 3x3 shifts only the first three.
        // The fifth cell stays put in every case here.
        assertArrayEquals(new String[]{"B", "C", "D", "A", "E"}, ProbRange.transformWinCase(line, Mirror.NO, Shifter.leftShift4x4));
        assertArrayEquals(new String[]{"D", "A", "B", "C", "E"}, ProbRange.transformWinCase(line, Mirror.NO, Shifter.rightShift4x4));
        assertArrayEquals(new String[]{"B", "C", "A", "D", "E"}, ProbRange.transformWinCase(line, Mirror.NO, Shifter.leftShift3x3));
        assertArrayEquals(new String[]{"C", "A", "B", "D", "E"}, ProbRange.transformWinCase(line, Mirror.NO, Shifter.rightShift3x3));
        assertArrayEquals(new String[]{"B", "A", "D", "C", "E"}, ProbRange.transformWinCase(line, Mirror.NO, Shifter.swap_0n1_2n3));
        // The mirror comes before the shifter: reversing gives E,D,C,B,A, and then swapping cells
        // 0 and 1 gives D,E,C,B,A.
        assertArrayEquals(new String[]{"D", "E", "C", "B", "A"}, ProbRange.transformWinCase(line, Mirror.YES, Shifter.swap0n1));
        assertArrayEquals(new String[]{"C", "B", "A", "D", "E"}, ProbRange.transformWinCase(line, Mirror.NO, Shifter.swap_0n2));
        assertArrayEquals(new String[]{"D", "B", "C", "A", "E"}, ProbRange.transformWinCase(line, Mirror.NO, Shifter.swap_0n3));
        // None of the calls above changes the WinCase's own order.
        assertArrayEquals(new String[]{"A", "B", "C", "D", "E"}, line.toStringArray());
        // A four-cell line throws even with no mirror and no shift, so the method expects five
        // cells.
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> ProbRange.transformWinCase(new WinCase("A", "B", "C", "D"), Mirror.NO, null));
    }

    @Test
    public void simulatedCasesAndPlayableGridsFillTheBoard() {
        HashMap<String, String> grids = new HashMap<>();
        HashMap<String, Integer> playable = new HashMap<>();
        // Each simulated case puts 8 squares on the board, and its playable map holds the other
        // 17. Together they cover all 25 squares.
        CasesUtils.initSimulatedMatchCase(CasesUtils.SIM_5MATCHES_WIN, grids, false);
        CasesUtils.initPlayableGridCoordinates_5Matches(playable);
        assertFillsBoard(grids, playable);
        // Reusing the same map with the flag set leaves 9 entries, with O now at a1.
        CasesUtils.initSimulatedMatchCase(CasesUtils.SIM_5MATCHES_WIN, grids, true);
        assertEquals("O", grids.get("a1"));
        assertEquals(9, grids.size());

        CasesUtils.initSimulatedMatchCase(CasesUtils.SIM_4MATCHES_AIDER_END, grids, false);
        CasesUtils.initPlayableGridCoordinates_4MatchesWin(playable);
        assertFillsBoard(grids, playable);
        CasesUtils.initSimulatedMatchCase(CasesUtils.SIM_3MATCHES_AIDER_START, grids, false);
        CasesUtils.initPlayableGridCoordinates_3MatchesWin(playable);
        assertFillsBoard(grids, playable);

        // ABET_WIN_FLAGGED with the flag gives 10 entries. An unknown case name throws and leaves
        // the map at 10.
        CasesUtils.initSimulatedMatchCase(CasesUtils.ABET_WIN_FLAGGED, grids, true);
        assertEquals(10, grids.size());
        assertThrows(IllegalArgumentException.class, () -> CasesUtils.initSimulatedMatchCase("nope", grids, false));
        assertEquals(10, grids.size());

        // The 3x3 playable set is exactly the top-left 3x3 curtilage's squares.
        CasesUtils.initPlayableGridCoordinates_3x3Curt(playable);
        assertEquals(new HashSet<>(Arrays.asList(CurtCoordinates.threeByThree_topLeft.getGrids())), playable.keySet());
    }

    private static void assertFillsBoard(Map<String, String> grids, Map<String, Integer> playable) {
        assertEquals(8, grids.size());
        assertEquals(17, playable.size());
        Set<String> all = new HashSet<>(grids.keySet());
        all.addAll(playable.keySet());
        assertEquals(new HashSet<>(Arrays.asList(CurtCoordinates.fiveByFive.getGrids())), all);
    }

    @Test
    public void curtilagesHoldEveryLineOfTheirSquare() {
        // An n-by-n square has n rows, n columns and 2 diagonals: 3x3 gives 8, 4x4 gives 10, and
        // 5x5 gives 12.
        assertLines(new Curtilage(CurtCoordinates.threeByThree_topRight), 8, "a3 a4 a5", "a5 b4 c3", "a4 b4 c4");
        assertLines(new Curtilage(CurtCoordinates.fourByFour_btmLeft), 10, "e1 e2 e3 e4", "b1 c2 d3 e4", "b4 c3 d2 e1");
        Curtilage fiveByFive = new Curtilage(CurtCoordinates.fiveByFive);
        assertLines(fiveByFive, 12, "a1 b2 c3 d4 e5", "a5 b4 c3 d2 e1", "a3 b3 c3 d3 e3");
        assertTrue(fiveByFive.isAValidGridCoordinate("e5"));

        // the game's 5x5 curtilage and the game's own win cases are the same twelve lines
        GameCurtilages.Curtilage game = GameCurtilages.getCurt();
        assertEquals(lines(fiveByFive.getWinCases()), lines(game.getWinCases()));
        // Fills the static Utils.winCases, so it must run before that field is read below.
        Utils.initialiseWinCases();
        assertEquals(lines(game.getWinCases()), lines(Utils.winCases));
        assertTrue(game.isAValidCurtGrid("c3") && !GameCurtilages.isAValidGridCoordinate("f1"));
    }

    private static void assertLines(Curtilage curtilage, int count, String... someLines) {
        Set<String> lines = lines(curtilage.getWinCases());
        assertEquals(count, lines.size());
        assertTrue(lines.containsAll(Arrays.asList(someLines)));
    }

    /**
     * Each line becomes its sorted cells joined by spaces, so two lines match whatever their cell
     * order. The set also merges duplicate lines. The clone keeps the array returned by
     * toStringArray from being reordered.
     */
    private static Set<String> lines(WinCase[] winCases) {
        Set<String> lines = new HashSet<>();
        for (WinCase winCase : winCases) {
            String[] cells = winCase.toStringArray().clone();
            Arrays.sort(cells);
            lines.add(String.join(" ", cells));
        }
        return lines;
    }
}
