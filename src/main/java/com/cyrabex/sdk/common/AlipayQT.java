/*
 * Runs Alipay PayTask calls on background threads and logs their outcomes. pay() takes the order
 * string from CommonValue.alipayTradeInfo, which the order and recharge responses in QTPayCommon
 * fill in. It then calls PayTask.pay on a new thread and posts the raw result to the shared static
 * handler; check() follows the same path for the account check. The handler only writes log lines
 * and does not tell any caller the result. init must be given an Activity before pay or check,
 * because both threads build PayTask from the stored one.
 */
package com.cyrabex.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.cyrabex.sdk.payment.alipay.Result;
import com.cyrabex.sdk.utils.T;

public class AlipayQT {
	
	/**
	 * Created by the first init call and reused afterwards; init only swaps the Activity it holds.
	 */
	private static AlipayQT mAlipay;
	private Activity mContext;

	/**
	 * Message codes for the handler: with 1, msg.obj is the result string from PayTask.pay; with
	 * 2, it is the Boolean from the account check.
	 */
	public static final int SDK_PAY_FLAG = 1;
	public static final int SDK_CHECK_FLAG = 2;

	/**
	 * The no-argument Handler binds to the Looper of the thread that first loads this class, so
	 * the worker threads hand their results to that thread.
	 */
	static Handler mAlipayAandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Result parses the raw string returned by PayTask.pay, and only its resultStatus
				// is read here.
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					T.d("支付宝返回交易成功");
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						T.d("支付宝返回交易结果确认中");
					} else {
						if(resultStatus.equals("6001")){//用户取消操作
							T.d("用户取消操作");
						}else
							T.d("支付宝返回交易失败 , rspcode= " + resultStatus);
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				// msg.obj is the Boolean from checkAccountIfExist, so this logs true or false.
				T.d("检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}
		}
	};

	private AlipayQT(Context mContext) {
		this.mContext = (Activity) mContext;
	}
	
	/**
	 * The latest context is kept, and later calls return the same instance. The context must
	 * be an Activity, or the cast in the constructor throws ClassCastException.
	 */
	public static AlipayQT init(Context mContext){
		if(mAlipay == null){
			mAlipay = new AlipayQT(mContext);
		} else {
			mAlipay.mContext = (Activity) mContext;
		}
		return mAlipay;
	}

	/**
	 * check whether the device has authentication alipay account.
	 * 查询终端设备是否存在支付宝认证账户
	 */
	public void check() {
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(mContext);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mAlipayAandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	/**
	 * 支付接口封装
	 */
	public void pay() {

		// The order string is whatever the last createOrder or recharge success stored, so pay
		// must follow one of those responses.
		String orderInfo = getOrderInfo();

		T.i("payInfo = " + orderInfo);

		final String payInfo = orderInfo;

		// PayTask.pay runs the whole Alipay flow before returning, so it runs on its own thread
		// and reports back through the handler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(mContext);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				T.i("支付宝支付结果 = " + result);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mAlipayAandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	/**
	 * get the order info. 获取订单信息
	 */
	private String getOrderInfo() {
		return CommonValue.alipayTradeInfo;
	}

}
