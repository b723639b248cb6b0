/*
 * Binds each CardBean to an itme_card_list row, showing the card number alone for the relationship
 * "本人" and otherwise appending the relationship in parentheses.
 */
package com.renleto.drugsprohet.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.CardBean;

import java.util.List;

public class DrugCardListAdapter extends BaseQuickAdapter<CardBean, BaseViewHolder> {

    public DrugCardListAdapter(@Nullable List<CardBean> data) {
        super(R.layout.itme_card_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardBean item) {

        // equals is called on the relationship, so it must be non-null here. For example, card 123
        // with another relationship X is shown as "123(X)".
        if(item.getRelationship().equals("本人")){
            helper.setText(R.id.card_num_tv,item.getCard());
        }else{
            helper.setText(R.id.card_num_tv,item.getCard()+"("+item.getRelationship()+")");
        }
    }
}
