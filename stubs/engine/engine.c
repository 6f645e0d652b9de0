/*
 * Stand-in for the game's native engine (libkinside / libDorvaZoPlatform), which is not rebuilt here.
 * It defines every native method the Java side declares. Each prints one line,
 * "engine: <Class>.<method>(<args>)", and returns the plain value that lets the Java side go on;
 * createPlayer calls back setPlayerObjectAndPlayerItf as the engine does, ScaleX/ScaleY return their input.
 * It draws nothing and calls no Java method of its own accord.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

/* Prints one engine line; also appends it to the file that ENGINE_LOG names, where tests read it. */
static void say(const char *fmt, ...)
{
    va_list ap;
    const char *log = getenv("ENGINE_LOG");
    va_start(ap, fmt);
    vprintf(fmt, ap);
    va_end(ap);
    fflush(stdout);
    if (log && *log) {
        FILE *f = fopen(log, "a");
        if (f) {
            va_start(ap, fmt);
            vfprintf(f, fmt, ap);
            va_end(ap);
            fclose(f);
        }
    }
}

JNIEXPORT void JNICALL Java_com_dravano_engine_rqd_CrashHandler_testCrash(JNIEnv *env, jclass clazz)
{
    say("engine: CrashHandler.testCrash()\n");
}

JNIEXPORT void JNICALL Java_com_dravano_engine_rqd_CrashHandler_registSignalHandler(JNIEnv *env, jclass clazz, jboolean needSign)
{
    say("engine: CrashHandler.registSignalHandler(%s)\n", needSign ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_mireto_quickey_Quickey4cpp_initJNI(JNIEnv *env, jclass clazz)
{
    say("engine: Quickey4cpp.initJNI()\n");
}

JNIEXPORT void JNICALL Java_com_mireto_quickey_Quickey4cpp_onLoginSuccess(JNIEnv *env, jclass clazz, jstring uid, jstring sessionid, jstring userName, jstring nickName, jstring email, jstring avatarUrl)
{
    const char *s_uid = uid ? (*env)->GetStringUTFChars(env, uid, NULL) : NULL;
    const char *s_sessionid = sessionid ? (*env)->GetStringUTFChars(env, sessionid, NULL) : NULL;
    const char *s_userName = userName ? (*env)->GetStringUTFChars(env, userName, NULL) : NULL;
    const char *s_nickName = nickName ? (*env)->GetStringUTFChars(env, nickName, NULL) : NULL;
    const char *s_email = email ? (*env)->GetStringUTFChars(env, email, NULL) : NULL;
    const char *s_avatarUrl = avatarUrl ? (*env)->GetStringUTFChars(env, avatarUrl, NULL) : NULL;
    say("engine: Quickey4cpp.onLoginSuccess(\"%s\", \"%s\", \"%s\", \"%s\", \"%s\", \"%s\")\n", s_uid ? s_uid : "null", s_sessionid ? s_sessionid : "null", s_userName ? s_userName : "null", s_nickName ? s_nickName : "null", s_email ? s_email : "null", s_avatarUrl ? s_avatarUrl : "null");
    if (s_uid) (*env)->ReleaseStringUTFChars(env, uid, s_uid);
    if (s_sessionid) (*env)->ReleaseStringUTFChars(env, sessionid, s_sessionid);
    if (s_userName) (*env)->ReleaseStringUTFChars(env, userName, s_userName);
    if (s_nickName) (*env)->ReleaseStringUTFChars(env, nickName, s_nickName);
    if (s_email) (*env)->ReleaseStringUTFChars(env, email, s_email);
    if (s_avatarUrl) (*env)->ReleaseStringUTFChars(env, avatarUrl, s_avatarUrl);
}

JNIEXPORT void JNICALL Java_com_mireto_quickey_Quickey4cpp_onLoginFailed(JNIEnv *env, jclass clazz, jstring errMsg)
{
    const char *s_errMsg = errMsg ? (*env)->GetStringUTFChars(env, errMsg, NULL) : NULL;
    say("engine: Quickey4cpp.onLoginFailed(\"%s\")\n", s_errMsg ? s_errMsg : "null");
    if (s_errMsg) (*env)->ReleaseStringUTFChars(env, errMsg, s_errMsg);
}

JNIEXPORT void JNICALL Java_com_mireto_quickey_Quickey4cpp_onUserLogout(JNIEnv *env, jclass clazz)
{
    say("engine: Quickey4cpp.onUserLogout()\n");
}

JNIEXPORT void JNICALL Java_com_mireto_quickey_Quickey4cpp_onSwitchUsered(JNIEnv *env, jclass clazz, jstring uid, jstring sessionid, jstring userName, jstring nickName, jstring email, jstring avatarUrl)
{
    const char *s_uid = uid ? (*env)->GetStringUTFChars(env, uid, NULL) : NULL;
    const char *s_sessionid = sessionid ? (*env)->GetStringUTFChars(env, sessionid, NULL) : NULL;
    const char *s_userName = userName ? (*env)->GetStringUTFChars(env, userName, NULL) : NULL;
    const char *s_nickName = nickName ? (*env)->GetStringUTFChars(env, nickName, NULL) : NULL;
    const char *s_email = email ? (*env)->GetStringUTFChars(env, email, NULL) : NULL;
    const char *s_avatarUrl = avatarUrl ? (*env)->GetStringUTFChars(env, avatarUrl, NULL) : NULL;
    say("engine: Quickey4cpp.onSwitchUsered(\"%s\", \"%s\", \"%s\", \"%s\", \"%s\", \"%s\")\n", s_uid ? s_uid : "null", s_sessionid ? s_sessionid : "null", s_userName ? s_userName : "null", s_nickName ? s_nickName : "null", s_email ? s_email : "null", s_avatarUrl ? s_avatarUrl : "null");
    if (s_uid) (*env)->ReleaseStringUTFChars(env, uid, s_uid);
    if (s_sessionid) (*env)->ReleaseStringUTFChars(env, sessionid, s_sessionid);
    if (s_userName) (*env)->ReleaseStringUTFChars(env, userName, s_userName);
    if (s_nickName) (*env)->ReleaseStringUTFChars(env, nickName, s_nickName);
    if (s_email) (*env)->ReleaseStringUTFChars(env, email, s_email);
    if (s_avatarUrl) (*env)->ReleaseStringUTFChars(env, avatarUrl, s_avatarUrl);
}

JNIEXPORT void JNICALL Java_com_mireto_quickey_Quickey4cpp_onPaySuccess(JNIEnv *env, jclass clazz, jstring order_id, jstring payment_id, jstring customData)
{
    const char *s_order_id = order_id ? (*env)->GetStringUTFChars(env, order_id, NULL) : NULL;
    const char *s_payment_id = payment_id ? (*env)->GetStringUTFChars(env, payment_id, NULL) : NULL;
    const char *s_customData = customData ? (*env)->GetStringUTFChars(env, customData, NULL) : NULL;
    say("engine: Quickey4cpp.onPaySuccess(\"%s\", \"%s\", \"%s\")\n", s_order_id ? s_order_id : "null", s_payment_id ? s_payment_id : "null", s_customData ? s_customData : "null");
    if (s_order_id) (*env)->ReleaseStringUTFChars(env, order_id, s_order_id);
    if (s_payment_id) (*env)->ReleaseStringUTFChars(env, payment_id, s_payment_id);
    if (s_customData) (*env)->ReleaseStringUTFChars(env, customData, s_customData);
}

JNIEXPORT void JNICALL Java_com_mireto_quickey_Quickey4cpp_onPayFailed(JNIEnv *env, jclass clazz, jstring errMsg)
{
    const char *s_errMsg = errMsg ? (*env)->GetStringUTFChars(env, errMsg, NULL) : NULL;
    say("engine: Quickey4cpp.onPayFailed(\"%s\")\n", s_errMsg ? s_errMsg : "null");
    if (s_errMsg) (*env)->ReleaseStringUTFChars(env, errMsg, s_errMsg);
}

JNIEXPORT void JNICALL Java_com_mireto_quickey_Quickey4cpp_onPayUnknown(JNIEnv *env, jclass clazz, jstring order_id, jstring payment_id, jstring customData)
{
    const char *s_order_id = order_id ? (*env)->GetStringUTFChars(env, order_id, NULL) : NULL;
    const char *s_payment_id = payment_id ? (*env)->GetStringUTFChars(env, payment_id, NULL) : NULL;
    const char *s_customData = customData ? (*env)->GetStringUTFChars(env, customData, NULL) : NULL;
    say("engine: Quickey4cpp.onPayUnknown(\"%s\", \"%s\", \"%s\")\n", s_order_id ? s_order_id : "null", s_payment_id ? s_payment_id : "null", s_customData ? s_customData : "null");
    if (s_order_id) (*env)->ReleaseStringUTFChars(env, order_id, s_order_id);
    if (s_payment_id) (*env)->ReleaseStringUTFChars(env, payment_id, s_payment_id);
    if (s_customData) (*env)->ReleaseStringUTFChars(env, customData, s_customData);
}

JNIEXPORT void JNICALL Java_com_mireto_quickey_Quickey4cpp_onLogoutSuccess(JNIEnv *env, jclass clazz)
{
    say("engine: Quickey4cpp.onLogoutSuccess()\n");
}

JNIEXPORT void JNICALL Java_com_mireto_quickey_Quickey4cpp_onLogoutFailed(JNIEnv *env, jclass clazz)
{
    say("engine: Quickey4cpp.onLogoutFailed()\n");
}

JNIEXPORT void JNICALL Java_com_mireto_quickey_Quickey4cpp_onPayUnLogin(JNIEnv *env, jclass clazz, jstring errMsg)
{
    const char *s_errMsg = errMsg ? (*env)->GetStringUTFChars(env, errMsg, NULL) : NULL;
    say("engine: Quickey4cpp.onPayUnLogin(\"%s\")\n", s_errMsg ? s_errMsg : "null");
    if (s_errMsg) (*env)->ReleaseStringUTFChars(env, errMsg, s_errMsg);
}

JNIEXPORT void JNICALL Java_com_mireto_quickey_Quickey4cpp_initSuccess(JNIEnv *env, jclass clazz)
{
    say("engine: Quickey4cpp.initSuccess()\n");
}

JNIEXPORT void JNICALL Java_com_mireto_quickey_Quickey4cpp_initFailed(JNIEnv *env, jclass clazz, jstring errMsg)
{
    const char *s_errMsg = errMsg ? (*env)->GetStringUTFChars(env, errMsg, NULL) : NULL;
    say("engine: Quickey4cpp.initFailed(\"%s\")\n", s_errMsg ? s_errMsg : "null");
    if (s_errMsg) (*env)->ReleaseStringUTFChars(env, errMsg, s_errMsg);
}

JNIEXPORT void JNICALL Java_com_mireto_quickey_Quickey4cpp_onRealExit(JNIEnv *env, jclass clazz)
{
    say("engine: Quickey4cpp.onRealExit()\n");
}

JNIEXPORT void JNICALL Java_com_mireto_quickey_Quickey4cpp_onAntiAddictionResult(JNIEnv *env, jclass clazz, jint state, jstring errMsg)
{
    const char *s_errMsg = errMsg ? (*env)->GetStringUTFChars(env, errMsg, NULL) : NULL;
    say("engine: Quickey4cpp.onAntiAddictionResult(%d, \"%s\")\n", (int)state, s_errMsg ? s_errMsg : "null");
    if (s_errMsg) (*env)->ReleaseStringUTFChars(env, errMsg, s_errMsg);
}

JNIEXPORT void JNICALL Java_com_mireto_quickey_Quickey4cpp_onRealNameSignInResult(JNIEnv *env, jclass clazz, jint state, jstring errMsg)
{
    const char *s_errMsg = errMsg ? (*env)->GetStringUTFChars(env, errMsg, NULL) : NULL;
    say("engine: Quickey4cpp.onRealNameSignInResult(%d, \"%s\")\n", (int)state, s_errMsg ? s_errMsg : "null");
    if (s_errMsg) (*env)->ReleaseStringUTFChars(env, errMsg, s_errMsg);
}

JNIEXPORT void JNICALL Java_com_mireto_quickey_Quickey4cpp_onEnterBBS(JNIEnv *env, jclass clazz)
{
    say("engine: Quickey4cpp.onEnterBBS()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_CopyOfAnimated_AnimatedInitJni(JNIEnv *env, jobject thiz)
{
    say("engine: CopyOfAnimated.AnimatedInitJni()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_CopyOfAnimated_AnimatedUninitJni(JNIEnv *env, jobject thiz)
{
    say("engine: CopyOfAnimated.AnimatedUninitJni()\n");
}

JNIEXPORT jint JNICALL Java_com_DorvaZo_sdk_CopyOfAnimated_ScaleX(JNIEnv *env, jobject thiz, jint value)
{
    say("engine: CopyOfAnimated.ScaleX(%d)\n", (int)value);
    return value;
}

JNIEXPORT jint JNICALL Java_com_DorvaZo_sdk_CopyOfAnimated_ScaleY(JNIEnv *env, jobject thiz, jint value)
{
    say("engine: CopyOfAnimated.ScaleY(%d)\n", (int)value);
    return value;
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_Device_toNativeEvent(JNIEnv *env, jobject thiz, jint nIdx)
{
    say("engine: Device.toNativeEvent(%d)\n", (int)nIdx);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_Device_initNativeDevice(JNIEnv *env, jobject thiz)
{
    say("engine: Device.initNativeDevice()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoAnimated_AnimatedInitJni(JNIEnv *env, jobject thiz)
{
    say("engine: DorvaZoAnimated.AnimatedInitJni()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoAnimated_AnimatedUninitJni(JNIEnv *env, jobject thiz)
{
    say("engine: DorvaZoAnimated.AnimatedUninitJni()\n");
}

JNIEXPORT jint JNICALL Java_com_DorvaZo_sdk_DorvaZoAnimated_ScaleX(JNIEnv *env, jobject thiz, jint _input)
{
    say("engine: DorvaZoAnimated.ScaleX(%d)\n", (int)_input);
    return _input;
}

JNIEXPORT jint JNICALL Java_com_DorvaZo_sdk_DorvaZoAnimated_ScaleY(JNIEnv *env, jobject thiz, jint _input)
{
    say("engine: DorvaZoAnimated.ScaleY(%d)\n", (int)_input);
    return _input;
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoAssets_AssetsInitJni(JNIEnv *env, jobject thiz, jobject assetMgr, jstring path)
{
    const char *s_path = path ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
    say("engine: DorvaZoAssets.AssetsInitJni(%s, \"%s\")\n", assetMgr ? "AssetManager" : "null", s_path ? s_path : "null");
    if (s_path) (*env)->ReleaseStringUTFChars(env, path, s_path);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoDownload_DownloadInitJni(JNIEnv *env, jobject thiz)
{
    say("engine: DorvaZoDownload.DownloadInitJni()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoDownload_DownloadUninitJni(JNIEnv *env, jobject thiz)
{
    say("engine: DorvaZoDownload.DownloadUninitJni()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoFont_FontInitJni(JNIEnv *env, jobject thiz)
{
    say("engine: DorvaZoFont.FontInitJni()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoFont_FontUninitJni(JNIEnv *env, jobject thiz)
{
    say("engine: DorvaZoFont.FontUninitJni()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoGlobal_init(JNIEnv *env, jclass clazz, jint stageWidth, jint stageHeight)
{
    say("engine: DorvaZoGlobal.init(%d, %d)\n", (int)stageWidth, (int)stageHeight);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoGlobal_resume(JNIEnv *env, jclass clazz)
{
    say("engine: DorvaZoGlobal.resume()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoGlobal_step(JNIEnv *env, jclass clazz)
{
    say("engine: DorvaZoGlobal.step()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoGlobal_touchEvent(JNIEnv *env, jclass clazz, jint eventCode, jint x, jint y, jint pointerId)
{
    say("engine: DorvaZoGlobal.touchEvent(%d, %d, %d, %d)\n", (int)eventCode, (int)x, (int)y, (int)pointerId);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoGlobal_keyEvent(JNIEnv *env, jclass clazz, jint keyCode, jint eventCode)
{
    say("engine: DorvaZoGlobal.keyEvent(%d, %d)\n", (int)keyCode, (int)eventCode);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoGlobal_onPause(JNIEnv *env, jclass clazz)
{
    say("engine: DorvaZoGlobal.onPause()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoGlobal_onResume(JNIEnv *env, jclass clazz)
{
    say("engine: DorvaZoGlobal.onResume()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoGlobal_nativeMessage(JNIEnv *env, jclass clazz, jlong handle, jint what, jstring msg)
{
    const char *s_msg = msg ? (*env)->GetStringUTFChars(env, msg, NULL) : NULL;
    say("engine: DorvaZoGlobal.nativeMessage(%lld, %d, \"%s\")\n", (long long)handle, (int)what, s_msg ? s_msg : "null");
    if (s_msg) (*env)->ReleaseStringUTFChars(env, msg, s_msg);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoGlobal_send2Stage(JNIEnv *env, jclass clazz, jint type, jint code, jstring msg)
{
    const char *s_msg = msg ? (*env)->GetStringUTFChars(env, msg, NULL) : NULL;
    say("engine: DorvaZoGlobal.send2Stage(%d, %d, \"%s\")\n", (int)type, (int)code, s_msg ? s_msg : "null");
    if (s_msg) (*env)->ReleaseStringUTFChars(env, msg, s_msg);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoGlobal_initGLEnv(JNIEnv *env, jclass clazz)
{
    say("engine: DorvaZoGlobal.initGLEnv()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoHttpClient_HttpInitJni(JNIEnv *env, jobject thiz)
{
    say("engine: DorvaZoHttpClient.HttpInitJni()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoHttpClient_HttpMessageJni(JNIEnv *env, jobject thiz, jlong handle, jint event, jint index)
{
    say("engine: DorvaZoHttpClient.HttpMessageJni(%lld, %d, %d)\n", (long long)handle, (int)event, (int)index);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoHttpClient_HttpUninitJni(JNIEnv *env, jobject thiz)
{
    say("engine: DorvaZoHttpClient.HttpUninitJni()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoHttpCon_HttpSetSizeJni(JNIEnv *env, jobject thiz, jlong object, jint size)
{
    say("engine: DorvaZoHttpCon.HttpSetSizeJni(%lld, %d)\n", (long long)object, (int)size);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoHttpCon_HttpGetDataJni(JNIEnv *env, jobject thiz, jlong object, jbyteArray data, jint size)
{
    say("engine: DorvaZoHttpCon.HttpGetDataJni(%lld, byte[%d], %d)\n", (long long)object, data ? (int)(*env)->GetArrayLength(env, data) : -1, (int)size);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoInput_InputInitJni(JNIEnv *env, jobject thiz)
{
    say("engine: DorvaZoInput.InputInitJni()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoInput_InputUninitJni(JNIEnv *env, jobject thiz)
{
    say("engine: DorvaZoInput.InputUninitJni()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoInput_Message(JNIEnv *env, jclass clazz, jstring event)
{
    const char *s_event = event ? (*env)->GetStringUTFChars(env, event, NULL) : NULL;
    say("engine: DorvaZoInput.Message(\"%s\")\n", s_event ? s_event : "null");
    if (s_event) (*env)->ReleaseStringUTFChars(env, event, s_event);
}

JNIEXPORT jboolean JNICALL Java_com_DorvaZo_sdk_DorvaZoMediaClient_createEngine(JNIEnv *env, jobject thiz)
{
    say("engine: DorvaZoMediaClient.createEngine()\n");
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_DorvaZo_sdk_DorvaZoMediaClient_createPlayer(JNIEnv *env, jobject thiz, jobject am, jstring fileName)
{
    const char *s_fileName = fileName ? (*env)->GetStringUTFChars(env, fileName, NULL) : NULL;
    say("engine: DorvaZoMediaClient.createPlayer(%s, \"%s\")\n", am ? "AssetManager" : "null", s_fileName ? s_fileName : "null");
    if (s_fileName) (*env)->ReleaseStringUTFChars(env, fileName, s_fileName);
    static jlong next = 0;
    next++;
    jclass c = (*env)->GetObjectClass(env, thiz);
    jmethodID m = (*env)->GetMethodID(env, c, "setPlayerObjectAndPlayerItf", "(JI)V");
    if (m) (*env)->CallVoidMethod(env, thiz, m, next, (jint)next);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_DorvaZo_sdk_DorvaZoMediaClient_destroyPlayerObject(JNIEnv *env, jobject thiz, jlong playerValue)
{
    say("engine: DorvaZoMediaClient.destroyPlayerObject(%lld)\n", (long long)playerValue);
    return 0;
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoMediaClient_PLAY(JNIEnv *env, jobject thiz, jlong playerValue, jboolean loop, jint loopCount)
{
    say("engine: DorvaZoMediaClient.PLAY(%lld, %s, %d)\n", (long long)playerValue, loop ? "true" : "false", (int)loopCount);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoMediaClient_STOP(JNIEnv *env, jobject thiz, jlong playerValue)
{
    say("engine: DorvaZoMediaClient.STOP(%lld)\n", (long long)playerValue);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoMediaClient_REWIND(JNIEnv *env, jobject thiz, jlong playerValue)
{
    say("engine: DorvaZoMediaClient.REWIND(%lld)\n", (long long)playerValue);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoMediaClient_PAUSE(JNIEnv *env, jobject thiz, jlong playerValue)
{
    say("engine: DorvaZoMediaClient.PAUSE(%lld)\n", (long long)playerValue);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoMediaClient_RESUME(JNIEnv *env, jobject thiz, jlong playerValue)
{
    say("engine: DorvaZoMediaClient.RESUME(%lld)\n", (long long)playerValue);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoMediaClient_SETVOLUME(JNIEnv *env, jobject thiz, jlong playerValue, jint level)
{
    say("engine: DorvaZoMediaClient.SETVOLUME(%lld, %d)\n", (long long)playerValue, (int)level);
}

JNIEXPORT jboolean JNICALL Java_com_DorvaZo_sdk_DorvaZoMediaClient_ISPLAYING(JNIEnv *env, jobject thiz, jlong playerValue)
{
    say("engine: DorvaZoMediaClient.ISPLAYING(%lld)\n", (long long)playerValue);
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_DorvaZo_sdk_DorvaZoMediaClient_GETPOSITION(JNIEnv *env, jobject thiz, jlong playerValue)
{
    say("engine: DorvaZoMediaClient.GETPOSITION(%lld)\n", (long long)playerValue);
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_DorvaZo_sdk_DorvaZoMediaClient_GETDURITON(JNIEnv *env, jobject thiz, jlong playerValue)
{
    say("engine: DorvaZoMediaClient.GETDURITON(%lld)\n", (long long)playerValue);
    return 0;
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoMediaClient_shutdown(JNIEnv *env, jobject thiz)
{
    say("engine: DorvaZoMediaClient.shutdown()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoMediaClient_MediaInitJni(JNIEnv *env, jobject thiz)
{
    say("engine: DorvaZoMediaClient.MediaInitJni()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoMediaClient_MediaCompletJni(JNIEnv *env, jclass clazz, jobject playItf)
{
    say("engine: DorvaZoMediaClient.MediaCompletJni(%s)\n", playItf ? "Long" : "null");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoMediaClient_MediaUninitJni(JNIEnv *env, jobject thiz)
{
    say("engine: DorvaZoMediaClient.MediaUninitJni()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoSocketClient_SocketInitJni(JNIEnv *env, jobject thiz)
{
    say("engine: DorvaZoSocketClient.SocketInitJni()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoSocketClient_SocketMessageJni(JNIEnv *env, jobject thiz, jint socketId, jint type, jbyteArray buf, jint len)
{
    say("engine: DorvaZoSocketClient.SocketMessageJni(%d, %d, byte[%d], %d)\n", (int)socketId, (int)type, buf ? (int)(*env)->GetArrayLength(env, buf) : -1, (int)len);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoSocketClient_SocketUninitJni(JNIEnv *env, jobject thiz)
{
    say("engine: DorvaZoSocketClient.SocketUninitJni()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoTools_ToolInitJni(JNIEnv *env, jobject thiz)
{
    say("engine: DorvaZoTools.ToolInitJni()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoTools_ToolUninitJni(JNIEnv *env, jobject thiz)
{
    say("engine: DorvaZoTools.ToolUninitJni()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoTools_toNativeGLEvent(JNIEnv *env, jobject thiz, jint type, jint target, jstring message)
{
    const char *s_message = message ? (*env)->GetStringUTFChars(env, message, NULL) : NULL;
    say("engine: DorvaZoTools.toNativeGLEvent(%d, %d, \"%s\")\n", (int)type, (int)target, s_message ? s_message : "null");
    if (s_message) (*env)->ReleaseStringUTFChars(env, message, s_message);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoUnzip_UnzipInitJni(JNIEnv *env, jobject thiz)
{
    say("engine: DorvaZoUnzip.UnzipInitJni()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoUnzip_UnzipUninitJni(JNIEnv *env, jobject thiz)
{
    say("engine: DorvaZoUnzip.UnzipUninitJni()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_platform_DorvaZoSDKCenter_setIntResult(JNIEnv *env, jobject thiz, jint param)
{
    say("engine: DorvaZoSDKCenter.setIntResult(%d)\n", (int)param);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_platform_DorvaZoSDKCenter_setDoubleResult(JNIEnv *env, jobject thiz, jdouble param)
{
    say("engine: DorvaZoSDKCenter.setDoubleResult(%g)\n", (double)param);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_platform_DorvaZoSDKCenter_setStringResult(JNIEnv *env, jobject thiz, jstring param)
{
    const char *s_param = param ? (*env)->GetStringUTFChars(env, param, NULL) : NULL;
    say("engine: DorvaZoSDKCenter.setStringResult(\"%s\")\n", s_param ? s_param : "null");
    if (s_param) (*env)->ReleaseStringUTFChars(env, param, s_param);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_platform_DorvaZoSDKCenter_setLongResult(JNIEnv *env, jobject thiz, jlong param)
{
    say("engine: DorvaZoSDKCenter.setLongResult(%lld)\n", (long long)param);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_platform_DorvaZoSDKCenter_setByteArrayResult(JNIEnv *env, jobject thiz, jbyteArray bytes, jint len)
{
    say("engine: DorvaZoSDKCenter.setByteArrayResult(byte[%d], %d)\n", bytes ? (int)(*env)->GetArrayLength(env, bytes) : -1, (int)len);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_platform_DorvaZoSDKCenter_NdComInitJni(JNIEnv *env, jobject thiz, jobject plugins)
{
    say("engine: DorvaZoSDKCenter.NdComInitJni(Class<?>[%d])\n", plugins ? (int)(*env)->GetArrayLength(env, plugins) : -1);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_platform_DorvaZoSDKCenter_NdComUninitJni(JNIEnv *env, jobject thiz)
{
    say("engine: DorvaZoSDKCenter.NdComUninitJni()\n");
}

JNIEXPORT jint JNICALL Java_com_DorvaZo_sdk_platform_DorvaZoSDKCenter_NdComGetAppID(JNIEnv *env, jobject thiz)
{
    say("engine: DorvaZoSDKCenter.NdComGetAppID()\n");
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_DorvaZo_sdk_platform_DorvaZoSDKCenter_NdComGetAppKey(JNIEnv *env, jobject thiz)
{
    say("engine: DorvaZoSDKCenter.NdComGetAppKey()\n");
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_umeng_MirageGameAnalyticsHelper_onlineConfigureChanged(JNIEnv *env, jclass clazz, jstring jsonString)
{
    const char *s_jsonString = jsonString ? (*env)->GetStringUTFChars(env, jsonString, NULL) : NULL;
    say("engine: MirageGameAnalyticsHelper.onlineConfigureChanged(\"%s\")\n", s_jsonString ? s_jsonString : "null");
    if (s_jsonString) (*env)->ReleaseStringUTFChars(env, jsonString, s_jsonString);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_tencent_MirageTencentHelper_onLoginSucc(JNIEnv *env, jclass clazz)
{
    say("engine: MirageTencentHelper.onLoginSucc()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_tencent_MirageTencentHelper_onLoginErr(JNIEnv *env, jclass clazz, jstring msg)
{
    const char *s_msg = msg ? (*env)->GetStringUTFChars(env, msg, NULL) : NULL;
    say("engine: MirageTencentHelper.onLoginErr(\"%s\")\n", s_msg ? s_msg : "null");
    if (s_msg) (*env)->ReleaseStringUTFChars(env, msg, s_msg);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_tencent_MirageTencentHelper_onGetUserInfo(JNIEnv *env, jclass clazz, jstring info)
{
    const char *s_info = info ? (*env)->GetStringUTFChars(env, info, NULL) : NULL;
    say("engine: MirageTencentHelper.onGetUserInfo(\"%s\")\n", s_info ? s_info : "null");
    if (s_info) (*env)->ReleaseStringUTFChars(env, info, s_info);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_tencent_MirageTencentHelper_onGetGameFriendsInfo(JNIEnv *env, jclass clazz, jstring info)
{
    const char *s_info = info ? (*env)->GetStringUTFChars(env, info, NULL) : NULL;
    say("engine: MirageTencentHelper.onGetGameFriendsInfo(\"%s\")\n", s_info ? s_info : "null");
    if (s_info) (*env)->ReleaseStringUTFChars(env, info, s_info);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_tencent_MirageTencentHelper_onPaySucc(JNIEnv *env, jclass clazz, jstring intent)
{
    const char *s_intent = intent ? (*env)->GetStringUTFChars(env, intent, NULL) : NULL;
    say("engine: MirageTencentHelper.onPaySucc(\"%s\")\n", s_intent ? s_intent : "null");
    if (s_intent) (*env)->ReleaseStringUTFChars(env, intent, s_intent);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_tencent_MirageTencentHelper_onPayErr(JNIEnv *env, jclass clazz, jstring info)
{
    const char *s_info = info ? (*env)->GetStringUTFChars(env, info, NULL) : NULL;
    say("engine: MirageTencentHelper.onPayErr(\"%s\")\n", s_info ? s_info : "null");
    if (s_info) (*env)->ReleaseStringUTFChars(env, info, s_info);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_tencent_MirageTencentHelper_onPayUnknow(JNIEnv *env, jclass clazz, jstring intent)
{
    const char *s_intent = intent ? (*env)->GetStringUTFChars(env, intent, NULL) : NULL;
    say("engine: MirageTencentHelper.onPayUnknow(\"%s\")\n", s_intent ? s_intent : "null");
    if (s_intent) (*env)->ReleaseStringUTFChars(env, intent, s_intent);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_tencent_MirageTencentHelper_onShareResult(JNIEnv *env, jclass clazz, jint result, jstring platform)
{
    const char *s_platform = platform ? (*env)->GetStringUTFChars(env, platform, NULL) : NULL;
    say("engine: MirageTencentHelper.onShareResult(%d, \"%s\")\n", (int)result, s_platform ? s_platform : "null");
    if (s_platform) (*env)->ReleaseStringUTFChars(env, platform, s_platform);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_tencent_MirageTencentHelper_onWakeUp(JNIEnv *env, jclass clazz, jstring intent)
{
    const char *s_intent = intent ? (*env)->GetStringUTFChars(env, intent, NULL) : NULL;
    say("engine: MirageTencentHelper.onWakeUp(\"%s\")\n", s_intent ? s_intent : "null");
    if (s_intent) (*env)->ReleaseStringUTFChars(env, intent, s_intent);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_tencent_MirageTencentHelper_onNeedLogin(JNIEnv *env, jclass clazz)
{
    say("engine: MirageTencentHelper.onNeedLogin()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_tencent_MirageTencentHelper_onFeedBackResult(JNIEnv *env, jclass clazz, jint flag)
{
    say("engine: MirageTencentHelper.onFeedBackResult(%d)\n", (int)flag);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_tencent_MirageTencentHelper_onOtherEvent(JNIEnv *env, jclass clazz, jint flag, jstring msg)
{
    const char *s_msg = msg ? (*env)->GetStringUTFChars(env, msg, NULL) : NULL;
    say("engine: MirageTencentHelper.onOtherEvent(%d, \"%s\")\n", (int)flag, s_msg ? s_msg : "null");
    if (s_msg) (*env)->ReleaseStringUTFChars(env, msg, s_msg);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_tencent_MirageTencentHelper_onBindGroupResult(JNIEnv *env, jclass clazz)
{
    say("engine: MirageTencentHelper.onBindGroupResult()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_tencent_MirageTencentHelper_onJoinGroupResult(JNIEnv *env, jclass clazz)
{
    say("engine: MirageTencentHelper.onJoinGroupResult()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_tencent_MirageTencentHelper_onAddQQFriendResult(JNIEnv *env, jclass clazz)
{
    say("engine: MirageTencentHelper.onAddQQFriendResult()\n");
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_tencent_MirageTencentHelper_onGetNearbyPersonInfo(JNIEnv *env, jclass clazz, jint result, jstring json)
{
    const char *s_json = json ? (*env)->GetStringUTFChars(env, json, NULL) : NULL;
    say("engine: MirageTencentHelper.onGetNearbyPersonInfo(%d, \"%s\")\n", (int)result, s_json ? s_json : "null");
    if (s_json) (*env)->ReleaseStringUTFChars(env, json, s_json);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_tencent_MirageTencentHelper_onCheckUpdateResult(JNIEnv *env, jclass clazz, jstring updateInfo)
{
    const char *s_updateInfo = updateInfo ? (*env)->GetStringUTFChars(env, updateInfo, NULL) : NULL;
    say("engine: MirageTencentHelper.onCheckUpdateResult(\"%s\")\n", s_updateInfo ? s_updateInfo : "null");
    if (s_updateInfo) (*env)->ReleaseStringUTFChars(env, updateInfo, s_updateInfo);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_tencent_MirageTencentHelper_onUpdateProgress(JNIEnv *env, jclass clazz, jint progress, jstring totalSize)
{
    const char *s_totalSize = totalSize ? (*env)->GetStringUTFChars(env, totalSize, NULL) : NULL;
    say("engine: MirageTencentHelper.onUpdateProgress(%d, \"%s\")\n", (int)progress, s_totalSize ? s_totalSize : "null");
    if (s_totalSize) (*env)->ReleaseStringUTFChars(env, totalSize, s_totalSize);
}

JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_tencent_MirageTencentHelper_onNeedSendDataToSvr(JNIEnv *env, jclass clazz)
{
    say("engine: MirageTencentHelper.onNeedSendDataToSvr()\n");
}

JNIEXPORT void JNICALL Java_com_dorvazo_kinside_Kinside4cpp_initFailed(JNIEnv *env, jclass clazz, jstring errMsg)
{
    const char *s_errMsg = errMsg ? (*env)->GetStringUTFChars(env, errMsg, NULL) : NULL;
    say("engine: Kinside4cpp.initFailed(\"%s\")\n", s_errMsg ? s_errMsg : "null");
    if (s_errMsg) (*env)->ReleaseStringUTFChars(env, errMsg, s_errMsg);
}

JNIEXPORT void JNICALL Java_com_dorvazo_kinside_Kinside4cpp_initJNI(JNIEnv *env, jclass clazz)
{
    say("engine: Kinside4cpp.initJNI()\n");
}

JNIEXPORT void JNICALL Java_com_dorvazo_kinside_Kinside4cpp_initSuccess(JNIEnv *env, jclass clazz)
{
    say("engine: Kinside4cpp.initSuccess()\n");
}

JNIEXPORT void JNICALL Java_com_dorvazo_kinside_Kinside4cpp_onAntiAddictionResult(JNIEnv *env, jclass clazz, jint result, jstring errMsg)
{
    const char *s_errMsg = errMsg ? (*env)->GetStringUTFChars(env, errMsg, NULL) : NULL;
    say("engine: Kinside4cpp.onAntiAddictionResult(%d, \"%s\")\n", (int)result, s_errMsg ? s_errMsg : "null");
    if (s_errMsg) (*env)->ReleaseStringUTFChars(env, errMsg, s_errMsg);
}

JNIEXPORT void JNICALL Java_com_dorvazo_kinside_Kinside4cpp_onEnterBBS(JNIEnv *env, jclass clazz)
{
    say("engine: Kinside4cpp.onEnterBBS()\n");
}

JNIEXPORT void JNICALL Java_com_dorvazo_kinside_Kinside4cpp_onLoginFailed(JNIEnv *env, jclass clazz, jstring errMsg)
{
    const char *s_errMsg = errMsg ? (*env)->GetStringUTFChars(env, errMsg, NULL) : NULL;
    say("engine: Kinside4cpp.onLoginFailed(\"%s\")\n", s_errMsg ? s_errMsg : "null");
    if (s_errMsg) (*env)->ReleaseStringUTFChars(env, errMsg, s_errMsg);
}

JNIEXPORT void JNICALL Java_com_dorvazo_kinside_Kinside4cpp_onLoginSuccess(JNIEnv *env, jclass clazz, jstring uid, jstring sessionId, jstring userName, jstring nickName, jstring email, jstring avatar)
{
    const char *s_uid = uid ? (*env)->GetStringUTFChars(env, uid, NULL) : NULL;
    const char *s_sessionId = sessionId ? (*env)->GetStringUTFChars(env, sessionId, NULL) : NULL;
    const char *s_userName = userName ? (*env)->GetStringUTFChars(env, userName, NULL) : NULL;
    const char *s_nickName = nickName ? (*env)->GetStringUTFChars(env, nickName, NULL) : NULL;
    const char *s_email = email ? (*env)->GetStringUTFChars(env, email, NULL) : NULL;
    const char *s_avatar = avatar ? (*env)->GetStringUTFChars(env, avatar, NULL) : NULL;
    say("engine: Kinside4cpp.onLoginSuccess(\"%s\", \"%s\", \"%s\", \"%s\", \"%s\", \"%s\")\n", s_uid ? s_uid : "null", s_sessionId ? s_sessionId : "null", s_userName ? s_userName : "null", s_nickName ? s_nickName : "null", s_email ? s_email : "null", s_avatar ? s_avatar : "null");
    if (s_uid) (*env)->ReleaseStringUTFChars(env, uid, s_uid);
    if (s_sessionId) (*env)->ReleaseStringUTFChars(env, sessionId, s_sessionId);
    if (s_userName) (*env)->ReleaseStringUTFChars(env, userName, s_userName);
    if (s_nickName) (*env)->ReleaseStringUTFChars(env, nickName, s_nickName);
    if (s_email) (*env)->ReleaseStringUTFChars(env, email, s_email);
    if (s_avatar) (*env)->ReleaseStringUTFChars(env, avatar, s_avatar);
}

JNIEXPORT void JNICALL Java_com_dorvazo_kinside_Kinside4cpp_onLogoutFailed(JNIEnv *env, jclass clazz)
{
    say("engine: Kinside4cpp.onLogoutFailed()\n");
}

JNIEXPORT void JNICALL Java_com_dorvazo_kinside_Kinside4cpp_onLogoutSuccess(JNIEnv *env, jclass clazz)
{
    say("engine: Kinside4cpp.onLogoutSuccess()\n");
}

JNIEXPORT void JNICALL Java_com_dorvazo_kinside_Kinside4cpp_onPayFailed(JNIEnv *env, jclass clazz, jstring errMsg)
{
    const char *s_errMsg = errMsg ? (*env)->GetStringUTFChars(env, errMsg, NULL) : NULL;
    say("engine: Kinside4cpp.onPayFailed(\"%s\")\n", s_errMsg ? s_errMsg : "null");
    if (s_errMsg) (*env)->ReleaseStringUTFChars(env, errMsg, s_errMsg);
}

JNIEXPORT void JNICALL Java_com_dorvazo_kinside_Kinside4cpp_onPaySuccess(JNIEnv *env, jclass clazz, jstring orderId, jstring platformOrderId, jstring customData)
{
    const char *s_orderId = orderId ? (*env)->GetStringUTFChars(env, orderId, NULL) : NULL;
    const char *s_platformOrderId = platformOrderId ? (*env)->GetStringUTFChars(env, platformOrderId, NULL) : NULL;
    const char *s_customData = customData ? (*env)->GetStringUTFChars(env, customData, NULL) : NULL;
    say("engine: Kinside4cpp.onPaySuccess(\"%s\", \"%s\", \"%s\")\n", s_orderId ? s_orderId : "null", s_platformOrderId ? s_platformOrderId : "null", s_customData ? s_customData : "null");
    if (s_orderId) (*env)->ReleaseStringUTFChars(env, orderId, s_orderId);
    if (s_platformOrderId) (*env)->ReleaseStringUTFChars(env, platformOrderId, s_platformOrderId);
    if (s_customData) (*env)->ReleaseStringUTFChars(env, customData, s_customData);
}

JNIEXPORT void JNICALL Java_com_dorvazo_kinside_Kinside4cpp_onPayUnLogin(JNIEnv *env, jclass clazz, jstring errMsg)
{
    const char *s_errMsg = errMsg ? (*env)->GetStringUTFChars(env, errMsg, NULL) : NULL;
    say("engine: Kinside4cpp.onPayUnLogin(\"%s\")\n", s_errMsg ? s_errMsg : "null");
    if (s_errMsg) (*env)->ReleaseStringUTFChars(env, errMsg, s_errMsg);
}

JNIEXPORT void JNICALL Java_com_dorvazo_kinside_Kinside4cpp_onPayUnknown(JNIEnv *env, jclass clazz, jstring orderId, jstring platformOrderId, jstring customData)
{
    const char *s_orderId = orderId ? (*env)->GetStringUTFChars(env, orderId, NULL) : NULL;
    const char *s_platformOrderId = platformOrderId ? (*env)->GetStringUTFChars(env, platformOrderId, NULL) : NULL;
    const char *s_customData = customData ? (*env)->GetStringUTFChars(env, customData, NULL) : NULL;
    say("engine: Kinside4cpp.onPayUnknown(\"%s\", \"%s\", \"%s\")\n", s_orderId ? s_orderId : "null", s_platformOrderId ? s_platformOrderId : "null", s_customData ? s_customData : "null");
    if (s_orderId) (*env)->ReleaseStringUTFChars(env, orderId, s_orderId);
    if (s_platformOrderId) (*env)->ReleaseStringUTFChars(env, platformOrderId, s_platformOrderId);
    if (s_customData) (*env)->ReleaseStringUTFChars(env, customData, s_customData);
}

JNIEXPORT void JNICALL Java_com_dorvazo_kinside_Kinside4cpp_onRealExit(JNIEnv *env, jclass clazz)
{
    say("engine: Kinside4cpp.onRealExit()\n");
}

JNIEXPORT void JNICALL Java_com_dorvazo_kinside_Kinside4cpp_onRealNameSignInResult(JNIEnv *env, jclass clazz, jint result, jstring errMsg)
{
    const char *s_errMsg = errMsg ? (*env)->GetStringUTFChars(env, errMsg, NULL) : NULL;
    say("engine: Kinside4cpp.onRealNameSignInResult(%d, \"%s\")\n", (int)result, s_errMsg ? s_errMsg : "null");
    if (s_errMsg) (*env)->ReleaseStringUTFChars(env, errMsg, s_errMsg);
}

JNIEXPORT void JNICALL Java_com_dorvazo_kinside_Kinside4cpp_onSwitchUsered(JNIEnv *env, jclass clazz, jstring uid, jstring sessionId, jstring userName, jstring nickName, jstring email, jstring avatar)
{
    const char *s_uid = uid ? (*env)->GetStringUTFChars(env, uid, NULL) : NULL;
    const char *s_sessionId = sessionId ? (*env)->GetStringUTFChars(env, sessionId, NULL) : NULL;
    const char *s_userName = userName ? (*env)->GetStringUTFChars(env, userName, NULL) : NULL;
    const char *s_nickName = nickName ? (*env)->GetStringUTFChars(env, nickName, NULL) : NULL;
    const char *s_email = email ? (*env)->GetStringUTFChars(env, email, NULL) : NULL;
    const char *s_avatar = avatar ? (*env)->GetStringUTFChars(env, avatar, NULL) : NULL;
    say("engine: Kinside4cpp.onSwitchUsered(\"%s\", \"%s\", \"%s\", \"%s\", \"%s\", \"%s\")\n", s_uid ? s_uid : "null", s_sessionId ? s_sessionId : "null", s_userName ? s_userName : "null", s_nickName ? s_nickName : "null", s_email ? s_email : "null", s_avatar ? s_avatar : "null");
    if (s_uid) (*env)->ReleaseStringUTFChars(env, uid, s_uid);
    if (s_sessionId) (*env)->ReleaseStringUTFChars(env, sessionId, s_sessionId);
    if (s_userName) (*env)->ReleaseStringUTFChars(env, userName, s_userName);
    if (s_nickName) (*env)->ReleaseStringUTFChars(env, nickName, s_nickName);
    if (s_email) (*env)->ReleaseStringUTFChars(env, email, s_email);
    if (s_avatar) (*env)->ReleaseStringUTFChars(env, avatar, s_avatar);
}

JNIEXPORT void JNICALL Java_com_dorvazo_kinside_Kinside4cpp_onUserLogout(JNIEnv *env, jclass clazz)
{
    say("engine: Kinside4cpp.onUserLogout()\n");
}

