/*
 * Collects an adverse drug reaction report made of free text, a mobile number, up to three photos
 * and an optional voice clip, and posts it with the hospitalId and billno taken from the starting
 * Intent. Each picked photo is downsampled, compressed and uploaded at once. Its returned URL goes
 * into img and a small preview Bitmap goes into pic at the same index. Holding the record area
 * runs RecordingService, and its clip path and length are then read from sp. On commit, a clip is
 * uploaded first and reportUrl runs from that upload's success callback; otherwise reportUrl runs
 * directly.
 */
package com.renleto.drugsprohet.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.MyBaseAdapter;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.constans.Constant;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.service.RecordingService;
import com.renleto.drugsprohet.utils.BitmapTools;
import com.renleto.drugsprohet.utils.FastDoubleClick;
import com.renleto.drugsprohet.utils.FileUtil;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.utils.StringUtil;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.customview.HorizontalListView;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.jakewharton.rxbinding2.view.RxView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 药品不良反应界面
 */
public class AdverseReportingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static String TAG = "AdverseReportingActivity";
    /**
     * Request code for SelectPicActivity; onActivityResult only handles a result for this code
     * when the result code is 200.
     */
    public static final int TO_SELECT_MY_PHOTO = 10;
    public HorizontalListView hlv;
    private Context context;
    private ImageView iv_onload_image;
    private Bitmap bitmap;
    /**
     * Server URLs of uploaded photos, kept index-aligned with pic: both grow together on a
     * successful upload and both shrink together in onItemClick.
     */
    private List<String> img;
    /**
     * The adapter is built on pic itself, so it draws whatever pic holds after
     * notifyDataSetChanged.
     */
    private PicAdapter adapter;
    private TextView tv_text_hint;
    /**
     * Preview bitmaps shown in hlv; position N here matches URL N in img.
     */
    List<Bitmap> pic;
    private ProgressDialog pro;
    private Button btn_commit;
    private EditText et_feedback;
    private EditText et_phone;
    private SharedPreferences sharePreferences;
    private int hospitalId;
    /**
     * Updated by the feedback TextWatcher to the current character count after every edit.
     */
    int len = 0;
    private String billno;
    private ShapeLoadingDialog shapeLoading;
    private MediaPlayer mMediaPlayer;
    private LinearLayout recordLayout;
    /**
     * Path of the last recording as read from sp; null or empty means there is no clip, so commit
     * skips the audio upload.
     */
    private String filePath;
    private TextView voiceStateTv;
    private LinearLayout playVoiceLayout;
    private TextView lengthTv;
    /**
     * Raw recording length in milliseconds from sp; seconds holds it converted and capped at 60.
     */
    private long length;
    private long seconds;
    /**
     * Chooses whether a tap on playVoiceLayout stops or starts playback.
     */
    private boolean isPlay = false;
    /**
     * Doubles as the compressed image name passed to BitmapTools and the file name toUploadFile
     * sends (type + ".jpg").
     */
    private String  type="headImg";
    /**
     * Set only when the voice upload succeeds; stays null when the report has no clip.
     */
    private String audioUrl;

    /**
     * Receives the result of the report request; it dismisses shapeLoading on every message so the
     * loading dialog never stays up after a reply.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            shapeLoading.dismiss();
            switch (msg.what) {
                case 1:
                    // 100 is the request code reportUrl passes to HttpRequestUtils.request, so
                    // only that request's success closes the screen.
                    if (msg.arg1 == 100) {
                        Tools.showTextToast("提交成功，我们会尽快联系您!");
                        finish();
                    }
                    break;
                case 2:
                    // what 2 carries a message text in obj, which is shown to the user as is.
                    Tools.showTextToast(String.valueOf(msg.obj));
                    break;

                default:
                    break;
            }

        }


    };

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // pic must exist before initView, because initView builds the adapter on that list.
        setContentView(R.layout.activity_adverse_layout);
        pic = new ArrayList<>();
        context = this;
        backKey(R.id.iv_back,this);
        initView();
        initListener();

    }


    private void initView() {
        mMediaPlayer=new MediaPlayer();
        // 清空音频的所有数据
        FileUtil.deleteDir(Constant.AUDIO_PATH);
        // hospitalId falls back to 0 and billno may be null when the starting Intent lacks them;
        // both are sent unchanged in reportUrl.
        Intent intent = getIntent();
        hospitalId = intent.getIntExtra("hospitalId", 0);
        billno = intent.getStringExtra("billno");
        img = new ArrayList<String>();
        hlv = (HorizontalListView) findViewById(R.id.hlv);
        adapter = new PicAdapter(pic, context);
        hlv.setAdapter(adapter);
        hlv.setOnItemClickListener(this);
        iv_onload_image = (ImageView) findViewById(R.id.iv_onload_image);
        tv_text_hint = (TextView) findViewById(R.id.tv_text_hint);
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        et_phone = (EditText) findViewById(R.id.et_phone);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        recordLayout=findViewById(R.id.record_voice_layout);
        voiceStateTv=findViewById(R.id.state_voice_tv);
        playVoiceLayout=findViewById(R.id.voice_play_layout);
        lengthTv=findViewById(R.id.length_tv);
        btn_commit.setOnClickListener(this);
        shapeLoading = new ShapeLoadingDialog(context);
        shapeLoading.setLoadingText("正在加载...");
        iv_onload_image.setOnClickListener(this);
        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the new length of the feedback text.
                len = s.toString().length();
            }
        });

    }

    private void initListener() {
        // Returning true consumes the whole gesture, so ACTION_UP reaches this listener and stops
        // the recording started on ACTION_DOWN.
        recordLayout.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    //开始录音
                    startRecordVoice();
                    break;
                case MotionEvent.ACTION_UP:
                    stopRecordVoice();
                    break;
                default:
                    break;
            }
            return true;
        });
        // throttleFirst drops further taps within one second of a handled tap, so quick repeated
        // taps cannot start and stop playback over each other.
        RxView.clicks(playVoiceLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if(isPlay){
                stopPlaying();
            }else {
                startPlaying();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int length = et_feedback.getText().toString().length();
        String feedBack = et_feedback.getText().toString();
        String phone = et_phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_onload_image:
                tv_text_hint.setVisibility(View.GONE);
                // The three-photo cap counts img, so it counts only photos whose upload succeeded.
                if (!FastDoubleClick.isFastDoubleClick()) {
                    if (img == null || img.size() >= 3) {
                        Toast.makeText(context, "只可以选择三张图片哦", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(this, SelectPicActivity.class);
                        startActivityForResult(intent, TO_SELECT_MY_PHOTO);
                    }
                }
                break;
            case R.id.btn_commit:
                     // At least the text or a recording is required; either one alone is enough to
                     // pass this check.
                     if(StringUtil.isEmpty(feedBack)&& StringUtil.isEmpty(filePath)){
                        Tools.showTextToast("请填写反馈录音");
                        return;
                    }
                    if (TextUtils.isEmpty(phone)) {
                        Tools.showToast("请输入手机号");
                        return;
                    } else if (!StringUtil.isMobile(phone)) {
                        Tools.showToast("手机号格式不正确");
                        return;
                    } else if(!StringUtil.isEmpty(filePath)) {
                        toUploadMp3();
                    }else{
                        reportUrl(phone, et_feedback.getText().toString());
                    }
                break;
        }
    }

    // 选择图片回调获取图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String picPathEX = "";
        // SelectPicActivity returns 200 with the chosen path in "photo_path"; any other result
        // code leaves the photo list untouched.
        if (requestCode == TO_SELECT_MY_PHOTO && resultCode == 200) {
            // 图片解析成Bitmap对象
            String picPath = data.getStringExtra("photo_path");
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
            // allocates no pixels, so the size can be read before choosing a sample size.
            opts.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(picPath, opts);
            int oldX = opts.outWidth;
            int oldY = opts.outHeight;

            int windowWidth, windowHeight;// 宽 高
            // Landscape or square images are measured against 640x480 and portrait ones against
            // 480x640.
            if (opts.outWidth >= opts.outHeight) {
                windowHeight = 480;
                windowWidth = 640;
            } else {
                windowHeight = 640;
                windowWidth = 480;
            }
            MyLoger.i(TAG, "oldX" + oldX + "Y" + oldY);

            // Both divisions are integer before the float multiply. For a 3000x4000 portrait
            // photo: X = 3000/480 = 6, Y = 4000/640 = 6, so inSampleSize is 6; a 1000x700 photo
            // gives X = 1000/640 = 1 and Y = 700/480 = 1, so 1.
            if ((oldY > windowHeight) || (oldX > windowWidth)) {
                float X = oldX / windowWidth * 1f;
                float Y = oldY / windowHeight * 1f;
                MyLoger.i(TAG, "X" + X + "Y" + Y);
                opts.inSampleSize = (int) Math.max(X, Y);// 设置缩放比例
                MyLoger.i(TAG, "max:" + opts.inSampleSize);
            } else {
                opts.inSampleSize = 1;
            }
            opts.inJustDecodeBounds = false;
            try {
                // A decode that runs out of memory or returns null drops the pick without
                // uploading anything.
                bitmap = BitmapFactory.decodeFile(picPath, opts);
                if (bitmap == null)
                    return;
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                System.out.println(w + "   " + h);

                int PICTURE_QUALITY = 75;
                // Writes the bitmap as a quality-75 JPEG and returns its path; the full bitmap is
                // recycled right after, since only the file is needed from here on.
                picPathEX = BitmapTools.compressImgeToDisk(bitmap, PICTURE_QUALITY, type);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                System.gc();
            } catch (OutOfMemoryError e) {
                return;
            }
            File newfile = new File(picPathEX);
            long newCount = newfile.length();// 压缩后的!
            System.out.println("new!!!!!!:" + newCount);
            // The compressed file is decoded again at one fifth size into this.bitmap, the preview
            // the upload callback adds to pic.
            opts.inSampleSize = 5;
            this.bitmap = BitmapFactory.decodeFile(picPathEX, opts);
            MyLoger.i(TAG, "最终选择的图片=" + picPathEX);
            toUploadFile();
        }
    }

    private void toUploadFile() {

        // pro stays up until onFinished, which runs after success and error alike.
        pro = ProgressDialog.show(context, "正在上传文件...", "文件上传中,请稍后");
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The file sent is the one under the external storage root named type + ".jpg", i.e.
        // headImg.jpg.
        String realPath = rootPath + "/" + type + ".jpg";
        File imageBytes = new File(realPath);
        RequestParams params = new RequestParams(URLs.UP_LOAD_IMG);
        params.addBodyParameter("fileType", "4");
        params.addBodyParameter("headImg", imageBytes, "image/jpeg");
        Log.i("imageBytes", "" + imageBytes);
        Log.i("imageBytes", "" + params);
        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public void onSuccess(String s) {
                Log.i("imgimg", "执行服务器访问成功方法");
                Log.e("imgimg", "返回的数据：" + s);
                try {
                    JSONObject obj = new JSONObject(s);
                    String result = obj.getString("code");
                    // Only code "200" records the photo: its URL from "data" goes into img and the
                    // preview bitmap into pic together, keeping both lists aligned.
                    if ("200".equals(result)) {
                        img.add(obj.getString("data"));
                        pic.add(bitmap);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed upload is only logged; nothing is added to img or pic, so the photo does
            // not appear.
            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("imgimg", "执行服务器访问失败方法");
                Log.i("imgimg", throwable.toString());
                if (throwable instanceof HttpException) {
                    HttpException httpEx = (HttpException) throwable;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    Log.i("imgimg", responseCode + responseMsg + errorResult);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                pro.dismiss();
            }

            @Override
            public boolean onCache(String s) {
                return false;
            }

        });



    }

    /**
     * Posts the recorded clip to the same upload endpoint and field as photos, only with an audio
     * MIME type.
     */
    private void toUploadMp3() {
        shapeLoading.show();
        File aduioFile=new File(filePath);
        RequestParams params = new RequestParams(URLs.UP_LOAD_IMG);
        params.addBodyParameter("fileType", "4");
        params.addBodyParameter("headImg", aduioFile, "audio/*");
        Log.i("imageBytes", "" + aduioFile);
        Log.i("imageBytes", "" + params);
        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public void onSuccess(String s) {
                Log.i("imgimg", "执行服务器访问成功方法");
                Log.e("imgimg", "返回的数据：" + s);
                try {
                    JSONObject obj = new JSONObject(s);
                    String result = obj.getString("code");
                    // On code "200" the returned URL is stored and the report is sent, reading
                    // phone and text again from the fields at that moment.
                    if ("200".equals(result)) {
                        audioUrl=obj.getString("data");
                        reportUrl(et_phone.getText().toString().trim(),et_feedback.getText().toString());
                    } else {
                        Tools.showTextToast("录音上传失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("imgimg", "执行服务器访问失败方法");
                Log.i("imgimg", throwable.toString());
                if (throwable instanceof HttpException) {
                    HttpException httpEx = (HttpException) throwable;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    Log.i("imgimg", responseCode + responseMsg + errorResult);
                }
                Tools.showTextToast("录音上传失败，请重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            // The loading dialog shown here is dismissed when the upload ends; reportUrl shows it
            // again, and handler dismisses it when the reply arrives.
            @Override
            public void onFinished() {
                shapeLoading.dismiss();
            }

            @Override
            public boolean onCache(String s) {
                return false;
            }

        });
    }

    /**
     * Builds the report body; the mobile number is read from et_phone again instead of from the
     * phone argument.
     */
    private void reportUrl(String phone, String etContent) {
        shapeLoading.show();
        JsonObject json = new JsonObject();
        json.addProperty("hospitalId", hospitalId);
        json.addProperty("adversereaction", etContent);
        json.addProperty("billNo", billno);
        // imgs is a string holding JSON, not a JSON array: for URLs a and b it becomes
        // "[\"a\",\"b\"]". With no photos it is "[]".
        json.addProperty("imgs", gson.toJson(img));
        // Gson's addProperty stores a null audioUrl as JSON null, so a text-only report still
        // sends the audioUrl key.
        json.addProperty("audioUrl", audioUrl);
        json.addProperty("mobile", et_phone.getText().toString().trim());
        // The reply is parsed as a BaseBean; the outcome reaches handler, with 100 as the request
        // code it checks.
        Type listType = new TypeToken<BaseBean>() {
        }.getType();
        HttpRequestUtils.request(this, TAG, json, URLs.GET_REPORT, handler, 100, listType);

    }

    // 图片item适配器
    public class PicAdapter extends MyBaseAdapter<Bitmap> {

        private Context context;
        private int positions = 0;
        private List<Bitmap> datas;

        public PicAdapter(List datas, Context context) {
            super(datas, context);
            this.context = context;
            this.datas = datas;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the holder stored on a recycled row, so a row is inflated only when
            // convertView is null.
            ViewHolder holder = null;
            if (convertView != null)
                holder = (ViewHolder) convertView.getTag();
            else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_up_img, null);
                holder.bit = (ImageView) convertView.findViewById(R.id.iv_img);
                convertView.setTag(holder);
            }

            // datas is the same list as the activity's pic, so position maps straight to a preview
            // bitmap.
            holder.bit.setImageBitmap(datas.get(position));
            holder.bit.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return convertView;
        }

        private final class ViewHolder {
            private ImageView bit;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog cannot be dismissed by tapping outside it, so the user must choose delete or
        // cancel.
        builder.setCancelable(false);
        builder.setTitle("提示:");
        builder.setMessage("是否确认删除这张图片?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removing the same position from pic and img keeps the preview list and the URL
                // list aligned; the URL is only dropped locally, not deleted on the server.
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

    /**
     * 开启语音录制
     */
    private void startRecordVoice() {
        Intent intent = new Intent(this, RecordingService.class);

        Tools.showTextToast("开始录音...");
        // Makes sure the SoundRecorder folder under external storage exists before the service is
        // started.
        File folder = new File(Environment.getExternalStorageDirectory() + "/SoundRecorder");
        if (!folder.exists()) {
            folder.mkdir();
        }

        this.startService(intent);

    }

    /**
     * 停止语音录制成功
     */
    private void stopRecordVoice() {
        Intent intent = new Intent(this, RecordingService.class);
        voiceStateTv.setText("重新录音");
        this.stopService(intent);
        // Clears the keep-screen-on window flag once recording stops.
        AdverseReportingActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Reading path and elapsed time from sp is deferred 150 ms after stopService, on the main
        // thread, so the views can be updated directly.
        new Handler().postDelayed(() -> {
            filePath =sp.getString("sp_name_audio","audio_path","");
            length = sp.getLong("sp_name_audio","elpased",0L);
            // Example: 75,000 ms gives 75 s, which is capped and shown as 60"; 800 ms gives 0 s,
            // which counts as too short.
            seconds = TimeUnit.MILLISECONDS.toSeconds(length);
            seconds = seconds > 60 ? 60 : seconds;

            // A too-short recording clears filePath, so commit will not upload it.
            if (seconds < 1) {
                filePath = null;
                playVoiceLayout.setVisibility(View.GONE);
                Tools.showTextToast("说话时间过短！");
            } else {
                playVoiceLayout.setVisibility(View.VISIBLE);
                lengthTv.setText(seconds +"\"");
            }
        }, 150);
    }

    /**
     * 开启音频播放
     */
    private void startPlaying() {
        // isPlay is set before preparing, so the next tap calls stopPlaying even if prepare
        // throws.
        isPlay=true;
        try {
            mMediaPlayer.setDataSource(filePath);
            // prepare() is synchronous, so playback is ready when it returns; an IOException is
            // only logged.
            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                }
            });

        } catch (IOException e) {
            Log.e(TAG, "prepare() failed");
        }
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On natural completion the player is stopped and reset, so the next tap can set
                // the data source again.
                stopPlaying();
            }
        });



    }

    /**
     * 停止音频播放
     */

    private void stopPlaying() {
        isPlay = false;
        mMediaPlayer.stop();
        // reset() returns the player to its idle state, which setDataSource in startPlaying needs
        // on the next play.
        mMediaPlayer.reset();
    }
    /**
     * Stops, resets and frees the player, then drops the reference; nothing may use mMediaPlayer
     * after this runs.
     */
    private void release(){
        isPlay = false;
        mMediaPlayer.stop();
        mMediaPlayer.reset();
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    @Override
    protected void onDestroy() {
        // The player is freed before the superclass teardown when the activity is destroyed.
        release();
        super.onDestroy();
    }
}
