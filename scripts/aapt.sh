#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has copied the AARs to target/aar/{main,test}. It
#  1. unpacks each AAR and puts its classes.jar (+ libs/*.jar) into target/classes
#     (target/test-classes for test-scope AARs), so javac and surefire see them;
#  2. runs aapt (v1) over the app's res and every library's res: R.java for the app
#     and for each library package, plus the binary resource package target/resources.ap_
#     that Robolectric loads (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."

FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] || {
  echo "aapt or $FRAMEWORK_RES missing: apt-get install -y aapt android-framework-res" >&2
  exit 1
}

T=target
unpack() { # $1 = dir holding *.aar, $2 = where their classes go
  local aar d
  rm -rf "$1"/*/
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    # exit code 11 = some of the names are not in this AAR (e.g. no res/, no libs/)
    unzip -q -o "$aar" classes.jar 'libs/*' 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || [ $? -eq 11 ]
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    # aapt v1 knows no <id name="x"/> (lifecycle >= 2.3, savedstate >= 1.1 use it)
    [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec \
      sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    # the AARs were copied fresh by maven-dependency-plugin this build; dropping them here
    # keeps a version bump from leaving an old copy next to the new one
    rm -f "$aar"
  done
}
unpack $T/aar/main $T/classes
unpack $T/aar/test $T/test-classes

res_args=(-S src/main/res)
pkgs=()
for d in $T/aar/main/*/; do
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  # an R class only for libraries that have resources (R.txt not empty)
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

rm -rf $T/generated-sources/aapt
mkdir -p $T/generated-sources/aapt
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J $T/generated-sources/aapt \
  -F $T/resources.ap_ \
  ${extra:+--extra-packages "$extra"}
echo "aapt: R.java for com.quaviro.yeliao + ${#pkgs[@]} library packages, $T/resources.ap_"
