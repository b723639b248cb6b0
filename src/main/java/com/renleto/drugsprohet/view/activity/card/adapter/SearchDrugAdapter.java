/*
 * Binds drug search results into item_search_result, showing the common name, the manufacturer and
 * the specification, with a fixed label in place of an empty specification.
 */
package com.renleto.drugsprohet.view.activity.card.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.DrugSearchResultBean;
import com.renleto.drugsprohet.utils.StringUtil;

import java.util.List;

/*
 *药品搜索结果
 */
public class SearchDrugAdapter extends BaseQuickAdapter<DrugSearchResultBean.ResultBean, BaseViewHolder> {
    public SearchDrugAdapter(@Nullable List<DrugSearchResultBean.ResultBean> data) {
        super(R.layout.item_search_result, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugSearchResultBean.ResultBean item) {
        // The name and manufacturer are set as given, including null values.
        helper.setText(R.id.name, item.commonname)
                .setText(R.id.factory_name, item.factory);
        TextView specs = (TextView) helper.getView(R.id.specs);
        // A null or empty specification is replaced by the fixed label "(药品)", so the specs field
        // is never left blank.
        if (StringUtil.isEmpty(item.specs)) {
            specs.setText("(药品)");
        } else {
            specs.setText(item.specs);
        }
    }
}
