/*
 * Draws recorded pieces as bars around a fixed centre cursor; the cursor marks mCurrentSeconds,
 * and the view's width spans two hours. Touches shift that moment. Moves report the piece under it
 * to the listener, and lifting the finger reports the piece to play and where in it. pieceAt both
 * finds that piece and snaps the moment forward out of gaps, so the touch and draw paths share
 * mCurrentSeconds.
 */
package com.tuya.smart.camera.uiview.timerrulerview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.camera.uiview.bean.TimePieceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The time ruler of a day's recordings: the pieces recorded, and the moment shown. Dragging it
 * moves the moment; letting go asks for the piece at that moment.
 */
public class CloudTimebarView extends View {

    /**
     * The two callbacks order their arguments differently: onBarMove gets start, play, end;
     * onBarMoveFinish gets start, end, play.
     */
    public interface OnBarMoveListener {
        void onBarMove(long startTime, long playTime, long endTime);

        void onBarMoveFinish(long startTime, long endTime, long playTime);

        void onBarActionDown();
    }

    /**
     * Seconds shown across the full width; at 720 px that is 7200 / 720 = 10 seconds per pixel.
     */
    private static final long SECONDS_ACROSS = 2 * 3600;
    private final Paint mPiecePaint = new Paint();
    private final Paint mCursorPaint = new Paint();
    private List<TimePieceBean> mPieces = new ArrayList<>();
    private OnBarMoveListener mListener;
    /**
     * The moment under the centre cursor, in the same seconds as the pieces.
     */
    private long mCurrentSeconds;
    /**
     * Finger x and moment at ACTION_DOWN; moves are measured from these, not from the last move.
     */
    private float mDownX;
    private long mDownSeconds;
    private boolean mNotTouch;
    private boolean mQueryNewVideoData;
    private int mMode;
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    public CloudTimebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPiecePaint.setColor(0xFF4CAF50);
        mCursorPaint.setColor(0xFFFF5A28);
        mCursorPaint.setStrokeWidth(4);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        mListener = listener;
    }

    /**
     * Keeps the caller's list itself, not a copy; null becomes empty. The moment jumps to the
     * first piece's start only while it is still 0, so a later refresh keeps the cursor where it
     * is.
     */
    public void setRecordDataExistTimeClipsList(List<TimePieceBean> pieces) {
        mPieces = pieces == null ? new ArrayList<TimePieceBean>() : pieces;
        if (!mPieces.isEmpty() && mCurrentSeconds == 0) {
            mCurrentSeconds = mPieces.get(0).getStartTime();
        }
        invalidate();
    }

    public void setCurrentTimeInMillisecond(long millis) {
        mCurrentSeconds = millis / 1000;
        invalidate();
    }

    public void setQueryNewVideoData(boolean query) {
        mQueryNewVideoData = query;
    }

    public void setChangeOrientation(boolean changed, int orientation) {
        mOrientation = orientation;
        invalidate();
    }

    public void setNotTouch(boolean notTouch) {
        mNotTouch = notTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch pass on when touch is blocked or no one listens.
        if (mNotTouch || mListener == null) {
            return false;
        }
        // Math.max keeps a width of 0, before layout, from dividing by zero.
        float secondsPerPixel = (float) SECONDS_ACROSS / Math.max(1, getWidth());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownSeconds = mCurrentSeconds;
                mListener.onBarActionDown();
                // Consuming ACTION_DOWN is what makes the later MOVE and UP events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Subtracting makes the bars follow the finger: at 10 s/px, dragging 30 px right
                // moves the moment 300 s earlier.
                mCurrentSeconds = mDownSeconds - (long) ((event.getX() - mDownX) * secondsPerPixel);
                TimePieceBean moving = pieceAt(mCurrentSeconds);
                if (moving != null) {
                    // At a gap pieceAt has already moved mCurrentSeconds to the next piece's
                    // start; past the last piece nothing is reported.
                    mListener.onBarMove(moving.getStartTime(), mCurrentSeconds, moving.getEndTime());
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                TimePieceBean piece = pieceAt(mCurrentSeconds);
                if (piece != null) {
                    mListener.onBarMoveFinish(piece.getStartTime(), piece.getEndTime(), mCurrentSeconds);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * The piece recorded at a moment; at a gap, the next piece (played from its start).
     */
    private TimePieceBean pieceAt(long seconds) {
        // Returns the first piece in list order whose end lies after the moment, so it relies on
        // ascending order. With [100,200) and [300,400): 150 gives the first; 200 and 250 give the
        // second and set the moment to 300; 450 gives null.
        for (TimePieceBean piece : mPieces) {
            if (seconds < piece.getEndTime()) {
                if (seconds < piece.getStartTime()) {
                    mCurrentSeconds = piece.getStartTime();
                }
                return piece;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float secondsPerPixel = (float) SECONDS_ACROSS / Math.max(1, getWidth());
        float centre = getWidth() / 2f;
        for (TimePieceBean piece : mPieces) {
            // Converts seconds from the cursor into pixels from the centre; bars far off either
            // side are drawn off-canvas.
            float left = centre + (piece.getStartTime() - mCurrentSeconds) / secondsPerPixel;
            float right = centre + (piece.getEndTime() - mCurrentSeconds) / secondsPerPixel;
            canvas.drawRect(left, getHeight() / 3f, right, getHeight() * 2 / 3f, mPiecePaint);
        }
        canvas.drawLine(centre, 0, centre, getHeight(), mCursorPaint);
    }
}
