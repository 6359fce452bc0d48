/*
 * Handles the broadcasts that BackgroundService registers for: screen on, screen off, unlock,
 * system-dialog close and phone state. Each branch tells LockscreenManager about the change, then
 * starts or stops app analysis and shows or closes the floating views to match. Screen off can
 * also ask for a usage upload by sending what 3 through ServiceClient, which binds the service
 * first if needed.
 */
package com.talmevex.service;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.recentapps.CommonAppLogic;
import com.talmevex.weather.WeatherManager;
import com.talmevex.ui.floatwindow.FloatWindowManager;
import com.talmevex.ui.lockscreen.LockscreenManager;
import com.tencent.common.base.util.Logger;

final class ScreenStateReceiver extends BroadcastReceiver
{
  private BackgroundService service;

  ScreenStateReceiver(BackgroundService service)
  {
    this.service = service;
  }

  public final void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    // A broadcast with a null action does nothing.
    if (action != null)
      if ("android.intent.action.SCREEN_ON".equals(action))
      {
        Logger.info("BackgroundService", "ACTION_SCREEN_ON");
        LockscreenManager.getInstance(this.service.getApplicationContext()).onScreenOn();
        KeyguardManager localKeyguardManager = (KeyguardManager)this.service.getSystemService("keyguard");
        // The small view shows only when a KeyguardManager exists, input is not
        // keyguard-restricted and the guide animation is not on top.
        if ((localKeyguardManager != null) && (!localKeyguardManager.inKeyguardRestrictedInputMode()) && (!this.service.isGuideAnimationOnTop()))
        {
          Logger.info("BackgroundService", "Screen is locked");
          FloatWindowManager.getInstance().showSmallViewIfEnabled();
        }
      
        // The weather refresh runs on every screen-on, whatever the keyguard state.
        WeatherManager.getInstance().updateWeatherData();
      
      }
      else
      {
    	Message message;
        if ("android.intent.action.SCREEN_OFF".equals(action))
        {
          Logger.info("BackgroundService", "ACTION_SCREEN_OFF");
          LockscreenManager.getInstance(this.service.getApplicationContext()).onScreenOff();
          if (!PrefsStore.getInstance().getBoolean("I_E_M", false))
          {
            // Stopped under the same I_E_M check that guards starting analysis, so stop and start
            // stay paired.
            CommonAppLogic.getInstance(this.service.getApplicationContext()).stop();
          }
          FloatWindowManager.getInstance().closeAllViewsSafely();
          Logger.info("BackgroundService", "useSoftInfoUpload");
          // Ask for an upload at most once an hour
          long lastUploadTime = PrefsStore.getInstance().getLong("L_T_U_S_I_U_W_S", 0L);
          long currentTime = System.currentTimeMillis();
          // Example: on first use the stored time is 0, so the gap is the whole epoch time and a
          // request goes out. If the clock moves back, the gap is negative and nothing is sent
          // until the clock passes the stored time by an hour.
          if (currentTime - lastUploadTime >= 3600000L)
          {
            // The time is saved before sending, so a request that is only queued still counts
            // toward the hour.
            PrefsStore.getInstance().putLong("L_T_U_S_I_U_W_S", currentTime);
            Logger.info("BackgroundService", "send Message to upload");
            message = new Message();
            message.what = 3;
            ServiceClient.getInstance().sendMessage(message);
          }
         
        }
        else if ("android.intent.action.USER_PRESENT".equals(action))
        {
          Logger.info("BackgroundService", "ACTION_USER_PRESENT");
          LockscreenManager.getInstance(this.service.getApplicationContext()).onScreenDark();
          if (!PrefsStore.getInstance().getBoolean("I_E_M", false))
          {
            CommonAppLogic.getInstance(this.service.getApplicationContext()).startAnalyze();
          }
          // Unlike screen-on, this skips the keyguard check, since USER_PRESENT arrives after the
          // keyguard is dismissed.
          if (!this.service.isGuideAnimationOnTop())
            FloatWindowManager.getInstance().showSmallViewIfEnabled();
         
        }
        else if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action))
        {
          Logger.info("BackgroundService", "ACTION_CLOSE_SYSTEM_DIALOGS");
          Logger.info("BackgroundService", "handleHomeKey()");
          // Two home key presses within 300 ms
          long timeGap = System.currentTimeMillis() - service.lastHomeKeyTime;
          this.service.lastHomeKeyTime = System.currentTimeMillis();
          if (timeGap < 300L)
          {
        	  
            Logger.info("BackgroundService", "handleHomeKey() time = " + timeGap);
           
            PrefsStore.getInstance().getBoolean("S_H_S_HD_D", true);
          }
          
        }
        else if ("android.intent.action.PHONE_STATE".equals(action))
        {
          Logger.info("BackgroundService", "ACTION_PHONE_STATE_CHANGED");
          TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
          // Only ringing acts, by closing the lockscreen window; idle and off-hook only log.
          switch (tm.getCallState())
          {
          case TelephonyManager.CALL_STATE_IDLE:
            Logger.info("BackgroundService", "CALL_STATE_IDLE");
            break;
          case TelephonyManager.CALL_STATE_RINGING:
            Logger.info("BackgroundService", "CALL_STATE_RINGING");
            LockscreenManager.getInstance(this.service.getApplicationContext()).requestCloseWindow();
            break;
          case TelephonyManager.CALL_STATE_OFFHOOK:
            Logger.info("BackgroundService", "CALL_STATE_OFFHOOK");
            break;
          }
          
        }
      }
  }
}
