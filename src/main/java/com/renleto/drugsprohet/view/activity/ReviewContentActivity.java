/*
 * Collects the first part of a medication review and forwards it to ReviewContentNextActivity. The
 * product name, specs, company and picture come from intent extras, and the related drugs are
 * shown as tags that start out checked. The user can attach up to three photos: each one picked in
 * SelectPicActivity is downscaled, compressed, uploaded to URLs.UP_LOAD_IMG and, on success, added
 * as a server path to img and as a thumbnail to pic. img and pic are parallel lists, and list and
 * strList hold the keys and titles of the checked tags. On OK, the diagnosis and the number of
 * days are required before the data is sent on.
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
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.MyBaseAdapter;
import com.renleto.drugsprohet.base.ActivityTaskManager;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.BitmapTools;
import com.renleto.drugsprohet.utils.FastDoubleClick;
import com.renleto.drugsprohet.utils.MyLoger;
import com.renleto.drugsprohet.view.customview.HorizontalListView;
import com.renleto.drugsprohet.zxing.Tag;
import com.renleto.drugsprohet.zxing.TagListView;
import com.renleto.drugsprohet.zxing.TagView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Suppresses the unchecked warnings from casting the serializable extras in init to List<String>
 * and List<Integer>.
 */
@SuppressWarnings("unchecked")
//用药点评的内容的填写
public class ReviewContentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        TagListView.OnMyTagCheckedChangedListener {

    /**
     * True while the related-drug tag list is hidden; the iv_more click toggles it.
     */
    private boolean MoreFlag = false;
    private LinearLayout llMore;
    private RelativeLayout ll_more_description;
    private TextView tvType;
    private TextView tvCompany;
    private int hight;
    private EditText etDiagnostic;
    private EditText ed_union;
    private EditText etContinuedays;
    private EditText etDetailed;
    private TextView tvTitle;
    private Context context;
    private PicAdapter adapter;
    private ImageView ivImage;
    private String picUrl;
    /**
     * Passed as the name to BitmapTools.compressImgeToDisk, and used by toUploadFile to build the
     * path of the file it sends.
     */
    private String type = "headImg";
    private String relatedrugs = "";
    /**
     * Request code for SelectPicActivity; onActivityResult handles a result only when it carries
     * this code.
     */
    public static final int TO_SELECT_MY_PHOTO = 10;
    public static String TAG = "ReviewContentActivity";
    /**
     * Thumbnail of the last compressed pick; it is added to pic only once the upload of that pick
     * succeeds.
     */
    private Bitmap bitmap;
    private ProgressDialog pro;
    /**
     * 关联药物的id
     */
    private List<Integer> list;
    /**
     * 图片路径
     */
    private List<String> img;
    /**
     * 关联药物的名称
     */
    private List<String> strList;

    private TagListView mTagListView;

