/* Stand-in helper for the native string libraries: builds a URL on the local stand-in server, whose
 * base comes from the Java system property "lawbook.server" (default http://localhost:8765/). */
#include <jni.h>
#include <stdio.h>

static jstring server_url(JNIEnv *env, const char *path) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring base = (jstring) (*env)->CallStaticObjectMethod(env, sys, get,
            (*env)->NewStringUTF(env, "lawbook.server"), (*env)->NewStringUTF(env, "http://localhost:8765/"));
    const char *b = (*env)->GetStringUTFChars(env, base, NULL);
    char url[1024];
    snprintf(url, sizeof url, "%s%s", b, path);
    (*env)->ReleaseStringUTFChars(env, base, b);
    return (*env)->NewStringUTF(env, url);
}

#define STRING(cls, name, value) \
    JNIEXPORT jstring JNICALL Java_com_lannedex_##cls##_##name(JNIEnv *env, jclass c) { \
        return (*env)->NewStringUTF(env, value); }
#define URL(cls, name, path) \
    JNIEXPORT jstring JNICALL Java_com_lannedex_##cls##_##name(JNIEnv *env, jclass c) { \
        return server_url(env, path); }
