/*
 * Holds a line of three, four or five cell strings in a fixed-length array, and the constructor
 * that runs decides that length. The length then decides which accessors work. Getters for the
 * fourth and fifth entries throw on shorter arrays, while the matching setters return false
 * instead. The text form joins the stored entries with single spaces.
 */
package com.ixteria.tictactoetat;

public class WinCase
{

    final public static String exceptionMsg3x3 = "For a 3x3 Curtilage, elements [4th] and [5th] must be set NULL";
    final public static String exceptionMsg5x5 = "For a 5x5 Curtilage, the [4th] and [5th] elements must be NON_NULL";
    final public static String exceptionGetFifth = "Calling method getFifth() on a FOUR_BY_FOUR / THREE_BY_THREE  Curtilage";

    /**
     * Length is fixed at construction to 3, 4 or 5 and is what getSize reports; every positional
     * getter and setter depends on it.
     */
    private String[] winCasesStringArr;

    @Override
    public String toString() {
        return setToStringTxt();
    }

    /**
     * Only element 0 is checked, so a mixed array still passes if its first entry is a WinCase,
     * and an empty array throws instead of returning false.
     */
    public static boolean instanceOfWinCases(Object[] objectsArr) {
        return objectsArr[0] instanceof WinCase;
    }

    public static boolean instanceOfWinCases(Object object) {
        return object instanceof WinCase;
    }

    public WinCase(String first, String second, String third) {
        winCasesStringArr = new String[3];
        winCasesStringArr[0] = first;
        winCasesStringArr[1] = second;
        winCasesStringArr[2] = third;
    }

    public WinCase(String first, String second, String third, String fourth) {
        winCasesStringArr = new String[4];
        winCasesStringArr[0] = first;
        winCasesStringArr[1] = second;
        winCasesStringArr[2] = third;
        winCasesStringArr[3] = fourth;
    }

    public WinCase(String first, String second, String third, String fourth, String fifth) {
        winCasesStringArr = new String[5];
        winCasesStringArr[0] = first;
        winCasesStringArr[1] = second;
        winCasesStringArr[2] = third;
        winCasesStringArr[3] = fourth;
        winCasesStringArr[4] = fifth;
    }

    public String getFirst() {
        return winCasesStringArr[0];
    }

    public String getSecond() {
        return winCasesStringArr[1];
    }

    public String getThird() {
        return winCasesStringArr[2];
    }

    /**
     * Any size other than 3 reads index 3, which exists for both the 4- and 5-length cases.
     */
    public String getFourth() {
        if (getSize() != 3)
            return winCasesStringArr[3];
        else
            throw new IndexOutOfBoundsException("Calling method getFourth() on a " + getSize() + "Curtilage");
    }

    /**
     * Only the 5-length case gets past this check to index 4.
     */
    public String getFifth() {
        if ((getSize() == 3) || (getSize() == 4))
            throw new ArrayIndexOutOfBoundsException(exceptionGetFifth);
        else
            return winCasesStringArr[4];
    }

    /**
     * Returns the backing array itself, so writing into the result changes this object.
     */
    public String[] toStringArray() {
        return winCasesStringArr;
    }

    public int getSize() {
        return winCasesStringArr.length;
    }

    /**
     * For example, a 4-length case holding "a", "b", "c", "d" yields "a b c d", and a null entry
     * prints as "null".
     */
    private String setToStringTxt() {

        String value;
        value = winCasesStringArr[0] + " " + winCasesStringArr[1] + " " + winCasesStringArr[2];

        if (getSize() >= 4)
            value += " " + winCasesStringArr[3];

        if (getSize() == 5)
            value += " " + winCasesStringArr[4];

        return value;
    }

    public boolean setFirst(String toSet) {
        winCasesStringArr[0] = toSet;
        return true;
    }

    public boolean setSecond(String toSet) {
        winCasesStringArr[1] = toSet;
        return true;
    }

    public boolean setThird(String toSet) {
        winCasesStringArr[2] = toSet;
        return true;
    }

    /**
     * A 3-length case returns false here rather than throwing as getFourth does.
     */
    public boolean setFourth(String toSet) {
        if (getSize() == 3)
            return false;
        winCasesStringArr[3] = toSet;
        return true;
    }

    /**
     * Sizes 3 and 4 are rejected with false, leaving the array untouched.
     */
    public boolean setFifth(String toSet) {
        if ((getSize() == 3) || (getSize() == 4))
            return false;
        else
            winCasesStringArr[4] = toSet;

        return true;
    }

}
