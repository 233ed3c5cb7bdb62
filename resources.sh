#!/bin/bash
# The resource step of the build (called by the pom): unpacks the AARs that Maven copied to
# $1/aars, puts their classes on the class paths (androidx.test.monitor's on the test class path
# only), hands their res/ to aapt, which writes R for the app and each library package and the
# resource APK, and writes the test_config.properties through which Robolectric finds them.
set -e
target=$1
framework=$2
base=$(pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aars/x"
res=()
pkgs=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aars/x/$name"
    rm -rf "$dir"
    mkdir -p "$dir"
    (cd "$dir" && unzip -qo "$aar" classes.jar 'res/*' AndroidManifest.xml 2>/dev/null || true)
    case $name in  # Robolectric's own AARs: test class path only
        androidx.test.*) classes="$target/test-classes" ; rm -rf "$dir/res" ;;
        *) classes="$target/classes" ;;
    esac
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$classes" || [ $? = 11 ]  # 11: only META-INF
    fi
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    "${assets[@]}" -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.rendaro.alert
PROPS
