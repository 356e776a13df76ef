/*
 * Stand-in for the maker's native library libMagicMRSv2: the 11 J* methods of com.soltato.magicmrs.MagicMRSv2,
 * each handing its work to the static method of the same name in stubs.mrs.MagicMRSNative (stubs/java), with
 * the MagicMRSv2 object first. FindClass uses the class loader of MagicMRSv2, so the Java side lives beside it.
 */
#include <jni.h>

#define SELF "(Lcom/soltato/magicmrs/MagicMRSv2;"
#define NAME(name) Java_com_soltato_magicmrs_MagicMRSv2_##name
#define CALL(Kind, name, sig, ...) \
    jclass c = (*env)->FindClass(env, "stubs/mrs/MagicMRSNative"); \
    if (c == NULL) return 0; \
    return (*env)->CallStatic##Kind##Method(env, c, (*env)->GetStaticMethodID(env, c, #name, SELF sig), self, ##__VA_ARGS__)

JNIEXPORT jlong JNICALL NAME(Jinit)(JNIEnv *env, jobject self) {
    CALL(Long, Jinit, ")J");
}

JNIEXPORT void JNICALL NAME(Jfinish)(JNIEnv *env, jobject self, jlong h) {
    jclass c = (*env)->FindClass(env, "stubs/mrs/MagicMRSNative");
    if (c != NULL) (*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "Jfinish", SELF "J)V"), self, h);
}

JNIEXPORT jbyteArray JNICALL NAME(JmakeFinishExportCert)(JNIEnv *env, jobject self, jlong h) {
    CALL(Object, JmakeFinishExportCert, "J)[B", h);
}

JNIEXPORT jbyteArray JNICALL NAME(JmakeFinishImportCert)(JNIEnv *env, jobject self, jlong h, jint qrType, jbyteArray authCode) {
    CALL(Object, JmakeFinishImportCert, "JI[B)[B", h, qrType, authCode);
}

JNIEXPORT jbyteArray JNICALL NAME(JmakeInitExportCert)(JNIEnv *env, jobject self, jlong h, jbyteArray orgInfo, jbyteArray appId) {
    CALL(Object, JmakeInitExportCert, "J[B[B)[B", h, orgInfo, appId);
}

JNIEXPORT jbyteArray JNICALL NAME(JmakeInitImportCert)(JNIEnv *env, jobject self, jlong h, jbyteArray orgInfo) {
    CALL(Object, JmakeInitImportCert, "J[B)[B", h, orgInfo);
}

JNIEXPORT jint JNICALL NAME(JparseFinishExportCert)(JNIEnv *env, jobject self, jlong h, jbyteArray response) {
    CALL(Int, JparseFinishExportCert, "J[B)I", h, response);
}

JNIEXPORT jobject JNICALL NAME(JparseFinishImportCert)(JNIEnv *env, jobject self, jlong h, jbyteArray response) {
    CALL(Object, JparseFinishImportCert, "J[B)Lcom/soltato/magicmrs/MRSCertificate;", h, response);
}

JNIEXPORT jobject JNICALL NAME(JparseInitExportCert)(JNIEnv *env, jobject self, jlong h, jbyteArray response) {
    CALL(Object, JparseInitExportCert, "J[B)Lcom/soltato/magicmrs/MRSDisplayInfo;", h, response);
}

JNIEXPORT jobject JNICALL NAME(JparseInitImportCert)(JNIEnv *env, jobject self, jlong h, jbyteArray response) {
    CALL(Object, JparseInitImportCert, "J[B)Lcom/soltato/magicmrs/MRSDisplayInfo;", h, response);
}

JNIEXPORT jint JNICALL NAME(JsetExportCert)(JNIEnv *env, jobject self, jlong h, jobject cert, jbyteArray certPasswd) {
    CALL(Int, JsetExportCert, "JLcom/soltato/magicmrs/MRSCertificate;[B)I", h, cert, certPasswd);
}
