package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;

/**
 * Unpacks a gzip-compressed tar archive into a directory and skips entries that would land outside
 * it.
 */
public class TarGzExtractor {
    private String archivePath = null;
    private BufferedOutputStream currentOutput;

    public TarGzExtractor(String rarFilePath) {
        this.archivePath = rarFilePath;
    }

    /**
     * mkdir creates only the last level of the destination path. Returns false on any read or
     * archive error.
     */
    public static boolean extractArchive(String rarFilePath, String destFilePath) {
        TarGzExtractor manager = new TarGzExtractor(rarFilePath);
        File file = new File(destFilePath);
        if (!file.exists()) {
            file.mkdir();
        }
        return manager.extractEntries(destFilePath);
    }

    /**
     * True only when every entry was handled. An error stops extraction partway and leaves the
     * files already written.
     */
    public boolean extractEntries(String out) {
        boolean ret = false;
        FileInputStream inputStream = null;
        GZIPInputStream gzis;

        ArchiveInputStream archiveInputStream;
        BufferedInputStream input = null;
        try {
            inputStream = new FileInputStream(archivePath);
            gzis = new GZIPInputStream(new BufferedInputStream(inputStream));

            archiveInputStream = new ArchiveStreamFactory().createArchiveInputStream(ArchiveStreamFactory.TAR, gzis);
            // The tar stream reports end of data at the end of the current entry, so the byte loop
            // below copies exactly one entry.
            input = new BufferedInputStream(archiveInputStream);

            TarArchiveEntry entry = (TarArchiveEntry) archiveInputStream.getNextEntry();
            // Canonical form, so that the comparison with resolved entry paths below is like for
            // like.
            File baseDir = new File(out + File.separator).getCanonicalFile();

            while (entry != null) {
                String name = entry.getName();
                // Tar names always use "/". Each segment is rejoined with the local separator, so
                // "a/b.txt" under "out" becomes "out/a/b.txt".
                String[] names = name.split("/");
                String fileName = out;

                for (int i = 0; i < names.length; i++) {
                    String str = names[i];
                    fileName = fileName + File.separator + str;
                }

                // Entries that resolve outside the base, for example through "..", are skipped
                // without failing the archive.
                if (!isWithinDirectory(baseDir, fileName)) {
                    entry = (TarArchiveEntry) archiveInputStream.getNextEntry();
                    continue;
                }

                // A trailing "/" marks a directory entry. A file's parent must already exist,
                // either as the destination or from an earlier directory entry, because mkdir
                // creates only one level.
                if (name.endsWith("/")) {
                    createDirectory(fileName);
                } else {
                    File file = createFile(fileName);
                    currentOutput = new BufferedOutputStream(new FileOutputStream(file));
                    int b;
                    while ((b = input.read()) != -1) {
                        currentOutput.write(b);
                    }
                    currentOutput.flush();
                    currentOutput.close();
                }
                entry = (TarArchiveEntry) archiveInputStream.getNextEntry();
            }

            ret = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ArchiveException e) {
            e.printStackTrace();
        } finally {
            // Closing the outermost wrapper also closes the tar, gzip and file streams beneath it.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * The separator is appended so that a sibling such as "out2" does not count as lying under
     * "out".
     */
    private static boolean isWithinDirectory(File baseDir, String name) throws IOException {
        File target = new File(name).getCanonicalFile();
        String basePath = baseDir.getPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.equals(baseDir) || target.getPath().startsWith(basePath);
    }

    private void createDirectory(String name) {
        File file = new File(name);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * An existing file is kept and then overwritten by the stream. A creation failure is only
     * logged.
     */
    private File createFile(String name) {
        File file = new File(name);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

}
