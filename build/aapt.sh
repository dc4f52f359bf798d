#!/usr/bin/env bash
# Compiles src/main/res with each AAR's res folder into the resource apk that Robolectric reads
# (target/resources.ap_, assets included), writes R for the app's packages and the AARs' packages
# into target/generated-sources/r, and points Robolectric at both (test_config.properties).
# Debian's aapt rejects a few AAR values: copies of those folders are mended first.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
gen="$target/generated-sources/r"
stamp="$target/aapt.stamp"
if [ -f "$stamp" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" "$0" -newer "$stamp" -print -quit)" ]; then
  exit 0
fi
rm -rf "$target/aar-res" "$gen"; mkdir -p "$target/aar-res" "$gen"
args=(); pkgs=(com.torrelin.resource com.drasano.gallery com.lorrovia.common com.lorrovia.PdfiumAndroid com.drasano.rtmpplayer com.torrelin.map com.torrelin.targets)
for d in "$target"/aar/*/; do
  name=$(basename "$d")
  pkg=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && [ "$pkg" != com.torrelin.atom ] && pkgs+=("$pkg")
  [ -d "$d/res" ] || continue
  cp -r "$d/res" "$target/aar-res/$name"
  args+=(-S "$target/aar-res/$name")
done
# Folders for API levels above the framework's (29) name what it lacks.
find "$target/aar-res" -mindepth 2 -maxdepth 2 -type d -regex '.*-v\(3[0-9]\)\(-.*\)?$' -exec rm -rf {} +
# <macro> (read by newer tools only): each @macro/name is replaced by the macro's value.
python3 - "$target/aar-res" <<'PY'
import re, sys, pathlib
files = list(pathlib.Path(sys.argv[1]).rglob('*.xml'))
macros = {}
for f in files:
    for n, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read_text(errors='replace')):
        macros[n] = v.strip()
ref = re.compile(r'@macro/([A-Za-z0-9_.]+)')
for _ in range(5):
    macros = {n: ref.sub(lambda m: macros.get(m.group(1), m.group(0)), v) for n, v in macros.items()}
for f in files:
    t = f.read_text(errors='replace')
    if '@macro/' in t:
        f.write_text(ref.sub(lambda m: macros[m.group(1)], t))
PY
# Values this aapt does not read: <id name=.../>, format= on android: attrs, android:lStar (API 31), <macro>.
# ColorStateListItem keeps a slot for android:lStar (androidx.core reads its index): an API 29 attr that
# no colour item sets holds it, and R names that slot ColorStateListItem_android_lStar.
find "$target/aar-res" -path '*/values*/*.xml' -print0 | xargs -0 sed -i -E \
  -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" (name="android:[A-Za-z]+")#<attr \1#g' \
  -e 's#<attr name="android:lStar"\s*/>#<attr name="android:ttcIndex"/>#' \
  -e '/<macro /d' \
  -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#'
# This aapt reads no id before its @+id: layouts name every id with @+id.
find "$target/aar-res" -path '*/layout*/*.xml' -print0 | xargs -0 sed -i -E 's#="@id/#="@+id/#g'
cat > "$target/aar-res/constraintlayout/values/flow_separators.xml" <<'XML'
<?xml version="1.0" encoding="utf-8"?>
<resources>
    <attr name="flow_horizontalSeparator" format="reference"/>
    <attr name="flow_verticalSeparator" format="reference"/>
</resources>
XML
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  -A "$base/src/main/assets" -I "$fw" \
  -F "$target/resources.ap_" -J "$gen" \
  --custom-package com.torrelin.atom --extra-packages "$extra"
find "$gen" -name R.java -print0 | xargs -0 sed -i 's/ColorStateListItem_android_ttcIndex/ColorStateListItem_android_lStar/'
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.torrelin.atom
PROPS
touch "$stamp"