    private final List<Tag> mTags = new ArrayList<>();
    /**
     * 已选的图片
     */
    List<Bitmap> pic;
    private String company;
    private String productName;
    private String productSpecs;
    private List<String> rellistName;
    private List<Integer> rellistKey;
    public HorizontalListView hlv;
    private int productId;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_review_content);
        ActivityTaskManager.getInstance().putActivity("ReviewContentActivity", this);
        pic = new ArrayList<>();
        context = this;
        backKey(R.id.iv_back, this);
        //初始化控件
        init();
        setUpData();
    }

    /**
     * Depends on init, which creates list and strList and reads rellistName and rellistKey. Each
     * related drug becomes a checked tag whose id is its index, and its key and title are also
     * added to list and strList, so every related drug starts out selected. If either extra is
     * null or empty, no tags are made.
     */
    private void setUpData() {
        if (rellistName != null && !rellistName.isEmpty() && rellistKey != null && !rellistKey.isEmpty()) {
            for (int i = 0; i < rellistName.size(); i++) {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setChecked(true);
                tag.setTitle(rellistName.get(i));
                tag.setKey(rellistKey.get(i));
                mTags.add(tag);
                list.add(rellistKey.get(i));
                strList.add(rellistName.get(i));
            }
        }
        mTagListView = (TagListView) findViewById(R.id.tag);
        // The listener is set before the tags are passed in, so later check changes reach
        // onMyTagCheckedChanged.
        mTagListView.setOnMyTagCheckedChangedListener(this);
        mTagListView.setTags(mTags);

    }

    /**
     * 控件的初始化
     */
    private void init() {
        // These lists must exist before setUpData adds the preselected drugs to them.
        list = new ArrayList<>();
        strList = new ArrayList<>();
        img = new ArrayList<>();
        Intent intent = getIntent();
        //商品名称
        productName = intent.getStringExtra("productName");
        productSpecs = intent.getStringExtra("productSpecs");
        company = intent.getStringExtra("company");
        picUrl = intent.getStringExtra("pic");
        rellistName = (List<String>) intent.getSerializableExtra("rellistName");
        rellistKey = (List<Integer>) intent.getSerializableExtra("rellistKey");
        // productId is 0 when the extra is absent.
        productId = intent.getIntExtra("productId", 0);
        //按钮
        Button btOk = (Button) findViewById(R.id.btn_ok);
        //更多
        ImageView ivMore = (ImageView) findViewById(R.id.iv_more);
        TextView tv_description_more;
        tv_description_more = (TextView) findViewById(R.id.tv_description_more);
        //药物症状/诊断
        etDiagnostic = (EditText) findViewById(R.id.diagnostic);
        //详细描述
        etDetailed = (EditText) findViewById(R.id.et_description);
        //用药天数
        etContinuedays = (EditText) findViewById(R.id.et_continuedays);
        ed_union = (EditText) findViewById(R.id.ed_union);
        /*更多描述*/
        ll_more_description = (RelativeLayout) findViewById(R.id.ll_more_description);
        //药品图片
        ivImage = (ImageView) findViewById(R.id.iv_image);
        //药物名称
        tvTitle = (TextView) findViewById(R.id.tv_title);
        //规格
        tvType = (TextView) findViewById(R.id.tv_type);
        //生产厂家
        tvCompany = (TextView) findViewById(R.id.tv_company);
        llMore = (LinearLayout) findViewById(R.id.ll_more);
        tvTitle.setText(productName);
        //生产厂家
        tvCompany.setText(company);
        tvType.setText(productSpecs);
        // Shows the list_none drawable both while the product picture loads and when loading
        // fails.
        ImageOptions options = new ImageOptions.Builder()
                .setIgnoreGif(false)//不忽略gif图
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.list_none)//加载中的图片
                .setFailureDrawableId(R.mipmap.list_none)//加载失败的图片
                .build();
        x.image().bind(ivImage, picUrl, options);
        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        hight = llMore.getHeight();
        //上传图片
        ImageView ivOnload = (ImageView) findViewById(R.id.iv_onload_image);
        hlv = (HorizontalListView) findViewById(R.id.hlv);
        hlv.setOnItemClickListener(this);
        // The adapter is given the pic list itself, so adding to or removing from pic and then
        // calling notifyDataSetChanged updates the strip.
        adapter = new PicAdapter(pic, context);
        hlv.setAdapter(adapter);
        //设置监听事件
        ivOnload.setOnClickListener(this);
        btOk.setOnClickListener(this);
        tv_description_more.setOnClickListener(this);
        ivMore.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_onload_image:
                //阻止连点
                if (!FastDoubleClick.isFastDoubleClick()) {
                    // Only uploaded images count here, because img grows only in the upload
                    // success callback. A pick that is still uploading does not count yet.
                    if (img == null || img.size() >= 3) {
                        Toast.makeText(context, "只可以选择三张图片哦", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(this, SelectPicActivity.class);
                        ReviewContentActivity.this.
                                startActivityForResult(intent, TO_SELECT_MY_PHOTO);
                    }
                }

                break;
            case R.id.tv_description_more://详细描述
                ll_more_description.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_more:
                // Each tap flips the tag list between hidden and visible.
                if (!MoreFlag) {
                    MoreFlag = true;
                    mTagListView.setVisibility(View.GONE);
                } else {
                    MoreFlag = false;
                    mTagListView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_ok:
                // The diagnosis and the number of days are both required; if either is blank after
                // trimming, a toast is shown and nothing is sent on.
                String diagnostic = etDiagnostic.getText().toString().trim();
                if (TextUtils.isEmpty(diagnostic)) {
                    Toast.makeText(context, "请简单填写诊断/病症", Toast.LENGTH_SHORT).show();
                    return;
                }

                String continuedays = etContinuedays.getText().toString().trim();
                if (TextUtils.isEmpty(continuedays)) {
                    Toast.makeText(context, "请填写用药天数", Toast.LENGTH_SHORT).show();
                    return;
                }
                String union = ed_union.getText().toString().trim();
                Intent intent = new Intent(context, ReviewContentNextActivity.class);
                String rellist = "";
                // Joins the checked keys with "&", for example [3, 7] gives "3&7".
                if (list != null && !list.isEmpty()) {
                    boolean flag = true;
                    for (int i = 0; i < list.size(); i++) {
                        if (flag) {
                            flag = false;
                            rellist = list.get(i).toString();
                        } else {
                            rellist += "&" + list.get(i).toString();
                        }
                    }
                }
                String relListName = "";
                if (strList != null && strList.isEmpty()) {
                    boolean titleFlag = true;
                    for (int i = 0; i < strList.size(); i++) {
                        if (titleFlag) {
                            titleFlag = false;
                            relListName = strList.get(i).toString();
                        } else {
                            relListName += "&" + strList.get(i).toString();
                        }
                    }
                }

                String detailed = etDetailed.getText().toString().trim();
                intent.putExtra("diagnostic", diagnostic);
                intent.putExtra("detailed", detailed);
                intent.putExtra("continuedays", continuedays);
                // img is the ArrayList created in init, and the cast lets it go into the intent as
                // a serializable extra.
                intent.putExtra("img", (Serializable) img);
                // The related drugs are passed on as the checked titles joined with commas (see
                // toString).
                intent.putExtra("relatedrugs", toString(strList));
                intent.putExtra("productId", productId);
                intent.putExtra("union", union);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    //上传图片
    private void toUploadFile() {
        // The progress dialog is dismissed in both onSuccess and onError.
        pro = ProgressDialog.show(context, "正在上传文件...", "文件上传中,请稍后");
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath(); //路径
        String realPath = rootPath + "/" + type + ".jpg";//路径+文件名称
        File f = new File(realPath);
        RequestParams params = new RequestParams(URLs.UP_LOAD_IMG);
        params.addBodyParameter("fileType", "2");
        // The file goes under the multipart field "headImg" with JPEG content type, next to a
        // fileType value of "2".
        params.addBodyParameter("headImg", f, "image/jpeg");
        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public void onSuccess(String s) {
                pro.dismiss();
                Log.i("imgimg", "执行服务器访问成功方法");
                Log.e("imgimg", "返回的数据：" + s);
                try {
                    JSONObject obj = new JSONObject(s);
                    String result = obj.getString("code");
                    // Only a "200" code adds the returned data path to img and the pending bitmap
                    // to pic, at the same moment, which keeps the two lists aligned. Any other
                    // code, or a JSON error, leaves both lists unchanged, so that pick is not
                    // shown.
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
                pro.dismiss();
                Log.i("imgimg", "执行服务器访问失败方法");
                Log.i("imgimg", throwable.toString());
                // On an HttpException, the status code, message and response body are logged;
                // nothing is added to img or pic.
                if (throwable instanceof HttpException) { // 网络错误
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

            }

            @Override
            public boolean onCache(String s) {
                // Returning false means the cached result is not used.
                return false;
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
                // Both lists are removed from at the same index so they stay aligned, and the
                // image also stops counting toward the three-image limit.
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

    //复选框点击事件
    @Override
    public void onMyTagCheckedChanged(TagView tag, Tag checkedTag) {
        // The tag comes with its new state. An unchecked tag has its key and title removed, a
        // checked one has them added, so list and strList always hold the checked tags.
        if (!checkedTag.isChecked()) {
            // id is an int, so list.remove(id) removes by position rather than by value. The
            // matching title is then removed from strList by its own position.
            int id = list.indexOf(checkedTag.getKey());
            list.remove(id);
            int title = strList.indexOf(checkedTag.getTitle());
            strList.remove(title);
        } else {
            list.add(checkedTag.getKey());
            strList.add(checkedTag.getTitle());
        }
        Log.v("tag", checkedTag.getTitle());
    }

    //数组的拼接
    private String toString(List<String> list) {
        // Each item gets a leading comma, and replaceFirst then drops the first one: ["A", "B"]
        // becomes ",A,B" and then "A,B". An empty or null list gives "".
        String content = "";
        if (list != null) {
            for (String str : list) {
                content += "," + str;
            }
            content = content.replaceFirst(",", "");
        }
        return content;
    }

    /**
     * 重写onActivityResult方法,Activity跳转返回后需要执行的操作.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String picPathEX = "";
        // Only a result code of 200 from the picker is handled; any other result leaves this
        // screen unchanged.
        if (requestCode == TO_SELECT_MY_PHOTO && resultCode == 200) {
            String picPath = data.getStringExtra("photo_path");
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this decode only fills in outWidth and outHeight,
            // without loading the pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picPath, opts);
            int actualWidth = opts.outWidth;
            int actualHeight = opts.outHeight;
            int windowHeight;
            int windowWidth;
            // The target box follows the orientation: 640x480 for landscape or square images, and
            // 480x640 for portrait ones.
            if (opts.outWidth >= opts.outHeight) {
                windowWidth = 640;
                windowHeight = 480;
            } else {
                windowWidth = 480;
                windowHeight = 640;
            }
            MyLoger.i(TAG, "oldX" + actualWidth + "Y" + actualHeight);
            if (actualHeight > windowHeight || actualWidth > windowWidth) {
                // actualWidth / windowWidth is integer division, done before the multiplication by
                // 1f. For a 2000x1500 image, scaleX is 2000/640 = 3 and scaleY is 1500/480 = 3, so
                // inSampleSize is 3. For 700x480, scaleX is 1 and scaleY is 1, so the image is
                // decoded at full size.
                final float scaleX = actualWidth / windowWidth * 1f;
                final float scaleY = actualHeight / windowHeight * 1f;
                MyLoger.i(TAG, "X" + scaleX + "Y" + scaleY);
                //使用scale的最大值进行压缩
                opts.inSampleSize = (int) Math.max(scaleX, scaleY);

                MyLoger.i(TAG, "max:" + opts.inSampleSize);
            } else {
                // An image that already fits the box is decoded at full size.
                opts.inSampleSize = 1;
            }
            opts.inJustDecodeBounds = false;
            Bitmap bm;
            try {
                bm = BitmapFactory.decodeFile(picPath, opts);
                if (bm == null) {
                    return;
                }
                int w = bm.getWidth();
                int h = bm.getHeight();
                System.out.println(w + "   " + h);
                // Writes a JPEG at quality 75 and returns its path. The decoded bitmap is then
                // recycled, since only the file is needed from here on.
                picPathEX = BitmapTools.compressImgeToDisk(bm, 75, type);
                if (bm != null && !bm.isRecycled()) {
                    bm.recycle();
                }
                System.gc();
            } catch (OutOfMemoryError e) {
                Toast.makeText(context, "图片过大，请重新选择", Toast.LENGTH_SHORT).show();
                return;
            }

            File newfile = new File(picPathEX);
            long newCount = newfile.length();
            System.out.println("new!!!!!!:" + newCount);
            // opts still has inJustDecodeBounds false, so this does a full decode with a larger
            // sample size. The result is a small thumbnail of the compressed file for the strip.
            opts.inSampleSize = 5;
            bitmap = BitmapFactory.decodeFile(picPathEX, opts);
            MyLoger.i(TAG, "最终选择的图片=" + picPathEX);

            // bitmap must be set before the upload starts, because onSuccess adds it to pic.
            toUploadFile();


        }


    }

    /**
     * Shows each bitmap in pic in the horizontal strip; datas is the same list that was passed to
     * the constructor.
     */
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // A recycled row already holds its ViewHolder in its tag, so only new rows are
            // inflated and looked up.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the time spent on this screen is tracked under one
        // page name.
        MobclickAgent.onPageStart("用药点评"); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("用药点评");
    }
}
