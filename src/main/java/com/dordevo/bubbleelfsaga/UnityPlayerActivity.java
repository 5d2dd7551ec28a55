/*
 * Hosts the Unity game view and bridges game scripts to the Android payment, ad, market and
 * analytics libraries. Public methods are called from the Unity side and answer asynchronously
 * through UnityPlayer.UnitySendMessage to the "InitAndroid" object, while lifecycle and input
 * callbacks are forwarded to the UnityPlayer and the Ares SDK. onCreate starts a background
 * thread, registers the payment, init and ad listeners, then lays a splash image over the Unity
 * view until HideSplash hides it. Startup steps append progress markers and caught exceptions to
 * static strings, which the background thread uploads, along with a report if the game is not
 * entered within about 20 seconds.
 */
package com.dordevo.bubbleelfsaga;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IAdListener;
import com.zeus.sdk.base.AresExitListener;
import com.zeus.sdk.base.AresInitListener;
import com.zeus.sdk.base.AresPayListener;
import com.zeus.sdk.base.AresPlatform;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.tools.SdkTools;

import java.util.Map;

public class UnityPlayerActivity extends Activity {
    /**
     * Created in onCreate; every lifecycle, configuration and input forward below dereferences it,
     * so those callbacks depend on onCreate having reached the construction step.
     */
    protected UnityPlayer mUnityPlayer;
    /**
     * Holds the splash background on top of the Unity view; HideSplash hides it rather than
     * removing it.
     */
    private ViewGroup container;
    public static final String TAG = "jy";
    /**
     * Progress markers such as "onCreate A1" and "onStart A3", appended as startup advances;
     * static so the background thread and later activity instances see the same text.
     */
    public static String ErrorlogStr = "";
    /**
     * Exception text caught in onCreate or onStart; once it is non-empty, the background thread
     * uploads it together with the progress markers.
     */
    public static String ErrorlogStr1 = "";
    /**
     * Set only by HideSplash; while false, the 20-second check in networkTask sends its report.
     */
    public static boolean bInGame = false;
    /**
     * One-shot guard: cleared before the first error upload so the same log is not sent again on
     * later loop passes.
     */
    public static boolean blog = true;
    /**
     * Assigned in both onCreate and onStart; the analytics and ad helpers that take a context use
     * it, so they must not run before onCreate.
     */
    Context mContext = null;
    public String SelectKey = "";

