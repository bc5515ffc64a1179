/*
 * Stand-in for the native Irrlicht engine (libirrlicht.so) and the game's native part
 * (libZombieGate.so), neither of which is part of this project. The build compiles this file into
 * both libraries. It draws nothing, plays no game and ends no round: each call logs one line through
 * android.util.Log (tag "Irrlicht") naming the call and its arguments, so that a run shows what the
 * engine received.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static jint devices = 0;

static void say(JNIEnv *env, const char *format, ...) {
	char line[256];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "Irrlicht"), (*env)->NewStringUTF(env, line));
}

static jfloat floatField(JNIEnv *env, jobject o, const char *name) {
	return (*env)->GetFloatField(env, o, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "F"));
}

/* com.almero.shared3dengine.IRRlichtNATIVE */

JNIEXPORT jint JNICALL Java_com_almero_shared3dengine_IRRlichtNATIVE_InitGLNative(JNIEnv *env, jobject self, jint width, jint height) {
	say(env, "InitGLNative %d %d", width, height);
	return ++devices;
}

JNIEXPORT void JNICALL Java_com_almero_shared3dengine_IRRlichtNATIVE_OnDrawFrameNative(JNIEnv *env, jclass cls) {
	say(env, "OnDrawFrameNative");
}

JNIEXPORT void JNICALL Java_com_almero_shared3dengine_IRRlichtNATIVE_ResizeNative(JNIEnv *env, jobject self, jint width, jint height) {
	say(env, "ResizeNative %d %d", width, height);
}

JNIEXPORT void JNICALL Java_com_almero_shared3dengine_IRRlichtNATIVE_SendEvent2Native(JNIEnv *env, jobject self, jobject e) {
	jint action = (*env)->GetIntField(env, e, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, e), "mAction", "I"));
	say(env, "SendEvent2Native %d %f %f", action, floatField(env, e, "mX"), floatField(env, e, "mY"));
}

JNIEXPORT void JNICALL Java_com_almero_shared3dengine_IRRlichtNATIVE_EnvJ2Native(JNIEnv *env, jobject self, jstring path) {
	const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
	say(env, "EnvJ2Native %s", chars);
	(*env)->ReleaseStringUTFChars(env, path, chars);
}

JNIEXPORT void JNICALL Java_com_almero_shared3dengine_IRRlichtNATIVE_GetStatusNative(JNIEnv *env, jobject self, jobject status) {
	(*env)->SetBooleanField(env, status, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, status), "mQuit", "Z"), JNI_FALSE);
	say(env, "GetStatusNative");
}

JNIEXPORT void JNICALL Java_com_almero_shared3dengine_IRRlichtNATIVE_OnPauseNative(JNIEnv *env, jobject self) {
	say(env, "OnPauseNative");
}

JNIEXPORT void JNICALL Java_com_almero_shared3dengine_IRRlichtNATIVE_OnResumeNative(JNIEnv *env, jobject self) {
	say(env, "OnResumeNative");
}

JNIEXPORT void JNICALL Java_com_almero_shared3dengine_IRRlichtNATIVE_OnCreateNative(JNIEnv *env, jobject self, jint width) {
	say(env, "OnCreateNative %d", width);
}

JNIEXPORT void JNICALL Java_com_almero_shared3dengine_IRRlichtNATIVE_OnDestroyNative(JNIEnv *env, jobject self) {
	say(env, "OnDestroyNative");
}

/* The game's native part */

JNIEXPORT jboolean JNICALL Java_com_almero_app_GyroZombieGate_ZombieGateRenderer_OnUpdatePose(JNIEnv *env, jobject self, jint device, jfloat x, jfloat y, jfloat z) {
	say(env, "OnUpdatePose %d %f %f %f", device, x, y, z);
	return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_almero_app_GyroZombieGate_ZombieGate_getOpenGlEsVersionNative(JNIEnv *env, jobject self) {
	say(env, "getOpenGlEsVersionNative");
	return 1;
}

JNIEXPORT jboolean JNICALL Java_com_almero_app_gamesound_GameSoundManager_initJNISoundResource(JNIEnv *env, jobject self) {
	say(env, "initJNISoundResource");
	return JNI_TRUE;
}
