/*
 * Encodes bytes as Base64 with the standard alphabet and = padding, adding a space after every 60
 * output characters. Null input throws NullPointerException at data.length, and empty input
 * returns an empty string.
 */
package unnamed;

public class Base64Encoder {

    private static final char[] ALPHABET
            = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();


    public static String encode(byte[] data)
    {
        int start = 0;
        int len = data.length;
        StringBuffer mbuf = new StringBuffer(data.length * 3 / 2);
        int end = len - 3;
        int i = start;
        int mn = 0;
        while (i <= end) {
            int md = ((data[i] & 0xFF) << 16)
                    | ((data[i+1] & 0xFF) << 8)
                    |  (data[i+2] & 0xFF);

            mbuf.append(ALPHABET[(md >> 18) & 0x3f]);
            mbuf.append(ALPHABET[(md >> 12) & 0x3f]);
            mbuf.append(ALPHABET[(md >> 6) & 0x3f]);
            mbuf.append(ALPHABET[md & 0x3f]);
            i += 3;
            // mn reaches 14 on the 15th group, so a space follows each 60 characters. This
            // includes a space after the final group when the length is a multiple of 45.
            if (mn++ >= 14) {
                mn = 0;
                mbuf.append(" ");
            }
        }
        // Two leftover bytes make three characters and "=", while one leftover byte makes two
        // characters and "==".
        if (i == start + len - 2) {
            int d = ((data[i] & 0xFF) << 16) | ((data[i+1] & 0xFF) << 8);
            mbuf.append(ALPHABET[(d >> 18) & 0x3f]);
            mbuf.append(ALPHABET[(d >> 12) & 0x3f]);
            mbuf.append(ALPHABET[(d >> 6) & 0x3f]);
            mbuf.append("=");
        } else if (i == start + len - 1) {
            int d = (data[i] & 0xFF) << 16;
            mbuf.append(ALPHABET[(d >> 18) & 0x3f]);
            mbuf.append(ALPHABET[(d >> 12) & 0x3f]);
            mbuf.append("==");
        }

        return mbuf.toString();
    }
}
