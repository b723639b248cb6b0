/*
 * Lets a member write a consultation for an expert, with a title, content and up to three uploaded
 * pictures, and submits it as JSON. Tapping the add-image view starts SelectPicActivity. The
 * returned photo is downsampled, recompressed to disk and uploaded. When the server answers with
 * code "200", the returned data string goes into img and a small thumbnail goes into pic. img and
 * pic are kept index-aligned, so PicAdapter (which draws pic) and the delete dialog can act on the
 * same position in both. Submitting passes img in the request through HttpRequestUtils and closes
 * the activity at once.
 */
package com.renleto.drugsprohet.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.MyBaseAdapter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.BitmapTools;
import com.renleto.drugsprohet.utils.FastDoubleClick;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.utils.SharePreferencesTools;
import com.renleto.drugsprohet.utils.StringUtil;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.customview.HorizontalListView;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DialogSubmitActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    public static String TAG = "DialogSubmitActivity";
    /**
     * Request code passed to startActivityForResult and checked again in onActivityResult.
     */
    public static final int TO_SELECT_MY_PHOTO = 10;
    private EditText etTitle;
    private EditText etContent;
    /**
     * Sent as asktype; overwritten from the "type" extra, which also defaults to 1.
     */
    private int drugType = 1;
    /**
     * Overwritten in initContentView from the "expertid" extra, where the default is 0, not this
     * initial 1.
     */
    private int expertid = 1;
    /**
     * Drug id read from the "id" extra and sent as drugsid.
     */
    private int id = 0;
    /**
     * Thumbnail of the latest picked photo; it is decoded before upload but added to pic only when
     * the upload succeeds.
     */
    private Bitmap bitmap;
    private ProgressDialog pro;
    private Context context;
    private int userId;
    private ShapeLoadingDialog shapeLoadingDialog;
    private Gson gson;
    /**
     * Server-returned strings for uploaded pictures; its size caps picking at three, and it is
     * serialized into the submit request.
     */
    private List<String> img;
    /**
     * Passed to HttpRequestUtils.request at submit time. Every message first dismisses the loading
     * dialog. what 1 with arg1 200 shows a success toast, and what 2 shows msg.obj as the toast
     * text.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shapeLoadingDialog.dismiss();
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        String message = msg.obj.toString();
                    } else if (msg.arg1 == 200) {
                        Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    String message = msg.obj.toString();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Name passed to the disk compressor, also used by toUploadFile to build the upload path.
     */
    private String type = "headImg";
    private PicAdapter adapter;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        gson = new Gson();
        setContentView(R.layout.dialog_ask_doctor);
        // pic must exist before PicAdapter is built, because the adapter keeps this same list
        // rather than its own.
        pic = new ArrayList<Bitmap>();
        Intent intent = getIntent();
        context = this;
        id = intent.getIntExtra("id", 0);
        expertid = intent.getIntExtra("expertid", 0);
        drugType = intent.getIntExtra("type", 1);
        img = new ArrayList<String>();

        SharePreferencesTools sp = SharePreferencesTools.getInstence(context);
        // Member id read from preferences; it is 0 when none is stored.
        userId = sp.getInt(SpConstants.user, "memberId", 0);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        TextView tvOk = (TextView) findViewById(R.id.bt_ok);
        etTitle = (EditText) findViewById(R.id.et_title);
        etContent = (EditText) findViewById(R.id.et_content);
        ImageView ivOnload = (ImageView) findViewById(R.id.iv_onload_image);
        hlv = (HorizontalListView) findViewById(R.id.hlv);
        adapter = new PicAdapter(pic, context);
        hlv.setAdapter(adapter);
        hlv.setOnItemClickListener(this);
        ivOnload.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        shapeLoadingDialog = new ShapeLoadingDialog(context);
        shapeLoadingDialog.setLoadingText("玩命加载中...");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_onload_image:
                // Throttles repeated taps so a quick double tap does not launch the picker twice.
                if (!FastDoubleClick.isFastDoubleClick()) {
                    // img counts successful uploads, so once it holds three the picker is refused.
                    if (img != null && img.size() < 3) {
                        Intent intent = new Intent(this, SelectPicActivity.class);
                        startActivityForResult(intent, TO_SELECT_MY_PHOTO);
                    } else {
                        Toast.makeText(context, "只可以选择三张图片哦", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.bt_ok:
                String title = etTitle.getText().toString().trim();
                String content = etContent.getText().toString().trim();

                if (StringUtil.isEmpty(title)) {
                    Toast.makeText(context, "请填写咨询标题", Toast.LENGTH_SHORT).show();
                } else if (StringUtil.isEmpty(content)) {
                    Toast.makeText(context, "请填写咨询内容", Toast.LENGTH_SHORT).show();
                } else {
                    // Response type handed to HttpRequestUtils for parsing the reply as BaseBean.
                    Type listType = new TypeToken<BaseBean>() {
                    }.getType();
                    JsonObject json = new JsonObject();
                    json.addProperty("asktype", drugType);
                    json.addProperty("content", content);
                    json.addProperty("drugsid", id);
                    json.addProperty("expertid", expertid);
                    // imgs is a string holding the JSON array, so two uploads give the text
                    // ["a","b"] rather than a nested array.
                    json.addProperty("imgs", gson.toJson(img));
                    json.addProperty("memberId", userId);
                    json.addProperty("title", title);

                    // The request is fired and the activity finishes right away, without waiting
                    // for the handler's reply.
                    HttpRequestUtils.request(context, "ConsultationDoctorAdapter", json, URLs.MEMBER_ASK, handler, 200, listType);
                    finish();
                }
                break;
        }
    }


    /**
     * Thumbnails shown in the horizontal list; each index matches the same index in img.
     */
    List<Bitmap> pic;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String picPath = "";
        String picPathEX = "";
        // SelectPicActivity reports a chosen photo with result code 200 and a "photo_path" extra.
        if (requestCode == TO_SELECT_MY_PHOTO && resultCode == 200) {
            //从相册添加照片
            picPath = data.getStringExtra("photo_path");
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight, without allocating pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picPath, opts);
            int actualWidth, actualHeight = 0;
            actualWidth = opts.outWidth;
            actualHeight = opts.outHeight;
            int windowHeight = 0;
            int windowWidth = 0;
            // The target box follows orientation: 640x480 for landscape or square photos, 480x640
            // for portrait.
            if (opts.outWidth >= opts.outHeight) {
                windowHeight = 480;
                windowWidth = 640;
            } else {
                windowHeight = 640;
                windowWidth = 480;
            }

            MyLoger.i(TAG, "oldX" + actualWidth + "Y" + actualHeight);
            if (actualHeight > windowHeight || actualWidth > windowWidth) {
                // 计算缩放比
                float x = actualWidth / windowWidth * 1f;
                float y = actualHeight / windowHeight * 1f;
                MyLoger.i(TAG, "X" + x + "Y" + y);
                opts.inSampleSize = (int) Math.max(x, y);
                MyLoger.i(TAG, "max:" + opts.inSampleSize);
            } else {
                opts.inSampleSize = 1;
            }
            // The second pass decodes the pixels at the chosen sample size.
            opts.inJustDecodeBounds = false;
            try {
                Bitmap bm = BitmapFactory.decodeFile(picPath, opts);
                // An undecodable file ends handling here, and nothing is uploaded.
                if (bm == null) {
                    return;
                }
                int w = bm.getWidth();
                int h = bm.getHeight();
                System.out.println(w + "   " + h);
                // Writes a quality-75 copy under the type name and returns its path; the large
                // bitmap is then recycled to free its memory.
                picPathEX = BitmapTools.compressImgeToDisk(bm, 75, type);
                if (bm != null && !bm.isRecycled()) {
                    bm.recycle();
                }
                System.gc();
            } catch (OutOfMemoryError e) {
                return;
            }
            File newfile = new File(picPathEX);
            long newCount = newfile.length();
            System.out.println("new!!!!!!:" + newCount);
            // Reuses opts to decode the compressed file with sample size 5, giving a small
            // thumbnail for the list.
            opts.inSampleSize = 5;
            bitmap = BitmapFactory.decodeFile(picPathEX, opts);
            Log.v("myPic", picPathEX);
            Tools.showTextToast("最终选择的图片=" + picPathEX);
            toUploadFile();
        }
    }

    /**
     * Posts the picture as the multipart field "headImg" with fileType 1 to the upload URL. A
     * progress dialog stays up until the success or error callback dismisses it.
     */
    private void toUploadFile() {
        pro = ProgressDialog.show(this, "正在上传文件...", "文件上传中,请稍后");
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The path is rebuilt from the external storage root plus type, not taken from picPathEX.
        String realPath = rootPath + "/" + type + ".jpg";
        File imageBytes = new File(realPath);
        RequestParams params = new RequestParams(URLs.UP_LOAD_IMG);
        params.addBodyParameter("fileType", "1");
        params.addBodyParameter("headImg", imageBytes, "image/jpeg");
        x.http().post(params, new org.xutils.common.Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                pro.dismiss();
                Log.i("imgimg", "执行服务器访问成功方法");
                Log.e("imgimg", "返回的数据：" + s);
                try {
                    JSONObject obj = new JSONObject(s);
                    String result = obj.getString("code");
                    // Only code "200" records the upload. The data goes into img and the thumbnail
                    // into pic at the same index, keeping the two lists paired. Any other code or
                    // malformed JSON leaves both lists unchanged.
                    if ("200".equals(result)) {
                        img.add(obj.getString("data"));
                        pic.add(bitmap);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failure only dismisses the dialog and logs; neither list changes, so the user
                // can pick again.
                pro.dismiss();
                Log.i("imgimg", "执行服务器访问失败方法");
                Log.i("imgimg", throwable.toString());
                if (throwable instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) throwable;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    Log.i("imgimg", responseCode + responseMsg + errorResult);
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("提示:");
        builder.setMessage("是否确认删除这张图片?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pic.remove(position);
                img.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    public HorizontalListView hlv;

    /**
     * Shows each bitmap in pic as a center-cropped image. It holds the activity's own list, so
     * notifyDataSetChanged reflects additions and removals.
     */
    public class PicAdapter extends MyBaseAdapter<Bitmap> {//创建自定义的适配器

        private List<Bitmap> datas;
        private int positions = 0;
        private Context context;

        public PicAdapter(List datas, Context context) {
            super(datas, context);
            this.context = context;
            this.datas = datas;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // A recycled row reuses the ViewHolder kept in its tag, which avoids inflating and
            // looking up the view again.
            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_up_img, null);
                holder.bit = (ImageView) view.findViewById(R.id.iv_img);
                view.setTag(holder);
            }
            holder.bit.setImageBitmap(datas.get(position));
            holder.bit.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return view;
        }

        private final class ViewHolder {
            private ImageView bit;
        }
    }
}
