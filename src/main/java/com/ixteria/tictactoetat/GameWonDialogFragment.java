package com.ixteria.tictactoetat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class GameWonDialogFragment extends DialogFragment {
    private String winner, winnerName;
    private int xTally, oTally, totalNumOfRounds;

    /**
     * Used by the system when it re-creates the dialog, e.g. after a rotation; onCreateDialog then
     * takes the fields back from the state that onSaveInstanceState kept.
     */
    public GameWonDialogFragment() {}

    public GameWonDialogFragment(String winner, String winnerName, int totalNumOfRounds, int xTally, int oTally){
        this.winner = winner;
        this.winnerName = winnerName;
        this.xTally = xTally;
        this.oTally = oTally;
        this.totalNumOfRounds = totalNumOfRounds;
    }

    /**
     * The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks.
     * Each method passes the DialogFragment in case the host needs to query it.
     */
    public interface NoticeDialogListener{
        public void onDialogPositiveClick(DialogFragment dialog);
        public void onDialogNegativeClick(DialogFragment dialog);
    }

    // Use this instance of the interface to deliver action events
    private NoticeDialogListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            winner = savedInstanceState.getString("winner");
            winnerName = savedInstanceState.getString("winnerName");
            totalNumOfRounds = savedInstanceState.getInt("totalNumOfRounds");
            xTally = savedInstanceState.getInt("xTally");
            oTally = savedInstanceState.getInt("oTally");
        }
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
        String msg;
        // Exactly "draw" selects the draw message; any other value shows winnerName. A null winner
        // throws NullPointerException here.
        if (winner.equals("draw")){
            // The singular form is used whenever totalNumOfRounds is 1 or less, including 0.
            String rounds = (totalNumOfRounds > 1) ? getString(R.string.GWDFrag_rounds_plural) :
                    getString(R.string.GWDFrag_rounds_singular);
            msg = getString(R.string.GWDFrag_game_drawn_msg, Integer.toString(totalNumOfRounds), rounds);
        } else {
            // The higher score always comes first, whoever won, so xTally 1 and oTally 3 gives
            // "3-1". On a tie, oTally comes first.
            String tally = (xTally > oTally) ?
                    xTally + "-" + oTally :
                    oTally + "-" + xTally;
            msg = getString(R.string.GWDFrag_win_msg, winnerName, tally);
        }

        builder.setMessage(msg)
                .setPositiveButton(R.string.GWDFrag_play_again, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Send the positive button event back to the host activity
                        listener.onDialogPositiveClick(GameWonDialogFragment.this);
                    }
                })

                .setNegativeButton(R.string.GWDFrag_quit_game, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Send the negative button event back to the host activity
                        listener.onDialogNegativeClick(GameWonDialogFragment.this);
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("winner", winner);
        outState.putString("winnerName", winnerName);
        outState.putInt("totalNumOfRounds", totalNumOfRounds);
        outState.putInt("xTally", xTally);
        outState.putInt("oTally", oTally);
    }

    // Override the Fragment.onAttach() method to instantiate the NoticeDialogListener
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Instantiate the NoticeDialogListener so we can send events to the host
            listener = (NoticeDialogListener) context;
        } catch (ClassCastException e) {
            // The exception is rethrown with a message naming this fragment, so a host that does
            // not implement NoticeDialogListener fails at attach time.
            throw new ClassCastException(toString() + " must implement NoticeDialogListener");
        }
    }
}
