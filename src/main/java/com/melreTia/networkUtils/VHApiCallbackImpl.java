/*
 * Wraps synchronous Retrofit calls made through an ApiClient and turns each outcome into an
 * HttpModel instead of throwing. The constructor prepares the client with a URL prefix. Every
 * request method then builds a service from VHApiInterface, supplies a header map from
 * getTimeoutHeader or getHeader, runs the call on the calling thread with execute, and copies the
 * status code and the body text or bytes into the model. Exceptions raised inside each method's
 * try block are stored on the model, so callers must check both the status code and the exception.
 * downloadFile instead streams a response to disk through createRootDir and
 * writeResponseBodyToDisk and reports success as a boolean.
 */
package com.melreTia.networkUtils;

import android.content.Context;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.JsonArray;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.networkUtils.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;

public class VHApiCallbackImpl {

    /**
     * Tag passed to Log in downloadFile and to MyBugfender in the catch blocks that log through
     * it.
     */
    private static final String TAG = "VHApiCallbackImpl";
    /**
     * Assigned once in the constructor, which also calls create on it, so every createService call
     * below runs on a client that has already been through that step.
     */
    private ApiClient apiClient = null;

    /**
     * The prefix given here goes to apiClient.create. The urlPrefix arguments of the later methods
     * only build the URL recorded in the returned model, because those values are never passed to
     * the interface calls.
     */
    public VHApiCallbackImpl(String urlPrefix, Context context) {
        this.apiClient = ApiClient.getInstance(context);
        apiClient.create(urlPrefix);
    }

    /**
     * Both helpers delegate to ApiClient, so callers can build the mapPart and part arguments for
     * the multipart upload methods below without holding their own ApiClient.
     */
    public RequestBody createStringPart(String string) {
        return apiClient.createStringPart(string);
    }

    public MultipartBody.Part createFilePart(String key, MediaType mediaType, File file) {
        return apiClient.createFilePart(key, mediaType, file);
    }

    /**
     * The model URL is the prefix plus a fixed path, so a prefix P records P +
     * "Controllers/RawLogs.ashx". The request itself is formed by the VHApiInterface method. The
     * status code is stored before the body is read, so a failure while reading the body leaves
     * both a code and an exception on the model.
     */
    public HttpModel getRawLogs(String urlPrefix, Map<String, String> mapHeader) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(urlPrefix + "Controllers/RawLogs.ashx");
        try {
            // The header map from getTimeoutHeader and the caller's mapHeader reach the interface
            // method as two separate arguments. Like most of the plain GET-style calls here, this
            // one passes 120000 for all three values.
            Call<ResponseBody> call = apiClient.createService(VHApiInterface.class).callGetRawLogs(apiClient.getTimeoutHeader(120000, 120000, 120000), mapHeader);
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            // Retrofit leaves body() null for non-2xx responses, so an error status produces a
            // model with a code and no response text. The error body is not read here.
            if (response.body() != null) {
                String responseEntity = response.body().string();
                httpModel.setResponse(responseEntity);
            }
        } catch (Exception e) {
            // Nothing is rethrown. The returned model always carries the URL, plus whatever status
            // code was set before the failure.
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }


