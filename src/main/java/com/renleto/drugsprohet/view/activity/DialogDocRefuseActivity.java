/*
 * Collects a text comment on the item given by the ugcId extra and submits it, with the stored
 * member id, to the DOC_ACCESS URL. initContentView reads the ids and wires the close and OK views
 * to onClick. onClick either finishes, or validates the text and sends the request. handler
 * receives the reply: on success it returns result code 200 and finishes; on failure it shows the
 * server message and stays open.
 */
package com.renleto.drugsprohet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.utils.StringUtil;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.lang.reflect.Type;

public class DialogDocRefuseActivity extends BaseActivity implements View.OnClickListener{
    private Gson gson;
    private Context context;
    public static String TAG = "DialogDocReviewInfoActivity";
    private TextView tvTitle;
    private EditText etContent;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * ugcId comes from the intent and defaults to 0. userId is the memberId stored under the user
     * preferences and is 0 when absent.
     */
    private int userId,ugcId;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        gson = new Gson();
        setContentView(R.layout.dialog_doc_review_info);
        Intent intent = getIntent();
        context = this;
        ugcId = intent.getIntExtra("ugcId", 0);
        SharePreferencesTools sp =  SharePreferencesTools.getInstence(context);
        userId = sp.getInt(SpConstants.user,"memberId",0);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        TextView tvOk = (TextView) findViewById(R.id.bt_ok);
        etContent = (EditText) findViewById(R.id.et_content);

        ivClose.setOnClickListener(this);
        tvOk.setOnClickListener(this);


        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("玩命加载中...");
    }


    /**
     * Closing finishes without setting a result, so the caller sees the default result code.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
                finish();
                break;
            case R.id.bt_ok:
                // Trimming makes input that is only whitespace count as empty, so it is rejected
                // with a toast instead of being sent.
                String content = etContent.getText().toString().trim();
                if (StringUtil.isEmpty(content)){
                    Toast.makeText(context,"请填写点评内容",Toast.LENGTH_SHORT).show();
                }else {
                    // The raw BaseBean type is enough here because only success or failure is
                    // used, not any payload.
                    Type type = new TypeToken<BaseBean>() {
                    }.getType();
                    JsonObject json = new JsonObject();
                    json.addProperty("ugcId",ugcId);
                    json.addProperty("content",content);
                    json.addProperty("memberId",userId);
                    // Request code 200 is matched against msg.arg1 in handler.
                    HttpRequestUtils.request(context, TAG, json,URLs.DOC_ACCESS, handler,200, type);
                }
                break;
        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 200) {
                        Toast.makeText(context,"认证成功",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // Returns result code 200 rather than RESULT_OK, so the caller must check
                        // for 200 to detect success.
                        setResult(200,intent);
                        finish();
                    }
                    break;
                case 2:
                    // On failure the screen stays open with the typed text, so the user can
                    // resend.
                    Toast.makeText(context, msg.obj.toString(),Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };
}
