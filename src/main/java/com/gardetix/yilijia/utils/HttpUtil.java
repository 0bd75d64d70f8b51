/*
 * Runs the app's HTTP traffic through one shared OkHttp client and hands results to an
 * HttpResponseHandler on the main thread. Each public method builds a request and enqueues it
 * asynchronously. In the OkHttp callback it either reads the body on the network thread or closes
 * it on an error status, then posts a Runnable to mDelivery, so handler methods always run on the
 * UI thread. post is tied to the version check: it always injects its own fields and, on a
 * positive result, shows an update dialog. Requests from post and postFile carry a tag, so
 * cancelRequests can abort them.
 */
package com.gardetix.yilijia.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.gardetix.yilijia.R;
import com.gardetix.yilijia.app.BaseApp;
import com.gardetix.yilijia.ui.base.HttpResponseHandler;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Http请求
 */
public class HttpUtil {
    /**
     * Single client shared by every request, so its timeouts and connection pool apply to all
     * calls.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * volatile so the double-checked lock in getHttpUtil never hands out a half-built instance.
     */
    private static volatile HttpUtil httpUtil;
    /**
     * Bound to the main looper; every handler callback is posted through it so UI code can run
     * inside them.
     */
    private Handler mDelivery;
    /**
     * Content type declared for the uploaded image part in postFile, whatever the file actually
     * holds.
     */
    private static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");

