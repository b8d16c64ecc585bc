/*
 * Sends HTTP requests through HttpURLConnection and returns the response body as UTF-8 text.
 * PostTask wraps a JSON POST as a Callable so it can run on an executor, and uploadFile streams a
 * file as multipart/form-data while reporting progress. Both share readResponse, which picks the
 * error stream for status 400 and above. Both also disconnect in finally, whether the call
 * succeeds or throws.
 */
package support;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/** HTTP helpers of the RE module: a JSON POST and a multipart file upload. */
public class HttpUtils {

    /**
     * Receives whole percentages from uploadFile as the file body is written.
     */
    public interface UploadProgress {
        void onProgress(int percent);
    }

    /** POSTs a JSON body; returns the response text and appends it to result. */
    public static class PostTask implements Callable<String> {
        private final String url;
        private final JSONObject body;
        /**
         * A caller-owned buffer that receives the response in addition to the return value, for
         * callers that keep a reference instead of the Future result.
         */
        private final StringBuilder result;

        public PostTask(String url, JSONObject body, StringBuilder result) {
            this.url = url;
            this.body = body;
            this.result = result;
        }

        @Override
        public String call() throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // The body must be fully written and the stream closed before readResponse,
                // because asking for the response code is what completes the request.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                String response = readResponse(connection);
                result.append(response);
                return response;
            } finally {
                connection.disconnect();
            }
        }
    }

    /** Uploads file as multipart field "file" with the device code; returns the response text. */
    public static String uploadFile(URL url, File file, String deviceCode, UploadProgress progress) throws Exception {
        // The millisecond timestamp makes the boundary differ per upload. Each part below prefixes
        // it with two dashes, and the end marker also adds two dashes after it.
        String boundary = "----RE" + System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                 InputStream in = new FileInputStream(file)) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"device_code\"\r\n\r\n"
                        + deviceCode + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: application/zip\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                byte[] buffer = new byte[8192];
                long total = file.length(), sent = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    sent += n;
                    // Computed in long before the cast, so 8192 of 16384 bytes gives 50. The total
                    // > 0 test skips an empty file, which then reports nothing instead of dividing
                    // by zero.
                    if (progress != null && total > 0) progress.onProgress((int) (sent * 100 / total));
                }
                out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }
            return readResponse(connection);
        } finally {
            connection.disconnect();
        }
    }

    private static String readResponse(HttpURLConnection connection) throws Exception {
        InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        // A missing stream, which getErrorStream can return, yields an empty string rather than an
        // exception.
        if (in == null) return "";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
