#!/usr/bin/env bash
# What Maven can't do for an Android app: puts each AAR's classes on the class path, compiles the
# resources with Debian's aapt (R for the app, the SDK and every AAR package) and tells Robolectric
# where the compiled resources and the manifest are.
# Usage: scripts/aapt.sh TARGET_DIR (Maven's build directory, with the AARs copied to aar/SCOPE/)
set -euo pipefail
target=$(realpath "${1:-target}")
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res=(-S src/main/res)
packages=com.torvilia.sdk
for file in "$target"/aar/*/*.aar; do
  scope=$(basename "$(dirname "$file")")
  aar=${file%.aar}
  mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
  if [ -f "$aar/classes.jar" ]; then
    out=$target/classes
    [ "$scope" = test ] && out=$target/test-classes
    (cd "$out" && jar xf "$aar/classes.jar" && rm -rf META-INF)
  fi
  [ "$scope" = test ] && continue
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res+=(-S "$aar/res")
  fi
  packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$packages" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=net.evdatix.soundrecorder
PROPS
