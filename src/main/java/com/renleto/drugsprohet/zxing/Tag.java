/*
 * Holds one selectable tag: an id and title, a checked flag, an integer key, and three Android
 * drawable resource ids stored as ints. Every value is read and written through plain accessors.
 * The class implements Serializable, so a Tag can be used wherever Java serialization is.
 */
package com.renleto.drugsprohet.zxing;

import java.io.Serializable;

@SuppressWarnings("all")
public class Tag implements Serializable {

	/**
	 * Fixed, so serialized Tags can still be read after recompiling as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 2684657309332033242L;

	private String title;

	private int id;

	private boolean isChecked;

	private int backgroundResId;

	private int leftDrawableResId;

	private int rightDrawableResId;
	/**
	 * Can only be set through setKey, because neither constructor assigns it, so it starts at 0.
	 */
	private int key;

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public Tag() {
		super();
	}

	/**
	 * Sets only the id and title. The key and resource ids stay 0 and isChecked stays false.
	 */
	public Tag(int id, String title) {
		super();
		this.id = id;
		this.title = title;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public int getId() {
		return id;
	}

	public int getLeftDrawableResId() {
		return leftDrawableResId;
	}

	public int getRightDrawableResId() {
		return rightDrawableResId;
	}

	public String getTitle() {
		return title;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLeftDrawableResId(int leftDrawableResId) {
		this.leftDrawableResId = leftDrawableResId;
	}

	public void setRightDrawableResId(int rightDrawableResId) {
		this.rightDrawableResId = rightDrawableResId;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
