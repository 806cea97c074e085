#!/usr/bin/env bash
# Runs before kapt: unpacks the AARs that maven-dependency-plugin copied to target/aars (classes into the class
# dirs, res/ for aapt), compiles the app's and the AARs' resources with Debian's aapt into R classes and a
# resources apk for Robolectric, and rewrites the synthetic-views compiler plugin for the plain compiler.
set -euo pipefail
pkg=$1
cd "$(dirname "$0")/.."
t=target
# stale classes make Dagger skip members injectors it should write
rm -rf $t/classes $t/test-classes $t/kotlin-classes $t/kotlin-test-classes $t/aar $t/generated-sources/r
mkdir -p $t/classes $t/test-classes $t/aar $t/generated-sources/r $t/test-classes/com/android/tools

res_dirs=(-S src/main/res)
packages=()
unpack() { # unpack <aar dir> <class dir>
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    out=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$out"
    [ -f "$out/classes.jar" ] && unzip -qo "$out/classes.jar" -d "$2"
    for jar in "$out"/libs/*.jar; do [ -e "$jar" ] && unzip -qo "$jar" -d "$2"; done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
    if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
      # aapt v1 reads neither aapt2's <id/> tags, nor formats on android: attrs, nor forward @id references
      find "$out/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
        's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*" (name="android:)/<attr $1/g' {} +
      find "$out/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
      res_dirs+=(-S "$out/res")
    fi
  done
}
unpack $t/aars/main $t/classes
unpack $t/aars/test $t/test-classes
rm -rf $t/aars # copied anew by each build, so that no stale version stays

extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res_dirs[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  -F $t/resources.ap_ ${extra:+--extra-packages "$extra"}

base=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$t/resources.ap_
android_custom_package=$pkg
PROPS

java scripts/RewriteSyntheticPlugin.java $t/plugins/kotlin-android-extensions-embeddable.jar \
  $t/plugins/kotlin-android-extensions.jar
