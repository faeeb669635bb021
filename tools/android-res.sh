#!/bin/bash
# generate-sources step: AAR classes -> target/classes (test AARs -> target/test-classes); aapt v1 links
# src/main/res + all AAR res into target/resources.ap_ with the ids of the hand-kept R.java files pinned;
# library R classes compiled into target/classes; Robolectric's test_config.properties.
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd); OUT=$BASE/target; T=$(cd "$(dirname "$0")" && pwd); W=$OUT/aapt
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf "$W"; mkdir -p "$W"/{aar,res,pinned/values,ids/values,pass1,gen,rsrc,nores} "$OUT"/{classes,test-classes/com/android/tools}
RES=$BASE/src/main/res; [ -d "$RES" ] || RES=$W/nores
for kind in main test; do                                    # 1. AARs: unzip, classes onto the class path
  dest=$OUT/classes; [ $kind = test ] && dest=$OUT/test-classes
  for f in "$OUT"/aars/$kind/*.aar; do
    [ -e "$f" ] || continue; d=$W/aar/$(basename "$f" .aar); unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest"; done
    [ $kind = main ] && [ -d "$d/res" ] && cp -r "$d/res" "$W/res/$(basename "$d")"
  done
done
# 2. drop API 31+ qualified dirs (android:lStar, @android:color/system_*), rewrite aapt2-only syntax
find "$W/res" -mindepth 2 -maxdepth 2 -type d -regextype posix-extended -regex '.*-v(3[1-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
perl "$T/res.pl" fix "$W/res"
# 3. aapt v1 wants an @+id before any @id/: declare them all
{ echo '<resources>'; grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "$RES" "$W/res" | sed -E 's/@\+?id\///' | sort -u \
  | sed 's/.*/  <item type="id" name="&"\/>/'; echo '</resources>'; } > "$W/ids/values/ids.xml"
# 4. pass 1 lists the types, then public.xml pins the hand-kept ids; pass 2 builds the resource APK
KEPT=$(grep -rlE --include=R.java '^public final class R\b' "$BASE/src/main/java" || true)
SKIP=$(for f in $KEPT; do sed -n 's/^package \(.*\);/\1/p' "$f"; done | tr '\n' ' ')
S=(-S "$RES" -S "$W/ids"); for d in "$W"/res/*; do S+=(-S "$d"); done      # app res first: it wins
# framework-res is API 29: aapt gets the manifest without the API 31+ attribute (Robolectric reads the real one)
sed '/android:dataExtractionRules=/d' "$BASE/src/main/AndroidManifest.xml" > "$W/AndroidManifest.xml"
AAPT=(aapt package -f --auto-add-overlay -M "$W/AndroidManifest.xml" -I "$FW" -J "$W/gen")
"${AAPT[@]}" "${S[@]}" --output-text-symbols "$W/pass1"
perl "$T/res.pl" pin "$W/pinned/values/public.xml" "$RES:$W/res/*" "$W/pass1/R.txt" $KEPT
"${AAPT[@]}" -S "$W/pinned" "${S[@]}" --output-text-symbols "$W" -F "$OUT/resources.ap_"
# 5. R classes of the AAR packages except the hand-kept ones
perl "$T/res.pl" r "$W/R.txt" "$W/rsrc" "$SKIP" "$W"/aar/*
find "$W/rsrc" -name R.java > "$W/rsrc.txt"; javac -nowarn --release 17 -d "$OUT/classes" @"$W/rsrc.txt"
# 6. Robolectric's build-system API: binary resources from our APK
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
EOP
echo "android-res.sh: $(ls "$W/aar" | wc -l) AARs, $(grep -c . "$W/R.txt") symbols, $(grep -c . "$W/rsrc.txt") R classes; kept: $SKIP"
