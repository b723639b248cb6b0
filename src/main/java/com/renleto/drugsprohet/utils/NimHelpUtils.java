/*
 * Logs the current user into the NetEase IM service and runs follow-up chat and avatar tasks. Both
 * login methods derive the account from the memberId stored in shared preferences and use the MD5
 * of that account text as the token. On success they cache and persist the account and quit every
 * team the account is in, and LoginIMToSession then adds another member as a friend and opens a
 * one-to-one chat. The updateAvatar overloads upload a JPEG and write the returned URL into the
 * user's avatar field, and the static loginRequest and upload fields hold the latest pending
 * requests.
 */
package com.renleto.drugsprohet.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.nimcode.DemoCache;
import com.renleto.drugsprohet.nimcode.config.preference.Preferences;
import com.renleto.drugsprohet.nimcode.contact.helper.UserUpdateHelper;
import com.renleto.drugsprohet.nimcode.session.SessionHelper;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.string.MD5;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.io.File;
import java.util.List;

public class NimHelpUtils {
    /**
     * Set by each login call; onLoginDone resets it to null on the failure and exception paths,
     * while the success paths leave it set.
     */
    private static AbortableFuture<LoginInfo> loginRequest = null; // 登录请求
    /**
     * Shared by both updateAvatar overloads, so a new upload replaces it; it is reset to null once
     * the avatar update returns code 200.
     */
    private static AbortableFuture<String> upload;
    /**
     * 网易聊天 时登录
     *
     * @param context
     * @param dialog
     */
    public static void LoginIM(final Context context, final ShapeLoadingDialog dialog){
        final SharePreferencesTools sharePreferencesTools = SharePreferencesTools.getInstence(context);
        // A missing memberId falls back to 0, giving the account "appyaoxz0". With memberId 25 the
        // account is "appyaoxz25" and the token is MD5.getStringMD5 of that same text.
        final int memberId =  sharePreferencesTools.getInt(SpConstants.user, "memberId", 0);
        loginRequest = NimUIKit.login(new LoginInfo("appyaoxz"+memberId, MD5.getStringMD5("appyaoxz"+memberId)), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // The dialog may be null; when one is given, it is dismissed on every outcome
                // before anything else runs.
                if (dialog != null){
                    dialog.dismiss();
                }
                // Caches the account, persists the account and token through Preferences, and then
                // quits every team the account is in.
                DemoCache.setAccount("appyaoxz"+memberId);
                saveLoginInfo("appyaoxz"+memberId, MD5.getStringMD5("appyaoxz"+memberId));
                queryTeamList();
            }

            @Override
            public void onFailed(int code) {
                if (dialog != null){
                    dialog.dismiss();
                }
                onLoginDone();
                // Only codes 302 and 404 show the failure toast; any other code fails silently
                // here.
                if (code == 302 || code == 404) {
                    ToastHelper.showToast(context, R.string.login_failed);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (dialog != null){
                    dialog.dismiss();
                }
                // Unlike onFailed, an exception always shows a toast.
                Tools.showToast(context.getString(R.string.login_exception));
                onLoginDone();
            }
        });
    }


    /**
     * 网易聊天 时登录
     *
     * @param context
     * @param dialog
     * @param bundle
     * @param OtherMemberid
     */
    public static void LoginIMToSession(final Context context, final ShapeLoadingDialog dialog, final Bundle bundle, final int OtherMemberid){
        // Logs in the same way as LoginIM. On success it also adds OtherMemberid as a friend and
        // opens the chat, passing bundle through; failures are only logged, except for codes 302
        // and 404.
        final SharePreferencesTools sharePreferencesTools = SharePreferencesTools.getInstence(context);
        final int memberId =  sharePreferencesTools.getInt(SpConstants.user, "memberId", 0);
        loginRequest = NimUIKit.login(new LoginInfo("appyaoxz"+memberId, MD5.getStringMD5("appyaoxz"+memberId)), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                if (dialog != null){
                    dialog.dismiss();
                }
                queryTeamList();
                DemoCache.setAccount("appyaoxz"+memberId);
                saveLoginInfo("appyaoxz"+memberId, MD5.getStringMD5("appyaoxz"+memberId));
                // The chat opens only after the friend add succeeds; see addFriend.
                addFriend(OtherMemberid,context,bundle);
            }

            @Override
            public void onFailed(int code) {
                if (dialog != null){
                    dialog.dismiss();
                }
                onLoginDone();
                if (code == 302 || code == 404) {
                    ToastHelper.showToast(context, R.string.login_failed);
                }else {
                    // Other codes are only logged, with no message to the user.
                    MyLoger.d("nimhelp","登录失败: "+code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (dialog != null){
                    dialog.dismiss();
                }
                // Unlike LoginIM, exceptions here are only logged.
                MyLoger.d("nimhelp","登录失败: "+exception);
                onLoginDone();
            }
        });
    }

    /**
     * 添加好友
     */
    private static void addFriend( final int OtherMemberid,final Context context,final Bundle bundle){
        // The friend account is built from OtherMemberid in the same way as the user's own, and is
        // added with DIRECT_ADD and an empty message.
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData("appyaoxz"+OtherMemberid, VerifyType.DIRECT_ADD,""))
                .setCallback(new RequestCallback<Void>() {

                    @Override
                    public void onSuccess(Void aVoid) {
                        // The bundle is handed to the P2P session unchanged, and the session opens
                        // only on this success path.
                        SessionHelper.startP2PSession(context, "appyaoxz"+OtherMemberid,bundle);

                    }
                    @Override
                    public void onFailed(int i) {
                        // A failure logs its code and shows a toast saying that entering the chat
                        // failed; an exception shows the same toast without logging.
                        MyLoger.d("NimHelpUtils",i+"");
                        Tools.showTextToast("进入聊天失败");
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        Tools.showTextToast("进入聊天失败");
                    }
                });
    }

    /** 查询所有群组
     */
    public static void queryTeamList(){
        // Asks for every team the logged-in account is in and quits each one; the failure and
        // exception callbacks do nothing.
        NIMClient.getService(TeamService.class).queryTeamList().setCallback(new RequestCallback<List<Team>>() {
            @Override
            public void onSuccess(List<Team> teams) {
                // An empty list skips the loop, and an exception, such as one from a null list, is
                // only printed.
                try {
                    if (teams.size()>0){
                        for (Team team : teams){
                            quitTeam(team.getId());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });

    }

    /**
     * 退出群聊
     * @param s
     */
    public static void quitTeam( String s) {
        // The quit result is ignored, whether it succeeds or not.
        NIMClient.getService(TeamService.class).quitTeam(s)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });

    }


    private static void saveLoginInfo(final String account, final String token) {
        // Writes the account and then the token; both callers pass the derived account and its MD5
        // token.
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    private static void onLoginDone() {
        // Called only from the failure and exception callbacks of the two login methods.
        loginRequest = null;
    }

    public static void updateAvatar(String pathname){
        // A null or empty path does nothing; otherwise the file is uploaded as image/jpeg,
        // whatever its actual content.
        if (!TextUtils.isEmpty(pathname)) {
            File file = new File(pathname);
            if (file != null) {
                upload = NIMClient.getService(NosService.class).upload(file, "image/jpeg");
                upload.setCallback(new RequestCallbackWrapper<String>() {

                    @Override
                    public void onResult(int code, String url, Throwable exception) {
                        // Only code 200 with a non-empty URL goes on to update the profile, and
                        // any other upload result is dropped silently.
                        if (code == 200) { // 上传成功
                            if (!TextUtils.isEmpty(url)) {
                                // 更新自己的资料
                                UserUpdateHelper.update(UserInfoFieldEnum.AVATAR, url, new  RequestCallbackWrapper<Void>() {

                                    @Override
                                    public void onResult(int code, Void result, Throwable exception) {
                                        // Code 200 clears upload. Any other code shows the
                                        // head_update_failed toast, using the application context
                                        // because no Context is passed in.
                                        if (code == 200) {
                                            upload = null;
                                        } else {
                                            Tools.showToast(DrugApplication.getContext().getString(R.string.head_update_failed));
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }
    }

    public static void updateAvatar(File file){
            // Same upload-then-update flow as the String overload, but starting from a File; a
            // null file does nothing.
            if (file != null) {
                upload = NIMClient.getService(NosService.class).upload(file, "image/jpeg");
                upload.setCallback(new RequestCallbackWrapper<String>() {

                    @Override
                    public void onResult(int code, String url, Throwable exception) {
                        if (code == 200) { // 上传成功
                            if (!TextUtils.isEmpty(url)) {
                                // 更新自己的资料
                                UserUpdateHelper.update(UserInfoFieldEnum.AVATAR, url, new RequestCallbackWrapper<Void>() {

                                    @Override
                                    public void onResult(int code, Void result, Throwable exception) {
                                        if (code == 200) {
                                            upload = null;
                                        } else {
                                            Tools.showToast(DrugApplication.getContext().getString(R.string.head_update_failed));
                                        }
                                    }
                                });
                            }
                        }
                    }
                });

        }
    }

    public static void logoutIM(){
        // Logs out of the IM service only; this method does not touch Preferences or loginRequest.
        NIMClient.getService(AuthService.class).logout();
    }

}
