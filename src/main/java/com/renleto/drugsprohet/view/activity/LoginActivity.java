/*
 * Signs a user in with a phone number and password, or through QQ or WeChat authorization, then
 * stores the returned profile in preferences and opens MainActivity. Both sign-in paths post an
 * HTTP request whose result arrives on the handler field. That handler tells the flows apart by
 * arg1 (101 for password, 102 for third-party) and writes the profile to preferences. The
 * third-party path chains two UMAuthListener callbacks, authorization then profile fetch, before
 * it builds its request. The loginType field carries the chosen platform across these asynchronous
 * steps. After a password login the member id is registered as the JPush alias, and a timed-out
 * registration is retried a minute later through mHandler.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.LoginInfo;
import com.renleto.drugsprohet.bean.LoginOtherInfo;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.StringUtil;
import com.renleto.drugsprohet.utils.Tools;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

import org.xutils.common.util.MD5;

/**
 * Password and third-party sign-in both end in the same handler, so every success path stores
 * preferences, starts MainActivity and finishes this screen.
 */
public class LoginActivity extends BaseActivity  implements View.OnClickListener{
    UMShareAPI mShareAPI;
    private Context context;
    private EditText etUser;
    private EditText etPass;
    private CharSequence temp;
    private ImageView iv_loading;
    private TextView tv_code_login;
    private Map<String, String> myData;
    int  userFlag;
    String userPhone;
    private String alias;
    /**
     * The what code for mHandler messages that (re)register the JPush alias held in their obj.
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * The platform of the current third-party attempt, "1" for QQ and "2" for WeChat. It is set on
     * click and read later by umAuthListeners to fill the request's flag and by the handler to
     * choose which authorization to delete.
     */
    private String loginType="1" ;
    /**
     * Receives the HTTP results; what 1 carries a parsed success bean in obj and what 2 carries an
     * error text shown as a toast.
     */
    private Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // The loading spinner is hidden before the switch, so it stops for both success and
            // failure results.
            iv_loading.clearAnimation();
            iv_loading.setVisibility(View.GONE);
            switch (msg.what)
            {
                //登陆
                case 1:
                    // 101 is the request code passed by the password login in onClick, so obj here
                    // is a LoginInfo.
                    if (msg.arg1 == 101)
                    {
                        LoginInfo baseInfo=(LoginInfo) msg.obj;
                        // The numeric member id becomes the push alias. It is kept in the field so
                        // that mAliasCallback can resend the same value on retry.
                        alias = String.valueOf(baseInfo.memberId);
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
                        JPushInterface.setAliasAndTags(getApplicationContext(), alias, null, mAliasCallback);
                        Toast.makeText(LoginActivity.this, "登录成功!", Toast.LENGTH_SHORT).show();
                        sp.putInt(SpConstants.user, "flag", baseInfo.flag);
                        sp.putInt(SpConstants.user, "memberId", baseInfo.memberId);
                        // Dashes added by the phone-number formatter are stripped, so
                        // "138-1234-5678" is stored as "13812345678".
                        String user = etUser.getText().toString().trim().replace("-", "");
                        sp.putString(SpConstants.user, "userPhone", user);
                        // A second copy goes to the "SharedPreferences" file, which init reads to
                        // prefill the phone field on the next visit.
                        sp.putString("SharedPreferences","userPhone",user);
                        sp.putBoolean(SpConstants.config, "isLogin", true);
                        sp.putString(SpConstants.user, "userType", baseInfo.userType);
                        sp.putInt(SpConstants.user, "isPassword", baseInfo.isPassword);
                        // A negative expertid is not written, so an earlier stored logingExpertid
                        // value is left as it was.
                        if(baseInfo.expertid>=0)
                        {
                            sp.putInt(SpConstants.user, "logingExpertid", baseInfo.expertid);
                        }
                        // The profile fields are stored only when flag is 1. For other flag values
                        // only the basic account keys above are written.
                        if(1==baseInfo.flag)
                        {
                            sp.putString(SpConstants.user, "birthday",baseInfo.birthday);
                            sp.putString(SpConstants.user, "city",baseInfo.city);
                            sp.putString(SpConstants.user, "headImg",baseInfo.headImg);
                            sp.putString(SpConstants.user, "nickName",baseInfo.nickName);
                            sp.putInt(SpConstants.user, "points",baseInfo.points);
                            sp.putString(SpConstants.user, "realName",baseInfo.realName);
                            sp.putString(SpConstants.user, "bindMemberId",baseInfo.bindMemberId);
                            sp.putInt(SpConstants.user, "sex",baseInfo.sex);

                        }
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else if(msg.arg1 == 102)
                    {

                        //第三方登陆成功后，删除授权关系
                        if("1".equals(loginType))
                        {
                            // Removing the authorization after the server accepts the login means
                            // the next QQ or WeChat attempt goes through authorization again.
                            // umdelAuthListener ignores the outcome.
                            mShareAPI.deleteOauth(LoginActivity.this, SHARE_MEDIA.QQ, umdelAuthListener);
                        }else if("2".equals(loginType))
                        {
                            mShareAPI.deleteOauth(LoginActivity.this, SHARE_MEDIA.WEIXIN, umdelAuthListener);
                        }


                        LoginOtherInfo baseInfo=(LoginOtherInfo) msg.obj;
                        String bindflag = baseInfo.bindflag;
						Toast.makeText(LoginActivity.this, "登录成功!", Toast.LENGTH_SHORT).show();
                        sp.putInt(SpConstants.user, "flag", baseInfo.flag);
                        sp.putInt(SpConstants.user, "memberId", baseInfo.memberId);
                        sp.putString(SpConstants.user, "userPhone", baseInfo.mobile);
                        // Reads back the value just written, then publishes it and the flag to the
                        // static fields on DrugApplication, which this path sets and the password
                        // path does not.
                        userPhone=sp.getString(SpConstants.user, "userPhone", baseInfo.mobile);
                        DrugApplication.getUserPhone=userPhone;
                        sp.putInt(SpConstants.user, "flag", baseInfo.flag);
                        userFlag=sp.getInt(SpConstants.user, "flag", baseInfo.flag);
                        DrugApplication.getUserFlag=userFlag;
                        sp.putBoolean(SpConstants.config, "isLogin", true);
                        sp.putString(SpConstants.user, "userType", baseInfo.userType);
                        sp.putString(SpConstants.user, "birthday",baseInfo.birthday);
                        sp.putString(SpConstants.user, "city",baseInfo.city);
                        sp.putString(SpConstants.user, "headImg",baseInfo.headImg);
                        sp.putString(SpConstants.user, "nickName",baseInfo.nickName);
                        sp.putString(SpConstants.user, "realName",baseInfo.realName);
                        sp.putInt(SpConstants.user, "points",baseInfo.points);
                        sp.putString(SpConstants.user, "bindMemberId",baseInfo.bindMemberId);
                        sp.putInt(SpConstants.user, "sex",baseInfo.sex);

                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();


                    }
                    break;
                case 2:
                    // obj is turned into text with toString, so the sender must put the message to
                    // show in obj.
                    Toast.makeText(LoginActivity.this, msg.obj.toString(), 0).show();
                    iv_loading.setVisibility(View.GONE);
                    iv_loading.clearAnimation();
                    break;
            }





        }
    };




    /**
     * Clears any existing task and starts login as a fresh root. FLAG_ACTIVITY_NEW_TASK also lets
     * callers pass a non-Activity context.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        context = this;
        // The share API instance must exist before any click handler runs, because the QQ and
        // WeChat buttons call it directly.
        mShareAPI = UMShareAPI.get(this);
        init();
    }

    private void init() {
        // Empty on first use. The number stored after a successful password login is shown here
        // without dashes.
        String phoneNum = sp.getString("SharedPreferences", "userPhone", "");
        findViewById(R.id.iv_qq).setOnClickListener(this);
        findViewById(R.id.iv_weichat).setOnClickListener(this);
        Button btLogin = (Button) findViewById(R.id.bt_login);
        if (btLogin != null)
        {
            btLogin.setOnClickListener(this);
        }
        Button tvNew=(Button) findViewById(R.id.btn_new);
        etUser = (EditText) findViewById(R.id.et_username);
        etPass = (EditText) findViewById(R.id.et_pass);
        TextView tvPass=(TextView) findViewById(R.id.tv_find_pass);
        tv_code_login = (TextView) findViewById(R.id.tv_code_login);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        tvPass.setOnClickListener(this);
        tv_code_login.setOnClickListener(this);
        tvNew.setOnClickListener(this);
        // The text is set before the watcher below is attached, so a restored number such as
        // "13812345678" is not reformatted with dashes. The dash stripping in onClick accepts both
        // forms.
        etUser.setText(phoneNum);
        etUser.setSelection(phoneNum.length());

        etUser.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Formats the number as 3-4-4 digits. Each setText call fires this method again
                // with the new text, and it stops because the rewritten lengths (3, 5, 8, 10, 13)
                // hit no branch.
                String contents = s.toString();

                // 手机号按 3-4-4 格式插入分隔符
                int length = contents.length();
                // 13 characters hold 11 digits plus two dashes. The later checks still use the old
                // length, so a truncation never also inserts a dash.
                if(length > 13) {
                    contents = contents.substring(0, 13);
                    etUser.setText(contents);
                    etUser.setSelection(contents.length());
                }


                // Typing a fourth character into "138" gives "1381", which becomes "138-1".
                // Deleting back from "138-1" leaves "138-", and the dangling dash is dropped to
                // give "138".
                if(length == 4) {
                    if (contents.substring(3).equals("-")) {
                        contents = contents.substring(0, 3);
                        etUser.setText(contents);
                        etUser.setSelection(contents.length());
                    }else {
                        contents = contents.substring(0, 3) + "-" +  contents.substring(3);
                        etUser.setText(contents);
                        etUser.setSelection(contents.length());
                    }
                }else if(length == 9) {
                    if (contents.substring(8).equals("-")) {
                        contents = contents.substring(0, 8);
                        etUser.setText(contents);
                        etUser.setSelection(contents.length());
                    }else {
                        contents = contents.substring(0, 8) + "-" +  contents.substring(8);
                        etUser.setText(contents);
                        etUser.setSelection(contents.length());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击获取短信验证码的跳转按钮
            case R.id.tv_code_login:
                Intent intentCode=new Intent(LoginActivity.this, CodeLoginActivity.class);
                startActivity(intentCode);
                break;
            // 找回密码
            case R.id.tv_find_pass:
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // RegisterActivity is reused for both flows. type 2 opens password recovery here,
                // and type 1 under btn_new opens registration.
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.bt_login:
                // The spinner is started before validation, so each early return below must hide
                // it again.
                iv_loading.setVisibility(View.VISIBLE);
                iv_loading.startAnimation(Tools.getAnimation());
                String user = etUser.getText().toString().trim();
                String pass = etPass.getText().toString().trim();
                user = user.replace("-", "");
                if (StringUtil.isEmpty(user))
                {
                    Toast.makeText(this, "请填写手机号", 0).show();
                    iv_loading.setVisibility(View.GONE);
                    iv_loading.clearAnimation();
                    return;
                }
                else if (!StringUtil.isMobile(user))
                {
                    Toast.makeText(this, "手机号格式不正确", 0).show();
                    iv_loading.setVisibility(View.GONE);
                    iv_loading.clearAnimation();
                    return;
                }
                if (StringUtil.isEmpty(pass))
                {
                    Toast.makeText(this, "是不是忘了填写密码了?", 0).show();
                    iv_loading.setVisibility(View.GONE);
                    iv_loading.clearAnimation();
                    return;
                }
                JsonObject json = new JsonObject();
                json.addProperty("loginId", user);
                // Only the MD5 hex digest of the trimmed password is sent, never the plain text.
                json.addProperty("password", MD5.md5(pass));
                Type listType = new TypeToken<BaseBean<LoginInfo>>() {
                }.getType();
                // The response is parsed as BaseBean<LoginInfo> and delivered to handler, which
                // checks arg1 101 for this request.
                HttpRequestUtils.request(this, "LoginActivity", json, URLs.LOGIN, handler, 101, listType);
                // Returns instead of breaking. Nothing follows the switch, so the effect is the
                // same.
                return;
            case R.id.btn_new:
                Intent intentNew=new Intent(LoginActivity.this,RegisterActivity.class);
                intentNew.putExtra("type",1);
                startActivity(intentNew);

                break;

            //第三方登陆
            case R.id.iv_qq:
                // loginType has to be set before authorization starts, because the listeners read
                // it only when the asynchronous callbacks fire.
                loginType="1";
                mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, umAuthListener);
                break;
            case R.id.iv_weichat:
                loginType="2";
                mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;


        }





    }

    /**
     * First stage of third-party sign-in: a successful authorization only triggers the profile
     * fetch, and its own data map is not used.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListeners);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Failures are only logged, and cancellation does nothing, so the user gets no message
            // in either case.
            Log.e("Login",t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    /**
     * Second stage: turns the platform profile map into the LOGIN_OTHER request.
     */
    private UMAuthListener umAuthListeners = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            for (String key : data.keySet()) {
                Log.e("xxxxxx key = " + key +"    value= " + data.get(key));
            }
            myData=data;

            String openid = data.get("openid");
            String unionid = data.get("unionid");
            // The unionid is used when present and the openid otherwise. For example, openid "a"
            // with unionid "b" sends "b", and a missing or empty unionid sends "a".
            String uid = openid;
            if(!StringUtil.isEmpty(unionid))
            {
                uid=unionid;
            }
            // uid and loginType are stored before the request is sent, so they remain even if the
            // server login fails.
            sp.putString(SpConstants.user, "uid",uid);
            sp.putString(SpConstants.user, "loginType",loginType);
            //json形式，获取授权信息
            if(data!=null) {
                JsonObject json = new JsonObject();
                // flag is sent as the string "1" or "2", taken straight from loginType.
                json.addProperty("flag", loginType);
                //flag:1.qq 2.微信
                if (loginType.equals("1")) {
                    json.addProperty("uid", uid);//QQ
                    json.addProperty("nickName", data.get("screen_name"));//昵称
                    json.addProperty("headUrl", data.get("profile_image_url"));//头像
                    // Only the exact value "男" maps to 1. Any other or missing gender value is
                    // sent as 2.
                    if ("男".equals(data.get("gender"))) {
                        //sex：1-男，2-女
                        json.addProperty("sex", 1);//性别
                    } else {
                        json.addProperty("sex", 2);
                    }
                } else {
                    json.addProperty("uid", uid);
                    json.addProperty("nickName", data.get("screen_name"));//昵称
                    json.addProperty("headUrl", data.get("profile_image_url"));//头像
                    if ("男".equals(data.get("gender"))) {
                        json.addProperty("sex", 1);//性别
                    } else {
                        json.addProperty("sex", 2);
                    }
                }

                Type listType = new TypeToken<BaseBean<LoginOtherInfo>>() {
                }.getType();
                // The response is parsed as BaseBean<LoginOtherInfo>, and the handler's 102 branch
                // deletes the platform authorization and stores the profile.
                HttpRequestUtils.request(LoginActivity.this, "LoginActivity", json, URLs.LOGIN_OTHER, handler, 102, listType);


            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.e("Login",t.toString());

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    /**
     * Receives the result of deleteOauth. All outcomes are ignored.
     */
    private UMAuthListener umdelAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };




    //第三方授权结束后的回调处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK receives the QQ and WeChat authorization results through this activity's
        // results, so without this forwarding umAuthListener would not be called for those logins.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }




    /**
     * Result of the JPush alias registration. Only code 6002, treated as a timeout by the comment
     * below, triggers a retry, and every other code is ignored.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002:
                    // 上传别名超时，延时一分钟后重试
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, LoginActivity.this.alias), 1000 * 60);
                    break;
            }
        }
    };

    /**
     * handle for jpush alias*/

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_SET_ALIAS:
                    // Each registration passes mAliasCallback again, so a timeout keeps being
                    // retried at one-minute intervals.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }
    };

}
