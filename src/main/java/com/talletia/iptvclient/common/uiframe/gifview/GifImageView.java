/*
 * An ImageView that plays a GIF decoded by GifHelper. setImageStream or setImageRawResource starts
 * decoding. When the helper reports success, the view takes its size, stops any running animation
 * thread, shows frame 0 and starts a new thread. That thread raises a flag, calls postInvalidate
 * and sleeps for the frame delay; onDraw, on the UI thread, draws the current bitmap and, if the
 * flag is set, fetches the next frame. Frames are scaled to the view size when both dimensions are
 * known.
 */
package com.talletia.iptvclient.common.uiframe.gifview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talletia.androidsdk.log.LogEx;

import java.io.InputStream;

import unnamed.BitmapUtils;

public class GifImageView extends ImageView implements GifHelper.IGifHelperListener,
        Runnable {
    public static final String LOG_TAG = GifImageView.class.getSimpleName();
    private int miImgViewHeight;
    private int miImgViewWidth;
    private GifHelper mhelperGifOpen = new GifHelper();

    private boolean mbStopGif = false;
    private int miDelayMS = 0;
    private Bitmap mbmpCurFrame = null;
    private Thread mthreadUpdateGifFrame = null;
    /**
     * Volatile because the animation thread sets it and the UI thread reads and clears it.
     */
    private volatile boolean mbAdvanceFrame = false;
	/**
	 * Once setWidthAndHeight has been called, getImgViewSize stops replacing the size with the
	 * laid-out size.
	 */
	private boolean sizeDecided = false;
    
    private Paint mPaint = new Paint();


    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        dealStyle(context, attrs);
        mhelperGifOpen.setListener(this);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        dealStyle(context, attrs);
        mhelperGifOpen.setListener(this);
    }

    public GifImageView(Context context) {
        this(context, null);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mhelperGifOpen.setListener(this);
    }

    private void dealStyle(Context context, AttributeSet attrs) {

    }

    /**
     * Blocks until the loop sees the flag, which can take up to one full sleep period.
     */
    public void stop() {
        mbStopGif = true;
        if (mthreadUpdateGifFrame == null) {
            return;
        }
        try {
            mthreadUpdateGifFrame.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void start() {
        mbStopGif = false;
        mthreadUpdateGifFrame = new Thread(this);
        mthreadUpdateGifFrame.start();
    }

    @Override
    public void run() {
        while (!mbStopGif) {
            {
            	mbAdvanceFrame = true;
            	postInvalidate();

            	// Reads the delay of the helper's current frame, whose index the UI thread
            	// advances in onDraw.
            	int iNextDelay = mhelperGifOpen.getFrameDelay();

            	try {
            		// A positive delay gets miDelayMS added (a delay of 50 with miDelayMS 20
            		// sleeps 70 ms); a delay of 0 sleeps a fixed 100 ms.
            		if (iNextDelay > 0) {
            			Thread.sleep(miDelayMS + iNextDelay);
            		} else {
            			Thread.sleep(100);
            		}
            	} catch (Exception ex) {
            		ex.printStackTrace();
            	}		
            }
        }
    }

    public void setImageStream(InputStream ips) {
        mhelperGifOpen.setInputStream(ips);
    }

    public void setImageRawResource(int resId) {
        InputStream is = getResources().openRawResource(resId);
        mhelperGifOpen.setInputStream(is);
    }

    @Override
    public void onImageReady(int status) {
        if (status == GifHelper.STATUS_OK) {
            getImgViewSize();
            stop();
            regetCurFrame();
            start();
        } else {
            LogEx.error(LOG_TAG, "Failed to load gif!");
        }
    }

    /**
     * The value is added to each sleep in milliseconds.
     */
    public void setDelay(int iSeconds) {
        miDelayMS = iSeconds;
    }

    @Override
    protected void onDraw(Canvas canvas) {

		{
			LogEx.debug("test","onDraw------------");
	        if (mbmpCurFrame != null) {
	        	// Drawn at the top-left corner with no further scaling by the canvas.
	        	canvas.drawBitmap(mbmpCurFrame, 0, 0, mPaint);
	        	// The next frame is fetched after drawing, so it appears on the following
	        	// invalidate.
	        	if (mbAdvanceFrame) {
	        		mbAdvanceFrame = false;
	        		regetNextFrame();
	        	}
	        	LogEx.debug("test","width:"+miImgViewWidth);
	        	LogEx.debug("test","height:"+miImgViewHeight);
	        } else {
	            super.onDraw(canvas);
	        }
		}
    }

    private void getImgViewSize() {
    	LogEx.debug("test","getImgViewSize------------");
    	LogEx.debug("test","width:"+miImgViewWidth);
    	LogEx.debug("test","height:"+miImgViewHeight);
    	if(!sizeDecided){
    		miImgViewHeight = getHeight();
    		miImgViewWidth = getWidth();
    	}
    }

    private void regetCurFrame() {
    	LogEx.debug("test","regetCurFrame-----------");
    	LogEx.debug("test","width:"+miImgViewWidth);
    	LogEx.debug("test","height:"+miImgViewHeight);
        // Scales only when both dimensions are positive; otherwise it uses the decoded bitmap
        // directly.
        if (miImgViewHeight > 0 && miImgViewWidth > 0) {
            mbmpCurFrame = BitmapUtils.scaleBitmap(miImgViewWidth, miImgViewHeight,
                    mhelperGifOpen.getImage(), 0);
        } else {
            mbmpCurFrame = mhelperGifOpen.getImage();
        }

    }

    private void regetNextFrame() {

    	LogEx.debug("test","regetNextFrame-----------");
    	LogEx.debug("test","width:"+miImgViewWidth);
    	LogEx.debug("test","height:"+miImgViewHeight);
        if (miImgViewHeight > 0 && miImgViewWidth > 0) {
            mbmpCurFrame = BitmapUtils.scaleBitmap(miImgViewWidth, miImgViewHeight,
                    mhelperGifOpen.nextFrame(), 0);
        } else {
            mbmpCurFrame = mhelperGifOpen.nextFrame();
        }
        
    }

	/**
	 * The size applies from the next frame fetch, and later layout sizes no longer override it.
	 */
	public void setWidthAndHeight(int width, int height) {
		LogEx.debug("test","set size");
		sizeDecided = true;
		miImgViewWidth = width;
		miImgViewHeight = height;
		LogEx.debug("test","width:"+miImgViewWidth);
    	LogEx.debug("test","height:"+miImgViewHeight);
		
	}

}
