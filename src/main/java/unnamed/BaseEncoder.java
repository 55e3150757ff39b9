package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * A BaseEncoder that chops data into equal-sized blocks and then outputs each
 * block as an encoded line.
 */
public abstract class BaseEncoder {

    /** Stream that understands "printlns". */
    protected PrintStream printStream;

    /**
     * * initPrintStream
     * 
     * @param aStream
     *            OutputStream
     * @exception IOException
     *                IOException
     */
    protected void initPrintStream(OutputStream aStream) throws IOException {

        // Each call replaces the stream; encodeLineEnd writes through it, so this must run before
        // any line is encoded.
        printStream = new PrintStream(aStream);
    }

    /**
     * Called after the whole input has been encoded.
     * 
     * @param aStream
     *            OutputStream
     * @exception IOException
     *                IOException
     */
    protected void onEncodeEnd(OutputStream aStream) throws IOException {

    }

    /**
     * Called at the start of each encoded line.
     * 
     * @param aStream
     *            OutputStream
     * @param aLength
     *            int
     * @exception IOException
     *                IOException
     */
    protected void onLineStart(OutputStream aStream, int aLength)
            throws IOException {
    }

    /**
     * encodeLineEnd
     * 
     * @param aStream
     *            OutputStream
     * @exception IOException
     *                IOException
     */
    protected void encodeLineEnd(OutputStream aStream) throws IOException {
        // println ends the line with the platform line separator.
        printStream.println();
    }

    /**
     * readBuffer
     * 
     * @param in
     *            InputStream
     * @param buffer
     *            byte[]
     * @return int
     * @exception IOException
     *                IOException
     */
    protected int readBuffer(InputStream in, byte[] buffer) throws IOException {
        // Reads one byte at a time until the buffer is full or the stream ends; returns the number
        // filled, 0 at end of stream.
        for (int i = 0; i < buffer.length; i++) {
            int q = in.read();
            if (q == -1) {
                return i;
            }
            buffer[i] = (byte) q;
        }
        return buffer.length;
    }

    /**
     * encodeStream
     * 
     * @param inStream
     *            InputStream
     * @param outStream
     *            OutputStream
     * @exception IOException
     *                IOException
     */
    public void encodeStream(InputStream inStream, OutputStream outStream)
            throws IOException {
        // One line's worth of input per pass; getBytesPerLine must return a positive value.
        byte tmpbuffer[] = new byte[getBytesPerLine()];

        initPrintStream(outStream);
        while (true) {
            int numBytes = readBuffer(inStream, tmpbuffer);
            if (numBytes == 0) {
                break;
            }
            onLineStart(outStream, numBytes);
            // Steps one atom at a time; the last atom gets only the bytes left: with 3-byte atoms
            // and 7 bytes, lengths 3, 3 and 1.
            for (int j = 0; j < numBytes; j = j + getBytesPerAtom()) {
                if (((j + getBytesPerAtom()) <= numBytes)) {
                    encodeAtom(outStream, tmpbuffer, j, getBytesPerAtom());
                } else {
                    encodeAtom(outStream, tmpbuffer, j, (numBytes) - j);
                }
            }
            // A short read means the input ended, so that final partial line gets no line end. A
            // full last line gets one, then the next pass reads 0 bytes and stops.
            if (numBytes < getBytesPerLine()) {
                break;
            } else {
                encodeLineEnd(outStream);
            }
        }
        onEncodeEnd(outStream);
    }

    /**
     * encodeBytes A 8-bit "clean" (value-restricted entities) ASCII String is
     * returned.
     * 
     * @param aBuffer
     *            byte[]
     * @return String
     */
    public String encodeBytes(byte[] aBuffer) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        ByteArrayInputStream inStream = new ByteArrayInputStream(aBuffer);

        try {
            // ISO-8859-1 maps each byte to exactly one char, so the string length equals the byte
            // count.
            encodeStream(inStream, outStream);
            // Explicit ascii->unicode conversion
            return outStream.toString("8859_1");
        } catch (Exception e) {
            // Any failure, including an IOException from a subclass, surfaces as an Error.
            throw new Error("CharacterEncoder.encode internal error");
        }
    }

    // This one MUST be overridden !
    /**
     * getBytesPerAtom
     * 
     * @return int
     */
    protected abstract int getBytesPerAtom();

    /**
     * encodeAtom
     * 
     * @param outStream
     *            OutputStream
     * @param buffer
     *            byte[]
     * @param offset
     *            int
     * @param length
     *            int
     * @exception IOException
     *                IOException
     */
    protected abstract void encodeAtom(OutputStream outStream, byte[] buffer,
            int offset, int length) throws IOException;

    /**
     * getBytesPerLine
     * 
     * @return int
     */
    protected abstract int getBytesPerLine();

}
