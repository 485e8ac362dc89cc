#!/bin/bash
# Unpacks the AARs listed in target/aars.txt (classes into target/classes), links all
# resources with aapt v1 into target/resources.ap_ + R sources, and points Robolectric at the apk
# and the manifest (which registers the manifest's receivers).
set -e
cd "$(dirname "$0")/.."
t=$PWD/target u=target/aar
rm -rf $u && mkdir -p $u target/classes target/generated-sources/r target/test-classes/com/android/tools
res=() jars=()
for a in $(tr : ' ' < target/aars.txt); do
    d=$u/$(basename "$a" .aar)
    unzip -qo "$a" -d $d
    for j in $d/classes.jar $d/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d target/classes && jars+=("$j")
    done
    [ -d $d/res ] && res+=(-S $d/res)
done
# aapt2-only syntax that aapt v1 rejects
find $u -path '*/res/*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's#"@id/#"@+id/#g' {} +
# packages whose R classes the library bytecode names
pkgs=$(for j in "${jars[@]}"; do unzip -p "$j"; done | grep -aoE '([a-z][a-z0-9_]*/)+R\$[a-z]+' \
    | sed 's#/R\$.*##' | grep -vx android | sort -u | tr / . | paste -sd:)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    -F target/resources.ap_ --extra-packages "$pkgs"
printf "android_resource_apk=%s\nandroid_merged_manifest=%s\n" "$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
    > target/test-classes/com/android/tools/test_config.properties
