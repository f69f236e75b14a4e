/*
 * A custom RelativeLayout that shows the board and its figures as child ImageViews placed by
 * margins. It turns taps into cell clicks and plays the game's callbacks: move animations, hints,
 * last-move markers and the game-over dialog. attachGame creates the views. The first exact
 * measure pass then calls layoutBoard, which sizes them and works out boardOffsetX, boardOffsetY
 * and cellSize; every position is offset plus cellSize times the cell index. Taps reach
 * game.onCellClick. A move animates step by step along the figure's turn way, then calls
 * game.requestMove. The animating flag blocks taps while a move plays and after game over, until
 * restartGame rebuilds everything.
 */
package com.norvinor.corners.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinor.corners.MainActivity;
import com.norvinor.corners.R;
import com.norvinor.corners.core.BoardListener;
import com.norvinor.corners.core.GameSession;
import com.norvinor.corners.core.figures.Cell;
import com.norvinor.corners.core.figures.Figure;
import com.norvinor.corners.core.figures.Figure.FigureColor;
import com.norvinor.corners.core.figures.Move;
import com.norvinor.corners.db.DBUtils;
import com.norvinor.corners.db.GameTurn;
import com.norvinor.corners.db.StatisticRow;
import com.norvinor.corners.util.Analytics;
import com.norvinor.corners.util.SettingsStore;
import com.norvinor.corners.util.SettingsStore.SettingKey;
import com.norvinor.corners.util.TypefaceLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class BoardView extends RelativeLayout implements BoardListener {

	/**
	 * Pixels from the view's edge to the first cell, set in layoutBoard.
	 */
	private int boardOffsetX;
	private int boardOffsetY;

	/**
	 * Side of one square in pixels. Every child position is offset + cellSize * index.
	 */
	private int cellSize;
	private GameSession game;
	/**
	 * Set by layoutBoard. onMeasure lays out only while this is false, so restartGame must call
	 * layoutBoard itself.
	 */
	private boolean laidOut = false;

	private boolean tipsEnabled;
	/**
	 * True while a figure moves or the game-over dialog is up. dispatchTouchEvent ignores taps
	 * then.
	 */
	private boolean animating;

	private ImageView fromMarker;
	private ImageView toMarker;
	private ImageView selectionMarker;

	/**
	 * A pool of hint circles that is reused between selections and grows on demand.
	 */
	private List<ImageView> hintImages = new ArrayList<>();
	private LineView greenLines;
	private LineView redLines;

	private InterstitialAd interstitialAd;

	public BoardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BoardView(Context context) {
		super(context);
	}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The ad is set up once at inflation. Closing it loads the next one and restarts the game.
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.banner_ad_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The next ad is requested before the restart so it can load during the next game.
                requestAd();
                restartGame();
            }
        });
        requestAd();
    }

    private void requestAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("FF505D76BAA6A35E46744F455809374D")
                .build();
        // Loading is asynchronous. showMessageDialog checks isLoaded before showing.
        interstitialAd.loadAd(adRequest);
    }

	public void layoutBoard() {
		// the board frame takes 3.4% of the view on each side
		boardOffsetX = (int) (getMeasuredWidth() * 0.034);
		boardOffsetY = (int) (getMeasuredHeight() * 0.034);
		// Cells are sized from the width only: a width of 1000 gives boardOffsetX 34 and cellSize
		// (1000 - 68) / 8 = 116, with the remainder dropped. The height sets only boardOffsetY.
		cellSize = (getMeasuredWidth() - 2*boardOffsetX) / 8;
		// One tenth of a cell, so 11 px for a 116 px cell.
		int figurePadding = cellSize / 10;

		for (Figure f : game.getFigures()) {
			// The cast holds because attachGame adds each image directly to this RelativeLayout.
			RelativeLayout.LayoutParams params = (LayoutParams) f.getImage().getLayoutParams();
			params.width = cellSize;
			params.height = cellSize;
			f.getImage().setPadding(figurePadding, figurePadding, figurePadding, figurePadding);
			placeFigure(f);
		}

		// Lines and markers are inset by the figure padding plus 1 dp.
		int lineOffset = (int) (figurePadding + getResources().getDimension(R.dimen.one_dp));
		redLines.setGeometry(boardOffsetX, boardOffsetY, cellSize, cellSize, lineOffset);
		greenLines.setGeometry(boardOffsetX, boardOffsetY, cellSize, cellSize, lineOffset);

		selectionMarker.setPadding(lineOffset, lineOffset, lineOffset, lineOffset);
		fromMarker.setPadding(lineOffset, lineOffset, lineOffset, lineOffset);
		toMarker.setPadding(lineOffset, lineOffset, lineOffset, lineOffset);

		// Read only here, so a changed tips setting takes effect at the next layoutBoard. It
		// defaults to true.
		tipsEnabled = new SettingsStore(getContext()).loadBoolean(SettingKey.TIPS_ENABLED, true);

		laidOut = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only an EXACTLY spec on both axes gives the final size. Other passes are skipped.
		if (!laidOut && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
				&& MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			layoutBoard();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_UP is handled, and the method returns true for every event, so children
		// never get touches.
		if (ev.getAction() ==  MotionEvent.ACTION_UP && !animating) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			// Pixel to cell: with offset 34 and cellSize 116, x = 300 gives (300-34)/116 = 2.
			// Rounded down, so a tap on the frame left of or above the cells gives -1, not 0.
			x = (int) Math.floor((float) (x - boardOffsetX) / cellSize);
			y = (int) Math.floor((float) (y - boardOffsetY) / cellSize);
			// Taps outside the 8x8 grid are dropped, such as index 8 on the right-hand frame.
			if (x >= 0 && x < 8 && y >= 0 && y < 8) {
				game.onCellClick(x, y);
			}
		}
	    return true;
	}

	@Override
	public void attachGame(GameSession game) {
		this.game = game;

		// Pooled hints are dropped because restartGame has removed all views before calling this.
		hintImages.clear();

        // The board image is added first, so it is drawn under everything added later.
        ImageView i = new ImageView(getContext());
        i.setImageResource(R.drawable.board);
        i.setScaleType(ImageView.ScaleType.FIT_XY);
        i.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(i);


		for (Figure f : game.getFigures()) {
			ImageView img = new ImageView(getContext());
			if (f.getColor() == FigureColor.WHITE) {
				img.setImageResource(R.drawable.checker_white);
			} else {
				img.setImageResource(R.drawable.checker_black);
			}
            addView(img);
			// Each figure keeps its image. Layout and animation reach the views only through the
			// Figure.
			f.setImage(img);
		}

		selectionMarker = new ImageView(getContext());
		selectionMarker.setImageResource(R.drawable.yellow_circle);
		selectionMarker.setVisibility(GONE);

		fromMarker = new ImageView(getContext());
		fromMarker.setImageResource(R.drawable.red_circle);
		fromMarker.setVisibility(GONE);

		toMarker = new ImageView(getContext());
		toMarker.setImageResource(R.drawable.red_circle);
		toMarker.setVisibility(GONE);


		redLines = new LineView(getContext());
		greenLines = new LineView(getContext());
		greenLines.setColor(getResources().getColor(R.color.green));
		redLines.setColor(getResources().getColor(R.color.red));

		// Add order sets drawing order: lines above the figures, markers above the lines. Hint
		// images added later in highlightMoves draw on top.
		addView(redLines);
		addView(greenLines);
		addView(selectionMarker);
		addView(fromMarker);
		addView(toMarker);
	}

	public void animateFigure(final Figure figure, final int fromX, final int fromY, final int toX, final int toY, final int duration) {
		// Deltas are relative to the view's current place: from (150, 34) to (266, 150) moves it
		// by 116 and 116.
		TranslateAnimation animation = new TranslateAnimation(0, toX - fromX, 0, toY - fromY);
		animation.setDuration(duration);
		// Without fillAfter the view snaps back at the end, so the margins set in onAnimationEnd
		// are what actually move it.
		animation.setFillAfter(false);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				figure.getImage().clearAnimation();

				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) figure.getImage().getLayoutParams();
				lp.setMargins(toX, toY, 0, 0);
				figure.getImage().setLayoutParams(lp);
				// The finished step is removed, and moveAlongWay starts the next one. After the
				// last step it clears animating and calls requestMove.
				figure.getTurnWay().remove(0);
				moveAlongWay(figure, duration);
			}

			public void onAnimationRepeat(Animation animation) {
			}
		});
		figure.getImage().startAnimation(animation);
	}

	public void placeFigure(Figure figure) {
		// With an offset of 34 and cellSize 116, position (2, 0) gives left 266 and top 34.
		int left = boardOffsetX + cellSize * figure.getPosition().getX();
		int top = boardOffsetY + cellSize * figure.getPosition().getY();

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) figure.getImage().getLayoutParams();
		lp.leftMargin = left;
		lp.topMargin = top;
		figure.getImage().setLayoutParams(lp);
	}

	public void moveAlongWay(Figure figure, int duration) {
		if (figure.getTurnWay().size() > 0) {
			// Each step's from and to cells become pixels the same way as in placeFigure.
			int left = boardOffsetX + cellSize * figure.getTurnWay().get(0).getFrom().getX();
			int top = boardOffsetY + cellSize * figure.getTurnWay().get(0).getFrom().getY();
			int leftTo = boardOffsetX + cellSize * figure.getTurnWay().get(0).getTo().getX();
			int topTo = boardOffsetY + cellSize * figure.getTurnWay().get(0).getTo().getY();

			animateFigure(figure, left, top, leftTo, topTo, duration);
		} else {
			// An empty way ends the move: taps work again, and the game is asked for its next
			// move.
			animating = false;
			game.requestMove();
		}
	}

	@Override
	public void animateMove(final Figure figure, int duration) {
		// A zero duration or an empty way places the figure directly, without animating, and so
		// does a board not laid out yet, which layoutBoard places once it has its size.
		if (laidOut && duration > 0 && figure.getTurnWay().size() > 0) {
			// Brings the moving figure in front of the other children so it is drawn above them.
			figure.getImage().bringToFront();
			moveAlongWay(figure, duration);
			// Step ends arrive on later frames, so this is set before any of them clears it.
			animating = true;
		} else {
			placeFigure(figure);
			// The direct path also calls requestMove, so the game goes on the same way.
			game.requestMove();
		}

	}

	@Override
	public void highlightMoves(List<Cell> possibleMoves,
			List<Move> possibleWays, Figure figure) {
		if (tipsEnabled) {
			// The pool only grows. Only the first possibleMoves.size() images are placed and shown
			// here.
			if (hintImages.size() < possibleMoves.size()) {
				int padding = cellSize / 10;
				while (hintImages.size() < possibleMoves.size()) {
					ImageView v = new ImageView(getContext());
					v.setImageResource(R.drawable.green_circle);
					v.setPadding(padding, padding, padding, padding);
					hintImages.add(v);
					addView(v);
				}
			}
			for (int i = 0; i < possibleMoves.size(); i++) {
				ImageView image = hintImages.get(i);
				image.setVisibility(VISIBLE);
				// New params each time, so the latest cellSize applies.
				LayoutParams params = new LayoutParams(cellSize, cellSize);
				int offsetX = boardOffsetX + cellSize * possibleMoves.get(i).getX();
				int offsetY = boardOffsetY + cellSize * possibleMoves.get(i).getY();
				params.setMargins(offsetX, offsetY, 0, 0);
				image.setLayoutParams(params);
			}

			greenLines.setLines(possibleWays);
		}
		// The selection marker shows even when tips are off.
		selectionMarker.setVisibility(VISIBLE);
		LayoutParams params = new LayoutParams(cellSize, cellSize);
		int offsetX = boardOffsetX + cellSize * figure.getX();
		int offsetY = boardOffsetY + cellSize * figure.getY();
		params.setMargins(offsetX, offsetY, 0, 0);
		selectionMarker.setLayoutParams(params);
	}

	@Override
	public void animateWalk(Cell from, Cell to, List<Move> lines) {
		// With tips off, no last-move markers or red lines are shown.
		if (tipsEnabled) {
			fromMarker.setVisibility(VISIBLE);
			LayoutParams lp = new LayoutParams(cellSize, cellSize);

			int offsetX = boardOffsetX + cellSize * from.getX();
			int offsetY = boardOffsetY + cellSize * from.getY();
			lp.setMargins(offsetX, offsetY, 0, 0);
			fromMarker.setLayoutParams(lp);

			toMarker.setVisibility(VISIBLE);
			LayoutParams lp2 = new LayoutParams(cellSize, cellSize);

			offsetX = boardOffsetX + cellSize * to.getX();
			offsetY = boardOffsetY + cellSize * to.getY();
			lp2.setMargins(offsetX, offsetY, 0, 0);
			toMarker.setLayoutParams(lp2);

			redLines.setLines(lines);
		}
	}

	@Override
	public void clearSelection() {
		for (ImageView v : hintImages) {
			v.setVisibility(GONE);
		}
		// An empty list clears the green lines.
		greenLines.setLines(new ArrayList<Move>());
		selectionMarker.setVisibility(GONE);
	}

	@Override
	public void showGameOver(FigureColor winner, FigureColor player, int moves, int time) {
		// Stays true until restartGame, so board taps are ignored while the dialog is up.
		animating = true;
		SettingsStore store = new SettingsStore(getContext());
		boolean oneplayer = store.loadBoolean(SettingKey.IS_ONE_PLAYER_GAME, true);
		int level = store.loadInt(SettingsStore.SettingKey.GAME_LEVEL, 1);

		// Level 0 maps to EASY, 1 to NORMAL and any other value to HARD. The stored default is 1.
		Analytics.Difficulty gameLevel = level == 0 ? Analytics.Difficulty.EASY
				: level == 1 ? Analytics.Difficulty.NORMAL : Analytics.Difficulty.HARD;

		Analytics.PlayerColor playerColor = player == FigureColor.WHITE ? Analytics.PlayerColor.WHITE : Analytics.PlayerColor.BLACK;

		// A statistics row is written only when the player wins a one-player game.
		if (winner == player && oneplayer) {
			new StatisticRow(getContext(), moves, time, level, winner);
			showMessageDialog(getResources().getString(R.string.game_over_dialog_text_win));
			Analytics.logEventWithDetails((Activity) getContext(), Analytics.GameEvent.WIN, gameLevel, playerColor, moves);
		} else if (oneplayer) {
			showMessageDialog(getResources().getString(R.string.game_over_dialog_text_lose));
			Analytics.logEventWithDetails((Activity) getContext(), Analytics.GameEvent.LOSE, gameLevel, playerColor, moves);
		} else {
            // In two-player games the Difficulty slot carries the player's colour.
            Analytics.Difficulty diff = player == FigureColor.WHITE ? Analytics.Difficulty.WHITE : Analytics.Difficulty.BLACK;
            Analytics.logEvent((Activity) getContext(), Analytics.GameEvent.TWO_PLAYERS_END, diff);
			String side = winner == FigureColor.WHITE ?
                    getResources().getString(R.string.whites) :
                    getResources().getString(R.string.blacks);
			// The winning side's name is put into the format resource.
			showMessageDialog(String.format(getResources().getString(R.string.game_over_dialog_text_corner_win), side));
		}
	}

	public boolean isAnimating() {
		return animating;
	}

	public void showMessageDialog(String text) {
		final Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_game);
		dialog.setCancelable(false);

		TextView tv = dialog.findViewById(R.id.textView);
		tv.setTypeface(TypefaceLoader.getInstance(getContext()).getTypeface());
		tv.setText(text);

		Button ok = dialog.findViewById(R.id.ok);
		Button no = dialog.findViewById(R.id.no);
		ok.setTypeface(TypefaceLoader.getInstance(getContext()).getTypeface());
		no.setTypeface(TypefaceLoader.getInstance(getContext()).getTypeface());

		// The purchase flag is read once, when the dialog is built.
		final boolean isBought = new SettingsStore(getContext()).loadBoolean(SettingKey.IS_BOUGHT, false);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
                // If the app is bought or no ad has loaded, the game restarts at once. Otherwise
                // onAdClosed restarts it.
                if (!isBought && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    restartGame();
                }
			}
		});

		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				((MainActivity)getContext()).exitToMenu();
				// Leaving for the menu also empties the GameTurn table, discarding stored turns.
				DBUtils.clearTable(getContext(), GameTurn.class);
			}
		});
		dialog.show();
	}

	private void restartGame() {
		// Order matters: reset the model, drop every child, rebuild the views, then lay out,
		// because laidOut is already true and onMeasure won't. Clearing animating last lets taps
		// in again.
		game.resetGame();
		removeAllViews();
		attachGame(game);
		layoutBoard();
		animating = false;
	}
}
