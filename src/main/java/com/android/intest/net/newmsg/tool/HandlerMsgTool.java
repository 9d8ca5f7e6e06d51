/*
 * Sends app-local status messages through LocalBroadcastManager. Each send method builds a new
 * Intent with one action string and puts its argument under the matching extra key, so a receiver
 * registered locally for that action reads the value back with the same key and type. A single
 * lazily created instance is kept in a static field and broadcasts through the Context given on
 * its first creation.
 */
package com.android.intest.net.newmsg.tool;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class HandlerMsgTool {
	 public  static final  String Handler_SendOrder_Tag="handler_sendorder_tag";
	 public  static final  String Handler_SendOrder_Over_Tag="handler_ordermsgover_tag";
	 public  static final  String Handler_SendOrderResu_Tag="handler_orderresu_tag";
	 public  static final  String Handler_CarControlDataSuce_Tag="handler_controlcardata.suc_tag";
	 public  static final  String Handler_WoshouError_Tag="handler_Error_tag";
	 
	 public  static final  String Handler_Soce_Tag="soce_tag";
	 public  static final  String Handler_Online_Tag="online_tag";
	 public  static final  String Handler_Advice_Tag="advice_tag";
	 
	 
	 public  static final  String Handler_CarData_Tag="carData_tag";
	 /**
	  * Link-status bytes that handlerOnLineMsg compares its argument against.
	  */
	 public  static final  byte OnLine_Statu_B=0x01;
     public static  final byte OutLine_Statu_B=0x00;
     public static  final byte Unknown_Statu_B=0x02;
     
     public static final  String Handler_SendOrder_Action="handler.sendorder.msg";
     public static final  String Handler_Soce_Action="handler.soce.msg";
     public static final  String Handler_OnLine_Action="handler.online.msg";
     public static final  String Handler_Advice_Action="handler.advice.msg";
     public static final  String Handler_CarData_Action="handler.carData.msg";
     public static final  String Handler_AllData_Action="handler.all.cardata.msg";
     public static final  String Handler_GetCarControlDataSuce_Action="handler.controlcardata.suc";
     public  static  final  String Handler_GetHX_Fail_Action="handler.controlcardata.fail";
     
     public static final  String Handler_WoShouError_Action="handler.woshou.error.msg";
     
     
     
     
     
     
     
     public static final byte ChongDian_byte=0x01;
     public static final byte FangDian_byte=0x02;
     
     /**
      * Holds the one shared instance that getHandlerMsgTool creates on demand.
      */
     private static HandlerMsgTool handlerMsgTool;
     private Context context;
     /**
      * Each send method replaces this with a new Intent, so it only refers to the last one sent.
      */
     private Intent intent;
     
     private HandlerMsgTool(Context context) {
    	 this.context=context;
	}
     
     /**
      * Only the call that creates the instance uses its Context, and later calls return that same
      * instance whatever Context they pass.
      */
     public static HandlerMsgTool getHandlerMsgTool(Context context){
    	 if(handlerMsgTool==null)handlerMsgTool=new HandlerMsgTool(context);
    	 return handlerMsgTool;
     }
    
    public void handlerTheSoceMsg(short tag){
    
    	intent=new Intent();	
		intent.setAction(Handler_Soce_Action);
		// The tag is stored as a short, so receivers must read it with getShortExtra under
		// Handler_Soce_Tag.
		intent.putExtra(Handler_Soce_Tag, tag);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
      
  
    }
    /**
     * @param isonline 0x00 离线 0x01 在线 0x02 未知
     */
    public void handlerOnLineMsg(byte isonline){
       // An unknown (0x02) or any other byte is dropped here, and no broadcast is sent for it.
       if(isonline!=OnLine_Statu_B&&isonline!=OutLine_Statu_B)return;
    	intent=new Intent();
		intent.setAction(Handler_OnLine_Action);
		// The byte becomes a boolean, so 0x01 is sent as true and 0x00 as false, read under
		// online_tag.
		intent.putExtra(Handler_Online_Tag, isonline==OnLine_Statu_B);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    
    public void handlerTheAdviceMsg(byte ycons){
    	intent=new Intent();
		intent.setAction(Handler_Advice_Action);
		// The raw byte is passed through unchanged under advice_tag.
		intent.putExtra(Handler_Advice_Tag, ycons);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    	
    }
    public void handlerTheErrorMsg(byte ycons){
    	intent=new Intent();
		intent.setAction(Handler_WoShouError_Action);
		// The byte is sent under handler_Error_tag with the handshake-error action.
		intent.putExtra(Handler_WoshouError_Tag, ycons);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    	
    }
    
    
}
