#!/bin/bash
# Puts the classes of the AARs that Maven copied to target/aar on the class path (target/classes),
# links their resources and the app's with aapt2 into target/app.apk and R classes (target/gen),
# and tells Robolectric where the manifest, resources and assets are.
set -e
root=$PWD
cd target
rm -rf aarx res gen
mkdir -p aarx res gen classes/com/android/tools
packages=com.selnonia.simplemobile.ild
for aar in aar/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -qo "$aar" -d "aarx/$name"
  if [ -f "aarx/$name/classes.jar" ]; then unzip -qo "aarx/$name/classes.jar" -d classes; fi
  if [ -d "aarx/$name/res" ]; then aapt2 compile --dir "aarx/$name/res" -o "res/$name.zip"; fi
  packages=$packages:$(grep -o 'package="[^"]*"' "aarx/$name/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
done
aapt2 compile --dir "$root/src/main/res" -o app.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest "$root/src/main/AndroidManifest.xml" \
  --auto-add-overlay $(for zip in res/*.zip; do echo -R "$zip"; done) -R app.zip \
  -A "$root/src/main/assets" --java gen --extra-packages "$packages" -o app.apk
cat > classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/target/app.apk
android_merged_assets=$root/src/main/assets
android_custom_package=com.selnonia.simplemobile.ild
END
