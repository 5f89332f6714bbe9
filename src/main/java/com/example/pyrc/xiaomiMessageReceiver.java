/*
 * Receives MiPush SDK callbacks and turns them into log lines and navigation. The message and
 * command callbacks format a localized string and post it in a Message to MipushApplication's
 * handler. Most also prepend it, timestamped, to MIpushActivity.logList. A notification click
 * parses its JSON content, picks a page by the lx type and starts Main with that URL in a bundle;
 * when the app is in the background it routes through the index page instead. A successful
 * registration stores the id in pyrc_Config.xiaomi_regid, and permission requests open
 * MipushPermissionActivity on Android 6.0 and later.
 */
package com.example.pyrc;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//xiaomi Push的回调接口类
public class xiaomiMessageReceiver extends PushMessageReceiver {
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;
    /**
     * Starts as an empty string so the type checks after parsing match nothing, and do not throw,
     * when the JSON fails before lx is read.
     */
    private String ts_leixing = "";
    private String ts_ms;
    private String mi_ts_url;
    private String ts_rcid;
    private String ts_send_userinfo;
    private String ts_rec_userinfo;
    
    //收到透传消息时回调
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {

        Log.v("com.example.pyrc","onReceivePassThroughMessage is called.(方法用来接收服务器向客户端发送的透传消息) "
                + message.toString());
        // The resource string is a format template, and the message content is inserted as its
        // argument.
        String log = context.getString(R.string.recv_passthrough_message, message.getContent());
        
        //记录带时间的日志
        MIpushActivity.logList.add(0, getSimpleDate() + " " + log);

        // Topic takes precedence: alias is recorded only when the message has no topic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        // Message.obtain reuses a pooled Message; obj carries the log text to the handler.
        Message msg = Message.obtain();
        msg.obj = log;
        MipushApplication.getHandler().sendMessage(msg);
    }
    //通知消息被点击时回调
	@Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {

        Log.v("com.example.pyrc", "onNotificationMessageClicked is called(方法用来接收服务器向客户端发送的通知消息).--------- xiaomiMessageReceiver:"
                + message.toString());
        
        //json解析
        Log.v("com.example.pyrc", "message_jiexi.--------- :" + message.getContent());
        try {
        	JSONObject message_jiexi;
        	// A malformed body or a missing key throws JSONException, which skips every later
        	// read; fields not reached keep their values from any earlier click on this instance.
        	message_jiexi = new JSONObject(message.getContent());
        	ts_leixing = message_jiexi.getString("lx");
        	ts_ms = message_jiexi.getString("ms");
        	// rcid is read only for type 5, and the two user-info keys only for types 6 and 7, so
        	// other types need not send them.
        	if (ts_leixing.equals("5")){
        		ts_rcid = message_jiexi.getString("rcid");
        	}
        	if (ts_leixing.equals("6") || ts_leixing.equals("7")){
        		ts_send_userinfo = message_jiexi.getString("send_userinfo");
        		ts_rec_userinfo = message_jiexi.getString("rec_userinfo");
        	}
        } catch (JSONException e) {
             e.printStackTrace();
        }
        
		Log.v("com.example.pyrc", "message_jiexi_json.--------- :" +ts_leixing+"==="+ ts_ms+"==="+ ts_send_userinfo+"==="+ ts_rec_userinfo);
		//根据推送类型跳转到不同的url
		if(ts_leixing.equals("1")){
			mi_ts_url = "https://app.recruit.example/company/jianli_income.asp?target_id=blank_list&";
		}else if(ts_leixing.equals("2")){
			mi_ts_url = "https://app.recruit.example/manage/mianshi_manage.asp?target_id=blank_list";
		}else if(ts_leixing.equals("3")){
			mi_ts_url = "https://app.recruit.example/company/mailbox.asp?target_id=blank_list";
		}else if(ts_leixing.equals("4")){
			mi_ts_url = "https://app.recruit.example/manage/maillist_corp.asp?target_id=blank_list";
		}else if(ts_leixing.equals("5")){
			mi_ts_url = "https://app.recruit.example/company/rcshow.asp?uid="+ts_rcid+"&target_id=blank_list";
		}else if(ts_leixing.equals("6")){
			mi_ts_url = "https://app.recruit.example/chat/?nameid="+ts_rec_userinfo+"&tnameid="+ts_send_userinfo;
		}else if(ts_leixing.equals("7")){
			mi_ts_url = "https://app.recruit.example/chat/?nameid="+ts_rec_userinfo+"&tnameid="+ts_send_userinfo;
		}
		Log.v("com.example.pyrc", "message_jiexi_url.-----1---- :"+mi_ts_url);
		//区分当前app是否位于后台
		if(isBackground(context)){
			Bundle b = new Bundle(); 
			// String concatenation writes unset fields as the text "null"; for lx 5 with rcid 123
			// on a first click, the query ends leixing=5&rcid=123&nameid=null&tnameid=null.
			String temp_url = "https://app.recruit.example/index.asp"+"?target_id=mipush&leixing="+ts_leixing+"&rcid="+ts_rcid+"&nameid="+ts_rec_userinfo+"&tnameid="+ts_send_userinfo;
			b.putString("url", temp_url); 
			Intent intent = new Intent(context, Main.class); 
			intent.putExtra("bundle", b); 
			// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			Log.v("com.example.pyrc", "message_jiexi_url.-----2---- :"+mi_ts_url);
		}else{
			Bundle b = new Bundle(); 
			b.putString("url", mi_ts_url); 
			Intent intent = new Intent(context, Main.class); 
			intent.putExtra("bundle", b); 
			
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			Log.v("com.example.pyrc", "message_jiexi_url.-----3---- :"+mi_ts_url);
		}
		
        // The click is logged only after Main has been started.
        String log = context.getString(R.string.click_notification_message, message.getContent());
        MIpushActivity.logList.add(0, getSimpleDate() + " " + log);

        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Message msg = Message.obtain();
        // For a click on a message that was not shown as a notification, obj stays null, but the
        // Message is still sent.
        if (message.isNotified()) {
            msg.obj = log;
        }
        MipushApplication.getHandler().sendMessage(msg);
    }

