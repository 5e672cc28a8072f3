/*
 * Stand-in for the native game engine (libgsengine). It is not the engine: each native of
 * com.welbelia.common.GameState is a plain stand-in that writes the call and its arguments through
 * android.util.Log under the tag "GSEngine", so a run shows what reached the engine.
 * - NewState gives a nonzero handle.
 * - VerifyDevice returns the system property gsengine.deviceError, or null (the device passes).
 * - GetIntendedDisplaySize returns the size in the system property gsengine.displaySize
 *   ("WIDTHxHEIGHT"), or null when it is unset.
 * - SetDeviceOrientation returns its device argument; the byte counters return 0.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define FN(name) Java_com_welbelia_common_GameState_##name

static jlong lastState = 0;

static void logCall(JNIEnv *env, const char *format, ...) {
	char message[2048];
	va_list args;
	va_start(args, format);
	vsnprintf(message, sizeof message, format, args);
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "GSEngine");
	jstring text = (*env)->NewStringUTF(env, message);
	(*env)->CallStaticIntMethod(env, log, info, tag, text);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
}

/* Copies a Java string into buffer; null becomes "null". */
static const char *text(JNIEnv *env, jstring string, char *buffer, size_t size) {
	if (string == NULL)
		return "null";
	const char *chars = (*env)->GetStringUTFChars(env, string, NULL);
	snprintf(buffer, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, string, chars);
	return buffer;
}

static jstring property(JNIEnv *env, const char *name) {
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring key = (*env)->NewStringUTF(env, name);
	jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, key);
	(*env)->DeleteLocalRef(env, key);
	return value;
}

JNIEXPORT void JNICALL FN(SetUpGL)(JNIEnv *env, jclass c) { logCall(env, "SetUpGL"); }

JNIEXPORT jstring JNICALL FN(VerifyDevice)(JNIEnv *env, jclass c) {
	char buffer[1024];
	jstring error = property(env, "gsengine.deviceError");
	logCall(env, "VerifyDevice %s", text(env, error, buffer, sizeof buffer));
	return error;
}

JNIEXPORT void JNICALL FN(Update)(JNIEnv *env, jclass c, jlong s, jfloat dt) { logCall(env, "Update %lld dt=%.3f", (long long) s, dt); }
JNIEXPORT void JNICALL FN(Render)(JNIEnv *env, jclass c, jlong s) { logCall(env, "Render %lld", (long long) s); }

JNIEXPORT jlong JNICALL FN(NewState)(JNIEnv *env, jclass c) {
	lastState++;
	logCall(env, "NewState %lld", (long long) lastState);
	return lastState;
}

JNIEXPORT void JNICALL FN(LoadGame)(JNIEnv *env, jclass c, jlong s, jstring game) {
	char buffer[1024];
	logCall(env, "LoadGame %lld %s", (long long) s, text(env, game, buffer, sizeof buffer));
}

JNIEXPORT void JNICALL FN(DestroyState)(JNIEnv *env, jclass c, jlong s) { logCall(env, "DestroyState %lld", (long long) s); }

JNIEXPORT void JNICALL FN(Init)(JNIEnv *env, jclass c, jlong s, jbyteArray bytes, jlong size, jstring storage, jboolean es2) {
	char buffer[1024];
	logCall(env, "Init %lld bytes=%lld storage=%s es2=%d", (long long) s, (long long) size,
		text(env, storage, buffer, sizeof buffer), es2);
}

JNIEXPORT void JNICALL FN(Play)(JNIEnv *env, jclass c, jlong s) { logCall(env, "Play %lld", (long long) s); }
JNIEXPORT void JNICALL FN(Pause)(JNIEnv *env, jclass c, jlong s) { logCall(env, "Pause %lld", (long long) s); }
JNIEXPORT void JNICALL FN(Stop)(JNIEnv *env, jclass c, jlong s) { logCall(env, "Stop %lld", (long long) s); }
JNIEXPORT void JNICALL FN(Reset)(JNIEnv *env, jclass c, jlong s) { logCall(env, "Reset %lld", (long long) s); }

