#!/usr/bin/env bash
# Puts the AARs' classes where javac and surefire find them and links the Android resources with aapt2:
# target/resources.ap_ (read by Robolectric) and the R classes in target/generated-sources/r.
set -euo pipefail
framework="$1"
cd "$(dirname "$0")/.."
target=target
aars="$target/aars"
work="$target/aapt"
mkdir -p "$work/lib" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

# Robolectric's own AARs belong to the tests only.
test_aar() { case "$(basename "$1")" in monitor-*|espresso-idling-resource-*) return 0;; esac; return 1; }

for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    stamp="$work/lib/$name.done"
    [ "$stamp" -nt "$aar" ] && continue
    out="$work/lib/$name"
    rm -rf "$out"; mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    dest="$target/classes"; test_aar "$aar" && dest="$target/test-classes"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
        aapt2 compile --dir "$out/res" -o "$work/lib/$name.zip"
        sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1 > "$work/lib/$name.package"
    fi
    touch "$stamp"
done

rm -f "$work/app.zip"
aapt2 compile --dir src/main/res -o "$work/app.zip"

libs=()
packages=()
for zip in "$work"/lib/*.zip; do
    libs+=(-R "$zip")
    packages+=("$(cat "${zip%.zip}.package")")
done
extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt2 link -I "$framework" --auto-add-overlay --manifest src/main/AndroidManifest.xml \
    --java "$target/generated-sources/r" --extra-packages "$extra" \
    -o "$target/resources.ap_" "${libs[@]}" -R "$work/app.zip"

top=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$top/$target/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.galraria.buscarme
PROPS
