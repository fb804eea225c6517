/*
 * Helpers for the download reports: they read the channel key, version name, app label and a
 * device id from the system, check whether a package is installed, and turn pushed recommendation
 * JSON into UploadBean reports. Each saveDown method reads PACKAGENAME and asks isInstall. Only
 * when that package is absent does it copy the remaining fields into an UploadBean and hand it to
 * the matching UploadRealtimeData method. SendData is a separate, direct HTTP POST helper.
 */
package com.evtevik.push.tvservice.upload;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.evtevik.push.tvservice.util.DebugUtil;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadRealtimeMethod {
		// 发送 json 数据
		public static void SendData(String serverpath,String data)  {
			System.out.println("aaa"+data);
			HttpURLConnection	conn=null;
			try {
			     URL url=new  URL(serverpath);
			     conn=(HttpURLConnection) url.openConnection();
			     // Uses POST with a five-second connect timeout. The body is written through
			     // OutputStreamWriter with the platform default charset.
			     conn.setRequestMethod("POST");
			    conn.setConnectTimeout(5000);
			    conn.setDoOutput(true);
		              BufferedWriter bw=new BufferedWriter(new OutputStreamWriter(conn.getOutputStream()));
		              bw.write(data);
					bw.flush();
					bw.close();
			    // Asking for the response code makes the connection send the request and read the
			    // reply. The code itself is discarded, and any failure is only printed before
			    // disconnect runs in finally.
			    conn.getResponseCode();
				
			  } 
			catch (Exception e) {
	        e.printStackTrace();
            } finally {
	        if(conn!=null) conn.disconnect();
            }
          
}
		
		/**
		 * Returns the manifest meta-data value channelkey followed by the version name, so
		 * channelkey abc with version 1.2 gives abc1.2. When the key is missing the method returns
		 * null. A missing meta-data bundle throws inside the try and also ends in null.
		 */
		public static String getMetaData(Context context) {
	      		try {
	      			String channelkey="";
	      			ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName (),PackageManager.GET_META_DATA);
	      			Bundle bundle = app.metaData;
	      			if(bundle.get("channelkey")!=null)
	      			{
	      				channelkey = bundle.get("channelkey").toString();
	      				channelkey+=getVersionNAME(context);
	      				return channelkey;
	      			}
	      		} catch (Exception e) {
	      			e.printStackTrace();
	      		}
	      		return null;
				}
		
         /**
          * Returns an empty string when the package lookup fails.
          */
         public static String  getVersionNAME(Context context){   
	    
			String versionname="";
		try {
			 PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			 versionname= packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
			
			return versionname;
		}
		
         /**
          * Uses the telephony device id when it is non-empty. Otherwise it builds a 15-character
          * id from the prefix 35 and one digit for each of 13 Build fields, where each digit is
          * that field's length mod 10. For example, a MODEL of length 12 contributes 2.
          */
         public static String getVerificationCode(Context context ){
        	 TelephonyManager TelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        	 String devid="";
     		if(TelephonyMgr!=null) {
     			devid=TelephonyMgr.getDeviceId();
     	  	}
     	      
     		if(devid==null||"".equals(devid))
     		{
     			/*由设备构建信息生成伪设备号*/
     			String m_szDevIDShort = "35" + 
     					(Build.BOARD.length()%10)+ (Build.BRAND.length()%10) + 
     					(Build. CPU_ABI.length()%10) + 
     					(Build.DEVICE.length()%10) + 
     					(Build.DISPLAY.length()%10) + 
     					(Build.HOST.length()%10) + 
     					(Build.ID.length()%10) + 
     					(Build.MANUFACTURER.length()%10) + 
     					(Build.MODEL.length()%10) + 
     					(Build.PRODUCT.length()%10) + 
     					(Build.TAGS.length()%10) + 
     					(Build.TYPE.length()%10) + 
     					(Build.USER.length()%10) ;
     			devid=m_szDevIDShort;

     		}
     		return devid;
         }
		
         public static String getMarketName( final Context context ) {  
             PackageManager packageManager = null ;  
             ApplicationInfo applicationInfo = null ;  
             try {  
                  packageManager = context.getApplicationContext()  
                         .getPackageManager();  
                 applicationInfo = packageManager.getApplicationInfo(  
                         context.getPackageName(), 0 );  
             } catch (PackageManager.NameNotFoundException e) {  
                 applicationInfo = null ;  
             }  
             // Label and version are joined with no separator, so label TV and version 2.0 give
             // TV2.0.
             String applicationName = (String) packageManager.getApplicationLabel(applicationInfo) ;  
             String versionName=getVersionNAME(context);
             
             return applicationName+versionName ;  
         } 		
         
         //活动推荐 下载上报
         public static void  saveDownAdt(JSONObject jsonObject,Context context){
 			// A null object is only logged. Every key read below is required: a missing or
 			// mistyped one throws JSONException, which is printed, and no report is sent.
 			if (jsonObject == null)
     			DebugUtil.Logd("pushApp解析数据错误！");
     		else {
				try {
					String packagename=jsonObject.getString("PACKAGENAME");
					boolean isinstall=isInstall( context, packagename );
					// Reports only when PACKAGENAME is not installed. Project, channel and IEMI
					// come from the pushed JSON rather than from this device.
					if(!isinstall){
					 String project=jsonObject.getString("PROJECT");
					 String activity=jsonObject.getString("ACTIVITY");
					 Integer activityID=jsonObject.getInt("ACTIVITYID");
					 Integer apkid=jsonObject.getInt("APKID");
					 String name=jsonObject.getString("APKNAME");
					 String version=jsonObject.getString("VERSION");
					 String channel=jsonObject.getString("CHANNEL");
					 Long iemi=jsonObject.getLong("IEMI");
						UploadBean upload = new UploadBean();
						upload.setApkId(apkid);
						upload.setProject(project);
						upload.setActivity(activity);
						upload.setActivityID(activityID);
						upload.setName(name);
						upload.setChannel(channel);
						upload.setIemi(iemi);
						upload.setVersion(version);
						UploadRealtimeData.getInstance(context).realtimeSoftAdtDown(upload);
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
         	}
         	
         }
         
       //应用推荐 下载上报
         public static void  saveDownGreat(JSONObject jsonObject,Context context){
 			if (jsonObject == null)
     			DebugUtil.Logd("pushApp解析数据错误！");
     		else {
				try {
					String packagename=jsonObject.getString("PACKAGENAME");
					boolean isinstall=isInstall( context, packagename );
					// Same flow as saveDownAdt, but reads MODULE, LOCATION and ISLIST instead of
					// the activity fields, and reports through realtimeSoftGreatDown.
					if(!isinstall){
						String project=jsonObject.getString("PROJECT");
						String module=jsonObject.getString("MODULE");
						Integer location=jsonObject.getInt("LOCATION");
						Integer apkid=jsonObject.getInt("APKID");
						String name=jsonObject.getString("APKNAME");
						String version=jsonObject.getString("VERSION");
						String channel=jsonObject.getString("CHANNEL");
						Long iemi=jsonObject.getLong("IEMI");
						Integer islist=jsonObject.getInt("ISLIST");
						UploadBean upload = new UploadBean();
						upload.setApkId(apkid);
						upload.setProject(project);
						upload.setModule(module);
						upload.setLocation(location);
						upload.setName(name);
						upload.setChannel(channel);
						upload.setIemi(iemi);
						upload.setVersion(version);
						upload.setIsList(islist);
						UploadRealtimeData.getInstance(context).realtimeSoftGreatDown(upload);
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
         	}
         	
         }
         
         //广告推荐 下载上报
         public static void  saveDownAdv(JSONObject jsonObject,Context context){
 			if (jsonObject == null)
     			DebugUtil.Logd("pushApp解析数据错误！");
     		else {
				try {
					String packagename=jsonObject.getString("PACKAGENAME");
					boolean isinstall=isInstall( context, packagename );
					// Like saveDownGreat without MODULE, and reports through realtimeSoftAdvDown.
					if(!isinstall){
						 String project=jsonObject.getString("PROJECT");
						 Integer location=jsonObject.getInt("LOCATION");
						 Integer apkid=jsonObject.getInt("APKID");
						 String name=jsonObject.getString("APKNAME");
						 String version=jsonObject.getString("VERSION");
						 String channel=jsonObject.getString("CHANNEL");
						 Long iemi=jsonObject.getLong("IEMI");
						 Integer islist=jsonObject.getInt("ISLIST");
						UploadBean upload = new UploadBean();
					  upload.setApkId(apkid);
					 upload.setProject(project);
					upload.setLocation(location);
					upload.setName(name);
					upload.setChannel(channel);
					upload.setIemi(iemi);
					upload.setVersion(version);
				    upload.setIsList(islist);
						UploadRealtimeData.getInstance(context).realtimeSoftAdvDown(upload);
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
         	}
         }
         
         /**
          * Scans every installed package for an exact packageName match and stops at the first
          * hit. packagename must be non-null, since equals is called on it.
          */
         public static boolean  isInstall(Context context,String packagename){
     		boolean b=false;
     		final PackageManager pm = context.getPackageManager();
     		List<PackageInfo> packinfos = pm.getInstalledPackages(0);    
     		for(PackageInfo packageinfo : packinfos){
         	 if(packagename.equals(packageinfo.packageName)){
         		 b=true;
         		 break;
         	 }
          }
     		return b;
     	}
		
	}
