/*
 * Fetches material data over HTTP on a new thread and hands it to an IBaseCallback on the main
 * thread. The type is an index into both PATHS and ENTITIES, so the two arrays must stay aligned.
 * Query parameters go into the URL, and the body is parsed into the entity class. List pages get
 * their tag strings filled. The callback gets onSuccess only when the result is an instance of
 * that class; otherwise it gets onFail with the last message reached.
 */
package com.baidu.zuowen.ui.material.model;

import android.os.Handler;
import android.os.Looper;

import com.baidu.zuowen.IBaseCallback;
import com.baidu.zuowen.R;
import com.baidu.zuowen.ZuowenApplication;
import com.baidu.zuowen.ui.material.data.list.HotMaterialEntity;
import com.baidu.zuowen.ui.material.data.list.List;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MaterialModel {

    private static final String[] PATHS = {"material/hotlist", "material/detail"};

    private static final Class<?>[] ENTITIES = {HotMaterialEntity.class, List.class};

    private IBaseCallback mCallback;

    public MaterialModel(IBaseCallback callback) {
        mCallback = callback;
    }

    // type 0: the hot-material list, type 1: one material; the reply, or what failed, comes on the main thread
    public void getDataFromServerByType(final int type, final HashMap<String, String> params) {
        // Read on the calling thread. The path is appended directly, so the server URL must end
        // with a slash.
        final String server = ZuowenApplication.instance().getString(R.string.server_url);
        new Thread() {
            int mStatus;
            // Each step below overwrites this message before work that can throw, so after an
            // exception the result names the stage reached: this message for connection errors,
            // the status message for non-200 replies, the parse message for bad bodies.
            Object mResult = "网络连接失败";

            @Override
            public void run() {
                try {
                    // Type 0 with page=1 gives server + "material/hotlist?page=1&"; the trailing
                    // "&" is kept, and HashMap fixes no parameter order.
                    String url = server + PATHS[type] + "?";
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        // Only values are encoded, as UTF-8; a null value throws here, and the
                        // request ends in onFail with the first message.
                        url += param.getKey() + "=" + URLEncoder.encode(param.getValue(), "UTF-8") + "&";
                    }
                    HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
                    // Connects and sends the GET; mStatus stays 0 if no response arrives.
                    mStatus = connection.getResponseCode();
                    mResult = "请求失败(" + mStatus + ")";
                    if (mStatus == HttpURLConnection.HTTP_OK) {
                        mResult = "数据解析失败";
                        // An empty body gives null from Gson rather than an exception.
                        Object entity = new Gson().fromJson(
                                new InputStreamReader(connection.getInputStream(), "UTF-8"), ENTITIES[type]);
                        fillTagStrings(entity);
                        // A null entity keeps the parse message, so onFail follows.
                        mResult = entity != null ? entity : mResult;
                    }
                } catch (Exception e) {
                }
                // Posting to the main looper lets both callbacks touch views, whether or not the
                // request succeeded.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The class check separates a parsed entity from a message: a String
                        // result means failure for either type.
                        if (ENTITIES[type].isInstance(mResult)) {
                            mCallback.onSuccess(mStatus, mResult);
                        } else {
                            mCallback.onFail(type, mStatus, mResult);
                        }
                    }
                });
            }
        }.start();
    }

    // each row's tags in order, each followed by List.Separator, as the list's spans expect
    private static void fillTagStrings(Object entity) {
        // Only list pages carry rows; details and null pass through. Tags [a, b] give "a b " with
        // a trailing separator. A row whose tags are null throws, and the request ends in onFail
        // with the parse message.
        if (entity instanceof HotMaterialEntity && ((HotMaterialEntity)entity).getData() != null
                && ((HotMaterialEntity)entity).getData().getList() != null) {
            for (List row : ((HotMaterialEntity)entity).getData().getList()) {
                row.tagString = "";
                for (String tag : row.tags) {
                    row.tagString += tag + List.Separator;
                }
            }
        }
    }
}
