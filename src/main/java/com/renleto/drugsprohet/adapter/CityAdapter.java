/*
 * Draws rows of a contact-style city list and shows a marker icon next to a city when it matches a
 * separately supplied list of CityDateBean records. setCheckData stores that list and redraws, and
 * the overridden per-row hook checks each row's text against it through isShow.
 */
package com.renleto.drugsprohet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renleto.drugsprohet.R;
import com.renleto.drugsprohet.bean.CityDateBean;
import com.renleto.drugsprohet.view.widget.ContactItemInterface;
import com.renleto.drugsprohet.view.widget.ContactListAdapter;

import java.util.List;

public class CityAdapter extends ContactListAdapter{
	private List<CityDateBean> list;
	public int _resource;
	public Context context;
	public List<ContactItemInterface> _items;

	public CityAdapter(Context context, int resource,List<ContactItemInterface> items) {
		super(context, resource, items);
		this.context = context;
		this._resource = resource;
		this._items = items;
	}
	public void setCheckData(List<CityDateBean> list){
		this.list = list;
		notifyDataSetChanged();

	}
	/**
	 * Returns true as soon as any record has an areaname equal to the row's display text and a
	 * status of 1. A record with a matching name but status 0 does not count, and with no match
	 * the result is false. list must be non-null.
	 */
	private boolean isShow(ContactItemInterface mContactItemInterface){
        boolean result = true;
        for (CityDateBean mCityDateBean:list){
            if (mContactItemInterface.getDisplayInfo().equals(mCityDateBean.getAreaname())&&1==mCityDateBean.getStatus()){
                return result;
            }
        }
		result = false;
        return result;
    }
	@Override
	public void populateDataForRow(View parentView, ContactItemInterface item,
			int position) {		

		View infoView = parentView.findViewById(R.id.infoRowContainer);      
        TextView nicknameView=(TextView)infoView.findViewById(R.id.cityName);
		ImageView icon_city = (ImageView)infoView.findViewById(R.id.icon_city);

		// Until setCheckData has supplied a list, every row's icon is hidden.
		if (list != null) {
            if (isShow(item)) {
                icon_city.setVisibility(View.VISIBLE);
            }else{
                icon_city.setVisibility(View.GONE);
            }
        }else{
            icon_city.setVisibility(View.GONE);
        }
        nicknameView.setText(item.getDisplayInfo());
	}


}
