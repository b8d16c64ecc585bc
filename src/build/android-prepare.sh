#!/bin/bash
# Runs from Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin copied every AAR
# to target/aar-files/<groupId>.<artifactId>-<version>.aar.  Usage: android-prepare.sh <basedir> <target dir> <framework-res.apk>
# 1. AAR classes.jar (+ libs/*.jar) -> target/classes (so javac, kotlinc and surefire all see them)
# 2. AAR res/ (filtered for Debian's aapt v1 + API-29 framework-res) + app res -> aapt -> resources.ap_ + R.java
# 3. public.xml generated from the app's own R.java files (ids pinned), R.java for those packages not regenerated
# 4. Robolectric's com/android/tools/test_config.properties
# 5. sources: src/main/java less src/build/left-out.txt, plus stubs/android, copied to target/src-main;
#    R classes that hold attr/anim get aapt's values for those two types (aapt v1 can't pin them)
set -euo pipefail
BASE=$1; TARGET=$2; FW=$3
AARS=$TARGET/aars; CLASSES=$TARGET/classes; WORK=$TARGET/aapt; GEN=$TARGET/generated-sources/aapt
SRC=$BASE/src/main/java
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$WORK" "$GEN" "$CLASSES"; mkdir -p "$CLASSES/META-INF" "$WORK/lib-res" "$GEN"

# ---- sources: everything but the left-out list -----------------------------
SRCOUT=$TARGET/src-main; rm -rf "$SRCOUT"; cp -r "$SRC" "$SRCOUT"
[ -d "$BASE/stubs/android" ] && cp -r "$BASE/stubs/android/." "$SRCOUT/"
sed 's/#.*//' "$BASE/src/build/left-out.txt" | awk 'NF {print $1}' | while read -r f; do
  [ -e "$SRCOUT/$f" ] || { echo "left-out.txt names a missing file: $f" >&2; exit 1; }
  rm -f "$SRCOUT/$f"
done

# ---- 0. unzip the AARs copied by maven-dependency-plugin -------------------
rm -rf "$AARS"; mkdir -p "$AARS"
for a in "$TARGET"/aar-files/*.aar; do
  n=$(basename "$a" .aar); mkdir -p "$AARS/$n"
  unzip -q -o "$a" -d "$AARS/$n" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 'assets/*' 2>/dev/null || [ $? -eq 11 ]
done

# ---- 1. classes ----------------------------------------------------------
for d in "$AARS"/*/; do
  n=$(basename "$d")
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -d "$CLASSES" -x 'META-INF/*.kotlin_module' 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || [ $? -eq 11 ]
    # several AARs ship the same META-INF/<name>.kotlin_module name: keep each one (kotlinc reads them all)
    for m in $(unzip -Z1 "$j" 'META-INF/*.kotlin_module' 2>/dev/null || true); do
      unzip -p "$j" "$m" > "$CLASSES/META-INF/$(basename "$m" .kotlin_module)__$n.kotlin_module"
    done
  done
done

# ---- 2. library res, filtered ----------------------------------------------
# packages whose R.java is already in src (their ids are pinned; aapt must not emit a second R for them)
OWN_PKGS=$(cd "$SRC" && find . -name R.java | sed 's|^\./||; s|/R.java$||; s|/|.|g' | sort -u)
RES_ARGS=(); PKGS=()
for d in "$AARS"/*/; do
  n=$(basename "$d")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  dst=$WORK/lib-res/$n; cp -r "$d/res" "$dst"
  # resource dirs qualified for API > 29 use framework attrs/colors aapt cannot see in API-29 framework-res
  for x in "$dst"/*; do
    v=$(basename "$x" | grep -o -- '-v[0-9]\+' | tr -d -- '-v' || true)
    if [ -n "$v" ] && [ "$v" -gt 29 ]; then rm -rf "$x"; fi
  done
  RES_ARGS+=(-S "$dst")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if ! grep -qx "$pkg" <<<"$OWN_PKGS"; then PKGS+=("$pkg"); fi
done
# aapt2-only syntax (macros, <id/>, duplicate styleable attrs) and android:lStar: see resfix.py
python3 "$BASE/src/build/resfix.py" "$WORK"/lib-res/*
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

APPRES=$WORK/app-res; cp -r "$BASE/src/main/res" "$APPRES"
MANIFEST=$BASE/src/main/AndroidManifest.xml
ASSETS=$WORK/assets; mkdir -p "$ASSETS"
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$ASSETS/"
for d in "$AARS"/*/; do [ -d "$d/assets" ] && cp -rn "$d/assets/." "$ASSETS/" || true; done

