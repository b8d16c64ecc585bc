/*
 * Supplies the list of selectable servers, preferring a fresh network copy and falling back to an
 * offline copy. fetchServerList queues work on one background thread and asks the server at
 * BASE_SERVER_URL. A good reply is saved to SPreferences and its list is handed to the caller,
 * while every failure path hands over the offline list instead. getOfflineList reads that saved
 * reply, or the bundled serverlist.json asset when none is saved, and keeps the parsed result in a
 * process-wide cache. setBaseUrl changes which server later fetches ask.
 */
package com.zendeto.androidlelibrary.config;

import android.content.Context;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.zendeto.androidlelibrary.model.ServerInfoModel;
import com.zendeto.androidlelibrary.model.ServerListModel;
import com.zendeto.androidlelibrary.networkUtils.ApiCallback;
import com.zendeto.androidlelibrary.networkUtils.serverConfig.ServerConfigApiCallbackImpl;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import retrofit2.Response;

public class ServerConfig {

    private static final String TAG = "ServerConfig";

    public static final String PRODUCTION_URL = "https://prod.service-a.example/";
    public static final String OEM_PRODUCTION_URL = "https://oem-prod.service-a.example/";
    public static final String SWIRE_PRODUCTION_URL = "https://prod.service-c.example/";
    public static final String SWIRE_QA_URL = "https://qa.service-c.example/";
    public static final String OEM_QA_URL = "https://oem-qa.service-b.example/";

    public static final String TECHNICIAN_URL = "https://hub.service-d.example/";

    /**
     * Read inside the queued task when it runs, not at the moment fetchServerList is called.
     */
    private static String BASE_SERVER_URL = PRODUCTION_URL;

    private static final String SERVER_LIST_FILE = "serverlist.json";
    private static final String SERVER_LIST_FILE_STAGE_0 = "serverlist_stage_0.json";

    /**
     * A single thread, so fetch requests run one after another in the order they were queued;
     * offline and empty results produced directly inside a task reach the callback on this thread.
     */
    private static final ExecutorService IO_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Set by getOfflineList and never cleared in this class, so a reply saved by a later fetch
     * does not change what getOfflineList returns. volatile lets the unlocked first check see a
     * list published by another thread.
     */
    private static volatile List<ServerInfoModel> cachedOfflineList;

    public interface ServerListCallBack {
        void getServerList(List<ServerInfoModel> serverInfo);
    }