JNIEXPORT void JNICALL FN(RaiseExternalEvent)(JNIEnv *env, jclass c, jlong s, jstring event, jobjectArray info, jint count) {
	char name[256], params[1024] = "", value[256];
	size_t used = 0;
	jsize length = info == NULL ? 0 : (*env)->GetArrayLength(env, info);
	for (jsize i = 0; i < length && used < sizeof params; i++) {
		jstring item = (jstring) (*env)->GetObjectArrayElement(env, info, i);
		used += snprintf(params + used, sizeof params - used, "%s%s", i ? "," : "", text(env, item, value, sizeof value));
		(*env)->DeleteLocalRef(env, item);
	}
	logCall(env, "RaiseExternalEvent %lld %s [%s] %d", (long long) s, text(env, event, name, sizeof name), params, count);
}

JNIEXPORT void JNICALL FN(TouchUp)(JNIEnv *env, jclass c, jlong s, jfloat x, jfloat y, jint id, jint count) {
	logCall(env, "TouchUp %lld x=%.1f y=%.1f id=%d count=%d", (long long) s, x, y, id, count);
}

JNIEXPORT void JNICALL FN(TouchMoved)(JNIEnv *env, jclass c, jlong s, jfloat x, jfloat y, jint id) {
	logCall(env, "TouchMoved %lld x=%.1f y=%.1f id=%d", (long long) s, x, y, id);
}

JNIEXPORT void JNICALL FN(TouchDown)(JNIEnv *env, jclass c, jlong s, jfloat x, jfloat y, jint id, jint count) {
	logCall(env, "TouchDown %lld x=%.1f y=%.1f id=%d count=%d", (long long) s, x, y, id, count);
}

JNIEXPORT void JNICALL FN(KeyUp)(JNIEnv *env, jclass c, jlong s, jstring key) {
	char buffer[256];
	logCall(env, "KeyUp %lld %s", (long long) s, text(env, key, buffer, sizeof buffer));
}

JNIEXPORT void JNICALL FN(KeyDown)(JNIEnv *env, jclass c, jlong s, jstring key) {
	char buffer[256];
	logCall(env, "KeyDown %lld %s", (long long) s, text(env, key, buffer, sizeof buffer));
}

JNIEXPORT void JNICALL FN(Accelerated)(JNIEnv *env, jclass c, jlong s, jfloat x, jfloat y, jfloat z) {
	logCall(env, "Accelerated %lld x=%.2f y=%.2f z=%.2f", (long long) s, x, y, z);
}

JNIEXPORT jlong JNICALL FN(TotalBytesUsed)(JNIEnv *env, jclass c, jlong s) { return 0; }
JNIEXPORT jlong JNICALL FN(ImageBytesUsed)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT void JNICALL FN(ImageAllocated)(JNIEnv *env, jclass c, jint w, jint h) { logCall(env, "ImageAllocated %dx%d", w, h); }
JNIEXPORT jlong JNICALL FN(SoundBytesUsed)(JNIEnv *env, jclass c) { return 0; }

JNIEXPORT jint JNICALL FN(SetDeviceOrientation)(JNIEnv *env, jclass c, jlong s, jint device, jint playMusic) {
	logCall(env, "SetDeviceOrientation %lld device=%d playMusic=%d", (long long) s, device, playMusic);
	return device;
}

JNIEXPORT jintArray JNICALL FN(GetIntendedDisplaySize)(JNIEnv *env, jclass c, jlong s) {
	char buffer[64];
	jint size[2];
	jstring value = property(env, "gsengine.displaySize");
	if (value == NULL || sscanf(text(env, value, buffer, sizeof buffer), "%dx%d", &size[0], &size[1]) != 2)
		return NULL;
	jintArray result = (*env)->NewIntArray(env, 2);
	(*env)->SetIntArrayRegion(env, result, 0, 2, size);
	return result;
}

JNIEXPORT void JNICALL FN(SetShouldChangeToScene)(JNIEnv *env, jclass c, jlong s, jstring scene) {
	char buffer[256];
	logCall(env, "SetShouldChangeToScene %lld %s", (long long) s, text(env, scene, buffer, sizeof buffer));
}
