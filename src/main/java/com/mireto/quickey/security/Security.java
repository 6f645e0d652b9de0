/*
 * Signs JSON objects and wraps them in Base64, and unwraps such payloads and checks their sign. To
 * sign, it removes any existing sign field, sorts the remaining keys, joins their values with
 * dots, appends the key and stores the lowercase hex MD5 of that text as sign. decryption and
 * decryption_tg decode the payload, recompute the sign the same way and return the text only on a
 * match. MyComparator fixes the key order, so both directions hash the values in the same
 * sequence.
 */
package com.mireto.quickey.security;

import android.util.Base64;

import com.mireto.quickey.utils.KLog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Security {
	/**
	 * Created eagerly at class load; every method is static, so the instance holds no state.
	 */
	private static Security mSecurity = new Security();

	private Security() {
	}

	public static Security getInstance() {
		return mSecurity;
	}

	/**
	 * Returns null if data is not a JSON object or charset is unknown. Example: data
	 * {"b":"2","a":"1"} with key k hashes the text 1.2k, and the result is the Base64 of the
	 * object with that sign added.
	 */
	public static String encryption(String key, String data, String charset) {
		String encrypString = null;
		if (null == charset) {
			charset = "UTF-8";
		}
		try {
			JSONObject dataObject = new JSONObject(data);
			// Removes any incoming sign so it never becomes one of the signed values; a fresh one
			// is put back below.
			dataObject.remove("sign");

			Iterator iterator = dataObject.keys();
			ArrayList<String> listVal = new ArrayList<String>();
			while (iterator.hasNext()) {
				listVal.add(iterator.next().toString());
			}
			Collections.sort(listVal, new MyComparator());
			String tmp = null;
			ArrayList<String> listData = new ArrayList<String>();
			for (String valk : listVal) {
				tmp = dataObject.getString(valk);
				listData.add(tmp);
			}
			dataObject.put("sign", getSign(key, listData, charset));
			KLog.d(KLog.Tag.KSECURITY, "encryption dataObject: " + dataObject.toString());
			// Base64.DEFAULT wraps long output into lines and ends it with a newline.
			encrypString = Base64.encodeToString(dataObject.toString().getBytes(charset), Base64.DEFAULT).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encrypString;
	}

	/**
	 * Parses data as a JSON array, re-serialises it and returns it Base64-encoded with no sign
	 * field added; returns null on a parse or charset error.
	 */
	public static String encryption_array(String key, String data, String charset) {
		String dataString = null;
		try {
			if (null == charset) {
				charset = "UTF-8";
			}
			JSONArray dataObject = new JSONArray(data);
			KLog.d(KLog.Tag.KSECURITY, "encryption dataObject: " + dataObject.toString());
			dataString = Base64.encodeToString(dataObject.toString().getBytes(charset), Base64.DEFAULT).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return dataString;
	}
	
		/**
		 * Runs the same steps as encryption, so for the same key and data both return the same
		 * text.
		 */
		public static String encryption_tg(String key, String data, String charset) {
		String encrypString = null;
		if (null == charset) {
			charset = "UTF-8";
		}
		try {
			JSONObject dataObject = new JSONObject(data);
			dataObject.remove("sign");

			Iterator iterator = dataObject.keys();
			ArrayList<String> listVal = new ArrayList<String>();
			while (iterator.hasNext()) {
				listVal.add(iterator.next().toString());
			}
			Collections.sort(listVal, new MyComparator());
			String tmp = null;
			ArrayList<String> listData = new ArrayList<String>();
			for (String valk : listVal) {
				tmp = dataObject.getString(valk);
				listData.add(tmp);
			}
			dataObject.put("sign", getSign(key, listData, charset));
			KLog.d(KLog.Tag.KSECURITY, "encryption dataObject: " + dataObject.toString());
			encrypString = Base64.encodeToString(dataObject.toString().getBytes(charset), Base64.DEFAULT).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encrypString;
	}

	/**
	 * Returns the decoded JSON text, still containing its sign field, only when the recomputed
	 * sign matches; otherwise, or on a parse failure, returns null.
	 */
	public static String decryption_tg(String key, String strJson, String charset) {
		String decryString = null;
		if (null == charset) {
			charset = "UTF-8";
		}
		try {
			byte[] jsondata = Base64.decode(strJson, Base64.DEFAULT);
			// Decodes the bytes with the platform default charset; the charset argument only
			// affects the bytes hashed for the sign.
			decryString = new String(jsondata);
			JSONObject jsonObject = new JSONObject(decryString);
			// a missing "sign" field fails, and the sign is verified below
			String origSign = jsonObject.getString("sign");
			jsonObject.remove("sign");

			Iterator iterator = jsonObject.keys();
			ArrayList<String> listVal = new ArrayList<String>();
			while (iterator.hasNext()) {
				listVal.add(iterator.next().toString());
			}
			Collections.sort(listVal, new MyComparator());
			String tmp = null;
			ArrayList<String> listData = new ArrayList<String>();
			for (String valk : listVal) {
				tmp = jsonObject.getString(valk);
				listData.add(tmp);
			}
			String sign = getSign(key, listData, charset);
			if (!origSign.equals(sign)) {
				decryString = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			decryString = null;
		}
		return decryString;
	}

	/**
	 * Same check as decryption_tg, but logs the decoded text when the sign matches.
	 */
	public static String decryption(String key, String strJson, String charset) {
		String decryString = null;
		if (null == charset) {
			charset = "UTF-8";
		}
		try {
			byte[] jsondata = Base64.decode(strJson, Base64.DEFAULT);
			decryString = new String(jsondata);
			JSONObject jsonObject = new JSONObject(decryString);
			String origSign = jsonObject.getString("sign");
			jsonObject.remove("sign");

			Iterator iterator = jsonObject.keys();
			ArrayList<String> listVal = new ArrayList<String>();
			while (iterator.hasNext()) {
				listVal.add(iterator.next().toString());
			}
			Collections.sort(listVal, new MyComparator());
			String tmp = null;
			ArrayList<String> listData = new ArrayList<String>();
			for (String valk : listVal) {
				tmp = jsonObject.getString(valk);
				listData.add(tmp);
			}
			String sign = getSign(key, listData, charset);
			if (sign.equals(origSign)) {
				KLog.d(KLog.Tag.KSECURITY, "decryption dataObject: " + decryString);
			} else {
				decryString = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			decryString = null;
		}
		return decryString;
	}

	/**
	 * Joins the values with dots and appends key with no separator: values [1, 2] and key k give
	 * 1.2k, and an empty list gives just k.
	 */
	private static String getSign(String key, List<String> list, String charset) {
		StringBuilder sb = new StringBuilder();
		Iterator itr = list.iterator();
		while (itr.hasNext()) {
			String tmp = (String) itr.next();
			sb.append(tmp + ".");
		}
		String strdata;
		strdata = sb.toString();

		// An empty string is kept as it is, because cutting off a last character would fail;
		// otherwise the trailing dot is removed.
		if ("".equals(strdata)) {
			strdata = strdata.substring(0, strdata.length());
		} else {
			strdata = strdata.substring(0, strdata.length() - 1);
		}

		strdata = strdata + key;

		KLog.d(KLog.Tag.KSECURITY, "encryption list: " + strdata);
		return getMD5(strdata, charset);
	}

	/**
	 * Returns 32 lowercase hex characters, or null if the charset or algorithm is unavailable.
	 */
	public static String getMD5(String sourceStr, String charset) {
		String s = null;
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(sourceStr.getBytes(charset));
			byte tmp[] = md.digest();
			char str[] = new char[16 * 2];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = tmp[i];
				// The mask drops the bits that sign extension adds when a negative byte is widened
				// to int: byte 0xA3 yields a and then 3.
				int temp1 = byte0 >>> 4 & 0xf;
				str[k++] = hexDigits[temp1];
				int temp2 = byte0 & 0xf;
				str[k++] = hexDigits[temp2];
			}
			s = new String(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Plain String.compareTo order, which compares UTF-16 code units case-sensitively, so key Z
	 * sorts before a.
	 */
	private static class MyComparator implements Comparator {
		@Override public int compare(Object lhs, Object rhs) {
			String str1 = (String) lhs;
			String str2 = (String) rhs;
			return str1.compareTo(str2);
		}
	}

}
