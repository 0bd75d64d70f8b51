/*
 * Callback contract for HttpUtil: startSuccess runs first on any 2xx reply, then onSuccess or
 * pageChange; the default onFailure reuses startSuccess and pageChange.
 */
package com.gardetix.yilijia.ui.base;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class HttpResponseHandler {

    public abstract void onSuccess(JSONObject model, String result);

    public void onSuccessArray(JSONArray model, String result) {

    }

    public void onFailure() {
        startSuccess();
        pageChange();
    }

    public abstract void startSuccess();

    public void pageChange(){

    }
}
