/*
 * Hosts the Unity player and connects the game to the E2WApp helper and to the SingleDataApi and
 * TalkingData analytics SDKs. onCreate initialises the SDKs, creates e2w and builds the static
 * appcall listener; most other methods depend on that having run. Those methods either forward a
 * request to e2w on the main thread or report a mission or currency event to both analytics SDKs.
 * Purchase results come back through appcall and reach Unity as UnitySendMessage calls to the
 * "DontDestroy_Qin" object. Lifecycle and intent callbacks are passed on to e2w and, where shown,
 * to the analytics SDKs.
 */
package com.mellevex.unitygame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.xlw.singledata.sdk.SingleDataApi;
import com.mellevex.game.E2WApp;
import com.mellevex.game.inApp.APPBaseInterface;
import com.ga.g.sdk.m.p.GSSdk;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import app.config.AppConfig;

public class MainActivity extends UnityPlayerActivity {

	/**
	 * Created in onCreate. The lifecycle overrides and the Function methods call it without a null
	 * check, unlike onActivityResult and onNewIntent.
	 */
	public E2WApp e2w;
	/**
	 * Static handle to the running activity, assigned in onCreate after super.onCreate. It stays
	 * null before that, so getInstance returns null and the nested runOnUiThread calls would fail.
	 */
	public static MainActivity mContext = null;
	/**
	 * Shared listener handed to e2w by InitCarriers, InitChannel, InitAd and SharePicture. It is
	 * null until onCreate builds it, so those calls pass null if made earlier.
	 */
	public static APPBaseInterface appcall=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//0.公用设置
		AppConfig.startup(this);
		// AppConfig.startup runs before super.onCreate, so it cannot rely on anything the Unity
		// player sets up there.
		Log.e("game","onCreate");
		super.onCreate(savedInstanceState);
		// Assigned before the SDK calls below because each of them receives mContext as its
		// context.
		mContext=this;

		//1.为游戏SDK做的初始化
		GSSdk.init(mContext,"YOUR_GS_APP_ID","YOUR_GS_CHANNEL_ID");
		SingleDataApi.getInstance().init(mContext);
		SingleDataApi.getInstance().onLoginStart();
		TalkingDataGA.init(mContext, "YOUR_TALKINGDATA_APP_ID", "TAPTAP");
		// Registers an anonymous TalkingData account whose id is the device id TalkingData itself
		// reports.
		TDGAAccount.setAccount(TalkingDataGA.getDeviceId(mContext)).setAccountType(TDGAAccount.AccountType.ANONYMOUS);
		
		//2.为SDK做设置
		Log.e("game","onCreate_1");
		e2w=new E2WApp();
		// Must run before any of the forwarding methods, which all dereference e2w.
		e2w.InitE2WSDK(this);

