/*
 * Native side of com.norletor.rn.bundle.BundleZipWrapper: unpacks an RN resource bundle (a zip
 * archive with folders) into a directory, reading the archive with libzip.
 */
#include <jni.h>
#include <errno.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <zip.h>

static int make_dirs(const char *path) {
    char buf[4096];
    size_t len = strlen(path);
    if (len == 0 || len >= sizeof(buf)) {
        return len == 0 ? 0 : -1;
    }
    memcpy(buf, path, len + 1);
    for (char *p = buf + 1; *p; p++) {
        if (*p == '/') {
            *p = '\0';
            if (mkdir(buf, 0755) != 0 && errno != EEXIST) return -1;
            *p = '/';
        }
    }
    if (mkdir(buf, 0755) != 0 && errno != EEXIST) return -1;
    return 0;
}

static int extract_entry(zip_t *archive, zip_uint64_t index, const char *target) {
    zip_file_t *in = zip_fopen_index(archive, index, 0);
    if (in == NULL) return -1;
    FILE *out = fopen(target, "wb");
    if (out == NULL) {
        zip_fclose(in);
        return -1;
    }
    char buf[8192];
    zip_int64_t n;
    int result = 0;
    while ((n = zip_fread(in, buf, sizeof(buf))) > 0) {
        if (fwrite(buf, 1, (size_t) n, out) != (size_t) n) {
            result = -1;
            break;
        }
    }
    if (n < 0) result = -1;
    fclose(out);
    zip_fclose(in);
    return result;
}

static int unzip_to(const char *zip_path, const char *dir) {
    int error = 0;
    zip_t *archive = zip_open(zip_path, ZIP_RDONLY, &error);
    if (archive == NULL) return -1;
    int result = make_dirs(dir);
    zip_int64_t count = zip_get_num_entries(archive, 0);
    for (zip_int64_t i = 0; result == 0 && i < count; i++) {
        const char *name = zip_get_name(archive, (zip_uint64_t) i, 0);
        if (name == NULL) {
            result = -1;
            break;
        }
        char target[4096];
        if (snprintf(target, sizeof(target), "%s/%s", dir, name) >= (int) sizeof(target)) {
            result = -1;
            break;
        }
        size_t len = strlen(target);
        if (target[len - 1] == '/') {
            target[len - 1] = '\0';
            result = make_dirs(target);
            continue;
        }
        char *slash = strrchr(target, '/');
        *slash = '\0';
        result = make_dirs(target);
        *slash = '/';
        if (result == 0) result = extract_entry(archive, (zip_uint64_t) i, target);
    }
    zip_close(archive);
    return result;
}

JNIEXPORT jboolean JNICALL
Java_com_norletor_rn_bundle_BundleZipWrapper_unzip(JNIEnv *env, jobject thiz, jstring zipPath,
                                                   jstring unZipDirectoryPath) {
    (void) thiz;
    if (zipPath == NULL || unZipDirectoryPath == NULL) return JNI_FALSE;
    const char *zip = (*env)->GetStringUTFChars(env, zipPath, NULL);
    const char *dir = (*env)->GetStringUTFChars(env, unZipDirectoryPath, NULL);
    int result = unzip_to(zip, dir);
    (*env)->ReleaseStringUTFChars(env, zipPath, zip);
    (*env)->ReleaseStringUTFChars(env, unZipDirectoryPath, dir);
    return result == 0 ? JNI_TRUE : JNI_FALSE;
}
