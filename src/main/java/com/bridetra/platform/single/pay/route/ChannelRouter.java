/*
 * Chooses how a charge is paid by phone bill and which payment view to show, and reads the stored
 * order of payment pages. buildPayResult is the entry point. It falls back to the default
 * other-payment view when there is no SIM or the tag is "qpfangshua". Otherwise it looks up a
 * charge point, tries the ordered channel list when PHONE_MNC is "cm", and then uses the charge
 * point's server channel or walks the stored channel list in selectChannel. Each candidate channel
 * must pass isChannelUnavailable, which compares today's recorded count plus the amount against a
 * per-channel daily limit. buildPayResult also stores the context that getPayShow,
 * getPayShowSecond and getChannelOrder read, so those need it to have run first.
 */
package com.bridetra.platform.single.pay.route;

import android.content.Context;
import android.text.TextUtils;

import com.bridetra.platform.single.channel.ChannelDetail;
import com.bridetra.platform.single.channel.ChannelEntry;
import com.bridetra.platform.single.config.PayShowFlag;
import com.bridetra.platform.single.config.SdkSwitch;
import com.bridetra.platform.single.core.SdkContextHolder;
import com.bridetra.platform.single.db.ChannelCounter;
import com.bridetra.platform.single.db.ChannelRecordStore;
import com.bridetra.platform.single.db.ChannelTableHelper;
import com.bridetra.platform.single.db.ChargePointDao;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCMYBKData;
import com.bridetra.platform.single.item.MobileChargePoint;
import com.bridetra.platform.single.model.pay.PayChannelInfo;
import com.bridetra.platform.single.pay.ViewType;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.util.KeyUtil;
import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.NetUtil;
import com.bridetra.platform.single.util.PrefsHelper;
import com.bridetra.platform.single.util.SimInfo;

import java.util.List;

public class ChannelRouter {
	private Logger logger = Logger.get(this.getClass().getName());

	/**
	 * Assigned only in buildPayResult; the pay-show and order getters read it, so it is null until
	 * the first buildPayResult call.
	 */
	private Context context;

	/**
	 * 选择一个话费支付渠道
	 * 
	 * @param ctx
	 *            android context
	 * @param price
	 *            计费点的价格
	 * @param channelDefaultOfPt
	 *            网络标识，用于日限判断
	 * @param channelDefaultOfServer
	 *            服务端返回的默认通道
	 */
	private PayChannelInfo selectChannel(Context ctx, String price,
			String channelDefaultOfPt, String channelDefaultOfServer) {
		// Every return path hands back this same object, filled either by fillWithChannelDetail or
		// by fillDefaultResult, so callers never get null.
		PayChannelInfo result = new PayChannelInfo();

		ChannelRecordStore store = ChannelRecordStore.of(ctx);
		List<ChannelEntry> entries = store.getChannelList(price);

		// With no channel list for this price, fall straight back to the default view; the price
		// is then the key that hasChannelDetail looks up.
		if (null == entries || 0 == entries.size()) {
			fillDefaultResult(result, price);
			return result;
		}

		final int sz = entries.size();
		// 是否已经找到channelDefaultOfServer
		boolean foundServerChannel = false;

		// 遍历找出合适的一个
		for (int i = 0; i < sz; ++i) {
			String channelName = entries.get(i).getName();
			// 无服务端默认通道时，取第一个可用通道
			if (null == channelDefaultOfServer) {
				if (!isChannelUnavailable(channelName, price,
						channelDefaultOfPt)) {
					ChannelDetail detail = entries.get(i).details
							.get(price);
					// An entry that passes the limit check but has no detail keyed by this price
					// is skipped, and the search moves on to the next entry.
					if (null != detail) {
						result = fillWithChannelDetail(result, detail,
								channelName);
						return result;
					}
				}

			} else {
				// With a server default, the search starts only after that channel's position: for
				// entries [A, B, C] and default B, A and B are passed over and only C is tried. If
				// the default name never appears in the list, no entry is tried and the default
				// result is returned.
				if (!foundServerChannel) {
					if (channelDefaultOfServer.equals(channelName)) {
						// 已经找到channelDefaultOfServer，从下个开始查找可用通道
						foundServerChannel = true;
					}
				} else {
					if (!isChannelUnavailable(channelName, price,
							channelDefaultOfPt)) {
						ChannelDetail detail = entries.get(i).details
								.get(price);
						if (null != detail) {
							result = fillWithChannelDetail(result, detail,
									channelName);
							return result;
						}
					}
				}
			}
		}

		// fill default result
		return fillDefaultResult(result, price);
	}

