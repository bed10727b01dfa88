/*
 * Answers or ends phone calls by reaching the hidden system telephony binder through reflection on
 * android.os.ServiceManager and wrapping it as ITelephony. Each public call fetches a fresh
 * ITelephony through getTelephony, and no state is kept between calls. Lookup failures and hang-up
 * results are written to BleLog and reported as warnings through LogManager, some with the
 * CALL_PHONE permission state appended.
 */
package com.calrovia.ble.tools;

import android.Manifest;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.internal.telephony.ITelephony;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.LogManager;
import com.calrovia.ble.business.log.report.LogReportType;

import java.lang.reflect.Method;

/**
 * 电话功能管理
 */
public class PhoneCallUtil 
{

	/**
	 * 获取ITelephony，通过ServiceManager获取
	 * @param context
	 * @return ITelephony, 失败时为null
	 */
	private static ITelephony getTelephony(Context context)
	{
		ITelephony iTelephony = null;
		Method getITelephonyMethod = null;
		IBinder binder=null;
		try
		{
			 // ServiceManager is not public API, so it is looked up by name and its static
			 // getService(String) is invoked with a null receiver.
			 Class<?> ServiceManager_class = Class.forName("android.os.ServiceManager");
			 getITelephonyMethod = ServiceManager_class.getMethod("getService", String.class);
			 binder=(IBinder) getITelephonyMethod.invoke(null, Context.TELEPHONY_SERVICE);
			 iTelephony =ITelephony.Stub.asInterface(binder);
		} 
        catch (Exception e) 
        {
            e.printStackTrace();
            // The appended state lists which of binder, method and interface were still null when
            // the exception hit, showing how far the lookup got.
            logResult("failed to get ITelephony obj,has exception >>"+(e.getClass()!=null?e.getClass().getName():null)+describeState(context, binder, getITelephonyMethod, iTelephony), false);
        } 
		
		return iTelephony;
	}
	
	
	/**
	 * 接听来电
	 * @param context Context
	 * @return boolean [true:success，false:failed]
	 */
	public static boolean answerCall(Context context)
	{	
		boolean bResult=true;
		try 
        {  
			ITelephony iTelephony = getTelephony(context);
			// A lookup that returns null without throwing gives false here with no log line,
			// because getTelephony logs only on an exception.
			if(iTelephony==null)
			{
				return false;
			}
            // Success is assumed once this returns; only a RemoteException turns the result false,
            // and any other exception propagates to the caller.
            iTelephony.answerRingingCall();
        } catch (RemoteException e) 
        { 
        	e.printStackTrace(); 
        	bResult=false;
		}
		return bResult;
	}
	
	/**
	 * 挂断电话
	 * @param context Context
	 * @return boolean [true:success，false:failed]
	 */
	public static boolean endCall(Context context)
	{	
		boolean bResult=false;
        ITelephony iTelephony =null;
        try 
        {  
        	iTelephony = getTelephony(context);
            if(iTelephony==null)
            {
                logResult("failed to hang up,is null",false);
                return bResult;
            }
            // The service's own boolean becomes both the return value and the success flag of the
            // report.
            bResult=iTelephony.endCall();
            logResult("telephony end call results="+bResult,bResult);
        } 
        catch (Exception e) 
        {  
            e.printStackTrace(); 
            // Unlike answerCall, any exception is caught here, so endCall never throws from the
            // hang-up itself.
            logResult("failed to hang up,has exception >>"+(e.getClass()!=null?e.getClass().getName():null)+"("+PermissionUtil.checkPermission(context, Manifest.permission.CALL_PHONE)+")", false);
            bResult=false;
        }
        return bResult;
	}

    /**
     * Writes to BleLog at level 1 and reports a Warning_Message flagged with bSuccess, so
     * successful hang-ups are reported too.
     */
    private static void logResult(String msg,boolean bSuccess)
    {
        BleLog.write(null, msg, 1);
        LogManager.getInstance().report(null, LogReportType.Warning_Message, bSuccess, msg,null);
    }

    /**
     * Only null arguments are listed, so a failure after the binder was obtained but before
     * asInterface yields "{permission=…,ITelephony=null,}".
     */
    private static String describeState(Context context,IBinder binder,Method getITelephonyMethod, ITelephony iTelephony)
    {
        StringBuffer stringBuffer=new StringBuffer();
        stringBuffer.append("{");
        stringBuffer.append("permission="+PermissionUtil.checkPermission(context, Manifest.permission.CALL_PHONE)+",");
        if(binder==null)
            stringBuffer.append("IBinder=null,");
        if(getITelephonyMethod==null)
            stringBuffer.append("Method=null,");
        if(iTelephony==null)
            stringBuffer.append("ITelephony=null,");
        stringBuffer.append("}");
        return stringBuffer.toString();
    }
	
}
