/*
 * Static, mutable globals shared by the login bridge, the push code and the pages; three strings
 * start empty until login or registration fill them.
 */
package com.example.pyrc;

//全局配置
public class pyrc_Config {
	public static String user_temp_id = "";//登录用户的id
	public static String sessionId = "";//登录后的会话,写入cookie
	public static String web_url_weiliao = "https://app.recruit.example/chat/";//微聊页面
	public static String xiaomi_regid = "";//小米推送的设备号
}