	private PayChannelInfo fillWithChannelDetail(PayChannelInfo result,
			ChannelDetail detail, String channelName) {
		// "wo_storecp" gets its own view type and any other channel name gets the SMS view; the
		// detail is attached in both cases, so the caller receives the channel, its view and its
		// data together.
		if ("wo_storecp".equals(channelName)) {

			result.setViewType(ViewType.VT_PayCPWoShopView);
			result.setChannel("wo_storecp");
		} else {

			result.setViewType(ViewType.VT_PayMainSMSView);

			result.setChannel(channelName);
		}

		result.setChannelDetail(detail);
		return result;
	}

	private PayChannelInfo fillDefaultResult(PayChannelInfo result,
			String channelDefaultOfPt) {
		// An empty channel name marks that no phone-bill channel was chosen; hasDetail depends
		// only on the default entry having a detail under the given key, not on the channel list.
		result.setChannel("");
		result.setViewType(ViewType.VT_PayMainOtherView);
		result.setHasDetail(hasChannelDetail(channelDefaultOfPt));
		return result;
	}

	private boolean tryCmChannels(PayChannelInfo result, Context ctx,
			String price, MobileChargePoint point, String netId,
			DKCMMdoData mdo, DKCMMMData mm, DKCMGBData gb, DKCMYBKData ybk) {
		// Runs only when PHONE_MNC is "cm"; for any other value the method returns false at once
		// and the caller goes on to the charge-point logic.
		if ("cm".equals(DKSingleSDKSettings.PHONE_MNC)) {
			PrefsHelper p = PrefsHelper.of(ctx);
			String[] channelOrder = new String[4];
			String channelOrderOfPt = p
					.getString("dk_sequence_of_mobile_billing");
			// A stored comma-separated order replaces the built-in four, and names are compared
			// exactly, so an entry matching none of the four cases is skipped.
			if (null != channelOrderOfPt && !("").equals(channelOrderOfPt)) {
				channelOrder = channelOrderOfPt.split(",");
			} else {
				channelOrder[0] = "MM";
				channelOrder[1] = "gb_sdk";
				channelOrder[2] = "mdo";
				channelOrder[3] = "ybkcm";
			}
			// A flag of -1 means the preference is absent and counts as supported, like 1; any
			// other value turns that channel off. For example, dk_flag_support_gb_sdk = 0 skips
			// "gb_sdk" even when GAMEBASE_SDK_INIT_IS_OK is true.
			int supportMM = p.getInt("dk_flag_support_mm", -1);
			int supportGB = p.getInt("dk_flag_support_gb_sdk", -1);
			int supportMdo = p.getInt("dk_flag_support_mdo", -1);
			int supportYBK = p.getInt("dk_flag_support_ybk_sdk", -1);
			for (int i = 0; i < channelOrder.length; i++) {
				String netChannel = channelOrder[i];
				if ("MM".equals(netChannel)
						&& DKSingleSDKSettings.MOBILE_MM_INIT_IS_OK && null != mm
						&& (1 == supportMM || -1 == supportMM)) {
					if (!isChannelUnavailable(netChannel, price, netId)) {
						// The first channel in order that is enabled and within its daily limit
						// wins; fillChannelResult returns true for all four names here, since mdo
						// was already checked to be non-null.
						return fillChannelResult(result, netChannel, point,
								mdo, mm, gb, ybk);
					}
				} else if ("gb_sdk"
						.equals(netChannel)
						&& DKSingleSDKSettings.GAMEBASE_SDK_INIT_IS_OK
						&& null != gb
						&& (1 == supportGB || -1 == supportGB)) {// 基地

					if (!isChannelUnavailable(netChannel, price, netId)) {
						return fillChannelResult(result, netChannel, point,
								mdo, mm, gb, ybk);
					}
				} else if ("mdo".equals(netChannel) && null != mdo
						&& ((1 == supportMdo || -1 == supportMdo) || (null != point && "mdo"
								.equals(point.getChannelType())))) {

					// "mdo" needs no init flag and is allowed even with its flag off, provided the
					// charge point's channel type is "mdo"; "ybkcm" below needs only its flag and
					// non-null data.
					if (!isChannelUnavailable(netChannel, price, netId)) {
						return fillChannelResult(result, netChannel, point,
								mdo, mm, gb, ybk);
					}
				} else if ("ybkcm"
						.equals(netChannel)
						&& (1 == supportYBK || -1 == supportYBK)
						&& null != ybk) {

					if (!isChannelUnavailable(netChannel, price, netId)) {
						return fillChannelResult(result, netChannel, point,
								mdo, mm, gb, ybk);
					}

				}

			}
		}
		// Also false when every channel was filtered out or was over its limit.
		return false;
	}

