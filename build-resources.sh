#!/bin/sh
# Run by Maven (generate-sources) after dependency:copy-dependencies has put the AARs in
# TARGET/aar. Maven puts no AAR on a class path, so this unpacks each one, puts its classes.jar and
# libs/*.jar beside the app's classes, and compiles the app's res/ with the AARs' res/ into one
# resource apk and the R classes (aapt). It also writes the test_config.properties that tells
# Robolectric where they are, and the keystore of the mail stand-in's SSL server.
# Usage: sh build-resources.sh TARGET KEYSTORE
set -e
target=$1
keystore=$2
base=$(pwd)
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
packages=""
resources=""
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    mkdir "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes"; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
        resources="$resources -S $dir/res"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $resources \
    --extra-packages "${packages#:}" -I /usr/share/android-framework-res/framework-res.apk \
    -A src/main/assets -F "$target/resources.ap_" -J "$target/generated-sources/r"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.pelneno.Flight_Search
PROPERTIES
if [ ! -f "$keystore" ]; then
    keytool -genkeypair -alias greenmail -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
        -storetype PKCS12 -keystore "$keystore" -storepass changeit -keypass changeit
fi
