#!/usr/bin/env bash
# Unpacks every AAR that Maven copied to target/aar-files: its classes go to target/classes, its
# res/ and manifest package go to aapt, which packages the app's resources and assets against
# Debian's framework-res.apk and writes R.java for the app and each library package.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
classes=$target/classes
work=$target/aar-unpacked
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$classes" "$work" "$target/generated-sources/r"

res_args=()
packages=(com.norletor.ads)
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*' 2> >(grep -v 'caution: excluded' >&2)
  done
  if [ -d "$dir/res" ]; then
    # AAPT1 reads neither AAPT2's <id name=".."/> form nor the API 31 attribute android:lStar.
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
      -e 's#android:lStar#android_lStar#g' {} +
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