	private boolean fillChannelResult(PayChannelInfo result, String channel,
			MobileChargePoint point, DKCMMdoData mdo, DKCMMMData mm,
			DKCMGBData gb, DKCMYBKData ybk) {
		// Each branch sets hasDetail to false, the channel name, the view type and the chosen
		// channel's data object.
		if ("MM".equals(channel)) {
			result.setMmData(mm);
			result.setHasDetail(false);
			result.setChannel(channel);
			result.setViewType(ViewType.VT_PayCMMMView);

		} else if ("gb_sdk".equals(channel)) {// 基地

			result.setMmData(null);
			result.setGbData(gb);
			result.setHasDetail(false);
			result.setChannel(channel);
			result.setViewType(ViewType.VT_PayCMGBView);
		} else if ("mdo".equals(channel)) {
			if (null == mdo) {
				return false;
			}
			// When the charge point has both a code and a number, a new data object is built from
			// the point's product id, price, number and code, keeping the channel number of the
			// passed-in mdo; otherwise the passed-in mdo is used as is.
			if (null != point && !"".equals(point.getCode())
					&& !"".equals(point.getNumber())) {
				DKCMMdoData newMdo = new DKCMMdoData(point.getProductId(),
						point.getPrice(), point.getNumber(), point.getCode(),
						mdo.getChannelNum());
				newMdo.setChannelNum(mdo.getChannelNum());
				result.setMdoData(newMdo);
			} else {
				result.setMdoData(mdo);
			}
			result.setMmData(null);
			result.setGbData(null);
			result.setHasDetail(false);
			result.setChannel(channel);
			result.setViewType(ViewType.VT_PayMainSMSView);
		} else if ("ybkcm".equals(channel)) {

			result.setMmData(null);
			result.setGbData(null);
			result.setYbkData(ybk);
			result.setHasDetail(false);
			result.setChannel(channel);
			result.setViewType(ViewType.VT_PayYBKView);
		} else {
			// An unknown channel name leaves result untouched and reports false.
			return false;
		}
		return true;
	}

