#!/usr/bin/env bash
# Run by Maven in generate-sources: puts each aar's classes on the classpath and
# makes R.java and target/resources.ap_ (the resources apk Robolectric loads) with aapt.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")"
out=target/aars/unpacked
mkdir -p "$out" target/classes target/test-classes target/generated-sources/r
res_dirs=()
packages=()
for scope_dir in target/aars/*/; do
  scope=$(basename "$scope_dir")
  classes=target/classes
  [ "$scope" = test ] && classes=target/test-classes
  for aar in "$scope_dir"*.aar; do
    [ -e "$aar" ] || continue
    dir=$out/$(basename "$aar" .aar)
    if [ ! -d "$dir" ] || [ ! -e "$classes/.aars" ]; then
      unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -d "$classes"
      done
    fi
    if [ "$scope" != test ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_dirs+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
touch target/classes/.aars target/test-classes/.aars
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" \
  -S src/main/res "${res_dirs[@]}" -A src/main/assets ${extra:+--extra-packages "$extra"} \
  -J target/generated-sources/r -F target/resources.ap_
