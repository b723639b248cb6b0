/*
 * Lets a signed-in member view and edit a profile: nickname, real name, sex, birthday, city,
 * phone, avatar and a bound family account. On creation it reads the member id and bind value
 * through sp, asks the server for the current profile, and the Handler fills the form from a
 * UserInfoBean. City, photo and binding are chosen in other screens and come back through
 * onActivityResult, and the birthday comes from a date dialog through onDateSet. A picked photo
 * goes through a system crop step, and its bitmap is saved to disk. Submit validates the fields,
 * then upLoad posts them with x.http(), and on success message 2 sets the result and closes the
 * screen when isComeToEdit was passed in.
 */
package com.renleto.drugsprohet.view.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.renleto.drugsprohet.DrugApplication;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.UserInfoBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.BitmapTools;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.NimHelpUtils;
import com.renleto.drugsprohet.utils.StringUtil;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.utils.UploadUtil;
import com.renleto.drugsprohet.view.widget.ShapeLoadingDialog;
import com.netease.nimlib.sdk.AbortableFuture;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 完善资料
 */
public class CompleteDataActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener
        , View.OnClickListener, UploadUtil.OnUploadProcessListener, DatePickerDialog.OnDateSetListener {

    /**
     * Request code for CityListActivity; onActivityResult tests the literal 1, so the two must
     * stay equal.
     */
    private static int CITY_LIST = 1;
    private ImageView iv_back;
    private EditText etName;
    private EditText etTrueName;
    /**
     * Filled from the edit texts in submit and upLoad just before posting, so they hold the last
     * submitted values rather than live input.
     */
    String name;
    String trueName;
    String phone;
    private EditText et_phone;
    private ImageView userPhoto;

    private RadioGroup rg;
    private RadioButton rbMan;
    private RadioButton rbWoman;

    private TextView tvBirthday;
    String birthday;
    private TextView tvCity;
    String city;
    private TextView tvSex;
    private TextView tvBind;

    private TextView tvSubmit;
    private RelativeLayout rl_bind_phone;
    private Boolean isUpdateImg = false;
    private Bitmap bitmap;

    /**
     * Read once at startup; upLoad later overwrites the stored value with 1 on success or -1 on an
     * HttpException.
     */
    private int flag;
    private Context context;

    private AbortableFuture<String> upload;

    /**
     * 1 for man, 2 for woman; upLoad recomputes it from rbMan at submit time, so the listener's
     * value only matters until then.
     */
    private int sex;
    private int userId;
    /**
     * Bound account read from storage; it is shown as a bound number only when StringUtil.isMobile
     * accepts it, and it is cleared when the change screen reports an unbind.
     */
    private String bindMemberId;
    /**
     * Becomes true once the profile reply has filled the form or a submit has succeeded.
     */
    private boolean isEdit = false;
    private boolean result = false;
    private ProgressDialog pro;
    /**
     * Set only after a cropped photo is saved; upLoad uses it to attach the file and to push the
     * new avatar to chat.
     */
    private boolean hasImg = false;
    private ShapeLoadingDialog shapeLoadingDialog;
    private TextView tvBindBtn;
    /**
     * 标记是从哪个页面过来的
     * 为 true 时提交成功后直接 finish
     */
    private boolean isComeToEdit = false;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_complete_data_s);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.title_color)
                .init();
        // Shown by update() and dismissed only in the Handler's case 1 / arg1 100 branch.
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("玩命加载中...");
        backKey(R.id.iv_back, this);
        context = this;
        // Defaults apply when nothing is stored: a missing memberId gives 0, which update() and
        // upLoad then send as the member id.
        flag = sp.getInt(SpConstants.user, "flag", 0);
        userId = sp.getInt(SpConstants.user, "memberId", 0);
        bindMemberId = sp.getString(SpConstants.user, "bindMemberId", "");
        // When true, a successful submit finishes this screen; otherwise it stays open showing the
        // saved data.
        isComeToEdit = getIntent().getBooleanExtra("isComeToEdit", false);

        // Must run before the bind-row code below, because tvBind and tvBindBtn are only assigned
        // inside findView.
        findView();

        /***************************************************************************************/
        tvBindBtn.setVisibility(View.GONE);
        // A valid bound number is shown with its change button, and anything else, including the
        // empty default, shows the add prompt with the button hidden.
        if (StringUtil.isMobile(bindMemberId)) {
            tvBindBtn.setVisibility(View.VISIBLE);
            tvBind.setText(bindMemberId);
        } else {
            tvBind.setText("点击添加亲情账号");
            tvBindBtn.setVisibility(View.GONE);
        }
        /***************************************************************************************/

        getIntent().getBooleanExtra("isEdit", false);
        // Loads the current profile so the form opens pre-filled instead of empty.
        update();
    }

    private void update() {
        shapeLoadingDialog.show();
        JsonObject json = new JsonObject();
        json.addProperty("memberId", userId);
        // The 100 passed here matches the arg1 branch in the Handler that parses the reply into a
        // UserInfoBean.
        HttpRequestUtils.request(this, "CompleteDataActivity_update", json, URLs.SELECT_USER_INFO, handler, 100, false);
    }


    /**
     * 找控件
     */
    private void findView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        etName = (EditText) findViewById(R.id.et_name);
        etTrueName = (EditText) findViewById(R.id.et_true_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        userPhoto = (ImageView) findViewById(R.id.user_photo);
        rl_bind_phone = (RelativeLayout) findViewById(R.id.rl_bind_phone);

        rg = (RadioGroup) findViewById(R.id.rg);
        rbMan = (RadioButton) findViewById(R.id.rb_man);
        rbWoman = (RadioButton) findViewById(R.id.rb_woman);

        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        tvCity = (TextView) findViewById(R.id.tv_city);

        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvBindBtn = (TextView) findViewById(R.id.tv_bind_btn);

        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvBind = (TextView) findViewById(R.id.tv_bind);

        // Every listener points at this activity, so all taps go through the single onClick switch
        // and sex changes through onCheckedChanged.
        rg.setOnCheckedChangeListener(this);
        tvCity.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        userPhoto.setOnClickListener(this);
        tvBirthday.setOnClickListener(this);

        tvBindBtn.setOnClickListener(this);
        tvBind.setOnClickListener(this);
        iv_back.setOnClickListener(this);

    }

    private void submit() {
        // Checks stop at the first failure with a toast and return, so nothing is posted and no
        // progress dialog is shown until all four fields pass.
        name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(CompleteDataActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            ;
            return;
        } else {
            // Only ASCII letters, underscore and characters in the range U+4E00 to U+9FA5 are
            // allowed; for example "Tom_王" passes, while "Tom 1" fails on the space and the digit.
            if (!name.toString().matches("[a-zA-Z_\u4e00-\u9fa5]+")) {
                Toast.makeText(CompleteDataActivity.this, "昵称只能输入中文与字母", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        trueName = etTrueName.getText().toString().trim();
        if (TextUtils.isEmpty(trueName)) {
            Toast.makeText(CompleteDataActivity.this, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
            ;
            return;
        } else {
            if (!trueName.toString().matches("[a-zA-Z_\u4e00-\u9fa5]+")) {
                Toast.makeText(CompleteDataActivity.this, "真实姓名只能输入中文与字母", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // City and birthday come from the label text, which is filled either by the profile reply
        // or by the city screen and date dialog.
        city = tvCity.getText().toString().trim();
        if (TextUtils.isEmpty(city)) {
            Toast.makeText(CompleteDataActivity.this, "请选择城市", Toast.LENGTH_SHORT).show();
            return;
        }
        birthday = tvBirthday.getText().toString().trim();
        if (TextUtils.isEmpty(birthday)) {
            Toast.makeText(CompleteDataActivity.this, "请选择出生日期", Toast.LENGTH_SHORT).show();
            return;
        }

        // Dismissed in the upload callbacks' onSuccess and onError, or in onUploadDone.
        pro = ProgressDialog.show(context, "正在提交", "数据上传中,请稍后");

        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        // With type "headImg" this gives "<external storage root>/headImg.jpg"; the same type
        // value is passed to BitmapTools.compressImgeToDisk after cropping.
        String realPath = rootPath + "/" + type + ".jpg";
        upLoad(realPath);

    }


    private void upLoad(final String fileName) {
        RequestParams params = new RequestParams(URLs.UPDATE_USER_INFO);
        File imageFile = new File(fileName);
        params.addBodyParameter("fileType", "1");
        // Sex is taken from the radio button at send time, so whatever onCheckedChanged stored
        // last is replaced here.
        if (rbMan.isChecked()) {
            sex = 1;
        } else {
            sex = 2;
        }
        params.addBodyParameter("birthday", birthday);
        params.addBodyParameter("city", city);
        // All parameters are sent as strings, so the numeric id and sex are concatenated with ""
        // first.
        params.addBodyParameter("memberId", userId + "");
        params.addBodyParameter("nickName", name);
        params.addBodyParameter("realName", trueName);
        params.addBodyParameter("sex", sex + "");
        phone = et_phone.getText().toString().trim();
        params.addBodyParameter("mobile", phone);
        // The file at that path is sent only when a photo was picked on this screen. hasImg also
        // decides whether the chat avatar is updated. Otherwise the part is still added with a
        // null body.
        if (hasImg && imageFile.exists()) {
            params.addBodyParameter("headImg", imageFile, "image/jpeg");
        } else {
            params.addBodyParameter("headImg", null, "image/png");
        }

        // The request runs in the background and its callbacks deliver the outcome, so submit
        // returns right after this call.
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                return false;
            }

            @Override
            public void onSuccess(String s) {
                // Message 2 is queued on the main looper, so it is still handled after any
                // finish() below. The screen closes on success here only when isComeToEdit is set.
                pro.dismiss();
                handler.sendEmptyMessage(2);
                // Marks the stored profile state as complete and mirrors the value read back into
                // DrugApplication.getUserFlag.
                sp.putInt(SpConstants.user, "flag", 1);
                int userFlag = sp.getInt(SpConstants.user, "flag", -1);
                DrugApplication.getUserFlag = userFlag;

                Log.i("imgimg", "执行服务器访问成功方法");
                Log.e("imgimg", "返回的数据：" + s);
                if (hasImg) {
                    NimHelpUtils.updateAvatar(fileName);
                }

                setResult(TO_SELECT_MY_PHOTO);
                if (isComeToEdit) {
                    finish();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                pro.dismiss();
                Toast.makeText(CompleteDataActivity.this, "上传失败,请重新再试", Toast.LENGTH_SHORT).show();
                Log.i("imgimg", "执行服务器访问失败方法");
                Log.i("imgimg", throwable.toString());
                // Only HTTP errors reset the stored flag to -1; any other failure leaves it as it
                // was and only shows the toast.
                if (throwable instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) throwable;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    //上传失败

                    sp.putInt(SpConstants.user, "flag", -1);
                    int userFlag = sp.getInt(SpConstants.user, "flag", -1);
                    DrugApplication.getUserFlag = userFlag;

                    Log.i("imgimg", responseCode + responseMsg + errorResult);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });


    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Keeps sex in step with the radio group while the user edits, before upLoad recomputes
        // it.
        switch (checkedId) {
            case R.id.rb_man:
                sex = 1;
                break;
            case R.id.rb_woman:
                sex = 2;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // Refreshes the bind row from bindMemberId before validating, so it reflects any
                // bind or unbind made since the screen opened.
                if (StringUtil.isMobile(bindMemberId)) {
                    tvBindBtn.setVisibility(View.VISIBLE);
                    tvBind.setText(bindMemberId);
                    tvBind.setClickable(false);
                } else {
                    tvBind.setClickable(true);
                    tvBind.setText("点击绑定账号");
                    tvBindBtn.setVisibility(View.GONE);
                }
                submit();
                break;
            case R.id.user_photo:
                // SelectPicActivity must answer with result code 200 for onActivityResult to start
                // cropping.
                Intent intent = new Intent(this, SelectPicActivity.class);
                startActivityForResult(intent, TO_SELECT_MY_PHOTO);
                break;
            case R.id.tv_birthday:
                getDate();
                break;
            case R.id.tv_city:
                /**
                 * 选择城市
                 */
                Intent intent2 = new Intent();
                intent2.setClass(context, CityListActivity.class);
                intent2.putExtra("city", tvCity.getText().toString().trim());
                // The current city is passed under "city", and the reply under the same key is
                // written back to tvCity.
                startActivityForResult(intent2, CITY_LIST);
                break;

            case R.id.tv_bind:// 绑定
                // Type 1 with request 100 adds a binding, and a result code of 100 then stores the
                // new number.
                Intent intent3 = new Intent(this, BindingAccountActivity.class);
                intent3.putExtra("type", 1);
                startActivityForResult(intent3, 100);
                break;
            case R.id.tv_bind_btn:// 修改
                // Type 2 with request 200 edits the current binding, passing the shown number; a
                // result code of 100 clears it.
                Intent intent4 = new Intent(this, BindingAccountActivity.class);
                intent4.putExtra("type", 2);
                intent4.putExtra("phone", tvBind.getText().toString().trim());
                startActivityForResult(intent4, 200);
                break;
        }
    }

    private void edit() {

        // Switches the form to editable: fields are enabled, the sex label is replaced by the
        // radio group, and the bind row is set up the same way as before a submit.
        isEdit = false;
        etName.setEnabled(true);
        etTrueName.setEnabled(true);
        tvBirthday.setEnabled(true);
        tvCity.setEnabled(true);
        userPhoto.setEnabled(true);
        tvSex.setVisibility(View.GONE);
        rg.setVisibility(View.VISIBLE);
        if (StringUtil.isMobile(bindMemberId)) {
            tvBindBtn.setVisibility(View.VISIBLE);
            tvBind.setText(bindMemberId);
            tvBind.setClickable(false);
        } else {
            tvBind.setClickable(true);
            tvBind.setText("点击绑定账号");
            tvBindBtn.setVisibility(View.GONE);
        }
    }

    private void getDate() {

        // The dialog opens on today's date, which is also the newest date allowed.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date myDate = new Date();
        calendar.setTime(myDate);

        int year = calendar.get(Calendar.YEAR); //获取Calendar对象中的年
        // Calendar.MONTH is zero-based, matching what DatePickerDialog expects, so no adjustment
        // is needed here.
        int month = calendar.get(Calendar.MONTH);//获取Calendar对象中的月
        int day = calendar.get(Calendar.DATE);//获取这个月的第几天


        DatePickerDialog dialog = new DatePickerDialog(this, CompleteDataActivity.this, year, month, day);
        DatePicker datePicker = dialog.getDatePicker();
        // Capping at the current time keeps a birthday from being set in the future.
        datePicker.setMaxDate(calendar.getTime().getTime());// 最大日期为当前时间
        dialog.show();
    }

    /**
     * This value is the request code for SelectPicActivity, and also
     * the result code returned after a successful submit.
     */
    public static final int TO_SELECT_MY_PHOTO = 10; // 选择我的照片

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // City result; the null check skips the update when the city screen returns without an
        // intent.
        if (requestCode == 1 && data != null) {
            String city = data.getStringExtra("city");

            tvCity.setText(city);

        } else if (requestCode == TO_SELECT_MY_PHOTO && resultCode == 200) {
            // Any exception here, such as a missing "uri" extra, is caught and printed, so the
            // crop step is simply skipped.
            try {
                String picPath = data.getStringExtra("photo_path");
                String uri = data.getStringExtra("uri");
                new File(picPath);
                crop(Uri.parse(uri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == PHOTO_REQUEST_CUT && data != null) {
            String picPathEX = "";
            try {
                // crop() asks for return-data, so the cropped image arrives as a Bitmap in the
                // "data" extra rather than as a file.
                Bitmap picture = (Bitmap) data.getParcelableExtra("data");
                if (picture == null) {
                    return;
                }
                picture.getWidth();
                picture.getHeight();
                // Saves the crop as JPEG-quality 85 and keeps the returned path for decoding
                // below; an exception leaves the path as "".
                picPathEX = BitmapTools.compressImgeToDisk(picture, 85, type);

                // The in-memory crop is freed because the preview is decoded again from the saved
                // file.
                if (picture != null && !picture.isRecycled()) {
                    picture.recycle();
                }
                System.gc();
            } catch (Exception e) {

            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution; the crop is at most 250x250.
            opts.inSampleSize = 1;
            bitmap = BitmapFactory.decodeFile(picPathEX, opts);
            isUpdateImg = true;
            userPhoto.setImageBitmap(bitmap);
            // From now on a submit attaches the file and updates the chat avatar.
            hasImg = true;
        } else if (requestCode == 100 && resultCode == 100) {
            // The bound number is shown as text and made unclickable, so further changes go
            // through tvBindBtn.
            bindMemberId = data.getStringExtra("num");
            tvBind.setText(bindMemberId);
            tvBindBtn.setVisibility(View.VISIBLE);
            tvBind.setClickable(false);
        } else if (requestCode == 200 && resultCode == 100) {
            tvBind.setText("点击添加亲情账号");
            tvBindBtn.setVisibility(View.GONE);
            // The stored preference and the bindMemberId field are both cleared here.
            bindMemberId = "";
            sp.putString(SpConstants.user, "bindMemberId", "");
        }
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        // Ends the same way as a successful post: the progress dialog closes and message 2 runs
        // the success handling.
        pro.dismiss();
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onUploadProcess(int uploadSize) {

    }

    @Override
    public void initUpload(int fileSize) {

    }

    /**
     * Base name for the photo file, used both when saving the crop and when building the upload
     * path.
     */
    private String type = "headImg";
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Case 0 shows msg.obj as a toast and does nothing when it is null.
                case 0:
                    if (msg.obj != null) {
                        Toast.makeText(CompleteDataActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Case 1 replies are told apart by arg1; only 100, the profile request, is
                // handled.
                case 1:
                    switch (msg.arg1) {
                        case 100:
                            shapeLoadingDialog.dismiss();
                            // The reply text is parsed as a UserInfoBean, and its fields overwrite
                            // whatever is in the form.
                            UserInfoBean userInfo = gson.fromJson(msg.obj.toString(), UserInfoBean.class);
                            etName.setText(userInfo.nickName);
                            etTrueName.setText(userInfo.realName);
                            tvBirthday.setText(userInfo.birthday);
                            tvCity.setText(userInfo.city);
                            // Any sex value other than 1, including 0 for an unset profile,
                            // selects woman.
                            if (userInfo.sex == 1) {
                                rbMan.setChecked(true);
                                tvSex.setText("男");
                            } else {
                                rbWoman.setChecked(true);
                                tvSex.setText("女");
                            }
                            et_phone.setText(userInfo.mobile);

                            // The avatar is loaded only when a non-empty headImg URL came back, so
                            // a profile with no photo keeps the layout's default image.
                            if (userInfo != null && userInfo.headImg != null && userInfo.headImg.length() > 0) {
                                Tools.showHeadView(context, userInfo.headImg, userPhoto);
                            }
                            isEdit = true;
                            break;

                        default:
                            break;
                    }
                    break;
                case 2:
                    // Success handling: the toast, the sex label synced to the radio buttons,
                    // isEdit set, the result code set and, when isComeToEdit, the screen finished.
                    Toast.makeText(CompleteDataActivity.this, "提交成功", Toast.LENGTH_SHORT).show();


                    if (rbMan.isChecked()) {
                        tvSex.setText("男");
                    } else {
                        tvSex.setText("女");
                    }

                    isEdit = true;
                    setResult(TO_SELECT_MY_PHOTO);
                    if (isComeToEdit) {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        //获月份，0-11为1-12月
        // 获取一个月里的第几天
        String month = Integer.toString(monthOfYear + 1);
        String day = Integer.toString(dayOfMonth);

        // Month and day are padded to two digits: year 1990, monthOfYear 2 and dayOfMonth 5 give
        // "1990-03-05", while monthOfYear 11 and day 25 give "1990-12-25".
        if (monthOfYear + 1 < 10) {
            month = "0" + month;
        }
        if (dayOfMonth < 10) {
            day = "0" + dayOfMonth;
        }
        tvBirthday.setText(Integer.toString(year) + "-" + month + "-" + day);
    }

    // 图片裁剪的请求码
    private final static int PHOTO_REQUEST_CUT = 9;

    /**
     * 调用系统图片裁剪
     *
     * @param uri
     */
    private void crop(Uri uri) {
        // Starts the system crop activity on the chosen image; its reply comes back under
        // PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Equal aspect values force a square crop.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Requests a 250x250 output, small enough to be returned inside the result intent.
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        // return-data makes the cropper put the bitmap in the result's "data" extra, which
        // onActivityResult reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

}
