/*
 * Stand-in for the maker's DS toolkit JNI library (libDSToolkitV30Jni), which MagicMRSv2 loads before
 * libMagicMRSv2. The stand-in's cryptography runs in Java (JCA, stubs/java/stubs/mrs/MagicMRSNative.java),
 * so this library only has to load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
