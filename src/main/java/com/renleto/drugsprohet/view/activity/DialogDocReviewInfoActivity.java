/*
 * Lets a user reply to a question identified by the askid extra. The question title is shown with
 * a 问: prefix, and the reply is posted with the stored member id to the ASK_REPLY URL. onClick
 * validates the text and sends the request. handler then returns RESULT_OK and closes on success,
 * or shows the server message and stays open on failure.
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

public class DialogDocReviewInfoActivity extends BaseActivity implements View.OnClickListener{
    private Gson gson;
    private Context context;
    public static String TAG = "DialogDocReviewInfoActivity";
    private TextView tvTitle;
    private EditText etContent;
    private String title;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Question id from the intent. It defaults to 0 when the extra is missing, and that value is
     * still sent.
     */
    private int askid;
    private int userId;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        gson = new Gson();
        setContentView(R.layout.dialog_doc_review_info);
        Intent intent = getIntent();
        context = this;
        title = intent.getStringExtra("title");
        askid = intent.getIntExtra("askid", 0);
        SharePreferencesTools sp =  SharePreferencesTools.getInstence(context);
        // Member id read from the user preferences store, 0 when nothing is saved.
        userId = sp.getInt(SpConstants.user,"memberId",0);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        TextView tvOk = (TextView) findViewById(R.id.bt_ok);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etContent = (EditText) findViewById(R.id.et_content);

        ivClose.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        // If the title extra is missing, Java string concatenation shows the literal text null
        // after the prefix.
        tvTitle.setText("问:"+title);

        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("玩命加载中...");
    }


    /**
     * The close icon finishes without a result. The OK view sends the reply only when the trimmed
     * text is non-empty.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
                finish();
                break;
            case R.id.bt_ok:
                // Leading and trailing whitespace is dropped both for the empty check and for the
                // content that is sent.
                String content = etContent.getText().toString().trim();
                if (StringUtil.isEmpty(content)){
                    Toast.makeText(context,"请填写回复内容",Toast.LENGTH_SHORT).show();
                }else {
                    // Only success or failure of the reply matters, so the raw BaseBean type is
                    // used and no payload is read.
                    Type type = new TypeToken<BaseBean>() {
                    }.getType();
                    JsonObject json = new JsonObject();
                    json.addProperty("askid",askid);
                    json.addProperty("content",content);
                    json.addProperty("memberId",userId);
                    // Request code 200 comes back as msg.arg1, and handler only acts on success
                    // messages carrying that code.
                    HttpRequestUtils.request(context, TAG, json, URLs.ASK_REPLY, handler,200, type);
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
                        Toast.makeText(context,"提交成功",Toast.LENGTH_SHORT).show();
                        // RESULT_OK lets the caller know a reply was posted, for example so it can
                        // reload the question.
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                case 2:
                    // Failure keeps the screen open and shows msg.obj as the error text.
                    Toast.makeText(context, msg.obj.toString(),Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };
}
