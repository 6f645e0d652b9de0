/*
 * Static helpers for hashing the signing certificate, files and strings, reading manifest
 * meta-data, copying and recursively deleting files, and building MD5-signed JSON. The methods
 * keep no shared state. copyFile uses getFileMD5 to check its own output, and getSignedJson uses
 * getMD5Str for the signature. Most failures are swallowed and reported as sentinel values (an
 * empty string, null or -1), so callers must test for those.
 */
package dmh.ourgame.android.m7659;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MGUtils {
    /**
     * Returns the Base64 text of a SHA digest of the first signing certificate; with
     * Base64.DEFAULT the text ends in a line break. Returns an empty string if the package or the
     * algorithm cannot be found.
     */
    public static String getAppKeyHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            MessageDigest md = MessageDigest.getInstance("SHA");
            md.update(info.signatures[0].toByteArray());
            return Base64.encodeToString(md.digest(), Base64.DEFAULT);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Parses the first signing certificate through getPublicKey; returns "" if the package lookup
     * fails but null if certificate parsing fails.
     */
    public static String getAppPublicKey(Context context) {
        String publicKey = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            publicKey = getPublicKey(pi.signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
        }
        return publicKey;
    }

    public static String getPublicKey(byte[] publickey) {
        try {
            CertificateFactory certificatefactory = CertificateFactory.getInstance("X.509");
            InputStream stream = new ByteArrayInputStream(publickey);
            X509Certificate x509Certificate = (X509Certificate) certificatefactory
                    .generateCertificate(stream);
            String pubKeyRecovered = x509Certificate.getPublicKey().toString();
            // The +9 skips the nine characters of "modulus: ", and the end is the first newline
            // after that label, so only the modulus text of the key's toString output is returned.
            return pubKeyRecovered.substring(pubKeyRecovered.indexOf("modulus: ") + 9,
                    pubKeyRecovered.indexOf("\n", pubKeyRecovered.indexOf("modulus:")));
        } catch (CertificateException ce) {
            ce.printStackTrace();
            return null;
        }
    }

    /**
     * Streams the file through MD5 in 128 KB chunks and returns 32 uppercase hex digits; a missing
     * file, a directory or any read error gives "".
     */
    public static String getFileMD5(File file) {
        if (!file.exists() || file.isDirectory()) {
            return "";
        }
        MessageDigest digest = null;
        InputStream in = null;
        byte buffer[] = new byte[1024 * 128];
        int len;
        try {
            in = new FileInputStream(file);
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            // Nulling the digest here is what makes the method return "" below instead of a hash
            // of partial data.
            if (digest != null) {
                digest.reset();
                digest = null;
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        if (digest == null) {
            return "";
        }
        byte[] dig = digest.digest();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < dig.length; i++) {
            // Masking with 0xFF maps the signed byte to 0..255; values under 16 get a leading
            // zero, e.g. byte 0x0A becomes "0a", uppercased to "0A".
            len = dig[i] & 0xFF;
            if (len < 0x10)
                buf.append("0");
            buf.append(Integer.toHexString(len));
        }
        return buf.toString().toUpperCase();
    }

    /**
     * Copies source to destination in 512 KB chunks after creating the destination's parent
     * directories. Returns false without copying if the source is missing or the parent cannot be
     * created.
     */
    public static boolean copyFile(File source, File destination) {
        if (source.exists()
                && (destination.getParentFile().exists() || destination.getParentFile().mkdirs())) {
            InputStream fileinputstream = null;
            OutputStream fileoutputstream = null;
            // Despite its name, result marks failure: it is set when copying or closing the output
            // throws, and the partial destination is then deleted.
            boolean result = false;
            try {
                fileinputstream = new FileInputStream(source);
                fileoutputstream = new FileOutputStream(destination);
                byte buffer[] = new byte[1024 * 512];
                for (int readbuffer; (readbuffer = fileinputstream.read(buffer)) != -1;) {
                    fileoutputstream.write(buffer, 0, readbuffer);
                }
            } catch (Exception e) {
                result = true;
            } finally {
                if (fileinputstream != null) {
                    try {
                        fileinputstream.close();
                    } catch (Exception e) {
                    }
                }
                if (fileoutputstream != null) {
                    try {
                        fileoutputstream.close();
                    } catch (Exception e) {
                        result = true;
                    }
                }
                if (result) {
                    destination.delete();
                }
            }
            // Success is decided by re-hashing both files, so a copy that threw and was deleted,
            // or differs in content, returns false.
            return destination.exists()
                    && getFileMD5(destination).equals(getFileMD5(source)) ? true : false;
        }
        return false;
    }

    /**
     * Children are deleted before the directory itself because File.delete does not remove a
     * non-empty directory.
     */
    public static void deleteFile(File f) {
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files != null) {
                for (File aChildren : files) {
                    deleteFile(aChildren);
                }
            }
            f.delete();
        } else {
            if (f != null) {
                f.delete();
            }
        }
    }

    /**
     * Returns 32 lowercase hex digits of the MD5 of the string's UTF-8 bytes (getFileMD5
     * uppercases instead); "" on failure.
     */
    public static String getMD5Str(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        byte[] byteArray = messageDigest.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        return md5StrBuff.toString();
    }

    /**
     * Reads an int from the application's manifest meta-data; if the lookup throws, for example
     * with no meta-data bundle, it logs the key and returns -1.
     */
    public static int getIntMetaData(Context context, String key) {
        int result = -1;
        try {
            result = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getInt(key);
        } catch (Exception e) {
            Log.e("error", "请检查meta-data 设置: " + key);
        }
        return result;
    }

    /**
     * Same lookup as getIntMetaData but for strings; returns null on failure.
     */
    public static String getStringMetaData(Context context, String key) {
        String result = null;
        try {
            result = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString(key);
        } catch (Exception e) {
            Log.e("error", "请检查meta-data 设置: " + key);
        }
        return result;

    }

    /**
     * Copies data into a TreeMap so keys are sorted, drops any incoming sign, and joins the pairs
     * as key=value with '&'. For example {b=2, a=1, sign=x} gives "a=1&b=2", and the new sign is
     * getMD5Str of that text followed by a fixed suffix string.
     */
    public static JSONObject getSignedJson(Map<String, Object> data) throws JSONException {
        TreeMap tm = new TreeMap(data);
        tm.remove("sign");
        StringBuilder builder = new StringBuilder();
        Set<String> keys = tm.keySet();
        JSONObject obj = new JSONObject();
        for (String s : keys) {
            Object v = tm.get(s);
            builder.append(s + "=" + v + "&");
            obj.put(s, v);
        }
        // Strips the trailing '&'; if no keys remain, the end index is -1 and substring throws
        // StringIndexOutOfBoundsException.
        String signSource = builder.toString().substring(0, builder.length() - 1);

        obj.put("sign", MGUtils.getMD5Str(signSource + "APP_SIGN_SECRET_PLACEHOLDER"));
        return obj;
    }

}
