/*
 * Encodes byte arrays as standard Base64 text with '=' padding, using a 64-character alphabet
 * table built once by the static initializer. encode reads the input three bytes at a time and
 * emits four table characters for each group. It then turns a trailing one or two bytes into a
 * padded final quartet. A 128-entry reverse table mapping ASCII characters back to 6-bit values is
 * built alongside it.
 */
package unnamed;

public final class Base64Encoder2 {

    private static char padChar;
    private static byte decodeTable[];
    private static char encodeTable[];

    /**
     * Returns null for null input and an empty string for an empty array; otherwise the output
     * length is always a multiple of four.
     */
    public static String encode(byte binaryData[])
    {
        if(binaryData == null)
            return null;
        int lengthDataBits = binaryData.length * 8;
        if(lengthDataBits == 0)
            return "";
        // Example: 5 bytes give 40 bits, which is one full triplet plus 16 leftover bits, so two
        // quartets and an 8-character result.
        int fewerThan24bits = lengthDataBits % 24;
        int numberTriplets = lengthDataBits / 24;
        int numberQuartet = fewerThan24bits == 0 ? numberTriplets : numberTriplets + 1;
        char encodedData[] = new char[numberQuartet * 4];
        int encodedIndex = 0;
        int dataIndex = 0;
        for(int i = 0; i < numberTriplets; i++)
        {
            byte b1 = binaryData[dataIndex++];
            byte b2 = binaryData[dataIndex++];
            byte b3 = binaryData[dataIndex++];
            byte val1 = (byte)(b2 & 15);
            byte val2 = (byte)(b1 & 3);
            // Right shift sign-extends negative bytes, so the XOR clears the copied sign bits: for
            // b1 = -1, -1 >> 2 is still -1, and -1 ^ 192 cast to byte is 63.
            byte val3 = (b1 & -128) != 0 ? (byte)((b1 >> 2) ^ 192) : (byte)(b1 >> 2);
            byte val4 = (b2 & -128) != 0 ? (byte)((b2 >> 4) ^ 240) : (byte)(b2 >> 4);
            byte val5 = (b3 & -128) != 0 ? (byte)((b3 >> 6) ^ 252) : (byte)(b3 >> 6);
            encodedData[encodedIndex++] = encodeTable[val3];
            // The low two bits of b1 move to bits 4-5 and join the high four bits of b2 to form
            // the second 6-bit index.
            encodedData[encodedIndex++] = encodeTable[val4 | val2 << 4];
            encodedData[encodedIndex++] = encodeTable[val5 | val1 << 2];
            encodedData[encodedIndex++] = encodeTable[b3 & 63];
        }

        // One leftover byte yields two characters, the second holding its low two bits, followed
        // by two pads.
        if(fewerThan24bits == 8)
        {
            byte b1 = binaryData[dataIndex];
            byte k = (byte)(b1 & 3);
            byte val1 = (b1 & -128) != 0 ? (byte)((b1 >> 2) ^ 192) : (byte)(b1 >> 2);
            encodedData[encodedIndex++] = encodeTable[val1];
            encodedData[encodedIndex++] = encodeTable[k << 4];
            encodedData[encodedIndex++] = padChar;
            encodedData[encodedIndex++] = padChar;
        } else
        if(fewerThan24bits == 16)
        {
            byte b1 = binaryData[dataIndex];
            byte b2 = binaryData[dataIndex + 1];
            byte val1 = (byte)(b2 & 15);
            byte k = (byte)(b1 & 3);
            byte val2 = (b1 & -128) != 0 ? (byte)((b1 >> 2) ^ 192) : (byte)(b1 >> 2);
            byte val3 = (b2 & -128) != 0 ? (byte)((b2 >> 4) ^ 240) : (byte)(b2 >> 4);
            encodedData[encodedIndex++] = encodeTable[val2];
            encodedData[encodedIndex++] = encodeTable[val3 | k << 4];
            encodedData[encodedIndex++] = encodeTable[val1 << 2];
            encodedData[encodedIndex++] = padChar;
        }
        return new String(encodedData);
    }


    static
    {
        padChar = '=';
        // Characters outside the alphabet map to -1.
        decodeTable = new byte[128];
        for(int i = 0; i < 128; i++)
            decodeTable[i] = -1;

        for(int i = 65; i <= 90; i++)
            decodeTable[i] = (byte)(i - 65);

        for(int i = 97; i <= 122; i++)
            decodeTable[i] = (byte)((i - 97) + 26);

        for(int i = 48; i <= 57; i++)
            decodeTable[i] = (byte)((i - 48) + 52);

        decodeTable[43] = 62;
        decodeTable[47] = 63;
        encodeTable = new char[64];
        for(int i = 0; i <= 25; i++)
            encodeTable[i] = (char)(65 + i);

        for(int i = 26; i <= 51; i++)
            encodeTable[i] = (char)(97 + (i - 26));

        for(int i = 52; i <= 61; i++)
            encodeTable[i] = (char)(48 + (i - 52));

        encodeTable[62] = 43;
        encodeTable[63] = 47;
    }

}
