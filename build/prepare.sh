#!/usr/bin/env bash
# Build step run by Maven (pom.xml, antrun): Maven puts no AAR on a class path and links no Android
# resources, so this unpacks the AARs that Maven copied to target/aar, merges their classes into target/aar-classes
# and links src/main/res with the AARs' res/ through Debian's aapt into the R classes and
# target/app.ap_, the binary resources that Robolectric loads.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aar
classes=$target/aar-classes
gen=$target/generated-sources/r
mkdir -p "$classes" "$gen"

res_args=()
packages=()
for file in "$aars"/*.aar; do
  aar=${file%.aar}
  if [ ! -d "$aar" ] || [ "$file" -nt "$aar" ]; then
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  fi
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # This aapt refuses <id name="x"/> in values files; it takes the same id as an item.
    { grep -rl '<id name=' "$aar/res" --include='*.xml' || true; } | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g'
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n1)")
  fi
done
rm -rf "$classes/META-INF"
# The project's own R packages besides the manifest's (soltator.web.app); all share the one
# merged resource set.
packages+=(com.soltator.marketsection com.soltator.checkout com.soltator.wine_adventure
  com.soltator.views com.soltator.usercorrections com.soltator.wineexplorer com.soltator.database
  com.soltator.android.camera butterknife com.facebook)

[ -d "$root/src/main/assets" ] && res_args+=(-A "$root/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$extra" -F "$target/app.ap_"
