/*
 * Holds a lazily built, process-wide set of playing areas for a five-by-five board whose cells are
 * named by a row letter a to e and a column digit 1 to 5. The static accessors share two fields:
 * the first call to any of them builds the single instance and an array with one Curtilage made
 * from the full five-by-five layout, and later calls return those same objects. Each Curtilage
 * copies its cell names from a CurtCoordinates constant and then builds every winning line,
 * meaning each row, each column and both diagonals, as WinCase objects.
 */
package com.ixteria.tictactoetat;

final class GameCurtilages {

    private GameCurtilages(){}

    /**
     * Stays null until the first initialization; the getters use a null check on it to decide
     * whether curtilages still has to be built.
     */
    private static GameCurtilages gameCurtilages;
    private static Curtilage[] curtilages;

    /**
     * Synchronized so that two threads racing on the first call cannot each build a separate
     * instance and array; the null check makes any later call return the existing instance without
     * rebuilding.
     */
    public static synchronized GameCurtilages initAndGetGameCurtilages(){
        if (gameCurtilages == null){
            gameCurtilages =new GameCurtilages();
            curtilages = new Curtilage[1];
            curtilages[0] = new Curtilage(CurtCoordinates.fiveByFive);
        }
        return gameCurtilages;
    }

    public static synchronized Curtilage[] getCurtilages(){
        // Starts initialization if it has not happened yet, so callers need not call
        // initAndGetGameCurtilages first.
        if (gameCurtilages == null)  initAndGetGameCurtilages();
        return curtilages;
    }

    public static synchronized Curtilage getCurt (){
        if(gameCurtilages == null) initAndGetGameCurtilages();
        // Index 0 is the only slot the initializer fills, so this is the full five-by-five area.
        return curtilages[0];
    }

