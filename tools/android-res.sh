#!/usr/bin/env bash
# generate-sources step: unpacks the served AARs (classes onto the class path, res/ to aapt) and
# runs Debian's aapt to make R (target/generated-sources/r) and target/classes/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r
res_args=() pkgs=()
for aar in $T/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    out=$T/classes
    case "$name" in androidx.test*) out=$T/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/classes/resources.ap_ 2> >(grep -v 'nothing matches overlay' >&2)
