/*
 * Caches objects and lists as Gson JSON text in one private SharedPreferences file named by the
 * caller. Each setter serializes its argument, clears the whole file and stores the text under the
 * given tag, so the file holds only the tag written last. Readers look up a tag and let Gson
 * rebuild it from a Type given by the caller or from a list type fixed in the method; list readers
 * give a new empty list for an absent tag, and getData gives null.
 */
package com.renleto.drugsprohet.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renleto.drugsprohet.bean.AllBodyBean;
import com.renleto.drugsprohet.bean.ArticleListInfo;
import com.renleto.drugsprohet.bean.FindGroupBean;
import com.renleto.drugsprohet.bean.MessageDetailBean;
import com.renleto.drugsprohet.bean.TypeMessageDeatilBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ListDataSave {
	private SharedPreferences preferences;
	/**
	 * One Editor is taken in the constructor and reused by every setter; each setter commits, so
	 * no edits stay pending between calls.
	 */
	private SharedPreferences.Editor editor;

	public ListDataSave(Context mContext, String preferenceName) {
		preferences = mContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public <T> void setDataList(String tag, List<T> datalist) {
		// A null or empty list is ignored, so the previous cache stays in place rather than being
		// cleared.
		if (null == datalist || datalist.size() <= 0)
			return;

		Gson gson = new Gson();
		//转换成json数据，再保存
		String strJson = gson.toJson(datalist);
		// clear() wipes every key in this file, not just tag: setDataList("a", x) followed by
		// setData("b", y) leaves only "b". The Editor applies clear before the puts on commit, so
		// the new value survives.
		editor.clear();
		editor.putString(tag, strJson);
		editor.commit();

	}

	public <T> void setData(String tag, T data) {
		// A null value is ignored and the stored data stays as it was; otherwise the same
		// clear-then-put as setDataList applies.
		if (null == data )
			return;

		Gson gson = new Gson();
		//转换成json数据，再保存
		String strJson = gson.toJson(data);
		editor.clear();
		editor.putString(tag, strJson);
		editor.commit();

	}

	/**
	 * typeOfT must match what was stored under tag, for example a Class for a plain bean or a
	 * TypeToken type for a generic one.
	 */
	public <T> T getData(String tag,Type typeOfT) {
		T data = null;
		String strJson = preferences.getString(tag, null);
		if (null == strJson) {
			return null;
		}else {
			Gson gson = new Gson();
			data = gson.fromJson(strJson, typeOfT);
		}

		return data;
	}

	/**
	 * Gives a new empty list when tag is absent; otherwise the stored JSON is read as a list of
	 * ArticleListInfo.
	 */
	public <T> List<ArticleListInfo> getDataList(String tag) {
		List<ArticleListInfo> datalist = new ArrayList<ArticleListInfo>();
		String strJson = preferences.getString(tag, null);
		if (null == strJson) {

		} else {
			Gson gson = new Gson();
			datalist = gson.fromJson(strJson, new TypeToken<List<ArticleListInfo>>() {
			}.getType());
		}
		return datalist;
	}

	/**
	 * typeOfT must describe the whole list, such as new TypeToken<List<Foo>>(){}.getType(), not
	 * the element type.
	 */
	public <T> List<T> getDataList(String tag,Type typeOfT) {
		List<T> datalist = new ArrayList<T>();
		String strJson = preferences.getString(tag, null);
		if (null == strJson) {

		} else {
			Gson gson = new Gson();
			datalist = gson.fromJson(strJson, typeOfT);
		}
		return datalist;
	}

	public <T> List<MessageDetailBean> getxzDataList(String tag) {
		// Same lookup as getDataList, with elements read as MessageDetailBean.
		List<MessageDetailBean> datalist = new ArrayList<MessageDetailBean>();
		String strJson = preferences.getString(tag, null);
		if (null == strJson) {

		} else {
			Gson gson = new Gson();
			datalist = gson.fromJson(strJson, new TypeToken<List<MessageDetailBean>>() {
			}.getType());
		}
		return datalist;
	}

	public <T> List<TypeMessageDeatilBean> getzjDataList(String tag) {
		List<TypeMessageDeatilBean> datalist = new ArrayList<TypeMessageDeatilBean>();
		String strJson = preferences.getString(tag, null);
		if (null == strJson) {

		} else {
			Gson gson = new Gson();
			datalist = gson.fromJson(strJson, new TypeToken<List<TypeMessageDeatilBean>>() {
			}.getType());
		}
		return datalist;
	}

	//发现界面的数据缓存
	public <T> List<FindGroupBean> getGrideViewCache(String tag) {
		// Same lookup, with elements read as FindGroupBean; because every setter clears the file,
		// this cache lasts only while nothing else is written to the same preference file.
		List<FindGroupBean> datalist = new ArrayList<FindGroupBean>();
		String strJson = preferences.getString(tag, null);
		if (null == strJson) {

		} else {
			Gson gson = new Gson();
			datalist = gson.fromJson(strJson, new TypeToken<List<FindGroupBean>>() {
			}.getType());
		}
		return datalist;
	}
	//全身查询 缓存
	public <T> List<AllBodyBean> getSava1(String tag) {
		List<AllBodyBean> datalist = new ArrayList<AllBodyBean>();
		String strJson = preferences.getString(tag, null);
		if (null == strJson) {

		} else {
			Gson gson = new Gson();
			datalist = gson.fromJson(strJson, new TypeToken<List<AllBodyBean>>() {
			}.getType());
		}
		return datalist;
	}
}