    //通知消息到达时回调
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {

        Log.v("com.example.pyrc","onNotificationMessageArrived is called.(方法用来接收服务器向客户端发送的通知消息) "
                + message.toString());
        String log = context.getString(R.string.arrive_notification_message, message.getContent());
        MIpushActivity.logList.add(0, getSimpleDate() + " " + log);

        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        Message msg = Message.obtain();
        msg.obj = log;
        MipushApplication.getHandler().sendMessage(msg);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

        Log.v("com.example.pyrc","onCommandResult is called.(方法用来接收客户端向服务器发送命令后的响应结果) "
                + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Both guards cover a null or short argument list, so a missing argument becomes null
        // rather than throwing.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log;
        if ("register".equals(command)) {
            // A result code of 0 is treated as success; on failure the log carries the SDK's
            // reason.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                log = context.getString(R.string.register_success);
            } else {
                log = context.getString(R.string.register_fail);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = context.getString(R.string.set_alias_success, mAlias);
            } else {
                log = context.getString(R.string.set_alias_fail, message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // On success mAlias is set to the argument of the unset command, so it holds the
                // alias just removed.
                mAlias = cmdArg1;
                log = context.getString(R.string.unset_alias_success, mAlias);
            } else {
                log = context.getString(R.string.unset_alias_fail, message.getReason());
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = context.getString(R.string.set_account_success, mAccount);
            } else {
                log = context.getString(R.string.set_account_fail, message.getReason());
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = context.getString(R.string.unset_account_success, mAccount);
            } else {
                log = context.getString(R.string.unset_account_fail, message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = context.getString(R.string.subscribe_topic_success, mTopic);
            } else {
                log = context.getString(R.string.subscribe_topic_fail, message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = context.getString(R.string.unsubscribe_topic_success, mTopic);
            } else {
                log = context.getString(R.string.unsubscribe_topic_fail, message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                // accept-time is the one command that uses both arguments, as the start and end of
                // the accepted window.
                mEndTime = cmdArg2;
                log = context.getString(R.string.set_accept_time_success, mStartTime, mEndTime);
            } else {
                log = context.getString(R.string.set_accept_time_fail, message.getReason());
            }
        } else {
            // Commands not listed are logged only by their reason, which the log line shows as
            // "null" when the reason is null.
            log = message.getReason();
        }
        MIpushActivity.logList.add(0, getSimpleDate() + "    " + log);
        Message msg = Message.obtain();
        msg.obj = log;
        MipushApplication.getHandler().sendMessage(msg);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

        Log.v("com.example.pyrc",
                "onReceiveRegisterResult is called.(方法用来接收客户端向服务器发送注册命令后的响应结果) " + message.toString());

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
		// Only the register command is handled; any other command's reason is sent to the handler
		// unchanged.
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				mRegId = cmdArg1;
				// Makes the registration id available to other code through the global config.
				pyrc_Config.xiaomi_regid=mRegId; //把设备号存入全局配置
				Log.i("Mipush_Broadcast","------------注册成功-----"+mRegId);
				log = context.getString(R.string.register_success);
			} else {
				Log.i("Mipush_Broadcast","------------注册失败~~~~~");
				log = context.getString(R.string.register_fail);
			}
		} else {
			log = message.getReason();
		}
		
        // Unlike the other callbacks, this result is sent to the handler but not added to logList.
        Message msg = Message.obtain();
        msg.obj = log;
        MipushApplication.getHandler().sendMessage(msg);
    }

	@Override
	public void onRequirePermissions(Context context, String[] permissions) {
		// The superclass handler runs first; below Android 6.0, or for a target SDK below 23,
		// nothing else happens besides the log.
		super.onRequirePermissions(context, permissions);
		Log.e("com.example.pyrc", "onRequirePermissions is called. need permission" + arrayToString(permissions));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
				Intent intent = new Intent();
				intent.putExtra("permissions", permissions);
				// getCanonicalName gives the fully qualified class name that ComponentName needs.
				intent.setComponent(new ComponentName(context.getPackageName(),
						MipushPermissionActivity.class.getCanonicalName()));
				// The permission screen starts in a new task and is kept out of the recent-apps
				// list.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				context.startActivity(intent);
			}
		}
	}
    private static String getSimpleDate() {
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe; the pattern gives month-day and 24-hour time with no year.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        return format.format(new Date());

    }


