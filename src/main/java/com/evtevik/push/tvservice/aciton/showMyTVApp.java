/*
 * Builds a text listing of the installed apps that are not system apps. getInstallApks reads each
 * package's name, label, version and icon into AppInfoBean objects, and re-encodes each icon as a
 * quality-100 JPEG held in an in-memory stream. joinAllApksJson writes those beans out field by
 * field as JSON objects. For each icon it reads the stream into a string with InputStreamTOString
 * and then percent-encodes that string. Reading consumes each bean's icon stream.
 */
package com.evtevik.push.tvservice.aciton;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evtevik.push.tvservice.bean.AppInfoBean;
import com.evtevik.push.tvservice.util.DebugUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取apk操作类
 */
public class showMyTVApp { 
	/**
	 * Chunk size for the stream copy here and for the reader buffer in showMyTVMsg.getTotalMemory.
	 */
	static final int BUFFER_SIZE = 8192;
	
	
	/**
	 * Copies the stream to its end, then decodes the bytes as ISO-8859-1. That charset maps each
	 * byte 0-255 to exactly one char, so the string carries the raw bytes unchanged.
	 */
	public static String  InputStreamTOString(InputStream in) throws Exception{  ByteArrayOutputStream outStream = new ByteArrayOutputStream();  byte[] data = new byte[BUFFER_SIZE];  int count = -1;  while((count = in.read(data,0,BUFFER_SIZE)) != -1)    outStream.write(data, 0, count);    return new String(outStream.toByteArray(),"ISO-8859-1");}
	 
/**
 *  把json拼接成一个字符串
 * @param context
 * @return
 */
	public static String joinAllApksJson(Context context){
		StringBuffer buffer=new StringBuffer();	
		ArrayList <AppInfoBean>appInfoBeans=getInstallApks(context);
		// With no apps left after filtering, the else branch returns "[]". With exactly one app,
		// no brackets are added, so the result is a single bare object rather than an array.
		if(appInfoBeans.size()>0){
			if(appInfoBeans.size()>1){
				//如果大于一个程序信息添加字符串头标志[
				buffer.append("[");
			}
			 for(int i=0;i<appInfoBeans.size();i++){
				 buffer.append("{");
				 buffer.append("\""+"packagename"+"\"");
				 buffer.append(":");
				 buffer.append("\""+appInfoBeans.get(i).packagename+"\",");
				 buffer.append("\""+"appname"+"\"");
				 buffer.append(":");
				 // JSONObject.quote adds the surrounding quotes and escapes quote and control
				 // characters in the label and versionName. The versionCode int is written as a
				 // quoted string.
				 buffer.append(JSONObject.quote(appInfoBeans.get(i).appname)+",");
				 buffer.append("\""+"versionName"+"\"");
				 buffer.append(":");
				 buffer.append(JSONObject.quote(appInfoBeans.get(i).versionName)+",");
				 buffer.append("\""+"versionCode"+"\"");
				 buffer.append(":");
				 buffer.append("\""+appInfoBeans.get(i).versionCode+"\",");
				 buffer.append("\""+"appicon"+"\"");
				 buffer.append(":");
				 try{
					 String iconstr=InputStreamTOString(appInfoBeans.get(i).appicon);
					 // Percent-encoding with the same charset turns each raw byte into one ASCII
					 // char or a %XX triple, so the binary icon fits inside a JSON string.
					 String encodestr=URLEncoder.encode(iconstr, "ISO-8859-1");

                 buffer.append("\""+encodestr+"\"");
				 }catch (Exception e) {
	                 // A failed read or encode still writes an empty appicon string, so the object
	                 // keeps all five keys.
	                 buffer.append("\""+""+"\"");

					e.printStackTrace();
				}

				 buffer.append("}");

				 // Commas go only between objects, not after the last one.
				 if(i!=appInfoBeans.size()-1){
				 buffer.append(",");
				 }


			}
			 if(appInfoBeans.size()>1){
					//如果大于一个程序信息添加字符串尾标志]
					buffer.append("]");
				}

			 DebugUtil.Logd(buffer.toString());
			return buffer.toString();
		}else{
			buffer.append("[");
			buffer.append("]");
			return buffer.toString();
		}

	

	
	}
	
	
	//获取系统安装的包
	public static ArrayList <AppInfoBean> getInstallApks(Context m_ctx){

		   ArrayList <AppInfoBean> appList=new ArrayList <AppInfoBean>(); //用来存储获取的应用信息数据

	        // Flag 0 requests basic package info only. A null list is treated as no apps.
	        List<PackageInfo> packages = m_ctx.getPackageManager().getInstalledPackages(0);   
	        if(packages==null){
	        return appList;
	        }
	        int	n=0;
	        for(int i=0;i<packages.size();i++) {    
	        	
			       PackageInfo packageInfo = packages.get(i);      
		          // Only display the non-system app info
			if(packageInfo.versionName==null){
		        // Packages with no versionName are dropped before the system-flag test.
		        continue;
			}
			
		          // Only apps without FLAG_SYSTEM are kept. For example, a user-installed player
		          // is listed, while a preinstalled system app is not.
		          if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {      
		    	   AppInfoBean tmpInfo =new AppInfoBean();     
		          tmpInfo.packagename = packageInfo.packageName;      
		          tmpInfo.versionName = packageInfo.versionName;     
		          tmpInfo.versionCode = packageInfo.versionCode; 
		          tmpInfo.appname=packageInfo.applicationInfo.loadLabel(m_ctx.getPackageManager()).toString();
		          Drawable d=packageInfo.applicationInfo.loadIcon(m_ctx.getPackageManager());
		          Bitmap bitmap;
		          if (d instanceof BitmapDrawable) {
		          bitmap = ((BitmapDrawable)d).getBitmap();
		          } else {
		          // adaptive or vector icons are drawn into a bitmap of their own size
		          bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		          Canvas canvas = new Canvas(bitmap);
		          d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		          d.draw(canvas);
		          }
		          // Whether taken directly or drawn, every icon ends up stored as an in-memory
		          // JPEG stream.
		          tmpInfo.appicon=Bitmap2InputStream(bitmap);
		          appList.add(tmpInfo); 
		          n=n+1;
		          }      
	      }   
		  // n counts only the beans added, so it equals appList.size().
		  DebugUtil.Logd("size:"+n);
		  return appList;   

		   }
	
	
	/**
	 * Compresses at quality 100 into a byte array and wraps it in a new stream. JPEG has no alpha
	 * channel, so icon transparency is not kept.
	 */
	public static InputStream Bitmap2InputStream(Bitmap bm) {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	    InputStream is = new ByteArrayInputStream(baos.toByteArray());
	    return is;
	}

}