		// The product id is ignored in all three purchase callbacks. Cancel and failure both send
		// "BuyFail", so Unity sees a single failure message for either case, and the login
		// callbacks only log.
		appcall=new APPBaseInterface() {
			@Override
			public void onPurchaseSuccessCallBack(String strProductId) {
				Log.e("game","onCreate onPurchaseSuccessCallBack");
				//通知游戏购买成功
				UnityPlayer.UnitySendMessage("DontDestroy_Qin", "BuySuccess", "");
			}
			@Override
			public void onPurchaseFailedCallBack(String strProductId) {
				Log.e("game","onCreate onPurchaseFailedCallBack");
				//通知游戏购买失败
				UnityPlayer.UnitySendMessage("DontDestroy_Qin", "BuyFail", "");
			}
			@Override
			public void onPurchaseCancelCallBack(String strProductId) {
				Log.e("game","onCreate onPurchaseCancelCallBack");
				//通知游戏购买失败
				UnityPlayer.UnitySendMessage("DontDestroy_Qin", "BuyFail", "");
			}
			
			@Override
			public void onLoginCancelCallBack(String strResult) {
				Log.e("game","onCreate onLoginCancelCallBack");

			}
			
			@Override
			public void onLoginFailedCallBack(String strResult) {
				Log.e("game","onCreate onLoginFailedCallBack");
			}
			
			@Override
			public void onLoginSuccessCallBack(String strResult) {
				Log.e("game","onCreate onLoginSuccessCallBack");
				
			}
		};
		
		
		
	}
	/**
	 * The four Function methods call e2w directly on the caller's thread, unlike the methods
	 * below, which hop to the main thread first.
	 */
	public void FunctionS(String number)
	{
		e2w.FunctionS(number);
	}
	public void FunctionK(String number)
	{
		e2w.FunctionK(number);
	}
	public void FunctionC(String number)
	{
		e2w.FunctionC(number);
	}
	public void FunctionL(String number)
	{
		e2w.FunctionL(number);
	}
	
	/**
	 * Posts to the Unity player's current activity and then to this activity. runOnUiThread runs a
	 * runnable at once when already on the main thread, so the e2w call always ends up on the main
	 * thread. The same two-step pattern repeats in the methods below.
	 */
	void InitCarriers(final String strAppId,final String strAppKey) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						e2w.InitCarriers(appcall,strAppId,strAppKey);
					}
				});
			}
		});
	}
	
	void InitChannel(final String strAppId,final String strAppKey) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						e2w.InitChannel(appcall,strAppId,strAppKey);
					}
				});
			}
		});
	}
	
	/**
	 * The platform and probability strings are passed to e2w as received, with no parsing here.
	 */
	void InitAd(final String platform,  final String probability) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						e2w.InitAd(appcall, platform, probability);
					}
				});
			}
		});
	}
	
	void show_insert() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						e2w.show_insert();
					}
				});
			}
		});
	}
		
	void show_banner() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						e2w.show_banner();
					}
				});
			}
		});
	}
	
	void show_push() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						e2w.show_push();
					}
				});
			}
		});
	}
	
	void show_out() {

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						e2w.show_out();
					}
				});
			}
		});
	}
	
	void show_video() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						e2w.show_video();
					}
				});
			}
		});
	}
	
	/**
	 * The price arrives as a float and goes to e2w unchanged. Its outcome reaches Unity only
	 * through the appcall purchase callbacks, not through a return value.
	 */
	void purchaseProduct(final String strProductId,final String strProductDescription,final float fPrice,final boolean isChannelPid) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						e2w.purchaseProduct(strProductId,strProductDescription,fPrice,isChannelPid);
					}
				});
			}
		});
	}
	
	/**
	 * The same event is logged to both SDKs, but the argument order differs. For typeEvent "fail"
	 * with missionId "L3" and reson "timeout", SingleDataApi gets ("timeout", "L3") and
	 * TDGAMission gets ("L3", "timeout").
	 */
	void event_in_level(final String typeEvent, final String missionId, final String reson) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.e("game","event_in_level"+missionId);
						// A switch on a String throws NullPointerException when typeEvent is null.
						// Any value other than the three cases is ignored without logging to
						// either SDK.
						switch (typeEvent) {
						case "success":
							SingleDataApi.getInstance().onComplateMission(missionId);
							TDGAMission.onCompleted(missionId);
							break;
						case "fail":
							SingleDataApi.getInstance().onFailedMission(reson, missionId);
							TDGAMission.onFailed(missionId, reson);
							break;
						case "begin":
							SingleDataApi.getInstance().onBeginMission(missionId);
							TDGAMission.onBegin(missionId);
							break;

						default:
							break;
						}
					}
				});
			}
		});
	}
	/**
	 * All amounts arrive as strings. SingleDataApi receives them as text, while TalkingData needs
	 * virtualAmount as a number.
	 */
	void event_get_item(final String rewardName,final String virtualAmount,final String reason,final String remainingAmount) 
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.e("game","event_get_item");
						SingleDataApi.getInstance().onReward(rewardName, virtualAmount, reason, remainingAmount);
						// SingleDataApi is already notified before this parse. A non-numeric
						// virtualAmount such as "ten" then throws NumberFormatException on the
						// main thread, while "25" becomes 25.0f.
						TDGAVirtualCurrency.onReward(Float.parseFloat(virtualAmount),reason);
					}
				});
			}
		});
	}
	void event_use_item(final String virtualGoodsName,final  String consumeCount,final String reason,final String remainingAmount) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.e("game","event_use_item");
						SingleDataApi.getInstance().onConsume(virtualGoodsName, consumeCount, reason, remainingAmount);
						// The reason string is used as the TalkingData item name, the count is
						// fixed at 1 and consumeCount is parsed as the price. For example, "3"
						// records one item at 3.0f; a non-numeric value throws after SingleDataApi
						// has been called.
						TDGAItem.onPurchase(reason, 1, Float.parseFloat(consumeCount));
					}
				});
			}
		});
	}
	
	//游戏进入应用后台
	@Override
	public void onPause() {
		// The superclass pauses the Unity player first. Then e2w and both analytics SDKs receive
		// the pause, mirrored by onResume below.
		super.onPause();
		e2w.onPause();
		SingleDataApi.getInstance().onPause(mContext);
		TalkingDataGA.onPause(mContext);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		e2w.onStop();
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		e2w.onRestart();
	}
	
	//从应用后台进入游戏
	@Override
	public void onResume() {
		super.onResume();
		e2w.onResume();
		SingleDataApi.getInstance().onResume(mContext);
		TalkingDataGA.onResume(mContext);
	}
	
	//游戏退出
	@Override
	public void onDestroy() {
		// Ends the GSSdk and SingleDataApi sessions after the superclass and e2w have handled the
		// destroy.
		super.onDestroy();
		e2w.onDestroy();
		GSSdk.onDestroy();
		SingleDataApi.getInstance().onEixtGame();
	}
	
	/** 
	 * 获取当前 Activity 实例
	 *
	 * @return 当前 Activity
	 */
	public static Object getInstance() {
		// Returned as Object, so callers must cast it. It returns null if called before onCreate.
		Log.e("game","getInstance");
		return mContext;
	}
	public void  getMacAddress() {
		// TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission and throws
		// SecurityException without it. Whatever value it returns is sent to Unity as the SetMac
		// argument, and this method returns nothing itself.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);     
		String Imei = tm.getDeviceId();
		UnityPlayer.UnitySendMessage("DontDestroy_Qin", "SetMac",Imei);		
	}

	public void Exchange() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						e2w.Exchange();
					}
				});
			}
		});
	}
	void ExitGame() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						e2w.ExitGame();
					}
				});
			}
		});
	}
	void Message(final String news) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						e2w.Message(news);
					}
				});
			}
		});
	}
	void SharePicture(final String imagePath, final boolean istimeline) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// appcall is passed last here, unlike the Init methods, which take it
						// first.
						e2w.SharePicture(imagePath,istimeline,appcall);
					}
				});
			}
		});
	}
	
	//让用户登陆
	public void letUserLogin() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						e2w.letUserLogin();
					}
				});
			}
		});
	}
	public void stopWaiting()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						e2w.stopWaiting();
					}
				});
			}
		});
	}
	//让用户注销
	public void letUserLogout() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						e2w.letUserLogout();
					}
				});
			}
		});
	}
	public void showDiffLogin() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						e2w.showDiffLogin();
					}
				});
			}
		});
	}
	/**
	 * The kind value is passed through unchanged, and any meaning it has is decided inside e2w.
	 */
	void TencentLogin(final int kind){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						e2w.TencentLogin(kind);
					}
				});
			}
		});
	}
	
	void TencentLoginOut(){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						e2w.TencentLoginOut();
					}
				});
			}
		});
	}
	//展示内容对话框
	void showMessageDialog() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						e2w.showMessageDialog();
					}
				});
			}
		});
	}
	

	
	/**
	 * The null check covers results that arrive before onCreate has created e2w.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (e2w!=null) {
			e2w.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Same guard as onActivityResult: intents delivered before e2w exists are not forwarded.
		if (e2w!=null) {
			e2w.onNewIntent(intent);
		}
	}
}
