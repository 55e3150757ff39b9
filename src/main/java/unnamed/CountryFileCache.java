/*
 * Reads, writes and checks text files that sit directly under the app's cache directory, keyed by
 * file name. writeFile and readFile are both static synchronized, so they share the class lock and
 * a read from one thread never interleaves with a write from another; fileExists takes no lock.
 * I/O failures in reading and writing reach the caller as IOException.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class CountryFileCache {


    /**
     * 向data/data/packageNmae/cache/目录写入文件
     */
    public synchronized static void writeFile(Context context, String fileName, String contents)
            throws IOException {

        L.i("CountryFileCaches", "writeFile writeFile start");

        // 文件路径
        final String FILE_NAME = context.getCacheDir() + "/" + fileName;
        // The name is appended after a slash, so a fileName that contains slashes points into a
        // subfolder of the cache directory.
        File file = new File(FILE_NAME);

        // 如果文件不存在，则创建一个文件
        if (!file.exists()) {
            L.i("CountryFileCaches", "writeFile file not exist");
            file.createNewFile();
        }

        // FileOutputStream truncates any existing content, so each write replaces the whole file
        // instead of appending to it.
        FileOutputStream fout = new FileOutputStream(file);
        // The writer uses the platform default charset, and readFile's FileReader does too, so
        // both sides decode the same way.
        OutputStreamWriter outputstreamwriter = new OutputStreamWriter(fout);
        outputstreamwriter.write(contents);
        outputstreamwriter.close();

        fout.close();
        L.i("CountryFileCaches", "writeFile finish");

    }
    /**
     * 读取data/data/packageName/cache/目录文件内容
     */
    public synchronized static String readFile(Context context, String fileName) throws IOException {
        L.i("CountryFileCaches", "writeFile readFile start");
        String fileContents = "";
        // 文件路径
        final String FILE_NAME = context.getCacheDir() + "/" + fileName;

        File file = new File(FILE_NAME);
        // A missing file gives an empty string rather than an exception, and getCountryList treats
        // that as a cache miss.
        if (file.exists()) {
            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                int ch;

                while ((ch = br.read()) != -1) {
                    fileContents += (char) ch;
                }
            }
            L.i("CountryFileCaches", "readFile finish");
            return fileContents;
        }
        return "";
    }
    /**
     * data/data/packageName/cache下是否存在该文件
     */
    public static boolean fileExists(Context context, String fileName) {
        final String FILE_NAME = context.getCacheDir() + "/" + fileName;

        File file = new File(FILE_NAME);
        return file.exists();
    }


}
