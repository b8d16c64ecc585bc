/*
 * Fetches localization metadata and downloads the language file through a Retrofit service made
 * from an ApiClient that is configured with one base URL. getLocalization wraps a blocking call's
 * status and body text in an HttpModel. downloadLocalizationFile writes the file to the app's
 * external Language folder and saves its path in preferences. Both calls block the calling thread
 * through execute().
 */
package com.zendeto.androidlelibrary.localization.webservice;

import android.content.Context;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.FileUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.networkUtils.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import retrofit2.Response;

public class LanguageApiCallbackImpl {
    private static final String TAG = LanguageApiCallbackImpl.class.getSimpleName();
    private ApiClient apiClient;
    /**
     * create is called with the base URL here, before any service is built from this client below.
     */
    public LanguageApiCallbackImpl(String baseurl, Context context) {
        apiClient = ApiClient.getInstance(context);
        apiClient.create(baseurl);
    }

    /**
     * Never throws and never returns null. The status code is set only when a response arrives and
     * the body text only when there is a body. Any failure is stored as the model's exception
     * instead.
     */
    public HttpModel getLocalization(String url, Map<String, String> queryMap) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(url);
        try {
            Response<ResponseBody> response = apiClient.createService(LanguageApiInterface.class)
                    .getLanguage(apiClient.getTimeoutHeader(120000L, 120000L, 120000L), queryMap).execute();
            if (response != null) {
                httpModel.setStatusCode(response.code());
                if (response.body() != null) {
                    // string() consumes the body, so it is read only once, here.
                    String strBody = response.body().string();
                    httpModel.setResponse(strBody);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Returns true only after the file has been written, renamed into place and had its path
     * saved. Any failure gives false.
     */
    public boolean downloadLocalizationFile(Context context, String fileUrl) {
        boolean isDownloaded = false;
        try {
            Response<ResponseBody> responseBodyResponse = apiClient.createService(LanguageApiInterface.class).downloadFile(fileUrl).execute();
            if (responseBodyResponse.isSuccessful() && responseBodyResponse.body() != null) {
                // The file name is the last path segment, so ".../files/en.json" gives "en.json".
                // A URL with no slash keeps the whole string.
                String fileName = fileUrl.substring(fileUrl.lastIndexOf('/') + 1, fileUrl.length());
                FileOutputStream outputStream = null;
                File downloadedFile = null;
                try {
                    String langPath = context.getExternalFilesDir(null) + File.separator + "Language/";
                    new File(langPath).mkdir();
                    // Writing under a ".tmp" name first means the final name appears only after a
                    // full write and a successful rename.
                    downloadedFile = new File(langPath + fileName + ".tmp");
                    downloadedFile.createNewFile();
                    outputStream = new FileOutputStream(downloadedFile);
                    IOUtils.write(responseBodyResponse.body().bytes(), outputStream);
                    File languageFile = new File(langPath + fileName);
                    if (!downloadedFile.renameTo(languageFile)) {
                        throw new IOException("Could not move language file to " + languageFile.getAbsolutePath());
                    }
                    MyBugfender.Log.d(TAG, "DownloadedLanguageFile => " + languageFile.getAbsolutePath(), Log.INFO);
                    SPreferences.setLanguagePath(context, languageFile.getAbsolutePath());
                    isDownloaded = true;
                } catch (Exception e) {
                    MyBugfender.Log.e(TAG, e);
                    // Removes the partial temporary file. downloadedFile is still null if the
                    // failure came before it was created.
                    FileUtils.deleteFile(downloadedFile, null);
                }finally {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed close in the finally block is caught by the outer handler, and the result
        // already set is returned.
        return isDownloaded;
    }
}
