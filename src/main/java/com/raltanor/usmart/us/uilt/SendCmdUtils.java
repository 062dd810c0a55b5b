/*
 * Packs alarm and clock settings into the small byte arrays sent as command payloads, and converts
 * between bytes, hex text and 8-character bit strings. clock_repeat builds its day mask as a bit
 * string and hands it to bit2byte. The class holds no state, and the constants name packet command
 * codes and field sizes.
 */
package com.raltanor.usmart.us.uilt;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class SendCmdUtils {


    // 模块参数信息:
    //模块密码 (6字节)
    //保留字段 (4字节)
    public static final byte PKT_CMD_CONFIG = 0x00;        //模块配置信息
    public static final byte PKT_CMD_ADD_GROUP = 0x01;    //加入分组
    public static final byte PKT_CMD_SEND_DATA = 0x02;    //透传数据
    public static final byte PKT_CMD_SEND_FAMILYID = 0x03;//家庭号下发

    public static final int LEN_LEN = 1;         //指令数据 LEN 字段长度
    public static final int CMD_LEN = 1;        //指令数据 CMD 字段长度
    public static final int PWD_LEN = 6;        //指令数据 PWD 字段长度
    public static final int RETAIN_LEN = 4;     //指令数据 保留字段 长度

    /** 周几对应的钟点数 */
    public static byte[] clock_week(int week, int hours, int min, int sec) {

        // Week fills the top three bits and hours the low five, so week must stay within 0–7 and
        // hours within 0–31. For example, week 3 and hours 14 give 96 | 14 = 0x6E.
        byte cmd0 = (byte) ((week << 5) | hours);
        byte cmd1 = (byte) min;
        byte cmd2 = (byte) sec;

        return new byte[]{cmd0, cmd1, cmd2};

    }

    /** 单次闹钟 */
    public static byte[] clock_one(int no, int one_ever, int set_cancel, int on_off, int hour, int minute) {

        // From high to low, the bits are no (bit 3 and up), then one_ever, set_cancel and on_off
        // as single bits. For example, 2, 1, 1, 0 gives 16|4|2 = 0x16.
        byte cmd0 = (byte) ((no << 3) | (one_ever << 2) | (set_cancel << 1) | on_off);
        byte cmd1 = (byte) hour;
        byte cmd2 = (byte) minute;

        return new byte[]{cmd0, cmd1, cmd2};

    }

    /** 重复闹钟 */
    public static byte[] clock_repeat(int no, boolean[] isOpen) {
        byte[] cmd = new byte[2];
        StringBuilder sb = new StringBuilder(7);
        // Walking backwards puts isOpen[0] in the rightmost character, which bit2byte treats as
        // bit 0. For example, {true,false,true,false,false,false,false} becomes "0000101", which
        // is 5.
        for (int i = isOpen.length - 1; i >= 0; i--) {
            if (isOpen[i]) {
                sb.append("1");
            } else {
                sb.append("0");
            }
        }

        cmd[0] = (byte) no;
        cmd[1] = bit2byte(sb.toString());

        Log.e("", "---  by[0]:" + bytetoString(cmd[0]));
        Log.e("", "--- by[1]:" + bytetoString(cmd[1]));

        return cmd;

    }


    /**
     * converts byte to hex string
     */
    public static String bytetoString(byte data) {
        StringBuilder sb = new StringBuilder("0x");
        // Masking with 0xFF stops sign extension, and the padding keeps two digits: -1 gives
        // "0xff" and 10 gives "0x0a".
        String hv = Integer.toHexString(data & 0xFF);
        if (hv.length() < 2) {
            sb.append(0);
        }
        sb.append(hv);
        return sb.toString();
    }

    public static String bytetoWeek(byte data) {
        StringBuilder sb = new StringBuilder("0x");
        String hv = Integer.toHexString(data & 0xFF);
        if (hv.length() < 2) {
            sb.append(0);
        }
        sb.append(hv);
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hexString) {

        byte[] d = null;
        if (hexString != null && !hexString.equals("")) {
            hexString = hexString.toUpperCase();
            // Each pair of characters becomes one byte, so an odd trailing character is ignored.
            // Upper-casing lets a–f match charToByte's table, so "1aFF" gives {0x1A, 0xFF}.
            int length = hexString.length() / 2;
            char[] hexChars = hexString.toCharArray();
            d = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
            }
        }
        return d;
    }

    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * char to byte[]
     */
    private static byte[] getBytes(char[] chars) {
        Charset cs = Charset.forName("UTF-8");
        CharBuffer cb = CharBuffer.allocate(chars.length);
        cb.put(chars);
        ((Buffer) cb).flip();
        ByteBuffer bb = cs.encode(cb);

        return bb.array();

    }

    // 一个字节   8位补全   不足8位前面补0
    public static String byte2bits(byte b) {
        // Setting bit 8 guarantees at least nine binary digits, so the last eight are the byte
        // with leading zeros. For example, 5 becomes 100000101 and yields "00000101".
        int z = b;
        z |= 256;
        String str = Integer.toBinaryString(z);
        // z | 256 这样可以把8位二进制前自动加0补全
        int len = str.length();

        Log.e("", "--- str:" + str);
        return str.substring(len - 8, len);
    }

    // 8位二进制转为一个字节byte
    public static byte bit2byte(String bString) {
        byte result = 0;
        // Digits are read right to left and weighted by 2^j. The compound += narrows back to byte,
        // so "10000000" gives -128.
        for (int i = bString.length() - 1, j = 0; i >= 0; i--, j++) {
            result += (Byte.parseByte(bString.charAt(i) + "") * Math.pow(2,
                    j));
        }
        return result;
    }

}