    /**
     * Checks the name against the 25 cells of the whole board by linear search. The match is exact
     * and case-sensitive, so "A1" or " a1" fails, and a null argument returns false because
     * String.equals is false for null.
     */
    public static boolean isAValidGridCoordinate(String grid){
        final String[] allGrids = {"a1", "a2", "a3", "a4", "a5",
                "b1", "b2", "b3", "b4", "b5",
                "c1", "c2", "c3", "c4", "c5",
                "d1", "d2", "d3", "d4", "d5",
                "e1", "e2", "e3", "e4", "e5"
        };
        boolean found = false;
        for (int i = 0; i < allGrids.length; i++){
            if (allGrids[i].equals(grid)){
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Each constant lists the cells of a square area in row-major order together with its side
     * length. The array length is always the dimension squared, which the index arithmetic in
     * Curtilage.generateWinCases depends on.
     */
    public enum CurtCoordinates{
        threeByThree_topLeft(new String[]{"a1","a2","a3",
                                            "b1","b2","b3",
                                            "c1","c2","c3",        },3),
        threeByThree_topRight(new String[]{"a3","a4","a5",
                                            "b3","b4","b5",
                                            "c3","c4","c5",         },3),
        threeByThree_btmRight(new String[]{"c3","c4","c5",
                                            "d3","d4","d5",
                                            "e3","e4","e5"          },3),
        threeByThree_btmLeft(new String[]{"c1","c2","c3",
                                            "d1","d2","d3",
                                            "e1","e2","e3"          },3),
        fourByFour_topLeft(new String[]{"a1","a2","a3","a4",
                                            "b1","b2","b3","b4",
                                            "c1","c2","c3","c4",
                                            "d1","d2","d3","d4"     },4),
        fourByFour_topRight(new String[]{"a2","a3","a4","a5",
                                            "b2","b3","b4","b5",
                                            "c2","c3","c4","c5",
                                            "d2","d3","d4","d5"     },4),
        fourByFour_btmRight(new String[]{"b2","b3","b4","b5",
                                            "c2","c3","c4","c5",
                                            "d2","d3","d4","d5",
                                            "e2","e3","e4","e5"     },4),
        fourByFour_btmLeft(new String[]{"b1","b2","b3","b4",
                                            "c1","c2","c3","c4",
                                            "d1","d2","d3","d4",
                                            "e1","e2","e3","e4"     },4),
        fiveByFive(new String[]{"a1", "a2", "a3", "a4", "a5",
                "b1", "b2", "b3", "b4", "b5",
                "c1", "c2", "c3", "c4", "c5",
                "d1", "d2", "d3", "d4", "d5",
                "e1", "e2", "e3", "e4", "e5"
        },5);

        private final String[] gridsArr;
        private final int dimension;

        CurtCoordinates(String[] gridsArr,int dimension){
            this.gridsArr = gridsArr;
            this.dimension = dimension;
        }

        /**
         * Returns the constant's stored array itself rather than a copy.
         */
        public String[] getGrids(){
            return gridsArr;
        }

        /**
         * @return Returns how many columns or rows the enum has, not the enum total values
         */
        public int getDimension(){
            return dimension;
        }

    }

    public static class Curtilage {

        private String[] curtGrids;
        private final int dimension;
        private WinCase[] winCasesArray;

        /**
         * curtGrids must be filled before generateWinCases runs, because that method reads cell
         * names by index; reversing the two calls would build WinCases from null names.
         */
        private Curtilage(CurtCoordinates curtCoordinates){
            dimension = curtCoordinates.getDimension();
            curtGrids = new String[dimension * dimension];
            copyStringArr(curtCoordinates.getGrids(), curtGrids);
            generateWinCases();
        }
        public static Curtilage[] getCurtilages(){
            return GameCurtilages.getCurtilages();
        }
        public static Curtilage getCurt(){
            return GameCurtilages.getCurt();
        }

        /**
         * Copies src.length entries, so dst must be at least as long as src; here both hold
         * dimension squared entries.
         */
        private void copyStringArr(String[] src, String[] dst){
            for(int i = 0; i < src.length; i++){
                dst[i] = src[i];
            }
        }

        private void generateWinCases(){
            // Two lines per row and column plus two diagonals gives 2 * dimension + 2, for example
            // 2 * 4 + 2 = 10. The final branch assumes 5, the only other dimension any enum
            // constant holds.
            final int totalWinCases = (dimension == 3) ? 8 :
                    (dimension == 4) ? 10 :
                        12; // dimension == 5
            winCasesArray = new WinCase[totalWinCases];
            // Cells are stored row-major, so row r, column c sits at index r * dimension + c. Rows
            // are consecutive indexes, columns step by dimension, the main diagonal steps by
            // dimension + 1 and the anti-diagonal by dimension - 1.
            switch (dimension){
                case 3:
                    winCasesArray[0] = new WinCase(curtGrids[0], curtGrids[1], curtGrids[2]);
                    winCasesArray[1] = new WinCase(curtGrids[3], curtGrids[4], curtGrids[5]);
                    winCasesArray[2] = new WinCase(curtGrids[6], curtGrids[7], curtGrids[8]);

                    winCasesArray[3] = new WinCase(curtGrids[0], curtGrids[3], curtGrids[6]);
                    winCasesArray[4] = new WinCase(curtGrids[1], curtGrids[4], curtGrids[7]);
                    winCasesArray[5] = new WinCase(curtGrids[2], curtGrids[5], curtGrids[8]);

                    // Diagonals for side 3: 0, 4, 8 steps by 4 and 2, 4, 6 steps by 2.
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

                    // Diagonals for side 4: 0, 5, 10, 15 steps by 5, and 3, 6, 9, 12 starts at the
                    // top-right cell and steps by 3.
                    winCasesArray[8] = new WinCase(curtGrids[0], curtGrids[5], curtGrids[10], curtGrids[15]);
                    winCasesArray[9] = new WinCase(curtGrids[3], curtGrids[6], curtGrids[9], curtGrids[12]);
                    break;

                case 5:
                    winCasesArray[0] = new WinCase(curtGrids[0], curtGrids[1], curtGrids[2], curtGrids[3], curtGrids[4]);
                    winCasesArray[1] = new WinCase(curtGrids[5], curtGrids[6], curtGrids[7], curtGrids[8], curtGrids[9]);
                    winCasesArray[2] = new WinCase(curtGrids[10], curtGrids[11], curtGrids[12], curtGrids[13], curtGrids[14]);
                    winCasesArray[3] = new WinCase(curtGrids[15], curtGrids[16], curtGrids[17], curtGrids[18], curtGrids[19]);
                    winCasesArray[4] = new WinCase(curtGrids[20], curtGrids[21], curtGrids[22], curtGrids[23], curtGrids[24]);

                    winCasesArray[5] = new WinCase(curtGrids[0], curtGrids[5], curtGrids[10], curtGrids[15], curtGrids[20]);
                    winCasesArray[6] = new WinCase(curtGrids[1], curtGrids[6], curtGrids[11], curtGrids[16], curtGrids[21]);
                    winCasesArray[7] = new WinCase(curtGrids[2], curtGrids[7], curtGrids[12], curtGrids[17], curtGrids[22]);
                    winCasesArray[8] = new WinCase(curtGrids[3], curtGrids[8], curtGrids[13], curtGrids[18], curtGrids[23]);
                    winCasesArray[9] = new WinCase(curtGrids[4], curtGrids[9], curtGrids[14], curtGrids[19], curtGrids[24]);

                    // Diagonals for side 5: 0, 6, 12, 18, 24 steps by 6, and 4, 8, 12, 16, 20
                    // steps by 4; both share the centre cell at index 12.
                    winCasesArray[10] = new WinCase(curtGrids[0], curtGrids[6], curtGrids[12], curtGrids[18], curtGrids[24]);
                    winCasesArray[11] = new WinCase(curtGrids[4], curtGrids[8], curtGrids[12], curtGrids[16], curtGrids[20]);
                    break;
            }
        }

        /**
         * Unlike isAValidGridCoordinate, this accepts only cells inside this area, so "a5" fails
         * for threeByThree_topLeft. The call is made on each stored name, so a null argument
         * returns false.
         */
        public boolean isAValidCurtGrid(String grid){
            boolean found = false;
            for (String gr : curtGrids){
                if (gr.equals(grid)){
                    found = true;
                    break;
                }
            }
            return found;
        }

        /**
         * Returns the internal array, whose order follows generateWinCases: the rows first, then
         * the columns, then the two diagonals.
         */
        public WinCase[] getWinCases(){
            return winCasesArray;
        }

        public String[] getGrids(){
            return curtGrids;
        }


    }

}
