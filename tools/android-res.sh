#!/usr/bin/env bash
# Android resources with Debian's aapt 1: unpacks each AAR, puts its classes on the class path (in classes/), makes the
# R classes from src/main/res and the AARs' res/, compiles the resources for Robolectric, and writes the
# test_config.properties through which Robolectric finds them.  Usage: tools/android-res.sh BUILD_DIR
set -euo pipefail
out=$1
root=$(pwd)
aars=$out/aars
gen=$out/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$gen" "$out/classes/com/android/tools"
# packages whose R the code imports besides the app's own
pkgs=(com.qualeria.culturalJD com.qualeria.culturalShanghai com.amap.api.navi androidx.appcompat androidx.loader
      com.bigkoo.pickerview com.luck.picture.lib com.yalantis.ucrop)
res=(-S src/main/res)
for a in "$aars"/*.aar; do
  d=${a%.aar}/
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    # aapt 1 reads ids only as <item type="id">, not as the newer <id name=".."/> tag
    find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"/>#<item name="\1" type="id"/>#g' {} +
  fi
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && (cd "$out/classes" && unzip -qo "$j")
  done
  # the support library's (28.0.0) res clashes with AndroidX's in aapt: its classes only
  [[ $(basename "$d") == *-28.0.0 ]] || { [ -d "${d}res" ] && res+=(-S "${d}res"); }
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs+=("$p")
done
# the AARs that Robolectric brings for the tests: their classes only, into test-classes
mkdir -p "$out/test-classes"
for a in "$out"/aars-test/*.aar; do
  [ -f "$a" ] || continue
  unzip -qo -p "$a" classes.jar > "$out/aars-test/classes.tmp" && (cd "$out/test-classes" && unzip -qo "$out/aars-test/classes.tmp")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" -F "$out/resources.ap_" --extra-packages "$extra"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=cn.galreren.culture.jiading
PROPS
