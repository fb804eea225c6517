/*
 * Gathers device facts and joins them into one JSON object in getMyTVJson: model, total RAM,
 * screen size, CPU cores and peak frequency, installed-app count and free memory. getMyTVJson is
 * the only caller of the two private CPU helpers. Each getter reads on demand from Android APIs or
 * from /proc and /sys files. Several getters fall back to an empty string, 0 or 1 when a read
 * fails. Every value is written as a quoted string.
 */
package com.evtevik.push.tvservice.aciton;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.evtevik.push.tvservice.bean.AppInfoBean;
import com.evtevik.push.tvservice.upload.UploadRealtimeMethod;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class showMyTVMsg {
	/**
	 * CPU0's top frequency in kHz, stored as one decimal line; read by getMaxCpuFreq.
	 */
	private static final String kCpuInfoMaxFreqFilePath="/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
		 //得到dpi
		  public static String getDPI(Context context){
		        // densityDpi is returned as text, e.g. 320 becomes "320".
		        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		        return densityDpi+"";
		    }  
		  
		  
		  //得到电视型号
		  public static String getTVname(){
				String str = "";
				try {
					str = Build.MODEL;// 产品名
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}
				return str;
		  }
		  
		  //得到电视像素
		  public static String getResolution(Context context){
			  	DisplayMetrics dm=context.getResources().getDisplayMetrics();
		        int widthPixels =dm.widthPixels;
		        int heightPixels =dm.heightPixels;
		        // Width and height in pixels joined by an asterisk, e.g. "1920*1080".
		        return widthPixels+"*"+heightPixels+"";
		  }
		  
		  //得到安装程序的数目
		  public static int getMyappnum(Context context){
					// Runs the full scan in showMyTVApp only to count entries, including loading
					// and JPEG-compressing every icon. The count matches the list that
					// joinAllApksJson writes.
					ArrayList <AppInfoBean> appinfoBeans=showMyTVApp.getInstallApks(context);
					return appinfoBeans.size();
		  }
		  
		  
		  /**
			 * 获取当前可用内存大小
			 * @param context
			 * @return 单位 m
			 */
			public static long getAvailMemory(Context context) {
				ActivityManager am = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
				am.getMemoryInfo(mi);
				// availMem is in bytes, so dividing by 1048576 gives whole megabytes, e.g.
				// 536870912 gives 512.
				long Nmemory = mi.availMem / (1024 * 1024);
				System.out.println("可用内存---->>>" + Nmemory);
				return Nmemory; 
			}

			/**
			 * 获取系统总内存大小
			 * @param context
			 * @return 系统总内存大小，单位：m (long )
			 */
			public static  long getTotalMemory(Context context){
		        String meminfoPath = "/proc/meminfo";// 系统内存信息文件
		        long nTotalMemorySize=0;
		        String firstLine;  
		        String[] fields;  
		        try { 
		            FileReader localFileReader = new FileReader(meminfoPath);
		                    BufferedReader localBufferedReader  = new BufferedReader(localFileReader, showMyTVApp.BUFFER_SIZE); 
		                    // The first meminfo line has the form "MemTotal: 2048000 kB", so
		                    // splitting on whitespace leaves the kB figure in fields[1].
		                    firstLine = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小 
		                    fields = firstLine.split("\\s+");  
		                    for (String num : fields) { 
		                        // Logs each field, using the whole line as the tag.
		                        Log.i(firstLine, num + "\t");  
		                    }  
		                    // kB times 1024 gives bytes, e.g. 2048000 kB becomes 2097152000 bytes.
		                    nTotalMemorySize = Integer.valueOf(fields[1]).intValue() * 1024L;
		                    localBufferedReader.close();
		        }catch(IOException e){ 
		        }  
				// Converts bytes to whole megabytes, e.g. 2097152000 gives 2000. An IOException
				// above leaves the size at 0, so 0 is reported.
				long totalMemory = nTotalMemorySize / (1024 * 1024);
				System.out.println("总运存--->>>" + totalMemory);
				return totalMemory;
		    }
			//拼接电视设备信息的json字符串
		  public static String getMyTVJson(Context context){
			  StringBuffer buffer=new StringBuffer();
			  buffer.append("{");
			   buffer.append("\""+"TVname"+"\"");
			   buffer.append(":");
			   buffer.append("\""+getTVname()+"\",");
			   buffer.append("\""+"Memory"+"\"");
			   buffer.append(":");
			   buffer.append("\""+getTotalMemory(context)+"\",");
			   buffer.append("\""+"Resolution"+"\"");
			   buffer.append(":");
			   buffer.append("\""+getResolution(context)+"\",");
			   buffer.append("\""+"CPUinfor"+"\"");
			   buffer.append(":");
			   // Joins cores and frequency into one text field. The kHz value divided by 1000000
			   // uses integer division, e.g. 4 cores at 1800000 kHz give "4核,1GHZ".
			   buffer.append("\""+getNumCores()+"核,"+(getMaxCpuFreq()/1000000)+"GHZ"+"\",");
			   buffer.append("\""+"Myapp"+"\"");
			   buffer.append(":");
			   // Repeats the installed-package scan with icon loading, the slowest step in
			   // building this object.
			   buffer.append("\""+getMyappnum(context)+"\",");
			   buffer.append("\""+"Nmemory"+"\"");
			   buffer.append(":");
			   buffer.append("\""+getAvailMemory(context)+"\",");
			   buffer.append("\""+"tvId"+"\"");
			   buffer.append(":");
			   // Last field, so no trailing comma comes before the closing brace.
			   buffer.append("\""+UploadRealtimeMethod.getVerificationCode(context)+"\"");
			   buffer.append("}");
			  return buffer.toString();
		  }




		  
		  /**
			 * 获取CPU最大频率（单位KHZ）
			 * 
			 * @return
			 */
			private static int getMaxCpuFreq() {
				// Stays 0 when the file is missing, empty or unreadable.
				int result = 0;
				BufferedReader cpuBuffer = null;
				FileReader cpuReader = null;
				try {
					cpuReader = new FileReader(kCpuInfoMaxFreqFilePath);
					cpuBuffer = new BufferedReader(cpuReader);
					String curLine =cpuBuffer.readLine();
					if(curLine != null){
						result = Integer.parseInt(curLine.trim());
					}
		
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Each close has its own catch, so a failure closing one reader does not skip
					// the other.
					if (cpuReader != null){
						try {
							cpuReader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						}
					if (cpuBuffer != null){
						try {
							cpuBuffer.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				return result;
			}
			
			/**
			 * 获取CPU核心数
			 * 
			 * @return
			 */
			private static int getNumCores() {
				try {
					// Get directory containing CPU info
					File dir = new File("/sys/devices/system/cpu/");
					// Accepts names that are "cpu" plus one digit, such as cpu0 to cpu7, and skips
					// siblings like cpufreq or cpuidle.
					class CpuFilter implements FileFilter {
						@Override
						public boolean accept(File pathname) {
							// Check if filename is "cpu", followed by a single digit number
							if (Pattern.matches("cpu[0-9]", pathname.getName())) {
								return true;
							}
							return false;
						}
					}
					// Filter to only list the devices we care about
					File[] files = dir.listFiles(new CpuFilter());
					// Return the number of cores (virtual CPU devices)
					return files.length;
				} catch (Exception e) {
					e.printStackTrace();
					// listFiles returns null when the directory can't be listed, and reading
					// length then throws. Any such exception ends here with one core assumed.
					return 1 ;
				}
			}

}
