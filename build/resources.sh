#!/usr/bin/env bash
# Links the app's resources with Debian's aapt2 and prepares Robolectric's view of them.
# Called by the pom (generate-sources). In: target/aar/*.aar (copied by the pom).
# Out: each AAR unpacked in target/aar/<artifact>/,
# AAR classes in target/classes, R.java for the app and every library package in target/gen,
# target/app.ap_ (linked resources + manifest), test_config.properties for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/gen $T/flat $T/test-classes/com/android/tools
libs=() pkgs=()
for f in $T/aar/*.aar; do
  [ -d "${f%.aar}" ] || unzip -qo "$f" -d "${f%.aar}"
done
for aar in $T/aar/*/; do
  name=$(basename "$aar")
  # AAR classes (and any jars inside) go on the class path once
  if [ ! -e "$T/flat/$name.classes" ]; then
    for j in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $T/classes
    done
    touch "$T/flat/$name.classes"
  fi
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
  if [ ! -e "$T/flat/$name.zip" ]; then
    # API 31+ attributes that the API 29 framework table lacks
    { grep -rl 'android:lStar' "$aar/res" || true; } | xargs -r sed -i '/android:lStar/d'
    aapt2 compile --dir "$aar/res" -o "$T/flat/$name.zip"
  fi
  libs+=(-R "$T/flat/$name.zip")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
rm -f $T/flat/app.zip
# the app's resources are the last overlay, so its values win over the libraries' (e.g. app_name)
aapt2 compile --dir src/main/res -o $T/flat/app.zip
extra=$(IFS=:; echo "${pkgs[*]}:com.lanbenix.adsmodule:com.lanbenix.languagepicker:com.darsh.multipleimageselect")
rm -rf $T/gen/R && mkdir -p $T/gen/R src/main/assets
aapt2 link -o $T/app.ap_ -I $FRAMEWORK --manifest src/main/AndroidManifest.xml \
  --min-sdk-version 24 --target-sdk-version 34 --auto-add-overlay \
  --stable-ids build/stable-ids.txt -A src/main/assets \
  --java $T/gen/R --extra-packages "$extra" "${libs[@]}" -R $T/flat/app.zip
# androidx.core reads the API 31 attribute dropped above through ColorStateListItem_android_lStar:
# it reads the library's own lStar attribute instead
find $T/gen/R -name R.java -exec sed -i \
  's/^\(    public static final int ColorStateListItem_lStar=\([0-9]*\);\)$/\1\n    public static final int ColorStateListItem_android_lStar=\2;/' {} +
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.solvenor.cartoonme.artphotoeditor
P
