package com.ixteria.tictactoetat;

/**
 * The best move found so far: its grid key and its score.
 */
public class BestOption {
    private String key;
    private int value;

    public void setGridKeyAndValue(String key, int value) {
        this.key = key;
        this.value = value;
    }

    public void setKey(String key) { this.key = key; }
    public String getKey() { return key; }
    public int getValue() { return value; }
}