run_aapt() {  # $1 = R.java output dir, $2 = apk
  aapt package -f -m --auto-add-overlay --non-constant-id \
    -M "$MANIFEST" -S "$APPRES" "${RES_ARGS[@]}" -A "$ASSETS" \
    -I "$FW" -J "$1" --extra-packages "$EXTRA" --output-text-symbols "$1" -F "$2"
}

# ---- 3. pin the app's ids: pass 1 lists the defined symbols, public.xml keeps those named in src R.java ----
mkdir -p "$WORK/pass1"
run_aapt "$WORK/pass1" "$WORK/pass1.ap_"
python3 - "$SRC" "$WORK/pass1/R.txt" "$APPRES/values/public.xml" <<'PY'
import os, re, sys
src, rtxt, out = sys.argv[1:]
defined = set()
for l in open(rtxt):
    p = l.split()
    if p[0] == 'int' and p[1] != 'styleable': defined.add((p[1], p[2]))
pins = {}
for root, _, files in os.walk(src):
    if 'R.java' not in files: continue
    typ = None
    for line in open(os.path.join(root, 'R.java')):
        m = re.search(r'class (\w+)\s*\{', line)
        if m: typ = m.group(1); continue
        m = re.search(r'static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
        if m and typ and typ not in ('styleable', 'attr', 'anim'):  # aapt v1 can't pin these two
            v = int(m.group(2), 0); k = (typ, m.group(1))
            if pins.setdefault(k, v) != v: print('conflicting ids for', k, file=sys.stderr)
skipped = [k for k in pins if k not in defined]
with open(out, 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n), v in sorted(pins.items(), key=lambda kv: kv[1]):
        if (t, n) in defined: f.write(f'  <public type="{t}" name="{n}" id="0x{v:08x}"/>\n')
    f.write('</resources>\n')
# aapt v1 checks <public type="id"> before layouts create their @+id: declare those ids as values too
with open(out.replace('public.xml', 'public_ids.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (t, n) in sorted(pins):
        if t == 'id' and (t, n) in defined: f.write(f'  <item type="id" name="{n}"/>\n')
    f.write('</resources>\n')
print(f'public.xml: {len(pins)-len(skipped)} ids pinned, {len(skipped)} named in R.java but not defined in res yet')
PY
run_aapt "$GEN" "$WORK/resources.ap_"

# drop generated R for packages that have their own R.java in src (manifest package included)
for p in $OWN_PKGS; do rm -f "$GEN/${p//.//}/R.java"; done
# give back the styleable index that the lStar filter removed (androidx.core ColorStateListInflaterCompat reads it)
for r in $(grep -rl 'ColorStateListItem_lStar' "$GEN" || true); do
  grep -q 'ColorStateListItem_android_lStar' "$r" || \
  sed -i 's/^\(\s*\)public static int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static int ColorStateListItem_android_lStar = \2;/' "$r"
done

# R classes in src: attr and anim values (and the styleables that hold attrs) as aapt gave them
python3 - "$SRC" "$SRCOUT" "$GEN/R.txt" <<'PY'
import os, re, sys
src, out, rtxt = sys.argv[1:]
vals, arrays = {}, {}
for l in open(rtxt):
    p = l.split(None, 3)
    if p[0] == 'int': vals[(p[1], p[2])] = p[3].strip()
    else: arrays[p[2]] = p[3].strip()
for root, _, files in os.walk(src):
    if 'R.java' not in files: continue
    text = open(os.path.join(root, 'R.java')).read()
    if not re.search(r'class (attr|anim) ', text): continue
    res, typ = [], None
    for m in re.finditer(r'class (\w+)\s*\{|static (?:final )?int(\[\])? (\w+)\s*=\s*(\{[^}]*\}|[^;]+);', text):
        if m.group(1): typ = m.group(1); continue
        name = m.group(3)
        if m.group(2) and typ == 'styleable' and name in arrays:
            new = arrays[name]
        elif not m.group(2) and typ in ('attr', 'anim', 'styleable') and (typ, name) in vals:
            new = vals[(typ, name)]
        else: continue
        res.append((m.start(4), m.end(4), new))
    for a, b, new in reversed(res): text = text[:a] + new + text[b:]
    dst = os.path.join(out, os.path.relpath(root, src), 'R.java')
    open(dst, 'w').write(text)
PY

# ---- 4. Robolectric: use this apk/manifest/assets (binary resources mode) ----
PKG=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_assets=$ASSETS
android_resource_apk=$WORK/resources.ap_
android_custom_package=$PKG
PROPS
echo "aapt: $(ls "$WORK/lib-res" | wc -l) library res dirs, $(find "$GEN" -name R.java | wc -l) R.java generated"
