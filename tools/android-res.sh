#!/bin/bash
# Android side of the Maven build: unpacks the AARs that Maven copied to target/aar(-test), makes the R classes
# and the binary resources with Debian's aapt, writes Robolectric's test_config.properties, the JVM launcher that
# starts tests as the app's process, and the stand-in server's key, trust store and hosts file.
set -e
cd "$(dirname "$0")/.."
pkg=$1 T=$PWD/target
rm -rf "$T/aar-x"; mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=(com.talrevo.luck.mergedep ad.luck.res)
for aar in "$T"/aar/*.aar "$T"/aar-test/*.aar; do
  name=$(basename "$aar" .aar) out=$T/classes
  if [[ $aar == */aar-test/* ]]; then [ -f "$T/aar/$name.aar" ] && continue; out=$T/test-classes; fi
  d=$T/aar-x/$name; unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out"; done
  [ "$out" = "$T/test-classes" ] && continue
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "$pkg" > "$T/test-classes/com/android/tools/test_config.properties"
# A device starts an app's process under its package name; the app reads that name from /proc/self/cmdline.
mkdir -p "$T/app-process/bin"
printf '#!/bin/bash\nexec -a $%s "%s" "$@"\n' "'$pkg\\n'" "$(command -v java)" > "$T/app-process/bin/java"
chmod +x "$T/app-process/bin/java"
[ "$T/stand-in/hosts" -nt stubs/server/certs.sh ] || bash stubs/server/certs.sh "$T/stand-in"
