/*
 * Posts a JSON body to a URL with the xUtils HTTP client and reports the result to a caller's
 * Handler as a Message. Its what is SUCCESS, ERROR or FAIL, and its arg1 echoes the caller's
 * results tag. Each overload takes a Message from the handler, signs the body with
 * SignUtil.makeSign, posts it, and fills and sends that Message from the asynchronous callback.
 * The first overload forwards to the second, which reads the reply with org.json and passes on its
 * "data" node. The three Type-taking overloads, which take the body as JsonObject, JSONObject or
 * String, let Gson build a BaseBean and pass on its data field; cancellation sends nothing.
 */
package com.renleto.drugsprohet.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.renleto.drugsprohet.bean.BaseBean;

import java.io.IOException;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络请求工具类
 */
public class HttpRequestUtils {

    /**
     * Handlers compare Message.what against these values, so renumbering them breaks every caller.
     * SUCCESS means code "200". ERROR means any other non-empty code, or a network error in the
     * typed overloads. FAIL means an empty code, or a network error or unreadable reply in the
     * first overload.
     */
    private static final int FAIL = 0;
    private static final int SUCCESS = 1;
    private static final int ERROR = 2;
    /**
     * This is the arg1 the first overload sends, so a handler that tags its own requests should
     * keep 100 free for that case.
     */
    private static final int DEFAULTRESULTS = 100;  //默认的results值

    /**
     * 使用这个请求，需要在调用这个方法的Activity中继承Handler，并且在HandleMessage方法中定义接口回调的具体实现
     *
     * @暂时接口的回调统一定义为：Message.arg1 ：有些页面网络请求不止一次，用来标识那次请求。；接口请求成功时：Message.what=1，Message.obj=data；
     *          Message.what=0，表示服务器出错；Message.what=2，Message.obj=(String)msg，表示请求失败
     * @param context
     * @param activityName  Activity的名字，用来作为log输出，区分不同的页面
     * @param json  请求的参数
     * @param url  请求的接口地址
     * @param handler  接口的回调Handler
     */
    public static void request(final Context context, final String activityName, JsonObject json, final String url, final Handler handler){
        // isArray is false here, so "data" must be a JSON object. An array makes getJSONObject
        // throw, and the catch below then sends FAIL.
        request(context,activityName,json,url,handler,DEFAULTRESULTS,false);
    }

