/*
 * Connects the DKPlatform game SDK to the PlatformAdapter payment flow. onCreate waits six seconds
 * on the main thread, then initializes the SDK, reports the result, starts the login listener and,
 * when forced login is enabled, schedules a login. pay reads the charge point and, if no login has
 * succeeded yet, starts a login and leaves goodsName set so the login listener calls pay again.
 * Once logged in, pay requests an order id on a background thread, then returns to the main thread
 * to open the pay center and maps its status to callback codes 100, 101 or 102. The listener and
 * pay share mcallback, goodsName and isloginsuc.
 */
package com.obtalor.PaymentSdkV2.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.fxlib.util.android.FAUtil;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.Logic.Utils;
import com.obtalor.PaymentSdkV2.PaymentJoy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class PlatformBAIDU extends PlatformAdapter {
	/**
	 * Callback from the latest onCreate or pay; the login listener reports login failures through
	 * it and passes it back to pay when resuming a payment.
	 */
	private PaymentCallback mcallback;
	/**
	 * True only when the "forcelogin" config value is "1" and PaymentJoy.loginControl is also "1".
	 */
	private boolean isforcelogin = false;
	private Handler mHandler = null;
	/**
	 * Shared by invokeBDInit and invokeBDLogin, so both report through the same function-code
	 * handling below.
	 */
	private IDKSDKCallBack mloginlistener = new IDKSDKCallBack() {
		public void onResponse(String response) {
			try {
				FALog.i("login back info =" + response);
				JSONObject jsonObject = new JSONObject(response);
				int functionCode = jsonObject.getInt("function_code");

				String bduid = jsonObject.optString("bd_uid");
				String bdtoken = jsonObject.optString("bd_token");
				String bdoauthid = jsonObject.optString("bd_oauthid");

				// Codes 7000 and 7007 are handled alike as success: set the flag, bind the three
				// ids, and resume any payment that was waiting for login.
				if (functionCode == 7000) {
					isloginsuc = true;
					FALog.i("account login success");
					try {
						JSONObject jso=new JSONObject();
						jso.put("bduid", bduid);
						jso.put("bdtoken", bdtoken);
						jso.put("bdoauthid", bdoauthid);
						bindThirdLoginAccount(jso.toString(),"baidu");						
					} catch (Exception e) {
					}
					FALog.d("goodsName="+goodsName);
					// A non-empty goodsName marks a pending purchase; pay sees isloginsuc true
					// this time and goes on to place the order.
					if (!TextUtils.isEmpty(goodsName))pay(mcallback);
				} else if (functionCode == 7001) {
					FALog.i("account login fail");
					isloginsuc = false;
					// Clearing goodsName drops the pending purchase, so a later successful login
					// does not start a payment nobody is waiting for.
					goodsName = "";
					try {
						JSONObject jso=new JSONObject();
						jso.put("msg", response);
						bindThirdLoginErrorMsg(jso.toString(),"baidu");
					} catch (Exception e) {
					}
					mcallback.onCallback(101, "登录失败", null);
				} else if (functionCode == 7007) {
					FALog.i("account quick success");
					isloginsuc = true;
					try {
						JSONObject jso=new JSONObject();
						jso.put("bduid", bduid);
						jso.put("bdtoken", bdtoken);
						jso.put("bdoauthid", bdoauthid);
						bindThirdLoginAccount(jso.toString(),"baidu");						
					} catch (Exception e) {
					}
					FALog.d("goodsName="+goodsName);
					if (!TextUtils.isEmpty(goodsName))pay(mcallback);
				} else {
					isloginsuc = false;
					goodsName = "";
					mcallback.onCallback(101, "登录失败", null);
					FALog.i("other");
					try {
						JSONObject jso=new JSONObject();
						jso.put("msg", response);
						bindThirdLoginErrorMsg(jso.toString(),"baidu");
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Name of the purchase waiting for login; empty means nothing is pending.
	 */
	private String goodsName="";
	private boolean isloginsuc=false;
	public static void onCreateOfApplication(Context context) {
	}

	public static void attachBaseContextOfApplication(Context context) {
	}
	private ExecutorService mThreadPool;
	private Handler mMainHandler;
	
	public void onCreate(final PaymentCallback callback) {
		mThreadPool = Executors.newCachedThreadPool();
		mMainHandler = new Handler(Looper.getMainLooper());
		mcallback=callback;
		FALog.i("baidu oncreate：1");
		// SDK setup runs 6000 ms later on the main looper, so other calls made before then run
		// before the SDK is initialized.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				new DKCMMMData("000000000000", "0000000000000000");
				new DKCMGBData();
				FALog.i("baidu oncreate：2");			
				isforcelogin = getDefaultConfig(getActivity(),"forcelogin").equals("1");
				if (isforcelogin) isforcelogin = PaymentJoy.loginControl.equals("1");
				FALog.i("isforcelogin="+isforcelogin);			
				DKPlatform.getInstance().init(getActivity(), Utils.islandspace(getActivity()), DKPlatformSettings.SdkMode.SDK_PAY
						, null, null, null, new IDKSDKCallBack() {
					public void onResponse(String response) {
						FALog.i("初始化结果：" + response);
						try {
							JSONObject resp = new JSONObject(response);
							int functionCode = resp.getInt("function_code"); // 初始化结果
							// Only 5001 counts as success; the return keeps the failure callback
							// below from also firing, and any other code or parse error reaches
							// it.
							if (functionCode == 5001) {
								initAds();

								//初始化成功
								callback.onCallback(100, "初始化成功", null);
								initbaiduLogin();
								// With forced login, message 1 is sent one second after init so
								// the handler starts a login.
								if (isforcelogin) getHandler().sendEmptyMessageDelayed(1, 1000);
								return;
							}
						} catch (Exception e) {
							FALog.i("baidu oncreate：3");
							e.printStackTrace();
						}
						callback.onCallback(101, "初始化失败", null);
					}
				});
			}
		},6*1000);
	}	

	/**
	 * Creates the main-looper handler on first use; message 1 starts a login, whether sent after
	 * init or by pay before login.
	 */
	private Handler getHandler() {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper()) {

				@Override
				public void dispatchMessage(Message msg) {
					super.dispatchMessage(msg);
					switch (msg.what) {
					case 1:
						FALog.i("baidu start login");
						loginBaidu();
						break;
					}
				}
			};
		}
		return mHandler;
	}
	private void loginBaidu() {
		DKPlatform.getInstance().invokeBDLogin(getActivity(), mloginlistener);
	}

	private void initbaiduLogin() {
		DKPlatform.getInstance().invokeBDInit(getActivity(), mloginlistener);
	}

	private void initAds() {
		DKPlatform.getInstance().bdgameInit(getActivity(), new IDKSDKCallBack() {
			public void onResponse(String response) {
				FALog.d("bggameInit success");
			}
		});
	}

	protected void pay(final PaymentCallback callback) {
		mcallback=callback;
		// The charge point index selects the config key, for example index "3" gives
		// "charges.chargePoint_3".
		String chargeIndex = (String) getPaymentMap().get("CHARGE_POINT");
		JSONObject chargePoint = getPaymentConfig().optJSONObject("charges.chargePoint_" + chargeIndex);

		goodsName = chargePoint.optString("goodsName");
		FALog.d("goodsName="+goodsName);		
		final String goodsPrice = chargePoint.optString("goodsPrice");
		final String platIndex = chargePoint.optString("platIndex");
		
		// Login is retried 200 ms later; goodsName stays set so the login listener reruns pay on
		// success.
		if (!isloginsuc) {
			getHandler().sendEmptyMessageDelayed(1, 200);
			return;
		} else {
			if (!FAUtil.isNetworkAvailable(getActivity())) {
				callback.onCallback(101, "网络不可用", null);
				return;
			}			
			// Copies the name into a local and clears the field, so a later login success does not
			// run this purchase again.
			final String goodsName = this.goodsName;
			this.goodsName = "";
			// The order request, given the URL, runs on the cached thread pool instead of the main
			// thread.
			mThreadPool.execute(new Runnable() {				
				@Override
				public void run() {
					try{
						final String gameId = PaymentJoy.getgameid();
						String url = "http://pay.example/single_baidu/order";
						String resp = getOrderinfo(url, null);
						FALog.i("resp:" + resp);
						JSONObject respJson = new JSONObject(resp);
						// Status 1 means an order was created; its orderId is stored through
						// setorderid and sent as cpUserInfo.
						if (respJson.getInt("status") == 1) {
							final String ltOrderId = respJson.getJSONObject("data").getString("orderId");
							PaymentJoy.setorderid(ltOrderId);
							// Posts back to the main looper to open the pay center activity.
							mMainHandler.post(new Runnable() {
								
								@Override
								public void run() {
									String cpUserInfo = ltOrderId;
									// For game id "307" a suffix is added, for example order "A12"
									// becomes "A12|1".
									if (gameId.equals("307")) {
										cpUserInfo = cpUserInfo + "|1";
									}
									FALog.i("cpUserInfo###==" + cpUserInfo);
									GamePropsInfo info = new GamePropsInfo(platIndex, goodsPrice, goodsName, cpUserInfo);
									info.setThirdPay("qpfangshua");
									DKPlatform.getInstance().invokePayCenterActivity(getActivity(), info, null, null, null, null, null, new IDKSDKCallBack() {
												public void onResponse(String data) {
													try{
														FALog.i("支付结果：" + data);
														JSONObject resp = new JSONObject(data);
														int payCode = resp.getInt("function_status_code"); // 支付结果
														// 3010 maps to 100 success, 3012 to 102 cancelled,
														// and any other status to 101 failure.
														if(payCode == 3010){
															callback.onCallback(100, "支付成功", data);
														}else if(payCode == 3012){
															callback.onCallback(102, "支付取消", data);
														}else {
															callback.onCallback(101, "支付失败", data); 
														}
													}catch (Exception e) {
														e.printStackTrace();
													}
												}
											});
								}
							});
							
						} else {
							callback.onCallback(101, "下单失败，请稍后", null);
						}
					}catch (Exception e) {
						// Any exception in ordering, including JSON parsing, reports 101 with the
						// exception text; this callback runs on the pool thread.
						callback.onCallback(101,"支付失败 Exception" + e,null);
					}
				}
			});
		}
	}

	/**
	 * Forwards the activity lifecycle to the SDK's statistics, paired with onPause.
	 */
	public void onResume() {
		DKPlatform.getInstance().resumeBaiduMobileStatistic(getActivity());
	}

	public void onPause() {
		DKPlatform.getInstance().pauseBaiduMobileStatistic(getActivity());
	}

	/**
	 * Reports 100 whatever response the SDK returns on exit.
	 */
	public void exitGame(final PaymentCallback callback) {
		DKPlatform.getInstance().bdgameExit(getActivity(),new IDKSDKCallBack(){
			public void onResponse(String response) {
				callback.onCallback(100, "退出成功" , null);
			}
		});
	}
}
