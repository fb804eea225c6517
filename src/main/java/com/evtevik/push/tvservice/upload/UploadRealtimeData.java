/*
 * Reports download events by building a JSON object as text and passing it, with one of five
 * endpoint URLs, to SendData.startSent. The singleton keeps the Context from its first getInstance
 * call and uses it to read the market name, channel and stored iemi for the two device-side
 * reports. The three recommendation reports take project, channel and iemi from the UploadBean
 * instead.
 */
package com.evtevik.push.tvservice.upload;

import android.content.Context;

import com.evtevik.push.tvservice.bean.Apk;
import com.evtevik.push.tvservice.util.PerferencesUtil;

public class UploadRealtimeData {
  private Context context;
  private static UploadRealtimeData instance;
  private UploadRealtimeData(Context context){
	  this.context=context;
  }
  /**
   * Later calls ignore their context argument and return the instance built with the first one.
   */
  public static UploadRealtimeData getInstance(Context context){
		if(instance==null){
			instance=new UploadRealtimeData(context);
		}
		return instance;
	}
  /**
   * Taken from the tvservice.host system property, with a built-in default when that property is
   * unset. Every URL below is built from it once, when the class loads.
   */
  public static final String  HOST=System.getProperty("tvservice.host", "203.0.113.10");
  public static final String  TVMARKET="http://"+HOST+"/MobliePhoneController/DataStatistics/AssignAppDownload.do";
  public static final String  APK="http://"+HOST+"/MobliePhoneController/DataStatistics/ApplicationAppDownload.do";
  public static final String  ADT="http://"+HOST+"/MobliePhoneController/DataStatistics/RecommendationActionAppDownload.do";
  public static final String  ADV="http://"+HOST+"/MobliePhoneController/DataStatistics/RecommendationDownload.do";
  public static final String  APKUPDATE="http://"+HOST+"/MobliePhoneController/DataStatistics/AppUpdate.do";

  
  
  
  /**
   * Values are concatenated as they are, with strings in quotes and iemi bare. For name tv the
   * body reads
   * {"project":"<label><version>","name":"tv","channel":"<channelkey><version>","iemi":N}, where N
   * is 0 if no iemi was ever stored. A null channel from getMetaData becomes the text null inside
   * the quotes.
   */
  public void realtimeMHCDown(String name){
	      StringBuffer sb=new StringBuffer();
	      sb.append("{");
	      sb.append("\"project\":\""+UploadRealtimeMethod.getMarketName(context)+"\",");
	      sb.append("\"name\":\""+name+"\",");
	      sb.append("\"channel\":\""+UploadRealtimeMethod.getMetaData(context)+"\",");
	      sb.append("\"iemi\":"+PerferencesUtil.getinstance(context).getLong("iemi",0));
          sb.append("}");
          SendData.startSent(TVMARKET,sb.toString());
	  
  }
  public void realtimeSoftwareDown(UploadBean u){
	      StringBuffer sb=new StringBuffer();
	      sb.append("{");
	      sb.append("\"apkId\":"+u.getApkId()+",");
	      sb.append("\"name\":\""+u.getName()+"\",");
	      sb.append("\"version\":\""+u.getVersion()+"\",");
	      sb.append("\"channel\":\""+UploadRealtimeMethod.getMetaData(context)+"\",");
	      sb.append("\"iemi\":"+PerferencesUtil.getinstance(context).getLong("iemi",0));
         sb.append("}");
       SendData.startSent(APKUPDATE, sb.toString());
}

/**
 * The argument must be an Apk, or the cast throws ClassCastException. Its uId, apkName and
 * versionName are copied into a bean and reported to APKUPDATE.
 */
public void saveSoftwareDownData(Object ob){
	UploadBean u=new UploadBean();
	u.setApkId(((Apk)ob).uId);
	u.setName(((Apk)ob).apkName);
	u.setVersion(((Apk)ob).versionName);
	realtimeSoftwareDown(u);
	}

  /**
   * Sent to the APK endpoint. Location, islist, apkId and iemi are written without quotes; the
   * other fields are quoted.
   */
  public void realtimeSoftGreatDown(UploadBean u){
	         StringBuffer sb=new StringBuffer();
	         sb.append("{");
	         sb.append("\"module\":\""+u.getModule()+"\",");
	         sb.append("\"location\":"+u.getLocation()+",");
	         sb.append("\"islist\":"+u.getIsList()+",");
	         sb.append("\"apkId\":"+u.getApkId()+",");
	         sb.append("\"name\":\""+u.getName()+"\",");
	         sb.append("\"version\":\""+u.getVersion()+"\",");
		 	 sb.append("\"project\":\""+u.getProject()+"\",");
	         sb.append("\"channel\":\""+u.getChannel()+"\",");
	         sb.append("\"iemi\":"+u.getIemi());
	         sb.append("}");
           SendData.startSent(APK,  sb.toString());
}
  
  /**
   * Same layout as realtimeSoftGreatDown, but with activity and activityID in place of module,
   * location and islist, and sent to ADT.
   */
  public void realtimeSoftAdtDown(UploadBean u){
          StringBuffer sb=new StringBuffer();
	         sb.append("{");
	         sb.append("\"activity\":\""+u.getActivity()+"\",");
 	         sb.append("\"activityID\":"+u.getActivityID()+",");
	         sb.append("\"apkId\":"+u.getApkId()+",");
	         sb.append("\"name\":\""+u.getName()+"\",");
	         sb.append("\"version\":\""+u.getVersion()+"\",");
		 	 sb.append("\"project\":\""+u.getProject()+"\",");
	         sb.append("\"channel\":\""+u.getChannel()+"\",");
	         sb.append("\"iemi\":"+u.getIemi());
           sb.append("}");
       SendData.startSent(ADT,  sb.toString());
}
 
 /**
  * Like realtimeSoftGreatDown without the module field, sent to ADV.
  */
 public void realtimeSoftAdvDown(UploadBean u){
     StringBuffer sb=new StringBuffer();
          sb.append("{");
         sb.append("\"location\":"+u.getLocation()+",");
         sb.append("\"islist\":"+u.getIsList()+",");
         sb.append("\"apkId\":"+u.getApkId()+",");
         sb.append("\"name\":\""+u.getName()+"\",");
         sb.append("\"version\":\""+u.getVersion()+"\",");
	 	 sb.append("\"project\":\""+u.getProject()+"\",");
         sb.append("\"channel\":\""+u.getChannel()+"\",");
         sb.append("\"iemi\":"+u.getIemi());
         sb.append("}");
        SendData.startSent(ADV,  sb.toString());
}

}
