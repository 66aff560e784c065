#!/usr/bin/env bash
# Makes R.java (the app's and each library's) and the resource table target/haircolor.ap_ with Debian's aapt,
# from src/main/res, src/main/assets and the res/ of every aar that Maven copied into target/aar.
# The classes.jar of each aar goes onto the classpath: the app's into target/classes; the test ones (androidx.test)
# are named in surefire's configuration.
set -euo pipefail
cd "$(dirname "$0")"
out=target/generated-sources/r
mkdir -p "$out" target/classes
res=() packages=()
for file in target/aar/*.aar; do
  aar=${file%.aar}
  rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  case "$aar" in
    */monitor|*/espresso-idling-resource) ;;
    *) [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d target/classes -x 'META-INF/*' ;;
  esac
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$out" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F target/haircolor.ap_ --extra-packages "$extra"