    /**
     * 使用这个请求，需要在调用这个方法的Activity中继承Handler，并且在HandleMessage方法中定义接口回调的具体实现
     *
     * @暂时接口的回调统一定义为：Message.arg1 ：有些页面网络请求不止一次，用来标识那次请求。；接口请求成功时：Message.what=1，
     *          Message.obj=data；Message.what=0，表示服务器出错；Message.what=2，Message.obj=(String)msg，
     *          表示请求失败
     * @param context
     * @param activityName  Activity的名字，用来作为log输出，区分不同的页面
     * @param json  请求的参数
     * @param url  请求的接口地址
     * @param handler  接口的回调Handler
     * @param results Message.arg1 用来标识是哪次请求
     */
    public static void request(final Context context, final String activityName, JsonObject json, final String url,
                               final Handler handler, final int results, final Boolean isArray) {
        RequestParams params = new RequestParams(url);
        // Taken here so the anonymous callback can capture it as a final; obtainMessage binds it
        // to this handler, and each call of request gets its own Message.
        final Message msg = handler.obtainMessage();

        final Gson gson = new Gson();

        // The body is posted as JSON text, and the same json.toString() goes to makeSign below, so
        // the signed text and the sent body are the same string.
        params.setAsJsonContent(true);
        params.setBodyContent(json.toString());

        // If signing throws IOException, the stack trace is printed and the request is still
        // posted.
        try {
            SignUtil.makeSign(json.toString(),params);
        } catch (IOException e) {
            e.printStackTrace();
        }
        MyLoger.d(activityName, "提交请求的参数：" + json.toString());
        // post returns at once; the reply arrives later in one of the callbacks below, and nothing
        // is returned to the caller of request.
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                MyLoger.d(context.toString(), "执行服务器访问成功方法");

                MyLoger.d(activityName, "返回的数据：" + s);

                try {
                    // The response must contain the keys "msg" and "code". If either is missing,
                    // getString throws, the exception is caught below, and the handler gets
                    // FAIL.
                    JSONObject obj = new JSONObject(s.toString());
                    String msgs = obj.getString("msg"); //msg
                    String result = obj.getString("code");  //状态码

                    // Worked cases: {"code":"200",...} goes to SUCCESS, {"code":"500","msg":"x"}
                    // goes to ERROR with obj "x", and {"code":""} goes to FAIL. getString also
                    // turns a numeric 200 into "200", so an unquoted code matches too.
                    if (result != null && !result.equals("") && result.length() >= 1) {

                        if ("200".equals(result)) {
                            msg.what = SUCCESS;
                            msg.arg1 = results;
                            // isArray is a Boolean that is unboxed here, so callers must pass true
                            // or false and not null; true expects "data" to be a JSON array and
                            // hands over a JSONArray, false hands over a JSONObject.
                            if (isArray){
                                msg.obj = obj.getJSONArray("data");
                            } else {
                                msg.obj = obj.getJSONObject("data");
                            }
                            handler.sendMessage(msg);
                        } else {
                            msg.what = ERROR;
                            msg.arg1 = results;
                            msg.obj = msgs;
                            handler.sendMessage(msg);
                        }
                    } else {

                        // arg1 carries results on this path too, so a handler can tell
                        // requests apart when what is FAIL.
                        msg.what = FAIL;
                        msg.arg1 = results;
                        msg.obj = msgs;
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    // Reached when the reply isn't JSON or lacks msg, code or a "data" node of the
                    // expected kind; obj is not set on this path.
                    e.printStackTrace();
                    msg.what = FAIL;
                    msg.arg1 = results;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                MyLoger.e(activityName, "执行服务器访问失败方法");
                MyLoger.e(activityName, throwable.toString());
                if (throwable instanceof HttpException) {
                    HttpException httpEx = (HttpException) throwable;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }

                // This overload shows a toast and sends FAIL with no obj, while the Type-taking
                // overloads send ERROR, so the same network failure reaches a handler under a
                // different what depending on the overload used.
                Toast.makeText(context, "网速太慢,请稍后再试", Toast.LENGTH_SHORT).show();
                msg.what = FAIL;
                msg.arg1 = results;
                handler.sendMessage(msg);

            }

            // Nothing is sent on cancellation, so the handler gets no message for a cancelled
            // request.
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * listType must describe the whole reply, for example a BaseBean of the expected data type,
     * because Gson builds that object and only its data field reaches the handler; T is set only
     * through that Type.
     */
    public static <T> void request(final Context context, final String activityName, JsonObject json, final String url,
                                   final Handler handler, final int results, final Type listType) {
        RequestParams params = new RequestParams(url);
        final Message msg = handler.obtainMessage();

        final Gson gson = new GsonBuilder().serializeNulls().create();

        params.setAsJsonContent(true);
        params.setBodyContent(json.toString());
        // 1000*60 = 60000 ms, a one-minute connect timeout; the first two overloads leave the
        // xUtils default in place.
        params.setConnectTimeout(1000*60);

        try {
            SignUtil.makeSign(json.toString(),params);
        } catch (IOException e) {
            e.printStackTrace();
        }
        MyLoger.d(activityName, "提交请求的参数：" + json.toString());
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                MyLoger.d(context.toString(), "执行服务器访问成功方法");

                MyLoger.d(activityName, "返回的数据：" + s);

                // An empty reply makes fromJson return null and malformed JSON throws
                // JsonSyntaxException; neither case is caught in this callback, so no message is
                // sent for them.
                BaseBean<T> baseBean = gson.fromJson(s, listType);
                String result = baseBean.code;
                // Adding "" turns a null msg into the text "null", so obj is a non-null String on
                // the ERROR and FAIL paths here.
                String msgs = baseBean.msg+"";

                // Unlike the org.json overload, code can be null when the reply has no code field,
                // and that case goes to FAIL together with an empty code.
                if (result != null && !result.equals("") && result.length() >= 1) {

                    if ("200".equals(baseBean.code)) {
                        msg.what = SUCCESS;
                        msg.arg1 = results;
                        // data is whatever Gson built for the data field of listType, so the
                        // handler must cast obj to that type.
                        msg.obj = baseBean.data;
                        handler.sendMessage(msg);
                    } else {
                        msg.what = ERROR;
                        msg.arg1 = results;
                        msg.obj = msgs;
                        handler.sendMessage(msg);
                    }
                } else {
                    msg.what = FAIL;
                    msg.arg1 = results;
                    msg.obj = msgs;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                MyLoger.e(activityName, "执行服务器访问失败方法");
                MyLoger.e(activityName, throwable.toString());
                if (throwable instanceof HttpException) {
                    HttpException httpEx = (HttpException) throwable;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    MyLoger.e(activityName, responseCode + responseMsg+errorResult);
                }

                // Network failures here send ERROR with a fixed text in obj and show no toast.
                msg.what = ERROR;
                msg.arg1 = results;
                msg.obj = "网速太慢,请稍后再试";
                handler.sendMessage(msg);

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public static <T> void request(final Context context, final String activityName, JSONObject json, final String url,
                                   final Handler handler, final int results, final Type listType) {
        RequestParams params = new RequestParams(url);
        final Message msg = handler.obtainMessage();

        final Gson gson = new Gson();

        params.setAsJsonContent(true);
        params.setBodyContent(json.toString());
        params.setConnectTimeout(1000*60);

        try {
            SignUtil.makeSign(json.toString(),params);
        } catch (IOException e) {
            e.printStackTrace();
        }
        MyLoger.d(activityName, "提交请求的参数：" + json.toString());
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                MyLoger.i(context.toString(), "执行服务器访问成功方法");

                MyLoger.d(activityName, "返回的数据：" + s);

                // Plain Gson here; parsing works the same as in the JsonObject overload, since
                // serializeNulls only changes how nulls are written out.
                BaseBean<T> baseBean = gson.fromJson(s, listType);
                String result = baseBean.code;
                // Unlike the other two Type-taking overloads, msg is not turned into a string, so
                // obj can be null on the ERROR and FAIL paths.
                String msgs = baseBean.msg;

                if (result != null && !result.equals("") && result.length() >= 1) {

                    if ("200".equals(baseBean.code)) {
                        msg.what = SUCCESS;
                        msg.arg1 = results;
                        msg.obj = baseBean.data;
                        handler.sendMessage(msg);
                    } else {
                        msg.what = ERROR;
                        msg.arg1 = results;
                        msg.obj = msgs;
                        handler.sendMessage(msg);
                    }
                } else {
                    msg.what = FAIL;
                    msg.arg1 = results;
                    msg.obj = msgs;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                MyLoger.i(activityName, "执行服务器访问失败方法");
                MyLoger.i(activityName, throwable.toString());
                if (throwable instanceof HttpException) {
                    HttpException httpEx = (HttpException) throwable;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    MyLoger.i(activityName, responseCode + responseMsg+errorResult);
                }

                // This overload shows a toast and sends ERROR without setting obj, so a handler
                // that reads obj as the error text gets null here.
                Toast.makeText(context, "网速太慢,请稍后再试", Toast.LENGTH_SHORT).show();
                msg.what = ERROR;
                msg.arg1 = results;
                handler.sendMessage(msg);

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The body is taken as ready-made JSON text; json.toString() returns the same String, so it is
     * posted and signed exactly as given.
     */
    public static <T> void request(final Context context, final String activityName, String json, final String url,
                                   final Handler handler, final int results, final Type listType) {
        RequestParams params = new RequestParams(url);
        final Message msg = handler.obtainMessage();

        final Gson gson = new Gson();

        params.setAsJsonContent(true);
        params.setBodyContent(json.toString());
        params.setConnectTimeout(1000*60);

        try {
            SignUtil.makeSign(json.toString(),params);
        } catch (IOException e) {
            e.printStackTrace();
        }
        MyLoger.d(activityName, "提交请求的参数：" + json.toString());
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                MyLoger.d(context.toString(), "执行服务器访问成功方法");

                MyLoger.d(activityName, "返回的数据：" + s);

                BaseBean<T> baseBean = gson.fromJson(s, listType);
                String result = baseBean.code;
                // As in the JsonObject overload, a null msg becomes "null".
                String msgs = baseBean.msg+"";

                if (result != null && !result.equals("") && result.length() >= 1) {

                    if ("200".equals(baseBean.code)) {
                        msg.what = SUCCESS;
                        msg.arg1 = results;
                        msg.obj = baseBean.data;
                        handler.sendMessage(msg);
                    } else {
                        msg.what = ERROR;
                        msg.arg1 = results;
                        msg.obj = msgs;
                        handler.sendMessage(msg);
                    }
                } else {

                    msg.what = FAIL;
                    msg.arg1 = results;
                    msg.obj = msgs;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                MyLoger.e(activityName, "执行服务器访问失败方法");
                MyLoger.e(activityName, throwable.toString());
                if (throwable instanceof HttpException) {
                    HttpException httpEx = (HttpException) throwable;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    MyLoger.i(activityName, responseCode + responseMsg+errorResult);
                }

                msg.what = ERROR;
                msg.arg1 = results;
                // Same fixed text and no toast as in the JsonObject overload, while the JSONObject
                // overload shows a toast and leaves obj unset.
                msg.obj = "网速太慢,请稍后再试";
                handler.sendMessage(msg);

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


}
