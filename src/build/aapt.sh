#!/bin/bash
# Run by exec-maven-plugin in generate-sources (cwd = project root):
# 1) puts each AAR's classes.jar (+ libs/*.jar) on the classpath by unzipping it into target/classes
#    (test-only AARs into target/test-classes),
# 2) compiles the app's and the libraries' resources with Debian's aapt into target/robolectric/resources.ap_
#    and writes R.java for the app package and for every package that reads its own R (--extra-packages).
set -euo pipefail
T=target
GEN=$T/generated-sources/r
OUT=$T/robolectric
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$GEN" "$OUT"
mkdir -p "$GEN" "$OUT" "$T/classes" "$T/test-classes"

explode() { # $1 = unpacked aar dir, $2 = class output dir
  if [ -f "$1/classes.jar" ]; then unzip -qo "$1/classes.jar" -d "$2"; fi
  for j in "$1"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  return 0
}

# Jetifier (android.support -> androidx) for AARs still built on the support library (SmartRefreshLayout 2.1.0).
jet_args=()
for f in "$T"/aar-files/main/*.aar; do
  case "$(basename "$f")" in androidx.*) continue ;; esac
  unzip -p "$f" classes.jar > "$T/.probe.jar" 2>/dev/null || true
  if (unzip -p "$T/.probe.jar" 2>/dev/null || true) | grep -aq 'android/support/'; then
    jet_args+=("$f" "$f.jetified")
  fi
done
rm -f "$T/.probe.jar"
if [ ${#jet_args[@]} -gt 0 ]; then
  java -cp "$T/jetifier-lib/*" src/build/Jetify.java "${jet_args[@]}"
  for ((i = 0; i < ${#jet_args[@]}; i += 2)); do mv -f "${jet_args[i+1]}" "${jet_args[i]}"; done
fi

for scope in main test; do
  rm -rf "$T/aars-$scope"; mkdir -p "$T/aars-$scope"
  for f in "$T/aar-files/$scope"/*.aar; do
    [ -f "$f" ] && unzip -qo "$f" -d "$T/aars-$scope/$(basename "$f" .aar)"
  done
  # aapt1 does not read the aapt2 shorthand <id name="x"/> (lifecycle, savedstate): rewrite it.
  grep -rlE '<id name="[^"]*" */>' "$T/aars-$scope"/*/res/values* 2>/dev/null \
    | xargs -r sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g'
done

res_args=(-S src/main/res)   # the first -S wins on conflicts: app resources override library ones
pkgs=(com.lanrolin.business com.app.baselib)
for d in "$T"/aars-main/*; do
  explode "$d" "$T/classes"
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  [ -n "$p" ] && pkgs+=("$p")
done
for d in "$T"/aars-test/*; do
  [ -d "$d" ] || continue
  [ -d "$T/aars-main/$(basename "$d")" ] && continue
  explode "$d" "$T/test-classes"
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.me.lanrolin' | paste -sd: -)

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$extra" -F "$OUT/resources.ap_"
