#!/usr/bin/env bash
# Unpacks the aars that Maven copied to target/aar and target/aar-test, makes R and
# target/resources.ap_ with
# Debian's aapt, and writes the file through which Robolectric finds the app.
set -euo pipefail
base=$1
target=$base/target
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aar/unpacked"

resdirs=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/unpacked/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    if [ -d "$dir/res" ]; then
        resdirs+=(-S "$dir/res")
    fi
done

# aars that only the tests use (Robolectric's androidx.test monitor) go to the test classes
mkdir -p "$target/test-classes"
for aar in "$target"/aar-test/*.aar; do
    [ -f "$target/aar/$(basename "$aar")" ] && continue
    unzip -q -o -d "$target/aar-test/unpacked" "$aar" classes.jar
    unzip -q -o "$target/aar-test/unpacked/classes.jar" -d "$target/test-classes"
done

aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${resdirs[@]}" \
    -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$target/resources.ap_" \
    --extra-packages android.support.v7.appcompat:android.support.design:com.ashokvarma.bottomnavigation:android.support.v7.recyclerview:android.support.transition

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
EOF
