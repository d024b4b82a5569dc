#!/usr/bin/env bash
# Builds the JNI libraries into target/native: libbundle (the app's own BundleZipWrapper, over
# Debian's libzip) and the two empty libraries that stand in for Mars xlog's native side.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/native
mkdir -p "$out"
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
jni=(-I"$java_home/include" -I"$java_home/include/linux")
gcc -shared -fPIC -O2 "${jni[@]}" -o "$out/libbundle.so" src/main/jni/bundle.c -lzip
for lib in c++_shared marsxlog; do
  gcc -shared -fPIC -o "$out/lib$lib.so" stubs/native/empty.c
done
