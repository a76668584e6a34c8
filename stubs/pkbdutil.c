/*
 * STAND-IN for the native library pkbdutil, which talks to the POS keyboard hardware.
 * These machines have no such keyboard: this library does the device's part on local
 * state instead. The keyboard's memory is a device folder, named by the environment
 * variable PKBD_DEVICE (default: ./pkbd-device):
 *   type       keyboard type queryDevice answers: 0, 1, 2, or 3 = no keyboard (default 2)
 *   version    firmware version, "major.minor" (default 1.0)
 *   profile    the profile last downloaded; upload returns it (empty when there is none)
 *   firmware   the firmware image last written
 *   msr_track  the MSR track mask last set, msr_mode the MSR mode ("legacy" or "standard")
 *   swipe      a card swipe, one line per track: getMSRData delivers it once, then removes it
 * getScanCode reads the X display's keyboard state (XQueryKeymap): set-1 make codes of the
 * keys pressed and break codes (bit 7 set) of the keys released since the previous call.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <X11/Xlib.h>

static int retryCount = 3;
static Display *display = NULL;
static char lastKeys[32];

static void devicePath(char *path, const char *name) {
   const char *dir = getenv("PKBD_DEVICE");
   snprintf(path, 4096, "%s/%s", dir != NULL ? dir : "pkbd-device", name);
}

/* reads a device file; returns its length, -1 when it does not exist */
static long readFile(const char *name, char *buf, long max) {
   char path[4096];
   devicePath(path, name);
   FILE *f = fopen(path, "rb");
   if (f == NULL) {
      return -1;
   }
   long n = (long) fread(buf, 1, max, f);
   fclose(f);
   return n;
}

static int writeFile(const char *name, const void *buf, long len) {
   char path[4096];
   devicePath(path, "");
   mkdir(path, 0755);
   devicePath(path, name);
   FILE *f = fopen(path, "wb");
   if (f == NULL) {
      return -1;
   }
   long n = (long) fwrite(buf, 1, len, f);
   fclose(f);
   return n == len ? 0 : -1;
}

static jbyteArray byteArray(JNIEnv *env, const char *buf, long len) {
   jbyteArray array = (*env)->NewByteArray(env, len);
   (*env)->SetByteArrayRegion(env, array, 0, len, (const jbyte *) buf);
   return array;
}

JNIEXPORT jint JNICALL Java_BrivoLor_PrankSystem_queryDevice(JNIEnv *env, jobject self) {
   char buf[16] = "";
   if (readFile("type", buf, sizeof buf - 1) < 0) {
      return 2;
   }
   return atoi(buf);
}

JNIEXPORT void JNICALL Java_BrivoLor_PrankSystem_closeDevice(JNIEnv *env, jobject self) {
}

JNIEXPORT jbyteArray JNICALL Java_BrivoLor_PrankSystem_uploadProfile(JNIEnv *env, jobject self) {
   static char buf[65536];
   long len = readFile("profile", buf, sizeof buf);
   return byteArray(env, buf, len < 0 ? 0 : len);
}

JNIEXPORT jint JNICALL Java_BrivoLor_PrankSystem_downloadProfile(JNIEnv *env, jobject self, jbyteArray profile) {
   jsize len = (*env)->GetArrayLength(env, profile);
   jbyte *bytes = (*env)->GetByteArrayElements(env, profile, NULL);
   int ret = writeFile("profile", bytes, len);
   (*env)->ReleaseByteArrayElements(env, profile, bytes, JNI_ABORT);
   return ret;
}

JNIEXPORT jint JNICALL Java_BrivoLor_PrankSystem_codeUpdateFirmware(JNIEnv *env, jobject self, jbyteArray firmware, jint size) {
   jbyte *bytes = (*env)->GetByteArrayElements(env, firmware, NULL);
   int ret = writeFile("firmware", bytes, size);
   (*env)->ReleaseByteArrayElements(env, firmware, bytes, JNI_ABORT);
   return ret;
}

JNIEXPORT jbyteArray JNICALL Java_BrivoLor_PrankSystem_version(JNIEnv *env, jobject self) {
   char buf[16] = "";
   int major = 1, minor = 0;
   if (readFile("version", buf, sizeof buf - 1) >= 0) {
      sscanf(buf, "%d.%d", &major, &minor);
   }
   char version[2] = { (char) major, (char) minor };
   return byteArray(env, version, 2);
}

