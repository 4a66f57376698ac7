/*
 * Connects a payment adapter to a carrier billing SDK, reached through Utils.getInstances().
 * onCreate starts the SDK either by loading and starting a wrapped Application (initcu) or without
 * it (initcupt); both check monthly-subscriber status and report code 100. pay picks one of four
 * routes per charge point: a monthly-order command, payByWobi, a server-created order followed by
 * payOnline for game id "307", or a plain pay; it reports 100, 101 or 102. Each SDK result
 * listener stamps the static startime, and a pay call made within 20 seconds of it shows a
 * countdown dialog and retries. Forced login runs through message 1 on getHandler(), which calls
 * loginCU.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fxlib.util.android.FAToast;
import com.fxlib.util.android.FAUtil;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.model.cu.FileUtils;
import com.support.utils.Support;
import com.unicom.dcLoader.Utils;
import com.unicom.shield.UnicomApplicationWrapper;
import com.use.bwc.BwcInitCallback;
import com.use.bwc.BwcModule;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformCU extends PlatformAdapter {
    /**
     * True only when the "forcelogin" config is "1", PaymentJoy.isOperator() holds and
     * PaymentJoy.loginControl is "1". onCreate computes it, and the skip-auth listener reads it to
     * schedule login again.
     */
    private static boolean isforcelogin = false;
    /**
     * Runs on the main looper so the countdown thread in pay can update the dialog. Message 1
     * rewrites the text with showtime, which is the seconds left. When pay runs on the main
     * thread, the message is handled only after pay returns, by which time loadview has set
     * dialog.
     */
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dialog.setMessage("正在请求中(" + showtime + "秒)");
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Time in milliseconds of the last SDK pay result. It starts at 0, so the first pay is always
     * far outside the 20-second window.
     */
    public static long startime;
    private PaymentCallback mcallback;
    private ExecutorService mThreadPool;
    /**
     * Created lazily at the top of pay with the file "pay_ment_file". setSharedPreferences relies
     * on pay having run first.
     */
    public static SharedPreferences pre = null;
    /**
     * Set by either init path. While it is false, pay answers 101 instead of charging.
     */
    public static boolean initsuc = false;
    /**
     * Shared by loadview, countdownHandler and the retry runnables in pay, which dismiss it.
     */
    public static ProgressDialog dialog;
    /**
     * Written by the countdown thread and read by countdownHandler on the main thread.
     */
    public static int showtime = 0;
    public static boolean isugmu = false;
    public static long endtime;
    /**
     * Created on first use by getHandler, so every forced-login message goes to one instance.
     */
    private Handler mHandler = null;
    public boolean issecond = false;
    /**
     * Filled on a pool thread from the server response and read on the main thread by payOnline.
     */
    public String ltOrderId; // 联通商户唯一订单号
    private Handler mMainHandler; // 主线程的Handler

    public static void attachBaseContextOfApplication(Context context) {

    }

    public static void onCreateOfApplication(Context context) {

    }

    /**
     * Does anything only while mApplication is null. It creates the class named by
     * mApplicationName through the context's class loader, then gives it a base context before its
     * onCreate runs. Exceptions are only printed. If loading fails, mApplication stays null and
     * the onCreate call in initcu throws.
     */
    public static void loadApplication(final Context context) {

        if (UnicomApplicationWrapper.mApplication == null) {

            try {

                UnicomApplicationWrapper.mApplication = (Application) context
                        .getClassLoader()
                        .loadClass(UnicomApplicationWrapper.mApplicationName)
                        .newInstance();
                // attach(Context) is not public on Application, so it is fetched as a declared
                // method and made accessible before invoking.
                Method attach = Application.class.getDeclaredMethod("attach",
                        Context.class);
                attach.setAccessible(true);
                attach.invoke(UnicomApplicationWrapper.mApplication, context);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(final PaymentCallback callback) {
        // The pool is used only by the "307" route in pay. mMainHandler brings that route back to
        // the main thread for payOnline.
        mThreadPool = Executors.newCachedThreadPool();
        mMainHandler = new Handler(Looper.getMainLooper());
        boolean isLogin = false;
        try {
            isLogin = getDefaultConfig(getActivity(), "forcelogin").equals("1");
            isforcelogin = isLogin && PaymentJoy.isOperator();
            if (isforcelogin) {
                isforcelogin = PaymentJoy.loginControl.equals("1");
            }
            FALog.i("isforcelogin=" + isforcelogin);
            // Probes for BwcModule. If the class is missing, this throws, and the catch below
            // falls back to initcupt, which skips the wrapped Application.
            Class.forName("com.use.bwc.BwcModule");
            // With Showcj "1", init waits for BwcModule to report a type other than "0"; if it
            // reports "0", initcu is never called here. With "0", init runs at once and no
            // callback is registered. Any other value inits now and registers a callback that only
            // logs.
            if ("1".equals(PaymentJoy.Showcj)) {
                BwcModule.setCallback("CU", new BwcInitCallback() {

                    @Override
                    public void initOperator(String type) {
                        FALog.i("type_CU = " + type);
                        if (!"0".equals(type))
                            initcu(getActivity(), callback);
                    }
                });
            } else if ("0".equals(PaymentJoy.Showcj)) {
                initcu(getActivity(), callback);
            } else {
                initcu(getActivity(), callback);
                BwcModule.setCallback("CU", new BwcInitCallback() {

                    @Override
                    public void initOperator(String type) {
                        FALog.i("type_CU = " + type);
                    }
                });
            }
            // The 200 ms delayed message 1 makes getHandler call loginCU on the main thread after
            // init has been started.
            if (isforcelogin)
                getHandler().sendEmptyMessageDelayed(1, 200);
        } catch (Throwable e) {
            e.printStackTrace();
            initcupt(getActivity(), callback);
            if (isforcelogin)
                getHandler().sendEmptyMessageDelayed(1, 200);
        }
    }

    /**
     * Order matters: the wrapped Application is loaded from UnicomApplicationWrapper.ctx and its
     * onCreate runs before initsuc is set. For operator "CU", it sends "check_silentuser";
     * resultCode "1" marks a monthly user, any other code clears the flag, and an unparsable
     * response leaves it unchanged. The callback gets 100 at once, without waiting for that
     * command's result.
     */
    private static void initcu(Activity act, final PaymentCallback callback) {

        loadApplication(UnicomApplicationWrapper.ctx);
        UnicomApplicationWrapper.mApplication.onCreate();
        initsuc = true;
        if ("CU".equals(PaymentJoy.mOperatorName)) {
            JSONObject commandWT = new JSONObject();
            try {
                commandWT.put("command", "check_silentuser");
            } catch (JSONException e) {
            }
            Utils.getInstances().customCommand(act, commandWT.toString(),
                    new Utils.UnipayCommandResultListener() {

                        @Override
                        public void CommandResult(String response) {
                            FALog.d("result:" + response);
                            try {
                                String result = new JSONObject(response).optString(
                                        "resultCode");
                                if ("1".equals(result)) {
                                    // 包月用户
                                    PaymentJoy.setMonthlyStatus(true);
                                } else {
                                    PaymentJoy.setMonthlyStatus(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
        callback.onCallback(100, "初始化成功", null);
    }

    /**
     * Overrides dispatchMessage, calling super first. Message 1 triggers loginCU on the main
     * thread; other codes are ignored.
     */
    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    switch (msg.what) {
                        case 1:
                            FALog.i("cu start login");
                            loginCU();
                            break;

                        default:
                            break;
                    }
                }
            };
        }
        return mHandler;
    }

    /**
     * Starts real-name authentication. On skip, forced login schedules message 1 again after 200
     * ms, so the prompt returns until it succeeds. It also reports "onSkipAuth" through
     * bindThirdLoginErrorMsg under "cu", ignoring any error. Success does nothing here.
     */
    private void loginCU() {
        Utils.getInstances().realNameAuth(getActivity(),
                new Utils.RealNameAuthListener() {

                    @Override
                    public void onSkipAuth() {
                        // 跳过实名认证：强制登录时重新发起登录，并上报
                        if (isforcelogin)
                            getHandler().sendEmptyMessageDelayed(1, 200);
                        try {
                            JSONObject ob = new JSONObject();
                            ob.put("msg", "onSkipAuth");
                            bindThirdLoginErrorMsg(ob.toString(), "cu");
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onAuthSuccess() {
                    }
                });

    }

    /**
     * Same as initcu without loading or starting the wrapped Application. It is used when the
     * BwcModule probe or init throws.
     */
    private static void initcupt(Activity act, final PaymentCallback callback) {

        initsuc = true;
        FALog.i("Unicom: init suc no cj");
        if ("CU".equals(PaymentJoy.mOperatorName)) {
            JSONObject commandWT = new JSONObject();
            try {
                commandWT.put("command", "check_silentuser");
            } catch (JSONException e) {
            }
            Utils.getInstances().customCommand(act, commandWT.toString(),
                    new Utils.UnipayCommandResultListener() {

                        @Override
                        public void CommandResult(String response) {
                            FALog.d("result:" + response);
                            try {
                                String result = new JSONObject(response).optString(
                                        "resultCode");
                                if ("1".equals(result)) {
                                    // 包月用户
                                    PaymentJoy.setMonthlyStatus(true);
                                } else {
                                    PaymentJoy.setMonthlyStatus(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
        callback.onCallback(100, "初始化成功", null);

    }
    /**
     * Written on a pool thread in the "307" route and read in the runnable posted to the main
     * thread. Part [0] is the payOnline code and part [1] is sent as serviceid.
     */
    private String[] platIndexParts;
    @Override
    protected void pay(final PaymentCallback callback) {
        // Kept so the retry after the countdown can call pay again with the same callback.
        mcallback=callback;
        FALog.i("time=" + (endtime - startime));
        if (pre == null)
            pre = getActivity().getSharedPreferences("pay_ment_file",
                    Context.MODE_PRIVATE);
        // Example: a result at 100000 ms and a pay at 105000 ms gives a gap of 5000, which is
        // under 20000, so it counts down from (20000 - 5000) / 1000 = 15 seconds.
        if (Calendar.getInstance().getTimeInMillis() - startime < 20000) {
            new Thread() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            while (true) {
                                // The int division truncates toward zero, so showtime becomes 0
                                // once the gap passes 19000 ms. Sampling every 500 ms makes sure
                                // it sees 0 before the gap reaches 21000.
                                showtime = (int) (20000 - (Calendar.getInstance()
                                        .getTimeInMillis() - startime)) / 1000;
                                countdownHandler.sendEmptyMessage(1);
                                // At zero, the dialog is dismissed and pay is called again on the
                                // UI thread, where the startime check is repeated.
                                if (showtime == 0) {
                                    getActivity().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            pay(mcallback);
                                        }
                                    });
                                    return;
                                }
                                Thread.sleep(500);
                            }
                        } catch (Exception e) {
                            // An exception in the loop, such as an interrupted sleep, also
                            // dismisses the dialog and retries pay.
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    pay(mcallback);

                                }
                            });
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
            // Shows the dialog that the countdown messages update.
            loadview();

        } else {
            // If init has not completed, it answers 101 and shows a toast without touching the
            // SDK.
            if (!initsuc) {
                callback.onCallback(101, "未初始化成功，请稍后", null);
                FAToast.show(getActivity(), "未初始化成功，请稍后");
            } else {

                // CHARGE_POINT selects the config object "charges.chargePoint_<index>". goodsPrice
                // feeds the monthly command and platIndex is the SDK pay code.
                String chargeIndex = (String) getPaymentMap().get("CHARGE_POINT");
                JSONObject json = getPaymentConfig().optJSONObject(
                        "charges.chargePoint_" + chargeIndex);
                String goodsPrice = json.optString("goodsPrice");
                final String platIndex = json.optString("platIndex");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                Random r = new Random();
                // Built from a 14-digit timestamp, then 0–99 (one or two digits), then cid and
                // gameid. Only the payByWobi route uses it.
                final String orderid = sdf.format(new Date()) + r.nextInt(100)
                        + PaymentJoy.getcid() + PaymentJoy.getgameid();
                final String gameid = PaymentJoy.getgameid();
                FALog.i("orderid=" + orderid);
                // Comma-separated charge indexes that take the monthly-order route. Entries are
                // not trimmed, so "3, 5" does not match index "5".
                String cuForceCharge = getDefaultConfig(getActivity(), "cuForceCharge").trim();
                try {
                    // Logging runs only when BwcModule exists, and its failures are swallowed so
                    // payment goes on. sdkId is "6" for indexes in cuForceCharge and "4"
                    // otherwise; for example, "3,5" with index "5" gives "6".
                    Class.forName("com.use.bwc.BwcModule");
                    HashMap<String, String> logParams = new HashMap<String, String>();
                    logParams.put("sdkChargeId", platIndex);
                    if(!cuForceCharge.equals("")) {
                        if(Arrays.asList(cuForceCharge.split(",")).contains(chargeIndex)) {
                            logParams.put("sdkId", "6");
                        } else {
                            logParams.put("sdkId", "4");
                        }
                    } else {
                        logParams.put("sdkId", "4");
                    }
                    logParams.put("chargeid", chargeIndex);
                    BwcModule.logE(getActivity(), logParams);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                FALog.i("cuForceCharge=" + cuForceCharge);
                if (!cuForceCharge.equals("")) {
                    String[] cuForceChargeArr = cuForceCharge.split(",");
                    if(cuForceChargeArr.length > 0) {
                        List<String> jinliForceChargeList = Arrays.asList(cuForceChargeArr);
                        if(jinliForceChargeList.contains(chargeIndex)) {
                            // Sends "month_order_<goodsPrice>" with cpKey gameid_cid_Uid. A
                            // "result" of "1" uploads device info, reports 100 and stores "1". Any
                            // other value reports 101 and stores that value. An unparsable
                            // response reports 101 and stores nothing.
                            JSONObject object = new JSONObject();
                            try {
                                object.put("command", "month_order_" + goodsPrice);
                                object.put("cpKey",
                                        PaymentJoy.getgameid() + "_" + PaymentJoy.getcid()
                                                + "_" + PaymentJoy.Uid);
                                FALog.i("object=" + object.toString());
                                Utils.getInstances().customCommand(getActivity(),
                                        object.toString(), new Utils.UnipayCommandResultListener() {
                                            @Override
                                            public void CommandResult(String response) {
                                                FALog.i("response=" + response);
                                                startime = Calendar.getInstance()
                                                        .getTimeInMillis();
                                                try {
                                                    String result = new JSONObject(response).optString("result");
                                                    if (result.equals("1")) {
                                                        uploadcuinfo();
                                                        callback.onCallback(100, "支付成功", response);
                                                        setSharedPreferences("1", "支付成功");
                                                    } else {
                                                        callback.onCallback(101, "支付失败", "" + response);
                                                        setSharedPreferences(result, "支付失败" + response);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    callback.onCallback(101, "支付失败", "" + response);
                                                }
                                            }
                                        });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Returning here keeps monthly charge points out of the routes below.
                            return;
                        }
                    }
                }
                FALog.i("PaymentJoy.mCUopen=" + PaymentJoy.mCUopen);
                // mCUopen lists charge indexes sent to payByWobi. chargeIndex is parsed only when
                // the list is non-empty, and a non-numeric index then throws out of pay.
                if (PaymentJoy.mCUopen != null && PaymentJoy.mCUopen.length() > 0) {
                    for (int i = 0; i < PaymentJoy.mCUopen.length(); i++) {
                        int k = PaymentJoy.mCUopen.optInt(i);

                        if (Integer.parseInt(chargeIndex) == k) {
                            FALog.i("orderid=" + orderid);

                            Utils.getInstances().payByWobi(getActivity(), platIndex,
                                    orderid, new Utils.UnipayPayResultListener() {
                                        @Override
                                        public void PayResult(String paycode, int flag,
                                                              int flag2, String error) {
                                            startime = Calendar.getInstance().getTimeInMillis();
                                            FALog.i("error=" + error);
                                            String msg = "paycode=" + paycode + ",flag=" + flag
                                                    + ",flag2" + flag2 + ",error=" + error;
                                            // Flag 1 gives 100 and stores "1". Flag 2 gives 101
                                            // and stores "2". Flag 3 gives 102 but is stored like
                                            // a failure, as "2". Any other flag produces no
                                            // callback and stores nothing.
                                            switch (flag) {
                                                case 1:
                                                    callback.onCallback(100, "支付成功", msg);
                                                    setSharedPreferences("1", "支付成功");
                                                    break;
                                                case 2:
                                                    callback.onCallback(101, "支付失败", msg);
                                                    setSharedPreferences("2", "支付失败" + error);
                                                    break;
                                                case 3:
                                                    callback.onCallback(102, "支付取消", msg);
                                                    setSharedPreferences("2", "支付失败" + error);
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                            return;
                        }
                    }
                }

                if ("307".equals(gameid)) {

                    // Runs on the pool because it makes a blocking network request before paying.
                    mThreadPool.execute(new Runnable() {


                        @Override
                        public void run() {
                            try {
                                // platIndex must hold "_"; without it the route answers 101 with a
                                // config error.
                                if(platIndex.contains("_")){


                                platIndexParts = platIndex.split("_");


                                // 获取支付信息
                                HashMap<String, String> orderParams = new HashMap<String, String>();
                                String payinfo = FileUtils.getpayinfo(getActivity());

                                PackageManager pm = getActivity().getPackageManager();
                                PackageInfo pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
                                int versioncode = pi.versionCode;
                                // The channel id is added only when the stored pay info is
                                // non-empty and not null.
                                if(!"".equals(payinfo)&&payinfo!=null)

                                    orderParams.put("Unicomchannelid", new JSONObject(payinfo).optString("channel_code"));
                                orderParams.put("gameaccount", PaymentJoy.Uid + "-" + gameid);
                                orderParams.put("imei", PaymentJoy.mimei);
                                orderParams.put("macaddress", FileUtils.getMacAddr(getActivity()));
                                orderParams.put("serviceid", platIndexParts[1]);
                                orderParams.put("appversion", "" + versioncode);

                                // The order request is considered accepted only when the response
                                // has status 1; the order id is then read from data.orderId.
                                String resp = getOrderinfo("http://pay.vendor.example/single_unicom/order", orderParams);
                                FALog.i("resp:" + resp);
                                JSONObject respJson = new JSONObject(resp);

                                if (respJson.getInt("status") == 1) {

                                    ltOrderId = respJson.getJSONObject("data").getString("orderId");

                                    // 订单号左侧补0至24位
                                    int padding = 24 - ltOrderId.length();

                                    // Left-pads to 24 characters, so "12345" gets 19 zeros. An id
                                    // already 24 or longer is left as it is, because padding is
                                    // then zero or negative.
                                    for (int j = 0; j < padding; j++) {
                                        ltOrderId = "0" + ltOrderId;

                                    }

                                    // payOnline is started on the main thread through
                                    // mMainHandler, since this code is on a pool thread.
                                    mMainHandler.post(new Runnable() {


                                        @Override
                                        public void run() {

                                            Utils.getInstances().payOnline(getActivity(), platIndexParts[0], "0", ltOrderId, new Utils.UnipayPayResultListener() {
                                                @Override
                                                public void PayResult(String paycode, int flag, int flag2, String error) {
                                                    startime = Calendar.getInstance().getTimeInMillis();
                                                    FALog.i("error=" + error);
                                                    String msg = "paycode=" + paycode + ",flag=" + flag + ",flag2" + flag2 + ",error=" + error;
                                                    // Maps results the same way as the payByWobi route,
                                                    // with cancel stored as failure "2".
                                                    switch (flag) {
                                                        case 1:
                                                            callback.onCallback(100, "支付成功", msg);
                                                            setSharedPreferences("1", "支付成功");
                                                            break;
                                                        case 2:
                                                            callback.onCallback(101, "支付失败", msg);
                                                            setSharedPreferences("2", "支付失败" + error);
                                                            break;
                                                        case 3:
                                                            callback.onCallback(102, "支付取消", msg);
                                                            setSharedPreferences("2", "支付失败" + error);
                                                        default:
                                                            break;
                                                    }
                                                }
                                            });
                                        }
                                    });

                                } else {
                                    // This callback, and the ones in the catch and config-error
                                    // branches, run on the pool thread, not the main thread.
                                    callback.onCallback(101, "下单失败，请稍后", null);

                                }

                                }else{

                                    callback.onCallback(101, "支付失败,配置参数错误", null);

                                }

                            } catch (Exception e) {
                                // Catches any failure on this route, such as a network, parse,
                                // missing-field or package lookup error, and reports 101 with the
                                // exception text.
                                callback.onCallback(101, "支付失败 Exception" + e, null);

                            }
                        }

                    });

                } else {
                    // 请求支付
                    Utils.getInstances().pay(getActivity(), platIndex,
                            new Utils.UnipayPayResultListener() {
                                @Override
                                public void PayResult(String paycode, int flag,
                                                      int flag2, String error) {
                                    String msg = "paycode=" + paycode + ",flag=" + flag
                                            + ",flag2" + flag2 + ",error=" + error;
                                    startime = Calendar.getInstance()
                                            .getTimeInMillis();
                                    FALog.i("msg=" + msg);
                                    // Same result mapping as the other SDK routes. Unlike the
                                    // payByWobi and payOnline routes, it logs the full message
                                    // instead of only the error.
                                    switch (flag) {
                                        case 1:
                                            callback.onCallback(100, "支付成功", msg);
                                            setSharedPreferences("1", "支付成功");
                                            break;
                                        case 2:
                                            callback.onCallback(101, "支付失败", msg);
                                            setSharedPreferences("2", "支付失败" + error);
                                            break;
                                        case 3:
                                            callback.onCallback(102, "支付取消", msg);
                                            setSharedPreferences("2", "支付失败" + error);
                                        default:
                                            break;
                                    }
                                }
                            });
                }

            }
        }
    }

    public void setSharedPreferences(String code, String info) {
        FALog.i("paycucode:" + code);
        FALog.i("paycuInfo:" + info);
        // Each value goes through its own editor and synchronous commit. pre must already be set
        // by pay, or this throws.
        pre.edit().putString("PaycuCode", code).commit();
        pre.edit().putString("PaycuInfo", info).commit();
    }

    public void loadview() {
        // The last argument makes the dialog non-cancelable, so it closes only through the
        // countdown's dismiss calls.
        dialog = ProgressDialog
                .show(getActivity(), "", "正在请求中。。。倒计时秒", false);
        dialog.show();
    }

    /**
     * Called only after a successful monthly order, and does nothing without a network. A
     * background thread posts device identifiers, the phone number and app and channel ids from
     * the stored pay info to the server through Support.post2. Only JSONException is caught.
     */
    public void uploadcuinfo(){
        if (FAUtil.isNetworkAvailable(getActivity())){

            new Thread() {
                @Override
                public void run() {
                    JSONObject json = null;
                    try {
                        String payinfo = FileUtils.getpayinfo(getActivity());
                        json = new JSONObject();
                        json.put("userImsi", PaymentJoy.mimsi);
                        json.put("imei", PaymentJoy.mimei);
                        json.put("model", Build.MODEL);
                        json.put("brand", Build.BRAND);
                        json.put("macAddress", FileUtils.getMacAddr(getActivity()));
                        json.put("userCode", FileUtils.getPhoneNum(getActivity()));
                        if(!"".equals(payinfo)&&payinfo!=null){
                            JSONObject obj = new JSONObject(payinfo);
                            // The app id and source id come from the nested "cpinfo" object, and
                            // the channel id from the top level of the pay info.
                            json.put("appId", obj.optJSONObject("cpinfo").optString("app_id"));
                            json.put("channelId", obj.optString("channel_code"));
                            json.put("sourceId", obj.optJSONObject("cpinfo").optString("cp_id"));
                        }
                        json.put("consumeCodeAmount", "1000");
                        json.put("sdkVersion", "4.5.0L2111B0928");
                        json.put("uuid", FileUtils.getMonth10UUID());

                        FALog.i("json:" + json);
                        Support support = new Support();
                        support.post2("http://account.vendor.example/apporder/unicombaoyue",
                                json);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

}
