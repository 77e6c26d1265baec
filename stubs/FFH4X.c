/* Stand-in for the native library FFH4X, whose real build can't be had here:
   GetModMenu(i) returns placeholder i (0 screen text, 1 title, 2 and 3 inputs of buildLicence). */
#include <jni.h>

static const char *menu[] = { "Screen text placeholder", "Title placeholder", "Licence salt placeholder", "Licence plain placeholder" };

JNIEXPORT jstring JNICALL Java_com_priredor_h4x_MainActivity_GetModMenu(JNIEnv *env, jclass cls, jint i) {
	return (*env)->NewStringUTF(env, menu[i]);
}
