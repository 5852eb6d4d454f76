#!/usr/bin/env bash
# Run by the pom in generate-sources: unpacks the support library's AARs (copied to target/aars),
# puts their classes into target/classes, and links the app's resources with theirs through
# Debian's aapt into R classes (target/generated-sources/r) and target/app.ap_ for Robolectric.
set -eu
cd "$(dirname "$0")"
out=target/aars-unpacked
gen=target/generated-sources/r
rm -rf "$out" "$gen"
mkdir -p "$out" "$gen" target/classes
res=()
packages=()
for aar in target/aars/*.aar; do
    dir="$out/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d target/classes
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F target/app.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
