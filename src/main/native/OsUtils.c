/*
 * The native part of oracle.sysman.assistants.util.OsUtilsUnix (library "OsUtils"): physical
 * memory, free disk space, mounted volumes, environment values and the raw device check.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <mntent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/statvfs.h>
#include <unistd.h>

#define MAX_VOLUMES 1024

/* bytes of physical memory */
JNIEXPORT jlong JNICALL
Java_oracle_sysman_assistants_util_OsUtilsUnix_getTotalPhysicalMemory(JNIEnv *env, jobject obj)
{
  return (jlong) sysconf(_SC_PHYS_PAGES) * (jlong) sysconf(_SC_PAGESIZE);
}

/* bytes of physical memory not in use */
JNIEXPORT jlong JNICALL
Java_oracle_sysman_assistants_util_OsUtilsUnix_getAvailablePhysicalMemory(JNIEnv *env, jobject obj)
{
  return (jlong) sysconf(_SC_AVPHYS_PAGES) * (jlong) sysconf(_SC_PAGESIZE);
}

/* KB free for unprivileged users on the file system holding the directory, -1 on error */
JNIEXPORT jlong JNICALL
Java_oracle_sysman_assistants_util_OsUtilsUnix_getFreeDiskSpace(JNIEnv *env, jobject obj,
                                                                jstring dir)
{
  struct statvfs st;
  const char *path;
  int rc;

  if (dir == NULL)
    return -1;
  path = (*env)->GetStringUTFChars(env, dir, NULL);
  rc = statvfs(path, &st);
  (*env)->ReleaseStringUTFChars(env, dir, path);
  if (rc != 0)
    return -1;
  return (jlong) st.f_bavail * (jlong) st.f_frsize / 1024;
}

/* mount points of the mounted file systems; never empty */
JNIEXPORT jobjectArray JNICALL
Java_oracle_sysman_assistants_util_OsUtilsUnix_getVolumeList(JNIEnv *env, jobject obj)
{
  char *dirs[MAX_VOLUMES];
  int count = 0;
  int i;
  struct mntent *ent;
  jobjectArray result;
  FILE *f = setmntent("/proc/mounts", "r");

  if (f == NULL)
    f = setmntent("/etc/mtab", "r");
  if (f != NULL)
  {
    while (count < MAX_VOLUMES && (ent = getmntent(f)) != NULL)
    {
      for (i = 0; i < count; i++)
        if (strcmp(dirs[i], ent->mnt_dir) == 0)
          break;
      if (i == count)
        dirs[count++] = strdup(ent->mnt_dir);
    }
    endmntent(f);
  }
  if (count == 0)
    dirs[count++] = strdup("/");

  result = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/String"), NULL);
  for (i = 0; i < count; i++)
  {
    if (result != NULL)
      (*env)->SetObjectArrayElement(env, result, i, (*env)->NewStringUTF(env, dirs[i]));
    free(dirs[i]);
  }
  return result;
}

/* the variable's value in this process's environment, or null */
JNIEXPORT jstring JNICALL
Java_oracle_sysman_assistants_util_OsUtilsUnix_getEnvironmentValue(JNIEnv *env, jobject obj,
                                                                   jstring key)
{
  const char *name;
  const char *value;

  if (key == NULL)
    return NULL;
  name = (*env)->GetStringUTFChars(env, key, NULL);
  value = getenv(name);
  (*env)->ReleaseStringUTFChars(env, key, name);
  return value == NULL ? NULL : (*env)->NewStringUTF(env, value);
}

/* "1|message" when the device is a block or character device that can be opened, else "0|why" */
JNIEXPORT jstring JNICALL
Java_oracle_sysman_assistants_util_OsUtilsUnix_verifyRawDevice(JNIEnv *env, jobject obj,
                                                               jstring device)
{
  char msg[4200];
  struct stat st;
  const char *path;
  int fd;

  if (device == NULL)
    return (*env)->NewStringUTF(env, "0|No device name given");
  path = (*env)->GetStringUTFChars(env, device, NULL);
  if (stat(path, &st) != 0)
    snprintf(msg, sizeof(msg), "0|%.4000s: %s", path, strerror(errno));
  else if (!S_ISCHR(st.st_mode) && !S_ISBLK(st.st_mode))
    snprintf(msg, sizeof(msg), "0|%.4000s is not a raw (character or block) device", path);
  else if ((fd = open(path, O_RDONLY | O_NONBLOCK)) < 0)
    snprintf(msg, sizeof(msg), "0|%.4000s cannot be opened: %s", path, strerror(errno));
  else
  {
    close(fd);
    snprintf(msg, sizeof(msg), "1|%.4000s is a valid raw device", path);
  }
  (*env)->ReleaseStringUTFChars(env, device, path);
  return (*env)->NewStringUTF(env, msg);
}
