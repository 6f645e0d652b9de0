/*
 * Turns a string into text by writing its bytes as the only entry of an in-memory zip archive and
 * passing the archive bytes to Base64.encode. zipString2Json reverses this by decoding with
 * Base64.decode and reading back the first entry. Null input gives null at the byte stage, and an
 * IOException leaves the result null.
 */
package com.melretra.sdk.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 字符串的压缩和解压
 *
 */
public class ZipString {
	/**
	 * Json字符串转压缩字符串
	 */
	public static final String json2ZipString(String json){
		byte[] bytes = compress(json);
		return Base64.encode(bytes);
	}
	/**
	 * 压缩字符串转解压Json字符串
	 */
	public static final String zipString2Json(String zipsString){
		byte[] bytes = Base64.decode(zipsString);
		return decompress(bytes);
	}
	static final byte[] compress(String str){
		byte[] datas = null;
		if(str == null){
			return null;
		}
		ByteArrayOutputStream byos = null;
		ZipOutputStream zos = null;
		try {
			byos = new ByteArrayOutputStream();
			zos = new ZipOutputStream(byos);

			// The entry name is fixed, and decompress ignores it because it reads whichever entry
			// comes first.
			ZipEntry entry = new ZipEntry("0");
			zos.putNextEntry(entry);
			// getBytes here and out.toString() in decompress both use the platform default
			// charset, so text comes back unchanged when both ends share that default.
			zos.write(str.getBytes());
			zos.closeEntry();

			// These bytes are taken before zos.close(), which is where ZipOutputStream writes the
			// central directory; ZipInputStream in decompress walks local entry headers, so it
			// reads the entry without that directory.
			datas = byos.toByteArray();
		} catch (IOException e) {
		} finally{
			try { if(zos != null) zos.close(); } catch (IOException e) { }
			try { if(byos != null) byos.close(); } catch (IOException e) { }
		}
		return datas;
	}
	
	static final String decompress(byte[] bytes){
		String result = null;
		if(bytes == null){
			return null;
		}
		ByteArrayInputStream byis = null;
		ZipInputStream zin = null;
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			byis = new ByteArrayInputStream(bytes);
			zin = new ZipInputStream(byis);
			zin.getNextEntry();
			byte data[] = new byte[1024];
			int r = 0;
			// read returns -1 at the end of the current entry, so only the first entry is copied
			// into out.
			while((r = zin.read(data)) != -1){
				out.write(data, 0, r);
			}
			result = out.toString();
		} catch (IOException e) {
		} finally{
			try { if(zin != null) zin.close(); } catch (IOException e) { }
			try { if(byis != null) byis.close(); } catch (IOException e) { }
			try { if(out != null) out.close(); } catch (IOException e) { }
		}
		return result;
	}
}
