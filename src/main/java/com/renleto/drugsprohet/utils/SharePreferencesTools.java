package com.renleto.drugsprohet.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesTools {
	private Context context;
	private static SharePreferencesTools spTools;

	private final static int mode = Context.MODE_MULTI_PROCESS;

	private SharePreferencesTools(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 单例返回自己
	 * 
	 * @param context
	 * @return
	 */
	public static SharePreferencesTools getInstence(Context context) {
		if (spTools == null) {
			spTools = new SharePreferencesTools(context);
		}
		return spTools;
	}

	/**
	 * 保存Boolean数据到 SharedPreferences
	 * 
	 * @param key 键
	 * @param value 对应的 boolean 值
	 */
	public void putBoolean(String fileName, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences(fileName, mode);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	/**
	 * 保存String数据到
	 * SharedPreferences
	 * 
	 * @param key 键
	 * @param value 对应的 String 值
	 */
	public void putString(String fileName, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(fileName, mode);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * 保存int数据到 SharedPreferences
	 *
	 * @param key 键
	 * @param value 对应的 int 值
	 */
	public void putInt(String fileName, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences(fileName, mode);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	/**
	 * 保存long数据到 SharedPreferences
	 * 
	 * @param key 键
	 * @param value 对应的 long 值
	 */
	public void putLong(String fileName, String key, long value) {
		SharedPreferences sp = context.getSharedPreferences(fileName, mode);
		SharedPreferences.Editor edit = sp.edit();
		edit.putLong(key, value);
		edit.commit();
	}

	/**
	 * 获取boolean数据
	 * 
	 * @param fileName
	 *            储存在 context 中的文件名
	 * @param key 键
	 * @param defValue
	 *            当没有取到数据时返回默认值
	 * @return
	 */
	public boolean getBoolean(String fileName, String key, boolean defValue) {
		SharedPreferences sp = context.getSharedPreferences(fileName, mode);
		return sp.getBoolean(key, defValue);
	}

	/**
	 * 获取String数据
	 * 
	 * @param fileName
	 *            储存在 context 中的文件名
	 * @param key 键
	 * @param defValue
	 *            当没有取到数据时返回默认值
	 * @return
	 */
	public String getString(String fileName, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(fileName, mode);
		return sp.getString(key, defValue);
	}

	/**
	 * 获取int数据
	 *
	 * @param fileName
	 *            储存在 context 中的文件名
	 * @param key 键
	 * @param defValue
	 *            当没有取到数据时返回默认值
	 * @return
	 */
	public int getInt(String fileName, String key, int defValue) {
		SharedPreferences sp = context.getSharedPreferences(fileName, mode);
		return sp.getInt(key, defValue);
	}

	/**
	 * 获取long数据
	 * 
	 * @param fileName
	 *            储存在 context 中的文件名
	 * @param key 键
	 * @param defValue
	 *            当没有取到数据时返回默认值
	 * @return
	 */
	public long getLong(String fileName, String key, long defValue) {
		SharedPreferences sp = context.getSharedPreferences(fileName, mode);
		return sp.getLong(key, defValue);
	}

	/** 清除 指定的 SharedPreferences 数据 */
	public void clear(String fileName) {
		SharedPreferences sp = context.getSharedPreferences(fileName, mode);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		edit.commit();
	}

	/**
	 * 移除指定文件 中指定的 key 表明的数据
	 * 
	 * @param key 键
	 */
	public void remove(String fileName, String key) {
		SharedPreferences sp = context.getSharedPreferences(fileName, mode);
		SharedPreferences.Editor edit = sp.edit();
		edit.remove(key);
		edit.commit();
	}

	/** 判断指定的 fileName 中是否含有 指定的 key */
	public boolean contain(String fileName, String key) {
		SharedPreferences sp = context.getSharedPreferences(fileName, mode);
		return sp.contains(key);
	}

}
