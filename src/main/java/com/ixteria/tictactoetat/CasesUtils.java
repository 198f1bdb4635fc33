/*
 * Fills maps that callers own with fixed board layouts for game simulation and with the set of
 * grids still open to play. initSimulatedMatchCase clears its map and writes "O" and "X" marks for
 * one named case on a 5 by 5 board, adding one optional "O" when probableDoubleWin is true. The
 * playable-grid initializers clear their map and put each open grid with the value 0. Each of the
 * three 5 by 5 variants adds one grid of its own plus the sixteen shared grids from
 * initPlayableGrids_COMMON, while the 3 by 3 variant puts all nine grids of that board.
 */
package com.ixteria.tictactoetat;

import java.util.HashMap;

/** Static methods related to initializing specific cases in this application */
public class CasesUtils {

  private static final String TAG = "CasesUtils";

  // TAGS for initializing simulated case.
  @SuppressWarnings("WeakerAccess")
  public static final String SIM_5MATCHES_WIN = "5MatchesWin";

  @SuppressWarnings("WeakerAccess")
  public static final String SIM_4MATCHES_AIDER_START = "4Matches_AiderStart";

  public static final String SIM_3MATCHES_AIDER_START = "3Matches_AiderStart";
  public static final String SIM_4MATCHES_AIDER_END = "4Matches_AiderEnd";
  public static final String SIM_3MATCHES_AIDER_END = "3Matches_AiderEnd";
  public static final String SIM_UNIVERSAL_WIN_NOT_FOUND = "UniversalWinNotFound";
  public static final String ABET_WIN_FLAGGED = "abet_win_flagged";

  /**
   * Throwing here stops any instance being made, even through reflection, so only the static
   * members are usable.
   */
  private CasesUtils() {
    throw new AssertionError();
  }

  /**
   * Initializes a simulated case to be working upon in time of game simulation
   *
   * @param caseTag the case to be initialized
   * @param gridsMap the mappings of the grid current states
   * @param probableDoubleWin Whether to include the extra "O" grid for a probable double win
   */
  public static void initSimulatedMatchCase(String caseTag, HashMap<String, String> gridsMap, boolean probableDoubleWin) {
    // The check runs before the map is cleared, so an unknown tag throws and leaves the caller's
    // map as it was. A null tag throws NullPointerException from the first equals call. The switch
    // below has no default, so this is the only place a bad tag is rejected.
    if (!(caseTag.equals(SIM_5MATCHES_WIN)) && !(caseTag.equals(SIM_UNIVERSAL_WIN_NOT_FOUND)) && !(caseTag.equals(SIM_4MATCHES_AIDER_START)) && !(caseTag.equals(SIM_4MATCHES_AIDER_END)) && !(caseTag.equals(SIM_3MATCHES_AIDER_START)) && !(caseTag.equals(SIM_3MATCHES_AIDER_END)) && !(caseTag.equals(ABET_WIN_FLAGGED)))
      throw new IllegalArgumentException("Illegal Game Simulation Case: " + caseTag);

    // Clearing drops every mark of an earlier layout, so each case writes a whole board instead of
    // adding to the old one.
    gridsMap.clear();

    switch (caseTag) {
      case SIM_5MATCHES_WIN:
        // With the optional a1, the diagonal a1, b2, c3, d4, e5 holds five O's; without it, a1
        // stays empty and the diagonal has four.
        if (probableDoubleWin) gridsMap.put("a1", "O");
        gridsMap.put("b2", "O");
        gridsMap.put("c3", "O");
        gridsMap.put("d4", "O");
        gridsMap.put("e5", "O");
        gridsMap.put("a2", "X");
        gridsMap.put("a5", "X");
        gridsMap.put("b4", "X");
        gridsMap.put("d2", "X");
        break;

      case SIM_UNIVERSAL_WIN_NOT_FOUND:
        if (probableDoubleWin) {
          // Here the optional O goes to b1, which is off the diagonal, so a1 stays empty either
          // way.
          gridsMap.put("b1", "O");
        }
        gridsMap.put("b2", "O");
        gridsMap.put("c3", "O");
        gridsMap.put("d4", "O");
        gridsMap.put("e5", "O");
        gridsMap.put("a2", "X");
        gridsMap.put("a5", "X");
        gridsMap.put("b4", "X");
        gridsMap.put("d2", "X");
        break;

      case SIM_4MATCHES_AIDER_START:
        // With b2 added, O holds b2, c3, d4, e5, four in a row on a diagonal whose start a1 is X.
        if (probableDoubleWin) gridsMap.put("b2", "O");
        gridsMap.put("c3", "O");
        gridsMap.put("d2", "O");
        gridsMap.put("d4", "O");
        gridsMap.put("e5", "O");
        gridsMap.put("a1", "X");
        gridsMap.put("a2", "X");
        gridsMap.put("a5", "X");
        gridsMap.put("b4", "X");
        break;

      case SIM_4MATCHES_AIDER_END:
        // With b2 added, O holds a1, b2, c3, d4, and the diagonal's end e5 is X.
        if (probableDoubleWin) gridsMap.put("b2", "O");
        gridsMap.put("a1", "O");
        gridsMap.put("c3", "O");
        gridsMap.put("d2", "O");
        gridsMap.put("d4", "O");
        gridsMap.put("a2", "X");
        gridsMap.put("a5", "X");
        gridsMap.put("b4", "X");
        gridsMap.put("e5", "X");
        break;


      case SIM_3MATCHES_AIDER_START:
        // With c3 added, O holds c3, d4, e5, and b2 is X.
        if (probableDoubleWin) gridsMap.put("c3", "O");

        gridsMap.put("a2", "O");

        gridsMap.put("b4", "O");

        gridsMap.put("d4", "O");
        gridsMap.put("e5", "O");
        gridsMap.put("a1", "X");
        gridsMap.put("a5", "X");
        gridsMap.put("b2", "X");
        gridsMap.put("d2", "X");
        break;
      case SIM_3MATCHES_AIDER_END:
        if (probableDoubleWin) gridsMap.put("c3", "O");
        gridsMap.put("a1", "O");
        gridsMap.put("a2", "O");
        gridsMap.put("b2", "O");
        gridsMap.put("b4", "O");
        gridsMap.put("a5", "X");
        gridsMap.put("d2", "X");
        gridsMap.put("d4", "X");
        gridsMap.put("e5", "X");
        break;
      case ABET_WIN_FLAGGED:

        // This case ignores probableDoubleWin and places five O's and five X's.
        gridsMap.put("a1", "O");
        gridsMap.put("a3", "O");
        gridsMap.put("a5", "O");
        gridsMap.put("b4", "O");
        gridsMap.put("c2", "O");

        gridsMap.put("c3", "X");
        gridsMap.put("c5", "X");
        gridsMap.put("d4", "X");
        gridsMap.put("e3", "X");
        gridsMap.put("e5", "X");
        break;
    }
  }

