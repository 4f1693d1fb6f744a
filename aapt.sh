#!/bin/bash
# Links the app's res/ with every AAR's res/ (Debian's aapt) into R for the app's four packages and the libraries,
# unzips the AARs' classes into the compile output, and hands the linked resources to Robolectric.
set -e
cd "$(dirname "$0")"
S=""; P="com.solradex.common:com.solradex.im:com.solradex.postcard"
mkdir -p target/classes target/aar
for f in target/aars/*.aar; do n=$(basename $f .aar); mkdir -p target/aar/$n; (cd target/aar/$n && unzip -q -o ../../../$f); done
for d in target/aar/*/; do
  if [ -d "$d/res" ]; then S="$S -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); if [ -n "$p" ]; then P="$P:$p"; fi
  for j in $d/classes.jar $d/libs/*.jar; do if [ -f "$j" ]; then (cd target/classes && unzip -qq -o "$OLDPWD/$j" -x 'META-INF/*' 2>/dev/null || true); fi; done
done
A=""; if [ -d src/main/assets ]; then A="-A src/main/assets"; fi
rm -rf target/generated-sources/r; mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ --extra-packages $P
# Manifest.java of the app is in the tree: don't generate it again
rm -f target/generated-sources/r/com/solradex/sujian/Manifest.java
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.solradex.sujian
EOT
