#!/usr/bin/env bash
# Compile Android resources with Debian's aapt (v1) for the Robolectric host:
#   - R.java for the app package AND for every AAR package that has resources
#     (--extra-packages: one merged ID space, like an APK build),
#   - target/android/resources.ap_ (binary resources.arsc + compiled XML + binary manifest),
#   - target/test-classes/com/android/tools/test_config.properties, which tells
#     Robolectric (binary resources mode, its default) where the APK and manifest are.
# Usage: android-res.sh <app-module-dir> <unpacked-aar-dir> <src-main-dir (manifest, res, assets)> [<build-dir>]
set -euo pipefail
APP=$(cd "$1" && pwd)
AARS=$(cd "$2" && pwd)
SRC=$(cd "$3" && pwd)
OUT="${4:-$APP/target}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk   # Debian: android-framework-res (API 29)
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

if [ ! -f "$AARS/.sanitised" ]; then
# aapt v1 (Android 10) predates some syntax of current AARs: rewrite our unpacked copy (never ~/.m2).
#  1. aapt2-only <id name="x"/>  ->  <item name="x" type="id"/>
find "$AARS" -path '*/res/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
  's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g'
#  2. framework attributes newer than the API 29 framework-res.apk (e.g. android:lStar, API 31) are
#     unknown to aapt: drop <attr name="android:X"/>, <item name="android:X">..</item> and android:X="..".
#     RGen still writes the library's R field for them (value from the AAR's R.txt).
FW_ATTRS="$AARS/.framework-attrs"
[ -s "$FW_ATTRS" ] || aapt dump resources "$FRAMEWORK" \
  | grep -oE 'spec resource 0x[0-9a-f]+ android:attr/[A-Za-z_0-9]+' | sed 's#.*/##' | sort -u > "$FW_ATTRS"
unknown=$(grep -rhoE '(name="android:[A-Za-z_0-9]+"|[[:space:]]android:[A-Za-z_0-9]+=)' "$AARS"/*/res 2>/dev/null \
  | sed -E 's/.*android:([A-Za-z_0-9]+).*/\1/' | sort -u | comm -13 "$FW_ATTRS" - || true)
for x in $unknown; do
  echo "aapt: dropping android:$x from library resources (not in framework-res API 29)"
  find "$AARS" -path '*/res/*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e "/<attr name=\"android:$x\"[^>]*\/>/d" \
    -e "/<item name=\"android:$x\">.*<\/item>/d" \
    -e "s/[[:space:]]android:$x=\"[^\"]*\"//g"
done

#  3. resource folders for API 30 and later name framework resources that API 29 lacks: drop them
find "$AARS" -mindepth 3 -maxdepth 3 -type d -path '*/res/*' -regextype egrep -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
#  3b. a format on a framework attribute (android:X) counts as a second definition for aapt v1
find "$AARS" -path '*/res/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
  's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g'
#  4. aapt2-only <macro name="m">value</macro>: put each value where @macro/m is used, drop the macros;
#     forward @id/ references in layouts become @+id/
python3 - "$AARS" <<'PY'
import glob, os, re, sys
for aar in glob.glob(sys.argv[1] + "/*/res"):
    macros, files = {}, glob.glob(aar + "/*/*.xml")
    for f in files:
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()))
    for f in files:
        s = t = open(f, encoding="utf-8").read()
        s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", s)
        for _ in range(3):
            s = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
        s = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', s)  # fractions
        if "/layout" in os.path.dirname(f):  # aapt v1 wants @+id/ for an id a layout names before declaring it
            s = s.replace('"@id/', '"@+id/')
        if s != t: open(f, "w", encoding="utf-8").write(s)
PY
touch "$AARS/.sanitised"
fi

MANIFEST="$SRC/AndroidManifest.xml"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
res_args=(-S "$SRC/res")   # first -S wins on duplicates: app overrides libraries
asset_args=()
pkgs=()
for m in $(find "$AARS" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml | sort); do
  d=$(dirname "$m")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then asset_args+=(-A "$d/assets"); fi
  # the library's own code reads <pkg>.R.*: generate it when the AAR declares any symbol
  if [ -s "$d/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then pkgs+=("$pkg=$d/R.txt"); fi
done

rm -rf "$OUT/generated-sources/aapt" "$OUT/android"
mkdir -p "$OUT/generated-sources/aapt" "$OUT/android" "$OUT/test-classes/com/android/tools"
[ -d "$SRC/assets" ] && asset_args=(-A "$SRC/assets" "${asset_args[@]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" "${res_args[@]}" ${asset_args[@]+"${asset_args[@]}"} \
  -J "$OUT/generated-sources/aapt" -F "$OUT/android/resources.ap_" \
  --output-text-symbols "$OUT/android"

# library R classes (AGP-style: each AAR's own symbols, IDs from the merged table)
java "$(dirname "$0")/RGen.java" "$OUT/android/R.txt" "$OUT/generated-sources/aapt" "${pkgs[@]}"

cp "$MANIFEST" "$OUT/android/AndroidManifest.xml"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$OUT/android/AndroidManifest.xml
android_resource_apk=$OUT/android/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs, R for $APP_PKG + ${#pkgs[@]} library packages"
