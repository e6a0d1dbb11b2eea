package app.config;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * The id lives in a file named INSTALLATION under the app's files directory and is cached for the
 * life of the process.
 */
public class InstallationId {
    public static String cachedId = null;

    /**
     * Returns an ID for the installation, kept in a file in the app's files
     * directory. If the user clears the app data or re-installs, a new ID will be
     * created.
     */
    public synchronized static String getInstallationId(Context context) {
        // The method is synchronized, so concurrent first calls write the file once and share one
        // id.
        if (cachedId != null)
            return cachedId;
        File installation = new File(context.getFilesDir(), "INSTALLATION");
        try {
            if (!installation.exists())
                writeInstallationFile(installation);
            cachedId = readIdFile(installation);
            return cachedId;
        } catch (Exception e) {
            // Any I/O failure surfaces as an unchecked exception, and the caller gets no id.
            throw new RuntimeException(e);
        }
    }

    public static String readIdFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // Reads the whole file. A UUID string is 36 bytes, decoded with the platform default
        // charset.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}