    /**
     * Fetch the server list. The offline list is cached after the first call, and the network call
     * runs on a background thread. The callback is always invoked with a (possibly empty) list.
     */
    public static void fetchServerList(final Context context, final ServerListCallBack serverListCallBack) {
        // Nothing below runs on the caller's thread; the method returns at once and the result
        // arrives only through the callback.
        IO_EXECUTOR.execute(() -> {
            try {
                // Without a context neither the network check nor the saved list can be read, so
                // the caller gets an empty list rather than the offline one.
                if (context == null) {
                    deliverEmpty(serverListCallBack);
                    return;
                }
                if (!Utils.isNetworkAvailable(context)) {
                    deliverOffline(context, serverListCallBack);
                    return;
                }
                ServerConfigApiCallbackImpl serverConfigApiCallback = new ServerConfigApiCallbackImpl(BASE_SERVER_URL, context);
                serverConfigApiCallback.getServerInfo(new ApiCallback<ServerListModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onResponse(Response<ServerListModel> response) {
                        try {
                            // A reply counts only when it has a body whose server list is
                            // non-null; an empty but non-null list is still saved and delivered.
                            if (response != null && response.body() != null && response.body().getServerInfoModel() != null) {
                                // The whole body is saved as JSON so getOfflineList and
                                // getOfflineListStage0 can rebuild it later without the network.
                                SPreferences.setInfoServerResponse(context, new Gson().toJson(response.body()));
                                serverListCallBack.getServerList(response.body().getServerInfoModel());
                            } else {
                                deliverOffline(context, serverListCallBack);
                            }
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                            deliverOffline(context, serverListCallBack);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyBugfender.Log.e(TAG, e);
                        deliverOffline(context, serverListCallBack);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            } catch (Exception e) {
                // Anything thrown while building or starting the request still ends with the
                // caller receiving the offline list.
                MyBugfender.Log.e(TAG, e);
                deliverOffline(context, serverListCallBack);
            }
        });
    }

    /**
     * Both helpers ignore a null callback, so the work can run with no one listening.
     */
    private static void deliverOffline(Context context, ServerListCallBack callBack) {
        if (callBack != null) {
            callBack.getServerList(getOfflineList(context));
        }
    }

    private static void deliverEmpty(ServerListCallBack callBack) {
        if (callBack != null) {
            callBack.getServerList(new ArrayList<>());
        }
    }

    /**
     * Double-checked locking: the unlocked check makes repeat calls cheap, and the second check
     * inside the lock stops two threads both parsing. Only a completed parse is cached; a null
     * context or an exception returns a fresh empty list and leaves the cache unset, so a later
     * call tries again.
     */
    public static List<ServerInfoModel> getOfflineList(Context context) {
        if (cachedOfflineList != null) {
            return cachedOfflineList;
        }
        synchronized (ServerConfig.class) {
            if (cachedOfflineList != null) {
                return cachedOfflineList;
            }
            try {
                if (context == null) {
                    return new ArrayList<>();
                }
                // A non-empty saved reply always wins over the bundled asset. Going through
                // JSONObject first means text that is not a JSON object throws and ends in the
                // empty fallback.
                JSONObject obj = TextUtils.isEmpty(SPreferences.getInfoServerResponse(context)) ?
                        new JSONObject(Utils.getTextFromAssets(
                                context, SERVER_LIST_FILE)) : new JSONObject(SPreferences.getInfoServerResponse(context));
                // The InstanceCreator makes Gson build ServerListModel through its no-argument
                // constructor before filling fields from the JSON.
                Gson gson = new GsonBuilder().registerTypeAdapter(ServerListModel.class, (InstanceCreator<ServerListModel>) type -> new ServerListModel())
                        .create();
                ServerListModel serverListModel = gson.fromJson(obj.toString(), ServerListModel.class);
                // A parse that yields no list caches an empty list, so later calls return it
                // without reading again.
                cachedOfflineList = (serverListModel != null && serverListModel.getServerInfoModel() != null)
                        ? serverListModel.getServerInfoModel()
                        : new ArrayList<>();
                return cachedOfflineList;
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
                return new ArrayList<>();
            }
        }
    }

    /**
     * Same lookup as getOfflineList but with the stage-0 asset, a plain Gson and no cache, so
     * every call parses again. A saved reply still takes priority, so the stage-0 asset is read
     * only when nothing has been saved.
     */
    public static List<ServerInfoModel> getOfflineListStage0(Context context) {
        try {
            if (context == null) {
                return new ArrayList<>();
            }
            JSONObject obj = TextUtils.isEmpty(SPreferences.getInfoServerResponse(context)) ? new JSONObject(Utils.getTextFromAssets(
                    context, SERVER_LIST_FILE_STAGE_0)) : new JSONObject(SPreferences.getInfoServerResponse(context));
            ServerListModel serverListModel = new Gson().fromJson(obj.toString(), ServerListModel.class);
            if (serverListModel != null && serverListModel.getServerInfoModel() != null) {
                return serverListModel.getServerInfoModel();
            }
            return new ArrayList<>();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            return new ArrayList<>();
        }
    }

    /**
     * Keeps list order, so index i of the result names serverInfoModels.get(i); entries named A
     * and B give {A, B}. A null list gives null, an empty list an empty array.
     */
    public static String[] getServerNameList(List<ServerInfoModel> serverInfoModels) {
        if (serverInfoModels == null) {
            return null;
        }
        String[] strings = new String[serverInfoModels.size()];
        for (int i = 0; i < serverInfoModels.size(); i++) {
            strings[i] = serverInfoModels.get(i).getName();
        }
        return strings;
    }

    /**
     * Affects only fetch tasks that have not yet run; the cached offline list is left as it is.
     */
    public static void setBaseUrl(String url) {
        BASE_SERVER_URL = url;
    }
}
