package unnamed;

import java.io.File;

/**
 * A programme kept on this device for watching offline: a file of the download folder, named by
 * the programme's code.
 */
public class DownloadTask {

    private final File file;

    public DownloadTask(File file) {
        this.file = file;
    }

    public String getProgramCode() {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public File getFile() {
        return file;
    }
}
