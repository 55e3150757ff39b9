/*
 * Decodes a GIF stream on a background thread into full-canvas ARGB bitmaps, each stored with its
 * delay, then reports a status to the listener. setInputStream runs reset, then readHeader
 * (logical screen and global colour table), then readContents, which dispatches on block markers.
 * Each graphic-control extension sets disposal, transparency and delay for the next image. Each
 * image descriptor goes through readImage, then decodeImageData (LZW into the pixels array), then
 * renderFrame (composited over the previous frame) and is appended to frames, after which
 * resetFrame moves the frame geometry into the prev* fields. Any error status stops parsing.
 * getImage, nextFrame and getFrameDelay then cycle over the stored frames through frameIndex.
 */
package com.talletia.iptvclient.common.uiframe.gifview;

import android.graphics.Bitmap;

import com.talletia.androidsdk.log.LogEx;

import java.io.InputStream;
import java.util.Vector;

public class GifHelper
{
	public static final String TAG = GifHelper.class.getSimpleName();

	public interface IGifHelperListener {

		public void onImageReady(int status);
	}

	protected InputStream input;
	/**
	 * One of the STATUS_* values; any non-zero value makes readContents stop and makes readImage
	 * skip decoding.
	 */
	protected int status;
	protected int width;
	protected int height;
	protected boolean globalFlag;
	protected int globalColorCount;
	protected int[] globalColors;
	protected int[] localColors;
	/**
	 * Points at the local table when the frame has one, else at the shared global table; the
	 * transparent entry is set to 0 during rendering.
	 */
	protected int[] activeColors;
	protected int bgIndex;
	protected int bgColor;
	protected int prevBgColor;
	protected int pixelAspect;
	protected boolean localFlag;
	protected boolean interlaced;
	protected int localColorCount;
	protected int frameCount;
	protected int frameX;
	protected int frameY;
	protected int frameWidth;
	protected int frameHeight;
	protected int prevWidth;
	protected int prevHeight;
	protected int prevX;
	protected int prevY;
	protected byte[] pixels;
	protected short[] prefixTable;
	protected byte[] suffixTable;
	protected byte[] pixelStack;
	protected int loopCount = 1;
	protected int frameIndex = 0;
    protected Vector<GifFrame> frames;

	private IGifHelperListener listener = null;

	protected Bitmap image;
	protected Bitmap prevImage;
	/**
	 * 256 bytes is enough because a sub-block's size byte is at most 255.
	 */
	protected byte[] block = new byte[256];
	protected int blockSize = 0;

	protected int disposal = 0;
	protected int prevDisposal = 0;
	protected boolean transparent = false;
	protected int transIndex;
	protected int frameDelay = 0;
	
	public void setListener(IGifHelperListener listener)
	{
		this.listener = listener;
	}
	
	public Bitmap getImage(){
		
		return getFrame(0);
	}