    // Uploads collected startup errors once, and reports if the game has not been entered after 20 seconds
    Runnable networkTask = new Runnable() {

        @Override
        public void run() {
            // Counts loop passes, one per second of sleep; because it only grows, the index==20
            // test can match just once per thread.
            int index = 0;
            try {
            // The loop ends when the activity is destroyed, or earlier through the catch.
            while (!isDestroyed()) {
               if(ErrorlogStr1 !="" && blog ==true)
               {
                   blog =false;
                   System.out.println("Jy updateErrorLog1111");
                   // Joins exception text and progress markers with "|", e.g. "andorid log =
                   // onCreate ex...|onCreate A1onCreate A2".
                   UpErrorrpStr("andorid log = " +ErrorlogStr1+"|" +ErrorlogStr);
                   System.out.println("Jy updateErrorLog22222");

               }
                index++;
                Thread.sleep(1000);
                if(index==20 && bInGame==false)
                {
                    System.out.println("Jy updateErrorLog20 miao ");
                    UpErrorrpStr("Andorid 20 miao no EnterGame - " + ErrorlogStr);
                    // Runs on this worker thread, not the UI thread; the game object receives the
                    // message through Unity's own message queue.
                    UnityPlayer.UnitySendMessage("InitAndroid", "AndroidLog", "Andorid to unity  20 miao no EnterGame - ");
                }

             }
            } catch (Exception e) {
            // Sleep interruption or any exception from the upload ends the thread silently.
            return;
            }
        }};







    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Started before anything else so the 20-second timer and the error upload cover the whole
        // of onCreate, including a failure in super.onCreate.
        new Thread(networkTask).start();
        try {

            System.out.println("Jy = onCreate 1 =");
            // Each marker records that the preceding step finished; if the UnityPlayer constructor
            // throws, the log ends at "onCreate A5" and the exception lands in ErrorlogStr1.
            ErrorlogStr = ErrorlogStr + "onCreate A1";

            // requestWindowFeature must precede setContentView, which happens further down.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            ErrorlogStr = ErrorlogStr + "onCreate A2";
            super.onCreate(savedInstanceState);
            ErrorlogStr = ErrorlogStr + "onCreate A3";
            mContext = this;
            ErrorlogStr = ErrorlogStr + "onCreate A4";
            // Separate check for purchase results; code 10 forwards the SDK's message string to
            // Unity under a different method name than the regular pay result.
            AresPlatform.getInstance().checkPay(new AresPayListener() {
                @Override
                public void onResult(int code, String msg) {
                    Log.d(TAG, "code=" + code + ", msg=" + msg);
                    if (code == 10) {
                        Log.d(TAG," jy fahuo ");
                        UnityPlayer.UnitySendMessage("InitAndroid", "onPaySuccessChinaID", msg);
                    }
                }
            });
            AresPlatform.getInstance().init(UnityPlayerActivity.this, new AresInitListener() {
                @Override
                public void onInitResult(int code, String msg) {
                    Log.d(TAG, "init result.code:" + code + ";msg:" + msg);
                }


                @Override
                public void onLoginResult(int code, AresToken result) {
                }

                @Override
                public void onPayResult(int code, String msg) {
                    Log.d(TAG, "pay result. code:" + code + ";msg:" + msg);
                    // Each branch reports the product key saved by doChainePay, not the SDK
                    // message; codes other than 10, 11, 33 and 34 produce no toast and no message
                    // to Unity.
                    switch (code) {
                        case 10: // 支付成功
                            Toast.makeText(mContext,"支付成功", Toast.LENGTH_LONG).show();
                            UnityPlayer.UnitySendMessage("InitAndroid", "onPaySuccessChina", Tempkey);
                            break;

                        case 11: // 支付失败
                            Toast.makeText(mContext,"支付失败", Toast.LENGTH_LONG).show();
                            UnityPlayer.UnitySendMessage("InitAndroid", "PayError", Tempkey);
                            break;
                        case 33:
                            UnityPlayer.UnitySendMessage("InitAndroid", "PayError", Tempkey);
                            Toast.makeText(mContext,"支付取消", Toast.LENGTH_LONG).show();
                            break;
                        case 34:
                            UnityPlayer.UnitySendMessage("InitAndroid", "PayError", Tempkey);
                            Toast.makeText(mContext,"未知错误", Toast.LENGTH_LONG).show();
                            break;
                    }
                }

                @Override
                public void onSwitchAccount(AresToken token) {

                }

                @Override
                public void onLogout() {

                }

            });

            // Ad SDK init only logs its result; onAward ignores the reward data.
            AresAdSdk.getInstance().init(this, new IAdListener() {

                @Override
                public void onInitResult(int code, String msg) {
                    System.out.println("Jyad  = AresAdSdk.getInstance().init code =" + code +"msg = "+msg);
                }

                @Override
                public void onAward(String data) {

                }
            });

            ErrorlogStr = ErrorlogStr + "onCreate A5";
            // Sets the window's pixel format before the Unity view is created and attached.
            getWindow().setFormat(PixelFormat.RGBX_8888);
            mUnityPlayer = new UnityPlayer(this);
            setContentView(mUnityPlayer);
            mUnityPlayer.requestFocus();
            ErrorlogStr = ErrorlogStr + "onCreate A6";
            // 1. init container
            ViewGroup rootContainer = (ViewGroup) this.getWindow().getDecorView();
            container = new RelativeLayout(this);
            container.setLayoutParams(new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            rootContainer.addView(container);

            // 2. background
            bgView = new ImageView(this);
            // Looks up the drawable by name at runtime; a missing resource yields id 0, and the
            // splash view then shows no image.
            int resId = getResources().getIdentifier("splash_bg_zh", "drawable", getPackageName());
            bgView.setImageResource(resId);
            bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(bgView);
            ErrorlogStr = ErrorlogStr + "onCreate A7";
            System.out.println("Jy Show123456");
        }
        catch (Exception ex)
        {
            // Any failure leaves the remaining steps undone; only the exception text is recorded,
            // to be uploaded by networkTask.
            ErrorlogStr1 = ErrorlogStr1 + "onCreate ex"+ex;
        }
    }

    private void doRefreshBanner() {
    }

    private void doCloseBanner() {
    }

