package sdk.pay;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

    /**
     * Copies until end of stream using the caller's buffer and returns the byte count. Neither
     * stream is closed.
     */
    public static long copy(InputStream input, OutputStream output, final byte[] buffer) throws IOException {
        long count = 0;
        for (int n; (n = input.read(buffer)) != -1; ) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Accepts null, and errors on close are ignored.
     */
    public static void closeQuietly(Closeable output) {
        try {
            if (output != null) {
                output.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

}
