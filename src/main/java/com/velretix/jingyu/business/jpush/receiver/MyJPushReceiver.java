/*
 * Receives JPush broadcasts and branches on the action string. Only the notification-opened branch
 * does visible work. It reports the open to JPush, parses the extras JSON into JPushData, and
 * picks a destination by its type: the main screen, a web page, or the app's launch screen. The
 * other branches only read values from the bundle. Any exception thrown while handling is caught
 * and printed, so a bad broadcast ends quietly instead of crashing the receiver.
 */
package com.velretix.jingyu.business.jpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.velretix.jingyu.business.h5.WebActivity;
import com.velretix.jingyu.business.jpush.entity.JPushData;
import com.velretix.jingyu.business.main.view.MainActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyJPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	 	Bundle bundle = null;
		try {
			bundle = intent.getExtras();
			new StringBuilder("[MyReceiver] onReceive - ").append(intent.getAction()).append(", extras: ")
					.append(formatExtras(bundle));

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				new StringBuilder("[MyReceiver] 接收到推送下来的自定义消息: ").append(bundle.getString("cn.jpush.android.MESSAGE"));

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				//接收到消息通知
				int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				JPushData pushData= parseExtra(bundle);
				int pushType = pushData.getType();

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				//用户点击了通知，打开Activity，在这里处理
				JPushInterface.reportNotificationOpened(context,bundle.getString("cn.jpush.android.MSG_ID"));
				//解析获取跳转信息
				JPushData pushData= parseExtra(bundle);
				//1：首页；2：H5；其他：启动应用
				new StringBuilder("用户点击打开了通知内容是：").append(pushData.getType()).append("--").append(pushData.getSubType())
						.append("--").append(pushData.getRedirectUrl()).append("--").append(pushData.getExtraParams());
				// Type 1 goes to the main screen. Type 2 opens the redirect URL in WebActivity, or
				// the main screen if the URL is empty. Any other type starts the app through its
				// launch intent.
				switch (pushData.getType()){
					case 1:
						startMainActivity(context);
						break;
					case 2:
						String url = pushData.getRedirectUrl();
						if (!TextUtils.isEmpty(url)) {
							Intent i = new Intent(context, WebActivity.class);
							// The URL is passed to WebActivity under the extra key h5_url.
							i.putExtra("h5_url", url);
							// NEW_TASK is required because a receiver's context is not an
							// activity. CLEAR_TOP reuses an existing instance in the task and
							// removes the activities above it.
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(i);
						}else{
							startMainActivity(context);
						}
						break;
					default:
						//按系统默认方式跳转
						Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
						launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(launchIntent);
				}
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				new StringBuilder("[MyReceiver] 用户收到到RICH PUSH CALLBACK: ").append(bundle.getString("cn.jpush.android.EXTRA"));
			
			} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE",false);
				new StringBuilder("[MyReceiver]").append(intent.getAction()).append(" connected state change to ").append(connected);
			} else {
				new StringBuilder("[MyReceiver] Unhandled intent - ").append(intent.getAction());
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		
	}
	// 解析 extra data
	private static JPushData parseExtra(Bundle bundle){
		// A missing or malformed extra, a null parse result, or any parsing exception all yield an
		// empty JPushData, so callers never get null.
		try {
			String extra = bundle.getString("cn.jpush.android.EXTRA");
			JPushData pushData = JSON.parseObject(extra,JPushData.class);
			return pushData != null ? pushData : new JPushData();
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return new JPushData();
	}

	private static void startMainActivity(Context context) {
		Intent i = new Intent(context, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}

	// 将所有的 intent extra 数据拼成字符串
	private static String formatExtras(Bundle bundle) {
		// NOTIFICATION_ID is read as an int and CONNECTION_CHANGE as a boolean. EXTRA is expanded
		// into one line per JSON key. Every other key is read as a string.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					// An empty or missing EXTRA adds no line at all.
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					// Each JSON key becomes its own line, such as "key:cn.jpush.android.EXTRA,
					// value: [type - 2]". If the JSON is malformed, the catch below leaves only
					// the lines already added for this key.
					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
}
