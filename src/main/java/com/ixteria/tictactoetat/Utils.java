/*
 * Static helpers shared across the app: fixed tables of winning lines for the 5x5 grid and the
 * top-left 3x3 block, a 25-cell grid map, sizes for the grid layout and its text, keyboard hiding,
 * map copying, and the start of onboarding. The tables and sizes live in public static fields and
 * are filled only when initialiseWinCases, initialiseCurtWinCases and computeLayout are called, so
 * those calls must come before the fields are read.
 */
package com.ixteria.tictactoetat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import java.util.Map;

public class Utils {

    private static final String TAG_S = "Utils";
    private final String TAG = getClass().getSimpleName();

    /**
     * Gates the warning that deepCopyHashMap_SS logs for an empty source.
     */
    public static boolean DEBUG_MODE = true;
    public static WinCase[] winCases = new WinCase[12];
    public static WinCase[] winCases3x3_topLeft = new WinCase[9];

    // used to calculate layout
    public static int gridSize;
    public static int gridGroupWidth;

    /**
     * Throws even when reached through reflection, so no instance can exist.
     */
    private Utils() {
        throw new AssertionError();
    }

    /**
     * The view must be a Button or the cast fails. Width and height get the same pixel value,
     * making it square, and setLayoutParams applies the change.
     */
    public static void setWidthDynamically(View view, int widthPx) {

        Button b = (Button) view;

        ViewGroup.LayoutParams params = b.getLayoutParams();
        params.width = widthPx;
        params.height = widthPx;
        b.setLayoutParams(params);
    }

    /**
     * Twelve five-cell lines: five with the letter fixed, five with the digit fixed, and the two
     * diagonals; together they fill every slot of winCases.
     */
    public static void initialiseWinCases() {

        winCases[0] = new WinCase("a1", "a2", "a3", "a4", "a5");
        winCases[1] = new WinCase("a1", "b1", "c1", "d1", "e1");
        winCases[2] = new WinCase("a1", "b2", "c3", "d4", "e5"); // diagonal

        winCases[3] = new WinCase("a2", "b2", "c2", "d2", "e2");
        winCases[4] = new WinCase("a3", "b3", "c3", "d3", "e3");
        winCases[5] = new WinCase("a4", "b4", "c4", "d4", "e4");
        winCases[6] = new WinCase("a5", "b5", "c5", "d5", "e5");
        winCases[7] = new WinCase("a5", "b4", "c3", "d2", "e1"); // diagonal
        winCases[8] = new WinCase("b1", "b2", "b3", "b4", "b5");
        winCases[9] = new WinCase("c1", "c2", "c3", "c4", "c5");
        winCases[10] = new WinCase("d1", "d2", "d3", "d4", "d5");
        winCases[11] = new WinCase("e1", "e2", "e3", "e4", "e5");

    }

    public static void initialiseCurtWinCases() {
        wc3x3_topLeft();
    }

    /**
     * The eight three-cell lines of the block from a1 to c3: three with the letter fixed, three
     * with the digit fixed, and two diagonals.
     */
    private static void wc3x3_topLeft() {

        winCases3x3_topLeft[0] = new WinCase("a1", "a2", "a3");
        winCases3x3_topLeft[1] = new WinCase("b1", "b2", "b3");
        winCases3x3_topLeft[2] = new WinCase("c1", "c2", "c3");
        winCases3x3_topLeft[3] = new WinCase("a1", "b1", "c1");
        winCases3x3_topLeft[4] = new WinCase("a2", "b2", "c2");
        winCases3x3_topLeft[5] = new WinCase("a3", "b3", "c3");
        winCases3x3_topLeft[6] = new WinCase("a1", "b2", "c3"); // diagonal
        winCases3x3_topLeft[7] = new WinCase("a3", "b2", "c1"); // diagonal
    }


