/*
 * Collects a feedback text with an optional picture and posts it to the server. Tapping the image
 * opens SelectPicActivity. onActivityResult then decodes the returned photo at reduced size,
 * compresses it to disk through BitmapTools, decodes a small preview into bitmap and calls
 * toUploadFile. toUploadFile posts the file with xUtils and, on a "200" code, stores the returned
 * data string in imgUrl and shows the preview. submit sends content, memberId and, only when
 * imgUrl is non-empty, imgurl through HttpRequestUtils, and the handler receives the outcome, so a
 * picture counts only after its upload succeeded.
 */
package com.renleto.drugsprohet.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.base.BaseActivity;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.constans.SpConstants;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.BitmapTools;
import com.renleto.drugsprohet.utils.FastDoubleClick;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.MyLoger;

import java.io.File;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 设置意见反馈界面
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private ImageView ivBack;
	private ImageView ivImage;
	private EditText etFeedback;
	private Button btFeedback;
	private int userId;
	private Context context;
	/**
	 * Preview decoded from the compressed file in onActivityResult; it is put on ivImage only when
	 * the upload reports success.
	 */
	private Bitmap bitmap;
	/**
	 * Name shared by BitmapTools.compressImgeToDisk and toUploadFile, which builds the uploaded
	 * file's path from the external storage root, this value and ".jpg".
	 */
	private String type = "headImg";
	/**
	 * Empty until an upload succeeds; submit leaves out the imgurl property while it is empty, so
	 * feedback can be sent without a picture.
	 */
	private String imgUrl="";
	/**
	 * Request code for the picture picker; onActivityResult only handles results carrying it.
	 */
	public final static int TO_SELECT_MY_PHOTO = 0x0A;
	  private ProgressDialog pro;
	public static String TAG = "FeedbackActivity"; // 类名
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedback);
		context = this;
		initView();
	}

	private void initView() {
		backKey(R.id.iv_back, this);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivImage = (ImageView) findViewById(R.id.iv_image);
		etFeedback = (EditText) findViewById(R.id.et_feedback);
		btFeedback = (Button) findViewById(R.id.bt_feedback);
		// Member id read from the user preferences, 0 when none is stored; it is sent as memberId
		// with the feedback.
		userId = sp.getInt(SpConstants.user, "memberId", 0);
		btFeedback.setOnClickListener(this);
		ivImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_image:
			   // Rapid repeated taps are ignored so that only one picker is started.
			   if (!FastDoubleClick.isFastDoubleClick()) {
				    Intent mIntent = new Intent(this,SelectPicActivity.class);
				    startActivityForResult(mIntent,TO_SELECT_MY_PHOTO);
					
				}
		
			break;
		case R.id.bt_feedback:
			submit();
			break;
		}
	}

	private void submit() {
		// validate
		String str = etFeedback.getText().toString().trim();
		// The text is trimmed first, so input of only spaces also counts as empty and nothing is
		// sent.
		if (TextUtils.isEmpty(str)) {
			Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		JsonObject json = new JsonObject();
		json.addProperty("content", str);
		if(!TextUtils.isEmpty(imgUrl)){
			json.addProperty("imgurl", imgUrl);
		}
		json.addProperty("memberId", userId);
		// This local Type shadows the string field type; it tells HttpRequestUtils to parse the
		// reply as a plain BaseBean.
		Type type = new TypeToken<BaseBean>() {
        }.getType();
        // The 100 passed here comes back as msg.arg1 and is what the handler checks before
        // reporting success.
        HttpRequestUtils.request(this, "FeedbackActivity", json, URLs.FEEDBACK_INFO, handler, 100, type);
	}

	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Only a success tagged with submit's code 100 shows the toast and finishes the
				// activity.
				if (msg.arg1 == 100) {
					Toast.makeText(FeedbackActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			case 2:
				// Failure messages carry their text in msg.obj, shown as is.
				Toast.makeText(FeedbackActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};
	
	
	
	  private void toUploadFile()
	    {
	             
	                 
	        // Modal progress dialog that onSuccess or onError dismisses.
	        pro = ProgressDialog.show(context, "正在上传文件...", "文件上传中,请稍后");
			
	        String tempPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
	        String fileName = tempPath + "/" + type + ".jpg";
	         
	        File file=new File(fileName);
	         
	        RequestParams params=new RequestParams(URLs.UP_LOAD_IMG);
	        // Multipart body: fileType "3" and the file under the field name headImg with a JPEG
	        // content type.
	        params.addBodyParameter("fileType","3");
	        params.addBodyParameter("headImg", file, "image/jpeg");//加入文件
	         
	        org.xutils.x.http().post(params, new Callback.CacheCallback<String>() {
	 
	 
	            @Override
	            public boolean onCache(String result) {
	                // Returning false means a cached response is not accepted, so the request goes
	                // to the network.
	                return false;
	            }
	             
	            @Override
	            public void onSuccess(String result) {
					  pro.dismiss();	
	                Log.i("imgimg", "执行服务器访问成功方法");
	                Log.e("imgimg","返回的数据："+result);
	                JSONObject obi;
					try {
						obi = new JSONObject(result);
						String listinfo=obi.getString("code");
		                // The code field is compared as a string; any other value leaves imgUrl
		                // unchanged and the preview hidden, and a reply that is not JSON only
		                // prints the stack trace.
		                if("200".equals(listinfo)){
		                	imgUrl = obi.getString("data");
		                	ivImage.setImageBitmap(bitmap);
		                }
					} catch (JSONException e) {
						e.printStackTrace();
					}
	            
	            }
	             
	            @Override
	            public void onError(Throwable error, boolean isOnCallback) {
	                pro.dismiss();	
	                Log.i("imgimg", "执行服务器访问失败方法");
	                Log.i("imgimg",error.toString());
	                // HTTP errors have their status, message and body logged, other errors only
	                // their text; imgUrl stays as it was in both cases.
	                if (error instanceof HttpException) { // 网络错误
	                    HttpException httpEx = (HttpException) error;
	                    int responseCode = httpEx.getCode();
	                    String responseMsg = httpEx.getMessage();
	                    String errorResult = httpEx.getResult();
	                    Log.i("imgimg",responseCode+responseMsg+errorResult);
	                }
	            }
	             
	            @Override
	            public void onCancelled(Callback.CancelledException cex) {
	                 
	            }
	 
	 
	            @Override
	            public void onFinished() {
	                 
	            }
	             
	        });
	    }
	  
	  
	  @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);

			int newX = 0;
			int newY = 0;

			String picPathEX = "";
			// 200 is the result code the picker returns along with a "photo_path" extra; any other
			// request or result code does nothing.
			if (requestCode == TO_SELECT_MY_PHOTO
					&& resultCode == 200) {

				String photoPath = data.getStringExtra("photo_path");
				BitmapFactory.Options newOpts = new BitmapFactory.Options();
				// First pass reads only the dimensions; no pixels are decoded.
				newOpts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(photoPath, newOpts);// 此时返回bm为空

				newX = newOpts.outWidth;// 图片的宽
				newY = newOpts.outHeight;// 图片的高
				int newWidth = 640;
				int newHeight = 480;

				// The target box follows orientation: 640x480 for landscape or square images,
				// 480x640 for portrait.
				if (newOpts.outWidth >= newOpts.outHeight) {
					newWidth = 640;
					newHeight = 480;
				} else {
					newWidth = 480;
					newHeight = 640;
				}

				MyLoger.i(TAG, "oldX" + newX + "Y" + newY);

				// 缩放图片动作,
				if (newY <= newHeight && newX <= newWidth) {
					// Images already inside the box decode at full size.
					newOpts.inSampleSize = 1;
				} else {
					// The division is integer and truncates before the float conversion: 3000x2000
					// gives 3000/640 = 4 and 2000/480 = 4, so inSampleSize becomes 4, while
					// 700x500 gives 1 and 1, so no reduction.
					float widthSampleScale = newX / newWidth * 1.0f;
					float heightSampleScale = newY / newHeight * 1.0f;

					MyLoger.i(TAG, "X" + widthSampleScale + "Y"
							+ heightSampleScale);
					int maxSampleScale = (int) Math.max(widthSampleScale,
							heightSampleScale);

					newOpts.inSampleSize = maxSampleScale;
					MyLoger.i(TAG, "max:" + maxSampleScale);

				}
				// Second pass decodes real pixels with the sample size chosen above.
				newOpts.inJustDecodeBounds = false;

				try {

					Bitmap bm = BitmapFactory.decodeFile(photoPath, newOpts);

					// A file that cannot be decoded ends the flow without compressing or
					// uploading.
					if (bm == null) {
						return;
					}

					int i = bm.getWidth();
					int j = bm.getHeight();
					// 对上面生成的bitmap进行压缩，其中参数75为0-100的相对图片质量级别
					System.out.println( + i + "   " + j);
					// The returned path, not photoPath, is used for the size check and preview
					// decode below.
					picPathEX = BitmapTools.compressImgeToDisk(bm, 75, type);// 压缩后的保存本地路径可能与原来的路径不一致
																				// 故重新赋值

					if (bm != null && !bm.isRecycled()) {
						// The full-size bitmap is freed once the compressed copy is on disk.
						bm.recycle(); // 释放bitmap内存
					}

					System.gc(); // 通知系统回收
				} catch (OutOfMemoryError err) {
					// Running out of memory during decode or compression also ends the flow
					// without upload.
					return;
				}

				File picfileex = new File(picPathEX);
				long compressedSize = picfileex.length();

				System.out.println("new!!!!!!:" + compressedSize);

				// The preview decode reuses the options with a sample size of 5, which
				// BitmapFactory rounds down to 4, so bitmap is about a quarter of each side of the
				// compressed image.
				newOpts.inSampleSize = 5;

				bitmap = BitmapFactory.decodeFile(picPathEX, newOpts);
				MyLoger.i(TAG, "最终选择的图片=" + picPathEX);

			
		     
				// The upload starts as soon as a picture is chosen, before submit is pressed.
				toUploadFile();
							}
	  }
	
}