    /**
     * A null part returns at once with status 0 and a fixed message, without sending a request or
     * setting an exception. Because 0 is never an HTTP status, callers can tell this case apart
     * from a server reply.
     */
    public HttpModel uploadThirdPartyDeviceData(String thirdPartyUrl, Map<String, String> mapHeader, Map<String, RequestBody> mapPart, MultipartBody.Part part) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(thirdPartyUrl);
        try {
            if (part == null) {
                httpModel.setStatusCode(0);
                httpModel.setResponse("File missing for upload");
                return httpModel;
            }
            // This call passes 200000 for each value, where the simpler reads above use 120000.
            // mapPart and part travel as separate multipart arguments.
            Call<ResponseBody> call = apiClient.createService(VHApiInterface.class).uploadThirdPartyDeviceData(apiClient.getTimeoutHeader(200000, 200000, 200000), mapHeader, mapPart, part);
            Response<ResponseBody> response = call.execute();
            if (response != null) {
                httpModel.setStatusCode(response.code());
                if (response.body() != null) {
                    String responseEntity = response.body().string();
                    httpModel.setResponse(responseEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Unlike uploadThirdPartyDeviceData, this method merges the headers into one map and signals a
     * missing payload with status -1 rather than 0. A server error's body is captured as an
     * exception message.
     */
    public HttpModel uploadThirdPartyDeviceDataNewUpdatedAPI(String thirdPartyV2Url, Map<String, String> mapHeader, @Body JsonArray jsonArray) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(thirdPartyV2Url);

        // Entries in mapHeader with the same key as a getTimeoutHeader entry replace it. Because
        // the merge happens before the try block, anything thrown here leaves the method instead
        // of being stored on the model.
        Map<String, String> mHeaders = apiClient.getTimeoutHeader(200000, 200000, 200000);
        mHeaders.putAll(mapHeader);

        try {
            // Holds response.code() only long enough to copy it into the model.
            int statusCode;

            // The null check comes after the header merge, so a null payload still requires a
            // usable mapHeader before the method can return -1.
            if (jsonArray == null) {
                httpModel.setStatusCode(-1);
                httpModel.setResponse("File missing for upload");
                return httpModel;
            }

            Call<ResponseBody> call = apiClient.createService(VHApiInterface.class).uploadThirdPartyDeviceDataNewUpdatedAPI(mHeaders, jsonArray);

            Response<ResponseBody> response = call.execute();

            if (response != null) {
                statusCode = response.code();
                httpModel.setStatusCode(statusCode);

                if (response.body() != null) {
                    String responseEntity = response.body().string();
                    httpModel.setResponse(responseEntity);
                }
                // On a non-2xx reply Retrofit supplies errorBody instead of body, so that text
                // becomes the message of a new Exception. The model then carries the status code
                // and the server's error text together, with no response string.
                if (response.errorBody() != null) {
                    httpModel.setException(new Exception(response.errorBody().string()));
                }
            }
        } catch (Exception e) {
            // Unlike most methods here, this catch block records the exception without logging it.
            httpModel.setException(e);
        }

        return httpModel;
    }

    /**
     * A missing part is not an error here. It only selects the interface method, so uploads
     * without an image still go out with the multipart map alone.
     */
    public HttpModel uploadREDataNewUpdatedAPI(String reDataV2Url, Map<String, String> mapHeader, Map<String, RequestBody> multiPartMap, MultipartBody.Part part) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(reDataV2Url);
        Map<String, String> mHeaders = apiClient.getTimeoutHeader(200000, 200000, 200000);
        mHeaders.putAll(mapHeader);
        try {
            int statusCode;

            Call<ResponseBody> call;

            // A null part routes to uploadREDataNewUpdatedAPIWithoutImage, and a non-null part is
            // sent alongside multiPartMap. Both branches share the merged header map built above.
            if (part == null)
                call = apiClient.createService(VHApiInterface.class).uploadREDataNewUpdatedAPIWithoutImage(mHeaders, multiPartMap);
            else
                call = apiClient.createService(VHApiInterface.class).uploadREDataNewUpdatedAPI(mHeaders, multiPartMap, part);

            Response<ResponseBody> response = call.execute();

            if (response != null) {
                statusCode = response.code();
                httpModel.setStatusCode(statusCode);

                if (response.body() != null) {
                    String responseEntity = response.body().string();
                    httpModel.setResponse(responseEntity);
                }
                // As in the JSON upload, the text of an error reply is wrapped in an Exception, so
                // callers read a failure reason from the exception rather than from the response
                // string.
                if (response.errorBody() != null) {
                    httpModel.setException(new Exception(response.errorBody().string()));
                }
            }
        } catch (Exception e) {
            // Failures are reported through MyBugfender rather than printStackTrace.
            MyBugfender.Log.e(TAG, e);
            httpModel.setException(e);
        }

        return httpModel;
    }

    /**
     * Follows the same shape as getRawLogs: the model URL is the prefix plus a fixed path, a
     * status code is set for every completed call, and text is stored only when a body is present.
     */
    public HttpModel uploadFactorySetupData(String urlPrefix, Map<String, String> mapHeader) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(urlPrefix + "Controllers/mobilev2/association/add");
        try {
            Call<ResponseBody> call = apiClient.createService(VHApiInterface.class).uploadFactorySetupData(apiClient.getTimeoutHeader(120000, 120000, 120000), mapHeader);
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            if (response.body() != null) {
                String responseEntity = response.body().string();
                httpModel.setResponse(responseEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }


    /**
     * Reads the reply as raw bytes and stores them with setPostBinary. This method never calls
     * setResponse, so callers must read the binary field. The url argument only labels the model.
     */
    public HttpModel dataUpload(String url, Map<String, String> header, RequestBody body) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(url);
        try {
            Call<ResponseBody> call = apiClient.createService(VHApiInterface.class).dataUpload(apiClient.getTimeoutHeader(200000, 200000, 200000), header, body);
            Response<ResponseBody> response = call.execute();
            if (response != null) {
                httpModel.setStatusCode(response.code());
                if (response.body() != null) {
                    // bytes() loads the whole body into memory at once, so the full reply is held
                    // as one array.
                    byte[] responseEntity = response.body().bytes();
                    httpModel.setPostBinary(responseEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Uses the same URL-building and result handling as uploadFactorySetupData, but calls the
     * callAddAssociation interface method.
     */
    public HttpModel callAddAssociation(String urlPrefix, Map<String, String> mapHeader) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(urlPrefix + "Controllers/mobilev2/association/add");
        try {
            Call<ResponseBody> call = apiClient.createService(VHApiInterface.class).callAddAssociation(apiClient.getTimeoutHeader(120000, 120000, 120000), mapHeader);
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            if (response.body() != null) {
                String responseEntity = response.body().string();
                httpModel.setResponse(responseEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * The list of maps named mapHeader is the second argument to the interface method. The first
     * header map comes from getHeader, which also receives operation and isConnected alongside the
     * three 120000 values.
     */
    public HttpModel callAddAssociationV2(String urlPrefix, List<Map<String, Object>> mapHeader, int operation, boolean isConnected) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(urlPrefix + "Controllers/mobilev2/association/addv2");
        try {
            Call<ResponseBody> call = apiClient.createService(VHApiInterface.class).callAddAssociationV2(apiClient.getHeader(120000, 120000, 120000, operation, isConnected), mapHeader);
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            if (response.body() != null) {
                String responseEntity = response.body().string();
                httpModel.setResponse(responseEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    public HttpModel callAddAssociationV5(String urlPrefix, Map<String, String> mapHeader) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(urlPrefix + "Controllers/mobilev2/association/addv5");
        try {
            Call<ResponseBody> call = apiClient.createService(VHApiInterface.class).callAddAssociationV5(apiClient.getTimeoutHeader(120000, 120000, 120000), mapHeader);
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            if (response.body() != null) {
                String responseEntity = response.body().string();
                httpModel.setResponse(responseEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }


    /**
     * Shares the getHeader path of callAddAssociationV2 but always passes -1 as the operation
     * argument, with the caller's isConnected value.
     */
    public HttpModel callReplaceUpdate(String urlPrefix, List<Map<String, Object>> mapHeader, boolean isConnected) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(urlPrefix + "Controllers/mobilev2/association/replaceUpdate");
        try {
            Call<ResponseBody>
                    call = apiClient.createService(VHApiInterface.class).callReplaceUpdate(apiClient.getHeader(120000, 120000, 120000, -1, isConnected), mapHeader);
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            if (response.body() != null) {
                String responseEntity = response.body().string();
                httpModel.setResponse(responseEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Sends the caller's mapHeader with the standard header map and returns text only when a body
     * is present.
     */
    public HttpModel callDeleteAssociation(String urlPrefix, Map<String, String> mapHeader) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(urlPrefix + "Controllers/mobilev2/association/deleteV2");
        try {
            Call<ResponseBody> call = apiClient.createService(VHApiInterface.class).callDeleteAssociation(apiClient.getTimeoutHeader(120000, 120000, 120000), mapHeader);
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            if (response.body() != null) {
                String responseEntity = response.body().string();
                httpModel.setResponse(responseEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Differs from callDeleteAssociation only in the interface method it invokes. The model URL
     * and result handling are the same.
     */
    public HttpModel callDeleteAssociationV3(String urlPrefix, Map<String, String> mapHeader) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(urlPrefix + "Controllers/mobilev2/association/deleteV2");
        try {
            Call<ResponseBody> call = apiClient.createService(VHApiInterface.class).callDeleteAssociationV3(apiClient.getTimeoutHeader(120000, 120000, 120000), mapHeader);
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            if (response.body() != null) {
                String responseEntity = response.body().string();
                httpModel.setResponse(responseEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Text is stored only when isSuccessful is true. A rejected login still records its status
     * code but leaves no response text and no exception, so callers must branch on the code.
     */
    public HttpModel callLogin(String urlPrefix, Map<String, String> mapHeader) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(urlPrefix + "Controllers/mobilev2/bd/login2");
        try {
            Call<ResponseBody> call = apiClient.createService(VHApiInterface.class).login(apiClient.getTimeoutHeader(120000, 120000, 120000), mapHeader);
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    String responseEntity = response.body().string();
                    httpModel.setResponse(responseEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * weblistDeviceUrl is recorded as the full URL, not a prefix. The catch block stores the
     * exception without logging it.
     */
    public HttpModel callFFMBWhiteListDevices(String weblistDeviceUrl, Map<String, String> mapHeader) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(weblistDeviceUrl);
        try {
            Call<ResponseBody> call = apiClient.createService(VHApiInterface.class).getFFMBWhiteListDevices(apiClient.getTimeoutHeader(120000, 120000, 120000), mapHeader);
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    String responseEntity = response.body().string();
                    httpModel.setResponse(responseEntity);
                }
            }
        } catch (Exception e) {
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * The two header maps reach getSmartDeviceType as separate arguments alongside the standard
     * header map. Any merging between them is left to the interface.
     */
    public HttpModel callSmartDeviceType(String url, Map<String, String> mapHeader, Map<String, String> extraMapHeader) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(url);
        try {
            Call<ResponseBody> call = apiClient.createService(VHApiInterface.class).getSmartDeviceType(apiClient.getTimeoutHeader(200000, 200000, 200000), mapHeader, extraMapHeader);
            Response<ResponseBody> response = call.execute();
            if (response != null) {
                httpModel.setStatusCode(response.code());
                if (response.body() != null) {
                    String responseEntity = response.body().string();
                    httpModel.setResponse(responseEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Same pattern as callSmartDeviceType with a single caller map and 120000 values. A non-2xx
     * reply yields only a status code.
     */
    public HttpModel callWhileListDevices(String url, Map<String, String> mapHeader) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(url);
        try {
            Call<ResponseBody> call = apiClient.createService(VHApiInterface.class).getWhiteListDevice(apiClient.getTimeoutHeader(120000, 120000, 120000), mapHeader);
            Response<ResponseBody> response = call.execute();
            if (response != null) {
                httpModel.setStatusCode(response.code());
                if (response.body() != null) {
                    String responseEntity = response.body().string();
                    httpModel.setResponse(responseEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Uses the 200000 values. The body text is stored whenever present, and Retrofit makes it
     * present only for 2xx replies.
     */
    public HttpModel callOutletAssets(String url, Map<String, String> mapHeader) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(url);
        try {
            Call<ResponseBody> call = apiClient.createService(VHApiInterface.class).getOutletAssets(apiClient.getTimeoutHeader(200000, 200000, 200000), mapHeader);
            Response<ResponseBody> response = call.execute();
            if (response != null) {
                httpModel.setStatusCode(response.code());
                if (response.body() != null) {
                    String responseEntity = response.body().string();
                    httpModel.setResponse(responseEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Same handling as callWhileListDevices: status code whenever the call completes, and text
     * when a body exists.
     */
    public HttpModel callUnassignedDevices(String url, Map<String, String> mapHeader) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(url);
        try {
            Call<ResponseBody> call = apiClient.createService(VHApiInterface.class).getUnassignedDevicesResponse(apiClient.getTimeoutHeader(120000, 120000, 120000), mapHeader);
            Response<ResponseBody> response = call.execute();
            if (response != null) {
                httpModel.setStatusCode(response.code());
                if (response.body() != null) {
                    String responseEntity = response.body().string();
                    httpModel.setResponse(responseEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * infoBDUrl is recorded as the complete URL for the model. Request details come entirely from
     * getInfoBD.
     */
    public HttpModel callGetInfoBD(String infoBDUrl, Map<String, String> mapHeader) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(infoBDUrl);
        try {
            Call<ResponseBody> call = apiClient.createService(VHApiInterface.class).getInfoBD(apiClient.getTimeoutHeader(200000, 200000, 200000), mapHeader);
            Response<ResponseBody> response = call.execute();
            if (response != null) {
                httpModel.setStatusCode(response.code());
                if (response.body() != null) {
                    String responseEntity = response.body().string();
                    httpModel.setResponse(responseEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * The logout result follows the shared pattern. A transport failure lands in the model's
     * exception rather than escaping.
     */
    public HttpModel callLogout(String logoutUrl, Map<String, String> mapHeader) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(logoutUrl);
        try {
            Call<ResponseBody> call = apiClient.createService(VHApiInterface.class).logout(apiClient.getTimeoutHeader(200000, 200000, 200000), mapHeader);
            Response<ResponseBody> response = call.execute();
            if (response != null) {
                httpModel.setStatusCode(response.code());
                if (response.body() != null) {
                    String responseEntity = response.body().string();
                    httpModel.setResponse(responseEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }


    /**
     * completeUrl goes straight to downloadFirmware, so the request does not depend on a stored
     * prefix. Only a 200 reply writes anything. For example, a 404 logs the URL, and a 500 logs
     * nothing, but both leave fileCreated null and return false.
     */
    public boolean downloadFile(String completeUrl, String filePath) {
        File fileCreated = null;
        try {
            Call<ResponseBody> response = apiClient.createService(VHApiInterface.class).downloadFirmware(apiClient.getTimeoutHeader(120000, 120000, 120000), completeUrl);
            Response<ResponseBody> responseDownload = response.execute();

            // The code must be exactly 200, so other 2xx codes such as 206 fall through to the
            // final null check and return false.
            if (responseDownload.code() == 200) {
                ResponseBody body = responseDownload.body();
                if (body != null) {
                    // If createRootDir fails, the IOException thrown below is caught, fileCreated
                    // is still null, and the method returns false.
                    if (createRootDir(filePath)) {
                        fileCreated = new File(filePath);
                        // A failed write deletes the partial file and yields false. Otherwise the
                        // final result depends on whether the file exists.
                        if (!writeResponseBodyToDisk(body, fileCreated)) {
                            // Removes a partially written file so that a failed write never leaves
                            // a truncated download at filePath.
                            fileCreated.delete();
                            return false;
                        }
                    } else
                        throw new IOException("Unable to create root directory");
                }
            } else if (responseDownload.code() == 404) {
                Log.e(TAG, "downloadFile: 404 File Not Found Url => " + completeUrl);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // fileCreated stays null whenever no write was attempted: a non-200 code, a null body, a
        // directory failure, or an IOException thrown before the write.
        if (fileCreated == null) {
            return false;
        }
        // After a successful write, the result is whatever the file system reports for the path at
        // this moment.
        return fileCreated.exists();
    }

    /**
     * Works on the parent directory of the given path, not the path itself. For example,
     * "a/b/c.bin" ensures "a/b" exists. The method returns true when the parent already exists,
     * and otherwise returns the result of mkdirs.
     */
    public boolean createRootDir(String appRootPath) {
        File file = new File(appRootPath);
        if (!file.getParentFile().exists()) {
            return file.getParentFile().mkdirs();
        }
        return true;
    }

    /**
     * Copies the body stream into the destination in 4096-byte chunks. FileOutputStream opened
     * this way replaces any existing content at that path.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, File destination) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] fileReader = new byte[4096];
            body.contentLength();
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(destination);
            // read returns -1 at end of stream. Otherwise only the bytes actually read are
            // written, since the last chunk is usually shorter than the buffer.
            while (true) {
                int read = inputStream.read(fileReader);
                if (read == -1) {
                    break;
                }
                outputStream.write(fileReader, 0, read);
            }
            // Flushes before returning true so buffered bytes reach the stream before the close in
            // finally.
            outputStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A return inside finally replaces the earlier one, so a failed close makes the
                // method return false even after a complete copy. downloadFile then deletes the
                // file.
                return false;
            }
        }
    }

    /**
     * forgotPasswordUrl is used as a prefix, with the controller path appended for the model URL.
     * Response text is stored only for successful replies.
     */
    public HttpModel callForgotPassword(String forgotPasswordUrl, Map<String, String> mapHeader) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(forgotPasswordUrl + "Controllers/LoginController.ashx");
        try {
            Call<ResponseBody> call = apiClient.createService(VHApiInterface.class).forgotPassword(apiClient.getTimeoutHeader(120000, 120000, 120000), mapHeader);
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    String responseEntity = response.body().string();
                    httpModel.setResponse(responseEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }


    /**
     * The body map holds Object values rather than strings and goes to versionCheck together with
     * the standard header map.
     */
    public HttpModel callVersionCheck(String urlPrefix, Map<String, Object> mapHeader) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(urlPrefix + "irHandler/versionCheck");
        try {
            Call<ResponseBody> call = apiClient.createService(VHApiInterface.class).versionCheck(apiClient.getTimeoutHeader(120000, 120000, 120000), mapHeader);
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    String responseEntity = response.body().string();
                    httpModel.setResponse(responseEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Stores response text only for 2xx replies and reports failures through MyBugfender, as
     * callCreateAsset does.
     */
    public HttpModel callCreateOutlet(String urlPrefix, Map<String, Object> mapHeader) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(urlPrefix + "controllers/mobileV2/add/outlet");
        try {
            Call<ResponseBody> call = apiClient.createService(VHApiInterface.class).callCreateOutlet(apiClient.getTimeoutHeader(120000, 120000, 120000), mapHeader);
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    String responseEntity = response.body().string();
                    httpModel.setResponse(responseEntity);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            httpModel.setException(e);
        }
        return httpModel;
    }

    /**
     * Mirrors callCreateOutlet except for the interface method and the path recorded in the model
     * URL.
     */
    public HttpModel callCreateAsset(String urlPrefix, Map<String, Object> mapHeader) {
        HttpModel httpModel = new HttpModel();
        httpModel.setUrl(urlPrefix + "controllers/mobilev2/add/asset");
        try {
            Call<ResponseBody> call = apiClient.createService(VHApiInterface.class).callCreateAsset(apiClient.getTimeoutHeader(120000, 120000, 120000), mapHeader);
            Response<ResponseBody> response = call.execute();
            httpModel.setStatusCode(response.code());
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    String responseEntity = response.body().string();
                    httpModel.setResponse(responseEntity);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            httpModel.setException(e);
        }
        return httpModel;
    }

}
