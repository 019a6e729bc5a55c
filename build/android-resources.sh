#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin copied into target/ into what javac and
# Robolectric need:
#   1. explodes every AAR (target/aars/<groupId>.<artifactId>-<version>/)
#   2. extracts each AAR's classes.jar and libs/*.jar into target/classes (test AARs into
#      target/test-classes), so javac and surefire see them without any extra class path entry
#   3. rewrites the few aapt2-only constructs in AAR resources that Debian's aapt (v1) rejects
#   4. runs aapt over src/main/res + every AAR's res, generating R.java for the app package and
#      for every library package (target/generated-sources/r) and the binary resources apk
#   5. writes com/android/tools/test_config.properties for Robolectric's binary resources mode
# Usage: android-resources.sh <project basedir> <R package of the app> [build directory]
set -euo pipefail

BASE=$(cd "$1" && pwd)
RPKG=$2
T=${3:-$BASE/target}
mkdir -p "$T"; T=$(cd "$T" && pwd)
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

EXP=$T/aars
GEN=$T/generated-sources/r
OUT=$T/android
start=$(date +%s.%N)
rm -rf "$EXP" "$GEN" "$OUT"
mkdir -p "$EXP" "$GEN" "$OUT" "$T/classes" "$T/test-classes/com/android/tools"

explode() { # <.aar file> <classes output dir>
  local f=$1 classes=$2 n d j
  n=$(basename "$f" .aar); d=$EXP/$n
  mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$classes"
  done
  return 0
}
# target/aar: AARs of scopes compile+runtime; target/aar-test: all AARs incl. test scope
for f in "$T"/aar/*.aar; do [ -e "$f" ] && explode "$f" "$T/classes"; done
for f in "$T"/aar-test/*.aar; do
  [ -e "$f" ] && [ ! -e "$T/aar/$(basename "$f")" ] && explode "$f" "$T/test-classes"
done
# test-only AARs (androidx.test:monitor, ...) have no resources the app needs
TEST_ONLY=()
for f in "$T"/aar-test/*.aar; do
  [ -e "$f" ] && [ ! -e "$T/aar/$(basename "$f")" ] && TEST_ONLY+=("$(basename "$f" .aar)")
done

# aapt (v1) rejects some things aapt2 accepts; rewrite them in the exploded copies only:
#  - <id name="x"/> (short form)              -> <item type="id" name="x"/>
#  - <attr format=".." name="android:x"/>     -> <attr name="android:x"/> (format of a framework attr)
#  - "@id/x" forward references in layouts     -> "@+id/x"
find "$EXP" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e \
  's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="$1"#g'
find "$EXP" -path '*/res/layout*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's#"\@id/#"\@+id/#g'

# R classes that the libraries' bytecode names (pkg/R$id, ...): only these get an R.java
# (generating one for every AAR package works too, but triples the javac time)
REFERENCED=" $(grep -rhoa --include='*.class' --exclude='R.class' --exclude='R$*.class' \
  '[a-zA-Z0-9_/]*/R\$[a-z]*' "$T/classes" "$T/test-classes" 2>/dev/null \
  | sed 's#^L##; s#/R\$.*##; s#/#.#g' | sort -u | tr '\n' ' ') "

RES=(-S "$BASE/src/main/res")
PKGS=()
for d in "$EXP"/*/; do
  d=${d%/}
  case " ${TEST_ONLY[*]-} " in *" $(basename "$d") "*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then RES+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case "$REFERENCED" in *" $pkg "*) PKGS+=("$pkg");; esac
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")

ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${RES[@]}" "${ASSETS[@]}" \
  -J "$GEN" --custom-package "$RPKG" --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$RPKG
PROPS
end=$(date +%s.%N)
echo "android-resources: $(( ${#RES[@]} / 2 )) res dirs, ${#PKGS[@]} library R packages, $(awk "BEGIN{printf \"%.1f\", $end-$start}") s"