JNIEXPORT jint JNICALL Java_BrivoLor_PrankSystem_getRetry(JNIEnv *env, jobject self) {
   return retryCount;
}

JNIEXPORT void JNICALL Java_BrivoLor_PrankSystem_setRetry(JNIEnv *env, jobject self, jint retry) {
   retryCount = retry;
}

JNIEXPORT void JNICALL Java_BrivoLor_PrankSystem_disableMouse(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_BrivoLor_PrankSystem_enableMouse(JNIEnv *env, jobject self) {
}

JNIEXPORT jint JNICALL Java_BrivoLor_PrankSystem_getProgress(JNIEnv *env, jobject self) {
   return 100;
}

JNIEXPORT void JNICALL Java_BrivoLor_PrankSystem_HookKeyboard(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_BrivoLor_PrankSystem_unHookKeyboard(JNIEnv *env, jobject self) {
}

JNIEXPORT jbyteArray JNICALL Java_BrivoLor_PrankSystem_getScanCode(JNIEnv *env, jobject self) {
   char keys[32], codes[128];
   int count = 0;
   if (display == NULL && (display = XOpenDisplay(NULL)) == NULL) {
      return byteArray(env, codes, 0);
   }
   XQueryKeymap(display, keys);
   /* X keycode - 8 is the set-1 scan code of the key */
   for (int keycode = 9; keycode < 136; keycode++) {
      int down = keys[keycode / 8] & (1 << (keycode % 8));
      int wasDown = lastKeys[keycode / 8] & (1 << (keycode % 8));
      if (down && !wasDown) {
         codes[count++] = (char) (keycode - 8);
      } else if (!down && wasDown) {
         codes[count++] = (char) ((keycode - 8) | 0x80);
      }
   }
   memcpy(lastKeys, keys, sizeof keys);
   return byteArray(env, codes, count);
}

JNIEXPORT jboolean JNICALL Java_BrivoLor_PrankSystem_queryIsLinux(JNIEnv *env, jobject self) {
   return JNI_FALSE;
}

/* buffer: 2 bytes total length, then per track a length byte and its bytes */
JNIEXPORT jboolean JNICALL Java_BrivoLor_PrankSystem_getMSRData(JNIEnv *env, jobject self, jbyteArray msrData) {
   char swipe[1024], buf[300], path[4096];
   long len = readFile("swipe", swipe, sizeof swipe - 1);
   if (len < 0) {
      return JNI_FALSE;
   }
   swipe[len] = '\0';
   devicePath(path, "swipe");
   remove(path);
   int total = 2;
   char *line = strtok(swipe, "\r\n");
   for (int track = 0; track < 3 && line != NULL; track++, line = strtok(NULL, "\r\n")) {
      int n = (int) strlen(line);
      if (n > 95) {
         n = 95;
      }
      buf[total++] = (char) n;
      memcpy(buf + total, line, n);
      total += n;
   }
   buf[0] = (char) (total / 256);
   buf[1] = (char) (total % 256);
   jsize size = (*env)->GetArrayLength(env, msrData);
   (*env)->SetByteArrayRegion(env, msrData, 0, total < size ? total : size, (const jbyte *) buf);
   return JNI_TRUE;
}

static jboolean setMode(const char *mode) {
   return writeFile("msr_mode", mode, (long) strlen(mode)) == 0;
}

JNIEXPORT jboolean JNICALL Java_BrivoLor_PrankSystem_setToLegacy(JNIEnv *env, jobject self) {
   return setMode("legacy");
}

JNIEXPORT jboolean JNICALL Java_BrivoLor_PrankSystem_setToStandard(JNIEnv *env, jobject self) {
   return setMode("standard");
}

JNIEXPORT jboolean JNICALL Java_BrivoLor_PrankSystem_setMSRTrack(JNIEnv *env, jobject self, jbyte trackNum) {
   char mask[8];
   int n = snprintf(mask, sizeof mask, "0x%02X", trackNum & 0xFF);
   return writeFile("msr_track", mask, n) == 0;
}
