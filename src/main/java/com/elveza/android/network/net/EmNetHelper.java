/*
 * Holds process-wide network settings as static fields: mutable state flags, default server
 * addresses, weight and SSO server tables, and built-in server lists, alongside two helpers.
 * isInSpecialList decides which URLs EmHttpMsgHandler runs with a fixed 10-second timeout.
 * computeXOR transforms a byte array with a repeating four-byte key. Static fields initialize in
 * textual order, so AddressWeight exists before the static block fills it.
 */
package com.elveza.android.network.net;

import com.elveza.android.network.http.Connector;
import com.elveza.android.network.server.EmServerInfo;

import java.util.HashMap;
import java.util.Map;

public class EmNetHelper {


	public final static int NEW_INFO_EMPTY = 9999;
	/**
	 * Public and non-final, so any class can overwrite these flags; the values here are only their
	 * starting state.
	 */
	public static boolean sIsApplicationBackground = false;
	public static boolean sScreenOn = true;
	public static boolean sHasInitNetwork = true;
	public static boolean sHasNetworkNow = true;
	public static boolean sIsWap = false;
	public static String sNetType = "";
	

	/**
	 * Plain host:port strings, unlike the sDefault addresses below, which are passed through
	 * Connector.local.
	 */
	public static final String[] TEST_SERVER_URLS = {
			"203.0.113.28:2860",
			"203.0.113.29:2860", "203.0.113.30:1861" };

	/**
	 * Each default address is built from a host:port string by Connector.local when the class
	 * loads; sDefaultJJUrl is a literal kept as written.
	 */
	public static String sDefaultOldUrl = Connector.local("203.0.113.1:1862");
	public static String sDefaultInfoUrl = Connector.local("203.0.113.10:80");
	public static String sDefaultNewUrl = Connector.local("203.0.113.3:2860");
	public static String sDefaultHistoryUrl = Connector.local("203.0.113.6:1861");
	public static String sDefaultJJUrl = "https://tradeapi.example/";
	
	public static String DEFAULT_XMPP_SERVER_NAME = "msg.example";
	/**
	 * Host and port are kept apart here: Connector.localHost gets the host only, and the port sits
	 * in sDefaultPMPort.
	 */
	public static String sDefaultPMAddress = Connector.localHost("203.0.113.7");
	public static int sDefaultPMPort = 1862;

	public static String USER_AGENT = "";
	/**
	 * Entries are matched as substrings by isInSpecialList, so any URL containing one qualifies.
	 */
	public static final String[] SPECIAL_REALM_LIST = { "sso.example" };


	public static Map<EmServerInfo, String> AddressWeight = new HashMap<EmServerInfo, String>();

	static {
		AddressWeight.put(new EmServerInfo("203.0.113.5", 80, 3), "3");
		AddressWeight.put(new EmServerInfo("203.0.113.10", 80, 3), "5");
		AddressWeight.put(new EmServerInfo("203.0.113.18", 80, 3), "2");
	}

	/**
	 * These hosts are the lvs6 entries of the dx sections of DEFAULT_SERVER_LIST;
	 * OTHER_SSO_SERVERS holds the lvs6 hosts of the remaining sections.
	 */
	public static final EmServerInfo[] DX_SSO_SERVERS = {
			new EmServerInfo("203.0.113.17", 80, 6)
	};
	public static final EmServerInfo[] OTHER_SSO_SERVERS = { new EmServerInfo("203.0.113.9", 80, 6),
			new EmServerInfo("203.0.113.19", 80, 6),
			new EmServerInfo("203.0.113.20", 80, 6),
			new EmServerInfo("203.0.113.21", 80, 6) };


