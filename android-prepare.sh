#!/bin/sh
# Called by Maven in generate-sources: android-prepare.sh <project dir> <build dir>.
# Puts the AARs' classes on the class paths, makes R and the resource apk with Debian's aapt,
# and writes the config through which Robolectric finds the app.
set -e
base=$1
out=$2
res=""
packages=""
unpack() { # unpack <aar folder> <class folder>
  (cd "$1" && jar xf ./*.aar)
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$2" && jar xf "$j" && rm -rf META-INF); fi
  done
}
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
for d in "$out"/aars/*; do
  unpack "$d" "$out/classes"
  if [ -d "$d/res" ]; then
    # aapt 1 reads no <id name="x"/> in values.xml.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
    res="$res -S $d/res"
  fi
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
for d in "$out"/test-aars/*; do
  unpack "$d" "$out/test-classes"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --extra-packages "${packages#:}"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.brilevel.hdvideoplayer\n' \
  "$base/src/main/AndroidManifest.xml" "$out/resources.ap_" >"$out/test-classes/com/android/tools/test_config.properties"
