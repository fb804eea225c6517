package com.evtevik.push.tvservice.util;

import android.content.Context;

import com.evtevik.push.tvservice.upload.UploadRealtimeMethod;

public class PushCodeUtil {
	//得到电视的验证码，保存为上报用的 iemi
	public static long getLocalCode(Context context) {
		long code = Long.parseLong(UploadRealtimeMethod.getVerificationCode(context));
		PerferencesUtil.getinstance(context).putLong("iemi", code);
		return code;
	}
}
