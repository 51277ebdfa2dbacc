#!/usr/bin/env bash
# Run by the pom in generate-sources (see shared/android-build.md): unpacks the AARs' classes into
# target/classes, packs res, assets and manifest into target/resources.ap_ for Robolectric with
# Debian's aapt, and compiles R for the app and every AAR package that has res.
set -euo pipefail
B=$(cd "$(dirname "$0")/.." && pwd); T=$B/target
X=$T/aar-x; GEN=$T/generated-sources/r; RES=$T/res-app
# Stale classes give NoSuchMethodError: start empty.
rm -rf "$X" "$GEN" "$RES" "$T/classes" "$T/test-classes"; mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
# aapt v1 knows no 'navigation' type: res/navigation/N.xml becomes xml/N.xml plus an alias.
cp -r "$B/src/main/res" "$RES"; mkdir -p "$RES/xml"
{ echo '<resources>'
  for f in "$RES"/navigation/*.xml; do
    n=$(basename "$f" .xml); mv "$f" "$RES/xml/$n.xml"; echo "<item type=\"navigation\" name=\"$n\">@xml/$n</item>"
  done
  echo '</resources>'; } > "$RES/values/navigation_aliases.xml"
rmdir "$RES/navigation"
S=(-S "$RES"); PKGS=()
for f in "$T"/aar/*.aar; do
  d=$X/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi; done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    S+=(-S "$d/res"); PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
# What aapt v1 rejects in AAR values: android:lStar (API 31) and AAPT2's <id name="x"/>.
find "$X" -path '*/res/values*/*.xml' | xargs -r sed -i -E 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g;
  s#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g'
aapt package -f -m --auto-add-overlay --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)" \
  -M "$B/src/main/AndroidManifest.xml" "${S[@]}" -A "$B/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$GEN" -F "$T/resources.ap_"
javac -nowarn -encoding UTF-8 -d "$T/classes" $(find "$GEN" -name R.java)
printf '%s\n' "android_merged_manifest=$B/src/main/AndroidManifest.xml" "android_resource_apk=$T/resources.ap_" \
  "android_custom_package=alr.apps.quran" > "$T/test-classes/com/android/tools/test_config.properties"
