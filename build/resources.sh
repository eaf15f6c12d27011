#!/bin/bash
# Puts every AAR's classes on the class path (target/classes) and makes R and the
# resources apk with Debian's aapt; writes the config that tells Robolectric where they are.
set -e
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
mkdir -p $T/classes $T/generated-sources/r $T/test-config/com/android/tools
res=()
pkgs=()
for a in $T/aar-files/*.aar; do
    n=$(basename "$a" .aar)
    [ -d $T/aar/$n ] || (mkdir -p $T/aar/$n && unzip -qo "$a" -d $T/aar/$n)
done
for d in $T/aar/*/; do
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "com.dradario.library:${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r --extra-packages "$extra" \
    -F $T/resources.ap_
cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/AndroidManifest.xml
android_custom_package=com.dradario.parkbrain
PROPS
