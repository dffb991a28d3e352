#!/usr/bin/env bash
# The Android part of the Maven build (generate-sources): unpacks the support AARs that
# maven-dependency-plugin copied into OUT/aar, puts their classes beside the app's (test-only AARs
# beside the tests'), gathers the assets with the fonts, runs aapt for R and resources.ap_, and
# writes the file through which Robolectric finds the app.
# Usage: build/android.sh OUT FRAMEWORK_RES_APK
set -euo pipefail
out=$1; framework=$2; here=$(pwd)

mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res=(); packages=()
for dir in "$out"/aar/*/; do
  name=$(basename "$dir")
  unzip -qo "$dir"/*.aar -d "$dir"
  case $name in
    appcompat-v7|support-*|animated-vector-drawable) classes=classes ;;
    *) classes=test-classes ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/$classes" -x 'META-INF/*'
  if [ $classes = classes ]; then
    mkdir -p "$dir/res"
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# The 28 bundled fonts are copies of the machine's DejaVu fonts, made at build time.
rm -rf "$out/assets"; cp -r src/main/assets "$out/assets"; mkdir -p "$out/assets/fonts"
fonts=(/usr/share/fonts/truetype/dejavu/*.ttf)
for i in $(seq 1 28); do
  cp "${fonts[$(( (i - 1) % ${#fonts[@]} ))]}" "$out/assets/fonts/font_ori_$i.otf"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A "$out/assets" -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.fennolor.textonphoto
EOF
