#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs onto the class paths, compiles the
# resources with aapt (R classes + the .ap_ Robolectric loads) and generates the data-binding classes.
# Usage: prepare.sh BUILD_DIR   (BUILD_DIR already holds aars-main.txt / aars-test.txt from Maven)
set -euo pipefail
B=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/classes" "$B/test-classes" "$B/aars" "$B/generated-sources/r" "$B/generated-sources/databinding"

# 1. AARs: classes.jar + libs/*.jar into classes (test-only AARs into test-classes)
tr ':' '\n' < "$B/aars-main.txt" | grep -v '^$' > "$B/aars-main.lst"
tr ':' '\n' < "$B/aars-test.txt" | grep -v '^$' | grep -vxF -f "$B/aars-main.lst" > "$B/aars-test.lst" || true
unpack() { # aar, target classes dir
  local d="$B/aars/$(basename "$1" .aar)"
  [ -f "$d/.done" ] && return 0
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  if [ -d "$d/res/values" ]; then # aapt v1 rejects <id name=".."/> and format= on android: attrs
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+name="android:#<attr name="android:#g' {} +
  fi
  touch "$d/.done"
}
while read -r a; do unpack "$a" "$B/classes"; done < "$B/aars-main.lst"
while read -r a; do unpack "$a" "$B/test-classes"; done < "$B/aars-test.lst"

# 2. aapt
MANIFEST=$ROOT/src/main/AndroidManifest.xml
if [ ! -f "$MANIFEST" ]; then
  echo "prepare.sh: WARNING no src/main/AndroidManifest.xml, using a minimal one" >&2
  MANIFEST=$B/fallback/AndroidManifest.xml; mkdir -p "$B/fallback"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="com.tencent.qcloud.tim.demo"><application/></manifest>' > "$MANIFEST"
fi
RES=(); PKGS=com.tencent.qcloud.tuicore:com.tencent.qcloud.tuikit.tuichat:com.tencent.qcloud.tuikit.tuigroup
for r in "$ROOT/src/main/res" "$ROOT/stubs/res"; do [ -d "$r" ] && RES+=(-S "$r"); done
while read -r a; do
  d="$B/aars/$(basename "$a" .aar)"
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    PKGS="$PKGS:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done < "$B/aars-main.lst"
# attrs newer than the Android 10 framework-res (ids from android-all's android.R$attr)
ATTRS=$B/android-attrs
if [ ! -f "$ATTRS/android.apk" ]; then
  mkdir -p "$ATTRS/res/values"
  echo '<manifest package="android"/>' > "$ATTRS/AndroidManifest.xml"
  cat > "$ATTRS/res/values/public.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
  aapt package -f -x -M "$ATTRS/AndroidManifest.xml" -S "$ATTRS/res" -I "$FRAMEWORK" -F "$ATTRS/android.apk"
fi
STAMP=$B/aapt.inputs
INPUTS=$( (echo "$MANIFEST $PKGS"; printf '%s\n' "${RES[@]}"; for r in "$ROOT/src/main/res" "$ROOT/stubs/res"; do
  [ -d "$r" ] && find "$r" -type f -printf '%p %T@ %s\n'; done; stat -c '%Y' "$MANIFEST") | sort | md5sum)
if [ ! -f "$B/app.ap_" ] || [ "$(cat "$STAMP" 2>/dev/null)" != "$INPUTS" ]; then
  rm -rf "$B/generated-sources/r"; mkdir -p "$B/generated-sources/r"
  rm -f "$STAMP" "$B/app.ap_"
  aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors -M "$MANIFEST" "${RES[@]}" \
    -I "$FRAMEWORK" -I "$ATTRS/android.apk" -J "$B/generated-sources/r" --extra-packages "$PKGS" \
    --output-text-symbols "$B" -F "$B/app.ap_" 2>&1 | grep -v 'Package not found for resource #0101064\|^ResourceType W' >&2 || true
  [ -f "$B/app.ap_" ] && [ -f "$B/generated-sources/r/com/tencent/qcloud/tim/demo/R.java" ] || { echo "prepare.sh: aapt failed" >&2; exit 1; }
  echo "$INPUTS" > "$STAMP"
fi

# 3. data binding classes
rm -rf "$B/generated-sources/databinding"
java "$ROOT/scripts/GenBinding.java" "$ROOT/src/main/res/layout" "$B/generated-sources/databinding"

# 4. Robolectric's resource config
mkdir -p "$B/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.tencent.qcloud.tim.demo\n' \
  "$MANIFEST" "$B/app.ap_" > "$B/test-classes/com/android/tools/test_config.properties"
