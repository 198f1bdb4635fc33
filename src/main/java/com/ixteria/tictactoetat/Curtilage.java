/*
 * Holds one board's grid names and its winning lines, built once from a CurtCoordinates value. The
 * constructor copies the names into an array of dimension times dimension entries, then calls
 * generateWinCases, which groups them into a WinCase for each row, each column and both diagonals.
 */
package com.ixteria.tictactoetat;

import com.ixteria.tictactoetat.GameCurtilages.CurtCoordinates;

/** Object acting as the Model of a curtilage's data. <P></P> */
@Deprecated
public class Curtilage {

  private final int dimension;
  private String[] curtGrids;
  private WinCase[] winCasesArray;

  public Curtilage(CurtCoordinates cc) {
    dimension = cc.getDimension();
    // The copy runs over the source's own length, so a source longer than n*n throws
    // ArrayIndexOutOfBoundsException and a shorter one leaves trailing nulls.
    curtGrids = new String[dimension * dimension];
    copyStringArr(cc.getGrids(), curtGrids);

    // Must follow the copy, since each WinCase reads curtGrids entries.
    generateWinCases();
  }

  private void copyStringArr(String[] src, String[] dest) {
    for (int i = 0; i < src.length; i++) dest[i] = src[i];

  }

  private void generateWinCases() {
    // rows, columns and the two diagonals
    int winCasesLength = (dimension == 3 ? 8 : dimension == 4 ? 10 : 12);
    // The count is 2n+2, giving 8, 10 or 12. A dimension outside 3 to 5 gets 12 slots that the
    // switch leaves null.
    winCasesArray = new WinCase[winCasesLength];

    switch (dimension) {
      case 3:
        // The grid at row r, column c sits at index r*n + c. For n = 3, column 0 is 0, 3, 6, and
        // the diagonals are 0, 4, 8 (step n+1) and 2, 4, 6 (step n-1).
        winCasesArray[0] = new WinCase(curtGrids[0], curtGrids[1], curtGrids[2]);
        winCasesArray[1] = new WinCase(curtGrids[3], curtGrids[4], curtGrids[5]);
        winCasesArray[2] = new WinCase(curtGrids[6], curtGrids[7], curtGrids[8]);
        winCasesArray[3] = new WinCase(curtGrids[0], curtGrids[3], curtGrids[6]);
        winCasesArray[4] = new WinCase(curtGrids[1], curtGrids[4], curtGrids[7]);
        winCasesArray[5] = new WinCase(curtGrids[2], curtGrids[5], curtGrids[8]);
        winCasesArray[6] = new WinCase(curtGrids[0], curtGrids[4], curtGrids[8]);
        winCasesArray[7] = new WinCase(curtGrids[2], curtGrids[4], curtGrids[6]);
        break;
      case 4:
        winCasesArray[0] = new WinCase(curtGrids[0], curtGrids[1], curtGrids[2], curtGrids[3]);
        winCasesArray[1] = new WinCase(curtGrids[4], curtGrids[5], curtGrids[6], curtGrids[7]);
        winCasesArray[2] = new WinCase(curtGrids[8], curtGrids[9], curtGrids[10], curtGrids[11]);
        winCasesArray[3] = new WinCase(curtGrids[12], curtGrids[13], curtGrids[14], curtGrids[15]);
        winCasesArray[4] = new WinCase(curtGrids[0], curtGrids[4], curtGrids[8], curtGrids[12]);
        winCasesArray[5] = new WinCase(curtGrids[1], curtGrids[5], curtGrids[9], curtGrids[13]);
        winCasesArray[6] = new WinCase(curtGrids[2], curtGrids[6], curtGrids[10], curtGrids[14]);
        winCasesArray[7] = new WinCase(curtGrids[3], curtGrids[7], curtGrids[11], curtGrids[15]);
        // For n = 4 the diagonals are 0, 5, 10, 15 and 3, 6, 9, 12.
        winCasesArray[8] = new WinCase(curtGrids[0], curtGrids[5], curtGrids[10], curtGrids[15]);
        winCasesArray[9] = new WinCase(curtGrids[3], curtGrids[6], curtGrids[9], curtGrids[12]);
        break;
      case 5:
        winCasesArray[0] =
            new WinCase(curtGrids[0], curtGrids[1], curtGrids[2], curtGrids[3], curtGrids[4]);
        winCasesArray[1] =
            new WinCase(curtGrids[5], curtGrids[6], curtGrids[7], curtGrids[8], curtGrids[9]);
        winCasesArray[2] =
            new WinCase(curtGrids[10], curtGrids[11], curtGrids[12], curtGrids[13], curtGrids[14]);
        winCasesArray[3] =
            new WinCase(curtGrids[15], curtGrids[16], curtGrids[17], curtGrids[18], curtGrids[19]);
        winCasesArray[4] =
            new WinCase(curtGrids[20], curtGrids[21], curtGrids[22], curtGrids[23], curtGrids[24]);
        winCasesArray[5] =
            new WinCase(curtGrids[0], curtGrids[5], curtGrids[10], curtGrids[15], curtGrids[20]);
        winCasesArray[6] =
            new WinCase(curtGrids[1], curtGrids[6], curtGrids[11], curtGrids[16], curtGrids[21]);
        winCasesArray[7] =
            new WinCase(curtGrids[2], curtGrids[7], curtGrids[12], curtGrids[17], curtGrids[22]);
        winCasesArray[8] =
            new WinCase(curtGrids[3], curtGrids[8], curtGrids[13], curtGrids[18], curtGrids[23]);
        winCasesArray[9] =
            new WinCase(curtGrids[4], curtGrids[9], curtGrids[14], curtGrids[19], curtGrids[24]);
        winCasesArray[10] =
            new WinCase(curtGrids[0], curtGrids[6], curtGrids[12], curtGrids[18], curtGrids[24]);
        winCasesArray[11] =
            new WinCase(curtGrids[4], curtGrids[8], curtGrids[12], curtGrids[16], curtGrids[20]);
        break;
    }
  }

  public boolean isAValidGridCoordinate(String coordinate) {
    boolean found = false;

    for (String s : curtGrids) {
      // equals is called on each stored name, so a null coordinate returns false, while a null
      // entry in curtGrids throws NullPointerException.
      if (s.equals(coordinate)) {
        found = true;
        break;
      }
    }

    return found;
  }

  /**
   * Returns the held array itself, not a copy.
   */
  public WinCase[] getWinCases() {
    return winCasesArray;
  }

  public String[] getGrids() {
    return curtGrids;
  }



}
