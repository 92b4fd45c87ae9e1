/*
 * Payment screen launched with PayParamsBean JSON in the data extra. onCreate parses the JSON,
 * binds the views, configures PayUtil from the bean and asks for the available payment types.
 * PayUtil answers through the listener methods, which move to the UI thread. There they fill the
 * list, show errors, or on success report to Unity and close the screen. The selected row index
 * links the list to the submit button.
 */
package com.dorderel.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorderel.channelcore.util.JsonUtil;
import com.dorderel.channelcore.util.MYResurce;
import com.dorderel.channelcore.util.SendMsgUtil;
import com.dorderel.entity.PayParamsBean;

import java.util.List;

import sdk.pay.PayExceptionType;
import sdk.pay.PayLogUtil;
import sdk.pay.PayTypeModel;
import sdk.pay.PayUtil;
import sdk.pay.PayUtilListener;

public class PayActivity extends Activity implements PayUtilListener {

	private TextView mPayName; // 支付商品名称
	private TextView mPayPrice; // 支付商品价格
	private ListView mPayList; // 支付方式列表
	private Button mPaySubmit; // 支付提交按钮
	protected Dialog mProgressDialog; // 初始化提示框
	private PayUtil mPayUtil;
	/**
	 * Holds the selected row position, or -1 while nothing is chosen. Submit proceeds only when
	 * this is 0 or more.
	 */
	private int mCheckedId = -1; // 选中的ID
	/**
	 * Radio image of the selected row. It is reset to the unchecked image when another row is
	 * picked.
	 */
	private ImageView mOldCheckedView; // 选中标识
	/**
	 * Set when a payment request starts and cleared in onPayStatus. While it is set, onResume
	 * polls for the payment status.
	 */
	private boolean isPaying;
	private PayParamsBean paybean;
	/**
	 * One Toast reused by showToast, so a new message replaces the text of the previous one.
	 */
	private Toast mToast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MYResurce.getIdByName(this, "layout","pay_layout"));
		// Order matters here. initData must fill paybean and findView must bind the views before
		// init reads the bean and sets their text.
		initData();
		findView();
		init();
		setLinistener();
	}

	/**
	* 监听
	*/
	private void setLinistener() {
		// 提交按钮点击事件
		mPaySubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCheckedId >= 0) {
					// Opens a progress dialog that dismiss later closes. It then asks PayUtil for
					// parameters for the chosen type, whose ID string is parsed as an int.
					mProgressDialog = ProgressDialog.show(PayActivity.this, "", getString(MYResurce.getIdByName(PayActivity.this,"string","pay_info")), false, true, null);
					String typeid = getTypeId(mCheckedId);
					isPaying = true;
					mPayUtil.getPayParam(Integer.parseInt(typeid));
				} else {
					Toast.makeText(PayActivity.this, "Payment has not yet chosen", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 每个item点击事件
		mPayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (mCheckedId != -1) {
					// The old radio image is cleared only when a row was already chosen.
					mOldCheckedView.setImageResource(MYResurce.getIdByName(PayActivity.this, "drawable", "image_icon_radiobutton_no"));
				}
				mOldCheckedView = (ImageView) view
						.findViewById(MYResurce.getIdByName(PayActivity.this, "id","ImageButton_junpay_type_Checked"));
				mOldCheckedView
						.setImageResource(MYResurce.getIdByName(PayActivity.this, "drawable", "image_icon_radiobutton_yes"));
				mCheckedId = position;
			}
		});
	}

	/**
	 * @param position
	 * @return
	 * 获取支付ID
	 */
	private String getTypeId(int position) {
		// The position indexes straight into PayUtil's type list. This works because the adapter
		// is built from that same list, in the same order.
		List<PayTypeModel> mList = mPayUtil.getPayTypeModels();
		PayTypeModel model = mList.get(position);
		return model.getTypeid();
	}


	@SuppressLint("NewApi")
	private void initData() {
		// The extra is the JSON placed by ChannelUtil.Pay, and only a non-empty string is parsed.
		String providerstr = getIntent().getExtras().getString("data", "");
		if (!TextUtils.isEmpty(providerstr)) {
			paybean = JsonUtil
					.jsonToSignBean(providerstr,PayParamsBean.class);
		}
	}

	/**
	 * Runs on the UI thread once pay data is ready. It closes the init dialog and fills the list,
	 * or, when no types came back, hides the list and shows a toast.
	 */
	private final Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			//移除
			dismiss();
			List<PayTypeModel> mList = mPayUtil.getPayTypeModels();
			if (mList.size() > 0) {
				PayActivity.this.mPayList.setVisibility(View.VISIBLE);
				PayTypeAdapter adapter = new PayTypeAdapter(
						PayActivity.this, mList);
				mPayList.setAdapter(adapter);
				// 默认选中第一个
				mPayList.post(new Runnable() {

					@Override
					public void run() {
						// Posted so it runs after the ListView lays out its rows. Child 0 is the
						// first visible row and becomes the default choice.
						mOldCheckedView = (ImageView) mPayList.getChildAt(0)
								.findViewById(
							MYResurce.getIdByName(PayActivity.this, "id", "ImageButton_junpay_type_Checked"));
						mOldCheckedView
								.setImageResource(MYResurce.getIdByName(PayActivity.this, "drawable", "image_icon_radiobutton_yes"));
						mCheckedId = 0;
					}
				});
			} else {
				PayActivity.this.mPayList.setVisibility(View.GONE);
				Toast.makeText(PayActivity.this, "Did not get the payment!",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	private void init() {
		mPayName.setText(paybean.getGoodsname());
		mPayPrice.setText(paybean.getMoney() + "元");

		mPayUtil = new PayUtil(this);
		// The token and parameters are set on PayUtil before getPayType starts the request, and
		// this Activity also serves as the listener.
		mPayUtil.setPayStatusListener(true);
		mPayUtil.setToken(paybean.getToken());
		mPayUtil.setPayParam(paybean.getAPPID(),
				paybean.getKEY(), paybean.getVECTOR(),
				paybean.getmHostName(), paybean.getuserCode(),
				paybean.getCommonKey());
		// 初始化ProgressDialog
		mProgressDialog = ProgressDialog.show(this, "", getString(MYResurce.getIdByName(PayActivity.this,"string","init_tips")), false, true, null);
		mPayUtil.getPayType();
	}

	private void findView() {
		mPayName = (TextView) findViewById(MYResurce.getIdByName(this, "id", "junpay_TextView_name"));
		mPayPrice = (TextView) findViewById(MYResurce.getIdByName(this, "id", "junpay_TextView_price"));
		mPayList = (ListView) findViewById(MYResurce.getIdByName(this, "id", "junpay_listview"));
		mPaySubmit = (Button) findViewById(MYResurce.getIdByName(this, "id","junpay_button_submit"));
	}

	@Override
	public void onPayDataResult() {
		// The list and adapter changes have to run on the main thread, so the shared runnable is
		// posted there.
		runOnUiThread(mRunnable);
	}

	@Override
	public void onGetTokenResult() {
	}

	@Override
	public void onPayException(final int exceptionCode, final String exceptionInfo) {
		runOnUiThread(new Runnable() {
		@Override
		public void run() {
		// When the message is null, exceptionCode is used as the ordinal into PayExceptionType, so
		// code 0 selects the first declared constant. A constant not listed below leaves the toast
		// text empty. When a message is given, it is shown as is.
		if (null==exceptionInfo){
			String content="";
			//获取枚举类型 PayExceptionType 里面错误的常量值来查看相应的错误
			PayExceptionType[] ets = PayExceptionType.values();
			PayExceptionType payExceptionType=ets[exceptionCode];
			dismiss();
			switch (payExceptionType) {
			case DATA_EXCEPTION:// 数据异常
				content="数据异常";
				break;
			case SERVER_CONNECTION_EXCEPTION:// 服务器连接异常
				content="服务器连接异常";
				break;
			case ENCRYPT_EXCEPTION:// 加密异常
				content="加密异常";
				break;
			case DECRYPT_EXCEPTION:// 解密异常
				content="解密异常";
				break;
			case RETURN_ERROR_DATA:// 请求获取支付平台基本数据初始化，支付错误信息返回
				content="返回数据错误";
				break;
			case GET_PAY_METHOD_FAILED:// 获取支付方式失败
				content="获取支付方式失败!";
				break;
			case PAY_SYSTEM_ID_EMPTY://支付系统标识为空
				content="支付系统标识为空";
				break;

			}
			showToast(content);
		} else {
			dismiss();
			showToast(exceptionInfo);
		}
		}
		});
	}

	@Override
	public void onPayProgressDialog() {
		// Only closes the progress dialog if one is showing.
		dismiss();

	}

	@Override
	public void onPayStatus(final int payresult, String payLinkId, String payMoney,
			String payTime) {

		runOnUiThread(new Runnable() {
		@Override
		public void run() {
		// Only 1 counts as success: Unity receives the string 1 and the screen closes. Any other
		// value shows a failure toast and leaves the screen open. Either way, isPaying is cleared.
		if (payresult==1) {
			SendMsgUtil.payCallBack(String.valueOf(payresult));
			finish();
		} else {
			Toast.makeText(PayActivity.this, MYResurce.getIdByName(PayActivity.this,"string","pay_failure"), Toast.LENGTH_SHORT).show();
		}
		isPaying = false;
		}
		});
	}
	private void dismiss() {
		// Does nothing when no dialog exists or it is already closed, so repeated calls are
		// harmless.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			PayLogUtil.log("dismiss");
			mProgressDialog.dismiss();
		}
	}
	/**
	 * 显示Toast
	 *
	 * @param message
	 */
	private void showToast(String message) {
		if (mToast == null) {
			mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
		}
		mToast.show();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen during a pending payment asks PayUtil for the status, and the
		// answer arrives through onPayStatus.
		if (mPayUtil != null && isPaying) {
			mPayUtil.getPayStatus();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results go to PayUtil unchanged.
		mPayUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}