  /** This method is specifically to be used for 5 by 5 curtilages */
  public static void initPlayableGridCoordinates_5Matches(HashMap<String, Integer> playableGridsCoordinateMap) {
    // a1 is the optional grid of the 5 matches case. These 17 keys, together with that case's
    // eight fixed marks, cover all 25 grids.
    playableGridsCoordinateMap.clear();
    playableGridsCoordinateMap.put("a1", 0);
    initPlayableGrids_COMMON(playableGridsCoordinateMap);
  }

  public static void initPlayableGridCoordinates_4MatchesWin(HashMap<String, Integer> playableGridsCoordinateMap) {
    playableGridsCoordinateMap.clear();
    // b2 is the optional grid of both 4 matches cases, which share the same eight fixed grids, so
    // this map again covers the remaining grids.
    playableGridsCoordinateMap.put("b2", 0);
    initPlayableGrids_COMMON(playableGridsCoordinateMap);
  }

  public static void initPlayableGridCoordinates_3MatchesWin(HashMap<String, Integer> playableGridsCoordinateMap) {
    playableGridsCoordinateMap.clear();
    // Same pairing as above: c3 is the optional grid of both 3 matches cases.
    playableGridsCoordinateMap.put("c3", 0);
    initPlayableGrids_COMMON(playableGridsCoordinateMap);
  }

  /**
   * Each public caller clears the map and puts its one variant grid before calling this, so the
   * map ends with 17 keys.
   */
  private static void initPlayableGrids_COMMON(HashMap<String, Integer> playableGridsCoordinateMap) {
    playableGridsCoordinateMap.put("a3", 0);
    playableGridsCoordinateMap.put("a4", 0);
    playableGridsCoordinateMap.put("b1", 0);
    playableGridsCoordinateMap.put("b3", 0);
    playableGridsCoordinateMap.put("b5", 0);
    playableGridsCoordinateMap.put("c1", 0);
    playableGridsCoordinateMap.put("c2", 0);
    playableGridsCoordinateMap.put("c4", 0);
    playableGridsCoordinateMap.put("c5", 0);
    playableGridsCoordinateMap.put("d1", 0);
    playableGridsCoordinateMap.put("d3", 0);
    playableGridsCoordinateMap.put("d5", 0);
    playableGridsCoordinateMap.put("e1", 0);
    playableGridsCoordinateMap.put("e2", 0);
    playableGridsCoordinateMap.put("e3", 0);
    playableGridsCoordinateMap.put("e4", 0);
  }

  /**
   * All nine grids of the 3x3 board (a-c by 1-3).
   */
  public static void initPlayableGridCoordinates_3x3Curt(HashMap<String, Integer> playableGridsCoordinateMap) {
    String[] playableGrids = new String[]{"a1", "a2", "a3", "b1", "b2", "b3", "c1", "c2", "c3"};
    playableGridsCoordinateMap.clear();
    for (int i = 0; i < playableGrids.length; i++) playableGridsCoordinateMap.put(playableGrids[i], 0);

  }


}
