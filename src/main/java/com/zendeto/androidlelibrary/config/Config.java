/*
 * Resolves the API base URL for a server prefix index. It checks the URL saved at login, then the
 * cached server list, then the built-in table, and returns the first non-empty result.
 */
package com.zendeto.androidlelibrary.config;

import android.content.Context;
import android.text.TextUtils;

import com.zendeto.androidlelibrary.model.ServerInfoModel;

import java.util.List;

public final class Config {

    private Config() {
    }

    /**
     * The API base URL of the server with this prefix index: the URL stored at login when the
     * index is the stored one, else the server list entry with that id, else the built-in URL.
     */
    public static String getBaseURL(Context context, int prefixIndex) {
        // With a null context, both stored sources are skipped and only the built-in URL is used.
        if (context != null) {
            String serverURL = SPreferences.getServerURL(context);
            if (prefixIndex == SPreferences.getPrefix_Index(context) && !TextUtils.isEmpty(serverURL)) {
                return serverURL;
            }
            List<ServerInfoModel> serverList = ServerConfig.getOfflineList(context);
            for (ServerInfoModel serverInfoModel : serverList) {
                // getId returns a boxed value. The null check must come before ==, which unboxes
                // it and would otherwise throw.
                if (serverInfoModel != null && serverInfoModel.getId() != null
                        && serverInfoModel.getId() == prefixIndex && !TextUtils.isEmpty(serverInfoModel.getUrl())) {
                    return serverInfoModel.getUrl();
                }
            }
        }
        return UrlPrefixUtils.getServerURL(prefixIndex);
    }
}