    /**
     * Private so instances come only from getHttpUtil; the Handler can be built here on any thread
     * because it names the main looper explicitly.
     */
    private HttpUtil() {
        mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);//设置连接超时
        mOkHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);//设置写入超时
        mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);//设置读取数据超时
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * Lazy singleton with double-checked locking: the unsynchronized first check skips the lock
     * once the instance exists, and the second check inside the lock stops two racing threads from
     * each creating one.
     */
    public static HttpUtil getHttpUtil() {
        if (httpUtil == null) {
            synchronized (HttpUtil.class) {
                if (httpUtil == null) {
                    httpUtil = new HttpUtil();
                }
            }
        }
        return httpUtil;
    }

    /**
     * HttpPost
     *
     * @param context 调用网络请求的activity
     * @param url     请求地址
     * @param handler 请求后的回调
     */
    public void post(final Context context, String callTag, String url, HttpParamModel params, final HttpResponseHandler handler) {
        // A null params is replaced so the fixed fields below can still be added.
        if (params == null) {
            params = new HttpParamModel();
        }
        // These fields are always added, so the request is the version check whatever the caller
        // passed; if the caller already set secretKey, opt or params, the form carries both values
        // while the logged map shows only these.
        params.add("secretKey", "YOUR_SECRET_KEY");
        params.add("opt", "updateVersion");
        // Builds the params field as a JSON string with the installed version name and os fixed at
        // "0".
        JSONObject data = new JSONObject();
        ModelUtil.setModelValue(data, "versionNo", ImeiUtil.getVersionName(context));
        ModelUtil.setModelValue(data, "os", "0");
        params.add("params", data.toString());
        // toString masks secretKey, so the key never reaches this log line.
        LogUtil.i("params", "data=" + params.toString());
        RequestBody formBody = params.form.build();
        // The tag lets cancelRequests abort this call by the caller's callTag.
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .tag(callTag)
                .build();
        // enqueue returns at once; both callbacks below run on an OkHttp worker thread, never the
        // UI thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                e.printStackTrace();
                // If handler or context is null, a network failure is only printed and no callback
                // runs.
                if (handler != null && context != null) {
                    // Posted so that onFailure runs on the main thread like every other handler
                    // callback.
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Response response) {
                if (handler != null && context != null) {
                    try {
                        // A non-2xx status counts as failure; the body is closed first so the
                        // connection can be released without reading it.
                        if (!response.isSuccessful()) {
                            response.body().close();
                            mDelivery.post(new Runnable() {
                                @Override
                                public void run() {
                                    handler.onFailure();
                                }
                            });
                        } else {
                            // string() reads the whole body here on the worker thread, since
                            // network I/O is not allowed on the main thread; it can throw, and the
                            // outer catch turns that into onFailure.
                            final String responseString = response.body().string();
                            // UI thread
                            mDelivery.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        LogUtil.i("result", "result=" + responseString);
                                        // startSuccess runs before any parsing, so it fires for
                                        // every 2xx response whatever its content.
                                        handler.startSuccess();
                                        // The reply is expected to wrap its data in resultObject;
                                        // when getModel yields null for the outer text, nothing
                                        // after startSuccess is called.
                                        JSONObject temp = ModelUtil.getModel(responseString);
                                        if (temp != null) {
                                            JSONObject obj = ModelUtil.getModel(temp, "resultObject");
                                            if (obj != null) {
                                                // Only status 1 reaches onSuccess and the update
                                                // dialog; any other status ends silently after
                                                // startSuccess.
                                                if (ModelUtil.getIntValue(obj, "status") == 1) {
                                                    handler.onSuccess(obj, responseString);
                                                    // Read once here and captured by the button
                                                    // listeners, which fire later when the user taps.
                                                    final String updateUrl = ModelUtil.getStringValue(obj, "url");
                                                    // isForce 1 builds a dialog with only the update
                                                    // button and no other way to close it; isForce 0
                                                    // adds a button that just closes it; any other value
                                                    // shows nothing.
                                                    if (ModelUtil.getIntValue(obj, "isForce") == 1) {
                                                        final Dialog dialog;
                                                        // The themed builder constructor only exists from
                                                        // API 11, so older devices get the default look with
                                                        // the same content.
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                            // context must be able to host a window, such as an
                                                            // Activity, or dialog.show() fails.
                                                            dialog = new AlertDialog.Builder(context, R.style.AppTheme_Dialog).setTitle("提示")
                                                                    .setMessage(ModelUtil.getStringValue(obj, "msg"))
                                                                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                                                        // Tapping update first calls
                                                                        // BaseApp.finishAllActivity, then opens updateUrl
                                                                        // with an ACTION_VIEW intent started from the
                                                                        // caller's context.
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            ((BaseApp) context.getApplicationContext()).finishAllActivity();
                                                                            Uri uri = Uri.parse(updateUrl);
                                                                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                                                            context.startActivity(it);
                                                                        }
                                                                    })
                                                                    .setCancelable(false)
                                                                    .create();
                                                        } else {
                                                            // Same dialog without the theme, for devices before
                                                            // API 11.
                                                            dialog = new AlertDialog.Builder(context).setTitle("提示")
                                                                    .setMessage(ModelUtil.getStringValue(obj, "msg"))
                                                                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            ((BaseApp) context.getApplicationContext()).finishAllActivity();
                                                                            Uri uri = Uri.parse(updateUrl);
                                                                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                                                            context.startActivity(it);
                                                                        }
                                                                    })
                                                                    .setCancelable(false)
                                                                    .create();
                                                        }
                                                        // show() runs on the main thread because this
                                                        // Runnable was posted to mDelivery.
                                                        dialog.show();
                                                    } else if (ModelUtil.getIntValue(obj, "isForce") == 0) {
                                                        // Optional update: the same dialog plus a negative
                                                        // button whose null listener only dismisses it.
                                                        final Dialog dialog;
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                            dialog = new AlertDialog.Builder(context, R.style.AppTheme_Dialog).setTitle("提示")
                                                                    .setMessage(ModelUtil.getStringValue(obj, "msg"))
                                                                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            ((BaseApp) context.getApplicationContext()).finishAllActivity();
                                                                            Uri uri = Uri.parse(updateUrl);
                                                                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                                                            context.startActivity(it);
                                                                        }
                                                                    })
                                                                    .setNegativeButton("暂不更新", null)
                                                                    .setCancelable(false)
                                                                    .create();
                                                        } else {
                                                            dialog = new AlertDialog.Builder(context).setTitle("提示")
                                                                    .setMessage(ModelUtil.getStringValue(obj, "msg"))
                                                                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            ((BaseApp) context.getApplicationContext()).finishAllActivity();
                                                                            Uri uri = Uri.parse(updateUrl);
                                                                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                                                            context.startActivity(it);
                                                                        }
                                                                    })
                                                                    .setNegativeButton("暂不更新", null)
                                                                    .setCancelable(false)
                                                                    .create();
                                                        }
                                                        dialog.show();
                                                    }
                                                }
                                            } else {
                                                // A reply without resultObject goes to pageChange
                                                // instead of onSuccess.
                                                handler.pageChange();
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any exception here, including one thrown inside
                                        // handler.onSuccess or while building the dialog, is
                                        // reported as onFailure after startSuccess has already
                                        // run.
                                        handler.onFailure();
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    } catch (final Exception e) {
                        // Errors on the worker thread, such as reading the body, are sent to the
                        // main thread as onFailure.
                        e.printStackTrace();
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onFailure();
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * HttpGet
     *
     * @param context 调用网络请求的activity
     * @param url     请求地址
     * @param handler 请求后的回调
     */
    public void get(final Context context, String url, final HttpResponseHandler handler) {
        // Plain GET with no tag, so cancelRequests cannot reach it, and no fixed fields are added.
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        // Same threading and failure path as post; context is only checked for null and is not
        // otherwise used.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                e.printStackTrace();
                if (handler != null && context != null) {
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Response response) {
                if (handler != null && context != null) {
                    try {
                        if (!response.isSuccessful()) {
                            response.body().close();
                            mDelivery.post(new Runnable() {
                                @Override
                                public void run() {
                                    handler.onFailure();
                                }
                            });
                        } else {
                            final String responseString = response.body().string();
                            mDelivery.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        handler.startSuccess();
                                        // Unlike post, the parsed top-level object goes straight
                                        // to onSuccess with no resultObject or status check; text
                                        // that gives no object goes to pageChange.
                                        JSONObject obj = ModelUtil.getModel(responseString);
                                        if (obj != null) {
                                            handler.onSuccess(obj, responseString);
                                        } else {
                                            handler.pageChange();
                                        }
                                    } catch (Exception e) {
                                        handler.onFailure();
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onFailure();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 上传图片
     *
     * @param context 调用网络请求的activity
     * @param url     请求地址
     * @param handler 请求后的回调
     */
    public void postFile(final Context context, String callTag, String url, String mobile, File file, final HttpResponseHandler handler) {
        // Only the URL is logged; the multipart fields, secretKey among them, are not.
        LogUtil.i("params", "url=" + url);
        // Builds a multipart form with a fixed opt, a JSON params part, secretKey and the image,
        // always named temp.jpg and typed image/jpeg; JSONObject.quote escapes the mobile value so
        // quotes in it cannot break the JSON.
        RequestBody requestBody = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"opt\""),
                        RequestBody.create(null, "updateHeadPic"))
                .addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"params\""),
                        RequestBody.create(null, "{\"mobile\" : " + JSONObject.quote(mobile) + "}"))
                .addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"secretKey\""),
                        RequestBody.create(null, "YOUR_SECRET_KEY"))
                .addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"images\"; filename=\"temp.jpg\""),
                        RequestBody.create(MEDIA_TYPE_JPEG, file)).build();
        // Tagged with callTag like post, so cancelRequests can abort the upload.
        Request request = new Request
                .Builder()
                .url(url)
                .post(requestBody)
                .tag(callTag)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Unlike post and get, a failure here is posted to the main thread even when
                // handler is null, and the null check happens inside the Runnable; context is
                // never checked and is used for the toast.
                e.printStackTrace();
                mDelivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.onFailure();
                            UIHelper.showToast(context, "网络异常,请稍后再试", null);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // An error status closes the unread body, then onFailure runs and a server
                    // error toast is shown.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                if (handler != null) {
                                    handler.onFailure();
                                    UIHelper.showToast(context, "服务器异常,请稍后再试", null);
                                }
                            }
                        });
                    } else {
                        final String responseString = response.body().string();
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (handler != null) {
                                        LogUtil.i("result", "result=" + responseString);
                                        // startSuccess precedes parsing as in get; a body that
                                        // gives no JSON object goes to pageChange with a toast
                                        // rather than onFailure.
                                        handler.startSuccess();
                                        JSONObject obj = ModelUtil.getModel(responseString);
                                        if (obj != null) {
                                            handler.onSuccess(obj, responseString);
                                        } else {
                                            handler.pageChange();
                                            UIHelper.showToast(context, "服务器异常,请稍后再试", null);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Exceptions from parsing or from handler.onSuccess end here;
                                    // handler is non-null at this point, since every call that
                                    // could throw sits inside the null check.
                                    handler.onFailure();
                                    e.printStackTrace();
                                    UIHelper.showToast(context, "数据异常", null);
                                }
                            }
                        });
                    }

                } catch (final Exception e) {
                    // Failures while reading the body on the worker thread are reported on the
                    // main thread as a data error.
                    e.printStackTrace();
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                handler.onFailure();
                                UIHelper.showToast(context, "数据异常", null);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Cancels every queued or running call whose tag matches callTag; requests from get carry no
     * tag and are unaffected.
     */
    public void cancelRequests(String callTag) {
        mOkHttpClient.cancel(callTag);
    }


}