	/**
	 * 
	 * 通过字节异或解密
	 * 
	 * @param b byte[] 需要异或的数组
	 * @param xorvalue int 异或值
	 * @return byte[] 异或后的结果
	 */
	public static byte[] computeXOR(byte[] b, int xorvalue) {
		// Splits xorvalue into its four bytes, lowest first, so input byte i is XORed with key
		// byte i % 4. For example, index 0 uses bits 0–7 and index 5 uses bits 8–15.
		byte[] xor = new byte[4];
		xor[3] = (byte) ((xorvalue >>> 24) & 0x000000FF);
		xor[2] = (byte) ((xorvalue >>> 16) & 0x000000FF);
		xor[1] = (byte) ((xorvalue >>> 8) & 0x000000FF);
		xor[0] = (byte) (xorvalue & 0x000000FF);
		// The input array is left unchanged; an empty array yields an empty result, and a null
		// array fails at b.length.
		byte[] newBuf = new byte[b.length];
		for (int i = 0; i < newBuf.length; i++) {
			newBuf[i] = (byte) (b[i] ^ xor[i % xor.length]);
		}

		return newBuf;

	}
	/**
	 * Returns false for null. Otherwise it returns true as soon as the string contains any
	 * SPECIAL_REALM_LIST entry, so sso.example anywhere in a URL, even in its path or query,
	 * matches.
	 */
	public static boolean isInSpecialList(String realm) {
		boolean result = false;
		if (realm != null) {
			for (int i = 0; i < SPECIAL_REALM_LIST.length; i++) {
				if (realm.contains(SPECIAL_REALM_LIST[i])) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	// the default address list.
	public static final String DEFAULT_SERVER_LIST = "[wt_f]\r\n" + 
			"lvs1=203.0.113.1:1862,203.0.113.2:1862\r\n"+ 
			"lvs2=203.0.113.3:2860,203.0.113.4:2860\r\n" + 
			"lvs3=203.0.113.5:80:3\r\n" + 
			"lvs4=203.0.113.6:1861\r\n" +
			"lvs5=203.0.113.7:1862,203.0.113.8:1862\r\n" + 
			"lvs6=203.0.113.9:80\r\n" +
			"[wt_p]\r\n" + 
			"lvs1=203.0.113.1:1862,203.0.113.2:1862\r\n" + 
			"lvs2=203.0.113.3:2860,203.0.113.4:2860\r\n" +  
			"lvs3=203.0.113.5:80:3\r\n" + 
			"lvs4=203.0.113.6:1861\r\n" +  
			"lvs5=203.0.113.7:1862,203.0.113.8:1862\r\n" + 
			"lvs6=203.0.113.9:80\r\n" + 
			"[dx_f]\r\n" + 
			"lvs1=203.0.113.1:1862,203.0.113.2:1862\r\n" + 
			"lvs2=203.0.113.3:2860,203.0.113.4:2860\r\n" + 
			"lvs3=203.0.113.10:80:5\r\n" + 
			"lvs4=203.0.113.11:1861,203.0.113.12:1861,203.0.113.13:1861,203.0.113.14:1861,203.0.113.15:1861,203.0.113.16:1861,203.0.113.6:1861"
			+ "\r\n"+ 
			"lvs5=203.0.113.7:1862,203.0.113.8:1862\r\n" +  
			"lvs6=203.0.113.17:80\r\n" + 
			"[dx_p]\r\n" + 
			"lvs1=203.0.113.1:1862,203.0.113.2:1862\r\n" +  
			"lvs2=203.0.113.3:2860,203.0.113.4:2860\r\n" +  
			"lvs3=203.0.113.10:80:5\r\n" + 
			"lvs4=203.0.113.11:1861,203.0.113.12:1861,203.0.113.13:1861,203.0.113.14:1861,203.0.113.15:1861,203.0.113.16:1861,203.0.113.6:1861"
			+ "\r\n"+ 
			"lvs5=203.0.113.7:1862,203.0.113.8:1862\r\n" + 
			"lvs6=203.0.113.17:80\r\n" + 
			"[yd_f]\r\n" + 
			"lvs1=203.0.113.1:1862,203.0.113.2:1862\r\n" +
			"lvs2=203.0.113.3:2860,203.0.113.4:2860\r\n" +  
			"lvs3=203.0.113.18:80:2\r\n" + 
			"lvs4=203.0.113.6:1861\r\n" + 
			"lvs5=203.0.113.7:1862\r\n" +  
			"lvs6=203.0.113.19:80\r\n" + 
			"[yd_p]\r\n" + 
			"lvs1=203.0.113.1:1862,203.0.113.2:1862\r\n" +  
			"lvs2=203.0.113.3:2860,203.0.113.4:2860\r\n" +  
			"lvs3=203.0.113.18:80:2\r\n" + 
			"lvs4=203.0.113.6:1861\r\n" + 
			"lvs5=203.0.113.7:1862\r\n" +  
			"lvs6=203.0.113.19:80\r\n" + 
			"[tt_f]\r\n" + 
			"lvs6=203.0.113.20:80\r\n" + 
			"[tt_p]\r\n" + 
			"lvs6=203.0.113.20:80\r\n" + 
			"[jyw_f]\r\n" + 
			"lvs6=203.0.113.21:80\r\n" + 
			"[jyw_p]\r\n" + 
			"lvs6=203.0.113.21:80\r\n" + 
			"[test]\r\n" + 
			"lvs1=203.0.113.1:1862,203.0.113.2:1862\r\n" + 
			"lvs2=203.0.113.3:2860,203.0.113.4:2860\r\n" + 
			"lvs3=203.0.113.22:1862\r\n" + 
			"lvs4=203.0.113.23:1861,203.0.113.24:1861,203.0.113.25:1861,203.0.113.26:1861\r\n" + 
			"lvs5=203.0.113.27:5222\r\n" + 
			"lvs6=203.0.113.19:80";

	// the default address list of the JJ servers.
	public static final String DEFAULT_JJ_SERVER_LIST = "[wt_f]\n" + "jjlvs1=203.0.113.31:80,203.0.113.32:80,203.0.113.33:80\n" + "[dx_f]\n"
			+ "jjlvs1=203.0.113.34:80,203.0.113.35:80,203.0.113.36:80\n" + "[yd_f]\n"
			+ "jjlvs1=203.0.113.37:80,203.0.113.38:80,203.0.113.39:80\n";

}
