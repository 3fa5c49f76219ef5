#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar, puts their classes on the class path
# and links their res/ with the app's into the R classes and the resource package (aapt).
set -euo pipefail
cd "$(dirname "$0")/.."
target=${1:-target}
mkdir -p $target/classes $target/test-classes $target/generated-sources/r $target/unpacked
pkgs=(); res=()
for aar in $target/aar/*.aar $target/aar-test/*.aar; do
  [ -e "$aar" ] || continue
  dir=$target/unpacked/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; fi
  case "$aar" in $target/aar-test/*) out=$target/test-classes ;; *) out=$target/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $out; done
  if [ "$out" = $target/classes ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J $target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -F $target/resources.ap_
