/*
 * Shows the first page of reviews for one product; tapping a review opens
 * EvaluationDetailsActivity for it. Callers pass the product and member ids through getUrl,
 * possibly before the view exists: getUrl stores the ids and requests only once lv is set, and
 * initData repeats the request after finding lv. The handler fills the list or shows a no-reviews
 * toast, and keeps list for onItemClick.
 */
package com.renleto.drugsprohet.view.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.adapter.UserEvaluationAdpter;
import com.renleto.drugsprohet.base.BaseFragment;
import com.renleto.drugsprohet.bean.BaseBean;
import com.renleto.drugsprohet.bean.MyReviewInfo;
import com.renleto.drugsprohet.constans.URLs;
import com.renleto.drugsprohet.utils.HttpRequestUtils;
import com.renleto.drugsprohet.utils.Tools;
import com.renleto.drugsprohet.view.activity.EvaluationDetailsActivity;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 商品详情的用户评价页
 */
public class UserEvaluationFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "UserEvaluationFragment";
    private ListView lv;
    /**
     * Set from the latest response; onItemClick reads it by position.
     */
    private List<MyReviewInfo.ReviewData> list;
    /**
     * 0 means no product has been given yet; initData uses that to decide whether to load.
     */
    private int productId;
    private int userId;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_user_evaluation, null);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        lv = (ListView) view.findViewById(R.id.lv);
        lv.setOnItemClickListener(this);
        // 切换到本页时已传入商品ID则直接加载
        if (productId != 0) {
            getUrl(productId, userId);
        }
    }

    /**
     * 商品评价列表(第一页)，页面未创建时只记下ID
     */
    public void getUrl(int productId, int userId) {
        this.productId = productId;
        this.userId = userId;
        // Without lv there is no list to fill; initData uses the stored ids later.
        if (lv == null) {
            return;
        }
        Type listType = new TypeToken<BaseBean<MyReviewInfo>>() {
        }.getType();
        JsonObject json = new JsonObject();
        // The filter fields go out as empty strings; only page, page size, product and member
        // carry values.
        json.addProperty("continuedays", "");
        json.addProperty("convenience", "");
        json.addProperty("diagnostic", "");
        json.addProperty("efficacy", "");
        json.addProperty("overall", "");
        json.addProperty("pageno", 1);
        json.addProperty("pagesize", 10);
        json.addProperty("productid", productId);
        json.addProperty("reaction", "");
        json.addProperty("userage", "");
        json.addProperty("memberId", userId);
        // Request id 100 links the response to the branch in handleMessage.
        HttpRequestUtils.request(context, TAG, json, URLs.PRODUCTEVALUATELISE, handler, 100, listType);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Returns early while lv is null, so no view is touched.
            if (lv == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 100) {
                        MyReviewInfo info = (MyReviewInfo) msg.obj;
                        // A null result and a null ugclist are both treated as having no reviews.
                        list = info == null ? null : info.getUgclist();
                        if (list == null || list.isEmpty()) {
                            // Hiding lv leaves no rows to tap, so onItemClick only runs when list
                            // has entries.
                            lv.setVisibility(View.GONE);
                            Tools.showToast("暂无评价");
                        } else {
                            lv.setVisibility(View.VISIBLE);
                            lv.setAdapter(new UserEvaluationAdpter(list, context));
                        }
                    }
                    break;
                case 2:
                    Tools.showToast(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, EvaluationDetailsActivity.class);
        // Passes the tapped review's ugcId under the extra key id.
        intent.putExtra("id", list.get(position).getUgcId());
        startActivity(intent);
    }
}
