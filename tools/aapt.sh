#!/usr/bin/env bash
# Makes R and the binary resource file (resources.ap_) with Debian's aapt, from src/main/res and
# the res of each AAR that the dependency plugin copied, and puts each AAR's classes on the
# class path. Argument: the build directory.
set -euo pipefail
cd "$(dirname "$0")/.."
build=$1
mkdir -p "$build/classes" "$build/generated-sources/r"
res=(-S src/main/res)
packages=()
for file in "$build"/aars/*.aar; do
    aar=${file%.aar}
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$build/classes" -x 'META-INF/*'
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        # aapt 1 reads no <id name="x"/> tag: it becomes <item type="id" name="x"/>.
        find "$aar/res" -name '*.xml' -path '*values*' -exec sed -i -E \
            -e 's|<id name="([^"]+)"\s*/>|<item type="id" name="\1"/>|g' {} +
        res+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$build/generated-sources/r" -F "$build/resources.ap_" \
    ${extra:+--extra-packages "$extra"}
