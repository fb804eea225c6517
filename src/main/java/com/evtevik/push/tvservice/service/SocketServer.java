/*
 * Runs a TCP listener that accepts clients, reads GBK-encoded text lines from each one on its own
 * thread, and passes every non-empty line to one registered callback. SocketServer is a lazily
 * created singleton that owns a single RemoteServer. RemoteServer binds the port and loops on
 * accept in a background thread, creating one ServerThread per connection. Connects and
 * disconnects are posted to a Handler that shows a toast using the stored Context. Register the
 * callback with setonClientSendingMSG before clients send data.
 */
package com.evtevik.push.tvservice.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtevik.push.tvservice.mview.MsgPromptToast;
import com.evtevik.push.tvservice.util.DebugUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class SocketServer{
	private static SocketServer socketServer = null;
	private Context context;
	   public static SocketServer getInstance() {
		    if (socketServer== null) {
		    	socketServer= new SocketServer();
		    }
		    return socketServer;
		  }

	public static List<Thread> threads= new ArrayList<Thread>();
	private SocketServer() {
	}
	
	private RemoteServer mRemoteServer;
	/**
	 * The Context is kept for the Handler's toasts. The RemoteServer is created only on the first
	 * call and then reused, but every call runs its openServer again, which opens a new
	 * ServerSocket and starts another accept thread.
	 */
	public void openServer(int port, Context context) {
		this.context=context;
		if (mRemoteServer == null) {
			mRemoteServer = new RemoteServer(port);
	    }
		mRemoteServer.openServer();
	    DebugUtil.Logd("openServer() - mRemoteServer:" + mRemoteServer);
	}
	
	public void close() {
		if (null != mRemoteServer) {
			mRemoteServer.close();
		}
		
	}
	
	class RemoteServer implements Runnable{

	     /**
	      * Built with the no-argument constructor, so it posts to the Looper of the thread that
	      * constructs RemoteServer, which is the caller of openServer. What 0 marks a new client
	      * and what 1 a lost one.
	      */
	     Handler handler= new Handler(){
			

			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case 0:
					MsgPromptToast.showNoIcontToast(context,1,"");
					break;
				case 1:
					MsgPromptToast.showNoIcontToast(context,10,"");
					break;

				default:
					break;
				}
			}
			
		};
		
		private ServerSocket mServerSocket;
		private int mPort;
		private boolean mIsClose;
		public boolean isClose() {
			return mIsClose;
		}
		private List<ServerThread>  serverThreads;
		//关闭监听， 能正常退出
		public boolean close() {
			try {
				if (mServerSocket != null)
			    mServerSocket.close();
				mIsClose = true;
				for(int i=0; i<serverThreads.size();i++){
					serverThreads.get(i).closeSingleThread();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return mIsClose;
		}
		
		public RemoteServer(int port) {
			DebugUtil.Logd("RemoteServer()");
			serverThreads = new ArrayList<ServerThread>();
			mPort = port;
			mIsClose = false;
		}
		//打开监听
		public boolean openServer() {
			try {
				mServerSocket = new ServerSocket(mPort);
				new Thread(this).start();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		
		public void run() {
			try {
				mIsClose = false;
				while(!mIsClose) {
					// Blocks until a client connects. An IOException here, or from a ServerThread
					// constructor, silently ends the loop.
					Socket socket = mServerSocket.accept();
					handler.sendEmptyMessage(0); 
					DebugUtil.Logd("客户端进入了。。。。。。。。。");
					ServerThread serverThread = new ServerThread(socket);
					serverThreads.add(serverThread);
				}
			} catch (IOException e) {
			}
		}
		

		class ServerThread extends Thread {
			private Socket client;
			private BufferedReader in;
			private StringBuffer buffer=new StringBuffer();
			public boolean singleClose;

			public ServerThread(Socket s) throws IOException {
				client= s;
				in= new BufferedReader(new InputStreamReader(client.getInputStream(),"GBK"));
				singleClose= false;
				start();
			}

			public void closeSingleThread(){
				singleClose= true;
				try {
					if(client!=null){
						client.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				System.out.println("单线程监测已经关闭！");
			}
			@Override
			public void run() {

				try {
					while (!singleClose) {

						System.out.println("检测中。。。。。。。。。。。");

						try {
							// Sends an urgent byte as a liveness probe; if the send fails, the
							// peer is treated as gone. Because readLine below blocks, the probe
							// only runs between received lines.
							client.sendUrgentData(0);

						} catch (Exception ex)// 发送失败即视为断线
						{
							singleClose = true;
							client.close();
							handler.sendEmptyMessage(1); 
							break;
						}
						if(buffer.length() >= 1){
							buffer.delete(0, buffer.length());	
						}
						
						// readLine returns null at end of stream, and append turns that into the
						// text null. empty() rejects that text, so it never reaches the callback.
						buffer.append(in.readLine());
						if(!empty(buffer.toString())){
							clientSendingMSG.OneMessageTalking(buffer.toString(), client, this);
						}
						Thread.sleep(1000);
					}
					DebugUtil.Logd("--- See you, bye! ---");
				} catch (IOException ioe) {
					// 读取失败（如连接被重置）也视为断线
					handler.sendEmptyMessage(1);
					// Reached when readLine throws, including after RemoteServer.close has closed
					// this socket, so a server shutdown also posts the disconnect toast.
					closeSingleThread();
					ioe.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private  getClientSendingMsg  clientSendingMSG;
	public   void setonClientSendingMSG(getClientSendingMsg ss){
		this.clientSendingMSG=ss;
	}
	/**
	 * Returns true for null, empty or whitespace-only text, and for null in any letter case with
	 * spaces around it. So " NULL " gives true, while "nul" gives false.
	 */
	public boolean empty(String s)
	{
		if(s==null||"".equals(s))
		return true;
		if("null".equals(s.trim().toLowerCase())||"".equals(s.trim()))
		return true;
		return false;
	}
   public interface getClientSendingMsg{
	public void OneMessageTalking(String msg, Socket client, RemoteServer.ServerThread thread);
	}
}
