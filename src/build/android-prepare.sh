#!/usr/bin/env bash
# Unpacks the support library AARs that Maven copied to target/aar, puts their classes on Maven's
# class paths and runs Debian's aapt to make R.java and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/../.."
target=target

unpack() { # $1 = main or test, $2 = classes folder
  local aar dir jar
  rm -rf "$target/aar/unpacked/$1"
  mkdir -p "$2"
  for aar in "$target/aar/$1"/*.aar; do
    if [ ! -e "$aar" ]; then continue; fi
    dir=$target/aar/unpacked/$1/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2"; fi
    for jar in "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
  done
}

unpack main "$target/classes"
unpack test "$target/test-classes"

# The app's res comes first: the first -S wins.
res=(-S src/main/res)
packages=()
for dir in "$target"/aar/unpacked/main/*; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
