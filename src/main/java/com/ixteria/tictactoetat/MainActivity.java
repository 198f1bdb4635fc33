/*
 * Runs a multi-round game on a 5x5 grid of buttons keyed "a1" to "e5", with gameHashMap mapping
 * each marked key to its symbol. A human move enters through onGridsClick. In single-player mode
 * the computer answers as O when a CountDownTimer calls onComputerTurn. Both paths end in
 * checkForWinOrDrawOrContinue, which scores the move and then hands the turn over through
 * setNextPlayer, schedules onNewRound, or shows the final dialog. The clickRegistered flag locks
 * grid input while a move is handled or the computer is due. Game settings come from the default
 * shared preferences, and the sound switch lives in its own preference file.
 */
package com.ixteria.tictactoetat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Implements the dialog listener so the end-of-game dialog can report which button was pressed;
 * the positive button restarts and the negative button closes the activity.
 */
public class MainActivity extends LifecycleLoggingActivity implements GameWonDialogFragment.NoticeDialogListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * Set by flagAbetWin to the square where X would win after a trial O move; it is static, so it
     * holds the last such square found by any scoring pass.
     */
    public static String abetGridKey;
    /**
     * The static dialog values are written in showNoticeDialog and read back in its timer's
     * onFinish to build the GameWonDialogFragment.
     */
    public static int mTotalNumOfRoundsDIALOG_FLAG;
    public static int mXTallyDIALOG_FLAG, mOTallyDIALOG_FLAG;
    public static String mWinnerDIALOG_FLAG, mWinnerNameDIALOG_FLAG;
    private static final String NO_ID = "no_id";
    private final String EMPTY_STRING = "";
    private TextView mCurrentPlayerName_TextView, mTallyNameX_TextView, mTallyNameO_TextView,
            modeAndDiffDisplayTextView, mPlayersScore_TextView, mRoundUpdate_TextView;
    /**
     * clickCount counts marks placed in the current round by either player; mCurrentRound is
     * 1-based and is compared with mCurrentNumOfRounds to detect the last round.
     */
    private int clickCount, mCurrentRound;
    /**
     * Maps a grid key such as "c4" to "X" or "O"; a key is present only once its square is marked,
     * and the win checks rely on that.
     */
    public Map<String, String> gameHashMap = new HashMap<>();
    /**
     * Index is row times five plus column minus one, rows a to e, filled by cacheButtons in that
     * order.
     */
    public Button[] myButtons = new Button[25];
    /**
     * Equals the number of squares, so reaching it without a win means the board is full and the
     * round is drawn.
     */
    private final int CLICK_MAX = 25;
    private boolean mWinMatchFound;

    private boolean GAME_INIT;
    /**
     * Acts as an input lock: true while a human click is being processed or while it is the
     * computer's turn, so further grid clicks are ignored.
     */
    public boolean clickRegistered;
    public boolean testMode;

    public static final boolean SOUND_OFF = false;
    public static final String GAME_DRAW = "draw", NO_WIN = "no_win";
    public static final int BLOCK_FLAG = 50, TERMINATE_FOR_LOOP = 101, WIN_FLAG = 100, FLAG_WIN_FOUND = 8008,
            plus1000 = 1000, minus1000 = -1000;

    /**
     * Holds the weight of each scored candidate for the computer's current turn; it is static, so
     * it is cleared at the start of each computer turn and each round.
     */
    private static Map<String, Integer> minmaxOptionsHMap = new HashMap<>();
    /**
     * Squares still open in single-player mode; a key is removed after a move that does not end
     * the round, and the map is re-initialised each round.
     */
    public Map<String, Integer> playableGridsHMap = new HashMap<>();
    /**
     * Candidates drawn from minmaxOptionsHMap whose weights appear in the ProbRange list; the
     * computer's move is chosen randomly from it.
     */
    private Map<String, Integer> selectionBoxHMap = new HashMap<>();
    public String mCurrentPlayer;
    /**
     * Compared and updated in onNewRound so the first mover alternates between rounds.
     */
    private String nextRoundStarter;
    public Player playerX = new Player("X"), playerO = new Player("O");

    /* Variables to hold shared preference values */
    private String mCurrentMode = null, mCurrentDifficulty = null, mCurrentFirstMover = null;
    private int mCurrentNumOfRounds = 0;
    public Button mPressedGridButton;
    private boolean settingsActivityInvoked;

    /**
     * Replaced by each testWin call and used as that call's scratch result.
     */
    private ComputerTestResults mComputerTestResults;
    private Menu mOptionsMenu;
    /**
     * Cells of the win case most recently examined by checkForWinOrDrawOrContinue;
     * markOrUnmarkWinCombo colours exactly these five cells.
     */
    private String mCod0, mCod1, mCod2, mCod3, mCod4;
    private ProbRange probRange;
    /**
     * Filled at the end of onGameStart; onComputerTurn scores candidates only against the first
     * element.
     */
    private GameCurtilages.Curtilage[] gameCurtilages;

    //Sound variables
    SoundClass soundClass;
    private final String S_PREF_SOUND_FILE_NAME = "soundPref";
    private final String S_PREF_SOUND_KEY = "soundKey";
    /**
     * Starts false and is loaded from the sound preference file when the options menu is created.
     */
    private boolean mCurrentSoundState;
    /**
     * Holds only the most recently started timer, so onNewStart can cancel just that one pending
     * action.
     */
    private CountDownTimer mDelayRefresh;
    /**
     * Scratch copies of the board where trial moves are placed without touching gameHashMap.
     */
    public Map<String, String> xTestBayHashMap = new HashMap<>(), oTestBayHashMap = new HashMap<>();
    private Map<String, String> blockX_testBayHashMap = new HashMap<>();
    private GameCurtilages singletonGameCurtilages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ENTERED");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        soundClass = new SoundClass();
        // Preferences must be loaded before onGameStart, which reads the mode, first mover and
        // difficulty strings with equals and would fail on the initial nulls.
        applyPrefSettings();
        /* Initialise the default settings and start a new game. */
        onGameStart();
    }

    private void applyPrefSettings() {
        getPreferenceValue();
    }

    @Override
    protected void onStart() {
        Log.i(TAG, "onStart: Entered");
        super.onStart();
        // The flag is set in onSettingsClicked, so on return from the settings screen the
        // preferences are read again and a fresh game begins with them.
        if(settingsActivityInvoked){
            getPreferenceValue();
            onNewStart();
            settingsActivityInvoked = false;
        }
        // Runs on every start so the labels match the current mode, round and tally even when no
        // restart happened.
        updateModeAndDiff();
        updateRound();
        updateTally();
        Log.i(TAG, "onStart: left");
    }

    @Override
    protected void onRestart() {
        Log.i(TAG, "onRestart: Entered");
        super.onRestart();
        Log.i(TAG, "onRestart: Left");
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume: Entered");
        super.onResume();
        Log.i(TAG, "onResume: Left");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the audio player when the activity leaves the screen; sounds request playback
        // again on the next call.
        soundClass.releaseMediaPlayerFocus();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        // This also loads mCurrentSoundState, so sounds stay off until the menu has been created.
        getSoundPreferencesAndUpdateMenuIcon(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.settings :
                onSettingsClicked();
                return true;
            case R.id.sound_toggle:
                onSoundToggleClick(item);
                return true;
            case R.id.share:
                onShareClicked();
                return true;
            case R.id.how_to_play:
                Utils.startOnBoardingIntent(getApplicationContext(), this, true);
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Only the round counter is reset here; tallies and the board are reset by the callers.
     */
    public void initDefaultSettings() {
        mCurrentRound = 1;
    }

    public void onGridsClick(View view) {
        // The flag is claimed first so a second tap during processing, or during the computer's
        // turn, has no effect.
        if (!clickRegistered) {
            clickRegistered = true;
            String viewName = retrieveViewName(view);

            // A view without an id or an occupied square releases the lock so the player can tap
            // another square.
            if (viewName.equals(NO_ID) || gameHashMap.containsKey(viewName)) {
                clickRegistered = false;
            } else {
                /* Mark the grid and update the gameHashMap. */
                gameHashMap.put(viewName, mCurrentPlayer);
                ((Button) view).setText(gameHashMap.get(viewName));

                if (mCurrentSoundState) {
                    // The sound is chosen from mCurrentPlayer, so it must play before
                    // checkForWinOrDrawOrContinue hands the turn to the other player.
                    soundClass.invokePlayerSound();
                }

                /* Check whether the placed symbol results in a win or a draw for this round. */
                checkForWinOrDrawOrContinue(viewName);
            }
        }
    }

    /**
     * Chooses and plays O's move. Every open square is tried: an immediate O win is played unless
     * outsourceWin skips it, and an X win is blocked unless outsourceBlock skips it. Other squares
     * get a weight from computeProb and flagAbetWin. When no win or block is played directly,
     * ProbRange and pickFromSelectionBox pick among the weights. Returns whatever
     * checkForWinOrDrawOrContinue returns for the chosen square.
     */
    public String onComputerTurn() {
        String gridKey = "not_set";
        // clickRegistered is true here only when setNextPlayer or setFirstMoveAndGameParamsOnINIT
        // gave the turn to the computer.
        if (clickRegistered) {
            minmaxOptionsHMap.clear();
            playerO.resetBestMove();

            /* Once the AI misses a win or a block, the move is picked from the selection box. */
            boolean outsourced = false, pickFromBox = true;

            // HashMap iteration order decides which block or win is seen last, and so which one
            // ends up in gridKey.
            for (String key : playableGridsHMap.keySet()) {
                Utils.deepCopyHashMap_SS(gameHashMap, xTestBayHashMap);
                Utils.deepCopyHashMap_SS(gameHashMap, oTestBayHashMap);
                Utils.deepCopyHashMap_SS(gameHashMap, blockX_testBayHashMap);

                // At this point mCurrentPlayer is O, so both trial bays hold O at key; computeProb
                // then fills the rest of xTestBayHashMap with X and of oTestBayHashMap with O.
                xTestBayHashMap.put(key, mCurrentPlayer);
                oTestBayHashMap.put(key, mCurrentPlayer);
                blockX_testBayHashMap.put(key, "X");
                // With GAME_INIT false, testWin returns FLAG_WIN_FOUND at the first matching case,
                // so these comparisons test for any immediate win.
                if (testWin(oTestBayHashMap, false, key, "O") != FLAG_WIN_FOUND) {
                    if (testWin(blockX_testBayHashMap, false, key, "X") == FLAG_WIN_FOUND) {
                        playerO.setBestMove(key);
                        // outsourced stays true once any win or block has been skipped, so a later
                        // block then leaves pickFromBox true as well.
                        if(outsourceBlock()) outsourced = true;
                        pickFromBox = outsourced;
                        gridKey = key;
                        // Blocks and wins skip the scoring below, so they never enter
                        // minmaxOptionsHMap and can only be played through gridKey.
                        continue;
                    }
                } else {
                    playerO.setBestMove(key);
                    if(outsourceWin()) outsourced = true;
                    gridKey = key;
                    // An unskipped win is played at once; the break leaves pickFromBox false, so
                    // the selection box is bypassed.
                    if(!outsourced) {
                        pickFromBox = false;
                        break;
                    }
                    pickFromBox = true;
                    continue;
                }

                /* Compute problX and problO. */
                GameCurtilages.Curtilage currCurtilage = gameCurtilages[0];
                int problX = computeProb(key, playerX.getSym(), playableGridsHMap, xTestBayHashMap, currCurtilage);
                int problO = computeProb(key, playerO.getSym(), playableGridsHMap, oTestBayHashMap, currCurtilage);
                // Example: with O on MAX, problO 5 and problX 3 give netProb 2; with O on MIN the
                // same counts give -2.
                int netProb = 0;
                if (playerO.getAlgorithm() == Player.Algorithm.MAX) {
                    netProb = problO - problX;
                } else {
                    netProb = problX - problO;
                }
                // computeProb has filled oTestBayHashMap with O on every open square, so it is
                // rebuilt with only the candidate mark before flagAbetWin places X marks into it.
                Utils.deepCopyHashMap_SS(gameHashMap, oTestBayHashMap);
                oTestBayHashMap.put(key, mCurrentPlayer);
                // The weight becomes -1000 for MAX or +1000 for MIN when X could win on some other
                // open square, which pushes such candidates to the bad end of the order.
                int weight = flagAbetWin(oTestBayHashMap, key, netProb);
                minmaxOptionsHMap.put(key, weight);
                // MIN keeps the smallest weight as best and MAX the largest; ties keep the first
                // key seen.
                if (playerO.getAlgorithm() == Player.Algorithm.MIN) {
                    if (weight < playerO.getBestMoveVal()) {
                        playerO.setBestMove(key, weight);
                    }
                } else {
                    if (weight > playerO.getBestMoveVal()) {
                        playerO.setBestMove(key, weight);
                    }
                }
            }

            // When no block or win is played directly, the move is drawn from options whose weight
            // appears in the ProbRange list for this difficulty. With no option left, the skipped
            // block or win in gridKey is played.
            if (pickFromBox && !minmaxOptionsHMap.isEmpty()) {
                // The cast needs minmaxOptionsHMap to be a HashMap, which its declaration
                // guarantees.
                probRange = ProbRange.initProbRange(gameHashMap, getDiff(), playerO.getAlgorithm(),
                        (HashMap<String, Integer>) minmaxOptionsHMap);
                gridKey = pickFromSelectionBox();
            }

            // The chosen square must still be free; a marked square here means the candidate set
            // was stale, and the exception stops the board from being overwritten.
            if (gameHashMap.containsKey(gridKey)) {
                throw new IllegalArgumentException("Attempting to put duplicate key: " +
                        "***" + gridKey + "*** in gameHashMap");
            } else {
                gameHashMap.put(gridKey, mCurrentPlayer);
                // mPressedGridButton keeps the computer's last button for other code to read.
                mPressedGridButton = ((Button) getButtonFromId(gridKey));
                mPressedGridButton.setText(gameHashMap.get(gridKey));

                if (mCurrentSoundState) {
                    // Only O's sound plays here, since this method places an O mark.
                    if (mCurrentPlayer.equals(playerO.getSym())) {
                        soundClass.invokePlayerSound();
                    }
                }
            }
        }

        // This records the move in clickCount and either passes the turn back to X or ends the
        // round.
        return checkForWinOrDrawOrContinue(gridKey);
    }

    /**
     * Draws 1 to 12. Low difficulty skips the win on 9, 10 or 11 (3 in 12, a 25% chance) and mid
     * on 11 (1 in 12). Any other difficulty never skips.
     */
    private boolean outsourceWin() {
        boolean skipWin = false;
        int key = generateRandomIntBet1to12();
        if(mCurrentDifficulty.equals(getString(R.string.pref_screen_low_diff_value))){
            skipWin = key == 9 || key == 10 || key == 11;
        } else if(mCurrentDifficulty.equals(getString(R.string.pref_screen_mid_diff_value))){
            skipWin = key == 11;
        }
        return skipWin;
    }

    /**
     * Low skips the block on 1, 2 or 3 (25%). Mid skips on 7 or 8 (2 in 12). Every other
     * difficulty skips on 7 (1 in 12).
     */
    private boolean outsourceBlock(){
        boolean skipBlock = false;
        int key = generateRandomIntBet1to12();

        if(mCurrentDifficulty.equals(getString(R.string.pref_screen_low_diff_value))){
            skipBlock = key == 1 || key == 2 || key == 3;
        } else if(mCurrentDifficulty.equals(getString(R.string.pref_screen_mid_diff_value))){
            skipBlock = key == 7 || key == 8;
        } else {
            skipBlock = key == 7;
        }
        return skipBlock;
    }

    private int generateRandomIntBet1to12() {
        Random random = new Random();
        // nextInt(12) gives 0..11, so the result is 1..12.
        return random.nextInt(12) + 1;
    }

    /**
     * Any difficulty value other than the low or mid preference string maps to HIGH.
     */
    public Player.GameDifficulty getDiff() {
        Player.GameDifficulty difficulty = Player.GameDifficulty.LOW;

        if (mCurrentDifficulty.equals(getString(R.string.pref_screen_low_diff_value))) {
            difficulty = Player.GameDifficulty.LOW;
        } else if (mCurrentDifficulty.equals(getString(R.string.pref_screen_mid_diff_value))) {
            difficulty = Player.GameDifficulty.MID;
        } else {
            difficulty = Player.GameDifficulty.HIGH;
        }

        return difficulty;
    }

    /**
     * Tries X on each open square other than excludeKey, using the trial board that holds O's
     * candidate. At the first square where X would win, it records that square in abetGridKey and
     * replaces netProb with the worst value for O's algorithm. Otherwise netProb comes back
     * unchanged. The passed map is modified.
     */
    public int flagAbetWin(Map<String, String> oTestBayHashMap, String excludeKey, int netProb) {
        Map<String, Integer> playableHMap = new HashMap<>();
        Utils.deepCopyHashMap_SI(playableGridsHMap, playableHMap);
        // The candidate square itself already holds O, so it is excluded from the X trials.
        playableHMap.remove(excludeKey);

        for (String key : playableHMap.keySet()) {
            oTestBayHashMap.put(key, "X");

            if (testWin(oTestBayHashMap, false, key, "X") == FLAG_WIN_FOUND) {
                abetGridKey = key;
                if (playerO.getAlgorithm() == Player.Algorithm.MAX) {
                    netProb = minus1000;
                } else {
                    netProb = plus1000;
                }
                break;
            } else {
                // A non-winning X trial is removed so the next trial sees only the candidate and
                // the real board; after a win the X mark is left in place.
                oTestBayHashMap.remove(key);
            }
        }

        return netProb;
    }

    /**
     * Rejects keys that GameCurtilages does not accept, then maps row letter and column digit to
     * row times five plus column minus one. For example "c4" gives 2*5+3 = 13. The default branch
     * returns "e5" at index 24.
     */
    public View getButtonFromId(String key) {
        boolean validIdentifier = GameCurtilages.isAValidGridCoordinate(key);

        if (!validIdentifier) {
            throw new IllegalArgumentException("Invalid Grid-Button identifier:" + key);
        }

        switch (key) {
            case "a1":
                return myButtons[0];
            case "a2":
                return myButtons[1];
            case "a3":
                return myButtons[2];
            case "a4":
                return myButtons[3];
            case "a5":
                return myButtons[4];
            case "b1":
                return myButtons[5];
            case "b2":
                return myButtons[6];
            case "b3":
                return myButtons[7];
            case "b4":
                return myButtons[8];
            case "b5":
                return myButtons[9];
            case "c1":
                return myButtons[10];
            case "c2":
                return myButtons[11];
            case "c3":
                return myButtons[12];
            case "c4":
                return myButtons[13];
            case "c5":
                return myButtons[14];
            case "d1":
                return myButtons[15];
            case "d2":
                return myButtons[16];
            case "d3":
                return myButtons[17];
            case "d4":
                return myButtons[18];
            case "d5":
                return myButtons[19];
            case "e1":
                return myButtons[20];
            case "e2":
                return myButtons[21];
            case "e3":
                return myButtons[22];
            case "e4":
                return myButtons[23];
            default:
                return myButtons[24];
        }
    }

    /**
     * Fills every empty square except key with sym. It then counts curtilage win cases whose cells
     * all hold the same symbol, whichever symbol that is. This writes into testBayHashMap, so
     * callers must pass a copy they can discard.
     */
    public int computeProb(String key, String sym, Map<String, Integer> playableGridHMap,
                           Map<String, String> testBayHashMap, GameCurtilages.Curtilage currCurtilage) {
        int netProb = 0;
        int i;
        int numInCase;
        String gridKey0, gridKey1, gridKey2, gridKey3, gridKey4;

        /* Place a symbol sym in every unfilled box of test bay. */
        for (String gridKey : playableGridHMap.keySet()) {
            // key is skipped because it already holds the trial mark placed by the caller.
            if (!gridKey.equals(key)) {
                testBayHashMap.put(gridKey, sym);
            }
        }

        /* Test for possible wins with the updated testBayHashMap. */
        WinCase[] curtWinCases = currCurtilage.getWinCases();
        // Each comparison calls equals on a map value, so every cell named by a win case must have
        // an entry in testBayHashMap.
        for (i = 0; i < curtWinCases.length; i++) {
            WinCase currWinCase = curtWinCases[i];
            numInCase = currWinCase.getSize();
            gridKey0 = currWinCase.getFirst();
            gridKey1 = currWinCase.getSecond();
            gridKey2 = currWinCase.getThird();

            // Win cases of three, four and five cells are handled separately, and each fully
            // uniform case adds one.
            if (numInCase == 3 && (testBayHashMap.get(gridKey0).equals(testBayHashMap.get(gridKey1))) &&
                    (testBayHashMap.get(gridKey1).equals(testBayHashMap.get(gridKey2)))) {
                netProb++;
            }
            if(numInCase == 4) {
                gridKey3 = currWinCase.getFourth();

                if (testBayHashMap.get(gridKey0).equals(testBayHashMap.get(gridKey1)) &&
                        (testBayHashMap.get(gridKey1).equals(testBayHashMap.get(gridKey2))) &&
                        (testBayHashMap.get(gridKey2).equals(testBayHashMap.get(gridKey3)))) {
                    netProb++;
                }
            }

            if(numInCase == 5){
                gridKey3 = currWinCase.getFourth();
                gridKey4 = currWinCase.getFifth();

                if (testBayHashMap.get(gridKey0).equals(testBayHashMap.get(gridKey1)) &&
                        (testBayHashMap.get(gridKey1).equals(testBayHashMap.get(gridKey2))) &&
                        (testBayHashMap.get(gridKey2).equals(testBayHashMap.get(gridKey3)))&&
                        (testBayHashMap.get(gridKey3).equals(testBayHashMap.get(gridKey4)))) {
                    netProb++;
                }
            }
        }
        return netProb;
    }

    /**
     * Sets the grid container width from Utils.gridGroupWidth; onGameStart calls
     * Utils.computeLayout just before this.
     */
    public void setViewGroupsWidthAndHeight(){
        ConstraintLayout cl = findViewById(R.id.grid_group);
        ViewGroup.LayoutParams params = cl.getLayoutParams();
        params.width = Utils.gridGroupWidth;
        params.height = 0;
        cl.setLayoutParams(params);
    }

    /**
     * Builds a fresh game: round 1, empty board, cached views, win cases, layout, first mover,
     * labels and zero tallies. The curtilages are loaded last; that is enough because a computer
     * opening move only runs later, from a timer.
     */
    public void onGameStart() {
        GAME_INIT = true;
        initDefaultSettings();

        if (!gameHashMap.isEmpty()) {
            gameHashMap.clear();
        }

        // Views are cached before any update method writes to the TextViews or buttons.
        cacheViews();

        Utils.initialiseWinCases();
        Utils.initialiseCurtWinCases();
        Utils.computeLayout(this);
        setViewGroupsWidthAndHeight();

        // In testMode the first mover is not chosen, so mCurrentPlayer and the algorithms stay
        // unset until the caller provides them.
        if(!testMode) {
            setFirstMoveAndGameParamsOnINIT();
        }
        updateRound();
        updateModeAndDiff();

        clickCount = 0;
        clearViews();
        refreshTally();
        settingsActivityInvoked = false;

        /* Default win-combo coordinates used when unmarking. */
        mCod0 = "a1";
        mCod1 = "a2";
        mCod2 = "a3";
        mCod3 = "a4";
        mCod4 = "a5";
        singletonGameCurtilages = GameCurtilages.initAndGetGameCurtilages();
        gameCurtilages = GameCurtilages.Curtilage.getCurtilages();
    }

    /**
     * Must run before the update and display methods, which write into these views without null
     * checks, except setTallyNames.
     */
    public void cacheViews() {
        cacheButtons();
        mCurrentPlayerName_TextView = findViewById(R.id.current_player_name);
        mTallyNameX_TextView = findViewById(R.id.player_x_tally_name);
        mTallyNameO_TextView = findViewById(R.id.player_o_tally_name);
        mPlayersScore_TextView =  findViewById(R.id.players_tally_score);
        modeAndDiffDisplayTextView = findViewById(R.id.mode_n_diff_display);
        mRoundUpdate_TextView = findViewById(R.id.round_display);
    }

    public void cacheButtons() {
        myButtons[0] = findViewById(R.id.a1);
        myButtons[1] = findViewById(R.id.a2);
        myButtons[2] = findViewById(R.id.a3);
        myButtons[3] = findViewById(R.id.a4);
        myButtons[4] = findViewById(R.id.a5);
        myButtons[5] = findViewById(R.id.b1);
        myButtons[6] = findViewById(R.id.b2);
        myButtons[7] = findViewById(R.id.b3);
        myButtons[8] = findViewById(R.id.b4);
        myButtons[9] = findViewById(R.id.b5);
        myButtons[10] = findViewById(R.id.c1);
        myButtons[11] = findViewById(R.id.c2);
        myButtons[12] = findViewById(R.id.c3);
        myButtons[13] = findViewById(R.id.c4);
        myButtons[14] = findViewById(R.id.c5);
        myButtons[15] = findViewById(R.id.d1);
        myButtons[16] = findViewById(R.id.d2);
        myButtons[17] = findViewById(R.id.d3);
        myButtons[18] = findViewById(R.id.d4);
        myButtons[19] = findViewById(R.id.d5);
        myButtons[20] = findViewById(R.id.e1);
        myButtons[21] = findViewById(R.id.e2);
        myButtons[22] = findViewById(R.id.e3);
        myButtons[23] = findViewById(R.id.e4);
        myButtons[24] = findViewById(R.id.e5);
    }


    /**
     * Clears symbols only; text colours are reset separately by markOrUnmarkWinCombo with UN_MARK.
     */
    public void clearViews() {
        for (int j = 0; j < myButtons.length; j++) {
            myButtons[j].setText(EMPTY_STRING);
        }
    }

    /**
     * Resets the board for the next round of the same game and keeps the tallies. In single-player
     * mode it also reopens every square, clears the candidates and makes O change algorithm.
     */
    public void onNewRound() {
        gameHashMap.clear();
        ++mCurrentRound;
        updateRound();
        clickCount = 0;
        clearViews();

        if (mCurrentMode.equals(getString(R.string.pref_screen_single_player_mode_value))) {
            Utils.initialiseGridCoordinates(playableGridsHMap);
            minmaxOptionsHMap.clear();
            playerO.alternateAlgorithm();
        }

        // The player is set to the opposite of the next starter, because setNextPlayer flips it.
        // Example: after X opened round 1, nextRoundStarter is "O", so mCurrentPlayer becomes "X",
        // the flip makes O start round 2, and nextRoundStarter becomes "X" for round 3.
        if (nextRoundStarter.equals("X")) {
            mCurrentPlayer = "O";
            nextRoundStarter = "O";
        } else {
            mCurrentPlayer = "X";
            nextRoundStarter = "X";
        }
        setNextPlayer();
    }

    /**
     * Restarts the whole game with the preferences already in the fields; it does not read them
     * again, which onStart does before calling it after the settings screen.
     */
    public void onNewStart() {
        // A pending computer move, round or dialog belongs to the game that is being replaced.
        if (mDelayRefresh != null) mDelayRefresh.cancel();
        markOrUnmarkWinCombo(WinMarker.UN_MARK);
        mCurrentRound = 1;
        if (!gameHashMap.isEmpty()) {
            gameHashMap.clear();
        }
        setFirstMoveAndGameParamsOnINIT();
        updateModeAndDiff();
        updateRound();
        clickCount = 0;
        clearViews();
        refreshTally();
    }

    /**
     * Fills the round label's format string with the current round and the configured number of
     * rounds.
     */
    private void updateRound() {
        mRoundUpdate_TextView.setText(getResources().getString(R.string.main_round_display_tag,
                Integer.toString(mCurrentRound), Integer.toString(mCurrentNumOfRounds)));
    }

    /**
     * Difficulty is shown only in single-player mode, where it affects the computer.
     */
    private void updateModeAndDiff() {
        String value = EMPTY_STRING;
        if (mCurrentMode.equals(getString(R.string.pref_screen_single_player_mode_value))) {
            //single player
            value = mCurrentMode.toUpperCase() + "  |  " + mCurrentDifficulty.toUpperCase();
        } else {
            //two player and multiplayer modes
            value = mCurrentMode.toUpperCase();
        }
        modeAndDiffDisplayTextView.setText(value);
    }

    /**
     * Tallies reset to zero at game start and restart.
     */
    private void refreshTally() {
        playerX.setTally(0);
        playerO.setTally(0);
        updateTally();
        setTallyNames(playerX.getName(), playerO.getName());
    }

    /**
     * The null check covers calls made before cacheViews has found the tally views.
     */
    private void setTallyNames(String playerX_TallyName, String playerO_TallyName) {
        if (mTallyNameO_TextView != null && mTallyNameX_TextView != null) {
            mTallyNameX_TextView.setText(playerX_TallyName);
            mTallyNameO_TextView.setText(playerO_TallyName);
        } else {
            if (Utils.DEBUG_MODE) {
                Log.i(TAG, "setTallyNames: TextViews are null.");
            }
        }
    }

    /**
     * invokeToggleSound runs before the state flips, so its click sound plays only when sound is
     * being switched on. The new state is then saved to the sound preference file.
     */
    public void onSoundToggleClick(MenuItem soundToggleItem) {
        soundClass.invokeToggleSound();

        if (mCurrentSoundState) {
            mCurrentSoundState = false;
            soundToggleItem.setIcon(R.drawable.ic_volume_off_white_24dp);
        } else {
            mCurrentSoundState = true;
            soundToggleItem.setIcon(R.drawable.ic_volume_on_white_24dp);
        }
        Log.i(TAG, "onSoundToggleClick: mCurrentSoundState=" + mCurrentSoundState);
        setSoundPreferences(mCurrentSoundState);
    }

    //SOUND
    class SoundClass {
        GameAudioManager gameAudioManager;

        public SoundClass() {
            gameAudioManager = new GameAudioManager();
        }
        /**
         * Checks the state before onSoundToggleClick flips it, so the sound plays while the state
         * still reads off.
         */
        private void invokeToggleSound() {
            if (!mCurrentSoundState) {
                gameAudioManager.managePlayback(MainActivity.this, R.raw.drill_switch);
            }
        }
        /**
         * Picks the sound from mCurrentPlayer, so callers invoke it before the turn passes.
         */
        public void invokePlayerSound() {
            if (mCurrentPlayer.equals(playerX.getSym())) {
                gameAudioManager.managePlayback(MainActivity.this, R.raw.mario_jumping_mike_koenig);
            } else {
                gameAudioManager.managePlayback(MainActivity.this, R.raw.strong_punch_mike_koenig);
            }
        }

        public void invokeOnGameWinSound() {
            gameAudioManager.managePlayback(MainActivity.this, R.raw.short_triumphal_fanfare_john_stracke);
        }

        public void invokeOnDrawnSound() {
            gameAudioManager.managePlayback(MainActivity.this, R.raw.basketball_buzzer_sound_bible_dot_com);
        }

        /**
         * Called from onStop to free the player while the activity is hidden.
         */
        public void releaseMediaPlayerFocus() {
            gameAudioManager.releaseMediaPlayer();
        }

    }

    /**
     * A view without an id gives View.NO_ID. Otherwise the layout entry name, such as "c4", is
     * used as the grid key, so button ids must match grid keys.
     */
    public String retrieveViewName(View view) {
        if (view.getId() == View.NO_ID) {
            return NO_ID;
        }
        return view.getResources().getResourceEntryName(view.getId());
    }

    /**
     * In two-player mode it swaps the symbol and unlocks input. Against the computer, a turn given
     * to X unlocks input, while a turn given to O keeps the lock and calls onComputerTurn after
     * 1.5 seconds. Any highlighted line is then reset.
     */
    public void setNextPlayer() {
        if (mCurrentMode.equals(getString(R.string.pref_screen_two_players_mode_value))) {
            if (mCurrentPlayer.equals("X")) {
                mCurrentPlayer = "O";
            } else {
                mCurrentPlayer = "X";
            }
            clickRegistered = false;
            displayCurrentPlayer();
        } else {
            /* Playing against the computer, which plays O. */
            if (mCurrentPlayer.equals(playerO.getSym())) {
                mCurrentPlayer = playerX.getSym();
                clickRegistered = false;
                displayCurrentPlayer();
            } else {
                mCurrentPlayer = playerO.getSym();
                clickRegistered = true;
                displayCurrentPlayer();
                // The timer's only job is the delay; onTick is empty and the move is made in
                // onFinish.
                mDelayRefresh = new CountDownTimer(1500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        onComputerTurn();
                    }
                }.start();
            }
        }
        // Resets the colour of the five cells last stored in mCod0 to mCod4.
        markOrUnmarkWinCombo(WinMarker.UN_MARK);
    }

    /**
     * Any symbol other than X's shows O's name.
     */
    public void displayCurrentPlayer() {
        String playerInfo;

        if (mCurrentPlayer.equals(playerX.getSym())) {
            playerInfo = playerX.getName();
        } else {
            playerInfo = playerO.getName();
        }

        mCurrentPlayerName_TextView.setText(playerInfo);
    }

    /**
     * Chooses the opening player from the first-mover preference: "random" flips a coin, "X" picks
     * X, and anything else picks O. It stores the opposite symbol as nextRoundStarter and prepares
     * single-player state. A computer opening is started on a three-second timer with input
     * locked.
     */
    public void setFirstMoveAndGameParamsOnINIT() {
        if (mCurrentFirstMover.equals(getString(R.string.pref_screen_random_first_mover_value))) {
            Random random = new Random();
            int randomNum = random.nextInt(2);

            if (randomNum == 0) {
                mCurrentPlayer = playerX.getSym();
            } else {
                mCurrentPlayer = playerO.getSym();
            }
        } else if (mCurrentFirstMover.equals(getString(R.string.pref_screen_x_first_mover_value))) {
            mCurrentPlayer = playerX.getSym();
        } else {
            mCurrentPlayer = playerO.getSym();
        }
        displayCurrentPlayer();

        // The opposite symbol is stored so onNewRound gives round 2 to the other player.
        if (mCurrentPlayer.equals("X")) {
            nextRoundStarter = "O";
        } else {
            nextRoundStarter = "X";
        }
        GAME_INIT = true;
        if (mCurrentMode.equals(getString(R.string.pref_screen_single_player_mode_value))) {
            Utils.initialiseGridCoordinates(playableGridsHMap);
            minmaxOptionsHMap.clear();
            if (mCurrentPlayer.equals(playerX.getSym())) {
                clickRegistered = false;
                // When the human opens, O takes MIN and X MAX; when the computer opens, the roles
                // are swapped.
                playerO.setAlgorithm(Player.Algorithm.MIN);
                playerX.setAlgorithm(Player.Algorithm.MAX);
            } else {
                clickRegistered = true;
                playerO.setAlgorithm(Player.Algorithm.MAX);
                playerX.setAlgorithm(Player.Algorithm.MIN);

                mDelayRefresh = new CountDownTimer(3000, 2500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        onComputerTurn();
                    }
                }.start();
            }
        } else {
            // In two-player mode input is open at once, since a human makes the first move either
            // way.
            clickRegistered = false;
        }
        GAME_INIT = false;
    }

    /**
     * Shows the tallies as X's score, a dash, then O's, for example "2 - 1".
     */
    private void updateTally() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(playerX.getTally()).append(" - ").append(playerO.getTally());
        mPlayersScore_TextView.setText(stringBuilder);
    }

    public int testWin(Map<String, String> dupeHashMap, boolean GAME_INIT, String grid, String currentPlayer) {
        /* With GAME_INIT false, returns FLAG_WIN_FOUND as soon as a win is found in dupeHashMap;
         * otherwise returns the number of win cases matched. */

        mComputerTestResults = new ComputerTestResults();

        //Local class to avoid repeating the if-statement.
        class LocalIncrementer {

            /**
             * A found win in stop mode sets the count to FLAG_WIN_FOUND and marks the loop to end;
             * in counting mode it only adds one.
             */
            public void incrementerOrBreaker(boolean GAME_INIT) {
                if (!GAME_INIT) {
                    mComputerTestResults.iNumWinMatchFound = FLAG_WIN_FOUND;
                    mComputerTestResults.i = TERMINATE_FOR_LOOP;
                    return;
                } else {
                    mComputerTestResults.iNumWinMatchFound++;
                }
            }
        }

        LocalIncrementer myIncrementer = new LocalIncrementer();

        String cod0, cod1, cod2, cod3, cod4;
        WinCase[] winCases = Utils.winCases;
        for (int i = 0; i < winCases.length; i++) {
            // The stop flag is read at the top of each pass, so the loop ends right after the pass
            // that found the first win.
            if (mComputerTestResults.i == TERMINATE_FOR_LOOP) break;

            WinCase winCase = winCases[i];

            cod0 = winCase.getFirst();
            cod1 = winCase.getSecond();
            cod2 = winCase.getThird();
            cod3 = winCase.getFourth();
            cod4 = winCase.getFifth();

            final boolean winFound = runWinSanityCheck(dupeHashMap, grid, currentPlayer, cod0, cod1, cod2, cod3, cod4);

            if (winFound) {
                myIncrementer.incrementerOrBreaker(GAME_INIT);
            }
        }

        return mComputerTestResults.iNumWinMatchFound;
    }

    public String checkForWinOrDrawOrContinue(String key) {
        // Counts every placed mark, human or computer, toward the full-board draw test.
        ++clickCount;
        String response = NO_WIN;

        mWinMatchFound = false;

        WinCase[] winCases = Utils.winCases;
        for (int i = 0; i < winCases.length; i++) {
            WinCase winCase = winCases[i];

            // The win case is stored in the fields so markOrUnmarkWinCombo can colour it; after a
            // scan with no win they hold the last case in Utils.winCases.
            mCod0 = winCase.getFirst();
            mCod1 = winCase.getSecond();
            mCod2 = winCase.getThird();
            mCod3 = winCase.getFourth();
            mCod4 = winCase.getFifth();

            final boolean winFound = runWinSanityCheck(gameHashMap, key, mCurrentPlayer, mCod0, mCod1, mCod2, mCod3, mCod4);

            if (winFound) {
                mWinMatchFound = true;

                // Colours the matched line before the tally changes, while mCurrentPlayer is still
                // the mover.
                markOrUnmarkWinCombo(WinMarker.MARK);

                response = key;

                if (mCurrentPlayer.equals(playerX.getSym())) {
                    playerX.incrementTally();
                    updateTally();
                } else {
                    playerO.incrementTally();
                    updateTally();
                }
                break;
            }
        }

        // The game goes on when there is no win and the board is not full; a full board with no
        // win falls through as a draw.
        if (!mWinMatchFound && clickCount != CLICK_MAX) {
            //Reusing playableGridsHMap for each round.
            if (mCurrentMode.equals(getString(R.string.pref_screen_single_player_mode_value))) {
                // The square is removed only while the round goes on, since a finished round
                // reinitialises playableGridsHMap.
                playableGridsHMap.remove(key);
            }
            setNextPlayer();
        } else {
            //A win or a draw: Round done. Start a new one.
            if (mCurrentRound == mCurrentNumOfRounds) {
                //Game won/drawn. Show numbers.
                String winningSymbolFlag;
                String winningNameFlag = "";

                // The overall result comes from the tallies, so a game where both win equally many
                // rounds is a draw even if the last round had a winner.
                if (playerX.getTally() > playerO.getTally()) {
                    winningSymbolFlag = playerX.getSym();
                    winningNameFlag = playerX.getName();
                } else if (playerX.getTally() < playerO.getTally()) {
                    winningSymbolFlag = playerO.getSym();
                    winningNameFlag = playerO.getName();
                } else {
                    winningSymbolFlag = GAME_DRAW;
                    winningNameFlag = " ";
                }

                showNoticeDialog(winningSymbolFlag, winningNameFlag, mCurrentNumOfRounds, playerX.getTally(), playerO.getTally());
            } else {
                //Round won/drawn. Initialise another round
                Toast.makeText(getApplicationContext(), (mWinMatchFound) ? (getResources().getString(R.string.main_round_win_msg,
                        getCurrentPlayerName(mCurrentPlayer), Integer.toString(mCurrentRound)))
                        : (getResources().getString(R.string.main_round_drawn_msg, Integer.toString(mCurrentRound))), Toast.LENGTH_LONG).show();
                // Waits four seconds so the toast and highlighted line stay visible, then clears
                // the highlight and starts the next round; the lock stays on until then.
                mDelayRefresh = new CountDownTimer(4000, 3000) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        markOrUnmarkWinCombo(WinMarker.UN_MARK);
                        onNewRound();
                    }
                }.start();
            }
        }
        return response;
    }

    private String getCurrentPlayerName(String currPlayer) {
        return (currPlayer.equals("X")) ? (playerX.getName()) : (playerO.getName());
    }

    /**
     * Requires all five cells of the case to be marked. It accepts five equal symbols, a run of
     * four at either end, or a run of three at either end with the other two cells equal. For
     * partial runs, key must lie inside the run and the run must be currentPlayer's. The
     * five-equal test checks neither. Example: a1 to a5 = X X X O O, key a2, player X passes the
     * three-at-start test.
     */
    public boolean runWinSanityCheck(Map<String, String> mapToProcess, String key, String currentPlayer, String code0, String code1, String code2, String code3, String code4) {
        return ((mapToProcess.containsKey(code0)) &&
                (mapToProcess.containsKey(code1)) &&
                (mapToProcess.containsKey(code2)) &&
                (mapToProcess.containsKey(code3)) &&
                (mapToProcess.containsKey(code4)) &&
                (((mapToProcess.get(code0).equals(mapToProcess.get(code1))) && (mapToProcess.get(code1)).equals(mapToProcess.get(code2)) &&
                        (mapToProcess.get(code3).equals(mapToProcess.get(code4))) && (mapToProcess.get(code2).equals(mapToProcess.get(code3))))
                        || (((mapToProcess.get(code0).equals(mapToProcess.get(code1))) && (mapToProcess.get(code1)).equals(mapToProcess.get(code2)))
                        && (mapToProcess.get(code2).equals(mapToProcess.get(code3)))
                        && (key.equals(code0) || key.equals(code1) || key.equals(code2) || key.equals(code3)) &&
                        (currentPlayer.equals(mapToProcess.get(code0))))
                        || ((mapToProcess.get(code1).equals(mapToProcess.get(code2)) && (mapToProcess.get(code2)).equals(mapToProcess.get(code3)))
                        && (mapToProcess.get(code3).equals(mapToProcess.get(code4)))
                        && (key.equals(code4) || key.equals(code1) || key.equals(code2) || key.equals(code3)) &&
                        (currentPlayer.equals(mapToProcess.get(code4))))
                        || (((mapToProcess.get(code0).equals(mapToProcess.get(code1))) && (mapToProcess.get(code1)).equals(mapToProcess.get(code2)))
                        && (mapToProcess.get(code3).equals(mapToProcess.get(code4))) &&
                        (key.equals(code0) || key.equals(code1) || key.equals(code2)) &&
                        (currentPlayer.equals(mapToProcess.get(code0))))
                        || (mapToProcess.get(code2).equals(mapToProcess.get(code3)) && (mapToProcess.get(code3)).equals(mapToProcess.get(code4)) &&
                        (mapToProcess.get(code0).equals(mapToProcess.get(code1))) &&
                        (key.equals(code2) || key.equals(code3) || key.equals(code4)) &&
                        (currentPlayer.equals(mapToProcess.get(code4)))))
        );
    }

    /**
     * MARK gives the current player's cells in the stored line the win colour and the other cells
     * the helper colour. For X X X O O with X winning, three cells turn win-coloured and two
     * helper-coloured. UN_MARK gives all five the normal colour.
     */
    private void markOrUnmarkWinCombo(WinMarker winMarker) {
        String codes[] = {mCod0, mCod1, mCod2, mCod3, mCod4};
        Button buttonToMarkOrUnmark;

        if (winMarker.equals(WinMarker.MARK)) {
            for (int i = 0; i < codes.length; i++) {
                buttonToMarkOrUnmark = (Button) getButtonFromId(codes[i]);
                if (mCurrentPlayer.equals("O")) {
                    if (buttonToMarkOrUnmark.getText().equals("O")) {
                        buttonToMarkOrUnmark.setTextColor(getResources().getColor(R.color.grid_win_text_colour));
                    } else buttonToMarkOrUnmark.setTextColor(getResources().getColor(R.color.aider_sym_colour));
                } else {
                    if (buttonToMarkOrUnmark.getText().equals("X")) {
                        buttonToMarkOrUnmark.setTextColor(getResources().getColor(R.color.grid_win_text_colour));
                    } else buttonToMarkOrUnmark.setTextColor(getResources().getColor(R.color.aider_sym_colour));
                }
            }
        } else {
            /* UNMARK */
            for (int i = 0; i < codes.length; i++) {
                buttonToMarkOrUnmark = (Button) getButtonFromId(codes[i]);
                buttonToMarkOrUnmark.setTextColor(getResources().getColor(R.color.grid_text_colour));

            }
        }
    }

    //The playerO's AI automatically picks with probability of winning.
    private String pickFromSelectionBox() {
        // Walks the difficulty's ProbRange list in order and copies options whose weight equals
        // each listed value into the selection box. It stops at a per-difficulty cap, then returns
        // one boxed key at random.
        String boxedKey;
        selectionBoxHMap.clear();

        //Populate the selection box.
        ArrayList<Integer> list = probRange.getProbArrayList();
        // Keys come from a HashMap, so which of several equal-weight options are taken first
        // depends on its iteration order.
        Object[] keys = minmaxOptionsHMap.keySet().toArray();
        int currentProbVal;

        int j = 0;
        boolean optionsPlaced = false;
        //Every ProbVal in list to be put against keys in minmaxOptions.
        for (Integer probVal : list) {
            currentProbVal = probVal;

            for (int i = 0; i < minmaxOptionsHMap.size(); i++) {
                String currKey = (String) keys[i];

                // The Integer weight is unboxed to compare with the int, so equal weights match by
                // value.
                if (minmaxOptionsHMap.get(currKey) == currentProbVal) {
                    selectionBoxHMap.put(currKey, minmaxOptionsHMap.get(currKey));
                    j++;
                    // High stops after two options in total and mid after three, both counted
                    // across all listed values.
                    if(mCurrentDifficulty.equals(getString(R.string.pref_screen_high_diff_value))){
                        if(j == 2) {
                            optionsPlaced = true;
                            break;
                        }
                    } else if(mCurrentDifficulty.equals(getString(R.string.pref_screen_mid_diff_value))){
                        if(j == 3){
                            optionsPlaced = true;
                            break;
                        }
                    } else if(mCurrentDifficulty.equals(getString(R.string.pref_screen_low_diff_value))){
                        //Low difficulty takes at most one key per ProbVal.
                        if(j == 4){
                            optionsPlaced = true;
                        }
                        break;
                    } else if(i == minmaxOptionsHMap.size()-1){
                        optionsPlaced = true;
                        break;
                    }
                }
            }

            if(optionsPlaced) break;
        }

        // Pick a key from the selection box randomly.
        keys = selectionBoxHMap.keySet().toArray();
        Random random = new Random();
        // The selection box must end up non-empty, because Random.nextInt rejects a bound of zero.
        int randomNum = random.nextInt(keys.length);
        boxedKey = (String) keys[randomNum];
        return boxedKey;
    }

    //Methods to support the rendering of the winning/drawn dialog.
    public void showNoticeDialog(String winningFlag, String winningName, int totalNumOfRounds, int xTallyScore, int oTallyScore) {
        // Create an instance of the dialog fragment and show it
        mWinnerDIALOG_FLAG = winningFlag;
        // The values are copied to static fields so the timer's onFinish can build the dialog from
        // them.
        mWinnerNameDIALOG_FLAG = winningName;
        mTotalNumOfRoundsDIALOG_FLAG = totalNumOfRounds;
        mXTallyDIALOG_FLAG = xTallyScore;
        mOTallyDIALOG_FLAG = oTallyScore;

        // A draw waits one second with a tick every 600 ms, and a win waits three seconds with a
        // tick every two seconds; sounds play on the ticks.
        long milli = (mWinnerDIALOG_FLAG.equals(GAME_DRAW)) ? (1000) : (3000);
        long interval = (mWinnerDIALOG_FLAG.equals(GAME_DRAW)) ? (600) : (2000);

        mDelayRefresh = new CountDownTimer(milli, interval) {
            @Override
            public void onTick(long l) {
                if (mWinnerDIALOG_FLAG.equals(GAME_DRAW)) {
                    if (mCurrentSoundState) {
                        soundClass.invokeOnDrawnSound();
                    }
                } else {
                    if (mCurrentSoundState) {
                        soundClass.invokeOnGameWinSound();
                    }
                }
            }

            @Override
            public void onFinish() {
                GameWonDialogFragment gameWonDialogFragment = new GameWonDialogFragment(mWinnerDIALOG_FLAG, mWinnerNameDIALOG_FLAG,
                        mTotalNumOfRoundsDIALOG_FLAG, mXTallyDIALOG_FLAG, mOTallyDIALOG_FLAG);
                // The game may have gone to the background after its state was saved, so the dialog
                // is added allowing state loss; it shows when the game is back on screen.
                getSupportFragmentManager().beginTransaction()
                        .add(gameWonDialogFragment, "GameWonDialogFragment").commitAllowingStateLoss();
            }
        }.start();
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // Restarts with the current preferences and zero tallies.
        onNewStart();
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        // Declining another game closes the activity.
        finish();
    }


    public void onSettingsClicked() {
        // The highlight is cleared and the flag set before leaving, so onStart reloads preferences
        // and restarts the game on return.
        markOrUnmarkWinCombo(WinMarker.UN_MARK);
        settingsActivityInvoked = true;
        Intent startSettingsIntent = new Intent(this, NewSettingsActivity.class);
        startActivity(startSettingsIntent);
    }

    public void onShareClicked(){
        // Sends a plain-text share message through the system chooser.
        Intent appShareIntent = new Intent(Intent.ACTION_SEND);
        appShareIntent.setType("text/plain");
        appShareIntent.putExtra(Intent.EXTRA_SUBJECT, "Tic Tac Tat - | ");
        appShareIntent.putExtra(Intent.EXTRA_TEXT, "Hey, try out this convoluted "
                + "TicTacToe game... Download it from Google Play Store at: https://play.google.com/store/apps/details?id=com.ixteria.tictactoetat");
        startActivity(Intent.createChooser(appShareIntent, getString(R.string.share_via)));
    }

    //Reads the saved shared preferences.
    private void getPreferenceValue() {
        // Player 1's name goes to X and player 2's to O.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        String player1Name = sharedPrefs.getString(getString(R.string.pref_screen_player_1_name_key), getString(R.string.pref_screen_player_1_name_default));
        String player2Name = sharedPrefs.getString(getString(R.string.pref_screen_player_2_name_key), getString(R.string.pref_screen_player_2_name_default));
        playerX.setName(player1Name);
        playerO.setName(player2Name);

        mCurrentDifficulty = sharedPrefs.getString(getString(R.string.pref_screen_diff_key), getString(R.string.pref_screen_diff_default));
        // The rounds setting is read as an int, so it must be stored as one; the default is parsed
        // from a string resource.
        mCurrentNumOfRounds = sharedPrefs.getInt(getString(R.string.pref_screen_rounds_key), Integer.parseInt(getString(R.string.pref_screen_rounds_default)));
        mCurrentFirstMover = sharedPrefs.getString(getString(R.string.pref_screen_first_mover_key), getString(R.string.pref_screen_first_mover_default));
        mCurrentMode = sharedPrefs.getString(getString(R.string.pref_screen_mode_key), getString(R.string.pref_screen_mode_default));
    }

    //Saves the current player sound preference.
    private void setSoundPreferences(boolean currentSound) {
        SharedPreferences sharedPrefs = getSharedPreferences(S_PREF_SOUND_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putBoolean(S_PREF_SOUND_KEY, currentSound);
        // apply() writes in the background and does not report failure.
        edit.apply();
    }

    //Reads the saved sound preference and sets the menu icon accordingly.
    private void getSoundPreferencesAndUpdateMenuIcon(Menu optionsMenu) {
        SharedPreferences sharedPrefs = getSharedPreferences(S_PREF_SOUND_FILE_NAME, Context.MODE_PRIVATE);
        // Defaults to SOUND_OFF when nothing was saved, so sound starts off on a first run.
        mCurrentSoundState = sharedPrefs.getBoolean(S_PREF_SOUND_KEY, SOUND_OFF);

        if (optionsMenu != null) {
            Log.i(TAG, "getPreferenceValue: mOptionsMenu instantiated");

            MenuItem soundItem = optionsMenu.findItem(R.id.sound_toggle);
            if (mCurrentSoundState) soundItem.setIcon(R.drawable.ic_volume_on_white_24dp);
            else soundItem.setIcon(R.drawable.ic_volume_off_white_24dp);
        } else {
            Log.i(TAG, "getPreferenceValue: mOptionsMenu NULL");
        }
    }

    /**
     * Selects colouring or resetting in markOrUnmarkWinCombo.
     */
    private enum WinMarker {MARK, UN_MARK}

    /**
     * i here is a stop flag set to TERMINATE_FOR_LOOP, not a loop index; iNumWinMatchFound holds
     * the count or FLAG_WIN_FOUND.
     */
    public class ComputerTestResults {
        int i = 0, iNumWinMatchFound = 0;
    }


}
