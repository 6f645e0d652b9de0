/*
 * Constants shared across the SDK: result codes for login and payment callbacks, and the key names
 * used in HTTP requests and in JSON sent to or read from servers.
 */
package com.mireto.quickey;

public interface AnyChannelIDs {
	/**
	 * Holds only ND, with value 0.
	 */
	public interface PlatformID {
		// 91
		public static final int ND = 0;
	};

	/**
	 * Login results use 10000–10002 for success, failure and cancel, and the negative -10000 for
	 * an error.
	 */
	public interface LoginResultID {
		// 登录成功
		public static final int SUCCESS = 10000;
		// 登录失败
		public static final int FAILED = 10001;
		// 登录取消
		public static final int CANNCEL = 10002;
		// 登录错误
		public static final int ERROR = -10000;
	}

	/**
	 * Payment codes follow the login pattern, offset to 10010–10013, with a negative code for an
	 * error. UNKNOWNRESULT means the outcome could not be told.
	 */
	public interface PayResultID {
		// 支付成功
		public static final int SUCCESS = 10010;
		// 支付失败
		public static final int FAILED = 10011;
		// 支付取消
		public static final int CANNCEL = 10012;
		// 未知结果
		public static final int UNKNOWNRESULT = 10013;
		// 支付错误
		public static final int ERROR = -10010;
	}

	/**
	 * KeyCheckThread writes its literal keys "v", "data" and "sign" and reads "isvip",
	 * "packagecheck" and "lifetime". These match VERSION, DATA, SIGN, ISVIP, PACKAGECHECK and
	 * LIFETIME here.
	 */
	public interface HttpProtocol {
		public static final String EXT = "ext";
		// 0 正常 -1 参数错误
		public static final String CODE = "code";
		public static final String MSG = "msg";

		public static final String DATA = "data";
		public static final String VERSION = "v";
		public static final String SIGN = "sign";

		/**
		 * These are the values expected in the CODE field.
		 */
		public static final int HTTPOK = 0;
		public static final int HTTPERROR = -1;

		public static final String KEY = "key";
		public static final String APP = "app";
		public static final String CHANNEL = "channel";
		public static final String ID = "id";
		public static final String DEVICE = "device";

		public static final String MOD = "mod";
		public static final String MFR = "mfr";
		public static final String SCREEN = "screen";
		public static final String RAM = "ram";
		public static final String CPU = "cpu";
		/**
		 * The value begins with a tab character, so a key typed by hand as plain "opengl" will not
		 * match it.
		 */
		public static final String OPENGL = "\topengl";
		public static final String OS = "os";
		public static final String APPVERSION = "version";
		public static final String STATUS = "status";

		public static final String SESSION = "session";
		public static final String ISVIP = "isvip";
		public static final String LIFETIME = "lifetime";
		public static final String PACKAGECHECK = "packagecheck";
		public static final String PACKAGE = "package";
		public static final String OSVERSION = "osversion";
		public static final String SYS = "sys";
		public static final String SERVERID = "server";
		public static final String PID = "pid";
		public static final String VER = "ver";

		/**
		 * CHANNELID, DEVICEID and ID all equal "id", so they overwrite each other if put in the
		 * same JSON object.
		 */
		public static final String CHANNELID = "id";
		public static final String DEVICEID = "id";
		public static final String Pcustom = "Pcustom";
		public static final String PakgeName = "PakgeName";
		public static final String ProductVersion = "ProductVersion";
		public static final String NOTIFYURL = "paycallback";
		public static final String AVATAR = "avatar";
		public static final String NICKNAME = "nickname";
		public static final String USERNAME = "username";
		public static final String EMAIL = "email";
		public static final String MODEL = "model";
		public static final String USERID = "uid";
		public static final String Description = "description";

		public static final String CUSTOM = "custom";
		public static final String ORDERID = "order";
		public static final String TOKEN = "token";
		public static final String SUBMIT_TIME = "submit_time";
	}
	
	/**
	 * camelCase keys for account, role, server and payment fields, kept apart from the lower-case
	 * HttpProtocol keys.
	 */
	public interface Mysing {
		public static final String ACCOUNT_ID = "accountId";
		public static final String NOTIFY_URL = "notifyUrl";
		public static final String CALLBACK_INFO = "callbackInfo";
		public static final String AMOUNT = "amount";
		public static final String GRADE = "grade";
		public static final String ROLE_NAME = "roleName";
		public static final String ROLE_ID = "roleId";
		public static final String SERVER_ID = "serverId";
	}
}