    public void Showbanner(String ad)
    {
        System.out.println("Jyad Showbanner    sAresAdEventSt="+ad);
        // The ad placement name comes from the Unity side; the banner is docked at the bottom of
        // the screen.
        AresAdSdk.getInstance().showBanner(this,Gravity.BOTTOM,ad);
    }

    public void CloseDordevoAd()
    {
        System.out.println("Jyad CloseDordevoAd");
        AresAdSdk.getInstance().closeAd(AdType.BANNER);
    }

    public void GoyunbuMarket()
    {
        SdkTools.gotoMarket();
    }

    public void ChapingAd(String ad)
    {
        System.out.println("Jyad ChapingAd    sAresAdEventSt="+ad);
        AresAdSdk.getInstance().showInterstitial(this,ad);
    }

    public String CheckShowAd(String ad)
    {
        SdkTools.canShowAd(mContext, ad);
        return "";
    }

    public void yunbushowMarket()
    {
        // Unity is told only when the market cannot be shown; success sends nothing back.
        if(SdkTools.showMarket())
        {
            System.out.println("Jy yunbushowMarket true");
        }
        else
        {
            System.out.println("Jy yunbushowMarket false");
            UnityPlayer.UnitySendMessage("InitAndroid", "ReturnshowMarket", "");
        }
    }

    public void yunbusdk(String cdKey)
    {
        System.out.println("Jy = key ="+cdKey);
        // The result arrives later through the callback; failure sends "code-msg", e.g. code 3 and
        // msg "used" become "3-used".
        SdkTools.useRedemptionCode(cdKey,  new DataCallback<String>() {

            @Override
            public void onFailed(int code, String msg) {
                System.out.println("Jy = onFailed ="+code + "-"+ msg);
                UnityPlayer.UnitySendMessage("InitAndroid", "ReturnYunboCdKeyErr", code+"-"+msg);
            }

            @Override
            public void onSuccess(String data) {
                System.out.println("Jy = onSuccess ="+data);
                UnityPlayer.UnitySendMessage("InitAndroid", "ReturnYunboCdKey", data);
            }
        });
    }

    public void checkshowBuyButton()
    {

        System.out.println("Jy = checkshowBuyButton 11111");

        // Only a true result triggers ChangeText; otherwise Unity gets no reply.
        if(SdkTools.showBuyButton())
        {
            System.out.println("Jy = checkshowBuyButton 22222");
            UnityPlayer.UnitySendMessage("InitAndroid", "ChangeText", "");
        }

        System.out.println("Jy = checkshowBuyButton 3");


    }

    public void checkqqqun()
    {
        System.out.println("Jy = checkqqqun 1");
        // Exactly one of ShowQQQun or HideQQQun is sent on each call, so the Unity side always
        // gets an answer.
        if(SdkTools.showLoginButton())
        {
            System.out.println("Jy = checkqqqun 2");
            UnityPlayer.UnitySendMessage("InitAndroid", "ShowQQQun", "");
        }
        else
        {
            System.out.println("Jy = checkqqqun 3");
            UnityPlayer.UnitySendMessage("InitAndroid", "HideQQQun", "");
        }
    }

    public void AddQun()
    {
        System.out.println("Jy = AddQun 2 =");
        SdkTools.joinQQGroup("aWzA18rJybTiCEdpV1LAKW3rGXCD_BLb");
    }


    private void showAD()
    {

    }

    private void jump() {

    }

    public void getStandardTime()
    {
        System.out.println(" jy getStandardTime 1");

        // Concatenating with "" converts the SDK's time value to the String that UnitySendMessage
        // requires.
        UnityPlayer.UnitySendMessage("InitAndroid", "InitTimeChina", SdkTools.getStandardTime()+"");
        System.out.println(" jy getStandardTime2");
    }

