package com.evtevik.push.tvservice.mview;

import android.content.Context;
import android.widget.Toast;

public class MsgPromptToast {
	/**
	 * type 1: 手机已连接; type 10: 手机已断开; 其他类型显示所给文字
	 */
	public static void showNoIcontToast(Context context, int type, String text) {
		if (type == 1)
			text = "连接成功";
		else if (type == 10)
			text = "连接断开";
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