    /**
     * Each element is followed by a space after a leading space, so {"a","b"} gives " a b " and an
     * empty array gives " "; a null array throws.
     */
    public String arrayToString(String[] para){
        String result =  " ";
        int len = para.length;
        for(int i = 0; i< len; i++){
            result = result + para[i] +" ";
        }
        return result;
    }
    
    /**
     * Finds the process named after the package and reports background for any importance other
     * than IMPORTANCE_FOREGROUND, so visible but not foreground counts as background.
     */
    public static boolean isBackground(Context context) {          
		  ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);   
		  List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();          
		  for (RunningAppProcessInfo appProcess : appProcesses) {   
			  if (appProcess.processName.equals(context.getPackageName())) {   
				  Log.i(context.getPackageName(), "此appimportace =" + appProcess.importance + ",context.getClass().getName()=" + context.getClass().getName()); 
				  if (appProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) { 
					  //importance ==   IMPORTANCE_FOREGROUND 说明app处于前台
					  Log.i("isBackground:", "处于后台" + appProcess.processName); 
					  return true;          
				  } else {               
					  Log.i("isBackground:", "处于前台" + appProcess.processName); 
					  return false;          
				  }      
			  }  
		  }      
		// When no process matches the package name, the app is treated as foreground.
		return false;  }
}
