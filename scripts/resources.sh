#!/bin/bash
# Unpacks the AAR libraries that Maven copied into the build folder's aar/, puts their classes into
# classes/, and compiles all resources with aapt into R.java and resources.ap_.
# Argument: the build folder (default target).
set -e
cd "$(dirname "$0")/.."
out=$(realpath -m "${1:-target}")
fw=/usr/share/android-framework-res/framework-res.apk
res=(-S src/main/res) pkgs=()
for aar in "$out"/aar/*.aar; do
  dir=${aar%.aar}; rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p "$out/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) -I "$fw" \
  -J "$out/generated-sources/r" ${extra:+--extra-packages "$extra"} -F "$out/resources.ap_"
mkdir -p "$out/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$out/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$out/test-classes/com/android/tools/test_config.properties"
