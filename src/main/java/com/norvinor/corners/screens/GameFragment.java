/*
 * The game screen. It builds the board and status views, creates a GameSession and passes itself
 * to the session as the GameView. The session then calls back into this fragment to show elapsed
 * time, turn count and whose turn it is, and to save and load turns. Turns are kept as GameTurn
 * database rows. Starting a new game clears those rows, and undo deletes the newest row and
 * rebuilds the board from the row before it. Ads load unless the purchase flag is set.
 */
package com.norvinor.corners.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinor.corners.MainActivity;
import com.norvinor.corners.R;
import com.norvinor.corners.core.GameSession;
import com.norvinor.corners.core.GameView;
import com.norvinor.corners.core.figures.Figure;
import com.norvinor.corners.db.DBUtils;
import com.norvinor.corners.db.DataBaseHelper;
import com.norvinor.corners.db.GameTurn;
import com.norvinor.corners.util.SettingsStore;
import com.norvinor.corners.util.TypefaceLoader;
import com.norvinor.corners.views.BoardView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class GameFragment extends BaseFragment implements View.OnClickListener, GameView{

    private BoardView boardView;
    private TextView turnsCount;
    private TextView timerView;
    private ImageView turnImage;
    private Button undoButton;
    private String turnsLabel;
    private GameSession game;

    /**
     * isNew travels in the arguments. true wipes the stored turns in onCreateView, and false keeps
     * them so the session starts with them still stored.
     */
    public static GameFragment newInstance(boolean isNew) {
        GameFragment fragment = new GameFragment();
        Bundle args = new Bundle();
        args.putBoolean("isNew", isNew);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, as when MenuFragment opens a plain new GameFragment(), the session is
        // told the game is new, but the turn table is not cleared here.
        boolean isNew = true;
        Bundle args = getArguments();
        if(args != null){
            isNew = args.getBoolean("isNew");
            if(isNew){
                // Runs before the GameSession is constructed below, so the session is created only
                // after the old turns are gone.
                DBUtils.clearTable(getActivity(), GameTurn.class);
            }
        }

        View view = inflater.inflate(R.layout.fragment_game, container, false);
        boardView = view.findViewById(R.id.boardView);
        SettingsStore settingsStore = new SettingsStore(getContext());
        AdView adView = view.findViewById(R.id.adView);
        // The flag defaults to false, so ads load until a purchase is recorded. After that, GONE
        // also removes the ad view's space from the layout.
        if(!settingsStore.loadBoolean(SettingsStore.SettingKey.IS_BOUGHT, false)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }
            });
        }else{
            adView.setVisibility(View.GONE);
        }
        TextView turnText = view.findViewById(R.id.turnText);
        turnsCount = view.findViewById(R.id.turnsCount);
        timerView = view.findViewById(R.id.timerView);
        turnText.setTypeface(TypefaceLoader.from(getActivity()).getTypeface());
        turnsCount.setTypeface(TypefaceLoader.from(getActivity()).getTypeface());
        timerView.setTypeface(TypefaceLoader.from(getActivity()).getTypeface());

        turnImage = view.findViewById(R.id.turnImage);
        undoButton = view.findViewById(R.id.undoButton);
        Button exitButton = view.findViewById(R.id.exitButton);
        undoButton.setOnClickListener(this);
        // Stays hidden until showTurnsCount reports a nonzero count.
        undoButton.setVisibility(View.GONE);
        exitButton.setOnClickListener(this);

        // Every view field used by the GameView callbacks is assigned above, before the session is
        // created; turnsLabel is the exception.
        game = new GameSession(new SettingsStore(getActivity()), boardView, this, isNew);

        // Square board as wide as the screen minus the margins on both sides.
        int size = (int)(getActivity().getWindowManager().getDefaultDisplay().getWidth()
                - getResources().getDimension(R.dimen.board_margins) * 2);
        // For example, a 1080 px wide display with a 24 px margin gives a 1032 by 1032 board.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size,size);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        boardView.setLayoutParams(layoutParams);

        turnsLabel = getString(R.string.turns_count);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.undoButton:
                // Taps are ignored while a move animates, so the board is not torn down and
                // rebuilt in the middle of an animation.
                if(!boardView.isAnimating()){
                    undoTurn();
                }
                break;
            case R.id.exitButton:
                ((MainActivity)getActivity()).goBack();
                break;
        }
    }

    @Override
    public void showGameTime(int time) {
        // Time is in seconds. For example, 3725 gives 01:02:05. Hours are not wrapped, so 100
        // hours shows as "100".
        String s = String.format("%02d",time%60);
        String m = String.format("%02d",(time/60)%60);
        String h = String.format("%02d",time/3600);
        timerView.setText(h + ":" + m + ":" + s);
    }

    @Override
    public void showTurnsCount(final int count) {
        // Undo is offered exactly when at least one turn has been counted.
        if(count == 0){
            undoButton.setVisibility(View.GONE);
        }else{
            if(undoButton.getVisibility()==View.GONE){
                undoButton.setVisibility(View.VISIBLE);
            }
        }
        // The text update is queued through post. turnsLabel is read only when the runnable runs,
        // not when it is queued.
        turnsCount.post(new Runnable() {
            @Override
            public void run() {
                turnsCount.setText(turnsLabel+count);
            }
        });
    }

    @Override
    public void showCurrentColor(final Figure.FigureColor currentColor) {
        if(currentColor == Figure.FigureColor.WHITE){
            turnImage.setImageResource(R.drawable.checker_white);
        }else{
            turnImage.setImageResource(R.drawable.checker_black);
        }
    }

    /**
     * The GameTurn constructor receives turnsCount before pendingMoves, the reverse of this
     * method's parameter order.
     */
    @Override
    public void saveGame(final Figure.FigureColor currentColor,
                         final int gameTime,
                         final int pendingMoves,
                         final int turnsCount,
                         final List<Figure> figures) {
        // Saved on the calling thread, so turns are stored in order, with the figures as they
        // stand now, before undo or the next move reads them.
        new GameTurn(DataBaseHelper.getInstance(getActivity()), currentColor, gameTime, turnsCount, pendingMoves, figures);
    }

    @Override
    public GameTurn loadTurn(){
        // Reads one GameTurn by the "id" column. undoTurn calls it twice and treats each result as
        // the newest remaining turn.
        return (GameTurn)DBUtils.fetchOne(getActivity(), GameTurn.class, "id", false);
    }

    @Override
    public void resetCounters(){
        // Drops every saved turn and hides undo, leaving nothing for the menu's continue check to
        // find.
        DBUtils.clearTable(getActivity(), GameTurn.class);
        undoButton.setVisibility(View.GONE);

    }

    // Drops the latest saved turn and restores the board from the one before it.
    public void undoTurn(){
        // The first load gets the current turn, which is deleted. The second load then returns the
        // turn before it. For example, with rows A and B, B is deleted, the board is restored from
        // A, and one row remains.
        GameTurn current = loadTurn();
        if(current != null){
            current.delete(DataBaseHelper.getInstance(getActivity()));
        }
        GameTurn last = loadTurn();
        if(last != null){
            game.setFigures(last.getFigures());
            game.setCurrentColor(last.getWhoseTurn());
            // Clearing the selection and children before reattaching makes layoutBoard rebuild the
            // pieces from the restored figures only.
            boardView.clearSelection();
            boardView.removeAllViews();
            boardView.attachGame(game);
            boardView.layoutBoard();
            // A single remaining row leaves nothing earlier to step back to, so undo is hidden.
            if(DBUtils.count(getActivity(), GameTurn.class)==1) {
                undoButton.setVisibility(View.GONE);
            }
        }
    }
}