	/**
	 * Builds the frame canvas: it starts from the previous frame's pixels, applies the previous
	 * frame's disposal, then paints the current frame's indexed pixels at its offset.
	 */
	protected void renderFrame(){      
		int [] dest = new int[width * height];
 
		// apply the disposal method of the previous frame
		if (prevDisposal > 0)
		{
			// Disposal 3 restores what was there before the previous frame. frameCount already
			// includes the current frame, so for the third frame (frameCount 3), n is 1 and
			// getFrame(0) is used.
			if (prevDisposal == 3) {
				int n = frameCount - 2;
				if (n > 0) {
					prevImage = getFrame(n - 1);
				} else {
					prevImage = null;
				}
			}
			if (prevImage != null) {
				prevImage.getPixels(dest, 0, width, 0, 0, width, height);
				// Disposal 2 clears the previous frame's rectangle to its background colour, or to
				// 0 (fully transparent) when the current frame uses transparency.
				if (prevDisposal == 2) {
					int c = 0;
					if (!transparent) {
						c = prevBgColor;
					}
					for (int i = 0; i < prevHeight; i++) {
						int row = prevY + i;
						if (row >= height) {
							break;
						}
						int n1 = row * width + prevX;
						// Clamps to the end of the row so a rectangle wider than the canvas does
						// not spill into the next row.
						int n2 = Math.min(n1 + prevWidth, (row + 1) * width);
						for (int k = n1; k < n2; k++) {
							dest[k] = c;
						}
					}				
				}
			}

		}


		int pass = 1;
		int inc = 8;
		int iline = 0;
		for (int i = 0; i < frameHeight; i++) {
			int line = i;
			
			if (interlaced) {
				if (iline >= frameHeight) {
					pass++;
					switch (pass) {
					case 2:
						iline = 4;
						break;
					case 3:
						iline = 2;
						inc = 4;
						break;
					case 4:
						iline = 1;
						inc = 2;
					}
				}
				line = iline;
				iline += inc;

			}
			line += frameY;
			if (line < height) {
				int k = line * width;
				int dx = k + frameX;
				int dlim = dx + frameWidth;
				// Clips the destination span to the canvas width.
				if ((k + width) < dlim) {
					dlim = k + width;
				}
				int sx = i * frameWidth;
				while (dx < dlim) {
					byte[] bs = this.pixels;
					int index = bs[sx];
					sx += 1;
					int pi = (index & 0xFF);
					if (activeColors != null) {
						int c = activeColors[pi];
						// Colour 0, which includes the transparent entry zeroed in readImage,
						// leaves the underlying pixel from the previous frame in place.
						if (c != 0) {
							dest[dx] = c;
						}
						dx ++;
					}
				}				

			}
		}
		image = Bitmap.createBitmap(dest, width, height,
				Bitmap.Config.ARGB_8888);
	}

	/**
	 * Returns null for any index outside the decoded frames.
	 */
	public Bitmap getFrame(int n)
	{
		Bitmap im = null;
		if (n >= 0 && n < frameCount)
		{
			im = frames.elementAt(n).image;
		}
		return im;
	}

	/**
	 * Advances and wraps to 0 after the last frame; at least one decoded frame must exist.
	 */
	public Bitmap nextFrame()
	{
		frameIndex++;
		if (frameIndex > frames.size() - 1)
		{
			frameIndex = 0;
		}
		return frames.elementAt(frameIndex).image;

	}
	
	/**
	 * Delay, in milliseconds, of the frame at the current index.
	 */
	public int getFrameDelay(){
		return frames.elementAt(frameIndex).delay;
	}
	
