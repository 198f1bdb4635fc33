/*
 * Holds one player's symbol, display name, win tally and search role, MAX or MIN, with a best-move
 * record of a grid key and a score. Setting the role with setAlgorithm or alternateAlgorithm, or
 * calling resetBestMove, seeds that record with key "e5" and the score least favourable to the
 * role.
 */
package com.ixteria.tictactoetat;

public class Player {
    /**
     * Score bounds for seeding the best move: MAX starts at -1000000 and MIN at +1000000.
     */
    public static final int PLUS_INFINITY = 1000000;
    public static final int MINUS_INFINITY = -1000000;

    // Player Name Strings
    public static final String PHONE_O_NAME = "Phone";
    public static final String PLAYER_X_NAME = "Player X";
    public static final String PLAYER_O_NAME = "Player O";

    // Player Symbol Strings
    public static final String PLAYER_O_SYM = "O";
    public static final String PLAYER_X_SYM = "X";


    private BestOption bestMove = new BestOption();
    private String sym;
    private String name;
    private int tally;
    private Algorithm algorithm;

    public enum Algorithm{
        MAX, MIN
    }

    public enum GameDifficulty{
        LOW, MID, HIGH
    }

    public Player(String sym) {
        this.sym = sym;
        // The default name is "Player " plus the symbol, so "X" gives "Player X"; algorithm stays
        // null until setAlgorithm runs.
        this.name = "Player " + sym;
        this.tally = 0;
    }

    public void setAlgorithm(Algorithm algorithm) {
        this.algorithm = algorithm;
        if (algorithm.equals(Algorithm.MIN))
            bestMove.setGridKeyAndValue("e5", PLUS_INFINITY);
        else
            bestMove.setGridKeyAndValue("e5", MINUS_INFINITY);
    }


    public void setName(String name) {this.name = name;}
    public void setTally(int tally) {this.tally = tally; }
    public void incrementTally (){this.tally = this.tally + 1;}
    /**
     * Updates only the key of bestMove; the two-argument form sets key and score together.
     */
    public void setBestMove(String key) {
        bestMove.setKey(key);
    }
    public void setBestMove(String key, int value){bestMove.setGridKeyAndValue(key, value); }
    /**
     * Needs the role set first; with algorithm still null, the equals call throws
     * NullPointerException.
     */
    public void resetBestMove(){
        if (algorithm.equals(Algorithm.MAX))
            bestMove.setGridKeyAndValue("e5", MINUS_INFINITY);
        else
            bestMove.setGridKeyAndValue("e5", PLUS_INFINITY);
    }

    /**
     * Flips the role and reseeds the score to the new role's bound, e.g. MIN becomes MAX with
     * MINUS_INFINITY.
     */
    public void alternateAlgorithm(){
        if (algorithm.equals(Algorithm.MIN)){
            algorithm = Algorithm.MAX;
            bestMove.setGridKeyAndValue("e5", MINUS_INFINITY);
        }else{
            algorithm = Algorithm.MIN;
            bestMove.setGridKeyAndValue("e5", PLUS_INFINITY);
        }
    }

    public int getTally() { return tally; }
    public String getSym() { return sym;}
    public Algorithm getAlgorithm() { return algorithm; }
    public String getBestMoveKey(){ return bestMove.getKey();}
    public int getBestMoveVal() { return bestMove.getValue();}
    public String getName() {return name;}

}
