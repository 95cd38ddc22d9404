/*
 * Draws the quiz answer as a transparent overlay of letter boxes, one row per space-separated
 * word, each row centred in ten columns and read afresh from the shared GameState singleton on
 * every draw. Each box is coloured for a hint, a clue or the current typing position, and its
 * letter shows once revealed; a done or error icon follows once the quiz is complete or answered.
 * surfaceCreated starts a thread whose run loop keeps posting invalidations, so onDraw repaints
 * repeatedly until surfaceDestroyed clears the running flag.
 */
package com.zenvavio.askquestionquiz.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zenvavio.askquestionquiz.R;
import com.zenvavio.askquestionquiz.game.GameState;

public final class LetterBoardView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
  /**
   * Volatile because the surface callbacks set it on the UI thread while the render thread reads
   * it.
   */
  private volatile boolean running = true;
  private GameState quiz;
  private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint textPaint = new Paint(Paint.LINEAR_TEXT_FLAG);
  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final int columnCount = 10;
  private int cellSize = 0;
  private int cellGap = 10;
  private int rowSpacing = 25;
  private int topMargin = 10;
  private float lineHeight;
  private Bitmap errorIcon;
  private Bitmap doneIcon;

  public LetterBoardView(Context context) {
    super(context);
    setBackgroundColor(Color.TRANSPARENT);
    // Putting the surface above the window and making its format transparent lets the boxes float
    // over the content behind them.
    setZOrderOnTop(true);
    getHolder().addCallback(this);
    getHolder().setFormat(PixelFormat.TRANSPARENT);

    BitmapFactory.Options options = new BitmapFactory.Options();
    // Turning off density scaling keeps each icon at the resource's own pixel size, which the icon
    // placement offsets rely on.
    options.inScaled = false;

    errorIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_notification_error, options);
    doneIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_notification_done, options);
  }

  @Override
  public final void surfaceCreated(SurfaceHolder holder) {
    // SurfaceView skips onDraw by default, so this must be cleared or nothing is painted.
    setWillNotDraw(false);

    borderPaint.setColor(Color.BLACK);
    borderPaint.setStyle(Paint.Style.STROKE);

    fillPaint.setColor(Color.WHITE);
    fillPaint.setStyle(Paint.Style.FILL);

    textPaint.setColor(getResources().getColor(R.color.text_color));
    textPaint.setStrokeWidth(8);
    textPaint.setAntiAlias(true);

    // Reset here so a surface recreated after surfaceDestroyed starts a new loop.
    running = true;
    Thread thread = new Thread(this);
    thread.start();
  }

  @Override
  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder holder) {
    running = false;
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    quiz = GameState.getInstance();

    canvas.drawColor(Color.TRANSPARENT);
    String[] words = quiz.getAnswer().split(" ");

    // For an 800 px wide canvas: cellGap 20, cellSize (800 - 220) / 10 = 58, one column step 78,
    // initialLeft (800 - 780) / 2 = 10.
    cellGap = canvas.getWidth() / 40;
    topMargin = canvas.getHeight() / 40;
    cellSize = (canvas.getWidth() - cellGap * (columnCount + 1)) / columnCount;
    rowSpacing = cellGap * 2;

    textPaint.setTextSize(cellSize - 4);
    lineHeight = Math.abs(textPaint.getFontMetrics().ascent) + Math.abs(textPaint.getFontMetrics().descent);

    // padding
    int initialLeft = (canvas.getWidth() - (cellSize + cellGap) * columnCount) / 2;

    // count is one running letter index across all words, spaces excluded; hint, clue, position
    // and charMap keys are all compared against it, while the hint and clue arrays are indexed per
    // word and need at least one entry per word.
    int count = 0;
    int lastWordPositionTop = 0;
    int lastWordPositionLeft = 0;
    for (int i = 0; i < words.length; i++) {
      for (int j = 0; j < words[i].length(); j++) {
        // The paints are shared by every cell, so stroke and fill are reset before each one.
        borderPaint.setStrokeWidth(2);
        fillPaint.setColor(Color.WHITE);

        // An enabled hint wins over a clue; only a plain cell at the current position gets the
        // thicker red border.
        if (quiz.isHintEnabled() && quiz.getHintIndexes()[i] == count) {
          fillPaint.setColor(getResources().getColor(R.color.hint_background));
        } else if (quiz.getClueIndexes()[i] == count) {
          fillPaint.setColor(getResources().getColor(R.color.clue_background));
        } else {
          if (quiz.getPosition() == count) {
            borderPaint.setColor(Color.RED);
            borderPaint.setStrokeWidth(4);
          } else {
            borderPaint.setColor(Color.BLACK);
          }
        }

        // padding
        int wordPadding = ((columnCount - words[i].length()) * (cellSize + cellGap)) / 2;

        // wordPadding centres each word in the ten columns; in the 800 px example a 4-letter word
        // shifts right by 6 * 78 / 2 = 234 px.
        int left = initialLeft + (cellSize * j) + ((j + 1) * cellGap) + wordPadding;
        // Rows step by twice rowSpacing; a single word drops a full cell and two words half a
        // cell.
        int top = (rowSpacing * i * 2) + topMargin;
        int right = initialLeft + (cellSize * (j + 1)) + ((j + 1) * cellGap) + wordPadding;
        int bottom = topMargin + (rowSpacing * i * 2) + cellSize;

        if (words.length == 1) {
          top += cellSize;
          bottom += cellSize;
        }
        if (words.length == 2) {
          top += cellSize / 2;
          bottom += cellSize / 2;
        }

        // Fill first, then stroke, so the border stays visible on top.
        canvas.drawRect(left, top, right, bottom, fillPaint);
        canvas.drawRect(left, top, right, bottom, borderPaint);

        // A letter shows for a clue cell, an enabled hint cell, any cell before the current
        // position, or every cell once answered.
        if (quiz.getClueIndexes()[i] == count ||
            quiz.getHintIndexes()[i] == count && quiz.isHintEnabled() ||
            quiz.getPosition() > count ||
            quiz.isAnswered()) {
          String character = String.valueOf((words[i].charAt(j)));

          // A typed character replaces the answer letter, except in an enabled hint cell.
          if (quiz.getCharMap().containsKey(count)) {
            character = quiz.getCharMap().get(count).toLowerCase();

            if (quiz.isHintEnabled() && quiz.getHintIndexes()[i] == count) {
              character = String.valueOf(words[i].charAt(j));
            }
          }

          character = character.toUpperCase();
          float adjustX = 4;
          if (character.equals("M") || character.equals("W")) {
            adjustX = 8;
          }
          if (character.equals("I")) {
            adjustX = 2;
          }

          // The getTextWidths call returns the width count, 1 here, so with cellSize 58 the x
          // offset is 57 / 5.45, about 10.5 px, or about 6 px for M and W.
          canvas.drawText(character.toUpperCase(),
              Math.abs(textPaint.getTextWidths(character.toUpperCase(), new float[]{0}) - cellSize) / (adjustX + (0.025f * cellSize)) + left,
              top + cellSize * 0.75f,
              textPaint);
        }
        count++;

        // Tracks the last cell of the last word under nine letters, so the icon goes one cell to
        // its right.
        if (words[i].length() < 9) {
          lastWordPositionTop = top;
          lastWordPositionLeft = left;
        }
      }
    }

    if (quiz.isComplete() || quiz.isAnswered()) {
      Paint paint = new Paint();
      paint.setFilterBitmap(true);
      paint.setAntiAlias(true);

      int iconX;
      int iconY;


      // Zero for both means no word qualified, so the icon is centred below the second row.
      if (lastWordPositionLeft == 0 && lastWordPositionTop == 0) {
        iconX = canvas.getWidth() / 2 - (doneIcon.getWidth()/2);
        iconY = (cellSize * 2) + cellGap;
      } else {
        iconX = lastWordPositionLeft + (cellSize + cellGap);
        iconY = lastWordPositionTop;
        if (doneIcon != null) {
          iconY -= (doneIcon.getHeight() - cellSize) / 2;
        }
      }

      if (quiz.isCorrect() || quiz.isAnswered()) {
        canvas.drawBitmap(doneIcon, iconX, iconY, paint);
      } else {
        canvas.drawBitmap(errorIcon, iconX, iconY, paint);
      }
    }
  }

  @Override
  public final void run() {
    while (running) {
      Canvas canvas = null;
      try {
        // lockCanvas can return null while the surface is not ready, hence the check before
        // unlocking.
        canvas = getHolder().lockCanvas();
        synchronized (getHolder()) {
          postInvalidate();
        }
      } finally {
        if (canvas != null) {
          getHolder().unlockCanvasAndPost(canvas);
        }
      }
    }
  }
}