    /**
     * Sets all 25 cells from a1 to e5 to 0; other keys already in the map are kept.
     */
    public static void initialiseGridCoordinates(Map<String, Integer> gridHashMap) {

        gridHashMap.put("a1", 0);
        gridHashMap.put("a2", 0);
        gridHashMap.put("a3", 0);
        gridHashMap.put("a4", 0);
        gridHashMap.put("a5", 0);

        gridHashMap.put("b1", 0);
        gridHashMap.put("b2", 0);
        gridHashMap.put("b3", 0);
        gridHashMap.put("b4", 0);
        gridHashMap.put("b5", 0);

        gridHashMap.put("c1", 0);
        gridHashMap.put("c2", 0);
        gridHashMap.put("c3", 0);
        gridHashMap.put("c4", 0);
        gridHashMap.put("c5", 0);

        gridHashMap.put("d1", 0);
        gridHashMap.put("d2", 0);
        gridHashMap.put("d3", 0);
        gridHashMap.put("d4", 0);
        gridHashMap.put("d5", 0);

        gridHashMap.put("e1", 0);
        gridHashMap.put("e2", 0);
        gridHashMap.put("e3", 0);
        gridHashMap.put("e4", 0);
        gridHashMap.put("e5", 0);
    }

    /**
     * Example: a screen 1080 px wide at scaled density 3 gives a 96 px margin, width 984, gridSize
     * 328 and gridGroupWidth 984. The division truncates, so three cells can fall up to 2 px short
     * of the group width.
     */
    public static void computeLayout(Activity activity) {

        // find width
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int startMargin = (int) (32 * activity.getResources().getDisplayMetrics().scaledDensity);
        width = (width - startMargin);
        gridSize = (width / 3);

        gridGroupWidth = width;

    }

    public static float computeTextSize(Activity activity, int gridButtonWidth) {

        int densityDpi = activity.getResources().getDisplayMetrics().densityDpi;
        // The ratio keeps its fraction, so a button narrower than its screen's dpi still gets a
        // size; for example, 328 px at 480 dpi gives ratio 0.68, then about 0.24.
        double ratio = (double) gridButtonWidth/densityDpi;
        return (float) (0.35d * ratio);
    }

    public static void hideKeyboard(Activity activity, IBinder tokenBinder) {
        InputMethodManager inputManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(tokenBinder, 0);
    }

    // HashMap 'mapToCopyToHashMap' will become copy of 'mapToCopyFromHashMap'
    public static void deepCopyHashMap_SS(Map<String, String> mapToCopyFromHashMap,
                                          Map<String, String> mapToCopyToHashMap) {
        // The destination is cleared first, so an empty source leaves it empty, and passing the
        // same map as both arguments empties it too. Keys and values are copied by reference.
        mapToCopyToHashMap.clear();
        if (!mapToCopyFromHashMap.isEmpty()) {
            for (Map.Entry<String, String> entry : mapToCopyFromHashMap.entrySet()) {
                mapToCopyToHashMap.put(entry.getKey(), entry.getValue());
            }
        } else {
            if (DEBUG_MODE)
                Log.w(TAG_S, "Empty mapToCopyFrom, this is probably an error - if necessary try " +
                        "switching placement with mapToCopyToHashMap");
        }
    }

    public static void deepCopyHashMap_SI(Map<String, Integer> mapToCopyFromHashMap,
                                          Map<String, Integer> mapToCopyToHashMap) {

        // Clearing happens before the emptiness check, so the destination is already empty when
        // the exception is thrown.
        mapToCopyToHashMap.clear();
        if (!mapToCopyFromHashMap.isEmpty()) {
            for (Map.Entry<String, Integer> entry : mapToCopyFromHashMap.entrySet()) {
                mapToCopyToHashMap.put(entry.getKey(), entry.getValue());
            }
        } else {
            throw new IllegalStateException("Empty mapToCopyFrom not allowed, this " +
                    "is probably an error - try switching placement with mapToCopyTo HashMap");
        }
    }

    /**
     * The extra is added only when userChecked is true, and its value is false. The calling
     * activity is finished only when its local class name is SplashScreenActivity, so other
     * callers stay on the back stack.
     */
    public static void startOnBoardingIntent(Context context, Activity activity, boolean userChecked) {

        Intent intent = new Intent(context, OnBoardingActivity.class);

        if (userChecked)
            intent.putExtra(OnBoardingActivity.EXTRA_ON_BOARDING_STATE, false);

        activity.startActivity(intent);

        if (activity.getLocalClassName().equals(SplashScreenActivity.class.getSimpleName()))
            activity.finish();
    }
}
