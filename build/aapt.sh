#!/bin/bash
# Unpacks the AAR and apklib dependencies and runs Debian's aapt: R.java for the app and for every
# library package with resources, and the resources .ap_ that Robolectric loads (binary mode).
set -e
target="$1"; framework="$2"; base="$(cd "$(dirname "$0")/.." && pwd)"
rm -rf "$target/aars" "$target/apklibs"
mkdir -p "$target/aars" "$target/apklibs" "$target/classes/com/android/tools" "$target/generated-sources/r"
res=(-S "$base/src/main/res"); pkgs=()
manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
for lib in "$target"/libs/*.aar "$target"/libs/*.apklib; do
  [ -e "$lib" ] || continue
  name="$(basename "$lib")"; name="${name%.*}"
  case "$lib" in *.aar) dir="$target/aars/$name" ;; *) dir="$target/apklibs/$name" ;; esac
  mkdir -p "$dir" && unzip -qo "$lib" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res"); pkgs+=("$(manifest_package "$dir/AndroidManifest.xml")")
  fi
done
extra="$(IFS=:; echo "${pkgs[*]}")"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
  -J "$target/generated-sources/r" ${extra:+--extra-packages "$extra"} -F "$target/resources.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.belmera.lovebaby
PROPS
