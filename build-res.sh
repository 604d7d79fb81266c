#!/usr/bin/env bash
# Called by the Maven build (exec-maven-plugin). "main": puts the unpacked AARs' classes into
# target/classes and makes R and target/app.ap_ with Debian's aapt. "test": puts the test-only
# AARs' classes into target/test-classes.
set -euo pipefail
cd "$(dirname "$0")"
t=target
for f in $t/aar/*.aar $t/aar-test/*.aar; do
    [ -e "$f" ] && { rm -rf "${f%.aar}"; unzip -qo "$f" -d "${f%.aar}"; rm "$f"; }
done
if [ "$1" = test ]; then
    mkdir -p $t/test-classes
    for d in $t/aar-test/*/; do
        [ -d "$t/aar/$(basename "$d")" ] || [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d $t/test-classes
    done
    exit 0
fi
mkdir -p $t/classes $t/generated-sources/r
res=() pkgs=()
for d in $t/aar/*/; do
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/app.ap_
