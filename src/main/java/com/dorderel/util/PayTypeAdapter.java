/*
 * Feeds a ListView one row per PayTypeModel, showing its type name and its contact text. Layout
 * and view ids are looked up by name through MYResurce, not through generated resource constants.
 */
package com.dorderel.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorderel.channelcore.util.MYResurce;

import java.util.List;

import sdk.pay.PayTypeModel;

/**
 * 支付方式列表
 */
public class PayTypeAdapter extends BaseAdapter {

	private Context mContext;
	private List<PayTypeModel> mList;

	public PayTypeAdapter(Context context, List<PayTypeModel> list) {
		mContext = context;
		// The list is kept by reference, so the count follows later changes made to the same list.
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a fresh row and repeats the id lookups. A
		// zero id from a missing name would make the inflate or the TextView casts fail.
		View view = LayoutInflater.from(mContext).inflate(MYResurce.getIdByName(mContext, "layout", "item_listviewlayout"), parent, false);
		PayTypeModel model = mList.get(position);
		((TextView) view.findViewById(MYResurce.getIdByName(mContext, "id", "TextView_junpay_type_name"))).setText(model.getTypename());
		((TextView) view.findViewById(MYResurce.getIdByName(mContext, "id", "TextView_junpay_type_tips"))).setText(model.getContactWay());
		return view;
	}
}
