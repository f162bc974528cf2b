#!/usr/bin/env bash
# Build step called by Maven (generate-sources): unpacks the AARs that Maven copied to
# target/aar-files, puts their classes on the class path (target/classes), links src/main/res with the
# AARs' res through Debian's aapt into R.java and target/resources.ap_, and writes Robolectric's
# test_config.properties. The app's res come first: the first -S dir that holds a name wins.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/generated-sources/r
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for kind in aar aar-test; do
  for f in $T/$kind-files/*.aar; do
    d=$T/$kind/$(basename "$f" .aar); [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
  done
done
res_args=()
packages=(com.rennevel.aldalor com.aldalor.framework com.welvarex.card com.qozix com.easemob.easeui
  com.jph.takephoto unnamed com.aldalor.netauction.speechrecognizer)
for aar in $T/aar/*/; do
  [ -f "$aar/classes.jar" ] && (cd $T/classes && unzip -qo "../../$aar/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
  for jar in "$aar"/libs/*.jar; do [ -f "$jar" ] && (cd $T/classes && unzip -qo "../../$jar" -x 'META-INF/*' 2>/dev/null || true); done
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
  if [ -s "$aar/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $T/aar-test/*/; do
  [ -f "$aar/classes.jar" ] && (cd $T/test-classes && unzip -qo "../../$aar/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.rennevel.aldalor.netauction
PROPS
