#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes on the class path, and makes R (and R2) for the app's packages and
# the libraries' packages with Debian's aapt2 from src/main/res and the AARs' res.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aar-x $T/res-flat $T/generated-sources/r
libres=() ; pkgs=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; (cd "$dir" && jar xf "../../aar/$name.aar")
  fi
  # androidx.test comes with Robolectric and belongs to the tests' class path only.
  case "$name" in monitor-*|espresso-*|core-1.*-test*|runner-*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] && (cd "$out" && unzip -qo "$OLDPWD/$j")
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f $T/res-flat/$name.zip ] || aapt2 compile --dir "$dir/res" -o $T/res-flat/$name.zip
    libres+=(-R $T/res-flat/$name.zip)
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
rm -f $T/res-flat/app.zip
aapt2 compile --dir src/main/res -o $T/res-flat/app.zip
# The app's R packages: every package whose files use R without an import, and those imported.
app_pkgs="app butterknife com.app com.dev com.dev.eqtools com.dev.video com.google.zxing com.hd.chat com.tdh.rpms"
app_pkgs="$app_pkgs $(grep -rlE '\bR2?\.[a-z]+\.' src/main/java | xargs grep -LE '^import [a-z0-9_.]+\.R2?;' \
  | xargs sed -n 's/^package \([a-zA-Z0-9_.]*\);.*/\1/p' | sort -u | grep -vx 'com.dev.richsmiley' | tr '\n' ' ')"
extra=$(printf '%s\n' $app_pkgs "${pkgs[@]}" | sort -u | grep -v '^$' | paste -sd: -)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
# com.dev.richsmiley, the manifest's package, holds a class R$string of its own: no R is written there.
aapt2 link -I $FW --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  --custom-package app --extra-packages "$extra" --java $T/generated-sources/r \
  "${assets[@]}" "${libres[@]}" -R $T/res-flat/app.zip -o $T/app.apk
# R2 (ButterKnife's copy of R) beside R for the packages that use it.
for p in $(grep -rlE '\bR2\.' src/main/java | xargs sed -n 's/^package \([a-zA-Z0-9_.]*\);.*/\1/p'; \
           grep -rhoE '^import [a-z0-9_.]+\.R2;' src/main/java | sed 's/import \(.*\)\.R2;/\1/') ; do
  d=$T/generated-sources/r/${p//.//}
  [ -f $d/R.java ] && sed 's/\bclass R\b/class R2/' $d/R.java > $d/R2.java
done
# Robolectric reads the manifest and resources of the app through test_config.properties.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.apk
android_custom_package=com.dev.richsmiley
P
