/*
 * Shows the start screen with the device IP and four full-window images. On launch it checks the
 * network and asks Umeng for an update. It then starts LoadingService unless another package's
 * service is installed and running, or LoadingService itself is already running. The decoded
 * bitmaps stay in fields so the BACK key can detach and recycle each one before the activity
 * finishes. onResume and onPause bracket the Umeng session and the "splash" page timing.
 */
package com.evtevik.push.tvservice.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtevik.push.tvservice.R;
import com.evtevik.push.tvservice.aciton.DowningApk;
import com.evtevik.push.tvservice.application.MyApplication;
import com.evtevik.push.tvservice.constant.ApkAddressManager;
import com.evtevik.push.tvservice.mview.MsgPromptToast;
import com.evtevik.push.tvservice.service.LoadingService;
import com.evtevik.push.tvservice.util.DebugUtil;
import com.evtevik.push.tvservice.util.PushCodeUtil;
import com.evtevik.push.tvservice.util.StatusUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.IOException;
import java.io.InputStream;

/**
 * 界面展示类
 */
public class ShowPageActivity  extends Activity {
	
	private ImageView imageViewbg;
	private TextView ip;
	private ImageView QRFl;
	private ImageView yzBG;
	private ImageView ipFl;
	private Bitmap bitmapBg;
	private Bitmap QRBg;
	private Bitmap  codeBg;
	private Bitmap  ipBg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A session continues if the app returns within 30 seconds. Automatic activity timing is
		// off because onResume and onPause track the page by name.
		MobclickAgent.setSessionContinueMillis(1000 * 30);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.setDebugMode(false);
	
		//禁止锁屏
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		//设置无标题
		noTitleFullScreen(this);
		DebugUtil.debug = false;
		PushCodeUtil.getLocalCode(this);
		// Must come after noTitleFullScreen, since requestWindowFeature throws once content has
		// been set.
		setContentView(R.layout.activity_main);
		initlayout();
		// Without a network only a toast is shown, and both the update check and the service start
		// are skipped.
		if(!StatusUtil.isNetworkConnection(ShowPageActivity.this)){
			MsgPromptToast.showNoIcontToast(this, 4,"无网络连接");
		}else{
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.update(this);
		//已安装且服务在运行时不做处理
		if(DowningApk.isInstall(ShowPageActivity.this, "tv.tv9ikan.app")&& StatusUtil.isServiceRunning(ShowPageActivity.this,"tv.tv9i.kan.app.service.LoadingService")){
			
		}else{ 
			//如果没有安装就进入安装流程
			
			   if("".equals(ApkAddressManager.IJIAMARKET)||"".equals(ApkAddressManager.TVHOME)||"".equals(ApkAddressManager.TVHOME)){
				   // Runs when any of the address constants is still empty, before the service
				   // start below.
				   MyApplication.getinstance().initGenAddr();
			}
			   
     // Starts the service only when one with this class name is not already running.
     if(!StatusUtil.isServiceRunning(getApplicationContext(),"com.evtevik.push.tvservice.service.LoadingService")){
			startService(new Intent(this, LoadingService.class));
		    }
		
		}
		}

		
	}
	
	/**
	 * Needs setContentView first, because findViewById searches the inflated layout.
	 */
	private void initlayout() {
		imageViewbg=(ImageView)findViewById(R.id.mimageview);
		ip=(TextView)findViewById(R.id.ip1);
		QRFl=(ImageView)findViewById(R.id.QR);
		yzBG=(ImageView)findViewById(R.id.yzbg);
		ipFl=(ImageView)findViewById(R.id.ipbg);
		//得到ip
		MyApplication.getinstance().setIPTextView(ip);
		ip.setText(StatusUtil.getIP(this));
		// Keeps each decoded image in a field so onKeyDown can recycle it.
		bitmapBg=readBitMap(this,R.drawable.showpage);
		imageViewbg.setImageBitmap(bitmapBg);
		QRBg=readBitMap(this,R.drawable.erweima);
		QRFl.setImageBitmap(QRBg);
		codeBg=readBitMap(this,R.drawable.yanzheng);
		yzBG.setImageBitmap(codeBg);
		ipBg=readBitMap(this,R.drawable.ip);
		ipFl.setImageBitmap(ipBg);
	}
	

	
	
	//读取bitmap
    public static Bitmap readBitMap(Context context,int resId ){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. For example, a 1920x1080
        // image takes about 4.1 MB rather than 8.3 MB.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // Purgeable with shareable input lets the decoder reclaim pixel memory and rebuild it from
        // the input.
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is,null,opt);
        try {
            // Closes the stream once decoding is done. A close failure is only logged, and the
            // bitmap is still returned.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
}
    
	//设置全屏无标题
	public static void noTitleFullScreen(Activity ac) {
		// Fullscreen hides the status bar and FEATURE_NO_TITLE removes the title bar. Both must be
		// set before setContentView.
		ac.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ac.requestWindowFeature(Window.FEATURE_NO_TITLE);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		
		case KeyEvent.KEYCODE_BACK:
			// Each bitmap leaves its view before recycle, so no redraw uses it, and is nulled
			// after, so a repeated BACK press cannot recycle it twice.
			if(bitmapBg!=null ){
				imageViewbg.setImageBitmap(null);
				bitmapBg.recycle();
				bitmapBg=null;
			}
			if(QRBg!=null ){
				QRFl.setImageBitmap(null);
				QRBg.recycle();
				QRBg=null;
			}
			
			if(codeBg!=null ){
				yzBG.setImageBitmap(null);
				codeBg.recycle();
				codeBg=null;
			}
			if(ipBg!=null ){
				ipFl.setImageBitmap(null);
				ipBg.recycle();
				ipBg=null;
			}
			
			finish();
			break;
		
		default:
			break;
		}
		// Every key, BACK included, still reaches the default handler after the switch.
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); 
		// Ends the "splash" page that onResume starts. The page names in both calls must match for
		// the timing to pair up.
		MobclickAgent.onPageEnd("splash");

	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("splash"); 

	}


}