    public void HideSplash()
    {
        System.out.println("Jy Show123456111111111");
        // View visibility must be changed on the UI thread, so the work is posted there instead of
        // running on the caller's thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                container.setVisibility(View.INVISIBLE);
                // Also stops the pending 20-second no-entry report if it has not fired yet.
                bInGame = true;
            }
        });
    }

    public void opadshowcp()
    {

    }

    public void opadHidebanner()
    {

    }

    public void opadShowbanner(String gravity)
    {

    }

    public void IInitListener() {
    }

    public boolean ShowAdTip()
    {
        return true;
    }

    public void AdShowAdTip()
    {
        System.out.println("Jy = AdShowAdTip 1");
        // Both conditions must hold: the build includes ads and the SDK agrees to show the tip;
        // otherwise nothing is sent.
        if(AresAdSdk.getInstance().isIncludeAd())
        {
            System.out.println("Jy = AdShowAdTip 2");
            if(SdkTools.showAdTip(this))
            {
                System.out.println("Jy = AdShowAdTip 3");
                UnityPlayer.UnitySendMessage("InitAndroid", "ShowAdTip", "");
            }
        }
    }

    public void opadshowcp(String event) {

    }

    public void BubbleLogOut() {
        AresPlatform.getInstance().logout();
    }

    public void BubbleLogin() {}

    public void Login(String str) {
    }

    public void JyTestPlayGame()
    {
        System.out.println("Jy12312312311111113 JyTestPlayGame2");
    }

    public void doPay(String PayID) {
    }



    String Tempkey = "";

    /**
     * PayID is the key echoed back to Unity in the result, while key is the product id sent to the
     * SDK; e.g. prdName "Gems" and iCountSum 5 give description "Gemsx5" at the price iAmount.
     */
    public void doChainePay(String PayID,String key, String prdName,int iCountSum, int iAmount ) {

        System.out.println("jy doChainePay Key=" + PayID+",payid="+key+",desc="+prdName+",iCountSum="+iCountSum+",amount="+iAmount);
        // Only one purchase is tracked at a time: a second call before the first result arrives
        // replaces the key that onPayResult reports.
        Tempkey = PayID;
        PayParams params = new PayParams();
        params.setProductName(prdName);
        params.setProductDesc(prdName + "x" + iCountSum);
        // The bundle count is carried in the description, so the SDK always receives a quantity of
        // one.
        params.setBuyNum(1);
        params.setPrice(iAmount);
        params.setProductId(key);
        AresPlatform.getInstance().pay(this,params);
    }


    public void doExit() {
        AresPlatform.getInstance().exitSDK(new AresExitListener() {
            @Override
            public void onGameExit() {
                // Sends the literal string "null" as the argument, and only when the SDK reports
                // that the game should exit.
                UnityPlayer.UnitySendMessage("InitAndroid", "OpenQuit", "null");
            }
        });
    }

    public void JyUmstartLevel(String level)
    {
        System.out.println("JyUmstartLevel= level" +level);
        UMGameAgent.startLevel(level);
    }

    public void JyUmfinishLevel(String level)
    {
        UMGameAgent.finishLevel(level);
    }

    public void JyUmfailLevel(String level)
    {
        UMGameAgent.failLevel(level);
    }

    public void JyUmpay(int cash,int source,int coin)
    {
        UMGameAgent.pay(cash,source,coin);
    }

    public void JyUmbuy(String item,int amount,int price)
    {
        UMGameAgent.buy(item,amount,price);
    }

    public void JyUmuse(String item,int amount,int price)
    {
        UMGameAgent.use(item,amount,price);
    }

    public void Jybonus(int coin,int source)
    {
        UMGameAgent.bonus(coin,source);
    }

    public void JyUmSetUserLevel(int lv)
    {
        System.out.println("JyUmSetUserLevel= level"+ lv);
        UMGameAgent.setPlayerLevel(lv);
    }

    public void JyUmSetLogEnabled(boolean enabled)
    {
        System.out.println("JyUmSetLogEnabled= JyUmSetLogEnabled ="+ enabled);
        UMGameAgent.setDebugMode(enabled);
    }

    public void JyUmInit(String appKey, String channelId)
    {

        System.out.println("JyUmInit= appKey ="+ appKey);
        System.out.println("JyUmInit= channelId ="+ channelId);
        // Uses mContext, so it must be called after onCreate has assigned it; the app key and
        // channel come from the caller.
        MobclickAgent.startWithConfigure(new
                MobclickAgent.UMAnalyticsConfig(mContext,appKey,channelId));
    }

    public void JyUmonEvent2(String eventId, String label) {
        System.out.println("JyUmonEvent= eventId =" + eventId + "label = "+ label);
        MobclickAgent.onEvent(mContext, eventId, label);
    }

    public void JyUmonEvent3(String eventId,  Map<String, String> map) {
        MobclickAgent.onEvent(mContext, eventId, map);
    }

    public void JyUmonEvent(String eventId) {
        System.out.println("JyUmonEvent= eventId ="+ eventId);
        MobclickAgent.onEvent(mContext, eventId);
    }

    /**
     * Falls back to the default literal when the SDK throws or returns an empty string; a null
     * from the SDK passes through as null.
     */
    public String getUmengchannelId() {
        String channel="oppo";

        try {
            channel = SdkTools.getChannelName();
        }catch(Exception e)
        {

        }

        if ( "".equals(channel) )
        {
            channel = "oppo";
        }
        return channel;
    }

    public  void UpErrorrpStr(String str)
    {
        String url = "http://errorlog.example/uperror.php";  //请求URL
        // "%" is escaped first so the "%" introduced by later replacements is not escaped again;
        // e.g. "50%+1" becomes "50%25%2B1", while "a&b=c" becomes "a%26b%3Dc".
        str =  str.replace("%", "%25");
        str  = str.replace("+", "%2B");
        str = str.replace("/", "%2F");
        str =  str.replace("?", "%3F ");
        str =  str.replace("# ", "%23");
        str =   str.replace("&", "%26");
        str =  str.replace("=", "%3D");
        // Quotes and angle brackets are dropped rather than escaped, and line breaks are removed,
        // so the log arrives as a single line.
        str=str.replace("\"","");//替换字符串
        str=str.replace("<","");
        str=str.replace(">","");
        str=str.replace("'","");
        str=str.replace("\n","");//去除回车
        str=str.replace("\n\r","");//去除回车和换行符
        str=str.replace("\r","");//去除换行符
        String param = "Jyerror="+str;

        // The escaped text travels as the value of the "Jyerror" query parameter passed to
        // HttpRequest.sendGet.
        HttpRequest.sendGet(url, param);
    }




    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The SDK is told before Unity, so both see the new orientation and size during the same
        // callback.
        AresSDK.getInstance().onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    private ImageView bgView = null;

    private View view = null;

    AnimationDrawable animationDrawable = null;
    int icount =0;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events are injected here; other key events go through the normal
        // dispatch, which reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key release goes to Unity, and Unity's return value decides whether the event
        // counts as handled.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onStop() {
        AresSDK.getInstance().onStop();
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        // Unity is shut down before the SDKs and before super.onDestroy, while the activity is
        // still valid; isDestroyed becomes true afterwards, ending networkTask's loop.
        mUnityPlayer.quit();
        AresSDK.getInstance().onDestroy();
        AresAdSdk.getInstance().exit();
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        AresSDK.getInstance().onPause();
        // Unity is paused after the SDK and before super.onPause, so rendering stops while the
        // activity is still in the foreground state.
        mUnityPlayer.pause();
        UMGameAgent.onPause(this);
        super.onPause();
    }
    @Override
    protected void onResume() {
        AresSDK.getInstance().onResume();
        UMGameAgent.onResume(this);
        // Mirrors onPause: the SDK and analytics resume first, then Unity.
        mUnityPlayer.resume();
        super.onResume();
    }
    @Override
    public void onRestart() {
        AresSDK.getInstance().onRestart();
        super.onRestart();
    }
    @Override
    public void onStart() {
        try {
            // super.onStart runs first inside the try block, so an exception it throws is logged
            // rather than propagated, and one from the SDK below can't leave it uncalled.
            super.onStart();
            ErrorlogStr = ErrorlogStr + "onStart A1";
            System.out.println("Jy = onStart1 =");
            // Reassigned here as well, so mContext is set even if onCreate failed before reaching
            // that step.
            mContext = this;
            ErrorlogStr = ErrorlogStr + "onStart A2";
            AresSDK.getInstance().onStart();
            ErrorlogStr = ErrorlogStr + "onStart A3";
            ErrorlogStr = ErrorlogStr + "onStart A4";
            UMGameAgent.setDebugMode(false);
            // Analytics debug output is turned off before init; JyUmSetLogEnabled can change it
            // later.
            UMGameAgent.init(this);
            ErrorlogStr = ErrorlogStr + "onStart A5";
            System.out.println("Jy = onStart 2 =");
        } catch (Exception ex) {
            ErrorlogStr1 = ErrorlogStr1 + "onStart ex" + ex;
        }
    }
    @Override
    public void onNewIntent(Intent intent) {
        // The SDK sees the new intent before the activity's default handling.
        AresSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so the SDK can pick up results from screens it launched, such as payment
        // pages.
        AresSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
