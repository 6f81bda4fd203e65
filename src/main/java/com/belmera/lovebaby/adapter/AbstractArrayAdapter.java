package com.belmera.lovebaby.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over its own copy of the data. Subclasses build the rows in getView. Every change
 * made through these methods notifies the attached views.
 */
public abstract class AbstractArrayAdapter<T> extends BaseAdapter {

	private Context mContext;
	private List<T> mDatas = new ArrayList<T>();

	public AbstractArrayAdapter(Context ctx) {
		mContext = ctx;
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the data with a copy of the given list, so the caller may go on changing its own
	 * list.
	 */
	public void setDatas(List<T> datas) {
		mDatas = new ArrayList<T>();
		if (datas != null) {
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends the given items at the end.
	 */
	public void addDatas(List<T> datas) {
		addDatas(datas, false);
	}

	/**
	 * Adds the given items at the head when toHead is true, otherwise at the end.
	 */
	public void addDatas(List<T> datas, boolean toHead) {
		if (datas != null) {
			if (toHead) {
				mDatas.addAll(0, datas);
			} else {
				mDatas.addAll(datas);
			}
		}
		notifyDataSetChanged();
	}

	public void addData(T data) {
		mDatas.add(data);
		notifyDataSetChanged();
	}

	public void addData(int position, T data) {
		addDataInPosition(position, data);
	}

	public void addDataInPosition(int position, T data) {
		mDatas.add(position, data);
		notifyDataSetChanged();
	}

	public void removeData(T data) {
		mDatas.remove(data);
		notifyDataSetChanged();
	}

	public void clearDatas() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	/**
	 * The adapter's own list, not a copy: a caller that changes it must call
	 * notifyDataSetChanged.
	 */
	public List<T> getAllDatas() {
		return mDatas;
	}
}