	/**
	 * 判断通道是否不可用
	 * 
	 * @return true 表示通道被屏蔽或已超出日限
	 */
	private boolean isChannelUnavailable(String payMethod, String price,
			String netType) {
		// With SdkSwitch off, four named methods count as blocked before any limit lookup.
		if (!SdkSwitch.isEnabled()) {
			if (payMethod.equals("hfb2")
					|| payMethod.equals("llyd")
					|| payMethod.equals("ztyd")
					|| payMethod.equals("fwyd")) {
				return true;
			}
		}
		PrefsHelper p = PrefsHelper.of(SdkContextHolder.getInstance()
				.getConfig().getContext());

		// The limit is stored per net type and method. It is read as an int, and if the stored
		// value has another type it is read again as a string and parsed; any failure, or no
		// stored value, leaves -1.
		int channelSize;
		try {
			channelSize = p.getInt(KeyUtil.buildKey(netType,payMethod), -1);
		} catch (ClassCastException e) {
			try {
				String temp = p.getString(KeyUtil.buildKey(netType,payMethod));
				channelSize = Integer.parseInt(temp);
			} catch (Exception ex) {
				ex.printStackTrace();
				channelSize = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			channelSize = -1;
		}

		logger.info("当前渠道日限：" + netType + " channel:" + payMethod
				+ "maxChannel:" + channelSize);
		// -1 means no stored limit, so a built-in one is picked from PHONE_MNC and the method. For
		// example, PHONE_MNC "cm" with method "ybkcm" gives 200, and PHONE_MNC "cu" gives 50 for
		// any method.
		if(channelSize==-1) {
			if ("cm".equals(DKSingleSDKSettings.PHONE_MNC)) {
				if ("MM".equals(payMethod)) {
					channelSize = 300;
				} else if ("gb_sdk"
						.equals(payMethod)) {
					channelSize = 100;
				} else if ("mdo"
						.equals(payMethod)) {
					channelSize = 50;
				} else if ("ybkcm"
						.equals(payMethod)) {
					channelSize = 200;
				} else {
					channelSize = 50;
				}
			} else if ("cu".equals(DKSingleSDKSettings.PHONE_MNC)) {
				channelSize = 50;
			} else {
				channelSize = 100;
			}
		}
		String todayKey = KeyUtil.getKeyPart();
		String currentNetType = NetUtil.getNetworkType(SdkContextHolder
				.getInstance().getConfig().getContext());
		ChannelCounter c = ChannelCounter.of(SdkContextHolder.getInstance()
				.getConfig().getContext());

		// Today's amount is counted per day key, current network type, method and net type, and
		// both tests must pass. With limit 50, count 45 and price "10": 45 < 50, but 55 > 50, so
		// the channel is unavailable. Price "5" reaches exactly 50 and is allowed. A price that
		// Double.valueOf cannot parse throws NumberFormatException out of this method.
		double val = c.getCount(todayKey, currentNetType, payMethod, netType);
		double consume = Double.valueOf(price);
		if ((val < channelSize) && (val + consume <= channelSize)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Reports whether the table helper's default entry has a detail under the given key; false
	 * when there is no default entry.
	 */
	private boolean hasChannelDetail(String channelDefaultOfPt) {
		ChannelEntry entry = ChannelTableHelper.of(
				SdkContextHolder.getInstance().getConfig().getContext())
				.getDefaultEntry();
		if (null != entry) {
			ChannelDetail detail = entry.details.get(channelDefaultOfPt);
			if (null != detail) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 返回默认结果
	 * 
	 * @param price
	 *            计费点的价格
	 */
	public PayChannelInfo buildDefaultResult(String price) {
		// Sets the same fields as fillDefaultResult, but on a new object.
		PayChannelInfo result = new PayChannelInfo();
		result.setChannel("");
		result.setViewType(ViewType.VT_PayMainOtherView);
		result.setHasDetail(hasChannelDetail(price));
		return result;
	}

	/**
	 * 构建话费支付的返回结果
	 * 
	 * @param price
	 *            查询计费点的条件
	 * @param channelDefaultOfPt
	 *            计费金额，用于日限判断和通道明细查询
	 * @param comfromPlusTag
	 *            为qpfangshua时不走短信支付
	 */
	public PayChannelInfo buildPayResult(String price,
			String channelDefaultOfPt, DKCMMdoData mdo, DKCMMMData mm,
			DKCMGBData gb, DKCMYBKData ybk, String comfromPlusTag) {
		// hasDetail is set again before each later return, because selectChannel replaces result
		// with a new object.
		PayChannelInfo result = new PayChannelInfo();
		context = SdkContextHolder.getInstance().getConfig().getContext();
		result.setHasDetail(hasChannelDetail(channelDefaultOfPt));
		if (!NetUtil.hasSim(context)
				|| "qpfangshua".equals(comfromPlusTag)) {
			// 无Sim卡或来源为qpfangshua时不走短信支付
			logger.info("无卡或设置指定参数不支持短信支付");
			result.setChannel("");
			result.setHasDetail(hasChannelDetail(channelDefaultOfPt));
			result.setViewType(ViewType.VT_PayMainOtherView);
			return result;
		}

		ChargePointDao dao = ChargePointDao.of(context);
		MobileChargePoint point = dao.getChargePoint(price,
				channelDefaultOfPt, DKSingleSDKSettings.PHONE_MNC);

		String netId = SimInfo.getSimOperator(context);

		// From here on, channelDefaultOfPt is the amount used for limit checks and detail lookups,
		// and price serves only the charge-point lookup. The server-channel check is the one
		// exception: it uses the point's own price.
		if (tryCmChannels(result, context, channelDefaultOfPt, point, netId,
				mdo, mm, gb, ybk)) {
			result.setHasDetail(hasChannelDetail(channelDefaultOfPt));
			return result;
		}

		// 无计费点信息
		if (null == point) {
			logger.info("读取支付tag145返回的计费点信息1");
			result = selectChannel(context, channelDefaultOfPt, netId, null);
			result.setMdoData(null);
		} else if (!"".equals(point.getCode()) || !"".equals(point.getNumber())) {

			// Reached when the point has a code or a number (either one suffices). A server
			// channel of "mdo" is not used directly; instead the list is walked from the start
			// with no server default.
			String serverChannel = point.getChannelType();
			if (null != serverChannel && !("").equals(serverChannel)
					&& !("other").equals(serverChannel)) {
				if (serverChannel.equals("mdo")) {
					result = selectChannel(context, channelDefaultOfPt, netId,
							null);
					result.setMdoData(null);
					result.setHasDetail(hasChannelDetail(channelDefaultOfPt));
					return result;
				}

				// An available server channel is used with a detail built from the point's number
				// and code; if it is blocked or over its limit, the list walk resumes after that
				// channel's position.
				if (!isChannelUnavailable(serverChannel, point.getPrice(), netId)) {

					if ("wo_storecp"
							.equals(serverChannel)) {
						result.setViewType(ViewType.VT_PayCPWoShopView);
						result.setChannel("wo_storecp");
					} else {
						result.setViewType(ViewType.VT_PayMainSMSView);
						result.setChannel(serverChannel);
					}
					result.setChannelDetail(new ChannelDetail(channelDefaultOfPt,point.getNumber(),
							point.getCode(), serverChannel));
				} else {
					result = selectChannel(context, channelDefaultOfPt, netId,
							serverChannel);
					result.setMdoData(null);
				}
			} else {
				// A null, empty or "other" server channel leaves the default view with no channel.
				logger.info("通过tag141数据库查询短信支付返回渠道为空");
				result.setChannel("");
				result.setViewType(ViewType.VT_PayMainOtherView);
				result.setMdoData(null);
			}
		} else {
			// A point whose code and number are both empty is treated like no point at all.
			logger.info("读取支付tag145返回的计费点信息1");
			result = selectChannel(context, channelDefaultOfPt, netId, null);
			result.setMdoData(null);
		}
		result.setHasDetail(hasChannelDetail(channelDefaultOfPt));

		return result;
	}

	/**
	 * 获取pay_show
	 */
	public String getPayShow() {
		// The stored pay_show is used only when PayShowFlag is enabled and the value is non-empty;
		// in every other case the result is "cashier_desk".
		String payShow = "";
		PrefsHelper p = PrefsHelper.of(context);
		boolean isShowPayshow = PayShowFlag.isEnabled(context);

		if(isShowPayshow) {
			payShow= p.getString("pay_show");
			if (TextUtils.isEmpty(payShow)) {
				payShow = "cashier_desk";
			}
		} else {
			payShow = "cashier_desk";// 默认为收银台模式
		}
		return payShow;
	}
	
	/**
	 * 获取pay_show_second
	 */
	public String getPayShowSecond() {
		// Same rule as getPayShow, applied to the pay_show_second key.
		String payShowSecond = "";
		PrefsHelper p = PrefsHelper.of(context);
		boolean isShowPayshow = PayShowFlag.isEnabled(context);
		if(isShowPayshow){
			payShowSecond = p.getString("pay_show_second");
			if(TextUtils.isEmpty(payShowSecond)){
				payShowSecond = "cashier_desk";
			}
		} else {
			payShowSecond = "cashier_desk";// 默认为收银台模式
		}
		return payShowSecond;
	}

	/**
	 * With PayShowFlag enabled, the order is the split "payorder_discount" value, or null when
	 * that value is missing or empty, so callers must handle null. Otherwise it comes from
	 * "sequence_nonet" or, failing that, from the six built-in names.
	 */
	public String[] getChannelOrder() {
		PrefsHelper p = PrefsHelper.of(context);
		String[] payOrderArr = new String[6];// 排序数组
		boolean isShowPayshow = PayShowFlag.isEnabled(context);
		if(isShowPayshow) {
			String payOrder = p.getString("payorder_discount");
			
			if (null != payOrder && !("").equals(payOrder)) {
				payOrderArr = payOrder.split(",");
			} else {
				payOrderArr = null;
			}
		}else {
			String payOrder = p.getString("sequence_nonet");
			if (null != payOrder && !("").equals(payOrder)) {
				// The array has at least six slots, more when more entries are stored. Empty entries
				// leave a null at their position.
				String[] storedOrder=payOrder.split(",");
				payOrderArr = new String[Math.max(payOrderArr.length, storedOrder.length)];
				for (int i = 0; i < storedOrder.length; i++) {
					if (null!=storedOrder[i]&& !storedOrder[i].equals("")) {
						payOrderArr[i]=storedOrder[i];
					}
				}
			}else {
				payOrderArr[0] = "phone_sms";
				payOrderArr[1] = "tencentmm";
				payOrderArr[2] = "alipay";
				payOrderArr[3] = "quickpay";
				payOrderArr[4] = "gamecard";
				payOrderArr[5] = "yeepay";
			}
		}
		return payOrderArr;
	}
	
}
