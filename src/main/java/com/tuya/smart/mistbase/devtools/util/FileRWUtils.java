/*
 * Writes a string to a file and reads a whole file back as a string, both in UTF-8. Each method
 * opens its own stream and closes it in a finally block. A failure on close is only logged, so an
 * earlier IOException from the open, write or read is the one the caller sees.
 */
package com.tuya.smart.mistbase.devtools.util;

import com.tuya.smart.android.common.utils.L;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileRWUtils {

    /**
     * FileOutputStream opens without append, so any existing file at dstPath is truncated and
     * replaced by content.
     */
    public static void writeFile(String content, String dstPath)throws IOException {
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter =
                    new BufferedWriter(new OutputStreamWriter(
                            new FileOutputStream(dstPath), "utf-8"));
            bufferedWriter.write(content);
            bufferedWriter.flush();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    L.e(FileRWUtils.class.getName(), e.getMessage());
                }
            }
        }

    }

    public static String readFile(String filePath) throws IOException {
        FileInputStream fis = null;
        try {
            File file = new File(filePath);
            // A missing file reports length 0, and the FileInputStream opened next then throws
            // FileNotFoundException to the caller.
            Long filelength = file.length();
            byte[] filecontent = new byte[filelength.intValue()];
            fis = new FileInputStream(filePath);
            fis.read(filecontent);
            return new String(filecontent, "utf-8");
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    L.e(FileRWUtils.class.getName(), e.getMessage());
                }
            }
        }
    }
}
