#!/usr/bin/env bash
# Build step for Maven (pom.xml, generate-sources): unpacks the AARs, puts their classes on the
# class paths (target/classes, target/test-classes), compiles the app's and the AARs' resources
# with aapt into R classes and a resources apk, and tells Robolectric where that apk is.
# Arguments: framework-res.apk, the compile AARs, --test, the test AARs.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1; shift
out=target
classes=$out/classes
res=()
packages=()
mkdir -p $out/aar $out/classes $out/test-classes/com/android/tools $out/generated-sources/r
for aar in "$@"; do
    if [ "$aar" = --test ]; then classes=$out/test-classes; continue; fi
    # group and artifact, from the local repository's path: .../group/path/artifact/version/file
    dir=$out/aar/$(dirname "$(dirname "$aar")" | sed 's|.*/repository/||; s|/|.|g')
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $classes -x 'META-INF/*'
    if [ $classes = $out/classes ]; then
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I "$framework" --extra-packages "$extra" \
    -J $out/generated-sources/r -F $out/resources.ap_
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.prirerex.realcarssounds
PROPS
