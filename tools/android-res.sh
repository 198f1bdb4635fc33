#!/usr/bin/env bash
# Run by Maven at generate-sources (see pom.xml). Unpacks the AARs that maven-dependency-plugin
# copied to target/aar, puts their classes on the class paths, and has Debian's aapt make R for
# the app and every library package, and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar/x" "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res_args=(-S src/main/res)
packages=()
for aar in "$T"/aar/main/*.aar "$T"/aar/test/*.aar; do
  dir="$T/aar/x/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  case "$aar" in */test/*) out="$T/test-classes";; *) out="$T/classes";; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  [ -d "$dir/res" ] || continue
  # aapt 1 rejects three forms that newer tools accept: mend them on the unpacked copy.
  find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]+")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]+")#<attr \1#g' {} +
  find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"

# Robolectric finds the app through this file on the test class path.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.ixteria.tictactoetat
EOF
