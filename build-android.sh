#!/bin/bash
# Build step run by Maven (exec-maven-plugin, generate-sources): puts the classes of the AARs that
# Maven copied into target/aar and target/test-aar on the class paths, and links the resources
# with Debian's aapt into R.java and target/resources.ap_, which Robolectric reads.
set -euo pipefail
t=target
rm -rf $t/aar-x $t/assets && mkdir -p $t/aar-x $t/assets $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
for dir in aar test-aar; do
  out=$t/classes; [ $dir = test-aar ] && out=$t/test-classes
  for aar in $t/$dir/*.aar; do
    x=$t/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $out -x 'META-INF/*'
    done
    [ $dir = aar ] || continue
    [ -d "$x/res" ] && res+=(-S "$x/res")
    [ -d "$x/assets" ] && cp -r "$x/assets/." $t/assets/
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  done
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -A $t/assets --extra-packages "$extra" -J $t/generated-sources/r -F $t/resources.ap_
echo "android_resource_apk=$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
