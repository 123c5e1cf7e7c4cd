#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven resolved, packs their
# classes into one jar for the class path (the pom's aar-classes profile), links the app's and the
# libraries' resources with Debian's aapt into R.java and resources.ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
target=$1 classes=$2 testclasses=$3
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$target/aar-unpacked gen=$target/generated-sources/r
mkdir -p "$unpacked" "$classes" "$testclasses/com/android/tools" "$gen"

packages=(com.dorroria.shared com.oblazo.android)
res_args=()
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  dir=$unpacked/$(basename "$aar" .aar)
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF'
    done
    if [ -d "$dir/res" ]; then
      # This aapt knows Android 10's attributes and no <id name="x"/> in values: drop resource
      # folders for newer platforms and attributes they added, and spell ids the older way.
      find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\)\(-.*\)?$' -exec rm -rf {} +
      find "$dir/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
        -e '/<item name="android:lStar">/d' -e '/<attr name="android:lStar"/d' -e 's# android:lStar="[^"]*"##g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      # aapt resolves an @id only after its @+id: spell every id reference in a layout as @+id
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
    rm -f "$target/aar-classes.jar"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -n "$pkg" ]; then
    packages+=("$pkg")
    res_args+=(-S "$dir/res")
  fi
done

[ -e "$target/aar-classes.jar" ] || jar cf "$target/aar-classes.jar" -C "$classes" .

# AARs that only the tests use (androidx.test): their classes go on the test class path alone.
for aar in "$target"/test-aars/*.aar; do
  [ -e "$aar" ] && [ ! -e "$target/aars/$(basename "$aar")" ] || continue
  dir=$unpacked/test-$(basename "$aar" .aar)
  [ -e "$dir/.done" ] && continue
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -q -o "$jar" -d "$testclasses" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF'
  done
  touch "$dir/.done"
done

app_res=()
[ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res")
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --non-constant-id --no-version-vectors \
  -J "$gen" -M "$base/src/main/AndroidManifest.xml" "${app_res[@]}" "${res_args[@]}" \
  -I "$framework" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.ap_"

# the lStar attribute is gone from ColorStateListItem: androidx.core still reads its index
find "$gen" -name R.java -exec sed -i -E \
  's/^( *)public static int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static int ColorStateListItem_android_lStar = \2;/' {} +

python3 "$base/build/viewbinding.py" "$base/src/main/res" com.quatabex.melodiafm "$gen"

cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.quatabex.melodiafm
PROPS
