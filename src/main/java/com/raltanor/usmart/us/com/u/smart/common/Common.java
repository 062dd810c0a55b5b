/*
 * Shared constants: the preference file and key names under which CommonM stores lamp records, int
 * model codes each paired with a display name, and command strings whose bytes CommonM.SendCommand
 * writes to the send characteristic. Each command string begins with "AT#". Some names share one
 * value, such as LIGHTCOMMAND and SEND_BRIGHT, and LIGHTCOMMAND_WHI and SEND_BRIGHTBAI.
 */
package com.raltanor.usmart.us.com.u.smart.common;

public class Common {
	
	
	/**
	 * This is the file name passed to getSharedPreferences. BLEStr is the key under which CommonM
	 * keeps every record in one comma-terminated string.
	 */
	public static String BLEDATA = "_ble_data";
	public static String BLEStr = "_ble_str";
	
	/**
	 * Each int model code sits beside its display-name constant; the pairing exists only in the
	 * names, because nothing here links a code to its name.
	 */
	public static final int Model_A=903;
	public static final String Model_A_NAME="\u95ca\u5145\u7bb0\u940f\ue21b\u573a";
	public static final int Model_B=910;
	public static final String Model_B_NAME="\u93c5\u9e3f\u5158\u95ca\u5145\u7bb0\u93cd\ufffd";
	public static final int Model_C=921;
	public static final String Model_C_NAME="\u95ca\u5145\u7bb0\u940f\ue21a\u53ff";
	public static final int Model_D=923;
	public static final String Model_D_NAME="\u748b\u51a8\u539c\u9422\u57ab\u7c2e";
	public static final int Model_E=927;
	public static final String Model_E_NAME="RGB\u9422\u57ab\u7c2e";
	public static final int Model_F=924;
	public static final String Model_F_NAME="\u9427\u754c\u5068\u940f\ue21d\u769f\u934f\u590a\u6ad2";
	public static final int Model_G=925;
	public static final String Model_G_NAME="\u93c5\u9e3f\u5158\u940f\ue21b\u573a";
	public static final int Model_H=926;
	public static final String Model_H_NAME="\u93c5\u9e3f\u5158RGB\u940f\ue21b\u573a";
	public static final int Model_I=928;
	public static final String Model_I_NAME="\u940f\ue21a\u752b\u93ba\u0443\u57d7\u9363\ufffd";
	public static final int Model_J=929;
	public static final String Model_J_NAME="\u8930\u2544\u58ca\u940f\ue21b\u6f6f";
	public static final int Model_K=942;
	public static final String Model_K_NAME="\u935a\u6401\u300a\u940f\ufffd";
	public static final int Model_L=943;
	public static final String Model_L_NAME="\u8930\u2543\u4f05";
	public static final int Model_M=944;
	public static final String Model_M_NAME="\u9427\u754c\u4f05";
	
	public static final String CMD_RGB="AT#A";
	/**
	 * Carriage return and line feed pair, kept separate from the command prefixes.
	 */
	public static final String LASTCOMMAND="\r\n";
	
	/**
	 * Unlike the final constants around it, this is a mutable static int, so its value can change
	 * at run time and is shared by every caller.
	 */
	public static int ChangeSeek=8;
	public static final String LIGHTCOMMAND="AT#L0";
	public static final String LIGHTCOMMAND_WHI="AT#L2";
	
	public static final String REDUCELIGHTCOMMAND="AT#LED";
    public static final String ADDLIGHTCOMMAND="AT#LEA";
    
    
    public static final String COLORAUTOCOMMAND="AT#CO1";
    
	
	public static final String SEND_BRIGHT="AT#L0";
	public static final String SEND_SET_TIME_ONE="AT#T";
	public static final String SEND_SET_TIME_REPEAT="AT#FF";
	public static final String SEND_BRIGHTBAIs="AT#L1";
	public static final String SEND_BRIGHTBAI="AT#L2";
	
	public static final String SEND_SET_TIME="AT#D";
	public static final String EDIT_NAME="AT#NU";
	/**
	 * These two are intent action strings, not device commands.
	 */
	public static final String CONNECTACTION="com.u.smart.led";
	
	public static final String GOCONNECTACTION="com.u.smart.go.connect";
	
	
	
		public static final String OPENCOMMAND="AT#ON0";
	public static final String CLOSECOMMAND="AT#OF0";
		
	public static final String ACOLORCOMMAND="AT#CO0";
	
	/**
	 * Four consecutive CB modes, 2 to 5; FOLLOWMUSICCOMMAND and UNFOLLOWMUSICCOMMAND use the same
	 * AT#CB prefix with 0 and 1.
	 */
	public static final String MODELACOMMAND="AT#CB2";
	public static final String MODELBCOMMAND="AT#CB3";
	public static final String MODELCCOMMAND="AT#CB4";
	public static final String MODELDCOMMAND="AT#CB5";
		
	/**
	 * Bare channel-letter prefixes with no value part.
	 */
	public static final String REDCOMMAND="AT#R";
	public static final String GREENCOMMAND="AT#G";
	public static final String BLUECOMMAND="AT#B";
	
	
	
		
	public static final String FOLLOWMUSICCOMMAND="AT#CB0";
	public static final String UNFOLLOWMUSICCOMMAND="AT#CB1";
	
	public static final String Effectcommand="AT#LR";
	
	public static final String REDUCEEFFECTCOMMAND="AT#EF0";
	public static final String ADDEffectcommand="AT#EF1";
	
	
	public static final String CLOSELRIGHTCOMMAND="AT#LE0";
	public static final String OPENLRIGHTCOMMAND="AT#LE1";
	
	
}