	/**
	 * Parsing runs on a new thread, and the listener is called on that thread rather than the UI
	 * thread.
	 */
	public void setInputStream(final InputStream is)
	{
		input = is;
		new Thread()
		{

			@Override
			public void run()
			{
				reset();
				LogEx.info(TAG, "Load gif...begin");
				if (input != null)
				{
					readHeader();
					if (!hasError())
					{
						readContents();
						if (frameCount < 0)
						{
							status = STATUS_FORMAT_ERROR;
						}
					}
					try
					{
						input.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					status = STATUS_OPEN_ERROR;
				}
				LogEx.info(TAG, "Load gif...end");
				if (listener != null)
				{
					listener.onImageReady(status);
				}
				super.run();
			}

		}.start();
	}

	public static final int STATUS_OK = 0;

	public static final int STATUS_FORMAT_ERROR = 1;

	public static final int STATUS_OPEN_ERROR = 2;

	// LZW decoding of the image data into color table indices
	@SuppressWarnings("unused")
	private void decodeImageData()
	{
		// pixels, the prefix and suffix tables and the stack are reused across frames and
		// reallocated only when missing or too small.
		int NullCode1 = -1;
		int npix1 = frameWidth * frameHeight;
		int available, clear, code_mask, code_size, end_of_information, in_code, old_code, bits, code, count, i, datum, data_size, first, top, bi, pi;

		if ((pixels == null) || (pixels.length < npix1))
		{
			pixels = new byte[npix1];
		}
		if (prefixTable == null)
		{
			prefixTable = new short[MaxStackSize];
		}
		if (suffixTable == null)
		{
			suffixTable = new byte[MaxStackSize];
		}
		if (pixelStack == null)
		{
			pixelStack = new byte[MaxStackSize + 1];
		}
		data_size = readByte();
		// The LZW minimum code size must be at most 11, so codes stay within 12 bits and the
		// 4096-entry tables.
		if (data_size > 11)
		{
			status = STATUS_FORMAT_ERROR;
			return;
		}
		// For data_size 8: clear is 256, end is 257, the first free code is 258, and codes start 9
		// bits wide with mask 511.
		clear = 1 << data_size;
		end_of_information = clear + 1;
		available = clear + 2;
		old_code = NullCode1;
		code_size = data_size + 1;
		code_mask = (1 << code_size) - 1;
		for (code = 0; code < clear; code++)
		{
			prefixTable[code] = 0;
			suffixTable[code] = (byte) code;
		}
		in_code = 0;
		decoding: {
			datum = 0;
			bits = 0;
			count = 0;
			bi = 0;
			pi = 0;
			top = 0;
			first = 0;
			for (i = 0; i < npix1;)
			{
				if (top == 0)
				{
					// Bytes from the length-prefixed sub-blocks are shifted into datum, low bits
					// first, until a whole code is available.
					if (bits < code_size)
					{
						if (count == 0)
						{
							count = readBlock();
							if (count <= 0)
							{
								break decoding;
							}
							bi = 0;
						}
						datum += (((int) block[bi]) & 0xff) << bits;
						bits += 8;
						bi++;
						count--;
						continue;
					}
					code = datum & code_mask;
					datum >>= code_size;
					bits -= code_size;
					// A code beyond the next free slot, or the end code, finishes the frame.
					if ((code > available) || (code == end_of_information))
					{
						i = npix1;
						continue;
					}
					if (code == clear)
					{
						code_size = data_size + 1;
						code_mask = (1 << code_size) - 1;
						available = clear + 2;
						old_code = NullCode1;
						continue;
					}
					if (old_code == NullCode1)
					{
						pixelStack[top++] = suffixTable[code];
						old_code = code;
						first = code;
						continue;
					}
					in_code = code;
					// The code is not yet in the table, so its string is the previous string plus
					// that string's first byte.
					if (code == available)
					{
						pixelStack[top++] = (byte) first;

						code = old_code;
					}
					// Walks the prefix chain and pushes suffixes, so popping the stack later
					// yields the bytes in forward order.
					while (code > clear)
					{
						pixelStack[top++] = suffixTable[code];
						code = prefixTable[code];
					}

					first = ((int) suffixTable[code]) & 0xff;


					// Stops once the table holds 4096 entries.
					if (available >= MaxStackSize)
					{
						i = npix1;
						continue;
					}
					pixelStack[top++] = (byte) first;
					prefixTable[available] = (short) old_code;
					suffixTable[available] = (byte) first;
					available++;
					// Widens codes when the next free slot reaches a power of two; for example,
					// when available reaches 512 with mask 511, code_size becomes 10 and the mask
					// becomes 1023.
					if (((available & code_mask) == 0)
						&& (available < MaxStackSize))
					{
						code_size++;
						code_mask += available;
					}
					old_code = in_code;
				}
				// Each pass emits one byte from the stack.
				top--;
				pixels[pi++] = pixelStack[top];
				i++;
			}
		}
		// If the data ended early, the remaining pixels are set to index 0.
		for (i = pi; i < npix1; i++)
		{
			pixels[i] = 0;
		}

	}

	private boolean hasError()
	{
		return status != STATUS_OK;
	}

	protected static final int MaxStackSize = 4096;


	/**
	 * Recycles the bitmaps of any earlier decode, so bitmaps handed out before a new
	 * setInputStream must no longer be drawn.
	 */
	public void reset(){
		if (frames != null){
			
			for(GifFrame item : frames)
				item.image.recycle();
			frames.clear();
			frames = null;			
		}
		status = STATUS_OK;
		frameCount = 0;
		frameIndex = 0;
		frames = new Vector<GifFrame>();
		globalColors = null;
		localColors = null;

	}


	/**
	 * Returns -1 at the end of the stream, and 0 with an error status if the read throws.
	 */
	protected int readByte()
	{
		int curByte = 0;
		try
		{
			curByte = input.read();
		}
		catch (Exception e)
		{
			status = STATUS_FORMAT_ERROR;
		}
		return curByte;
	}

	/**
	 * Reads one length-prefixed sub-block into block; a size of 0 is the terminator, and a short
	 * read sets the error status.
	 */
	private int readBlock()
	{
		blockSize = readByte();
		int n = 0;
		if (blockSize > 0)
		{
			int count = 0;
			try
			{
				while (n < blockSize)
				{
					count = input.read(block, n, blockSize - n);
					if (count == -1)
					{
						break;
					}
					n += count;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			if (n < blockSize)
			{
				status = STATUS_FORMAT_ERROR;
			}
		}
		return n;
	}

	/**
	 * Each entry takes 3 bytes (R, G, B) and becomes an opaque ARGB int. The table is always 256
	 * long, so any byte index stays in bounds. A read that returns fewer bytes than requested is
	 * treated as a format error.
	 */
	private int[] readColorTable(int ncolors)
	{
		int nbytes = 3 * ncolors;
		int[] tab = null;
		byte[] c = new byte[nbytes];
		int count = 0;
		try {
			count = input.read(c);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (count < nbytes) {
			status = STATUS_FORMAT_ERROR;
		} else {
			tab = new int[256];
			int i = 0;
			int j = 0;
			while (i < ncolors) {
				int r = ((int) c[j++]) & 0xff;
				int g = ((int) c[j++]) & 0xff;
				int b = ((int) c[j++]) & 0xff;
				int clrValue = 0xff000000 | (r << 16) | (g << 8) | b;
				tab[i++] = clrValue;
			}
		}
		return tab;
	}

	/**
	 * Dispatches on the GIF block markers: 0x2C for an image descriptor, 0x21 for an extension,
	 * and 0x3B for the trailer.
	 */
	private void readContents() {
		boolean done = false;
		while (!(done || hasError())) {
			int code = readByte();
			switch (code) {

			case 0x2C:
				readImage();
				break;

			case 0x21:
				code = readByte();
				switch (code) {
				case 0xf9:
					readGraphicControl();
					break;

				case 0xff:
					readBlock();
					StringBuffer app = new StringBuffer();
					// The first 11 bytes of an application extension identify it; only the looping
					// extension is parsed.
					for (int i = 0; i < 11; i++) {
						app.append((char) block[i]);
					}
					if (app.toString().equals("NETSCAPE2.0")) {
						readNetscapeExt();
					} else {
						skipData();
					}
					break;
				case 0xfe:
					skipData();
					break;

				case 0x01:
					skipData();
					break;

				default:
					skipData();
				}
				break;

			case 0x3b:
				done = true;
				break;

			case 0x00:
				break;

			default:
				status = STATUS_FORMAT_ERROR;
			}
		}
	}

	/**
	 * Bits 2 to 4 of the packed byte hold the disposal, and 0 is treated as 1. The delay is stored
	 * in hundredths of a second and converted to milliseconds; for example, 10 becomes 100 ms.
	 */
	private void readGraphicControl()
	{
		readByte();
		int packed = readByte();
		disposal = (packed & 0x1c) >> 2;
		if (disposal == 0)
		{
			disposal = 1;
		}
		transparent = (packed & 1) != 0;
		frameDelay = readShort() * 10;
		transIndex = readByte();
		readByte();
	}

	private void readHeader() {
		StringBuffer id = new StringBuffer();
		for (int i = 0; i < 6; i++) {
			id.append((char) readByte());
		}
		// Only the "GIF" prefix is checked; the version characters are read but ignored.
		if (!id.toString().startsWith("GIF")) {
			status = STATUS_FORMAT_ERROR;
			return;
		}

		readLogicalScreen();
		if (globalFlag && !hasError()) {
			globalColors = readColorTable(globalColorCount);

			if (globalColors != null && bgIndex >= 0 && bgIndex < globalColors.length) {
				bgColor = globalColors[bgIndex];
			}

		}
	}

	private void readImage() {
		frameX = readShort();
		frameY = readShort();
		frameWidth = readShort();
		frameHeight = readShort();

		// The end of the stream makes readByte return -1, which makes readShort negative, so these
		// checks also catch truncated input.
		if (frameX < 0 || frameY < 0 || frameWidth < 0 || frameHeight < 0
				|| (long) frameWidth * frameHeight > Integer.MAX_VALUE)
		{
			status = STATUS_FORMAT_ERROR;
			return;
		}

		int packed = readByte();
		localFlag = (packed & 0x80) != 0;
		interlaced = (packed & 0x40) != 0;
		// The low three bits give the table size: 0 gives 2 entries and 7 gives 256.
		localColorCount = 2 << (packed & 7);

		if (localFlag)
		{
			localColors = readColorTable(localColorCount);
			activeColors = localColors;
		}
		else
		{
			activeColors = globalColors;
			// When the global table is used and the background index is the transparent index, the
			// background becomes fully transparent.
			if (bgIndex == transIndex)
			{
				bgColor = 0;
			}
		}

		int save = 0;
		if (transparent && activeColors != null
				&& (transIndex < 0 || transIndex >= activeColors.length))
		{
			status = STATUS_FORMAT_ERROR;
			return;
		}
		// Zeroing the transparent entry makes renderFrame skip those pixels; it is restored after
		// rendering because the global table is shared by later frames.
		if (transparent && activeColors != null)
		{
			save = activeColors[transIndex];
			activeColors[transIndex] = 0; 
		}
		if (activeColors == null)
		{
			status = STATUS_FORMAT_ERROR;
		}
		if (hasError())
		{
			return;
		}
		decodeImageData();
		// Consumes the remaining sub-blocks up to the terminator, so readContents resumes at the
		// next block marker.
		skipData();

		if (hasError()) {
			return;
		}

		// Incremented before renderFrame so that the disposal-3 lookup counts the current frame.
		frameCount++;
		image = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		renderFrame();

		frames.addElement(new GifFrame(image, frameDelay));
		if (transparent) {
			activeColors[transIndex] = save;
		}
		resetFrame();

	}

	private void readLogicalScreen() {

		width = readShort();
		height = readShort();
		// Zero or negative sizes, including those from a truncated header, and products over the
		// int range are rejected before any buffer is sized from them.
		if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		int packed = readByte();
		globalFlag = (packed & 0x80) != 0;
		globalColorCount = 2 << (packed & 7);
		bgIndex = readByte();
		pixelAspect = readByte();
	}

	
	/**
	 * A sub-block with id 1 holds a little-endian 16-bit loop count; reading continues until the
	 * terminator.
	 */
	private void readNetscapeExt() {
		do {
			readBlock();
			if (block[0] == 1) {
				int b1 = ((int) block[1]) & 0xff;
				int b2 = ((int) block[2]) & 0xff;
				loopCount = (b2 << 8) | b1;
			}
		} while ((blockSize > 0) && !hasError());
	}

	/**
	 * Little-endian: bytes 0x10 then 0x01 give 0x0110, which is 272.
	 */
	private int readShort()
	{
		return readByte() | (readByte() << 8);
	}

	/**
	 * Keeps this frame's rectangle, disposal, image and background for the next renderFrame, and
	 * clears the control state so that a frame without its own graphic-control extension gets the
	 * defaults.
	 */
	private void resetFrame()
	{
		prevWidth = frameWidth;
		prevHeight = frameHeight;
		prevX = frameX;
		prevY = frameY;
		prevDisposal = disposal;

		prevImage = image;
		prevBgColor = bgColor;

		disposal = 0;
		transparent = false;
		frameDelay = 0;
		localColors = null;
	}

	protected void skipData()
	{
		do
		{
			readBlock();
		}
		while (blockSize > 0 && !hasError());
	}


	/**
	 * A stored frame: its composited full-canvas bitmap and its delay in milliseconds.
	 */
	class GifFrame
	{
		public GifFrame(Bitmap im, int del)
		{
			image = im;
			delay = del;
		}

		public Bitmap image;

		public int delay;
	}

}
