#!/usr/bin/env bash
# Run by the build (generate-sources). It
#  1. copies src/main/java and stubs/, less the files listed in build/not-in-build.txt, to target/src/main,
#     the build's one source root;
#  2. unpacks every AAR that target/aar holds: classes.jar and libs/*.jar onto the class path (main or test),
#     res/ for aapt;
#  3. links the project's and the libraries' resources with Debian's aapt against Debian's framework-res.apk,
#     writing R for the project's packages and every library, and the resource table that Robolectric loads
#     (through com/android/tools/test_config.properties on the test class path).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. sources
rm -rf "$T/src/main"
mkdir -p "$T/src/main"
excluded=$(grep -v '^\s*#' build/not-in-build.txt | sed '/^\s*$/d' || true)
for root in src/main/java stubs/java; do
  [ -d "$root" ] || continue
  (cd "$root" && find . -type f \( -name '*.kt' -o -name '*.java' \)) | sed 's|^\./||' | while read -r f; do
    if ! grep -qxF "$root/$f" <<<"$excluded"; then
      mkdir -p "$T/src/main/$(dirname "$f")"
      cp "$root/$f" "$T/src/main/$f"
    fi
  done
done

# 2. AARs (unpacked again only when the set of AARs changes)
stamp=$T/aar/unpacked.list
ls "$T/aar/all" > "$T/aar/now.list"
if ! cmp -s "$T/aar/now.list" "$stamp"; then
  rm -rf "$T/aar/x" "$T/aar/res"
  mkdir -p "$T/aar/x" "$T/aar/res" "$T/classes" "$T/test-classes"
  : > "$T/aar/packages.list"
  for aar in "$T"/aar/all/*.aar; do
    name=$(basename "$aar" .aar)
    x=$T/aar/x/$name
    mkdir -p "$x"
    unzip -qo "$aar" -d "$x"
    if [ -f "$T/aar/main/$name.aar" ]; then dest=$T/classes; else dest=$T/test-classes; fi
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
    done
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      cp -r "$x/res" "$T/aar/res/$name"
      # Debian's aapt knows <item type="id">, not <id>, and nothing of API 31's android:lStar.
      find "$T/aar/res/$name" -name '*.xml' -path '*values*' -exec sed -i \
        -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
        -e '/<attr name="android:lStar"\/>/d' {} +
    fi
    if [ -s "$x/R.txt" ]; then
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1 >> "$T/aar/packages.list"
    fi
  done
  cp "$T/aar/now.list" "$stamp"
fi

# 3. resources: the game's manifest (example/) merged with the SDK's, then one aapt run
A=$T/aapt
rm -rf "$A" "$T/generated-sources/aapt"
mkdir -p "$A" "$T/generated-sources/aapt"
awk '
  FNR == NR { if ($0 ~ /<application/) { inapp = 1; next }
              if ($0 ~ /<\/application>/) { inapp = 0; next }
              if ($0 ~ /<manifest|<\/manifest>|<\?xml/) next
              if (inapp) app = app $0 "\n"; else top = top $0 "\n"; next }
  /<application/ { printf "%s", top }
  /<\/application>/ { printf "%s", app }
  { print }
' src/main/AndroidManifest.xml example/AndroidManifest.xml > "$A/AndroidManifest.xml"
package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$A/AndroidManifest.xml" | head -1)
sed -i "s/\${applicationId}/$package/g" "$A/AndroidManifest.xml"   # as Android's manifest merger does
extra=com.melletia.solvedex.design:com.solvedex.auth:com.solvedex.provisioning:com.melletia.plugin
extra=$extra:$(sort -u "$T/aar/packages.list" | paste -sd: -)
resdirs=(-S src/main/res)
for d in "$T"/aar/res/*; do resdirs+=(-S "$d"); done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$A/AndroidManifest.xml" "${resdirs[@]}" -I "$FRAMEWORK" \
  --extra-packages "$extra" -J "$T/generated-sources/aapt" -F "$A/resources.ap_"
mkdir -p "$A/assets" "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$A/AndroidManifest.xml
android_merged_assets=$A/assets
android_resource_apk=$A/resources.ap_
android_custom_package=$package
PROPS
