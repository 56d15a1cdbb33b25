/*
 * Streams the bytes at a URL into one local file in 8 KB chunks and reports whether the whole copy
 * finished.
 */
package zalravo.zenscale.zenorder.assistance_tabs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Copies the file at a URL into a local file.
 */
public class FileDownloader {

    /**
     * Returns false when the copy fails; the partly written file is then deleted.
     */
    public static boolean downloadFile(String fileUrl, File directory) {
        // The File given as directory is opened as the output file itself, and try-with-resources
        // closes both streams whether the copy ends normally or throws.
        try (InputStream in = new URL(fileUrl).openStream(); OutputStream out = new FileOutputStream(directory)) {
            byte[] buffer = new byte[8192];
            int len;
            // Each pass writes only the len bytes just read, so a short final read of, say, 300
            // bytes writes exactly those 300 bytes.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            directory.delete();
            return false;
        }
        return true;
    }
}
