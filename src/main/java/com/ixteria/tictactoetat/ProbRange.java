/*
 * Turns a map of candidate cells and integer scores into an ordered list of score values that a
 * caller walks according to difficulty. initProbRange stores the board, difficulty and algorithm
 * in static fields and finds the real score bounds, ignoring the -1000 and +1000 markers. It then
 * moves the markers just outside those bounds and raises or lowers the scores of cells that
 * complete board patterns built from the 5x5 win cases. Finally it rescans the bounds and fills
 * the singleton's list in an order set by algorithm and difficulty. Nearly all state is static and
 * shared, so each call overwrites what the previous call left, including the bounds read through
 * getMin and getMax.
 */
package com.ixteria.tictactoetat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class ProbRange {

    private final String TAG = getClass().getSimpleName();
    private static final String TAG_s = "ProbRange";
    /**
     * Score values between min and max, in the order chosen by deriveDifficultyRange; the list is
     * rebuilt on each initProbRange call.
     */
    private ArrayList<Integer> probArrayList;
    /**
     * Fetched once when the class loads; its win cases are read into the array below again on
     * every initProbRange call.
     */
    private static GameCurtilages.Curtilage mCurtilage5x5 = GameCurtilages.Curtilage.getCurt();
    private static WinCase[] mCurt5x5WinCasesArr;
    private static ProbRange probRange;
    /**
     * Both start at 666, the NOT_SET value, until initProbRange moves them to the -1000 and +1000
     * start values and then to the real bounds; getProbArrayList refuses to answer while either is
     * 666.
     */
    private static int max = 666, min = 666;
    private static final String MAX = "set_max", MIN = "set_min";
    private static int NOT_SET = 666;
    private static String symbolO, symbolX;
    /**
     * Marker scores: an entry equal to either one is left out of bound scanning and is later moved
     * to min - 1 or max + 1.
     */
    private static int minus1000 = -1000, plus1000 = 1000;
    private static int callCount;
    /**
     * Maps a cell key to its symbol ("O" or "X"); the pattern checks treat a cell absent from this
     * map as empty.
     */
    private static Map<String, String> mGameHashMap;
    private static Player.GameDifficulty mDifficulty;
    private static Player.Algorithm mAlgorithm;

    private ProbRange() {
    }

    /**
     * probMap is changed in place, because markers are replaced and pattern matches shift scores,
     * so the caller sees the adjusted values afterwards. Example: scores a1=2, b2=5, c3=-1000,
     * d4=1000 give min 2 and max 5, so c3 becomes 1 and d4 becomes 6 before any pattern bonus.
     */
    public static synchronized ProbRange initProbRange(
            Map<String, String> gameHashMap_, Player.GameDifficulty gameDifficulty_,
            Player.Algorithm algorithm_, HashMap<String, Integer> probMap) {


        mGameHashMap = gameHashMap_;
        mDifficulty = gameDifficulty_;
        mAlgorithm = algorithm_;
        mCurt5x5WinCasesArr = mCurtilage5x5.getWinCases();
        symbolO = "O";
        symbolX = "X";

        // One instance is created and reused; only its list is rebuilt, and everything else lives
        // in static fields.
        if (probRange == null) {
            probRange = new ProbRange();
        }
        // The start values are inverted (max low, min high) so that the first real score scanned
        // sets both bounds.
        max = minus1000;
        min = plus1000;
        callCount = 1;

        identifyMinAndMax(probMap);
        // Only markers: no real score set the bounds, so the markers go either side of 0.
        if (max < min) max = min = 0;

        StringBuilder mStringBuilder = new StringBuilder();

        mStringBuilder.append("initProbRange_BEFORE: ");
        for (Map.Entry<String, Integer> probEntrySet :  probMap.entrySet()) {
            mStringBuilder.append(" ").append(probEntrySet.getKey()).append(" ").append(probEntrySet.getValue());
        }

        // replace the -1000 / +1000 markers with values just outside the current range
        for (Map.Entry<String, Integer> probEntrySet :  probMap.entrySet()) {
            // Replacing the value of an existing key is not a structural change to a HashMap, so
            // writing through updateOption inside this entrySet loop does not break the iteration.
            String key = probEntrySet.getKey();
            if (probEntrySet.getValue() == minus1000) {
                updateOption(probMap, key, (min - 1));
            } else if (probEntrySet.getValue() == plus1000) {
                updateOption(probMap, key, (max + 1));
            }
        }

        // Pattern bonuses run after the markers are replaced, so a moved marker can be raised or
        // lowered further like any other score.
        assignProjectedWin(probMap);

        mStringBuilder = new StringBuilder();
        mStringBuilder.append("initProbRange_AFTER: ");
        for (Map.Entry<String, Integer> probEntrySet :  probMap.entrySet()) {
            mStringBuilder.append(" ").append(probEntrySet.getKey()).append(" ").append(probEntrySet.getValue());
        }

        // NAB bonuses come after the projected-win bonuses and add to them; a cell matched by both
        // kinds of pattern gets both.
        assignNabWin(probMap);
        callCount = 2;

        // max and min are not reset here, so this scan can only widen the earlier range; because
        // markers now sit at min - 1 and max + 1, those values and any bonus-shifted scores end up
        // inside the bounds.
        identifyMinAndMax(probMap);
        probRange.deriveDifficultyRange();
        return probRange;
    }


    /**
     * Adds a one-step bonus through elevatePj to three empty cells of a five-cell line. The first
     * pass tries eight arrangements of each win case: as given, mirrored, and slot 0 swapped with
     * slot 1, 2 or 3, each also mirrored. It matches when slots 1-3 are empty with at least one of
     * them a candidate, and the two ends hold different symbols with X at slot 4. The second pass
     * uses only the line and its mirror, and matches three empty slots 0-2 followed by X at slots
     * 3 and 4.
     */
    private static void assignProjectedWin(HashMap<String, Integer> probMap) {

        String[] myWinCase = {""};
        for (int j = 0; j < mCurt5x5WinCasesArr.length; ++j) {
            WinCase winCase = mCurt5x5WinCasesArr[j];

            String[][] winCaseVariants = new String[8][5];
            winCaseVariants[0] = new String[]{winCase.getFirst(), winCase.getSecond(), winCase.getThird(), winCase.getFourth(), winCase.getFifth()};
            winCaseVariants[1] = transformWinCase(winCase, Mirror.YES, null);
            winCaseVariants[2] = transformWinCase(winCase, Mirror.NO, Shifter.swap0n1);
            winCaseVariants[3] = transformWinCase(winCase, Mirror.YES, Shifter.swap0n1);
            winCaseVariants[4] = transformWinCase(winCase, Mirror.NO, Shifter.swap_0n2);
            winCaseVariants[5] = transformWinCase(winCase, Mirror.YES, Shifter.swap_0n2);
            winCaseVariants[6] = transformWinCase(winCase, Mirror.NO, Shifter.swap_0n3);
            winCaseVariants[7] = transformWinCase(winCase, Mirror.YES, Shifter.swap_0n3);

            for (int i = 0; i < winCaseVariants.length; i++) {
                myWinCase = winCaseVariants[i];

                // containsKey is checked before each get, so the equals calls only run on cells
                // present on the board.
                if (!mGameHashMap.containsKey(myWinCase[1]) && !mGameHashMap.containsKey(myWinCase[2]) &&
                        !mGameHashMap.containsKey(myWinCase[3]) && (probMap.containsKey(myWinCase[1]) ||
                        probMap.containsKey(myWinCase[2]) || probMap.containsKey(myWinCase[3])) &&
                        (mGameHashMap.containsKey(myWinCase[0])) && mGameHashMap.containsKey(myWinCase[4]) &&
                        !mGameHashMap.get(myWinCase[0]).equals(mGameHashMap.get(myWinCase[4])) &&
                        mGameHashMap.get(myWinCase[4]).equals(symbolX)) {
                    elevatePj(probMap, myWinCase[1], myWinCase[2], myWinCase[3]);
                }
            }
        }

        for (int j = 0; j < mCurt5x5WinCasesArr.length; ++j) {
            WinCase winCase = mCurt5x5WinCasesArr[j];

            String[][] winCaseVariants = new String[2][5];
            winCaseVariants[0] = new String[]{winCase.getFirst(), winCase.getSecond(), winCase.getThird(), winCase.getFourth(), winCase.getFifth()};
            winCaseVariants[1] = transformWinCase(winCase, Mirror.YES, null);

            for (int i = 0; i < winCaseVariants.length; i++) {
                myWinCase = winCaseVariants[i];

                if (!mGameHashMap.containsKey(myWinCase[1]) && !mGameHashMap.containsKey(myWinCase[2]) &&
                        !mGameHashMap.containsKey(myWinCase[0]) && (probMap.containsKey(myWinCase[1]) ||
                        probMap.containsKey(myWinCase[2]) || probMap.containsKey(myWinCase[0])) &&
                        mGameHashMap.containsKey(myWinCase[3]) && mGameHashMap.containsKey(myWinCase[4]) &&
                        mGameHashMap.get(myWinCase[3]).equals(mGameHashMap.get(myWinCase[4])) &&
                        mGameHashMap.get(myWinCase[4]).equals(symbolX)) {
                    elevatePj(probMap, myWinCase[0], myWinCase[1], myWinCase[2]);
                }
            }
        }
    }


    /**
     * Adds a two-step bonus through elevateNab. The first pattern tries twelve arrangements: as
     * given, mirrored, the left and right 4x4 rotations, and swaps of 0/1, 2/3 and both, each also
     * mirrored. It needs slots 0 and 3 empty with at least one of them a candidate, O at slots 1
     * and 2, and X at slot 4; slots 0 and 3 then get the bonus. The second pattern tries six
     * arrangements (as given, mirrored, and the 3x3 rotations, each mirrored) and needs slots 0
     * and 2 empty with one of them a candidate, O at slot 1, and X at slots 3 and 4.
     */
    private static void assignNabWin(HashMap<String, Integer> probMap) {

        for (int j = 0; j < mCurt5x5WinCasesArr.length; ++j) {
            WinCase winCase = mCurt5x5WinCasesArr[j];

            String[][] winCaseVariants = new String[12][5];
            winCaseVariants[0] = new String[]{winCase.getFirst(), winCase.getSecond(), winCase.getThird(), winCase.getFourth(), winCase.getFifth()};
            winCaseVariants[1] = transformWinCase(winCase, Mirror.YES, null);
            winCaseVariants[2] = transformWinCase(winCase, Mirror.NO, Shifter.leftShift4x4);
            winCaseVariants[3] = transformWinCase(winCase, Mirror.YES, Shifter.leftShift4x4);
            winCaseVariants[4] = transformWinCase(winCase, Mirror.NO, Shifter.rightShift4x4);
            winCaseVariants[5] = transformWinCase(winCase, Mirror.YES, Shifter.rightShift4x4);

            winCaseVariants[6] = transformWinCase(winCase, Mirror.NO, Shifter.swap0n1);
            winCaseVariants[7] = transformWinCase(winCase, Mirror.YES, Shifter.swap0n1);
            winCaseVariants[8] = transformWinCase(winCase, Mirror.NO, Shifter.swap2n3);
            winCaseVariants[9] = transformWinCase(winCase, Mirror.YES, Shifter.swap2n3);
            winCaseVariants[10] = transformWinCase(winCase, Mirror.NO, Shifter.swap_0n1_2n3);
            winCaseVariants[11] = transformWinCase(winCase, Mirror.YES, Shifter.swap_0n1_2n3);

            for (int i = 0; i < winCaseVariants.length; i++) {
                String[] myWinCase = winCaseVariants[i];

                if (!mGameHashMap.containsKey(myWinCase[0]) && !mGameHashMap.containsKey(myWinCase[3]) &&
                        (probMap.containsKey(myWinCase[0]) || probMap.containsKey(myWinCase[3])) &&
                        mGameHashMap.containsKey(myWinCase[1]) && mGameHashMap.containsKey(myWinCase[2]) &&
                        mGameHashMap.containsKey(myWinCase[4]) && mGameHashMap.get(myWinCase[1]).equals(symbolO) &&
                        mGameHashMap.get(myWinCase[2]).equals(symbolO) && mGameHashMap.get(myWinCase[4]).equals(symbolX)) {
                    elevateNab(probMap, myWinCase[0], myWinCase[3]); //NAB opt1
                }
            }

            // NAB opt2
            winCaseVariants = new String[6][5];
            winCaseVariants[0] = new String[]{winCase.getFirst(), winCase.getSecond(), winCase.getThird(), winCase.getFourth(), winCase.getFifth()};
            winCaseVariants[1] = transformWinCase(winCase, Mirror.YES, null);

            winCaseVariants[2] = transformWinCase(winCase, Mirror.NO, Shifter.leftShift3x3);
            winCaseVariants[3] = transformWinCase(winCase, Mirror.YES, Shifter.leftShift3x3);
            winCaseVariants[4] = transformWinCase(winCase, Mirror.NO, Shifter.rightShift3x3);
            winCaseVariants[5] = transformWinCase(winCase, Mirror.YES, Shifter.rightShift3x3);

            for (int i = 0; i < winCaseVariants.length; i++) {
                String[] myWinCase = winCaseVariants[i];

                if (!mGameHashMap.containsKey(myWinCase[0]) && !mGameHashMap.containsKey(myWinCase[2]) &&
                        (probMap.containsKey(myWinCase[0]) || probMap.containsKey(myWinCase[2])) &&
                        mGameHashMap.containsKey(myWinCase[1]) && mGameHashMap.containsKey(myWinCase[3]) &&
                        mGameHashMap.containsKey(myWinCase[4]) && mGameHashMap.get(myWinCase[1]).equals(symbolO) &&
                        mGameHashMap.get(myWinCase[3]).equals(symbolX) &&
                        mGameHashMap.get(myWinCase[4]).equals(symbolX)) {
                    elevateNab(probMap, myWinCase[0], myWinCase[2]); //NAB opt2
                }
            }
        }
    }

    /**
     * Moves each named cell that is a candidate one step toward the algorithm's preferred end: +1
     * for MAX, -1 otherwise. Names not in probMap are skipped, and bonuses from repeated matches
     * accumulate.
     */
    private static void elevatePj(HashMap<String, Integer> probMap, String... str) {

        for (String string : str) {
            if (probMap.containsKey(string)) {
                int value = probMap.get(string);
                if (mAlgorithm.equals(Player.Algorithm.MAX)) {
                    value = value + 1;
                    probMap.put(string, value);
                } else {
                    value = value - 1;
                    probMap.put(string, value);
                }
            }
        }
    }

    /**
     * Works like elevatePj with a step of 2, so one NAB match outweighs one projected-win match.
     */
    private static void elevateNab(HashMap<String, Integer> probMap, String... str) {

        for (String string : str) {
            if (probMap.containsKey(string)) {
                int value = probMap.get(string);
                if (mAlgorithm.equals(Player.Algorithm.MAX)) {
                    value = value + 2;
                    probMap.put(string, value);
                } else {
                    value = value - 2;
                    probMap.put(string, value);
                }
            }
        }
    }

    /**
     * Writes into a new five-element array and only reads the WinCase's cells. Mirroring runs
     * first and the shifter then acts on the mirrored order: (A,B,C,D,E) mirrored is (E,D,C,B,A),
     * and swap0n1 then gives (D,E,C,B,A). No shifter moves slot 4, so it holds the line's last
     * cell when unmirrored and its first cell when mirrored. Any size other than 5 throws
     * ArrayIndexOutOfBoundsException.
     */
    protected static String[] transformWinCase(WinCase winCase, Mirror mirror, Shifter shifter) {

        int sizeVal = winCase.getSize();
        if (sizeVal != 5)
            throw new ArrayIndexOutOfBoundsException("transformWinCase: FromArray and ToArray must have the same index size");

        String[] myWinCase = new String[sizeVal];
        String[] tempWinCase = winCase.toStringArray();

        if (mirror.equals(Mirror.YES)) {
            int m = 0;
            for (int n = sizeVal - 1; n >= 0; --n) {
                myWinCase[m] = tempWinCase[n];
                m++;
            }
        } else {
            for (int i = 0; i < sizeVal; ++i) {
                myWinCase[i] = tempWinCase[i];
            }
        }

        if (shifter != null) {
            String temp;

            // For (A,B,C,D,E): leftShift4x4 gives (B,C,D,A,E), rightShift4x4 (D,A,B,C,E),
            // leftShift3x3 (B,C,A,D,E), rightShift3x3 (C,A,B,D,E), swap_0n1_2n3 (B,A,D,C,E),
            // swap_0n2 (C,B,A,D,E), swap_0n3 (D,B,C,A,E).
            if (shifter.equals(Shifter.leftShift4x4)) { //left4x4
                temp = myWinCase[1];
                myWinCase[1] = myWinCase[2];
                myWinCase[2] = myWinCase[3];
                myWinCase[3] = myWinCase[0];
                myWinCase[0] = temp;
            } else if (shifter.equals(Shifter.rightShift4x4)) { //right4x4
                temp = myWinCase[3];
                myWinCase[3] = myWinCase[2];
                myWinCase[2] = myWinCase[1];
                myWinCase[1] = myWinCase[0];
                myWinCase[0] = temp;
            } else if (shifter.equals(Shifter.leftShift3x3)) { //left3x3
                temp = myWinCase[1];
                myWinCase[1] = myWinCase[2];
                myWinCase[2] = myWinCase[0];
                myWinCase[0] = temp;
            } else if (shifter.equals(Shifter.rightShift3x3)) { //right3x3
                temp = myWinCase[2];
                myWinCase[2] = myWinCase[1];
                myWinCase[1] = myWinCase[0];
                myWinCase[0] = temp;
            }

            // These are independent ifs, not else-if, so swap_0n1_2n3 runs both this swap and the
            // next one.
            if (shifter.equals(Shifter.swap0n1) || shifter.equals(Shifter.swap_0n1_2n3)) { // swap0n1
                temp = myWinCase[1];
                myWinCase[1] = myWinCase[0];
                myWinCase[0] = temp;
            }
            if (shifter.equals(Shifter.swap2n3) || shifter.equals(Shifter.swap_0n1_2n3)) { // swap2n3
                temp = myWinCase[3];
                myWinCase[3] = myWinCase[2];
                myWinCase[2] = temp;

            }
            if (shifter.equals(Shifter.swap_0n2)) {
                temp = myWinCase[2];
                myWinCase[2] = myWinCase[0];
                myWinCase[0] = temp;
            }
            if (shifter.equals(Shifter.swap_0n3)) {
                temp = myWinCase[3];
                myWinCase[3] = myWinCase[0];
                myWinCase[0] = temp;
            }
        }
        return myWinCase;
    }

    /**
     * Rearrangements that transformWinCase applies after the optional mirroring; a null shifter
     * keeps the order.
     */
    public enum Shifter {
        swap0n1, leftShift4x4, rightShift4x4, leftShift3x3, rightShift3x3, swap2n3,
        swap_0n1_2n3, swap_0n2, swap_0n3
    }

    public enum Mirror {YES, NO}

    /**
     * When probMap has only one entry, that entry keeps its marker value, and max and min are both
     * set to it (-1000 or +1000), so the range starts from that single score.
     */
    private static void updateOption(HashMap<String, Integer> probMap, String key, int val) {

        // if -1000 is main element (case: size == 1)
        if (probMap.size() > 1) {
            probMap.put(key, val);
        } else {
            max = min = probMap.get(key);
        }
    }

    /**
     * Only widens the current bounds and never resets them, so callers must set max and min first;
     * marker values are skipped.
     */
    private static void identifyMinAndMax(Map<String, Integer> probMap) {

        for (Map.Entry<String, Integer> entry : probMap.entrySet()) {

            int val = entry.getValue();

            if (val != minus1000 && val != plus1000) {
                if (val > max) {
                    max = val;
                }
                if (val < min) {
                    min = val;
                }
            }
        }
    }

    /**
     * Chooses the order from algorithm and difficulty. For MAX, LOW lists ascending, MID lists
     * descending then pair-swapped, and any other difficulty lists descending. For the other
     * algorithm, HIGH lists ascending, MID lists ascending then pair-swapped, and any other
     * difficulty lists descending. Example: a range of 1 to 4 with MAX and MID gives 4,3,2,1, then
     * 3,4,1,2.
     */
    private void deriveDifficultyRange() {

        probArrayList = new ArrayList<Integer>();

        // A bound still at 666 leaves the list empty.
        if (max == NOT_SET || min == NOT_SET) {
            return;
        }

        if (mAlgorithm == Player.Algorithm.MAX) {
            if (mDifficulty == Player.GameDifficulty.LOW) {
                leastToMostSignificant();
            } else if (mDifficulty == Player.GameDifficulty.MID) {
                mostToLeastSignificant();
                populateMidDiff();
            } else {
                mostToLeastSignificant();
            }
        } else {
            if (mDifficulty == Player.GameDifficulty.HIGH) {
                leastToMostSignificant();
            } else if (mDifficulty == Player.GameDifficulty.MID) {
                leastToMostSignificant();
                populateMidDiff();
            } else {
                mostToLeastSignificant();
            }
        }
    }

    /**
     * Lists every integer from min to max inclusive, lowest first: min 3 and max 5 give 3,4,5. The
     * list stays empty if min > max.
     */
    private void leastToMostSignificant() {

        for (int i = min; i <= max; i++) {
            probArrayList.add(i);
        }
    }

    private void mostToLeastSignificant() {

        for (int i = max; i >= min; i--) {
            probArrayList.add(i);
        }
    }

    // for MID difficulty
    private void populateMidDiff() {

        // Swaps neighbours at 0/1, 2/3 and so on; only lists of four or more are touched, and an
        // odd last element stays where it is. Example: 5,4,3,2,1 becomes 4,5,2,3,1.
        int temp;
        for (int i = 0; i < probArrayList.size() - 1 && probArrayList.size() > 3; i = i + 2) {

            temp = probArrayList.get(i);
            probArrayList.set(i, probArrayList.get(i + 1));
            probArrayList.set(i + 1, temp);
        }
    }

    /**
     * Throws IllegalStateException while either bound is 666, as it is before the first
     * initProbRange call.
     */
    public ArrayList<Integer> getProbArrayList() {
        if (min != NOT_SET && max != NOT_SET) {
            return probArrayList;
        } else {
            throw new IllegalStateException("Singleton class ProbRange as not yet been instantiated!");
        }
    }

    /**
     * Returns the static bound from the most recent initProbRange call, shared by all callers.
     */
    public static int getMin() {
        return min;
    }

    public static int getMax() {
        return max;
    }
}
